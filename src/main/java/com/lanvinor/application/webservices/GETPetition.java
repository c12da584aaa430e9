/*
 * Runs an HTTP GET off the main thread with an AsyncTask and delivers the outcome through a
 * three-method callback on the UI thread. doInBackground reduces the response to its body text, or
 * to null when any exception occurs. A 401 status is turned into the marker text "401".
 * onPostExecute then sorts the result: the marker fails with "Unauthorized", a JSON object goes to
 * the JSONObject overload, other non-empty text goes to the String overload, and empty text or
 * null fails.
 */
package com.lanvinor.application.webservices;

import android.os.AsyncTask;
import android.util.Log;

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

    /**
     * Returns at once, and the callback fires later on the UI thread. Each call builds a new task,
     * because an AsyncTask instance can run only once.
     */
    public static void execute(final GETPetitionCallback callback, final List<NameValuePair> pairs
            , final String url, final List<Header> headers){
        new Tarea(callback, pairs, url, headers).execute();
    }

    public interface GETPetitionCallback {

        void onGETPetitionCompleted(JSONObject result);

        void onGETPetitionCompleted(String result);

        void onGETPetitionFail(String error);
    }

    private static class Tarea extends AsyncTask<Void, Void, String> {

        private GETPetitionCallback callback;
        private List<NameValuePair> values;
        private String url;
        private List<Header> headers;

        public Tarea(GETPetitionCallback callback, List<NameValuePair> values, String url,
                List<Header> headers){
            this.callback = callback;
            this.values = values;
            this.url = url;
            this.headers = headers;
        }

        /**
         * Every exception is printed and swallowed, leaving result null. A connection failure
         * therefore reaches the callback as "Result null".
         */
        protected String doInBackground(Void... params) {

            String result = null;

            try {
                Log.d(TAG, "donInBackground");

                DefaultHttpClient httpClient = new DefaultHttpClient();

                HttpGet httpGet = new HttpGet(url);

                if(headers!=null)
                    for(Header header:headers)
                        httpGet.setHeader(header);

                HttpParams httpParameters = new BasicHttpParams();

                httpClient.setParams(httpParameters);

                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity entity = httpResponse.getEntity();

                Log.d(TAG+" CODE", ""+httpResponse.getStatusLine().getStatusCode());

                // Only 401 is singled out. Other statuses, such as 500 with a body, return that
                // body as if it were a success.
                if(httpResponse.getStatusLine().getStatusCode() == 401) {
                    Log.w(TAG, "Respuesta unauthorized");
                    result = String.valueOf(401);
                }else if (entity != null)
                    result = EntityUtils.toString(entity, "UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        protected void onPostExecute(String result) {

            if (result != null) {
                Log.d(TAG+" RESULT", result);

                // The marker is compared as text, so a non-401 response whose body is exactly 401
                // also takes this path.
                if(result.equalsIgnoreCase(String.valueOf(401))) {
                    Log.d(TAG, "unauthorized");

                    callback.onGETPetitionFail("Unauthorized");

                }else{

                    try {
                        // The JSONObject constructor throws on a top-level array, so an array body
                        // is passed to the String overload instead.
                        callback.onGETPetitionCompleted(new JSONObject(result));
                    } catch (JSONException e) {

                        Log.w(TAG, "error parseando JSON, pruebo a devolver un string, si existe");

                        // A response with an empty body ends here as a failure rather than as an
                        // empty string.
                        if (!result.isEmpty()) {
                            callback.onGETPetitionCompleted(result);
                        }else {
                            callback.onGETPetitionFail("Communication error");
                        }

                        e.printStackTrace();
                    }
                }
            } else{
                Log.w(TAG, "El result ha sido null");
                callback.onGETPetitionFail("Result null");
            }
        }
    }

}
