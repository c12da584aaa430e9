/*
 * Fetches the impact map markers with a GET and turns the reply's "categories", "zones" and
 * "items" arrays into lists of Category, Zone and ImpactMarker with Gson. All three lists go to
 * the callback together. Any missing array ends in one fixed error, and connection errors are
 * logged and forwarded unchanged.
 */
package com.sellalia.application.webservices;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.sellalia.application.model.Category;
import com.sellalia.application.model.ImpactMarker;
import com.sellalia.application.model.Zone;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImpactMapService extends Service {

    private static final String TAG = ImpactMapService.class.getSimpleName();
    private ImpactMapServiceCallback callback;

    public interface ImpactMapServiceCallback {
        void onImpactMapResult(List<Category> categories, List<Zone> zones, List<ImpactMarker> items);
        void onImpactMapError(String error);
    }

    public ImpactMapService(Context context, ImpactMapServiceCallback callback) {
        super(context);
        this.callback = callback;
    }

    public void getImpactMarkers() {
        executeGET("https://app.example/api/mapa_impacto", null, null);
    }

    @Override
    protected void connectionResult(JSONObject result) {
        Gson gson = new Gson();
        try {
            // Each array is read in turn, so a missing key stops the parsing and no lists are
            // delivered; an empty array gives an empty list.
            JSONArray categories = result.getJSONArray("categories");
            List<Category> categoryList = Arrays.asList(gson.fromJson(categories.toString(), Category[].class));
            JSONArray zones = result.getJSONArray("zones");
            List<Zone> zoneList = Arrays.asList(gson.fromJson(zones.toString(), Zone[].class));
            JSONArray items = result.getJSONArray("items");
            // Arrays.asList returns a fixed-size list backed by the Gson array.
            List<ImpactMarker> itemsList = Arrays.asList(gson.fromJson(items.toString(), ImpactMarker[].class));
            callback.onImpactMapResult(categoryList, zoneList, itemsList);
        } catch (JSONException e) {
            Log.e(TAG, "Error parseando impact map, devuelvo error");
            // The JSONException detail reaches only the stack trace.
            callback.onImpactMapError("Error obteniendo marcadores para el mapa");
            e.printStackTrace();
        }
    }

    @Override
    protected void connectionError(String error) {
        Log.w(TAG, error);
        callback.onImpactMapError(error);
    }

}
