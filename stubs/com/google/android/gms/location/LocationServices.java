/*
 * Stand-in for Google Play services' LocationServices: the real library needs the Google Play services app on a
 * device, which no host here has. Its fused location answers with what the host's LocationManager knows.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
