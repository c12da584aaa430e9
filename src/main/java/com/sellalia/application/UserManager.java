/*
 * Keeps the user's settings and credentials in SecurePreferences behind one shared instance:
 * first-launch flag, username and password, CSRF and operation tokens, the login session, and the
 * push registration id with the app version it was saved for. Each setter opens an editor, puts
 * one value and commits, so every call is a separate write. Unset strings read as empty, and the
 * session is stored as Gson JSON and read back as null when empty.
 */
package com.sellalia.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.Gson;
import com.sellalia.application.utils.SecurePreferences;
import com.sellalia.application.webservices.Session;

/**
 * Clase encargada de gestionar todas las operaciones de usuario.
 */
public class UserManager {

    private static final String TAG = UserManager.class.getSimpleName();

    /**
     * Created on the first getInstance call and kept for the life of the process together with
     * that call's context; contexts passed later are ignored.
     */
    private static UserManager instance;

    private Context context;
    private SecurePreferences preferences;

    private UserManager(Context context) {
        this.context = context;
        preferences = new SecurePreferences(this.context);
    }

    public static UserManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserManager(context);
        }
        return instance;
    }

    public boolean isFirstTimeLaunch() {
        // Reads true until disableFirstTime has stored false.
        return preferences.getBoolean(PoliticaApplication.PREF_FIRST_TIME, true);
    }

    public void disableFirstTime() {
        SecurePreferences.Editor editor = preferences.edit();

        editor.putBoolean(PoliticaApplication.PREF_FIRST_TIME, false);
        editor.commit();
    }

    public String getUsername() {
        // Every string getter here returns an empty string for a missing key, so callers test
        // isEmpty rather than null.
        return preferences.getString(PoliticaApplication.PREF_USERNAME, "");
    }

    public void setUsername(String username) {
        SecurePreferences.Editor editor = preferences.edit();

        editor.putString(PoliticaApplication.PREF_USERNAME, username);
        editor.commit();
    }

    public String getPassword() {
        return preferences.getString(PoliticaApplication.PREF_PASSWROD, "");
    }

    public void setPassword(String password) {
        SecurePreferences.Editor editor = preferences.edit();

        editor.putString(PoliticaApplication.PREF_PASSWROD, password);
        editor.commit();
    }

    public String getXCsrfToken() {
        return preferences.getString(PoliticaApplication.PREF_X_CSRF_TOKEN, "");
    }

    public void setXCsrfToken(String xCsrfToken) {
        SecurePreferences.Editor editor = preferences.edit();

        editor.putString(PoliticaApplication.PREF_X_CSRF_TOKEN, xCsrfToken);
        editor.commit();
    }

    public String getOperationToken() {
        return preferences.getString(PoliticaApplication.PREF_OPERATION_TOKEN, "");
    }

    public void setOperationToken(String operationToken) {
        SecurePreferences.Editor editor = preferences.edit();

        editor.putString(PoliticaApplication.PREF_OPERATION_TOKEN, operationToken);
        editor.commit();
    }

    public Session getSession() {
        String jsonSession = preferences.getString(PoliticaApplication.PREF_SESSION, "");

        Session session;
        // setSession(null) stores an empty string, so this branch returns null again; any other
        // stored text goes through Gson.
        if (jsonSession.isEmpty()) {
            session = null;
        } else {
            Gson gson = new Gson();

            session = gson.fromJson(jsonSession, Session.class);
        }
        return session;
    }

    public void setSession(Session session) {
        SecurePreferences.Editor editor = preferences.edit();

        // Starting empty lets a null session clear the stored value instead of saving JSON for it.
        String jsonSession = "";

        if (session != null) {
            Gson gson = new Gson();
            jsonSession = gson.toJson(session);
        }

        editor.putString(PoliticaApplication.PREF_SESSION, jsonSession);
        editor.commit();
    }

    /**
     * Obtiene el id de registro para el GCM si ya se obtuvo.
     *
     * @return Id de registro.
     */
    public String getGCMRegId() {
        final String registrationId = preferences.getString(PoliticaApplication.PREF_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "El codigo del GCM es vacio...");
            return "";
        }

        // comprobamos la versión de la app
        final int registeredVersion = preferences.getInt(PoliticaApplication.PREF_PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        final int currentVersion = getAppVersion();
        // Example: id saved with version 1 while the app now reports versionCode 2, so an empty
        // string comes back; the stored id stays in preferences but is not handed out until both
        // values are stored again.
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "Versión de la aplicación cambiada...");
            return "";
        }

        return registrationId;
    }

    public int getAppVersion() {
        try {
            // Looks up this app's own package, so the returned versionCode is that of the
            // installed build; a failed lookup is rethrown unchecked and reaches the caller.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public void setAppVersion(int versionCode) {
        SecurePreferences.Editor editor = preferences.edit();

        editor.putInt(PoliticaApplication.PREF_PROPERTY_APP_VERSION, versionCode);
        editor.commit();
    }

    /**
     * Stored separately from setAppVersion; getGCMRegId returns this id only after the version
     * saved beside it equals the current versionCode.
     */
    public void setGCMRegId(String registrationId) {
        SecurePreferences.Editor editor = preferences.edit();

        editor.putString(PoliticaApplication.PREF_REG_ID, registrationId);
        editor.commit();
    }
}
