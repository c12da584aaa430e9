/*
 * Holds one option's id and text, filled by Gson through the field annotations. It can be written
 * to a Parcel and rebuilt from one, so it travels inside a PollQuestion's list. writeToParcel and
 * the private Parcel constructor must keep the same order: the int, then the string.
 */
package com.sellalia.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One answer option of a PollQuestion. Its id is sent back with the answer.
 */
public class PollQuestionOption implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("text")
    private String text;

    public PollQuestionOption(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int goes first. Reading the string first would misalign this value and every value
        // after it in the parcel, including later list elements.
        dest.writeInt(this.id);
        dest.writeString(this.text);
    }

    public static final Parcelable.Creator<PollQuestionOption> CREATOR = new Parcelable.Creator<PollQuestionOption>() {
        @Override
        public PollQuestionOption createFromParcel(Parcel source) {
            // Called for each option when PollQuestion's readList unpacks its list.
            return new PollQuestionOption(source);
        }

        @Override
        public PollQuestionOption[] newArray(int size) {
            return new PollQuestionOption[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    private PollQuestionOption(Parcel in) {
        this.id = in.readInt();
        this.text = in.readString();
    }
}
