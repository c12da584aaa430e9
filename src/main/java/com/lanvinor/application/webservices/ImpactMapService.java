/*
 * Fetches impact-map markers with one GET. It converts the reply's "categories", "zones" and
 * "items" arrays into typed lists for a callback, using the same reply layout as the balance
 * report but with ImpactMarker items. A missing or non-array key is reported as a fixed error
 * message.
 */
package com.lanvinor.application.webservices;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lanvinor.application.model.Category;
import com.lanvinor.application.model.ImpactMarker;
import com.lanvinor.application.model.Zone;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImpactMapService extends Service{

    private static final String TAG = ImpactMapService.class.getSimpleName();

    public interface ImpactMapServiceCallback{

        void onImpactMapResult(List<Category> categories, List<Zone> zones,
                             List<ImpactMarker> impactMarkerList);
        void onImpactMapError(String errorCode);
    }

    private ImpactMapServiceCallback callback;

    public ImpactMapService(Context c, ImpactMapServiceCallback callback){
        super(c);
        this.callback = callback;
    }

    public void getImpactMarkers(){
        String URL = "http://api.example/api/mapa_impacto";

        this.executeGET(URL, null, null);
    }

    @Override
    protected void connectionResult(JSONObject result) {

        Gson g = new Gson();

        // The arrays are read in order, and the first one missing stops the parse, so no partial
        // result reaches the callback.
        try {

            JSONArray categoriesArray = result.getJSONArray("categories");
            Category[] categories = g.fromJson(categoriesArray.toString(), Category[].class);
            List<Category> categoriesList = Arrays.asList(categories);

            JSONArray zonesArray = result.getJSONArray("zones");
            Zone[] zones = g.fromJson(zonesArray.toString(), Zone[].class);
            List<Zone> zonesList = Arrays.asList(zones);

            JSONArray marcadoresArray = result.getJSONArray("items");
            // Gson maps each marker element by field name; JSON fields without a matching field
            // are ignored.
            ImpactMarker[] marcadores = g.fromJson(marcadoresArray.toString(), ImpactMarker[].class);
            List<ImpactMarker> marcadoresList = Arrays.asList(marcadores);

            callback.onImpactMapResult(categoriesList, zonesList, marcadoresList);

        } catch (JSONException e) {
            Log.e(TAG, "Error parseando impact map, devuelvo error");
            callback.onImpactMapError("Error obteniendo marcadores para el mapa");
            e.printStackTrace();
        }
    }

    @Override
    protected void connectionError(String errorCode) {
        // The transport error code is logged and forwarded unchanged.
        Log.w(TAG, errorCode);
        callback.onImpactMapError(errorCode);
    }
}
