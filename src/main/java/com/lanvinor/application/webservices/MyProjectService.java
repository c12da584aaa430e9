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

    private MyProjectServiceCallback callback;

    public MyProjectService(Context context, MyProjectServiceCallback callback){
        super(context);

        this.callback = callback;
    }

    /**
     * Obtiene todos los políticos que componen el equipo
     */
    public void getTeam() {

        String url = "http://api.example/api/equipo";

        executeGET(url, null, null);
    }

    /**
     * Obtiene las redes sociales de un polítcio
     * @param id El id del polítcio
     */
    public void getRRSS(int id) {

        String url = "http://api.example/api/equipo/rrss/" + id;

        executeGET(url, null, null);
    }

    /**
     * Obtiene las áreas
     */
    public void getAreas() {

        String url = "http://api.example/api/mi_proyecto";

        executeGET(url, null, null);
    }

    /**
     * Obtiene las propuestas de un área
     * @param id del área
     */
    public void getTenders(int id) {

        String url = "http://api.example/api/mi_proyecto/" + id;

        executeGET(url, null, null);
    }

    @Override
    protected void connectionResult(JSONObject jsonObj) {

        // Primero intento parsear políticos
        Gson gson = new Gson();

        try{
            JSONArray json = jsonObj.getJSONArray("items");

            List<Politician> politicians = Arrays.asList(gson.fromJson(json.toString(), Politician[].class));

            callback.onTeamResult(politicians);
        }catch(Exception ex){
            Log.e(TAG, "Error parseando los politicos, pruebo a obtener las redes sociales");
        }

        // Segundo red sociales
        try{
            JSONArray json = jsonObj.getJSONArray("items");

            List<Social> socials = Arrays.asList(gson.fromJson(json.toString(), Social[].class));

            callback.onSocialResult(socials);
        }catch(Exception ex){
            Log.e(TAG, "Error parseando las redes sociales, pruebo a obtener las areas");
        }

        // Tercero áreas
        try{
            JSONArray json = jsonObj.getJSONArray("items");

            List<Area> areas = Arrays.asList(gson.fromJson(json.toString(), Area[].class));

            callback.onAreasResult(areas);
        }catch(Exception ex){
            Log.e(TAG, "Error parseando las áreas, pruebao a obtener las propuestas");
        }

        // Cuarto propuestas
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

    @Override
    protected void connectionError(String error) {
        Log.w(TAG, error);
        callback.onMyProjectError(error);
    }

    public interface MyProjectServiceCallback{
        abstract void onTeamResult(List<Politician> team);
        abstract void onAreasResult(List<Area> areas);
        abstract void onSocialResult(List<Social> socials);
        abstract void onTenderResult(List<Tender> tenders);
        abstract void onMyProjectError(String error);
    }
}
