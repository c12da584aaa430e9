package com.sellalia.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of a Poll. Its id is sent back with the answer.
 */
public class PollQuestion implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("options")
    private List<PollQuestionOption> options;

    public PollQuestion(int id, String title, List<PollQuestionOption> options) {
        this.id = id;
        this.title = title;
        this.options = options;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<PollQuestionOption> getOptions() {
        return options;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeList(this.options);
    }

    public static final Parcelable.Creator<PollQuestion> CREATOR = new Parcelable.Creator<PollQuestion>() {
        @Override
        public PollQuestion createFromParcel(Parcel source) {
            return new PollQuestion(source);
        }

        @Override
        public PollQuestion[] newArray(int size) {
            return new PollQuestion[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel wrote them. The list is a new ArrayList filled
     * in place with this class's loader.
     */
    private PollQuestion(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.options = new ArrayList<>();
        in.readList(this.options, getClass().getClassLoader());
    }
}
