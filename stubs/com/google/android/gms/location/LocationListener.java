/*
 * Stand-in for Google Play services' location LocationListener: the real library needs the Google Play services
 * app on a device, which no host here has.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
