/*
 * Loads the candidate profile with one GET and merges two parts of the reply. The "rrss" array
 * becomes a list of Social entries, which is attached to the Politician built from the first
 * element of "info". The result is delivered through one callback, and an empty "info" array or a
 * JSON error is reported as an error text.
 */
package com.lanvinor.application.webservices;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lanvinor.application.model.Politician;
import com.lanvinor.application.model.Social;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CandidateService extends Service{

    private static final String TAG = CandidateService.class.getSimpleName();

    private CandidateServiceCallback callback;

    public CandidateService(Context c, CandidateServiceCallback callback){
        super(c);
        this.callback = callback;
    }

    public interface CandidateServiceCallback{

        void onCandidateResult(Politician candidate);

        void onCandidateError(String errorCode);
    }


    public void getCandidate(){
        String URL = "http://api.example/api/candidato";

        this.executeGET(URL, null, null);
    }

    @Override
    protected void connectionResult(JSONObject result) {
        Gson g = new Gson();

        try {
            // "rrss" is read before "info", so a reply without "rrss" fails as a whole even when
            // "info" is present.
            JSONArray socialArray = result.getJSONArray("rrss");
            Social[] socials = g.fromJson(socialArray.toString(), Social[].class);
            List<Social> socialList = Arrays.asList(socials);

            JSONArray infoArray = result.getJSONArray("info");
            // Only the first info element is used and any further elements are ignored. An empty
            // array is reported as an error rather than as a null candidate.
            if(infoArray.length()>0){
                Politician candidate = g.fromJson(infoArray.get(0).toString(), Politician.class);
                // The socials are set before the callback, so the receiver always gets the
                // complete object.
                candidate.setSocials(socialList);

                callback.onCandidateResult(candidate);
            }else{
                callback.onCandidateError("No hay candidato");
            }

        } catch (JSONException e) {
            Log.e(TAG, "Error parseando redes sociales o candidato, devuelvo error");
            callback.onCandidateError("Error obteniendo candidato");
            e.printStackTrace();
        }
    }

    @Override
    protected void connectionError(String errorCode) {
        Log.w(TAG, errorCode);
        callback.onCandidateError(errorCode);
    }
}
