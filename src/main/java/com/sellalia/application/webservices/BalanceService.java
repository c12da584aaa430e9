/*
 * Fetches the management balance with a GET and turns the reply's "categories", "zones" and
 * "items" arrays into lists of Category, Zone and Balance with Gson. The three lists go to the
 * callback together in one call. A reply lacking any of the three arrays goes to the error
 * callback instead, and connection errors are logged and forwarded unchanged.
 */
package com.sellalia.application.webservices;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.sellalia.application.model.Balance;
import com.sellalia.application.model.Category;
import com.sellalia.application.model.Zone;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceService extends Service {

    private static final String TAG = BalanceService.class.getSimpleName();
    private BalanceServiceCallback callback;

    public interface BalanceServiceCallback {
        void onBalanceResult(List<Category> categories, List<Zone> zones, List<Balance> items);
        void onBalanceError(String error);
    }

    public BalanceService(Context context, BalanceServiceCallback callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * Passes null for both the parameters and the headers, so no extra query data or headers are
     * added.
     */
    public void getBalance() {
        executeGET("https://app.example/api/balance", null, null);
    }

    @Override
    protected void connectionResult(JSONObject result) {
        Gson gson = new Gson();
        // All three arrays are parsed before the callback runs, so a missing "zones" key delivers
        // no lists at all, only the error; an empty array gives an empty list.
        try {
            JSONArray categories = result.getJSONArray("categories");
            // Arrays.asList wraps the Gson array in a fixed-size list, so receivers cannot add or
            // remove entries.
            List<Category> categoryList = Arrays.asList(gson.fromJson(categories.toString(), Category[].class));
            JSONArray zones = result.getJSONArray("zones");
            List<Zone> zoneList = Arrays.asList(gson.fromJson(zones.toString(), Zone[].class));
            JSONArray items = result.getJSONArray("items");
            List<Balance> itemsList = Arrays.asList(gson.fromJson(items.toString(), Balance[].class));
            callback.onBalanceResult(categoryList, zoneList, itemsList);
        } catch (JSONException e) {
            Log.e(TAG, "Error parseando balance de gestión, devuelvo error");
            // The message is fixed; the JSONException detail reaches only the stack trace.
            callback.onBalanceError("Error obteniendo balance de gestión");
            e.printStackTrace();
        }
    }

    @Override
    protected void connectionError(String error) {
        Log.w(TAG, error);
        callback.onBalanceError(error);
    }

}
