/*
 * Stand-in for Crashlytics, a crash-reporting service: its SDK is not served by any registry here and it reports
 * to a remote service no host here reaches. start() does nothing.
 */
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {

    private Crashlytics() {
    }

    public static void start(Context context) {
    }
}
