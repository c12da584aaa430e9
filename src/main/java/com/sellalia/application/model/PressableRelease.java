/*
 * Supplies the press-release list settings behind the Pressable interface: the endpoint to fetch,
 * Gson parsing of each JSON item into a PressRelease, the singular and plural subtitle words, and
 * an analytics name resource. It has no fields, so its Parcelable side writes and reads nothing,
 * and every unparcelled copy is a plain new instance.
 */
package com.sellalia.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.sellalia.application.R;
import com.sellalia.application.interfaces.Pressable;

import org.json.JSONObject;

public class PressableRelease implements Pressable {

    public PressableRelease() {
    }

    @Override
    public String getUrl() {
        return "http://press.example/identidad/sala_de_prensa/notas";
    }

    @Override
    public Press getPressObject(JSONObject jsonObject) {
        Gson gson = new Gson();
        // Gson parses the JSON's string form into the PressRelease type, which is returned through
        // the broader Press type.
        return gson.fromJson(jsonObject.toString(), PressRelease.class);
    }

    @Override
    public String getPlurarSubtitle() {
        return "notas";
    }

    @Override
    public String getSingularSubtitle() {
        return "nota";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    private PressableRelease(Parcel in) {
    }

    public static final Parcelable.Creator<PressableRelease> CREATOR = new Parcelable.Creator<PressableRelease>() {
        @Override
        public PressableRelease createFromParcel(Parcel source) {
            return new PressableRelease(source);
        }

        @Override
        public PressableRelease[] newArray(int size) {
            return new PressableRelease[size];
        }
    };

    @Override
    public int getGAName() {
        return R.string.ga_pressroom_notes;
    }
}
