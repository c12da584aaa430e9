/*
 * Registers a push registration id by POSTing to a path that ends with that id, with no body. The
 * reply and any error are only logged, and no callback exists.
 */
package com.lanvinor.application.webservices;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class GCMService extends Service{

    private static final String TAG = GCMService.class.getSimpleName();

    public GCMService(Context c){
        super(c);
    }

    public void register(String regId){

        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("Content-Type", "application/json"));

        // regId is concatenated into the path exactly as given.
        String URL = "http://api.example/api/push/android/"+regId;

        this.executePOST(URL, null, headers);
    }

    @Override
    protected void connectionResult(JSONObject result) {
        // The reply is only written to the debug log; nothing else reads it.
        Log.d(TAG, result.toString());
    }

    @Override
    protected void connectionError(String errorCode) {
        Log.w(TAG, errorCode);
    }
}
