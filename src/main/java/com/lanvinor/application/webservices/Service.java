package com.lanvinor.application.webservices;

import android.content.Context;
import android.util.Log;

import com.lanvinor.application.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for web calls. It keeps the last request in fields so the request can be sent again after a
 * new operation token or session arrives. The POST callbacks forward to the GET handlers, so both
 * kinds of request follow the same retry rules.
 */
public abstract class Service implements GETPetition.GETPetitionCallback, POSTPetition.POSTPetitionCallback {

    private static final String TAG = Service.class.getSimpleName();

    private static final int TYPE_GET = 1;
    private static final int TYPE_POST = 2;

    protected Context context;

    private String url;
    private int type;

    /**
     * These flags are static, so every Service shares them. While a new token (or session) is
     * fetched, every other service gives up, until the fetch ends, well or not, and sets the flag
     * back to true.
     */
    private static boolean tryAgainToken = true;
    private static boolean tryAgainSession = true;

    // Set when a new token or a new session resends the request, so that it gets no second one
    private boolean replayedToken, replayedSession;

    private List<Header> headers;

    private List<NameValuePair> params;
    private String jsonValues;

    public Service(Context context) {
        this.context = context;
    }

    protected void executeGET(String url, List<NameValuePair> params, List<Header> headers) {
        Log.d(TAG, "execute GET...");

        // Store the request before any network call, because a token or session refresh resends it
        // from these fields.
        this.params = params;
        this.url = url;
        this.headers = headers;
        this.type = TYPE_GET;

        // An empty token starts a token fetch first. That path does not use up tryAgainToken.
        String token = UserManager.getInstance(context).getOperationToken();
        if (token.isEmpty()) {
            Log.d(TAG, "El token está vacio, busco uno nuevo");
            new GetNewToken(context, this).getNewToken();
        } else {
            // añado el nuevo token a las cabeceras
            if (this.headers == null) {
                // A null headers argument gets a new list. A non-null list is the caller's own
                // list, and the "token" header is appended to it in place.
                this.headers = new ArrayList<>();
            }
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

        String token = UserManager.getInstance(context).getOperationToken();
        if (token.isEmpty()) {
            Log.d(TAG, "El token está vacio, busco uno nuevo");
            new GetNewToken(context, this).getNewToken();
        } else {
            // añado el nuevo token a las cabeceras
            if (this.headers == null) {
                this.headers = new ArrayList<>();
            }
            this.headers.add(new BasicHeader("token", token));
            POSTPetition.execute(this, this.jsonValues, this.url, this.headers);
        }
    }

    protected abstract void connectionResult(JSONObject jsonObject);

    protected abstract void connectionError(String errorResult);

    @Override
    public void onGETPetitionCompleted(JSONObject result) {

        try {
            // If "code" is missing, getInt throws JSONException and the response is handled as an
            // ordinary result.
            int code = result.getInt("code");

            // Token expired: refresh once, then resend the stored request. A resent request gets
            // the error.
            if (code == 403) {
                if (tryAgainToken && !replayedToken) {
                    tryAgainToken = false;
                    new GetNewToken(context, this).getNewToken();
                } else {
                    Log.w(TAG, "no vuelvo a intentar obtener mas tokens");
                    connectionError("No hay más intentos de obtener token");
                }
            } else if (code == 803) {
                if (tryAgainSession && !replayedSession) {
                    tryAgainSession = false;
                    new GetNewSession(this).getNewSession();
                } else {
                    Log.w(TAG, "No vuelvo a intentar obtener la sesión");
                    connectionError("No hay más intentos de obtener sesión");
                }
            } else {
                connectionResult(result);
            }
        } catch (JSONException ex) {
            connectionResult(result); // si no es un caso excepcional se llama al resultado
        }
    }

    @Override
    public void onGETPetitionCompleted(String result) {
        JSONObject jsonObject = new JSONObject();

        try {
            // The raw string is wrapped under "X-CSRF-Token" so subclasses always receive a
            // JSONObject.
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
        onGETPetitionCompleted(result);
    }

    @Override
    public void onPOSTPetitionFail(String error) {
        onGETPetitionFail(error);
    }

    /**
     * The private fields url, type, params, jsonValues and headers are not inherited, so inside
     * this class they refer to the enclosing Service's request, which is the request being resent.
     */
    private class GetNewToken extends Service implements GETPetition.GETPetitionCallback {

        private Service pendingService;

        public GetNewToken(Context context, Service pendingService) {
            super(context);
            this.pendingService = pendingService;
        }

        /**
         * Left empty. The token itself is handled in onGETPetitionCompleted(String).
         */
        @Override
        protected void connectionResult(JSONObject jsonObject) {
        }

        @Override
        protected void connectionError(String errorResult) {
        }

        public void getNewToken() {
            // consulto el GCM ID
            String regIdGCM = UserManager.getInstance(context).getGCMRegId();
            GETPetition.execute(this, null, "https://devserver.example/api/token/politica/" + regIdGCM, null);
        }

        @Override
        public void onGETPetitionCompleted(JSONObject result) {
            // A JSON object is no token (e.g. a server error reply): the waiting call gets the error
            onGETPetitionFail("No se ha podido obtener el token");
        }

        @Override
        public void onGETPetitionCompleted(String newToken) {
            super.onGETPetitionCompleted(newToken);
            Log.d(TAG, "Fin obtener token");

            try {
                // Strips two characters from each end. For example, the 7-character `["abc"]`
                // becomes `abc`. A string under four characters throws, and the failure goes to
                // pendingService.
                newToken = newToken.subSequence(2, newToken.length() - 2).toString();
                Log.d(TAG, "Nuevo token recibido");
            } catch (Exception ex) {
                Log.e(TAG, "Error obteniendo token, devuelvo error al cliente de la llamada original");
                tryAgainToken = true;
                pendingService.connectionError("No se ha podido obtener el token");
                return;
            }

            // si se ha podido parsear el token empezamos a lanzar los elementos en cola de nuevo
            tryAgainToken = true;

            if (headers != null) {
                // Only the old "token" header is dropped, so it is not sent next to the new one.
                // The headers the caller supplied stay.
                for (int i = headers.size() - 1; i >= 0; i--) {
                    if (headers.get(i).getName().equals("token")) {
                        headers.remove(i);
                    }
                }
            }

            // Store the token before resending. executeGET reads it, and an empty value would
            // start another token fetch.
            UserManager.getInstance(context).setOperationToken(newToken);
            pendingService.replayedToken = true;
            switch (type) {
                case TYPE_GET:
                    pendingService.executeGET(url, params, headers);
                    break;
                case TYPE_POST:
                    pendingService.executePOST(url, jsonValues, headers);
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

    private class GetNewSession implements LoginService.LoginServiceCallback {

        private Service pendingService;
        private LoginService loginService = new LoginService(context, this);

        public GetNewSession(Service pendingService) {
            this.pendingService = pendingService;
        }

        public void getNewSession() {
            loginService.login();
        }

        @Override
        public void onLoginError(String errorResult) {
            Log.w(TAG, "Ha ocurrido un error obteniendo sesión, devuelvo error");
            tryAgainSession = true;
            pendingService.connectionError("Error iniciando sesión");
        }

        @Override
        public void onLoginResult(Session session) {
            if (session != null) {
                UserManager.getInstance(context).setSession(session);
                pendingService.replayedSession = true;

                // The session headers replace the stored list. executeGET then appends the "token"
                // header.
                headers = new ArrayList<Header>();
                headers.add(new BasicHeader("Content-Type", "application/json"));
                headers.add(new BasicHeader("X-CSRF-Token", session.getToken()));
                headers.add(new BasicHeader("cookie", session.getSessionName() + "=" + session.getSessid()));
                switch (type) {
                    case TYPE_GET:
                        pendingService.executeGET(url, params, headers);
                        break;
                    case TYPE_POST:
                        pendingService.executePOST(url, jsonValues, headers);
                        break;
                }

                // Reset once the resend has been dispatched; the resent request gets no second login.
                tryAgainSession = true;
            } else {
                tryAgainSession = true;
                connectionError("Error iniciando sesión de nuevo.");
            }
        }
    }
}
