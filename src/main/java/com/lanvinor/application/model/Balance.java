/*
 * Holds one located item, with a title, texts, media lists and a latitude and longitude pair. Gson
 * fills it from JSON by the keys named in @SerializedName, and it travels between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor copy the fields one
 * by one in a single fixed order, so the two must change together. After construction or
 * unparceling the object is only read, through its getters.
 */
package com.lanvinor.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Balance implements Parcelable{

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("area")
    private String area;
    @SerializedName("images")
    private List<Multimedia> images;
    @SerializedName("zone")
    private String zone;
    @SerializedName("tags")
    private String tags;
    @SerializedName("description")
    private String description;
    @SerializedName("links")
    private List<Multimedia> links;
    @SerializedName("downloads")
    private List<Multimedia> downloads;
    @SerializedName("icon")
    private List<Multimedia> icon;
    @SerializedName("iconsmall")
    private List<Multimedia> iconSmall;
    /**
     * If the JSON has no latitude or longitude key, Gson leaves the field at its default of 0.0.
     */
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;

    @SerializedName("sharetext")
    private String shareText;
    @SerializedName("iconmap")
    private String iconMap;

    public Balance(int id, String title, String area, List<Multimedia> images, String zone, String tags, String description, List<Multimedia> links, List<Multimedia> downloads, List<Multimedia> icon, List<Multimedia> iconSmall, double latitude, double longitude, String shareText, String iconMap) {
        this.id = id;
        this.title = title;
        this.area = area;
        this.images = images;
        this.zone = zone;
        this.tags = tags;
        this.description = description;
        this.links = links;
        this.downloads = downloads;
        this.icon = icon;
        this.iconSmall = iconSmall;
        this.latitude = latitude;
        this.longitude = longitude;
        this.shareText = shareText;
        this.iconMap = iconMap;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArea() {
        return area;
    }

    public List<Multimedia> getImages() {
        return images;
    }

    public String getZone() {
        return zone;
    }

    public String getTags() {
        return tags;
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

    public List<Multimedia> getIcon() {
        return icon;
    }

    public List<Multimedia> getIconSmall() {
        return iconSmall;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getShareText() {
        return shareText;
    }

    public String getIconMap() {
        return iconMap;
    }

    /**
     * Nothing here holds file descriptors, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the parcel format: id, title, area, images, zone, tags, description,
     * links, downloads, icon, iconSmall, latitude, longitude, shareText, iconMap. A write added
     * here without a matching read in Balance(Parcel) shifts every read after it. Swapping only
     * the title and area writes, for example, would quietly swap those two values on the receiving
     * side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.area);
        dest.writeList(this.images);
        dest.writeString(this.zone);
        dest.writeString(this.tags);
        dest.writeString(this.description);
        dest.writeList(this.links);
        dest.writeList(this.downloads);
        dest.writeList(this.icon);
        dest.writeList(this.iconSmall);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.shareText);
        dest.writeString(this.iconMap);
    }

    /**
     * Android finds this public static field by its exact name, CREATOR, when it rebuilds a
     * Balance from a Parcel.
     */
    public static final Parcelable.Creator<Balance> CREATOR = new Parcelable.Creator<Balance>() {
        @Override
        public Balance createFromParcel(Parcel source) {
            return new Balance(source);
        }

        @Override
        public Balance[] newArray(int size) {
            return new Balance[size];
        }
    };

    /**
     * Reads the fields in exactly the write order. Each list field gets a new ArrayList before
     * readList fills it, so the list getters of an unparceled Balance never return null. This
     * holds even if the object that was sent held a null list. The class's own loader is passed so
     * the classes of the list elements can be resolved.
     */
    @SuppressWarnings("unchecked")
    private Balance(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.area = in.readString();
        this.images = new ArrayList<>();
        in.readList(this.images, getClass().getClassLoader());
        this.zone = in.readString();
        this.tags = in.readString();
        this.description = in.readString();
        this.links = new ArrayList<>();
        in.readList(this.links, getClass().getClassLoader());
        this.downloads = new ArrayList<>();
        in.readList(this.downloads, getClass().getClassLoader());
        this.icon = new ArrayList<>();
        in.readList(this.icon, getClass().getClassLoader());
        this.iconSmall = new ArrayList<>();
        in.readList(this.iconSmall, getClass().getClassLoader());
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.shareText = in.readString();
        this.iconMap = in.readString();
    }
}
