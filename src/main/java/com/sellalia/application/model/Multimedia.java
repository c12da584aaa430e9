package com.sellalia.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One image, link or download. Src is the address that is shown, opened or downloaded, title is
 * the label of a link or download row, and url is the address a play button opens: a null url
 * means a plain image without a play button.
 */
public class Multimedia implements Parcelable {

    @SerializedName("src")
    private String src;
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;

    public Multimedia(String src, String title, String url) {
        this.src = src;
        this.title = title;
        this.url = url;
    }

    public String getSrc() {
        return src;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the three strings back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.src);
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    public static final Parcelable.Creator<Multimedia> CREATOR = new Parcelable.Creator<Multimedia>() {
        @Override
        public Multimedia createFromParcel(Parcel source) {
            return new Multimedia(source);
        }

        @Override
        public Multimedia[] newArray(int size) {
            return new Multimedia[size];
        }
    };

    private Multimedia(Parcel in) {
        this.src = in.readString();
        this.title = in.readString();
        this.url = in.readString();
    }
}
