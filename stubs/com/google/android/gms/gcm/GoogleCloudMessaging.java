/*
 * Stand-in for Google Cloud Messaging (Play services): the real library needs the Google Play services app on a
 * device, which no host here has (and play-services-gcm is not served). register() answers a registration id
 * made on the device: a random UUID kept in the app's private preferences, so it stays the same per install.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static final String PREFS = "gcm_stand_in";
    private static final String KEY_REG_ID = "registration_id";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        synchronized (GoogleCloudMessaging.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String regId = prefs.getString(KEY_REG_ID, null);
            if (regId == null) {
                regId = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_REG_ID, regId).commit();
            }
            return regId;
        }
    }
}
