/*
 * A Firestore-mapped sticker with an emoji, a file id and an optional thumb; name is excluded from
 * mapping and must be set by the caller.
 */
package io.lorbedex.beststickers.models;

import android.text.TextUtils;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.PropertyName;

import java.io.Serializable;

public class Sticker implements Serializable {

    @PropertyName("emoji")
    public String emoji;
    @PropertyName("file_id")
    public String fileId;
    @PropertyName("thumb")
    public Thumb thumb;
    @Exclude
    public String name;

    /**
     * Prefers a non-empty thumb.fileId and otherwise falls back to fileId, which may itself be
     * null; an empty thumb id counts as absent.
     */
    @Exclude
    public String getBestFileId() {
        if (thumb != null && !TextUtils.isEmpty(thumb.fileId)) {
            return thumb.fileId;
        } else {
            return fileId;
        }
    }

    @Override
    public String toString() {
        return "Sticker{" +
                "emoji='" + emoji + '\'' +
                ", fileId='" + fileId + '\'' +
                ", thumb=" + thumb +
                ", name='" + name + '\'' +
                '}';
    }
}
