package com.sellalia.application.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped holder for one downloadable file of a Download: its title and the address it is
 * downloaded from.
 */
public class DownloadItem {
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;

    public DownloadItem(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
