/*
 * Video variant of Press that adds a thumbnail list and a URL to the base id, title and date. It
 * reports a play drawable as its type image, falls back to the same placeholder drawable as
 * PressAudio, and opens the URL outside the app instead of in a detail screen.
 */
package com.sellalia.application.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.sellalia.application.R;

import java.util.List;

public class PressVideo extends Press {

    @SerializedName("imagesthumb")
    private List<Multimedia> imagesThumb;
    @SerializedName("url")
    private String url;

    public PressVideo(int id,
                      String title,
                      String date,
                      List<Multimedia> imagesThumb,
                      String url) {
        super(id, title, date);
        this.imagesThumb = imagesThumb;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public List<Multimedia> getImagesThumb() {
        return imagesThumb;
    }

    @Override
    public int getImageType() {
        return R.drawable.play;
    }

    @Override
    public Intent getIntent(Context context) {
        // Hands the URL to any app that handles ACTION_VIEW for it, instead of an in-app screen.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Override
    public int getImageNotAvailableResourceId() {
        return R.drawable.mascara_agenda_blue;
    }
}
