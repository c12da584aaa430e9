package com.sellalia.application.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped holder for a filter category. The name is compared, ignoring case, with the area
 * of balances and impact markers.
 */
public class Category {
    @SerializedName("name")
    private String name;

    public Category(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
