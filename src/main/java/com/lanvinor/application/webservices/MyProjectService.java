/*
 * Fetches four kinds of list from the remote API (team members, one member's social networks,
 * areas and one area's proposals) and hands each to a MyProjectServiceCallback. Each get method
 * records which kind it asked for in the request field and then calls the inherited executeGET.
 * When connectionResult later runs, it reads that field to pick the model class that the reply's
 * items array is parsed into. Because request is a single shared field, a new get issued before
 * the previous reply is handled changes how that earlier reply is parsed, so calls should not
 * overlap.
 */
package com.lanvinor.application.webservices;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lanvinor.application.model.Area;
import com.lanvinor.application.model.Politician;
import com.lanvinor.application.model.Social;
import com.lanvinor.application.model.Tender;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyProjectService extends Service{

    private static final String TAG = MyProjectService.class.getSimpleName();

    /**
     * Receiver for every result and error, set once in the constructor and used without a null
     * check, so it must be non-null.
     */
    private MyProjectServiceCallback callback;

    // La petición hecha, para tratar la respuesta solo como lo pedido
    private static final int REQUEST_TEAM = 1;
    private static final int REQUEST_RRSS = 2;
    private static final int REQUEST_AREAS = 3;
    private static final int REQUEST_TENDERS = 4;
    /**
     * Holds one of the REQUEST_ constants from the most recent get call; it starts at 0, which
     * matches no branch in connectionResult, so a reply handled before any get reaches no
     * callback.
     */
    private int request;

    public MyProjectService(Context context, MyProjectServiceCallback callback){
        super(context);

        this.callback = callback;
    }

    /**
     * Obtiene todos los políticos que componen el equipo
     */
    public void getTeam() {

        String url = "http://api.example/api/equipo";

        request = REQUEST_TEAM;
        executeGET(url, null, null);
    }

    /**
     * Obtiene las redes sociales de un polítcio
     * @param id El id del polítcio
     */
    public void getRRSS(int id) {

        // The id is appended as the last path segment as is, so a negative id such as -1 is sent
        // unchanged.
        String url = "http://api.example/api/equipo/rrss/" + id;

        request = REQUEST_RRSS;
        executeGET(url, null, null);
    }

    /**
     * Obtiene las áreas
     */
    public void getAreas() {

        String url = "http://api.example/api/mi_proyecto";

        request = REQUEST_AREAS;
        executeGET(url, null, null);
    }

    /**
     * Obtiene las propuestas de un área
     * @param id del área
     */
    public void getTenders(int id) {

        String url = "http://api.example/api/mi_proyecto/" + id;

        request = REQUEST_TENDERS;
        executeGET(url, null, null);
    }

    /**
     * At most one branch runs, chosen by request. Each one reads the items array, turns it back
     * into a string, lets Gson map it to an array of the chosen model and wraps that array as a
     * fixed-size list.
     */
    @Override
    protected void connectionResult(JSONObject jsonObj) {

        // Solo se parsea lo pedido: Gson ignora los campos desconocidos, así que los items
        // pasarían por cualquiera de los cuatro tipos
        Gson gson = new Gson();

        // Políticos
        if(request == REQUEST_TEAM){
            try{
                // A reply without an items key, or with items that is not an array, throws here
                // and ends in onMyProjectError instead of onTeamResult.
                JSONArray json = jsonObj.getJSONArray("items");

                // An empty items array yields an empty list, and the callback is still called with
                // it.
                List<Politician> politicians = Arrays.asList(gson.fromJson(json.toString(), Politician[].class));

                callback.onTeamResult(politicians);
            }catch(Exception ex){
                Log.e(TAG, "Error parseando los politicos, devuelvo error");
                // Any exception is reported with the same generic message and the cause is only
                // logged. This includes one thrown by onTeamResult itself, since that call sits
                // inside the try.
                callback.onMyProjectError("Error parseando JSON");
            }
        }

        // Redes sociales
        if(request == REQUEST_RRSS){
            try{
                JSONArray json = jsonObj.getJSONArray("items");

                List<Social> socials = Arrays.asList(gson.fromJson(json.toString(), Social[].class));

                callback.onSocialResult(socials);
            }catch(Exception ex){
                Log.e(TAG, "Error parseando las redes sociales, devuelvo error");
                callback.onMyProjectError("Error parseando JSON");
            }
        }

        // Áreas
        if(request == REQUEST_AREAS){
            try{
                JSONArray json = jsonObj.getJSONArray("items");

                List<Area> areas = Arrays.asList(gson.fromJson(json.toString(), Area[].class));

                callback.onAreasResult(areas);
            }catch(Exception ex){
                Log.e(TAG, "Error parseando las áreas, devuelvo error");
                callback.onMyProjectError("Error parseando JSON");
            }
        }

        // Propuestas
        if(request == REQUEST_TENDERS){
            try{
                JSONArray json = jsonObj.getJSONArray("items");

                List<Tender> tenders = Arrays.asList(gson.fromJson(json.toString(), Tender[].class));

                callback.onTenderResult(tenders);
            }catch(Exception ex){
                Log.e(TAG, "Error parseando las propuestas, devuelvo error");
                ex.printStackTrace();
                callback.onMyProjectError("Error parseando JSON");
            }
        }
    }

    /**
     * Transport failures are logged as a warning and their text is forwarded unchanged, whatever
     * request was pending.
     */
    @Override
    protected void connectionError(String error) {
        Log.w(TAG, error);
        callback.onMyProjectError(error);
    }

    /**
     * At most one of these methods is invoked per reply, and which one depends on the request
     * field at the moment the reply is handled.
     */
    public interface MyProjectServiceCallback{
        abstract void onTeamResult(List<Politician> team);
        abstract void onAreasResult(List<Area> areas);
        abstract void onSocialResult(List<Social> socials);
        abstract void onTenderResult(List<Tender> tenders);
        abstract void onMyProjectError(String error);
    }
}
