/*
 * Sends one HTTP POST on a background thread and reports the outcome to a POSTPetitionCallback.
 * execute wraps its arguments in a Tarea AsyncTask. doInBackground builds the request with the
 * Apache client, adds the given headers and an optional UTF-8 body, and returns one of three
 * things: the response body as a string, the marker 401 for an unauthorized status, or null on any
 * exception. onPostExecute then runs on the UI thread. It turns that string into a JSONObject for
 * onPOSTPetitionCompleted, or into one of three fixed messages for onPOSTPetitionFail.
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
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class POSTPetition{

    private static final String TAG = POSTPetition.class.getSimpleName();

    public interface POSTPetitionCallback{
        void onPOSTPetitionCompleted(JSONObject result);
        void onPOSTPetitionFail(String error);
    }

    /**
     * Ejecuta el proceso en una tarea en segundo plano
     */
    public static void execute(POSTPetitionCallback callback, String jsonValues, String url, List<Header> headers){
        // A new task is built for each call because an AsyncTask instance can run only once; the
        // caller gets no handle to it.
        Tarea task = new Tarea(callback, jsonValues, url, headers);
        task.execute();
    }

    private static class Tarea extends AsyncTask<Void, Void, String>{

        private POSTPetitionCallback callback;
        private String jsonValues;
        private String url;
        private List<Header> headers;

        public Tarea(POSTPetitionCallback callback, String jsonValues, String url, List<Header> headers)
        {
            this.callback = callback;
            this.jsonValues = jsonValues;
            this.url = url;
            this.headers = headers;
        }

        @Override
        protected String doInBackground(Void... params) {

            String out = null;
            HttpEntity resEntity = null;
            HttpResponse response;

            Log.d(TAG, "donInBackground");

            try{
                // Send data
                DefaultHttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);

                // Set header
                Header header;

                // A null list means no extra headers. Headers are applied in list order, and
                // setHeader overwrites an earlier header of the same name, so the last duplicate
                // wins.
                if (headers != null){
                    for (int i = 0; i < headers.size(); i++){
                        header = headers.get(i);
                        post.setHeader(header);
                    }
                }

                // Set json
                if ((jsonValues != null) && (!jsonValues.isEmpty())){

                    StringEntity masEntity;

                    // Encoded as UTF-8. This branch only runs for non-empty text, so a null or
                    // empty jsonValues posts a request with no body at all.
                    masEntity = new StringEntity(jsonValues, "UTF-8");
                    post.setEntity(masEntity);

                }

                // A fresh, empty parameter set, so no connection or socket timeout is configured
                // here.
                HttpParams httpParameters = new BasicHttpParams();

                client.setParams(httpParameters);

                response = client.execute(post);

                resEntity = response.getEntity();

                // Get response code
                Log.d(TAG + " CODE", "" + response.getStatusLine().getStatusCode());

                // 401 is the only status singled out. Any other status, including server errors,
                // falls through and its body is returned for parsing like a success.
                if (response.getStatusLine().getStatusCode() == 401){
                    // Unauthorized
                    Log.w(TAG, "Respuesta unauthorized");
                    // Returns the text 401 instead of a body so onPostExecute can tell this case
                    // apart from a normal reply.
                    return String.valueOf(401);
                }

                if (resEntity != null) {

                    // With no entity, out stays null, which onPostExecute reports as Result null.
                    out = EntityUtils.toString(resEntity, "UTF-8");

                }

            }catch(UnsupportedEncodingException e1){
                e1.printStackTrace();
            }catch(ClientProtocolException e2){
                e2.printStackTrace();
            }catch(IOException e3){
                e3.printStackTrace();
            }catch(Exception e){
                // Every exception is only printed and leaves out at null, so the caller sees any
                // failure here only as Result null.
                e.printStackTrace();
            }

            return out;
        }

        @Override
        protected void onPostExecute(String result) {

            if (result != null){
                Log.d(TAG + " RESULT", result);

                // Compared as text against the marker that doInBackground returns for status 401.
                if (result.equalsIgnoreCase(String.valueOf(401))){
                    // Unauthorized
                    Log.d(TAG, "unauthorized");
                    callback.onPOSTPetitionFail("Unauthorized");

                }else{

                    try{
                        // A body that is not a JSON object, such as an HTML error page or a
                        // top-level array, throws here and is reported as Communication error.
                        JSONObject json = new JSONObject(result);

                        callback.onPOSTPetitionCompleted(json);
                    }catch(JSONException e){
                        Log.w(TAG, "error parseando JSON");
                        callback.onPOSTPetitionFail("Communication error");
                        e.printStackTrace();
                    }
                }
            }else{
                Log.w(TAG, "El result ha sido null");
                callback.onPOSTPetitionFail("Result null");
            }
        }
    }
}
