/*
 * Pressable for audio items. It supplies a fixed endpoint URL, fixed subtitles, a string resource
 * id, and a converter that turns each JSON object into a PressAudio. It has no fields, so
 * parceling writes and reads nothing, and every instance behaves the same.
 */
package com.lanvinor.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.lanvinor.application.R;
import com.lanvinor.application.interfaces.Pressable;

import org.json.JSONObject;

public class PressableAudio implements Pressable {

    public PressableAudio() {
    }

    @Override
    public String getUrl() {
        return "http://api.example/identidad/sala_de_prensa/audio";
    }

    /**
     * Converts the JSONObject back to text and lets a new Gson map it onto PressAudio. The result
     * is returned as the Press supertype.
     */
    @Override
    public Press getPressObject(JSONObject json) {
        Gson gson = new Gson();
        return gson.fromJson(json.toString(), PressAudio.class);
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

    /**
     * The class has no state, so nothing is written. The Parcel constructor below correspondingly
     * reads nothing.
     */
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

    private PressableAudio(Parcel in) {
    }


    @Override
    public int getGAName() {
        return R.string.ga_pressroom_audio;
    }
}
