package com.sellalia.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A news item, read from the news list and from the home reply, and sent to its detail screen
 * as a Parcel.
 */
public class New implements Parcelable {

    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    /**
     * The date is kept as the raw string received ("dd/MM/yyyy - HH:mm"); nothing here parses it.
     */
    @SerializedName("date")
    private String date;
    @SerializedName("images")
    private List<Multimedia> images;
    @SerializedName("imagesthumb")
    private List<Multimedia> imagesThumb;
    @SerializedName("description")
    private String description;
    @SerializedName("links")
    private List<Multimedia> links;
    @SerializedName("downloads")
    private List<Multimedia> downloads;
    @SerializedName("sharetext")
    private String shareText;

    public New(String title,
               String subtitle,
               String date,
               List<Multimedia> images,
               List<Multimedia> imagesThumb,
               String description,
               List<Multimedia> links,
               List<Multimedia> downloads,
               String shareText) {
        this.title = title;
        this.subtitle = subtitle;
        this.date = date;
        this.images = images;
        this.imagesThumb = imagesThumb;
        this.description = description;
        this.links = links;
        this.downloads = downloads;
        this.shareText = shareText;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDate() {
        return date;
    }

    public List<Multimedia> getImages() {
        return images;
    }

    public List<Multimedia> getImagesThumb() {
        return imagesThumb;
    }

    public String getDescription() {
        return description;
    }

    public List<Multimedia> getLinks() {
        return links;
    }

    public List<Multimedia> getDownloads() {
        return downloads;
    }

    public String getShareText() {
        return shareText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the parcel format; the Parcel constructor must read the same types in
     * the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.date);
        dest.writeList(this.images);
        dest.writeList(this.imagesThumb);
        dest.writeString(this.description);
        dest.writeList(this.links);
        dest.writeList(this.downloads);
        dest.writeString(this.shareText);
    }

    public static final Parcelable.Creator<New> CREATOR = new Parcelable.Creator<New>() {
        @Override
        public New createFromParcel(Parcel source) {
            return new New(source);
        }

        @Override
        public New[] newArray(int size) {
            return new New[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel wrote them. Each list is a new ArrayList filled
     * in place with this class's loader.
     */
    private New(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.date = in.readString();
        this.images = new ArrayList<>();
        in.readList(this.images, getClass().getClassLoader());
        this.imagesThumb = new ArrayList<>();
        in.readList(this.imagesThumb, getClass().getClassLoader());
        this.description = in.readString();
        this.links = new ArrayList<>();
        in.readList(this.links, getClass().getClassLoader());
        this.downloads = new ArrayList<>();
        in.readList(this.downloads, getClass().getClassLoader());
        this.shareText = in.readString();
    }
}
