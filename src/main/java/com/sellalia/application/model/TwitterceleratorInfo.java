/*
 * Holds the title, subtitle and description of an info text, filled either by Gson from the keys
 * named in the annotations or by the public constructor, and carries it between Android components
 * as a Parcel. writeToParcel writes the three strings in a fixed order, and CREATOR rebuilds an
 * instance through the private Parcel constructor, which reads them back in that same order.
 */
package com.sellalia.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The explanation shown on the Twittercelerator info screen: the first entry of the "info"
 * array. It is sent to that screen as a Parcel.
 */
public class TwitterceleratorInfo implements Parcelable {

    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("description")
    private String description;

    public TwitterceleratorInfo(String title, String subtitle, String description) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order without changing the Parcel constructor would swap the fields on the
        // receiving side.
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.description);
    }

    /**
     * Android looks up this public static field by name to unparcel the class.
     */
    public static final Parcelable.Creator<TwitterceleratorInfo> CREATOR = new Parcelable.Creator<TwitterceleratorInfo>() {
        @Override
        public TwitterceleratorInfo createFromParcel(Parcel source) {
            return new TwitterceleratorInfo(source);
        }

        @Override
        public TwitterceleratorInfo[] newArray(int size) {
            return new TwitterceleratorInfo[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    private TwitterceleratorInfo(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.description = in.readString();
    }
}
