package com.sellalia.application.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sellalia.application.R;

/**
 * Image loader listener for list avatars: puts the loaded bitmap into the view, or the
 * "image not available" picture when loading fails.
 */
public class ImageLoaderAvatar extends SimpleImageLoadingListener {

    private ImageView imageView;

    public ImageLoaderAvatar(Context context, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        imageView.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        imageView.setImageResource(R.drawable.imagen_no_disponible_itemlist);
    }
}
