/*
 * Press variant for a video item. Gson fills a url and a thumbnail list on top of Press's fields.
 * The list supplies the item's thumbnail, and the url is opened in an external viewer.
 */
package com.lanvinor.application.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.lanvinor.application.R;

import java.util.List;

public class PressVideo extends Press{
    @SerializedName("imagesthumb")
    private List<Multimedia> imagesThumb;
    @SerializedName("url") private String url;


    public PressVideo(int id, String title, String date, List<Multimedia> imagesThumb, String url) {
        super(id, title, date);
        this.imagesThumb = imagesThumb;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the Gson-filled list as is. It is null if the JSON had no imagesthumb key.
     */
    @Override
    public List<Multimedia> getImagesThumb() {
        return imagesThumb;
    }

    @Override
    public int getImageType() {
        return R.drawable.play;
    }

    /**
     * Builds an ACTION_VIEW intent on the url, so a video opens in whatever app handles that URI
     * rather than in an app screen.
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
