/*
 * A Firestore-mapped sticker pack that has titles, search keywords and a StickerSet. It picks a
 * localized title, finds the sticker whose fileId equals preview, and filters by keyword.
 */
package io.lorbedex.beststickers.models;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.PropertyName;

import timber.log.Timber;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class StickerPack implements Serializable, Cloneable {

    @Exclude
    public String uid;
    @PropertyName("category")
    public String category;
    @PropertyName("keywords")
    public List<String> keywords;
    @PropertyName("preview")
    public String preview;
    @PropertyName("stickerSet")
    public StickerSet stickerSet;
    @PropertyName("title")
    public String title;
    @PropertyName("titleEn")
    public String titleEn;

    @Exclude
    public String getBestTitle() {
        if (!Locale.getDefault().getLanguage().equalsIgnoreCase("ru") && titleEn != null) {
            return titleEn;
        } else {
            return title;
        }
    }

    /**
     * Expects stickerSet.stickers to be non-null whenever stickerSet is set. Returns the first
     * sticker whose fileId equals preview, or null on no match or a null preview.
     */
    @Exclude
    public Sticker getPreviewSticker() {
        if (stickerSet == null) return null;
        for (int i = 0; i < stickerSet.stickers.size(); i++) {
            if (preview != null && preview.equals(stickerSet.stickers.get(i).fileId)) return stickerSet.stickers.get(i);
        }
        return null;
    }

    /**
     * Lowercases each keyword but not the query, so the caller must lowercase the query: keyword
     * "Cats" matches "cat" but not "Cat". An empty query matches any pack with at least one
     * keyword, and keywords must be non-null.
     */
    @Exclude
    public boolean matches(String query) {
        for (int i = 0; i < keywords.size(); i++) {
            if (keywords.get(i).toLowerCase().contains(query)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Object.clone makes a shallow copy, so the keywords list and stickerSet stay shared with the
     * original pack.
     */
    @Exclude
    @Override
    public StickerPack clone() {
        try {
            return (StickerPack) super.clone();
        } catch (CloneNotSupportedException e) {
            // Returns null after handing the exception to Timber.e.
            Timber.e(e);
            return null;
        }
    }

    @Override
    public String toString() {
        return "StickerPack{" +
                "uid='" + uid + '\'' +
                ", category='" + category + '\'' +
                ", keywords=" + keywords +
                ", preview='" + preview + '\'' +
                ", stickerSet=" + stickerSet +
                ", title='" + title + '\'' +
                ", titleEn='" + titleEn + '\'' +
                '}';
    }
}
