/*
 * Loads a list of press items from the URL that a Pressable supplies, sending the current
 * session's CSRF token and cookie. getPresses stores the Pressable in a field, and
 * connectionResult uses it to turn each "items" element into a Press. The reply is therefore
 * converted by the Pressable of the latest call. When "items" cannot be read, the reply is read
 * instead as a server message with a code and a text.
 */
package com.sellalia.application.webservices;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.sellalia.application.UserManager;
import com.sellalia.application.interfaces.Pressable;
import com.sellalia.application.model.Press;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PressroomService extends Service {

    private static final String TAG = PressroomService.class.getSimpleName();

    private PressroomServiceCallback callback;
    /**
     * Set by getPresses before the request goes out, and read for every element in
     * connectionResult.
     */
    private Pressable pressable;

    public PressroomService(Context context, PressroomServiceCallback callback){
        super(context);
        this.callback = callback;
    }

    public void getPresses(Pressable pressable){
        this.pressable = pressable;
        executeGET(pressable.getUrl(), null, getCommonsHeaders());
    }

    /**
     * Needs a session from UserManager, since its fields are read without a null check. For
     * example, a session name "SESS1" and id "abc" give the cookie "SESS1=abc".
     */
    private List<Header> getCommonsHeaders(){
        Session session = UserManager.getInstance(context).getSession();
        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("Content-Type", "application/json"));
        headers.add(new BasicHeader("X-CSRF-Token", session.getToken()));
        headers.add(new BasicHeader("cookie", session.getSessionName() + "=" + session.getSessid()));

        return headers;
    }

    @Override
    protected void connectionResult(JSONObject jsonObject) {
        Gson gson = new Gson();

        try {
            List<Press> result = new ArrayList<>();
            JSONArray items = jsonObject.getJSONArray("items");
            for(int i = 0; i < items.length(); i++){
                JSONObject press = items.getJSONObject(i);
                // A JSONException from getPressObject also falls through to the message branch,
                // and the items already converted are discarded.
                result.add(pressable.getPressObject(press));
            }

            callback.onPressroomResult(result);
        } catch (JSONException e) {
            Log.d(TAG, "error obteniendo objetos press, pruebo con un mensaje desde el servidor");
            try {
                int code = jsonObject.getInt("code");
                String text = jsonObject.getString("text");
                // Only codes 800 to 899 pass their text on. For example, code 850 shows its text,
                // while code 200 gives a null reason.
                if(code >= 800 && code < 900){
                    callback.onPressroomError(text);
                } else {
                    callback.onPressroomError(null);
                }
            }catch (Exception e1){
                Log.e(TAG, "Error obteniendo resultado, devuelvo error");
                callback.onPressroomError(null);
            }
        }

    }

    @Override
    protected void connectionError(String reason) {
        // The transport reason is dropped and a fixed text is sent instead.
        callback.onPressroomError("Error de comunicación");
    }

    public interface PressroomServiceCallback{
        /**
         * The wildcard lets the List<Press> built above, or a list of any Press subtype, be
         * passed.
         */
        void onPressroomResult(List<? extends Press> result);
        void onPressroomError(String reason);
    }
}
