/*
 * Parcelable contract giving a URL, a JSON-to-Press converter, singular and plural subtitles, and
 * an int.
 */
package com.lanvinor.application.interfaces;

import android.os.Parcelable;

import com.lanvinor.application.model.Press;

import org.json.JSONObject;

public interface Pressable extends Parcelable {
    String getUrl();
    Press getPressObject(JSONObject json);
    String getPlurarSubtitle();
    String getSingularSubtitle();
    int getGAName();
}
