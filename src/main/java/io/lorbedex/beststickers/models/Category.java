/*
 * A Firestore-mapped category with a native title and an English title; uid is excluded from
 * mapping and must be set by the caller.
 */
package io.lorbedex.beststickers.models;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.PropertyName;

import java.util.Locale;

public class Category{

    @Exclude
    public String uid;
    @PropertyName("title")
    public String title;
    @PropertyName("titleEn")
    public String titleEn;

    /**
     * A default language of "en" with titleEn set gives titleEn, while "ru" (any case) or a null
     * titleEn gives title.
     */
    @Exclude
    public String getBestTitle() {
        if (!Locale.getDefault().getLanguage().equalsIgnoreCase("ru") && titleEn != null) {
            return titleEn;
        } else {
            return title;
        }
    }

    @Override
    public String toString() {
        return "Category{" +
                "uid='" + uid + '\'' +
                ", title='" + title + '\'' +
                ", titleEn='" + titleEn + '\'' +
                '}';
    }
}
