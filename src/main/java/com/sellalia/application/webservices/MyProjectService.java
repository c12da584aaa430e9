/*
 * Fetches four kinds of list (team, social networks of one type, areas, and the tenders of one
 * area) and hands each to the matching callback method. Each getter records its kind in request
 * and then issues a GET through executeGET. The base class replies through connectionResult or
 * connectionError. connectionResult turns the reply's "items" array into model objects with Gson.
 * The request field is shared by all four getters, so a second call made before the first reply
 * arrives overwrites it, and the first reply is then read as the second kind.
 */
package com.sellalia.application.webservices;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.sellalia.application.model.Area;
import com.sellalia.application.model.Politician;
import com.sellalia.application.model.Social;
import com.sellalia.application.model.Tender;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves four GET endpoints through one connectionResult. The reply carries nothing that says
 * which request it answers, so the service keeps the request it made.
 */
public class MyProjectService extends Service{

    private static final String TAG = MyProjectService.class.getSimpleName();
    /**
     * Receives every result and error. It is used without a null check, so it must be non-null.
     */
    private MyProjectServiceCallback callback;

    // The request made, so that its reply is read only as what was asked
    private static final int REQUEST_TEAM = 1;
    private static final int REQUEST_RRSS = 2;
    private static final int REQUEST_AREAS = 3;
    private static final int REQUEST_TENDERS = 4;
    /**
     * Starts at 0, which matches no constant, so a reply arriving before any getter has run fires
     * no callback at all.
     */
    private int request;


    public MyProjectService(Context context, MyProjectServiceCallback callback){
        super(context);
        this.callback = callback;
    }

    public void getTeam(){
        String url = "https://app.partido.example/api/equipo";
        // Set before the call, so the reply is read as a team list whenever it arrives.
        request = REQUEST_TEAM;
        executeGET(url, null, null);
    }

    public void getRRSS(int type){
        // The type goes in as a decimal path segment; for example, type 3 ends the path in
        // "/rrss/3".
        String url = "https://app.partido.example/api/equipo/rrss/" + type;
        request = REQUEST_RRSS;
        executeGET(url, null, null);
    }

    public void getAreas(){
        String url = "https://app.partido.example/api/mi_proyecto";
        request = REQUEST_AREAS;
        executeGET(url, null, null);
    }

    public void getTenders(int areaId){
        // For example, areaId 12 requests ".../mi_proyecto/12".
        String url = "https://app.partido.example/api/mi_proyecto/" + areaId;
        request = REQUEST_TENDERS;
        executeGET(url, null, null);
    }

    /**
     * The "items" array is parsed only as the model of the request made, so only its callback
     * fires. Gson ignores unknown fields, so the array would pass as any of the four types.
     */
    @Override
    protected void connectionResult(JSONObject jsonObject) {

        Gson gson = new Gson();

        if (request == REQUEST_TEAM) {
            try {
                // A missing or non-array "items" throws here and ends in onMyProjectError. The
                // callback call sits inside the same try, so an exception it throws is also
                // reported as a parse error.
                JSONArray items = jsonObject.getJSONArray("items");
                // An empty "items" array gives an empty list and still reaches onTeamResult.
                // Arrays.asList returns a fixed-size list, so add and remove on it throw
                // UnsupportedOperationException.
                List<Politician> team = Arrays.asList(gson.fromJson(items.toString(), Politician[].class));
                callback.onTeamResult(team);
            } catch (Exception e){
                Log.e(TAG, "Error parseando los politicos, devuelvo error");
                callback.onMyProjectError("Error parseando JSON");
            }
        }

        if (request == REQUEST_RRSS) {
            try {
                JSONArray items = jsonObject.getJSONArray("items");
                List<Social> socials = Arrays.asList(gson.fromJson(items.toString(), Social[].class));
                callback.onSocialResult(socials);
            } catch (Exception e){
                Log.e(TAG, "Error parseando las redes sociales, devuelvo error");
                callback.onMyProjectError("Error parseando JSON");
            }
        }

        if (request == REQUEST_AREAS) {
            try {
                JSONArray items = jsonObject.getJSONArray("items");
                List<Area> areas = Arrays.asList(gson.fromJson(items.toString(), Area[].class));
                callback.onAreasResult(areas);
            } catch (Exception e){
                Log.e(TAG, "Error parseando las áreas, devuelvo error");
                callback.onMyProjectError("Error parseando JSON");
            }
        }

        if (request == REQUEST_TENDERS) {
            try {
                JSONArray items = jsonObject.getJSONArray("items");
                List<Tender> tenders = Arrays.asList(gson.fromJson(items.toString(), Tender[].class));
                callback.onTenderResult(tenders);
            } catch (Exception e){
                Log.e(TAG, "Error parseando las propuestas, devuelvo error");
                // Only the tender branch prints the stack trace.
                e.printStackTrace();
                callback.onMyProjectError("Error parseando JSON");
            }
        }
    }

    @Override
    protected void connectionError(String reason) {
        Log.w(TAG, reason);
        callback.onMyProjectError(reason);
    }

    public interface MyProjectServiceCallback{
        void onTeamResult(List<Politician> team);
        void onSocialResult(List<Social> networks);
        void onAreasResult(List<Area> areas);
        void onTenderResult(List<Tender> tenders);
        void onMyProjectError(String reason);
    }
}
