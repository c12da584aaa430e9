package com.sellalia.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A group of downloadable files. Only its id and title are listed; the id fetches the group's
 * DownloadItems.
 */
public class Download implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;

    public Download(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
    }

    public static final Parcelable.Creator<Download> CREATOR = new Parcelable.Creator<Download>() {
        @Override
        public Download createFromParcel(Parcel source) {
            return new Download(source);
        }

        @Override
        public Download[] newArray(int size) {
            return new Download[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    private Download(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
    }
}
