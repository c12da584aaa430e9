package com.lanvinor.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.Gson;
import com.lanvinor.application.utils.SecurePreferences;
import com.lanvinor.application.webservices.Session;

public class UserManager {

	/**
	 * Clase única del usuario
	 */
	private static UserManager instance;

	/**
	 * Objeto encargado de obtener las referencias del SharedPreferences
	 */
	private SecurePreferences preferences;

	/**
	 * Contexto necesario para obtener referencias al nuestro
	 */
	private Context context;

	/**
	 * TAG para los logs
	 */
	private static final String TAG = UserManager.class.getSimpleName();

	/**
	 * Constructor
	 */
	private UserManager(Context context) {
		this.context = context;
		this.preferences = new SecurePreferences(this.context);
	}

	/**
	 * Devolución del objeto singleton si intancia, si ñeno con una nueva instancia, de lo contrario con la misma que ya habiamos creado
	 * 
	 * @param context
	 *            contexto de la aplicación
	 * @return Usuario actual de la aplicación
	 */
	public static UserManager getInstance(Context context) {
		if (instance == null) {
			instance = new UserManager(context);
		}
		return instance;
	}

	/**
	 * Indica si es la primera vez que lanzamos la aplicación
	 * 
	 * @return true si es la primera vez que se lanza
	 */
	public boolean isFirstTimeLaunch() {
		return preferences.getBoolean("pref_first_time", true);
	}
	
	/**
	 * Desactiva la primera vez que se lanza
	 */
	public void disableFirstTime() {
		SecurePreferences.Editor editor = preferences.edit();
		editor.putBoolean("pref_first_time", false);
		editor.commit();
	}

	/**
	 * Obtiene el nombre de usuario del usuario logueado, o String vacío si no lo hubiera
	 * 
	 * @return nombre de usuario
	 */
	public String getUsername() {
		return preferences.getString("pref_username", "");
	}

	/**
	 * Guarda el nombre de usuario
	 * 
	 * @param username
	 *            nombre del usuario logueado
	 */
	public void setUsername(String username) {
		SecurePreferences.Editor editor = preferences.edit();
		editor.putString("pref_username", username);
		editor.commit();
	}

	/**
	 * Obtiene la password del usuario logueado, o String vacío si no lo hubiera
	 * 
	 * @return password
	 */
	public String getPassword() {
		return preferences.getString("pref_password", "");
	}

	/**
	 * Guarda la password
	 * 
	 * @param password
	 *            password del usuario logueado
	 */
	public void setPassword(String password) {
		SecurePreferences.Editor editor = preferences.edit();
		editor.putString("pref_password", password);
		editor.commit();
	}

	/**
	 * Obtiene la token del usuario logueado, o String vacío si no lo hubiera
	 * 
	 * @return token del usuario logueado
	 */
	public String getXCsrfToken() {
		return preferences.getString("pref_X-CSRF-Token", "");
	}

	/**
	 * Guarda la token del usuario
	 * 
	 * @param xCsrfToken
	 *            token del usuario
	 */
	public void setXCsrfToken(String xCsrfToken) {
		SecurePreferences.Editor editor = preferences.edit();
		editor.putString("pref_X-CSRF-Token", xCsrfToken);
		editor.commit();
	}

	/**
	 * Obtiene la token de la operación del usuario logueado, o String vacío si no lo hubiera
	 * 
	 * @return token de la operación del usuario logueado
	 */
	public String getOperationToken() {
		return preferences.getString("pref_operation_token", "");
	}

	/**
	 * Guarda la token de la operación del usuario
	 * 
	 * @param operationToken
	 *            token de la operación del usuario
	 */
	public void setOperationToken(String operationToken) {
		SecurePreferences.Editor editor = preferences.edit();
		editor.putString("pref_operation_token", operationToken);
		editor.commit();
	}

	/**
	 * Obtiene la sesión del usuario logueado, o null si no lo hubiera
	 * 
	 * @return sesión del usuario logueado
	 */
	public Session getSession() {
		String session = preferences.getString("pref_session", "");
		return session.isEmpty() ? null : new Gson().fromJson(session, Session.class);
	}

	/**
	 * Guarda la sesión del usuario
	 * 
	 * @param session
	 *            Sesión del usuario
	 */
	public void setSession(Session session) {
		SecurePreferences.Editor editor = preferences.edit();
		editor.putString("pref_session", session == null ? "" : new Gson().toJson(session));
		editor.commit();
	}

	/**
	 * Obtiene el registrationID de GCM almacenado el usuario
	 * 
	 * @return gcm registration id
	 */
	public String getGCMRegId() {
		String registrationId = preferences.getString("registration_id", "");
		if (registrationId.isEmpty()) {
			Log.i(TAG, "El codigo del GCM es vacio...");
			return "";
		}
		// Comprobamos si cambio la version de la aplicación, si es asi hay que volver a registrarse
		int registeredVersion = preferences.getInt("pref_app_version", Integer.MIN_VALUE);
		int currentVersion = getAppVersion();
		if (registeredVersion != currentVersion) {
			Log.i(TAG, "Versión de la aplicación cambiada...");
			return "";
		}
		return registrationId;
	}

	/**
	 * Devuelve el código de la versión de la aplicación actual
	 * 
	 * @return versión de la aplicación
	 */
	public int getAppVersion() {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Guarda el código de la versión de la aplicación actual
	 * 
	 * @param appVersion
	 *            versión de la aplicación
	 */
	public void setAppVersion(int appVersion) {
		SecurePreferences.Editor editor = preferences.edit();
		editor.putInt("pref_app_version", appVersion);
		editor.commit();
	}

	/**
	 * Almacena el GCM Registration id
	 * 
	 * @param registrationId
	 *            gcm registration id
	 */
	public void setGCMRegId(String registrationId) {
		SecurePreferences.Editor editor = preferences.edit();
		editor.putString("registration_id", registrationId);
		editor.commit();
	}
}
