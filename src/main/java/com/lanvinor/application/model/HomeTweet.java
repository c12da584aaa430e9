/*
 * Record that Gson parses from the keys title, account and text. Each is kept as a plain string
 * and read only through getters, so it cannot change after construction.
 */
package com.lanvinor.application.model;

import com.google.gson.annotations.SerializedName;

public class HomeTweet {
    @SerializedName("title")
    private String title;
    @SerializedName("account")
    private String account;
    @SerializedName("text")
    private String text;

    public HomeTweet(String title, String account, String text) {
        this.title = title;
        this.account = account;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getAccount() {
        return account;
    }

    public String getText() {
        return text;
    }
}
