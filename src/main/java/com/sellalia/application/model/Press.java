package com.sellalia.application.model;

import android.content.Context;
import android.content.Intent;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Common base of the press-room items (PressRelease, PressVideo, PressAudio). Gson fills these
 * inherited fields when it parses a subclass. They are protected and not final because
 * PressRelease writes and reads them itself in its parcel code. Press is not Parcelable.
 */
public abstract class Press {

    @SerializedName("id")
    protected int id;
    @SerializedName("title")
    protected String title;
    /**
     * The date is kept as the raw string received; nothing here parses it.
     */
    @SerializedName("date")
    protected String date;

    /**
     * Used by PressRelease's Parcel constructor, which assigns the fields itself.
     */
    protected Press() {
    }

    public Press(int id, String title, String date) {
        this.id = id;
        this.title = title;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    /**
     * Thumbnails for the list row; may be null (PressAudio has none).
     */
    public abstract List<Multimedia> getImagesThumb();

    /**
     * A drawable id for the type badge of the row, or a value of 0 or less for no badge.
     */
    public abstract int getImageType();

    /**
     * The drawable shown when there is no thumbnail.
     */
    public abstract int getImageNotAvailableResourceId();

    /**
     * The Intent that opens this item.
     */
    public abstract Intent getIntent(Context context);
}
