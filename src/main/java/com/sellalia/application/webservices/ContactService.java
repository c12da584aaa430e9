/*
 * Posts a contact form as a JSON body tagged with the device's ANDROID_ID under "finger", to a URL
 * the caller supplies. The server's reply is expected to carry "code" and "text", which go to the
 * callback. If the body cannot be built, the error callback fires and no request is sent.
 * Connection errors are logged and forwarded unchanged.
 */
package com.sellalia.application.webservices;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactService extends Service {

    private static final String TAG = ContactService.class.getSimpleName();
    /**
     * Read once in the constructor and reused for every send from this instance.
     */
    private String uuid;
    private ContactServiceCallback callback;

    public interface ContactServiceCallback {
        void onContactResult(int code, String text);
        void onContactError(String error);
    }

    public ContactService(Context context, ContactServiceCallback callback) {
        super(context);
        this.callback = callback;
        uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void sendContact(String url, String name, String phone, String email, String description) {
        JSONObject params = new JSONObject();
        // With org.json, putting a null value removes the key, so a null argument is left out of
        // the body rather than sent as null.
        try {
            params.put("finger", uuid);
            params.put("name", name);
            params.put("phone", phone);
            params.put("email", email);
            params.put("description", description);
        } catch (JSONException e) {
            callback.onContactError("Error generando JSON");
            e.printStackTrace();
            // Returning here keeps executePOST from running with a half-built body.
            return;
        }
        List<Header> headers = new ArrayList<>();
        // Marks the body as JSON for the server.
        headers.add(new BasicHeader("Content-Type", "application/json"));

        executePOST(url, params.toString(), headers);
    }

    @Override
    protected void connectionResult(JSONObject result) {
        try {
            int status = result.getInt("code");
            String text = result.getString("text");
            callback.onContactResult(status, text);
        } catch (Exception e) {
            Log.e(TAG, "Error obteniendo contacto, devuelvo error");
            callback.onContactError("Error mandando contacto");
        }
    }

    @Override
    protected void connectionError(String error) {
        Log.w(TAG, error);
        callback.onContactError(error);
    }
}
