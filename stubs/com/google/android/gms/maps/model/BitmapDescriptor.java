/*
 * Stand-in for Google Maps' BitmapDescriptor (Play services): the real maps library needs the Google Play
 * services app on a device, which no host here has. Nothing is drawn; it keeps the resource id it was made from.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
