/*
 * Holds one entry with title, description, share text and lists of images, downloads and links.
 * Gson fills it from JSON using the SerializedName keys, and it can be passed between Android
 * components as a Parcelable. Its writes and reads follow the same order as Tender's but without
 * subtitle and area, and the two directions must stay in step: id, title, images, description,
 * downloads, links, shareText.
 */
package com.sellalia.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Twittercelerator implements Parcelable {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("images")
    private List<Multimedia> images;

    @SerializedName("description")
    private String description;

    @SerializedName("downloads")
    private List<Multimedia> downloads;

    @SerializedName("links")
    private List<Multimedia> links;

    @SerializedName("sharetext")
    private String shareText;

    /**
     * The lists are kept as the same objects the caller passed in, so getters return those live
     * lists.
     */
    public Twittercelerator(int id, String title, List<Multimedia> images, String description,
                            List<Multimedia> downloads, List<Multimedia> links, String shareText) {
        this.id = id;
        this.title = title;
        this.images = images;
        this.description = description;
        this.downloads = downloads;
        this.links = links;
        this.shareText = shareText;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Multimedia> getImages() {
        return images;
    }

    public String getDescription() {
        return description;
    }

    public List<Multimedia> getDownloads() {
        return downloads;
    }

    public List<Multimedia> getLinks() {
        return links;
    }

    public String getShareText() {
        return shareText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order is the only layout of the parcel, and the private constructor below
        // reads in exactly this order.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeList(images);
        dest.writeString(description);
        dest.writeList(downloads);
        dest.writeList(links);
        dest.writeString(shareText);
    }

    private Twittercelerator(Parcel in) {

        id = in.readInt();
        title = in.readString();

        // readList fills an existing list, so an empty ArrayList is made before each read, and
        // this class's loader rebuilds each Multimedia element.
        images = new ArrayList<Multimedia>();
        in.readList(images, getClass().getClassLoader());
        description = in.readString();

        downloads = new ArrayList<Multimedia>();
        in.readList(downloads, getClass().getClassLoader());

        links = new ArrayList<Multimedia>();
        in.readList(links, getClass().getClassLoader());

        shareText = in.readString();

    }

    public static final Parcelable.Creator<Twittercelerator> CREATOR = new Parcelable.Creator<Twittercelerator>() {

        @Override
        public Twittercelerator createFromParcel(Parcel source) {
            return new Twittercelerator(source);
        }

        @Override
        public Twittercelerator[] newArray(int size) {
            return new Twittercelerator[size];
        }
    };
}
