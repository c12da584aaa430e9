/*
 * Sends one HTTP POST with an optional UTF-8 body and optional headers on an AsyncTask worker
 * thread, then reports back on the main thread. doInBackground reduces the outcome to one string:
 * the body text, the marker "401" for an unauthorized status, or null for a failure or a reply
 * without an entity. onPostExecute maps that string to one of the two callback methods. Each
 * execute call builds a new task, so concurrent posts keep separate state.
 */
package com.sellalia.application.webservices;

import android.os.AsyncTask;
import android.util.Log;

import com.sellalia.application.PoliticaApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class POSTPetition {

    private static final String TAG = POSTPetition.class.getSimpleName();

    /**
     * AsyncTask.execute must be called from the main thread.
     */
    public static void execute(POSTPetitionCallback callback, String jsonValues, String url, List<Header> headers){
        new Tarea(callback, jsonValues, url, headers).execute();
    }

    private static class Tarea extends AsyncTask<Void, Void, String> {

        private POSTPetitionCallback callback;
        private  String jsonValues;
        private String url;
        private List<Header> headers;

        public Tarea(POSTPetitionCallback callback, String jsonValues, String url, List<Header> headers){
            this.callback = callback;
            this.jsonValues = jsonValues;
            this.url = url;
            this.headers = headers;
        }

        @Override
        protected String doInBackground(Void... voids) {


            try {

                Log.d(TAG, "donInBackground");
                // Create Request to server and get response
                DefaultHttpClient httpClient = new DefaultHttpClient();

                HttpPost httpPost = new HttpPost(PoliticaApplication.serverUrl(url));

                if(headers != null){
                    // setHeader replaces an earlier header of the same name, so if the list holds
                    // two "Content-Type" entries, the last one is sent.
                    for(Header header : headers){
                        httpPost.setHeader(header);
                    }
                }

                // A null or empty jsonValues sends the POST with no body.
                if(jsonValues != null && !jsonValues.isEmpty()){
                    StringEntity se = new StringEntity(jsonValues, "UTF-8");
                    httpPost.setEntity(se);
                }

                HttpParams httpParameters = new BasicHttpParams();
                // Replaces the client's default parameters with an empty set.
                httpClient.setParams(httpParameters);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity resEntity = httpResponse.getEntity();

                Log.d(TAG + " CODE", "" + httpResponse.getStatusLine().getStatusCode());
                // Any 401 becomes the marker "401" whatever its body. A successful body whose text
                // is exactly "401" is read the same way in onPostExecute.
                if(httpResponse.getStatusLine().getStatusCode() == 401) {
                    Log.w(TAG, "Respuesta unauthorized");
                    return String.valueOf(401);
                }

                // Other statuses, such as 500, still pass their body on. A non-JSON body then ends
                // in "Communication error".
                if (resEntity != null) {
                    return EntityUtils.toString(resEntity, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            if (result != null){
                Log.d(TAG + " RESULT", result);

                if(result.equalsIgnoreCase(String.valueOf(401))){
                    Log.d(TAG, "unauthorized");
                    callback.onPOSTPetitionFail("Unauthorized");
                } else {
                    try {
                        // The body must be a JSON object at the top level. A body such as "[1,2]"
                        // throws JSONException and ends in "Communication error".
                        callback.onPOSTPetitionCompleted(new JSONObject(result));
                    } catch (JSONException e) {
                        Log.w(TAG, "error parseando JSON");
                        callback.onPOSTPetitionFail("Communication error");
                        e.printStackTrace();
                    }
                }
            } else {
                Log.w(TAG, "El result ha sido null");
                callback.onPOSTPetitionFail("Result null");
            }

        }
    }

    /**
     * A finished task calls exactly one of these, once.
     */
    public interface POSTPetitionCallback{
        void onPOSTPetitionCompleted(JSONObject result);
        void onPOSTPetitionFail(String reason);
    }
}
