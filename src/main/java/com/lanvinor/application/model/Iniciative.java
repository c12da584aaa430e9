/*
 * Holds one dated item with a title, text, an area and lists of media, downloads and links. Gson
 * fills it from JSON through the @SerializedName keys. It moves between Android components as a
 * Parcelable. Its parcel order differs from declaration order only where the code says so, and
 * writeToParcel and Iniciative(Parcel) must agree exactly on that order.
 */
package com.lanvinor.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Iniciative implements Parcelable{
    /**
     * The JSON keys are lowercase. For example, iconsmall fills iconSmall and sharetext fills
     * shareText. The date is kept as the raw string.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("iconsmall")
    private List<Multimedia> iconSmall;
    @SerializedName("area")
    private String area;
    @SerializedName("date")
    private String date;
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

    public Iniciative(int id, String title, List<Multimedia> iconSmall, String area, String date, List<Multimedia> images, String description, List<Multimedia> downloads, List<Multimedia> links, String shareText) {
        this.id = id;
        this.title = title;
        this.iconSmall = iconSmall;
        this.area = area;
        this.date = date;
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

    public String getArea() {
        return area;
    }

    public String getDate() {
        return date;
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

    public List<Multimedia> getIconSmall() {
        return iconSmall;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel order is id, title, iconSmall, area, date, images, description, downloads, links,
     * shareText. Here iconSmall comes third, not last. Any edit here must be mirrored in the
     * reader, or later fields shift, for example area would be read from the list data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeList(this.iconSmall);
        dest.writeString(this.area);
        dest.writeString(this.date);
        dest.writeList(this.images);
        dest.writeString(this.description);
        dest.writeList(this.downloads);
        dest.writeList(this.links);
        dest.writeString(this.shareText);
    }

    /**
     * The framework looks up this exact field name to rebuild Iniciative objects and arrays.
     */
    public static final Parcelable.Creator<Iniciative> CREATOR = new Parcelable.Creator<Iniciative>() {
        @Override
        public Iniciative createFromParcel(Parcel source) {
            return new Iniciative(source);
        }

        @Override
        public Iniciative[] newArray(int size) {
            return new Iniciative[size];
        }
    };

    /**
     * Reads the fields back in the write order. Before each readList, a new ArrayList is created
     * for it to append into. So iconSmall, images, downloads and links are non-null here even when
     * the sender's fields were null.
     */
    @SuppressWarnings("unchecked")
    private Iniciative(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.iconSmall = new ArrayList<>();
        in.readList(this.iconSmall, getClass().getClassLoader());
        this.area = in.readString();
        this.date = in.readString();
        this.images = new ArrayList<>();
        in.readList(this.images, getClass().getClassLoader());
        this.description = in.readString();
        this.downloads = new ArrayList<>();
        in.readList(this.downloads, getClass().getClassLoader());
        this.links = new ArrayList<>();
        in.readList(this.links, getClass().getClassLoader());
        this.shareText = in.readString();
    }
}
