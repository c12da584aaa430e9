/*
 * Plain data holder for a reason to vote, filled by Gson from the title, description and
 * imagesthumb keys; it is not Parcelable.
 */
package com.sellalia.application.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson-mapped holder for a reason to vote. ImagesThumb is kept as received, without copying.
 */
public class Reason {
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    /**
     * Stays null when the reply has no imagesthumb key, and getImagesThumb then returns null.
     */
    @SerializedName("imagesthumb")
    private List<Multimedia> imagesThumb;

    public Reason(String title, String description, List<Multimedia> imagesThumb) {
        this.title = title;
        this.description = description;
        this.imagesThumb = imagesThumb;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<Multimedia> getImagesThumb() {
        return imagesThumb;
    }
}
