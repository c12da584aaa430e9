/*
 * Gson-mapped trio of month, day and count, all kept as Strings, so no numeric or date parsing
 * happens here. No setters exist, so the values only change if Gson or the constructor sets them.
 */
package com.sellalia.application.model;

import com.google.gson.annotations.SerializedName;

public class HomeSchedule {
    @SerializedName("month")
    private String month;
    @SerializedName("day")
    private String day;
    @SerializedName("count")
    private String count;

    public HomeSchedule(String month, String day, String count) {
        this.month = month;
        this.day = day;
        this.count = count;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getCount() {
        return count;
    }
}
