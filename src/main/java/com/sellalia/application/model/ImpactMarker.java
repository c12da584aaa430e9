/*
 * Gson-mapped, Parcelable record with the same 15-field layout as Balance: id, text fields, five
 * Multimedia lists, coordinates, share text and a map icon string. Instances come from Gson, from
 * the public constructor, or from CREATOR when a Parcel is unpacked. The Parcel format has no
 * field names, so writeToParcel and the private Parcel constructor depend on one shared order.
 */
package com.sellalia.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ImpactMarker implements Parcelable {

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
    /**
     * A list of Multimedia, whereas iconMap below is a plain String under the key 'iconmap'.
     */
    @SerializedName("icon")
    private List<Multimedia> icon;
    @SerializedName("iconsmall")
    private List<Multimedia> iconSmall;
    /**
     * Primitive double: it cannot be null, and an absent JSON key leaves it at 0.0.
     */
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    /**
     * Filled from the JSON key 'sharetext'; the annotation, not the field name, decides which key
     * is read.
     */
    @SerializedName("sharetext")
    private String shareText;
    @SerializedName("iconmap")
    private String iconMap;

    /**
     * List arguments are kept by reference; nothing is copied or null-checked here.
     */
    public ImpactMarker(int id,
                        String title,
                        String area,
                        List<Multimedia> images,
                        String zone,
                        String tags,
                        String description,
                        List<Multimedia> links,
                        List<Multimedia> downloads,
                        List<Multimedia> icon,
                        List<Multimedia> iconSmall,
                        double latitude,
                        double longitude,
                        String shareText,
                        String iconMap) {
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

    /**
     * Hands out the internal list, so caller modifications alter this marker.
     */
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

    @Override
    public int describeContents() {
        // Returns 0 because none of the contents are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 15 values: id, title, area, images, zone, tags, description, links, downloads,
        // icon, iconSmall, latitude, longitude, shareText, iconMap. The Parcel constructor must
        // read them back in this same order.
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
        // Coordinates are written as raw doubles, keeping full precision across the round trip.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.shareText);
        dest.writeString(this.iconMap);
    }

    /**
     * Parcelable requires this public static field under the exact name CREATOR; createFromParcel
     * delegates to the private constructor.
     */
    public static final Parcelable.Creator<ImpactMarker> CREATOR = new Parcelable.Creator<ImpactMarker>() {
        @Override
        public ImpactMarker createFromParcel(Parcel source) {
            return new ImpactMarker(source);
        }

        @Override
        public ImpactMarker[] newArray(int size) {
            // Produces a null-filled array of the requested size.
            return new ImpactMarker[size];
        }
    };

    private ImpactMarker(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.area = in.readString();
        // A fresh ArrayList precedes each readList because readList adds into the list it
        // receives; this class's loader resolves the element types.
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
        // Read order latitude then longitude mirrors the writes; reversing them would swap the
        // coordinates silently.
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.shareText = in.readString();
        this.iconMap = in.readString();
    }
}
