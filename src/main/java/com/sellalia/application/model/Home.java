/*
 * Gson-mapped pair of a 'texts' string and an 'images' Multimedia list; both are stored as given
 * and only exposed through getters, with no setters.
 */
package com.sellalia.application.model;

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
