/*
 * Stand-in for Google Maps' GoogleMap (Play services): the real maps library needs the Google Play services app
 * on a device, which no host here has. It renders nothing: it keeps its markers, camera and listeners, and calls
 * them as the real map would. A run drives it with clickMarker and clickInfoWindow and reads it with the getters.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMapLoadedCallback onMapLoadedCallback;
    private Marker markerShowingInfoWindow;
    private View infoWindowView;
    private LatLng cameraTarget;
    private LatLngBounds cameraBounds;

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
        markerShowingInfoWindow = null;
        infoWindowView = null;
    }

    public void animateCamera(CameraUpdate update) {
        cameraBounds = update.bounds;
        cameraTarget = new LatLng((update.bounds.southwest.latitude + update.bounds.northeast.latitude) / 2,
                (update.bounds.southwest.longitude + update.bounds.northeast.longitude) / 2);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    /** The map counts as loaded at once: the callback runs on the main thread soon after, unless replaced. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (onMapLoadedCallback == callback) {
                        onMapLoadedCallback = null;
                        callback.onMapLoaded();
                    }
                }
            });
        }
    }

    /** A tap on a marker: with no marker click listener, the camera centres on it and its info window shows. */
    public void clickMarker(Marker marker) {
        cameraTarget = marker.getPosition();
        marker.showInfoWindow();
    }

    /** A tap on the info window that is shown. */
    public void clickInfoWindow(Marker marker) {
        if (onInfoWindowClickListener != null) {
            onInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /**
     * Asks the adapter for the window, then for its contents; the marker counts as showing its window only once
     * the adapter has answered. Without an adapter view (and with no title kept here) nothing is shown. The view is
     * measured and laid out at its own size, as the real map does to draw it.
     */
    public void showInfoWindow(Marker marker) {
        if (!markers.contains(marker) || infoWindowAdapter == null) {
            return;
        }
        View view = infoWindowAdapter.getInfoWindow(marker);
        if (view == null) {
            view = infoWindowAdapter.getInfoContents(marker);
        }
        if (view != null) {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            markerShowingInfoWindow = marker;
            infoWindowView = view;
        }
    }

    public void hideInfoWindow(Marker marker) {
        if (markerShowingInfoWindow == marker) {
            markerShowingInfoWindow = null;
            infoWindowView = null;
        }
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public Marker getMarkerShowingInfoWindow() {
        return markerShowingInfoWindow;
    }

    public View getInfoWindowView() {
        return infoWindowView;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public LatLngBounds getCameraBounds() {
        return cameraBounds;
    }
}
