/*
 * Fetches the legal terms with a GET and reads "title" and "description" from the first object of
 * the reply's "items" array. A missing key or an empty array ends in one fixed error message, and
 * connection errors are logged and forwarded unchanged.
 */
package com.sellalia.application.webservices;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConditionsService extends Service {

    private static final String TAG = ConditionsService.class.getSimpleName();
    private ConditionsServiceCallback callback;

    public interface ConditionsServiceCallback {
        void onConditionsResult(String title, String description);
        void onConditionsServiceError(String error);
    }

    public ConditionsService(Context context, ConditionsServiceCallback callback) {
        super(context);
        this.callback = callback;
    }

    public void getConditions() {
        executeGET("https://app.example/api/legal", null, null);
    }

    @Override
    protected void connectionResult(JSONObject result) {
        try {
            JSONArray array = result.getJSONArray("items");
            // getJSONObject(0) throws JSONException on an empty array, so an empty "items" reaches
            // the same error as a missing key; entries after the first are ignored.
            JSONObject conditions = array.getJSONObject(0);
            String description = conditions.getString("description");
            String title = conditions.getString("title");
            // The callback takes the title first, the reverse of the order the fields are read in.
            callback.onConditionsResult(title, description);
        } catch (JSONException e) {
            // Logged only at debug level and without the stack trace, so the parse detail is lost.
            Log.d(TAG, "Error obteniendo las condiciones, devuelvo error");
            callback.onConditionsServiceError("No se han podido obtener los términos y condiciones");
        }
    }

    @Override
    protected void connectionError(String error) {
        Log.w(TAG, error);
        callback.onConditionsServiceError(error);
    }

}
