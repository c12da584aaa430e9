/*
 * Pressable for audio items. It supplies a fixed endpoint string, a string resource id, and the
 * subtitle words 'audio' and 'audios'. It turns each JSON object into a PressAudio through Gson.
 * It holds no state, so its Parcel form is empty.
 */
package com.sellalia.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.sellalia.application.R;
import com.sellalia.application.interfaces.Pressable;

import org.json.JSONObject;

public class PressableAudio implements Pressable {
    public PressableAudio() {
    }

    @Override
    public String getUrl() {
        return "https://app.press-portal.example/identidad/sala_de_prensa/audio";
    }

    @Override
    public int getGAName() {
        return R.string.ga_pressroom_audio;
    }

    @Override
    public Press getPressObject(JSONObject object) {
        // A new Gson is made per call; the JSONObject is re-serialized with toString and mapped
        // onto PressAudio by its @SerializedName keys.
        Gson gson = new Gson();
        return gson.fromJson(object.toString(), PressAudio.class);
    }

    @Override
    public String getPlurarSubtitle() {
        return "audios";
    }

    @Override
    public String getSingularSubtitle() {
        return "audio";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Parcelable.Creator<PressableAudio> CREATOR = new Parcelable.Creator<PressableAudio>() {
        @Override
        public PressableAudio createFromParcel(Parcel source) {
            return new PressableAudio(source);
        }

        @Override
        public PressableAudio[] newArray(int size) {
            return new PressableAudio[size];
        }
    };

    /**
     * Reads nothing, matching the empty writeToParcel; both must change together if any state is
     * added.
     */
    private PressableAudio(Parcel in) {

    }
}
