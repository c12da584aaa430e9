/*
 * Wraps five campaign endpoints behind one callback: a POST that submits a supporter video, and
 * GETs for videos, downloads, the items of one download, and reasons to vote. Each public method
 * stores which request it starts in the request field, then calls executeGET or executePOST.
 * connectionResult branches on that field to decide how to read the reply. The field holds one
 * value per instance, so the code needs one request in flight at a time: a second call made before
 * the first reply arrives changes how that reply is read. Every list reply is read from an "items"
 * array and parsed by Gson.
 */
package com.lanvinor.application.webservices;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.lanvinor.application.model.Download;
import com.lanvinor.application.model.DownloadItem;
import com.lanvinor.application.model.Reason;
import com.lanvinor.application.model.Video;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElectioneeringService extends Service{

    private static final String TAG = ElectioneeringService.class.getSimpleName();

    private ElectioneeringServiceCallback callback;
    private String uuid;

    // La petición hecha, para tratar la respuesta solo como lo pedido
    private static final int REQUEST_SEND_VIDEO = 1;
    /**
     * The codes only need to be distinct, since connectionResult compares them with ==.
     */
    private static final int REQUEST_VIDEOS = 2;
    private static final int REQUEST_DOWNLOADS = 3;
    private static final int REQUEST_DOWNLOAD_ITEMS = 4;
    private static final int REQUEST_REASONS = 5;
    /**
     * Set by each public method just before its request and kept afterwards. It is 0 until the
     * first call, and 0 matches no branch.
     */
    private int request;

    public ElectioneeringService(Context c, ElectioneeringServiceCallback callback){
        super(c);
        this.callback = callback;

        // Read once, so every sendVideo on this instance sends the same "finger" value.
        uuid = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public interface ElectioneeringServiceCallback{

        void onElectioneeringError(String error);

        void onSendVideoResult(int code, String result);

        void onVideosResult(List<Video> videos);

        void onDownloadsResult(List<Download> downloads);

        void onDownloadItemsResult(List<DownloadItem> downloadsItems);

        void onReasonsResult(List<Reason> reasons);
    }

    /**
     * Parameter and key names differ: phrase is sent as "description" and link as "video". Age is
     * sent as a string.
     */
    public void sendVideo(String name, String link, String age, String facebook, String twitter, String phrase, String imageVideo,
                          String imageProfile){

        JSONObject videoJSONObject = new JSONObject();
        try {
            videoJSONObject.put("finger", uuid);
            videoJSONObject.put("name", name);
            videoJSONObject.put("age", age);

            videoJSONObject.put("facebook", facebook);
            videoJSONObject.put("twitter", twitter);
            videoJSONObject.put("description", phrase);
            videoJSONObject.put("video", link);
            videoJSONObject.put("imageprofile", imageProfile);
            videoJSONObject.put("imagevideo", imageVideo);

        } catch (JSONException e) {
            callback.onElectioneeringError("Error generando JSON");
            e.printStackTrace();
            return;
        }

        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("Content-Type", "application/json"));

        String URL = "https://api.example/api/la_campanna/videos_apoyo";

        // Set before executePOST, so the reply is read as a send result with code and text.
        request = REQUEST_SEND_VIDEO;
        this.executePOST(URL, videoJSONObject.toString(), headers);
    }

    public void getReasons(){

        String URL = "http://api.example/api/la_campanna/razones_votar";

        request = REQUEST_REASONS;
        this.executeGET(URL, null, null);
    }

    public void getDownloads(){

        String URL = "http://api.example/api/la_campanna/descargas/";

        request = REQUEST_DOWNLOADS;
        this.executeGET(URL, null, null);
    }

    /**
     * The id is appended to the downloads path in decimal; for example, 7 gives a path ending in
     * /7. The reply is read as DownloadItem entries.
     */
    public void getDownload(int id){

        String URL = "http://api.example/api/la_campanna/descargas/"+id;

        request = REQUEST_DOWNLOAD_ITEMS;
        this.executeGET(URL, null, null);
    }

    public void getVideos(){

        String URL = "http://api.example/api/la_campanna/videos_apoyo";

        request = REQUEST_VIDEOS;
        this.executeGET(URL, null, null);
    }

    // The response type is not known here, so only the reply of the request made is read, and a
    // reply that is not of that shape ends in the error
    @Override
    protected void connectionResult(JSONObject result) {

        // This branch catches every Exception. The list branches below catch only JSONException.
        if (request == REQUEST_SEND_VIDEO) {
            try {
                int code = result.getInt("code");
                String text = result.getString("text");

                callback.onSendVideoResult(code, text);

            } catch (Exception e) {
                Log.e(TAG, "Error obteniendo resultado, devuelvo error");
                callback.onElectioneeringError("Error con el servidor obteniendo elementos");
            }
        }
            // Shared by the four list branches below.
            Gson g = new Gson();

        // These are separate ifs, but request holds a single value, so at most one branch runs per
        // reply.
        if (request == REQUEST_VIDEOS) {
            try {
                JSONArray itemsArray = result.getJSONArray("items");
                Video[] videos = g.fromJson(itemsArray.toString(), Video[].class);
                List<Video> videoList = Arrays.asList(videos);

                callback.onVideosResult(videoList);
            } catch (JSONException e) {
                Log.e(TAG, "Error parseando videos, devuelvo error");
                callback.onElectioneeringError("Error con el servidor obteniendo elementos");
            }
        }
        if (request == REQUEST_DOWNLOADS) {
            try {
                JSONArray itemsArray = result.getJSONArray("items");
                Download[] downloads = g.fromJson(itemsArray.toString(), Download[].class);
                List<Download> downloadList = Arrays.asList(downloads);

                callback.onDownloadsResult(downloadList);


            } catch (JSONException e) {
                Log.e(TAG, "Error parseando downloads, devuelvo error");
                callback.onElectioneeringError("Error con el servidor obteniendo elementos");
            }
        }

        // The reply for a single download also carries its entries under "items".
        if (request == REQUEST_DOWNLOAD_ITEMS) {
            try{
                JSONArray itemsArray = result.getJSONArray("items");
                DownloadItem[] downloads = g.fromJson(itemsArray.toString(), DownloadItem[].class);
                List<DownloadItem> downloadItemsList = Arrays.asList(downloads);

                callback.onDownloadItemsResult(downloadItemsList);

            }catch (JSONException e) {
                Log.e(TAG, "Error parseando downloads items, devuelvo error");
                callback.onElectioneeringError("Error con el servidor obteniendo elementos");
            }
        }

        if (request == REQUEST_REASONS) {
            try {
                JSONArray itemsArray = result.getJSONArray("items");
                Reason[] reasons = g.fromJson(itemsArray.toString(), Reason[].class);
                List<Reason> reasonsList = Arrays.asList(reasons);

                callback.onReasonsResult(reasonsList);
            } catch (JSONException e) {
                Log.e(TAG, "Error parseando razones, devuelvo error");
                callback.onElectioneeringError("Error con el servidor obteniendo elementos");
            }
        }
    }

    @Override
    protected void connectionError(String errorCode) {
        // The transport error code reaches the same error callback as a parse failure, so the
        // receiver cannot tell which request failed.
        Log.w(TAG, errorCode);
        callback.onElectioneeringError(errorCode);
    }
}
