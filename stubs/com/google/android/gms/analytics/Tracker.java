/*
 * Stand-in for Google Analytics' Tracker (Play services): the real one needs the Google Play services app on a
 * device, which no host here has. It sends nothing anywhere; it keeps the screen name of every hit it is sent,
 * so a run can read which screens were shown.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<String> sentScreenNames = new ArrayList<>();
    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> hit) {
        sentScreenNames.add(screenName);
    }

    /** The screen names of the hits sent so far, oldest first. */
    public synchronized List<String> getSentScreenNames() {
        return new ArrayList<>(sentScreenNames);
    }
}
