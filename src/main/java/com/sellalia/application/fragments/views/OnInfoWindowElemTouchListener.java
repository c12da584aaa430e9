package com.sellalia.application.fragments.views;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * Touch listener for a button inside a map info window: shows the pressed background while the
 * finger is down and reports a click, with the marker, when it is lifted over the button.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {

    private final View view;
    private final Drawable bgNormal;
    private final Drawable bgPressed;
    private Marker marker;

    public OnInfoWindowElemTouchListener(View view, Drawable bgNormal, Drawable bgPressed) {
        this.view = view;
        this.bgNormal = bgNormal;
        this.bgPressed = bgPressed;
    }

    /** The marker whose info window holds the view. */
    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setBackground(bgPressed);
                break;
            case MotionEvent.ACTION_UP:
                view.setBackground(bgNormal);
                if (event.getX() >= 0 && event.getX() < view.getWidth()
                        && event.getY() >= 0 && event.getY() < view.getHeight())
                    onClickConfirmed(view, marker);
                break;
            case MotionEvent.ACTION_CANCEL:
                view.setBackground(bgNormal);
                break;
        }
        // The view still handles the touch itself.
        return false;
    }

    /** Called when the view has been clicked. */
    protected abstract void onClickConfirmed(View v, Marker marker);
}
