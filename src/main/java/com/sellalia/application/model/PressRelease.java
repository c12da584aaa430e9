/*
 * Press item extending the base id, title and date with thumbnails, images, description, links,
 * downloads and share text. Unlike the audio and video variants, getIntent opens
 * PressroomDetailActivity in-app and passes this object itself as a Parcelable extra, so the
 * Parcel round trip must preserve every field. Its own fields and the inherited ones are written
 * in one order that the private Parcel constructor mirrors.
 */
package com.sellalia.application.model;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sellalia.application.R;
import com.sellalia.application.activities.PressroomDetailActivity;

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

    public PressRelease(int id,
                        String title,
                        String date,
                        List<Multimedia> imagesThumb,
                        List<Multimedia> images,
                        String description,
                        List<Multimedia> links,
                        List<Multimedia> downloads,
                        String shareText) {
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

    @Override
    public int getImageType() {
        // Returns -1 where PressAudio and PressVideo return a drawable id.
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
    public int getImageNotAvailableResourceId() {
        return R.drawable.imagen_no_disponible_itemlist;
    }

    @Override
    public Intent getIntent(Context context) {
        // Opens the in-app detail screen rather than an external viewer, passing this object under
        // the key 'extra_press'. An activity started from this Intent receives a copy rebuilt
        // through CREATOR.
        Intent intent = new Intent(context, PressroomDetailActivity.class);
        intent.putExtra("extra_press", this);
        return intent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is own lists and description first, then inherited id, title and date, then
     * shareText; the private constructor reads back in exactly this order.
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
     * Inherited id, title and date are assigned directly here, in the same slot where
     * writeToParcel places them.
     */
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
