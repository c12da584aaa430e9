/*
 * Audio variant of Press that adds only a URL to the base id, title and date. It offers no
 * thumbnails, reports a sound drawable as its type image, and opens the URL through an ACTION_VIEW
 * Intent so the system chooses the app that handles it.
 */
package com.sellalia.application.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.sellalia.application.R;

import java.util.List;

public class PressAudio extends Press {

    @SerializedName("url")
    private String url;

    public PressAudio(int id,
                      String title,
                      String date,
                      String url) {
        super(id, title, date);
        this.url = url;
    }

    @Override
    public List<Multimedia> getImagesThumb() {
        // Returns null rather than an empty list, so code iterating the thumbnails of a Press must
        // handle null.
        return null;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int getImageType() {
        return R.drawable.sound;
    }

    @Override
    public Intent getIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Override
    public int getImageNotAvailableResourceId() {
        return R.drawable.mascara_agenda_blue;
    }
}
