/*
 * Fetches the candidate with a GET and builds one Politician from the first entry of the reply's
 * "info" array, then attaches the Social list parsed from the separate "rrss" array before handing
 * it to the callback. An empty "info" array reports "No hay candidato", a missing key reports a
 * generic error, and connection errors are logged and forwarded unchanged.
 */
package com.sellalia.application.webservices;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.sellalia.application.model.Politician;
import com.sellalia.application.model.Social;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CandidateService extends Service {

    private static final String TAG = CandidateService.class.getSimpleName();
    private CandidateServiceCallback callback;

    public interface CandidateServiceCallback {
        void onCandidateResult(Politician candidate);
        void onCandidateError(String message);
    }

    public CandidateService(Context context, CandidateServiceCallback callback) {
        super(context);
        this.callback = callback;
    }

    public void getCandidate() {
        executeGET("https://app.example/api/candidato", null, null);
    }

    @Override
    protected void connectionResult(JSONObject result) {
        Gson gson = new Gson();
        try {
            // "rrss" is read first, so a reply without it fails even when "info" is present.
            JSONArray rrss = result.getJSONArray("rrss");
            List<Social> socialList = Arrays.asList(gson.fromJson(rrss.toString(), Social[].class));
            JSONArray info = result.getJSONArray("info");
            // Only index 0 is used; any further candidates in "info" are ignored.
            if (info.length() > 0) {
                Politician politician = gson.fromJson(info.get(0).toString(), Politician.class);
                // The socials live in a different array of the reply, so they are set on the
                // parsed object here rather than read from the info entry.
                politician.setSocials(socialList);
                callback.onCandidateResult(politician);
            } else {
                callback.onCandidateError("No hay candidato");
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error parseando redes sociales o candidato, devuelvo error");
            callback.onCandidateError("Error obteniendo candidato");
            e.printStackTrace();
        }
    }

    @Override
    protected void connectionError(String error) {
        Log.w(TAG, error);
        callback.onCandidateError(error);
    }
}
