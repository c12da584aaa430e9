/*
 * Stand-in for Google Maps' CameraUpdateFactory (Play services): the real maps library needs the Google Play
 * services app on a device, which no host here has.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds);
    }
}
