/*
 * Fetches the home screen content with a GET and splits the reply with Gson: the arrays "home",
 * "noticias" and "videos" become lists, and the objects "tweets" and "agenda" become one HomeTweet
 * and one HomeSchedule. All five parts go to the callback in one call. A key that is missing or of
 * the wrong JSON kind ends in one fixed error, and connection errors are logged and forwarded
 * unchanged.
 */
package com.sellalia.application.webservices;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.sellalia.application.model.Home;
import com.sellalia.application.model.HomeSchedule;
import com.sellalia.application.model.HomeTweet;
import com.sellalia.application.model.New;
import com.sellalia.application.model.Video;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeService extends Service {

    private static final String TAG = HomeService.class.getSimpleName();
    private HomeServiceCallback callback;

    public interface HomeServiceCallback {
        void onHomeResult(List<Home> homeList, HomeTweet homeTweet, List<New> homeNews, List<Video> homeVideos, HomeSchedule homeSchedule);
        void onHomeError(String error);
    }

    public HomeService(Context context, HomeServiceCallback callback) {
        super(context);
        this.callback = callback;
    }

    public void getHomeContent() {
        executeGET("https://app.example/api/home", null, null);
    }

    @Override
    protected void connectionResult(JSONObject object) {
        Gson gson = new Gson();
        try {
            // All five parts are parsed before the callback, so one bad key means none of them is
            // delivered.
            JSONArray home = object.getJSONArray("home");
            List<Home> homeList = Arrays.asList(gson.fromJson(home.toString(), Home[].class));
            JSONArray news = object.getJSONArray("noticias");
            List<New> homeNews = Arrays.asList(gson.fromJson(news.toString(), New[].class));
            JSONArray videos = object.getJSONArray("videos");
            List<Video> homeVideos = Arrays.asList(gson.fromJson(videos.toString(), Video[].class));
            // getJSONObject throws if "tweets" is missing or is an array, unlike the three list
            // keys, which must be arrays.
            JSONObject tweets = object.getJSONObject("tweets");
            HomeTweet homeTweet = gson.fromJson(tweets.toString(), HomeTweet.class);
            JSONObject agenda = object.getJSONObject("agenda");
            HomeSchedule homeSchedule = gson.fromJson(agenda.toString(), HomeSchedule.class);
            // The argument order (home, tweet, news, videos, schedule) differs from the order the
            // parts are parsed in.
            callback.onHomeResult(homeList, homeTweet, homeNews, homeVideos, homeSchedule);
        } catch (JSONException e) {
            Log.e(TAG, "Error parseando datos del home, devuelvo error");
            // The JSONException detail reaches only the stack trace.
            callback.onHomeError("Error obteniendo datos del home");
            e.printStackTrace();
        }
    }

    @Override
    protected void connectionError(String error) {
        Log.w(TAG, error);
        callback.onHomeError(error);
    }

}
