// Stand-in for Cloud Firestore (not served here). Its documents live in a JSON file on this machine,
// named by the system property "firestore.store": {"collection": {"documentId": {fields}}}. The
// file is read at each get(), so a store can change while the app runs; no file is an empty store.
package com.google.firebase.firestore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public FirebaseFirestoreSettings getFirestoreSettings() {
        return settings;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    /** The documents of one collection as they stand in the store file now, by document id. */
    static JSONObject readCollection(String collection) throws IOException, JSONException {
        String path = System.getProperty("firestore.store");
        if (path == null || !new File(path).isFile()) {
            return new JSONObject();
        }
        JSONObject store = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        JSONObject documents = store.optJSONObject(collection);
        return documents != null ? documents : new JSONObject();
    }
}
