/*
 * Runs an HTTP GET off the main thread with AsyncTask and reports back on the main thread through
 * a three-way callback: a parsed JSONObject, the raw text when the body is not a JSON object, or a
 * failure message. The URL passes through PoliticaApplication.serverUrl before the request, and
 * headers are optional. doInBackground hands onPostExecute the body text, the text "401" for an
 * unauthorized status, or null for every other failure, and onPostExecute chooses the callback
 * from that.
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
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GETPetition {

    private static final String TAG = GETPetition.class.getSimpleName();
    public interface GETPetitionCallback {
        void onGETPetitionCompleted(String result);
        void onGETPetitionCompleted(JSONObject result);
        void onGETPetitionFail(String error);
    }

    /**
     * Each call builds a new Tarea, since an AsyncTask instance can be executed only once.
     */
    public static void execute(GETPetitionCallback callback, List<NameValuePair> nvps, String url, List<Header> headers) {
        new Tarea(callback, nvps, url, headers).execute();
    }

    private static class Tarea extends AsyncTask<Void, Void, String> {

        private GETPetitionCallback callback;
        private List<NameValuePair> values;
        private String url;
        private List<Header> headers;

        public Tarea(GETPetitionCallback callback, List<NameValuePair> values, String url, List<Header> headers) {
            this.callback = callback;
            this.values = values;
            this.url = url;
            this.headers = headers;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                Log.d(TAG, "donInBackground");
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(PoliticaApplication.serverUrl(url));

                // Headers may be null; setHeader replaces an earlier header of the same name, so
                // among duplicate names in the list the last one wins.
                if (headers != null) {
                    for (Header header : headers) {
                        httpget.setHeader(header);
                    }
                }
                // Replaces the client's parameters with an empty set before executing.
                HttpParams httpParameters = new BasicHttpParams();
                httpclient.setParams(httpParameters);
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                Log.d(TAG + " CODE", "" + response.getStatusLine().getStatusCode());
                // A 401 is passed on to onPostExecute as the status code text
                if (response.getStatusLine().getStatusCode() == 401) {
                    Log.w(TAG, "Respuesta unauthorized");
                    return String.valueOf(401);
                } else if (entity != null) {
                    return EntityUtils.toString(entity, "UTF-8");
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when there is no entity or after any exception; onPostExecute reports it as
            // "Result null".
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                Log.d(TAG + " RESULT", result);
                // The marker is compared as text, so a body that is literally "401" is also
                // reported as unauthorized.
                if (result.equalsIgnoreCase(String.valueOf(401))) {
                    Log.d(TAG, "unauthorized");
                    callback.onGETPetitionFail("Unauthorized");
                } else {
                    try {
                        // Only a JSON object parses here; an array body such as "[1,2]" throws and
                        // is passed on as a String instead.
                        callback.onGETPetitionCompleted(new JSONObject(result));
                    } catch (JSONException e) {
                        Log.w(TAG, "error parseando JSON, pruebo a devolver un string, si existe");
                        // An empty body cannot go out as text, so it becomes the "Communication
                        // error" failure.
                        if (!result.isEmpty()) {
                            callback.onGETPetitionCompleted(result);
                        } else {
                            callback.onGETPetitionFail("Communication error");
                        }
                        e.printStackTrace();
                    }
                }
            } else {
                Log.w(TAG, "El result ha sido null");
                callback.onGETPetitionFail("Result null");
            }
        }
    }
}
