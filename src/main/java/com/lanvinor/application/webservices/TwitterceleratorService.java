/*
 * Fetches the Twittercelerator data through the token-handling GET in Service and turns the JSON
 * reply into model objects for one callback. The "items" array becomes a list and the first
 * element of "info" becomes the info object. Any failure, from the base class or from parsing,
 * reaches the callback as onTwitterceleratorError.
 */
package com.lanvinor.application.webservices;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lanvinor.application.model.Twittercelerator;
import com.lanvinor.application.model.TwitterceleratorInfo;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwitterceleratorService extends Service {

    private static final String TAG = TwitterceleratorService.class.getSimpleName();

    private TwitterceleratorServiceCallback callback;

    public TwitterceleratorService(Context context, TwitterceleratorServiceCallback callback) {
        super(context);
        this.callback = callback;
    }

    public interface TwitterceleratorServiceCallback {
        void onTwitterceleratorResult(TwitterceleratorInfo twitterceleratorInfo, List<Twittercelerator> twittercelerators);
        void onTwitterceleratorError(String error);
    }

    /**
     * Passes no params and no headers, so the base class builds the header list itself and adds
     * only the operation token, fetching a token first if none is stored.
     */
    public void getTwittercelerator() {
        executeGET("https://devserver.example/api/twitter_celerator", null, null);
    }

    @Override
    protected void connectionResult(JSONObject jsonObject) {
        // Parser JSON
        Gson gson = new Gson();
        JSONArray jsonArray;
        try {
            jsonArray = jsonObject.getJSONArray("items");
            // Arrays.asList gives a fixed-size view of the parsed array, so a receiver that adds
            // or removes items gets UnsupportedOperationException.
            List<Twittercelerator> twittercelerators = Arrays.asList(gson.fromJson(jsonArray.toString(), Twittercelerator[].class));

            jsonArray = jsonObject.getJSONArray("info");

            // An empty "info" array is reported as an error even when "items" held entries; extra
            // info elements are ignored.
            if (jsonArray.length() > 0) {
                TwitterceleratorInfo twitterceleratorInfo = gson.fromJson(jsonArray.get(0).toString(), TwitterceleratorInfo.class);
                callback.onTwitterceleratorResult(twitterceleratorInfo, twittercelerators);
            } else {
                callback.onTwitterceleratorError("No hay candidato");
            }

        } catch (JSONException e) {
            // Reached when either key is missing or is not an array, for example when the reply is
            // the one-key object that Service builds from a plain string.
            Log.e(TAG, "Error parseando redes sociales o candidato, devuelvo error");
            callback.onTwitterceleratorError("Error obteniendo candidato");
            e.printStackTrace();
        }
    }

    @Override
    protected void connectionError(String errorResult) {
        Log.w(TAG, errorResult);
        callback.onTwitterceleratorError(errorResult);
    }
}
