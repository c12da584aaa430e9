package com.sellalia.application.webservices;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.sellalia.application.model.New;
import com.sellalia.application.model.Schedule;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsService extends Service {

    private static final String TAG = NewsService.class.getSimpleName();
    private NewsServiceCallback callback;
    // Set by the request made: news and schedule replies look alike, so the reply is read as what was asked
    private boolean scheduleRequested;

    public NewsService(Context context, NewsServiceCallback callback){
        super(context);
        this.callback = callback;
    }

    /**
     * Obtiene las noticias del servidor
     */
    public void getNews(){
        String urlNews = "https://app.partido.example/api/noticias";
        scheduleRequested = false;
        executeGET(urlNews, null, null);
    }

    /**
     * Obtiene la agenda a partir de una url
     * @param url URL de la agenda
     */
    public void getSchedule(String url){
        scheduleRequested = true;
        executeGET(url, null, null);
    }


    /**
     * Only the list that was asked for is parsed, so a reply reaches one callback. Only
     * JSONException is caught, so a Gson parse failure is not handled here and leaves this method.
     */
    @Override
    protected void connectionResult(JSONObject jsonObject) {
        Gson gson = new Gson();
        if(!scheduleRequested) {
            try {
                JSONArray items = jsonObject.getJSONArray("items");
                List<New> news = Arrays.asList(gson.fromJson(items.toString(), New[].class));
                callback.onNewsResult(news);
            } catch (JSONException e) {
                Log.e(TAG, "Error parseando noticias, devuelvo error");
                callback.onNewsError("Error obteniendo noticias y/o agendas");
            }
        }

        if(scheduleRequested) {
            try {
                JSONArray items = jsonObject.getJSONArray("items");
                List<Schedule> schedule = Arrays.asList(gson.fromJson(items.toString(), Schedule[].class));
                callback.onScheduleResult(schedule);
            } catch (JSONException e) {
                Log.e(TAG, "Error parseando agendas, devuelvo error");
                callback.onNewsError("Error obteniendo noticias y/o agendas");
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void connectionError(String reason) {
        Log.w(TAG, reason);
        callback.onNewsError(reason);
    }

    /**
     * Interfaz para el callback de esta clase
     */
    public interface NewsServiceCallback{
        void onNewsResult(List<New> news);
        void onScheduleResult(List<Schedule> schedules);
        void onNewsError(String reason);
    }

}
