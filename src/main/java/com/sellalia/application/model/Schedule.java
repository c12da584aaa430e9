/*
 * Carries one agenda event from the Gson parse of the server reply to the detail screen. Gson
 * fills the fields from the annotated keys. writeToParcel flattens the event as six strings, three
 * Multimedia lists and a final string, and the private Parcel constructor, reached through
 * CREATOR, rebuilds it in that same order. The getters return the stored lists themselves, so a
 * caller's changes to a list show in this object.
 */
package com.sellalia.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An agenda event, read from the agenda lists and sent to its detail screen as a Parcel.
 */
public class Schedule implements Parcelable {

    @SerializedName("title")
    private String title;
    @SerializedName("category")
    private String category;
    /**
     * Kept as the raw string received; the list row parses it as "dd/MM/yyyy - HH:mm".
     */
    @SerializedName("date")
    private String date;
    @SerializedName("address")
    private String address;
    @SerializedName("city")
    private String city;
    @SerializedName("description")
    private String description;
    /**
     * Each element is a Multimedia, itself Parcelable, so writeList can store these lists.
     */
    @SerializedName("images")
    private List<Multimedia> images;
    @SerializedName("links")
    private List<Multimedia> links;
    @SerializedName("downloads")
    private List<Multimedia> downloads;
    @SerializedName("sharetext")
    private String shareText;

    /**
     * The arguments follow the field order and are stored as given; the lists are not copied.
     */
    public Schedule(String title,
                    String category,
                    String date,
                    String address,
                    String city,
                    String description,
                    List<Multimedia> images,
                    List<Multimedia> links,
                    List<Multimedia> downloads,
                    String shareText) {
        this.title = title;
        this.category = category;
        this.date = date;
        this.address = address;
        this.city = city;
        this.description = description;
        this.images = images;
        this.links = links;
        this.downloads = downloads;
        this.shareText = shareText;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getDate() {
        return date;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getDescription() {
        return description;
    }

    public List<Multimedia> getImages() {
        return images;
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
        dest.writeString(this.category);
        dest.writeString(this.date);
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeString(this.description);
        // writeList writes each element with its type. The Parcelable elements need a class loader
        // to be read back, which is why the constructor passes one.
        dest.writeList(this.images);
        dest.writeList(this.links);
        dest.writeList(this.downloads);
        dest.writeString(this.shareText);
    }

    public static final Parcelable.Creator<Schedule> CREATOR = new Parcelable.Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel source) {
            // Rebuilds a Schedule from a parcel through the private constructor, so the read order
            // there must match the write order.
            return new Schedule(source);
        }

        @Override
        public Schedule[] newArray(int size) {
            // Only allocates the array; every element stays null.
            return new Schedule[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel wrote them. Each list is a new ArrayList filled
     * in place with this class's loader.
     */
    private Schedule(Parcel in) {
        this.title = in.readString();
        this.category = in.readString();
        this.date = in.readString();
        this.address = in.readString();
        this.city = in.readString();
        this.description = in.readString();
        // A list that was null when written comes back as an empty ArrayList, since readList adds
        // nothing for it.
        this.images = new ArrayList<>();
        in.readList(this.images, getClass().getClassLoader());
        this.links = new ArrayList<>();
        in.readList(this.links, getClass().getClassLoader());
        this.downloads = new ArrayList<>();
        in.readList(this.downloads, getClass().getClassLoader());
        // shareText is last on both sides. A new field must go in the same place in writeToParcel
        // and here.
        this.shareText = in.readString();
    }
}
