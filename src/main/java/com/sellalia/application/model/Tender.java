/*
 * Holds one tender entry that Gson fills from JSON by the keys in the SerializedName annotations
 * and that travels between Android components as a Parcelable. The field order in writeToParcel
 * must match the order of reads in the private Parcel constructor exactly: id, title, subtitle,
 * area, images, description, downloads, links, shareText. Adding a field means adding it at the
 * same position in both.
 */
package com.sellalia.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Tender implements Parcelable {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("area")
    private String area;

    @SerializedName("images")
    private List<Multimedia> images;

    @SerializedName("description")
    private String description;

    @SerializedName("downloads")
    private List<Multimedia> downloads;

    @SerializedName("links")
    private List<Multimedia> links;

    /**
     * The JSON key is sharetext in lower case, while the field is shareText.
     */
    @SerializedName("sharetext")
    private String shareText;

    /**
     * Keeps the three lists by reference, not copies, so changes the caller makes afterwards are
     * visible through the getters.
     */
    public Tender(int id, String title, String subtitle, String area, List<Multimedia> images, String description, List<Multimedia> downloads, List<Multimedia> links, String shareText) {

        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.area = area;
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

    public String getSubtitle() {
        return subtitle;
    }

    public String getArea() {
        return area;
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

        // A Parcel has no field names, so this order is the format; swapping two writes of the
        // same kind would silently swap values on read.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(area);
        dest.writeList(images);
        dest.writeString(description);
        dest.writeList(downloads);
        dest.writeList(links);
        dest.writeString(shareText);

    }

    private Tender(Parcel in) {

        id = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        area = in.readString();

        // Each list needs a fresh ArrayList, because readList adds into the given list, and the
        // class loader lets the Multimedia elements be rebuilt.
        images = new ArrayList<Multimedia>();
        in.readList(images, getClass().getClassLoader());
        description = in.readString();

        downloads = new ArrayList<Multimedia>();
        in.readList(downloads, getClass().getClassLoader());

        links = new ArrayList<Multimedia>();
        in.readList(links, getClass().getClassLoader());

        // Reading the last string here matches the final writeString, so nothing is left unread in
        // the entry.
        shareText = in.readString();

    }

    public static final Parcelable.Creator<Tender> CREATOR = new Parcelable.Creator<Tender>() {

        @Override
        public Tender createFromParcel(Parcel source) {
            return new Tender(source);
        }

        @Override
        public Tender[] newArray(int size) {
            return new Tender[size];
        }
    };
}
