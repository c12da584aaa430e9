/*
 * Stand-in for Google Maps' BitmapDescriptorFactory (Play services): the real maps library needs the Google Play
 * services app on a device, which no host here has. No context is passed, so the id is kept unchecked.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
