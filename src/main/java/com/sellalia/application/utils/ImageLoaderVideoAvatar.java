package com.sellalia.application.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * Listener for the video thumbnails of the videos list; behaves as ImageLoaderAvatar.
 */
public class ImageLoaderVideoAvatar extends ImageLoaderAvatar {

    public ImageLoaderVideoAvatar(Context context, ImageView imageView) {
        super(context, imageView);
    }
}
