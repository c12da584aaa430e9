package com.sellalia.application.fragments.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the home screen's top pages.
 */
public class ZappViewPager extends ViewPager {

    public ZappViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
