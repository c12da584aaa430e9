/*
 * Press variant for a full release with thumbnails, images, description text, links, downloads and
 * share text. Gson fills these fields from JSON. Because it is Parcelable, getIntent can put the
 * object itself into the intent for PressroomDetailActivity. The parcel format covers both the
 * subclass fields and the inherited id, title and date, so writeToParcel and PressRelease(Parcel)
 * must stay in the same order.
 */
package com.lanvinor.application.model;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lanvinor.application.R;
import com.lanvinor.application.activities.PressroomDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class PressRelease extends Press implements Parcelable {
    @SerializedName("imagesthumb")
    private List<Multimedia> imagesThumb;
    @SerializedName("images")
    private List<Multimedia> images;
    @SerializedName("description")
    private String description;
    @SerializedName("links")
    private List<Multimedia> links;
    @SerializedName("downloads")
    private List<Multimedia> downloads;

    @SerializedName("sharetext")
    private String shareText;

    public PressRelease(int id, String title, String date, List<Multimedia> imagesThumb, List<Multimedia> images, String description, List<Multimedia> links, List<Multimedia> downloads, String shareText) {
        super(id, title, date);
        this.imagesThumb = imagesThumb;
        this.images = images;
        this.description = description;
        this.links = links;
        this.downloads = downloads;
        this.shareText = shareText;
    }

    @Override
    public List<Multimedia> getImagesThumb() {
        return imagesThumb;
    }

    /**
     * Returns -1 rather than a drawable id, unlike the audio and video types, which return their
     * icon resources.
     */
    @Override
    public int getImageType(){
        return -1;
    }

    public List<Multimedia> getImages() {
        return images;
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

    public String getShareText() {
        return shareText;
    }

    @Override
    public int getImageNotAvailableResourceId(){
        return  R.drawable.imagen_no_disponible_itemlist;
    }

    /**
     * Adds this object under the key extra_press. Since the class is Parcelable, the extra is
     * written through writeToParcel and rebuilt by CREATOR for whatever reads that key.
     */
    @Override
    public Intent getIntent(Context context) {
        Intent i = new Intent(context, PressroomDetailActivity.class);
        i.putExtra("extra_press", this);

        return i;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The subclass fields imagesThumb, images, description, links and downloads come first. Then
     * come the inherited id, title and date, and shareText comes last. The reader relies on this
     * exact interleaving.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.imagesThumb);
        dest.writeList(this.images);
        dest.writeString(this.description);
        dest.writeList(this.links);
        dest.writeList(this.downloads);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.date);
        dest.writeString(this.shareText);
    }

    /**
     * The framework finds this field by the exact name CREATOR to rebuild PressRelease objects
     * from a parcel.
     */
    public static final Parcelable.Creator<PressRelease> CREATOR = new Parcelable.Creator<PressRelease>() {
        @Override
        public PressRelease createFromParcel(Parcel source) {
            return new PressRelease(source);
        }

        @Override
        public PressRelease[] newArray(int size) {
            return new PressRelease[size];
        }
    };

    /**
     * There is no explicit super call, so Press's no-argument constructor runs first. Then the
     * inherited id, title and date are set directly from the parcel, at the same place in the
     * order where they were written. Each list is a new ArrayList filled by readList, so none is
     * null afterwards.
     */
    @SuppressWarnings("unchecked")
    private PressRelease(Parcel in) {
        this.imagesThumb = new ArrayList<>();
        in.readList(this.imagesThumb, getClass().getClassLoader());
        this.images = new ArrayList<>();
        in.readList(this.images, getClass().getClassLoader());
        this.description = in.readString();
        this.links = new ArrayList<>();
        in.readList(this.links, getClass().getClassLoader());
        this.downloads = new ArrayList<>();
        in.readList(this.downloads, getClass().getClassLoader());
        this.id = in.readInt();
        this.title = in.readString();
        this.date = in.readString();
        this.shareText = in.readString();
    }
}
