package com.sellalia.application.fragments.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Layout around the map that hands touches to the info window of the selected marker, so the
 * buttons inside that window can be pressed.
 */
public class MapWrapperLayout extends RelativeLayout {

    private GoogleMap map;
    // Space, in pixels, between the marker's point and the bottom of its info window.
    private int bottomOffsetPixels;
    private Marker marker;
    private View infoWindow;

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(GoogleMap map, int bottomOffsetPixels) {
        this.map = map;
        this.bottomOffsetPixels = bottomOffsetPixels;
    }

    /**
     * Called when the map asks for a marker's info window; later touches go to that window.
     */
    public void setMarkerWithInfoWindow(Marker marker, View infoWindow) {
        this.marker = marker;
        this.infoWindow = infoWindow;
    }

    /**
     * The info window sits centred above the marker. The map centres on a marker it opens, and
     * the map stand-in has no projection, so the marker is taken to be at the centre of this
     * layout. If the info window uses the touch, the map does not get it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        if (map != null && marker != null && infoWindow != null) {
            MotionEvent copy = MotionEvent.obtain(ev);
            copy.offsetLocation(-getWidth() / 2 + infoWindow.getWidth() / 2,
                    -getHeight() / 2 + infoWindow.getHeight() + bottomOffsetPixels);
            handled = infoWindow.dispatchTouchEvent(copy);
            copy.recycle();
        }
        return handled || super.dispatchTouchEvent(ev);
    }
}
