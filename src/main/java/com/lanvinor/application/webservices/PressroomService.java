/*
 * Loads press items from the URL that a Pressable supplies, sending the session's CSRF token and
 * cookie. The same Pressable then turns each JSON item into a Press object. getPresses stores the
 * Pressable so connectionResult can use it once the reply arrives, so getPresses must run before
 * any reply is handled. If the reply has no usable items array, it is read as a server message
 * with a code and text instead.
 */
package com.lanvinor.application.webservices;

import android.content.Context;
import android.util.Log;

import com.lanvinor.application.UserManager;
import com.lanvinor.application.interfaces.Pressable;
import com.lanvinor.application.model.Press;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PressroomService extends Service{

    private static final String TAG = PressroomService.class.getSimpleName();

    private PressroomServiceCallback callback;

    private Pressable pressable;

    public PressroomService(Context context, PressroomServiceCallback callback){
        super(context);

        this.callback = callback;
    }

    /**
     * Obtiene los elementos de prensa de la url del pressable
     */
    public void getPresses(Pressable pressable){

        this.pressable = pressable;

        executeGET(pressable.getUrl(), null, getCommonsHeaders());
    }

    private List<Header> getCommonsHeaders(){
        // Requires an active session from UserManager, whose token and cookie parts are read
        // without null checks. With session name S and sessid 42, the cookie header becomes S=42.
        Session session = UserManager.getInstance(context).getSession();

        List<Header> headers = new ArrayList<Header>();

        headers.add(new BasicHeader("Content-Type", "application/json"));
        headers.add(new BasicHeader("X-CSRF-Token", session.getToken()));
        headers.add(new BasicHeader("cookie", session.getSessionName() + "=" + session.getSessid()));

        return headers;
    }


    @Override
    protected void connectionResult(JSONObject jsonObj) {

        try{
            List<Press> presses = new ArrayList<Press>();
            JSONArray jsonArray = jsonObj.getJSONArray("items");

            for(int i = 0; i < jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // The Pressable decides the concrete Press subtype, which is why the callback
                // accepts List<? extends Press>.
                presses.add(pressable.getPressObject(jsonObject));

            }

            callback.onPressroomResult(presses);
        }catch(JSONException e){
            // Reached when items is missing or not an array, or when an item is not an object.
            Log.d(TAG, "error obteniendo objetos press, pruebo con un mensaje desde el servidor");

            try{
                int code = jsonObj.getInt("code");
                String text = jsonObj.getString("text");

                // Only codes 800 to 899 forward the server's text. For example, 812 passes text,
                // while 200 or 900 pass null.
                if ((code >= 800) && (code < 900)){
                    callback.onPressroomError(text);
                }else{
                    callback.onPressroomError(null);
                }

            }catch(Exception e2){
                Log.e(TAG, "Error obteniendo resultado, devuelvo error");
                callback.onPressroomError(null);
            }
        }
    }

    @Override
    protected void connectionError(String error) {
        // The given error text is discarded and a fixed message is sent instead.
        callback.onPressroomError("Error de comunicación");
    }

    public interface PressroomServiceCallback{
        abstract void onPressroomResult(List<? extends Press> presses);
        abstract void onPressroomError(String error);
    }
}
