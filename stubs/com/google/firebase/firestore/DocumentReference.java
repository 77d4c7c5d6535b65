// Stand-in for Cloud Firestore's document reference (not served here): one document of the store
// file, read when get() runs.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {
    private final String collection;
    private final String id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    /** Completes on the main thread, as Firestore's tasks do; a missing document does not exist. */
    public Task<DocumentSnapshot> get() {
        return Tasks.call(() -> new DocumentSnapshot(id, FirebaseFirestore.readCollection(collection).optJSONObject(id)));
    }
}
