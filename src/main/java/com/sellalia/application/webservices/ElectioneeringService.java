/*
 * One service for several campaign endpoints: it posts a support video as JSON and fetches the
 * voting reasons, the downloads, the items of one download and the support videos. Each request
 * method stores a code in the request field before starting its call, and connectionResult
 * branches on that code to pick the parser and the callback method. The field holds only the last
 * code, so requests on one instance must not overlap: a reply that arrives after a newer request
 * has started is read as the newer kind. Connection errors of every request share one error
 * callback.
 */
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

public class ElectioneeringService extends Service {

    private static final String TAG = ElectioneeringService.class.getSimpleName();
    /**
     * The device's ANDROID_ID, sent as "finger" with each video submission.
     */
    private String uuid;
    private ElectioneeringServiceCallback callback;

    // The request made, so that its reply is read only as what was asked
    private static final int REQUEST_SEND_VIDEO = 1;
    private static final int REQUEST_VIDEOS = 2;
    private static final int REQUEST_DOWNLOADS = 3;
    private static final int REQUEST_DOWNLOAD_ITEMS = 4;
    private static final int REQUEST_REASONS = 5;
    /**
     * Starts at 0, which matches no branch, so a reply handled before any request method has run
     * produces no callback.
     */
    private int request;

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
        uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The video link goes under the key "video", and both image arguments are sent as plain
     * strings.
     */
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

        // Set only after the body is built, so a JSON failure leaves the previous code in place
        // and sends nothing.
        request = REQUEST_SEND_VIDEO;
        // The same URL as getVideos; only the HTTP method and the request code tell the two apart.
        executePOST("https://app.example/api/la_campanna/videos_apoyo", params.toString(), headers);
    }

    public void getReasons() {
        request = REQUEST_REASONS;
        executeGET("https://app.example/api/la_campanna/razones_votar", null, null);
    }

    public void getDownloads() {
        request = REQUEST_DOWNLOADS;
        executeGET("https://app.example/api/la_campanna/descargas/", null, null);
    }

    public void getDownload(int id) {
        request = REQUEST_DOWNLOAD_ITEMS;
        // The id is appended straight to the path, for example 7 gives ".../descargas/7", while
        // getDownloads uses the same base with nothing after the slash.
        executeGET("https://app.example/api/la_campanna/descargas/" + id, null, null);
    }

    public void getVideos() {
        request = REQUEST_VIDEOS;
        executeGET("https://app.example/api/la_campanna/videos_apoyo", null, null);
    }

    @Override
    protected void connectionResult(JSONObject result) {
        // Replies carry nothing that says which request they answer, so only the reply of the
        // request made is read, and a reply that is not of that shape ends in the error
        if (request == REQUEST_SEND_VIDEO) {
            // A send-video reply carries "code" and "text".
            try {
                // Catching Exception covers a missing "code" or "text"; both give the shared
                // server error message.
                int status = result.getInt("code");
                String text = result.getString("text");
                callback.onSendVideoResult(status, text);
            } catch (Exception e) {
                Log.e(TAG, "Error obteniendo resultado, devuelvo error");
                callback.onElectioneeringError("Error con el servidor obteniendo elementos");
            }
        }
        // Gson leaves unknown fields unset instead of failing, so any "items" array would pass as
        // each of the types below.
        Gson gson = new Gson();
        // These are separate ifs, but request holds a single value, so at most one branch runs per
        // reply.
        if (request == REQUEST_VIDEOS) {
            try {
                JSONArray items = result.getJSONArray("items");
                // An empty "items" array gives an empty list rather than an error.
                List<Video> videos = Arrays.asList(gson.fromJson(items.toString(), Video[].class));
                callback.onVideosResult(videos);
            } catch (JSONException e) {
                Log.e(TAG, "Error parseando videos, devuelvo error");
                callback.onElectioneeringError("Error con el servidor obteniendo elementos");
            }
        }
        if (request == REQUEST_DOWNLOADS) {
            try {
                JSONArray items = result.getJSONArray("items");
                List<Download> downloads = Arrays.asList(gson.fromJson(items.toString(), Download[].class));
                callback.onDownloadsResult(downloads);
            } catch (JSONException e) {
                Log.e(TAG, "Error parseando downloads, devuelvo error");
                callback.onElectioneeringError("Error con el servidor obteniendo elementos");
            }
        }
        if (request == REQUEST_DOWNLOAD_ITEMS) {
            try {
                JSONArray items = result.getJSONArray("items");
                // The reply is delivered without the download id, so the caller must keep track of
                // which id it asked for.
                List<DownloadItem> downloads = Arrays.asList(gson.fromJson(items.toString(), DownloadItem[].class));
                callback.onDownloadItemsResult(downloads);
            } catch (JSONException e) {
                Log.e(TAG, "Error parseando downloads items, devuelvo error");
                callback.onElectioneeringError("Error con el servidor obteniendo elementos");
            }
        }
        // Every branch sends the same error text, so the message alone does not say which list
        // failed.
        if (request == REQUEST_REASONS) {
            try {
                JSONArray items = result.getJSONArray("items");
                List<Reason> reasons = Arrays.asList(gson.fromJson(items.toString(), Reason[].class));
                callback.onReasonsResult(reasons);
            } catch (JSONException e) {
                Log.e(TAG, "Error parseando razones, devuelvo error");
                callback.onElectioneeringError("Error con el servidor obteniendo elementos");
            }
        }
    }

    @Override
    protected void connectionError(String error) {
        Log.w(TAG, error);
        // The error does not carry the request code, so the receiver cannot tell which of the five
        // requests failed.
        callback.onElectioneeringError(error);
    }

}
