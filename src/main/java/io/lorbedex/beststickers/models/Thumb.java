/*
 * Firestore-mapped thumbnail id that Sticker.getBestFileId prefers over the full file id when it
 * is non-empty.
 */
package io.lorbedex.beststickers.models;

import com.google.firebase.firestore.PropertyName;

import java.io.Serializable;

public class Thumb implements Serializable {

    @PropertyName("file_id")
    public String fileId;

    @Override
    public String toString() {
        return "Thumb{" +
                "fileId='" + fileId + '\'' +
                '}';
    }
}
