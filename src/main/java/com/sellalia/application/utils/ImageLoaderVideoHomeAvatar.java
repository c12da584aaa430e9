package com.sellalia.application.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * Listener for the video thumbnail of the home screen; behaves as ImageLoaderAvatar.
 */
public class ImageLoaderVideoHomeAvatar extends ImageLoaderAvatar {

    public ImageLoaderVideoHomeAvatar(Context context, ImageView imageView) {
        super(context, imageView);
    }
}
