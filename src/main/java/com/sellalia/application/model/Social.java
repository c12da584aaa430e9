/*
 * Holds one social-network entry that Gson fills from the JSON keys id, title, rrss, links and
 * person, and that can be handed between Android components as a Parcelable. writeToParcel and the
 * private Parcel constructor must go through the fields in the same order, because a Parcel stores
 * values without names.
 */
package com.sellalia.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Social implements Parcelable {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("rrss")
    private String rrss;

    @SerializedName("links")
    private List<Multimedia> links;

    @SerializedName("person")
    private String person;

    /**
     * Stores the links list as passed, not a copy, so the caller's later changes show through
     * getLinks.
     */
    public Social(int id, String title, String rss, List<Multimedia> links, String person) {
        this.id = id;
        this.title = title;
        // The rss parameter fills the rrss field.
        this.rrss = rss;
        this.links = links;
        this.person = person;
    }

    public Social(int id, String title, String rss, List<Multimedia> links) {
        // The four-argument form leaves person null, and writeString and readString carry that
        // null through a parcel.
        this(id, title, rss, links, null);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getRrss() {
        return rrss;
    }

    public List<Multimedia> getLinks() {
        return links;
    }

    public String getPerson() {
        return person;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(rrss);
        dest.writeList(links);
        dest.writeString(person);
    }

    private Social(Parcel in) {

        id = in.readInt();
        title = in.readString();
        rrss = in.readString();

        // readList adds into an existing list, so a fresh one is made first, and the class loader
        // lets each Multimedia element be rebuilt.
        links = new ArrayList<Multimedia>();
        in.readList(links, getClass().getClassLoader());

        person = in.readString();
    }

    public static final Parcelable.Creator<Social> CREATOR = new Parcelable.Creator<Social>() {

        @Override
        public Social createFromParcel(Parcel source) {
            return new Social(source);
        }

        @Override
        public Social[] newArray(int size) {
            return new Social[size];
        }
    };
}
