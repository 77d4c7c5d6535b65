/*
 * A Firestore-mapped set name and list of stickers; StickerPack.getPreviewSticker searches this
 * list by fileId.
 */
package io.lorbedex.beststickers.models;

import com.google.firebase.firestore.PropertyName;

import java.io.Serializable;
import java.util.List;

public class StickerSet implements Serializable {

    @PropertyName("name")
    public String name;
    @PropertyName("stickers")
    public List<Sticker> stickers;

    @Override
    public String toString() {
        return "StickerSet{" +
                "name='" + name + '\'' +
                ", stickers=" + stickers +
                '}';
    }
}
