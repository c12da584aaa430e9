package com.sellalia.application.webservices;

import android.content.Context;
import android.util.Log;

import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for every web call. It stores the pending request so that a missing or rejected token (403)
 * or an expired session (803) can be handled once and the same request replayed. Subclasses only
 * ever receive the final result or error.
 */
public abstract class Service implements GETPetition.GETPetitionCallback, POSTPetition.POSTPetitionCallback {

	private static final String TAG = Service.class.getSimpleName();
	
	// Variable usada para no intentar obtener token indefinidamente
	private static boolean tryAgainToken = true;
	
	// Variable usada para no intentar obtener sesión indefinidamente
	private static boolean tryAgainSession = true;
	
	// Tipo de petición
	private static final int TYPE_GET = 1;
	private static final int TYPE_POST = 2;
	/**
	 * These fields hold one request at a time. Starting another request on the same instance
	 * overwrites what a token or session retry would replay.
	 */
	private int type;
	
	// Parámetros usados a parte de los genéricos de cualquier petición
	private List<NameValuePair> params;
	private String jsonValues;
	private String url;
	private List<Header> headers;
	
	// Set when a new token or a new session replays the request, so that it gets no second one
	private boolean replayedToken, replayedSession;
	
	protected Context context;
	
	public Service(Context context) {
		this.context = context;
	}

	protected void executeGET(String url, List<NameValuePair> params, List<Header> headers) {
		Log.d(TAG, "execute GET...");
		this.params = params;
		this.url = url;
		this.headers = headers;
		this.type = TYPE_GET;
		
		// No tenemos token obtenido, primero lo obtenemos y después la petición
		String token = UserManager.getInstance(context).getOperationToken();
		// An empty token defers the request. GetNewToken fetches a token, stores it and calls
		// executeGET again with the saved arguments.
		if(token.isEmpty()) {
			Log.d(TAG, "El token está vacio, busco uno nuevo");
			new GetNewToken(context, this).getNewToken();
		}
		else {
			if(this.headers == null) {
				this.headers = new ArrayList<Header>();
			}
			// The token header is appended to the caller's own list, not to a copy.
			this.headers.add(new BasicHeader("token", token));
			GETPetition.execute(this, this.params, this.url, this.headers);
		}
	}
	
	protected void executePOST(String url, String jsonValues, List<Header> headers) {
		Log.d(TAG, "execute POST...");
		this.jsonValues = jsonValues;
		this.url = url;
		this.headers = headers;
		this.type = TYPE_POST;
		
		// No tenemos token obtenido, primero lo obtenemos y después la petición
		String token = UserManager.getInstance(context).getOperationToken();
		// Same flow as executeGET, but the request is replayed through executePOST.
		if(token.isEmpty()) {
			Log.d(TAG, "El token está vacio, busco uno nuevo");
			new GetNewToken(context, this).getNewToken();
		}
		else {
			if(this.headers == null) {
				this.headers = new ArrayList<Header>();
			}
			this.headers.add(new BasicHeader("token", token));
			POSTPetition.execute(this, this.jsonValues, this.url, this.headers);
		}
	}
	
	@Override
	public void onGETPetitionCompleted(JSONObject result) {
		// Obtenemos el código de la respuesta
		try {
			// A response without an integer "code" throws here, and the catch below passes it
			// through unchanged.
			int code = result.getInt("code");
			
			// NECESITAMOS TOKEN
			if(code == PoliticaApplication.CODE_TOKEN_EXPIRED) {
				// tryAgainToken is static, so while a refresh runs every other service gets the
				// error, until GetNewToken stores a token or fails and sets the flag back to true.
				// A replayed request gets the error too.
				if(tryAgainToken && !replayedToken) {
					tryAgainToken = false;
					new GetNewToken(context, this).getNewToken();
				}
				else {
					// YA HEMOS INTENTADO OBTENER EL TOKEN OTRA VEZ, DEVOLVEMOS EL ERROR AL CLIENTE
					Log.w(TAG, "no vuelvo a intentar obtener mas tokens");
					connectionError("No hay más intentos de obtener token");
				}
			}
			// NECESITAMOS LOGEARNOS DE NUEVO
			else if(code == PoliticaApplication.CODE_SESSION_EXPIRED) {
				// The same one-shot rule applies, shared by all instances and to a replayed request.
				// The flag is reset once the new login ends, whether a session was stored or not.
				if(tryAgainSession && !replayedSession) {
					tryAgainSession = false;
					new GetNewSession(this).getNewSession();
				}
				else {
					// YA HEMOS INTENTADO OBTENER LA SESIÓN DE NUEVO Y NO FUNCIONA, DEVOLVEMOS ERROR AL CLIENTE
					Log.w(TAG, "No vuelvo a intentar obtener la sesión");
					connectionError("No hay más intentos de obtener sesión");
				}
			}
			else {
				connectionResult(result);
			}
		} 
		// SI NO HAY CODE DEVUELVO TODO
		catch (JSONException e) {
			connectionResult(result);
		}	
	}

	@Override
	public void onGETPetitionCompleted(String result) {
		// A plain-text body is wrapped as {"X-CSRF-Token": body}, so subclasses always receive a
		// JSONObject.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("X-CSRF-Token", result);
		} catch (JSONException e) {
			connectionError("No se ha podido parsear el JSON");
			e.printStackTrace();
			return;
		}
		connectionResult(jsonObject);	
	}
	
	@Override
	public void onGETPetitionFail(String error) {
		connectionError(error);
	}
	
	@Override
	public void onPOSTPetitionCompleted(JSONObject result) {
		// POST responses share the 403/803 retry handling.
		onGETPetitionCompleted(result);
	}
	
	@Override
	public void onPOSTPetitionFail(String error) {
		onGETPetitionFail(error);	
	}
	
	protected abstract void connectionError(String error);
	
	protected abstract void connectionResult(JSONObject result);
	
	/**
	 * url, type, params, jsonValues and headers used in this class are the enclosing Service's
	 * private fields, which hold the request that was waiting for the token.
	 */
	private class GetNewToken extends Service implements GETPetition.GETPetitionCallback {
		
		private Service pendingService;

		public GetNewToken(Context context, Service pendingService) {
			super(context);
			this.pendingService = pendingService;
		}
			
		@Override
		protected void connectionResult(JSONObject result) {}

		@Override
		protected void connectionError(String error) {}
		
		public void getNewToken() {
			String regId = UserManager.getInstance(context).getGCMRegId();
			GETPetition.execute(this, null, "https://app.example/api/token/politica/" + regId, null);
		}
		
		@Override
		public void onGETPetitionCompleted(JSONObject result) {
			// A JSON object is no token (e.g. a server error reply): the waiting call gets the error
			onGETPetitionFail("No se ha podido obtener el token");
		}
		
		@Override
		public void onGETPetitionCompleted(String result) {
			// The parent call passes the wrapped body to this class's empty connectionResult or
			// connectionError, so it has no further effect.
			super.onGETPetitionCompleted(result);
			Log.d(TAG, "Fin obtener token");
			String newToken;
			try {
				// Two characters are dropped at each end, so a 7-character body ["abc"] gives
				// subSequence(2, 5) = abc. A body shorter than 4 characters throws and is reported
				// to the pending service.
				newToken = result.subSequence(2, (result.length()-2)).toString();
				Log.d(TAG, "Nuevo token obtenido");
			}
			// SI HUBO UN ERROR ME QUEDO SIN TOKEN, DEVUELVO ERROR AL CLIENTE
			catch(Exception e) {
				Log.e(TAG, "Error obteniendo token, devuelvo error al cliente de la llamada original");
				tryAgainToken = true;
				pendingService.connectionError("No se ha podido obtener el token");
				return;
			}
			
			// TOKEN CORRECTO, VAMOS A VER CUAL FUE EL SERVICIO QUE NECESITÓ EL TOKEN
			tryAgainToken = true;
			
			// Only the old token header is dropped: the replay keeps the request's own headers
			// and gets the new token header alone.
			if(headers != null) {
				for(int i = headers.size() - 1; i >= 0; i--) {
					if(headers.get(i).getName().equals("token"))
						headers.remove(i);
				}
			}

			// Guardamos el token en user manager
			UserManager.getInstance(context).setOperationToken(newToken);
			pendingService.replayedToken = true;
			
			// Llamamos al servicio correcto
			switch(type) {
				case TYPE_GET:
					pendingService.executeGET(url, params, headers);
					break;
				case TYPE_POST:
					pendingService.executePOST(url, jsonValues, headers);
					break;
				default:
					break;
			}
		}
		
		@Override
		public void onGETPetitionFail(String error) {
			// Sin token no hay petición: el error es del cliente de la llamada original
			tryAgainToken = true;
			pendingService.connectionError(error);
		}
		
	}
	
	/**
	 * Logs in again after an 803 and replays the pending request with session headers.
	 */
	private class GetNewSession implements LoginService.LoginServiceCallback {
		
		private LoginService loginService;
		private Service pendingService;
		
		public GetNewSession(Service pendingService) {
			loginService = new LoginService(context, this);
			this.pendingService = pendingService;
		}
		
		public void getNewSession() {
			loginService.login();
		}

		@Override
		public void onLoginResult(Session session) {
			if (session != null) {
				UserManager.getInstance(context).setSession(session);
		
				// Reintentamos la llamada
				pendingService.replayedSession = true;
				headers = new ArrayList<Header>();
				headers.add(new BasicHeader("Content-Type", "application/json"));
				headers.add(new BasicHeader("X-CSRF-Token", session.getToken()));
				headers.add(new BasicHeader("cookie", session.getSessionName() + "=" + session.getSessid()));
				
				// Llamamos al servicio correcto
				switch(type) {
					case TYPE_GET:
						pendingService.executeGET(url, params, headers);
						break;
					case TYPE_POST:
						pendingService.executePOST(url, jsonValues, headers);
						break;
					default:
						break;
				}
				
				tryAgainSession = true;
			}
			else {
				tryAgainSession = true;
				connectionError("Error iniciando sesión de nuevo.");
			}
		}

		@Override
		public void onLoginError(String error) {
			Log.w(TAG, "Ha ocurrido un error obteniendo sesión, devuelvo error");
			tryAgainSession = true;
			pendingService.connectionError("Error iniciando sesión");
		}
		
	}
}
