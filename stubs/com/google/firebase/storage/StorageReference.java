// Stand-in for Firebase Storage's reference (not served here): one object path.
package com.google.firebase.storage;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StreamDownloadTask getStream() {
        return new StreamDownloadTask(System.getProperty("storage.dir"), path);
    }
}
