/*
 * Press variant for an audio item. Besides the id, title and date that Press holds, Gson fills one
 * url field. Opening the item hands that URL to whichever app handles it, instead of opening an
 * in-app screen.
 */
package com.lanvinor.application.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.lanvinor.application.R;

import java.util.List;

public class PressAudio extends Press{
    @SerializedName("url") private String url;


    public PressAudio(int id, String title, String date, String url) {
        super(id, title, date);
        this.url = url;
    }

    /**
     * Audio items carry no thumbnail list, so callers of getImagesThumb must cope with null.
     */
    @Override
    public List<Multimedia> getImagesThumb() {
        return null;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int getImageType() {
        return R.drawable.sound;
    }

    /**
     * Builds an ACTION_VIEW intent on the url so the system picks an app that can handle that URI.
     */
    @Override
    public Intent getIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Override
    public int getImageNotAvailableResourceId() {
        return R.drawable.mascara_agenda_blue;
    }

}
