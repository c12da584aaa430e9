/*
 * Parcelable description of one press content kind: a source URL, a string resource id, conversion
 * of a JSONObject into a Press, and singular and plural subtitle words.
 */
package com.sellalia.application.interfaces;

import android.os.Parcelable;

import com.sellalia.application.model.Press;

import org.json.JSONObject;

public interface Pressable extends Parcelable {
    String getUrl();
    int getGAName();
    Press getPressObject(JSONObject object);
    String getPlurarSubtitle();
    String getSingularSubtitle();
}
