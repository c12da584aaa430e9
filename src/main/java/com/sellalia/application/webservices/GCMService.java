/*
 * Registers a push registration string with the server by POSTing to a URL that ends with that
 * string. There is no callback, so the reply and any connection error are only logged.
 */
package com.sellalia.application.webservices;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class GCMService extends Service {

    private static final String TAG = GCMService.class.getSimpleName();

    public GCMService(Context context) {
        super(context);
    }

    public void register(String registration) {
        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("Content-Type", "application/json"));
        String URL_SERVICE_GCM_REGISTER = "https://app.example/api/push/android/";
        // The registration string is appended raw to the path and the body is null, though the
        // JSON content-type header is still sent.
        executePOST(URL_SERVICE_GCM_REGISTER + registration, null, headers);
    }

    @Override
    protected void connectionResult(JSONObject result) {
        Log.d(TAG, result.toString());
    }

    @Override
    protected void connectionError(String error) {
        Log.w(TAG, error);
    }

}
