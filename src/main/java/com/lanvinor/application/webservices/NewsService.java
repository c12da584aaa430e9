package com.lanvinor.application.webservices;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lanvinor.application.model.New;
import com.lanvinor.application.model.Schedule;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsService extends Service{

    private static final String TAG = NewsService.class.getSimpleName();

    private NewsServiceCallback callback;

    public NewsService(Context context, NewsServiceCallback callback){
        super(context);

        this.callback = callback;
    }

    /**
     * Obtiene todas las noticias
     */
    public void getNews(){

        String url = "http://api.example/api/noticias";

        executeGET(url, null, null);
    }

    /**
     * Obtiene las agendas de la url indicada
     * @param url La url con las agendas
     */
    public void getSchedule(String url){
        executeGET(url, null, null);
    }

    @Override
    protected void connectionResult(JSONObject jsonObj) {

        // Obtengo las noticias
        Gson gson = new Gson();

        try{
            JSONArray json = jsonObj.getJSONArray("items");

            List<New> news = Arrays.asList(gson.fromJson(json.toString(), New[].class));

            callback.onNewsResult(news);

        }catch(JSONException e){
            Log.e(TAG, "Error parseando noticias, pruebo a buscar agendas");
        }

        // Obtengo las agendas
        try{
            JSONArray json = jsonObj.getJSONArray("items");

            List<Schedule> schedules = Arrays.asList(gson.fromJson(json.toString(), Schedule[].class));

            callback.onScheduleResult(schedules);

        }catch(JSONException e){
            Log.e(TAG, "Error parseando agendas, devuelvo error");
            callback.onCandidateError("Error obteniendo noticias y/o agendas");
            e.printStackTrace();
        }
    }

    @Override
    protected void connectionError(String error) {
        Log.w(TAG, error);
        callback.onCandidateError(error);
    }

    public interface NewsServiceCallback{

        abstract void onNewsResult(List<New> news);
        abstract void onScheduleResult(List<Schedule> schedules);
        abstract void onCandidateError(String error);
    }
}
