/*
 * Holds one person's profile with a title, position, personal text, birth date string, formation,
 * trajectory, images, thumbnails, links and a list of Social entries. Gson fills the fields from
 * JSON by @SerializedName, and the object is a Parcelable. writeToParcel and the private Parcel
 * constructor share one field order. setSocials is the only way to change the object after it is
 * built.
 */
package com.lanvinor.application.model;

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
     * The JSON key personalinfo fills info, and rrss fills socials. The other keys match the field
     * names in lowercase.
     */
    @SerializedName("personalinfo")
    private String info;
    /**
     * The birth date stays a string exactly as the JSON gives it; nothing here parses it.
     */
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
    @SerializedName("rrss")
    private List<Social> socials;
    @SerializedName("imagesthumb")
    private List<Multimedia> imagesThumb;

    public Politician(int id, String title, String position, String info, String borndate, String formation, List<Multimedia> images, List<Multimedia> links, String trajectory, List<Social> socials, List<Multimedia> imagesThumb) {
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
     * Replaces the whole socials reference. A later writeToParcel sends whatever list is set at
     * that time.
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

    /**
     * Parcel order: id, title, position, info, borndate, formation, images, links, trajectory,
     * socials, imagesThumb. The five strings between id and images must keep their relative order.
     * Reordering any two of them would swap their values on the receiving side without any error.
     */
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

    /**
     * Parcel uses this public static CREATOR to rebuild a Politician, and to allocate Politician
     * arrays through newArray.
     */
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

    /**
     * Reads the fields in the write order. Each list field starts as a new empty ArrayList that
     * readList fills, so the lists are non-null after unparceling. The class loader is passed for
     * each list so that its elements, including the Social entries, can be rebuilt.
     */
    @SuppressWarnings("unchecked")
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
        in.readList(this.socials, getClass().getClassLoader());
        this.imagesThumb = new ArrayList<>();
        in.readList(this.imagesThumb, getClass().getClassLoader());
    }
}
