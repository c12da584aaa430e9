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

    // Set by the request made: news and schedule replies look alike, so the reply is read as what was asked
    private boolean scheduleRequested;

    public NewsService(Context context, NewsServiceCallback callback){
        super(context);

        this.callback = callback;
    }

    /**
     * Obtiene todas las noticias
     */
    public void getNews(){

        String url = "http://api.example/api/noticias";

        scheduleRequested = false;
        executeGET(url, null, null);
    }

    /**
     * Obtiene las agendas de la url indicada
     * @param url La url con las agendas
     */
    public void getSchedule(String url){
        scheduleRequested = true;
        executeGET(url, null, null);
    }

    @Override
    protected void connectionResult(JSONObject jsonObj) {

        // Solo se parsea lo pedido: las noticias también pasarían por agendas
        Gson gson = new Gson();

        // Obtengo las noticias
        if(!scheduleRequested){
            try{
                JSONArray json = jsonObj.getJSONArray("items");

                List<New> news = Arrays.asList(gson.fromJson(json.toString(), New[].class));

                callback.onNewsResult(news);

            }catch(JSONException e){
                Log.e(TAG, "Error parseando noticias, devuelvo error");
                callback.onNewsError("Error obteniendo noticias y/o agendas");
            }
        }

        // Obtengo las agendas
        if(scheduleRequested){
            try{
                JSONArray json = jsonObj.getJSONArray("items");

                List<Schedule> schedules = Arrays.asList(gson.fromJson(json.toString(), Schedule[].class));

                callback.onScheduleResult(schedules);

            }catch(JSONException e){
                Log.e(TAG, "Error parseando agendas, devuelvo error");
                callback.onNewsError("Error obteniendo noticias y/o agendas");
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void connectionError(String error) {
        Log.w(TAG, error);
        callback.onNewsError(error);
    }

    public interface NewsServiceCallback{

        abstract void onNewsResult(List<New> news);
        abstract void onScheduleResult(List<Schedule> schedules);
        abstract void onNewsError(String error);
    }
}
