// Stand-in for the RxFirebase wrapper of Cloud Firestore (not served here): each call is a Maybe
// that emits the snapshot, completes empty when the query finds nothing or the document does not
// exist, and errors when the task fails.
package durdinapps.rxfirebase2;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import io.reactivex.Maybe;

public final class RxFirestore {

    private RxFirestore() {
    }

    public static Maybe<QuerySnapshot> getCollection(Query query) {
        return Maybe.create(emitter -> query.get()
                .addOnSuccessListener(snapshot -> {
                    if (snapshot.getDocuments().isEmpty()) {
                        emitter.onComplete();
                    } else {
                        emitter.onSuccess(snapshot);
                    }
                })
                .addOnFailureListener(emitter::onError));
    }

    public static Maybe<DocumentSnapshot> getDocument(DocumentReference reference) {
        return Maybe.create(emitter -> reference.get()
                .addOnSuccessListener(snapshot -> {
                    if (snapshot.exists()) {
                        emitter.onSuccess(snapshot);
                    } else {
                        emitter.onComplete();
                    }
                })
                .addOnFailureListener(emitter::onError));
    }
}
