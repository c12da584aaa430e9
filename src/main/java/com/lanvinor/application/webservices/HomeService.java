/*
 * Loads home-screen content with one GET. It turns the reply into three lists (carousel entries,
 * news and videos) and two single objects (tweets and schedule), delivered together to one
 * callback. connectionResult needs "home", "noticias" and "videos" as arrays and "tweets" and
 * "agenda" as objects; otherwise it reports an error instead.
 */
package com.lanvinor.application.webservices;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lanvinor.application.model.Home;
import com.lanvinor.application.model.HomeSchedule;
import com.lanvinor.application.model.HomeTweet;
import com.lanvinor.application.model.New;
import com.lanvinor.application.model.Video;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeService extends Service{

    private static final String TAG = HomeService.class.getSimpleName();

    public interface HomeServiceCallback{

        /**
         * The argument order differs from the parse order: the tweets object is passed second but
         * parsed fourth.
         */
        void onHomeResult(List<Home> carrusel, HomeTweet homeTweet, List<New> news,
                          List<Video> homeVideos, HomeSchedule homeSchedule);
        void onHomeError(String errorCode);
    }

    private HomeServiceCallback callback;

    public HomeService(Context c, HomeServiceCallback callback){
        super(c);
        this.callback = callback;
    }

    public void getHomeContent(){
        String URL = "http://api.example/api/home";

        this.executeGET(URL, null, null);
    }

    @Override
    protected void connectionResult(JSONObject result) {

        Gson g = new Gson();

        // The keys are read in a fixed order, and the first failing key stops the parse. Nothing
        // is delivered partially.
        try {

            JSONArray carruselArray = result.getJSONArray("home");
            Home[] homes = g.fromJson(carruselArray.toString(), Home[].class);
            List<Home> homeList = Arrays.asList(homes);

            JSONArray newsArray = result.getJSONArray("noticias");
            New[] news = g.fromJson(newsArray.toString(), New[].class);
            List<New> newList = Arrays.asList(news);

            JSONArray homeVideos = result.getJSONArray("videos");
            Video[] videos = g.fromJson(homeVideos.toString(), Video[].class);
            List<Video> videosList = Arrays.asList(videos);

            // getJSONObject throws when "tweets" is an array or null, so the reply must carry an
            // object here. The same holds for "agenda".
            JSONObject tweetsObject = result.getJSONObject("tweets");
            HomeTweet tweets = g.fromJson(tweetsObject.toString(), HomeTweet.class);

            JSONObject scheduleObject = result.getJSONObject("agenda");
            HomeSchedule schedule = g.fromJson(scheduleObject.toString(), HomeSchedule.class);

            callback.onHomeResult(homeList, tweets, newList, videosList, schedule);

        } catch (JSONException e) {
            Log.e(TAG, "Error parseando datos del home, devuelvo error");
            callback.onHomeError("Error obteniendo datos del home");
            e.printStackTrace();
        }
    }

    @Override
    protected void connectionError(String errorCode) {
        // The transport error code is passed to the receiver unchanged.
        Log.w(TAG, errorCode);
        callback.onHomeError(errorCode);
    }
}
