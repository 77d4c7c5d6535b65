// Stand-in for Cloud Firestore's collection reference (not served here): a query over one
// collection of the store file, and its documents by id.
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(String collection) {
        super(collection, null, Direction.ASCENDING, null, -1);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(collection, documentPath);
    }
}
