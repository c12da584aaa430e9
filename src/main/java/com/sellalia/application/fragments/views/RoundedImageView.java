/*
 * Overrides only setImageBitmap: each bitmap is wrapped in a circular RoundedBitmapDrawable before
 * it is shown.
 */
package com.sellalia.application.fragments.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows the bitmaps it is given as a circle.
 */
public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Images set through setImageDrawable or setImageResource do not pass through here and
        // keep their own shape.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        // The drawable clips the bitmap to a circle.
        drawable.setCircular(true);
        setImageDrawable(drawable);
    }
}
