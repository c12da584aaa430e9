/*
 * Fetches the twitter_celerator listing through the base class's token-aware GET and turns the
 * JSON reply into model objects for one callback. The "items" array becomes the list of entries,
 * and the first element of "info" becomes the info object; parse failures and base-class errors
 * both reach onTwitterceleratorError.
 */
package com.sellalia.application.webservices;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.sellalia.application.model.Twittercelerator;
import com.sellalia.application.model.TwitterceleratorInfo;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwitterceleratorService extends Service {

	private static final String TAG = TwitterceleratorService.class.getSimpleName();
	private TwitterceleratorServiceCallback callback;
	
	public interface TwitterceleratorServiceCallback {
		public void onTwitterceleratorResult(TwitterceleratorInfo twitterceleratorInfo, List<Twittercelerator> socialNetwors);
		public void onTwitterceleratorError(String error);
	}
	
	public TwitterceleratorService(Context context, TwitterceleratorServiceCallback callback) {
		super(context);
		this.callback = callback;
	}
	
	public void getTwittercelerator() {
		// With null headers, the base class builds the list itself and adds the token header, or
		// fetches a token first when none is stored.
		executeGET("https://app.example/api/twitter_celerator", null, null);
	}

	@Override
	protected void connectionResult(JSONObject result) {
		Gson gson = new Gson();
		List<Twittercelerator> socialNets;
		JSONArray array;
		try {
			array = result.getJSONArray("items");
			// Arrays.asList returns a fixed-size list backed by the array, so receivers cannot add
			// or remove entries.
			socialNets = Arrays.asList(gson.fromJson(array.toString(), Twittercelerator[].class));
			array = result.getJSONArray("info");
			// Only the first "info" element is used; when "info" is empty, the parsed items are
			// dropped and an error is reported instead.
			if(array.length() > 0) {
				TwitterceleratorInfo info = gson.fromJson(array.get(0).toString(), TwitterceleratorInfo.class);
				callback.onTwitterceleratorResult(info, socialNets);
			}
			else {
				callback.onTwitterceleratorError("No hay candidato");
			}
		}
		catch(JSONException e) {
			Log.e(TAG, "Error parseando redes sociales o candidato, devuelvo error");
			callback.onTwitterceleratorError("Error obteniendo candidato");
			e.printStackTrace();
		}
	}

	@Override
	protected void connectionError(String error) {
		Log.w(TAG, error);
		callback.onTwitterceleratorError(error);
	}

}
