package com.sellalia.application.webservices;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.sellalia.application.model.Iniciative;
import com.sellalia.application.model.Poll;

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

/**
 * Sends the participation forms and polls, and fetches categories, initiatives and polls. Every
 * reply goes to one connectionResult.
 */
public class ParticipateService extends Service {


    private static final String TAG = ParticipateService.class.getSimpleName();

    private ParticipateServiceCallback callback;
    private String uuid;

    // The request made, so that its reply is read only as what was asked: every form gets a
    // code/text reply, the lists an "items" array
    private static final int REQUEST_FORM = 1;
    private static final int REQUEST_CATEGORIES = 2;
    private static final int REQUEST_INICIATIVES = 3;
    private static final int REQUEST_POLLS = 4;
    private int request;

    public ParticipateService(Context context, ParticipateServiceCallback callback) {
        super(context);
        this.callback = callback;
        // Read once, when the service is built. It is sent as "finger" in every POST body.
        uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Envía los datos necesarios al servidor para apuntarse al voluntariado
     * @param name Nombre
     * @param surNames Apellidos
     * @param age Edad
     * @param facebookURL URL de Facebook
     * @param twitterURL URL de Twitter
     * @param phone Teléfono
     * @param email Email
     */
    public void sendVolunteering(String name, String surNames, String age, String facebookURL, String twitterURL, String phone, String email){
        JSONObject values;
        try {
            values = getJSONObject(name, surNames, age, facebookURL, twitterURL, phone, email, "", "");
        } catch (JSONException e) {
            callback.onParticipateError("Error generando JSON");
            e.printStackTrace();
            return;
        }
        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("Content-Type", "application/json"));

        String url = "https://app.partido.example/api/participa/voluntariado";
        request = REQUEST_FORM;
        executePOST(url, values.toString(), headers);
    }

    /**
     *  Envía una idea al servidor
     * @param name Nombre
     * @param surNames Apellidos
     * @param email Email
     * @param twitterURL URL de Twitter
     * @param propuesta Idea o propuesta
     */
    public void sendIdeas(String name, String surNames, String email, String twitterURL, String propuesta){
        JSONObject values;
        try {
            // The idea text travels in the "description" field.
            values = getJSONObject(name, surNames, "", "", twitterURL, "", email, propuesta, "");
        } catch (JSONException e) {
            callback.onParticipateError("Error generando JSON");
            e.printStackTrace();
            return;
        }
        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("Content-Type", "application/json"));

        String url = "https://app.partido.example/api/participa/manda_ideas";
        request = REQUEST_FORM;
        executePOST(url, values.toString(), headers);
    }

    /**
     * Envía una denuncia al servidor
     * @param name Nombre
     * @param surNames Apellidos
     * @param email Email
     * @param selectorId ID del motivo de la denuncia
     * @param descripcion Descripción de la denuncia
     */
    public void sendComplaint(String name, String surNames, String email, int selectorId, String descripcion){
        JSONObject values;
        try {
            // The complaint text goes in "description". The reason id goes in "selector" as a
            // string, e.g. 3 becomes "3".
            values = getJSONObject(name, surNames, "", "", "", "", email, descripcion, String.valueOf(selectorId));
        } catch (JSONException e) {
            callback.onParticipateError("Error generando JSON");
            e.printStackTrace();
            return;
        }
        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("Content-Type", "application/json"));

        String url = "https://app.partido.example/api/participa/espacio_denuncia";
        request = REQUEST_FORM;
        executePOST(url, values.toString(), headers);
    }

    /**
     * Envía una encuesta
     * @param pollId ID de la encuesta
     * @param optionId ID de la opción seleccionada
     */
    public void sendPoll(String pollId, String optionId){
        // Builds its own body with only finger, poll_id and option, not the ten-key form body.
        JSONObject values = new JSONObject();

        try {
            values.put("finger", uuid);
            values.put("poll_id", pollId);
            values.put("option", optionId);
        } catch (JSONException e) {
            callback.onParticipateError("Error generando JSON");
            e.printStackTrace();
            return;
        }

        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("Content-Type", "application/json"));

        String url = "https://app.partido.example/api/encuestas";
        request = REQUEST_FORM;
        executePOST(url, values.toString(), headers);

    }

    /**
     * Envía un email al servidor para apuntarse al boletin
     * @param email Email
     */
    public void sendNewsletter(String email){

        JSONObject values;
        try {
            values = getJSONObject("", "", "", "", "", "", email, "", "");
        } catch (JSONException e) {
            callback.onParticipateError("Error generando JSON");
            e.printStackTrace();
            return;
        }
        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("Content-Type", "application/json"));

        String url = "https://app.partido.example/api/participa/boletin";
        request = REQUEST_FORM;
        executePOST(url, values.toString(), headers);
    }

    /**
     * Envía los datos necesarios al servidor para afiliarse
     * @param url URL del servicio
     * @param name Nombre
     * @param surName Apellidos
     * @param email Email
     * @param twitter URL de Twitter
     * @param phone Teléfono
     * @param age Edad
     */
    public void sendAffiliate(String url, String name, String surName, String email, String twitter, String phone, String age){
        JSONObject values;
        try {
            values = getJSONObject(name, surName, age, "", twitter, phone, email, "", "");
        } catch (JSONException e) {
            callback.onParticipateError("Error generando JSON");
            e.printStackTrace();
            return;
        }
        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("Content-Type", "application/json"));

        request = REQUEST_FORM;
        executePOST(url, values.toString(), headers);
    }

    /**
     * Obtiene del servidor los tipos de denuncia
     */
    public void getComplaintsType(){
        String url = "https://app.partido.example/api/participa/espacio_denuncia/categorias";
        request = REQUEST_CATEGORIES;
        executeGET(url, null, null);
    }

    /**
     * Obtiene del servidor las iniciativas
     */
    public void getIniciatives(){
        String url = "https://app.partido.example/api/participa/apoya_iniciativas";
        request = REQUEST_INICIATIVES;
        executeGET(url, null, null);
    }

    /**
     * Obtiene del servidor las encuestas
     */
    public void getPolls(){
        String url = "https://app.partido.example/api/encuestas";
        request = REQUEST_POLLS;
        executeGET(url, null, null);
    }

    /**
     * Every form sends the same ten keys, with "" for fields that form does not use. With
     * org.json, putting a null value drops that key instead.
     */
    private JSONObject getJSONObject(String name, String surNames, String age, String facebookURL, String twitterURL, String phone, String email, String description, String selector) throws JSONException {
        JSONObject values = new JSONObject();

        values.put("name", name);
        values.put("surname", surNames);
        values.put("age", age);
        values.put("facebook", facebookURL);
        values.put("twitter", twitterURL);
        values.put("phone", phone);
        values.put("email", email);
        values.put("finger", uuid);
        values.put("description", description);
        values.put("selector", selector);

        return values;
    }

    /**
     * Only the reply shape of the request made is read, so only its callback fires: a form gets
     * onParticipateResult alone, and a reply without the expected fields ends in onParticipateError.
     */
    @Override
    protected void connectionResult(JSONObject jsonObject) {

        if(request == REQUEST_FORM) {
            try{
                int code = jsonObject.getInt("code");
                String message = jsonObject.getString("text");

                callback.onParticipateResult(code, message);
            } catch (Exception e){
                Log.e(TAG, "Error obteniendo resultado, devuelvo error");
                callback.onParticipateError("Error obteniendo resultado, devuelvo error");
            }
        }

        // Each item needs an integer "id" and a string "name". A repeated id keeps the last name,
        // and one bad item drops the whole map.
        if(request == REQUEST_CATEGORIES) {
            try{
                JSONArray items = jsonObject.getJSONArray("items");
                Map<Integer, String> categories = new HashMap<>();
                for(int i = 0; i < items.length(); i++){
                    JSONObject category = items.getJSONObject(i);
                    int id = category.getInt("id");
                    String name = category.getString("name");
                    categories.put(id, name);
                }

                callback.onCategoriesResult(categories);
            } catch (Exception e){
                Log.e(TAG, "Error parseando categorias, devuelvo error");
                callback.onParticipateError("Error obteniendo categorias, devuelvo error");
            }
        }

        Gson gson = new Gson();
        if(request == REQUEST_INICIATIVES) {
            try{
                JSONArray items = jsonObject.getJSONArray("items");
                List<Iniciative> iniciatives = Arrays.asList(gson.fromJson(items.toString(), Iniciative[].class));
                callback.onIniciativesResult(iniciatives);
            } catch (Exception e){
                Log.e(TAG, "Error parseando iniciativas, devuelvo error");
                callback.onParticipateError("Error obteniendo iniciativas, devuelvo error");
            }
        }

        if(request == REQUEST_POLLS) {
            try {
                JSONArray items = jsonObject.getJSONArray("items");
                List<Poll> polls = Arrays.asList(gson.fromJson(items.toString(), Poll[].class));
                callback.onPollsResult(polls);
            } catch (Exception e){
                Log.e(TAG, "Error parseando encuestas, devuelvo error");
                callback.onParticipateError("Error obteniendo encuestas, devuelvo error");
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void connectionError(String reason) {
        Log.w(TAG, reason);
        callback.onParticipateError(reason);
    }

    public interface ParticipateServiceCallback{
        void onParticipateResult(int code, String message);
        void onParticipateError(String reason);
        void onCategoriesResult(Map<Integer, String> categories);
        void onIniciativesResult(List<Iniciative> iniciatives);
        void onPollsResult(List<Poll> polls);
    }

}
