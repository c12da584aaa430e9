/*
 * Logs in with a two-step exchange. login() GETs a CSRF token; when a reply carries
 * "X-CSRF-Token", connectionResult calls the private login(token), which POSTs the stored username
 * and password with that token as a header. The reply to the POST comes back through the same
 * connectionResult. A "text" key is taken as the error message, and anything else is parsed by
 * Gson as a Session. The credentials come from UserManager, so they must be stored there before
 * login() is called.
 */
package com.lanvinor.application.webservices;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lanvinor.application.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginService extends Service{

    private static final String TAG = LoginService.class.getSimpleName();

    private LoginServiceCallback callback;

    public LoginService(Context c, LoginServiceCallback callback){
        super(c);
        this.callback = callback;
    }

    public interface LoginServiceCallback{

        void onLoginError(String error);

        void onLoginResult(Session session);
    }

    public void login(){
        String URL = "https://api.example/services/session/token";

        this.executeGET(URL, null, null);
    }

    @Override
    protected void connectionResult(JSONObject result) {
        try {
            // Any reply that carries this key, from either step, starts the login POST.
            String loginToken = result.getString("X-CSRF-Token");
            this.login(loginToken);
        } catch (JSONException e) {
            Log.e(TAG, "Error obteniendo token, pruebo a buscar la sesión");

            try{
                // A reply with no token but with "text" counts as the server's error, and its text
                // is passed on verbatim.
                String textError = result.getString("text");

                callback.onLoginError(textError);
            } catch (JSONException e1) {
                Log.w(TAG, "no he encontrado error, por lo que busco la sesión");

                Gson g = new Gson();

                try{
                    // Gson ignores JSON fields that have no matching field in Session, so any JSON
                    // object parses. Syntax errors raise JsonParseException, which the catch below
                    // handles.
                    Session session = g.fromJson(result.toString(), Session.class);

                    callback.onLoginResult(session);
                }catch (JsonParseException e2){
                    Log.e(TAG, "Error obteniendo sesión, devuelvo el error");
                    callback.onLoginError("Error obteniendo sesión");
                    e2.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void connectionError(String errorCode) {
        // The transport error code is neither logged nor forwarded; the receiver always gets the
        // same fixed message.
        callback.onLoginError("Error de comunicación");
    }

    private void login(String token) {
        //{"username":[NOMBRE_DE_USUARIO],"password":[PASSWORD_DE_USUARIO]} + "X-CSRF-Token":[CSRF_TOKEN]

        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("Content-Type", "application/json"));
        // The header name matches the key the token was read from in the first step.
        headers.add(new BasicHeader("X-CSRF-Token", token));

        JSONObject loginObject = new JSONObject();
        try {
            // Credentials are read from the shared UserManager at send time, so a change stored
            // before the token reply arrives is the one sent.
            loginObject.put("username", UserManager.getInstance(context).getUsername());
            loginObject.put("password", UserManager.getInstance(context).getPassword());
        } catch (JSONException e) {
            Log.e(TAG, "Error formando JSON de login, devuelvo error");
            callback.onLoginError("Error formando JSON de login, devuelvo error");
            e.printStackTrace();
            return;
        }

        String URL = "https://api.example/identidad/user/login";

        // The reply to this POST re-enters connectionResult, which then takes the text or session
        // path.
        this.executePOST(URL, loginObject.toString(), headers);
    }
}
