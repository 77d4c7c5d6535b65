// Stand-in for Cloud Firestore's query (not served here): order, cursor and limit computed over the
// store file's documents when get() runs.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Query {

    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    final String collection;
    private final String orderField;
    private final Direction direction;
    private final DocumentSnapshot startAfter;
    private final long limit;

    Query(String collection, String orderField, Direction direction, DocumentSnapshot startAfter, long limit) {
        this.collection = collection;
        this.orderField = orderField;
        this.direction = direction;
        this.startAfter = startAfter;
        this.limit = limit;
    }

    public Query orderBy(String field, Direction direction) {
        // A second orderBy replaces the first here; Firestore adds it as a further ordering.
        return new Query(collection, field, direction, startAfter, limit);
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        return new Query(collection, orderField, direction, snapshot, limit);
    }

    public Query limit(long limit) {
        // Zero or a negative limit is taken here, a negative one meaning none; Firestore throws on
        // any limit that is not positive.
        return new Query(collection, orderField, direction, startAfter, limit);
    }

    /** Completes on the main thread, as Firestore's tasks do. */
    public Task<QuerySnapshot> get() {
        return Tasks.call(() -> {
            JSONObject documents = FirebaseFirestore.readCollection(collection);
            List<DocumentSnapshot> found = new ArrayList<>();
            for (Iterator<String> ids = documents.keys(); ids.hasNext(); ) {
                String id = ids.next();
                DocumentSnapshot document = new DocumentSnapshot(id, documents.getJSONObject(id));
                // As in Firestore, ordering by a field leaves out the documents without it.
                boolean ordered = orderField == null || document.get(orderField) != null;
                if (ordered && (startAfter == null || compare(document, startAfter) > 0)) {
                    found.add(document);
                }
            }
            found.sort(this::compare);
            if (limit >= 0 && found.size() > limit) {
                found = new ArrayList<>(found.subList(0, (int) limit));
            }
            return new QuerySnapshot(found);
        });
    }

    /** The order field first (numbers before text, as in Firestore), then the document id. */
    private int compare(DocumentSnapshot a, DocumentSnapshot b) {
        int result = 0;
        if (orderField != null) {
            Object x = a.get(orderField);
            Object y = b.get(orderField);
            if (x instanceof Number && y instanceof Number) {
                result = Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
            } else if (x instanceof Number || y instanceof Number) {
                // Booleans sort after numbers here, compared as text; Firestore puts them before
                // numbers.
                result = x instanceof Number ? -1 : 1;
            } else {
                result = String.valueOf(x).compareTo(String.valueOf(y));
            }
            if (direction == Direction.DESCENDING) {
                result = -result;
            }
        }
        return result != 0 ? result : a.getId().compareTo(b.getId());
    }
}
