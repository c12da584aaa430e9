package com.sellalia.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.sellalia.application.R;
import com.sellalia.application.interfaces.Pressable;

import org.json.JSONObject;

public class PressableVideo implements Pressable{

    public PressableVideo() {}

    @Override
    public String getUrl() {
        return "http://press.example/identidad/sala_de_prensa/videos";
    }

    @Override
    public Press getPressObject(JSONObject jsonObject) {
        Gson gson = new Gson();
        // Gson works on the JSON's string form, and the result is built as PressVideo but returned
        // as Press.
        return gson.fromJson(jsonObject.toString(), PressVideo.class);
    }

    @Override
    public String getPlurarSubtitle() {
        return "vídeos";
    }

    @Override
    public String getSingularSubtitle() {
        return "vídeo";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    private PressableVideo(Parcel in) {
    }

    public static final Parcelable.Creator<PressableVideo> CREATOR = new Parcelable.Creator<PressableVideo>() {
        @Override
        public PressableVideo createFromParcel(Parcel source) {
            return new PressableVideo(source);
        }

        @Override
        public PressableVideo[] newArray(int size) {
            return new PressableVideo[size];
        }
    };

    @Override
    public int getGAName() {
        return R.string.ga_pressroom_videos;
    }
}
