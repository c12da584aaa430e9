/*
 * Holds home content that Gson parses from the keys texts and images: one text string plus a list
 * of Multimedia, read only through getters.
 */
package com.lanvinor.application.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Home {
    @SerializedName("texts")
    private String texts;
    @SerializedName("images")
    private List<Multimedia> images;

    public Home(String texts, List<Multimedia> images) {
        this.texts = texts;
        this.images = images;
    }

    public String getTexts() {
        return texts;
    }

    public List<Multimedia> getImages() {
        return images;
    }
}
