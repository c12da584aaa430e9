/*
 * Stand-in for Google Analytics' HitBuilders (Play services): the real library needs the Google Play services
 * app on a device, which no host here has. A hit is a plain map of parameters.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class AppViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
