package com.sellalia.application.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped holder for a filter zone. The name is compared, ignoring case, with the zone of
 * balances.
 */
public class Zone {
    @SerializedName("name")
    private String name;

    public Zone(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
