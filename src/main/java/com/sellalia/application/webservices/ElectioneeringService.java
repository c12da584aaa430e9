package com.sellalia.application.webservices;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.sellalia.application.model.Download;
import com.sellalia.application.model.DownloadItem;
import com.sellalia.application.model.Reason;
import com.sellalia.application.model.Video;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Campaign endpoints for support videos (send and list), reasons to vote and downloads, all
 * answered through one shared handler.
 */
public class ElectioneeringService extends Service {

    private static final String TAG = ElectioneeringService.class.getSimpleName();
    private String uuid;
    private ElectioneeringServiceCallback callback;

    public interface ElectioneeringServiceCallback {
        void onSendVideoResult(int status, String message);
        void onReasonsResult(List<Reason> items);
        void onDownloadsResult(List<Download> items);
        void onDownloadItemsResult(List<DownloadItem> items);
        void onVideosResult(List<Video> items);
        void onElectioneeringError(String error);
    }

    public ElectioneeringService(Context context, ElectioneeringServiceCallback callback) {
        super(context);
        this.callback = callback;
        // Device ANDROID_ID, sent as "finger" with each submitted video.
        uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void sendVideo(String name, String link, String age, String facebook, String twitter, String description, String imageVideo, String imageProfile) {
        JSONObject params = new JSONObject();
        try {
            params.put("finger", uuid);
            params.put("name", name);
            params.put("age", age);
            params.put("facebook", facebook);
            params.put("twitter", twitter);
            params.put("description", description);
            params.put("video", link);
            params.put("imageprofile", imageProfile);
            params.put("imagevideo", imageVideo);
        } catch (JSONException e) {
            callback.onElectioneeringError("Error generando JSON");
            e.printStackTrace();
            return;
        }
        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("Content-Type", "application/json"));

        // Posting and listing support videos use the same URL; only the HTTP method differs.
        executePOST("https://app.example/api/la_campanna/videos_apoyo", params.toString(), headers);
    }

    public void getReasons() {
        executeGET("https://app.example/api/la_campanna/razones_votar", null, null);
    }

    public void getDownloads() {
        executeGET("https://app.example/api/la_campanna/descargas/", null, null);
    }

    public void getDownload(int id) {
        // The id is appended to the path, e.g. 7 gives ".../descargas/7".
        executeGET("https://app.example/api/la_campanna/descargas/" + id, null, null);
    }

    public void getVideos() {
        executeGET("https://app.example/api/la_campanna/videos_apoyo", null, null);
    }

    @Override
    protected void connectionResult(JSONObject result) {
        // The response type is not known here, so each kind of result is tried in turn
        try {
            // A send-video reply carries "code" and "text". When either is missing this throws,
            // and the handler moves on to the item parsers.
            int status = result.getInt("code");
            String text = result.getString("text");
            callback.onSendVideoResult(status, text);
        } catch (Exception e) {
            Log.e(TAG, "Error obteniendo contacto, pruebo a buscar downloads");
        }
        // The blocks below are not exclusive, and every one of them runs. Gson leaves unknown
        // fields unset instead of failing, so an "items" array usually reaches the video,
        // download, download-item and reason callbacks in that order.
        Gson gson = new Gson();
        try {
            JSONArray items = result.getJSONArray("items");
            List<Video> videos = Arrays.asList(gson.fromJson(items.toString(), Video[].class));
            callback.onVideosResult(videos);
        } catch (JSONException e) {
            Log.e(TAG, "Error parseando videos, pruebo con downloads");
        }
        try {
            JSONArray items = result.getJSONArray("items");
            List<Download> downloads = Arrays.asList(gson.fromJson(items.toString(), Download[].class));
            callback.onDownloadsResult(downloads);
        } catch (JSONException e) {
            Log.e(TAG, "Error parseando downloads, pruebo con downloads items");
        }
        try {
            JSONArray items = result.getJSONArray("items");
            List<DownloadItem> downloads = Arrays.asList(gson.fromJson(items.toString(), DownloadItem[].class));
            callback.onDownloadItemsResult(downloads);
        } catch (JSONException e) {
            Log.e(TAG, "Error parseando downloads items, pruebo con reason");
        }
        // A response without "items" fails all four blocks and ends here in onElectioneeringError,
        // even after onSendVideoResult has fired.
        try {
            JSONArray items = result.getJSONArray("items");
            List<Reason> reasons = Arrays.asList(gson.fromJson(items.toString(), Reason[].class));
            callback.onReasonsResult(reasons);
        } catch (JSONException e) {
            Log.e(TAG, "Error parseando razones, devuelvo error");
            callback.onElectioneeringError("Error con el servidor obteniendo elementos");
        }
    }

    @Override
    protected void connectionError(String error) {
        Log.w(TAG, error);
        callback.onElectioneeringError(error);
    }

}
