/*
 * Fetches a balance report with one GET and turns its JSON reply into three typed lists for a
 * single callback. getBalance starts the request, and the overridden connectionResult and
 * connectionError hooks of the base Service turn the outcome into a callback call. Each array is
 * parsed by Gson from its JSON text, so the fields of the model classes decide which values are
 * kept.
 */
package com.lanvinor.application.webservices;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lanvinor.application.model.Balance;
import com.lanvinor.application.model.Category;
import com.lanvinor.application.model.Zone;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceService extends Service{

    private static final String TAG = BalanceService.class.getSimpleName();

    /**
     * Receives the outcome: the categories, zones and balance items on success, or an error text
     * from the transport or from parsing.
     */
    public interface BalanceServiceCallback{

        void onBalanceResult(List<Category> categories, List<Zone> zones,
                             List<Balance> balanceList);
        void onBalanceError(String errorCode);
    }

    private BalanceServiceCallback callback;

    public BalanceService(Context c, BalanceServiceCallback callback){
        super(c);
        this.callback = callback;
    }

    public void getBalance(){
        String URL = "http://api.example/api/balance";

        this.executeGET(URL, null, null);
    }

    @Override
    protected void connectionResult(JSONObject result) {

        Gson g = new Gson();

        try {

            JSONArray categoriesArray = result.getJSONArray("categories");
            Category[] categories = g.fromJson(categoriesArray.toString(), Category[].class);
            List<Category> categoriesList = Arrays.asList(categories);

            JSONArray zonesArray = result.getJSONArray("zones");
            Zone[] zones = g.fromJson(zonesArray.toString(), Zone[].class);
            List<Zone> zonesList = Arrays.asList(zones);

            JSONArray estadisticasArray = result.getJSONArray("items");
            Balance[] estadisticas = g.fromJson(estadisticasArray.toString(), Balance[].class);
            List<Balance> estadisticasList = Arrays.asList(estadisticas);

            callback.onBalanceResult(categoriesList, zonesList, estadisticasList);

        } catch (JSONException e) {
            Log.e(TAG, "Error parseando balance de gestión, devuelvo error");
            callback.onBalanceError("Error obteniendo balance de gestión");
            e.printStackTrace();
        }
    }

    @Override
    protected void connectionError(String errorCode) {
        // The transport error code is logged and then passed to the receiver unchanged.
        Log.w(TAG, errorCode);
        callback.onBalanceError(errorCode);
    }
}
