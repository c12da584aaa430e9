/*
 * Gson-mapped Parcelable profile record: id, title, position and several text fields, plus
 * Multimedia lists and a list of Social entries. Gson fills the fields by their JSON keys, some of
 * which differ from the field names. The Parcel constructor sits right after the public one and
 * reads back the 11 values that writeToParcel writes, in the same order. socials is the one field
 * with a setter, so it can be replaced after construction.
 */
package com.sellalia.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Politician implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("position")
    private String position;
    /**
     * JSON key 'personalinfo' populates the field named info; the getter is getInfo.
     */
    @SerializedName("personalinfo")
    private String info;
    @SerializedName("borndate")
    private String borndate;
    @SerializedName("formation")
    private String formation;
    @SerializedName("images")
    private List<Multimedia> images;
    @SerializedName("links")
    private List<Multimedia> links;
    @SerializedName("trajectory")
    private String trajectory;
    /**
     * JSON key 'rrss' populates socials; its elements are Social, not Multimedia.
     */
    @SerializedName("rrss")
    private List<Social> socials;
    @SerializedName("imagesthumb")
    private List<Multimedia> imagesThumb;

    public Politician(int id,
                      String title,
                      String position,
                      String info,
                      String borndate,
                      String formation,
                      List<Multimedia> images,
                      List<Multimedia> links,
                      String trajectory,
                      List<Social> socials,
                      List<Multimedia> imagesThumb) {
        this.id = id;
        this.title = title;
        this.position = position;
        this.info = info;
        this.borndate = borndate;
        this.formation = formation;
        this.images = images;
        this.links = links;
        this.trajectory = trajectory;
        this.socials = socials;
        this.imagesThumb = imagesThumb;
    }

    /**
     * Must read in the exact order writeToParcel writes; each list starts as a new ArrayList
     * because readList appends into the list passed to it.
     */
    private Politician(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.position = in.readString();
        this.info = in.readString();
        this.borndate = in.readString();
        this.formation = in.readString();
        this.images = new ArrayList<>();
        in.readList(this.images, getClass().getClassLoader());
        this.links = new ArrayList<>();
        in.readList(this.links, getClass().getClassLoader());
        this.trajectory = in.readString();
        this.socials = new ArrayList<>();
        // Social elements go through the same writeList/readList path as the Multimedia lists, so
        // Social must be a type Parcel can write, or writeToParcel fails at runtime.
        in.readList(this.socials, getClass().getClassLoader());
        this.imagesThumb = new ArrayList<>();
        in.readList(this.imagesThumb, getClass().getClassLoader());
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPosition() {
        return position;
    }

    public String getInfo() {
        return info;
    }

    public String getBorndate() {
        return borndate;
    }

    public String getFormation() {
        return formation;
    }

    public List<Multimedia> getImages() {
        return images;
    }

    public List<Multimedia> getLinks() {
        return links;
    }

    public String getTrajectory() {
        return trajectory;
    }

    public List<Social> getSocials() {
        return socials;
    }

    /**
     * Replaces the list reference without copying; a later writeToParcel sends whatever that list
     * then holds.
     */
    public void setSocials(List<Social> socials) {
        this.socials = socials;
    }

    public List<Multimedia> getImagesThumb() {
        return imagesThumb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.position);
        dest.writeString(this.info);
        dest.writeString(this.borndate);
        dest.writeString(this.formation);
        dest.writeList(this.images);
        dest.writeList(this.links);
        dest.writeString(this.trajectory);
        dest.writeList(this.socials);
        dest.writeList(this.imagesThumb);
    }

    public static final Parcelable.Creator<Politician> CREATOR = new Parcelable.Creator<Politician>() {
        @Override
        public Politician createFromParcel(Parcel source) {
            return new Politician(source);
        }

        @Override
        public Politician[] newArray(int size) {
            return new Politician[size];
        }
    };
}
