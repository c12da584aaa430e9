package com.sellalia.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An area of the project. Its id is the one used to fetch the area's tenders.
 */
public class Area implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("icon")
    private List<Multimedia> icon;
    @SerializedName("iconsmall")
    private List<Multimedia> iconSmall;

    public Area(int id,
                String title,
                String description,
                List<Multimedia> icon,
                List<Multimedia> iconSmall) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.iconSmall = iconSmall;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<Multimedia> getIcon() {
        return icon;
    }

    public List<Multimedia> getIconSmall() {
        return iconSmall;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the parcel format; the Parcel constructor reads it back in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeList(this.icon);
        dest.writeList(this.iconSmall);
    }

    public static final Parcelable.Creator<Area> CREATOR = new Parcelable.Creator<Area>() {
        @Override
        public Area createFromParcel(Parcel source) {
            return new Area(source);
        }

        @Override
        public Area[] newArray(int size) {
            return new Area[size];
        }
    };

    /**
     * Each list is a new ArrayList filled in place with this class's loader.
     */
    private Area(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.icon = new ArrayList<>();
        in.readList(this.icon, getClass().getClassLoader());
        this.iconSmall = new ArrayList<>();
        in.readList(this.iconSmall, getClass().getClassLoader());
    }
}
