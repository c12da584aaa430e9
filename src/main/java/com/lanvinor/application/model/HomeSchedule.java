/*
 * Schedule summary that Gson parses from the keys month, day and count. All three stay strings as
 * received, so a caller that needs a number must parse count itself.
 */
package com.lanvinor.application.model;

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
