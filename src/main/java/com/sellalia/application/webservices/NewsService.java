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

    public NewsService(Context context, NewsServiceCallback callback){
        super(context);
        this.callback = callback;
    }

    /**
     * Obtiene las noticias del servidor
     */
    public void getNews(){
        String urlNews = "https://app.partido.example/api/noticias";
        executeGET(urlNews, null, null);
    }

    /**
     * Obtiene la agenda a partir de una url
     * @param url URL de la agenda
     */
    public void getSchedule(String url){
        executeGET(url, null, null);
    }


    /**
     * Both parses always run, so a list reply can reach both callbacks. Only JSONException is
     * caught, so a Gson parse failure is not handled here and leaves this method.
     */
    @Override
    protected void connectionResult(JSONObject jsonObject) {
        Gson gson = new Gson();
        try {
            JSONArray items = jsonObject.getJSONArray("items");
            List<New> news = Arrays.asList(gson.fromJson(items.toString(), New[].class));
            callback.onNewsResult(news);
        } catch (JSONException e) {
            Log.e(TAG, "Error parseando noticias, pruebo a buscar agendas");
        }

        try {
            JSONArray items = jsonObject.getJSONArray("items");
            List<Schedule> schedule = Arrays.asList(gson.fromJson(items.toString(), Schedule[].class));
            callback.onScheduleResult(schedule);
        } catch (JSONException e) {
            Log.e(TAG, "Error parseando agendas, devuelvo error");
            callback.onCandidateError("Error obteniendo noticias y/o agendas");
            e.printStackTrace();
        }

    }

    @Override
    protected void connectionError(String reason) {
        Log.w(TAG, reason);
        callback.onCandidateError(reason);
    }

    /**
     * Interfaz para el callback de esta clase
     */
    public interface NewsServiceCallback{
        void onNewsResult(List<New> news);
        void onScheduleResult(List<Schedule> schedules);
        void onCandidateError(String reason);
    }

}
