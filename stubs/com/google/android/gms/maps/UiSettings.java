/*
 * Stand-in for Google Maps' UiSettings (Play services): the real maps library needs the Google Play services app
 * on a device, which no host here has. It keeps the settings; nothing is drawn.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
