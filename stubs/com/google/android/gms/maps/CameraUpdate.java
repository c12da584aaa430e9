/*
 * Stand-in for Google Maps' CameraUpdate (Play services): the real maps library needs the Google Play services
 * app on a device, which no host here has. It holds the bounds the camera is to show.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    final LatLngBounds bounds;

    CameraUpdate(LatLngBounds bounds) {
        this.bounds = bounds;
    }
}
