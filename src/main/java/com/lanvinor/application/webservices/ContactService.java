/*
 * Sends a contact form as a JSON POST tagged with the device's Android ID, then relays the
 * server's numeric code and text reply to a callback. The ID is read once in the constructor and
 * reused for every send. Failures while building the JSON, transport errors and replies without
 * the expected keys all arrive at onContactError.
 */
package com.lanvinor.application.webservices;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactService extends Service{

    private static final String TAG = ContactService.class.getSimpleName();

    public interface ContactServiceCallback{

        void onContactError(String error);

        void onContactResult(int code, String result);
    }

    private ContactServiceCallback callback;
    private String uuid;



    public ContactService(Context c, ContactServiceCallback callback){
        super(c);
        this.callback = callback;

        // Read once here, so every sendContact on this instance carries the same "finger" value.
        uuid = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void sendContact(String name, String phone, String email, String comments){

        JSONObject contactObject = new JSONObject();
        try {
            // org.json drops a key whose value is put as null, so null arguments are left out of
            // the body instead of being sent as JSON null.
            contactObject.put("finger", uuid);
            contactObject.put("name", name);

            contactObject.put("phone", phone);
            contactObject.put("email", email);
            contactObject.put("description", comments);

        } catch (JSONException e) {
            // Returns before any request is made, so in this case the receiver gets this message
            // and no network reply follows.
            callback.onContactError("Error generando JSON");
            e.printStackTrace();
            return;
        }

        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("Content-Type", "application/json"));

        String URL = "https://api.example/api/contacto";

        this.executePOST(URL, contactObject.toString(), headers);
    }

    /**
     * Any exception, including a missing key or a non-numeric "code", maps to one fixed error
     * message. getInt also accepts a numeric string, such as "200".
     */
    @Override
    protected void connectionResult(JSONObject result) {
        try {
            int code = result.getInt("code");
            String text = result.getString("text");

            callback.onContactResult(code, text);
        } catch (Exception e) {
            Log.e(TAG, "Error obteniendo contacto, devuelvo error");
            callback.onContactError("Error mandando contacto");
        }
    }

    @Override
    protected void connectionError(String errorCode) {
        Log.w(TAG, errorCode);
        callback.onContactError(errorCode);
    }
}
