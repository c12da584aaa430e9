package com.sellalia.application.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped holder for the press-room user of a Session: the name and place shown in the
 * press-room header. It is stored inside the Session's JSON, so it keeps no transient state.
 */
public class User {
    @SerializedName("name")
    private String name;
    @SerializedName("place")
    private String place;

    public User(String name, String place) {
        this.name = name;
        this.place = place;
    }

    public String getName() {
        return name;
    }

    public String getPlace() {
        return place;
    }
}
