/*
 * Logs in two steps: login() GETs a CSRF token, and when the reply carries "X-CSRF-Token" the
 * private login(token) POSTs the stored username and password with that token as a header. Both
 * replies arrive in the same connectionResult, which tells them apart only by content: a token
 * starts the POST, a "text" field is reported as the error message, and anything else is parsed as
 * a Session. Connection errors reach the callback as one fixed message.
 */
package com.sellalia.application.webservices;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sellalia.application.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginService extends Service {

    private static final String TAG = LoginService.class.getSimpleName();
    private LoginServiceCallback callback;

    public interface LoginServiceCallback {
        void onLoginResult(Session session);
        void onLoginError(String error);
    }

    public LoginService(Context context, LoginServiceCallback callback) {
        super(context);
        this.callback = callback;
    }

    public void login() {
        executeGET("https://app.example/services/session/token", null, null);
    }

    @Override
    protected void connectionResult(JSONObject result) {
        // The same handler receives the token response, an error text or the session
        try {
            String token = result.getString("X-CSRF-Token");
            login(token);
        } catch (JSONException e) {
            Log.e(TAG, "Error obteniendo token, pruebo a buscar la sesión");
            try {
                // A reply with "text" but no token is treated as a failed login and its text is
                // passed on as the message.
                String text = result.getString("text");
                callback.onLoginError(text);
            } catch (JSONException e2) {
                Log.w(TAG, "no he encontrado error, por lo que busco la sesión");
                Gson gson = new Gson();
                try {
                    // Gson leaves unknown fields unset, so any reply that got this far yields a
                    // Session; only malformed JSON throws.
                    Session session = gson.fromJson(result.toString(), Session.class);
                    callback.onLoginResult(session);
                } catch (JsonParseException e3) {
                    Log.e(TAG, "Error obteniendo sesión, devuelvo el error");
                    callback.onLoginError("Error obteniendo sesión");
                    e3.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void connectionError(String error) {
        // The error detail is neither logged nor passed on, only the fixed message.
        callback.onLoginError("Error de comunicación");
    }

    /**
     * Called only from connectionResult once a token has arrived, so the POST always follows the
     * token GET.
     */
    private void login(String token) {
        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("Content-Type", "application/json"));
        headers.add(new BasicHeader("X-CSRF-Token", token));

        JSONObject params = new JSONObject();
        try {
            // The credentials are read from UserManager when the POST is built, not when login()
            // is called.
            params.put("username", UserManager.getInstance(context).getUsername());
            params.put("password", UserManager.getInstance(context).getPassword());
        } catch (JSONException e) {
            Log.e(TAG, "Error formando JSON de login, devuelvo error");
            callback.onLoginError("Error formando JSON de login, devuelvo error");
            e.printStackTrace();
            return;
        }

        // Its reply comes back to connectionResult, where the Session or error branches handle it.
        executePOST("https://app.example/identidad/user/login", params.toString(), headers);
    }

}
