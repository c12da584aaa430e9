/*
 * Sends the participation forms (volunteering, ideas, complaints, poll votes, newsletter sign-ups
 * and affiliations) as JSON POSTs. It also fetches complaint categories, initiatives and polls
 * with GETs, and passes each outcome to a ParticipateServiceCallback. Most form methods build
 * their body through getJSONObject, which writes the same ten keys plus the device's Android ID,
 * then add a JSON Content-Type header and call the inherited executePOST. Every call first sets
 * the shared request field, and connectionResult uses it to decide whether the reply is a
 * code/text pair or an items array. A second call made before the first reply is handled changes
 * how that reply is read.
 */
package com.lanvinor.application.webservices;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.lanvinor.application.model.Iniciative;
import com.lanvinor.application.model.Poll;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParticipateService extends Service {

    private static final String TAG = ParticipateService.class.getSimpleName();

    private ParticipateServiceCallback callback;

    /**
     * The Android ID, read once in the constructor and sent as finger in every form and poll body.
     * Settings.Secure.getString returns null when the setting is absent, and JSONObject.put then
     * drops the finger key.
     */
    private String uuid;

    // La petición hecha, para tratar la respuesta solo como lo pedido: los formularios reciben
    // code/text, las listas un array "items"
    private static final int REQUEST_FORM = 1;
    private static final int REQUEST_CATEGORIES = 2;
    private static final int REQUEST_INICIATIVES = 3;
    private static final int REQUEST_POLLS = 4;
    /**
     * Starts at 0, which matches no branch in connectionResult, so a reply handled before any call
     * reaches no callback.
     */
    private int request;

    public ParticipateService(Context context, ParticipateServiceCallback callback) {
        super(context);

        this.callback = callback;

        uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Envía un voluntariado
     */
    public void sendVolunteering(String name, String surname, String age, String facebook, String twitter, String phone, String email){

        JSONObject json;

        try{
            // Volunteering has no description or selector, so both go as empty strings; the keys
            // themselves are still sent.
            json = getJSONObject(name, surname, age, facebook, twitter, phone, email, "", "");
        }catch(JSONException e){
            // On failure the callback hears the error at once and nothing is sent, so request
            // keeps whatever value it had before.
            callback.onParticipateError("Error generando JSON");
            e.printStackTrace();
            return;
        }

        List<Header> headers = new ArrayList<Header>();

        headers.add(new BasicHeader("Content-Type", "application/json"));

        String url = "https://api.example/api/participa/voluntariado";

        // Set just before sending so that the reply is read as a code and text pair.
        request = REQUEST_FORM;
        executePOST(url, json.toString(), headers);
    }

    /**
     * Envía una idea
     */
    public void sendIdeas(String name, String surname, String email, String twitter, String ideas){

        JSONObject json;

        try{
            // The ideas text goes into description, while age, facebook, phone and selector are
            // sent empty.
            json = getJSONObject(name, surname, "", "", twitter, "", email, ideas, "");
        }catch(JSONException e){
            callback.onParticipateError("Error generando JSON");
            e.printStackTrace();
            return;
        }

        List<Header> headers = new ArrayList<Header>();

        headers.add(new BasicHeader("Content-Type", "application/json"));

        String url = "https://api.example/api/participa/manda_ideas";

        request = REQUEST_FORM;
        executePOST(url, json.toString(), headers);
    }

    /**
     * Envía una denuncia
     */
    public void sendComplaint(String name, String surname, String email, int complaintId, String complaintDetails){

        JSONObject json;

        try{
            // The complaint type travels as a string in selector and its details in description;
            // complaintId 3 is sent as "selector":"3".
            json = getJSONObject(name, surname, "", "", "", "", email, complaintDetails, String.valueOf(complaintId));
        }catch(JSONException e){
            callback.onParticipateError("Error generando JSON");
            e.printStackTrace();
            return;
        }

        List<Header> headers = new ArrayList<Header>();

        headers.add(new BasicHeader("Content-Type", "application/json"));

        String url = "https://api.example/api/participa/espacio_denuncia";

        request = REQUEST_FORM;
        executePOST(url, json.toString(), headers);
    }

    /**
     * Envía una encuesta
     */
    public void sendPoll(String pollId, String optionValue){

        // Polls use their own three-key body instead of getJSONObject, so none of the ten form
        // keys except finger appear here.
        JSONObject json = new JSONObject();

        try {
            json.put("finger", uuid);
            json.put("poll_id", pollId);
            json.put("option", optionValue);
        } catch (JSONException e) {
            callback.onParticipateError("Error generando JSON");
            e.printStackTrace();
            return;
        }

        List<Header> headers = new ArrayList<Header>();

        headers.add(new BasicHeader("Content-Type", "application/json"));

        String url = "https://api.example/api/encuestas";

        // A vote reply is handled like any form reply and must carry code and text.
        request = REQUEST_FORM;
        executePOST(url, json.toString(), headers);
    }

    /**
     * Suscribe un email al boletín
     */
    public void sendNewsletter(String email){
        JSONObject json;

        try{
            // Only email and the device id carry values; every other key is an empty string.
            json = getJSONObject("", "", "", "", "", "", email, "", "");
        }catch(JSONException e){
            callback.onParticipateError("Error generando JSON");
            e.printStackTrace();
            return;
        }

        List<Header> headers = new ArrayList<Header>();

        headers.add(new BasicHeader("Content-Type", "application/json"));

        String url = "https://api.example/api/participa/boletin";

        request = REQUEST_FORM;
        executePOST(url, json.toString(), headers);
    }

    /**
     * Obtiene los tipos de denuncia
     */
    public void getComplaintsType(){
        String url = "https://api.example/api/participa/espacio_denuncia/categorias";

        request = REQUEST_CATEGORIES;
        // No body and no headers are passed for these GETs.
        executeGET(url, null, null);
    }

    /**
     * Obtiene las iniciativas
     */
    public void getIniciatives(){
        String url = "https://api.example/api/participa/apoya_iniciativas";

        request = REQUEST_INICIATIVES;
        executeGET(url, null, null);
    }

    /**
     * Obtiene las encuestas
     */
    public void getPolls(){
        String url = "https://api.example/api/encuestas";

        request = REQUEST_POLLS;
        executeGET(url, null, null);
    }

    /**
     * Envía una afiliación a la url indicada
     */
    public void sendAffiliate(String mainUrl, String name, String surname, String email, String twitter, String phone, String age){

        JSONObject json;

        try{
            // Age arrives as the last parameter but lands in the age key like in volunteering;
            // facebook, description and selector are empty.
            json = getJSONObject(name, surname, age, "", twitter, phone, email, "", "");
        }catch(JSONException e){
            callback.onParticipateError("Error generando JSON");
            e.printStackTrace();
            return;
        }

        List<Header> headers = new ArrayList<Header>();

        headers.add(new BasicHeader("Content-Type", "application/json"));

        request = REQUEST_FORM;
        // Unlike the other forms, the target URL comes from the caller, so the same body can be
        // posted to any endpoint.
        executePOST(mainUrl, json.toString(), headers);
    }

    /**
     * Genera el objeto json a enviar
     */
    private JSONObject getJSONObject(String name, String surname, String age, String facebook, String twitter, String phone, String email, String description, String selector) throws JSONException{

        // Every key is written even when its value is an empty string, so the server gets the same
        // ten fields each time. A null argument would instead remove that key, because
        // JSONObject.put drops a key given null.
        JSONObject json = new JSONObject();

        json.put("name", name);
        json.put("surname", surname);
        json.put("age", age);
        json.put("facebook", facebook);
        json.put("twitter", twitter);
        json.put("phone", phone);
        json.put("email", email);
        json.put("finger", uuid);
        json.put("description", description);
        json.put("selector", selector);

        return json;
    }

    /**
     * The branch is chosen only by request, not by the reply's shape, so a reply lacking the
     * expected keys lands in that branch's error path.
     */
    @Override
    protected void connectionResult(JSONObject jsonObj) {

        // Solo se parsea la respuesta de lo pedido; si no tiene esa forma, devuelvo error

        // Respuesta de un formulario
        if (request == REQUEST_FORM) {
            try {
                // getInt also accepts a numeric string such as "200". A missing code or text
                // throws and becomes onParticipateError.
                int code = jsonObj.getInt("code");
                String text = jsonObj.getString("text");

                callback.onParticipateResult(code, text);
            } catch (Exception e) {
                Log.e(TAG, "Error obteniendo resultado, devuelvo error");
                callback.onParticipateError("Error obteniendo resultado, devuelvo error");
            }
        }

        // Categorias
        if (request == REQUEST_CATEGORIES) {
            try {
                JSONArray items = jsonObj.getJSONArray("items");

                Map<Integer, String> categories = new HashMap<Integer, String>();

                // Each item needs an integer id and a string name. A duplicate id overwrites the
                // earlier name, and an empty items array gives an empty map.
                for (int i = 0; i < items.length(); i++) {
                    JSONObject category = items.getJSONObject(i);

                    int id = category.getInt("id");
                    String name = category.getString("name");

                    categories.put(id, name);
                }

                // HashMap keeps no order, so the categories reach the callback without the order
                // they had in items.
                callback.onCategoriesResult(categories);
            } catch (Exception e2) {
                Log.e(TAG, "Error parseando categorias, devuelvo error");
                callback.onParticipateError("Error obteniendo categorias, devuelvo error");
            }
        }

        //Iniciativas
        Gson gson = new Gson();

        // The gson instance above is created on every reply, though only this branch and the polls
        // branch use it to map items to model arrays.
        if (request == REQUEST_INICIATIVES) {
            try{
                JSONArray json = jsonObj.getJSONArray("items");

                List<Iniciative> iniciatives = Arrays.asList(gson.fromJson(json.toString(), Iniciative[].class));

                callback.onIniciativesResult(iniciatives);
            }catch(Exception e4){
                // Any failure, including an exception thrown by onIniciativesResult inside the
                // try, becomes the generic initiatives error.
                Log.e(TAG, "Error parseando iniciativas, devuelvo error");
                callback.onParticipateError("Error obteniendo iniciativas, devuelvo error");
            }
        }

        // Encuestas
        if (request == REQUEST_POLLS) {
            try{
                JSONArray json = jsonObj.getJSONArray("items");

                List<Poll> polls = Arrays.asList(gson.fromJson(json.toString(), Poll[].class));

                callback.onPollsResult(polls);
            }catch(Exception e5){
                Log.e(TAG, "Error parseando encuestas, devuelvo error");

                callback.onParticipateError("Error obteniendo encuestas, devuelvo error");
                e5.printStackTrace();
            }
        }
    }

    /**
     * Connection errors are forwarded as they are, whatever kind of request was pending, so the
     * callback cannot tell a failed form from a failed list.
     */
    @Override
    protected void connectionError(String error) {
        Log.w(TAG, error);
        callback.onParticipateError(error);
    }

    /**
     * onParticipateResult serves all five form sends alike, so the caller has to remember which
     * form it sent to interpret code and text.
     */
    public interface ParticipateServiceCallback {

        abstract void onParticipateResult(int code, String text);

        abstract void onParticipateError(String error);

        abstract void onCategoriesResult(Map<Integer, String> categories);

        abstract void onIniciativesResult(List<Iniciative> iniciatives);

        abstract void onPollsResult(List<Poll> polls);
    }
}
