package com.sellalia.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A poll with its questions, sent to the poll screen as a Parcel. Image and imageThumb are single
 * image addresses, not Multimedia lists.
 */
public class Poll implements Parcelable {

    @SerializedName("title")
    private String title;
    @SerializedName("area")
    private String area;
    @SerializedName("image")
    private String image;
    @SerializedName("imagethumb")
    private String imageThumb;
    @SerializedName("questions")
    private List<PollQuestion> questions;

    public Poll(String title,
                String area,
                String image,
                String imageThumb,
                List<PollQuestion> questions) {
        this.title = title;
        this.area = area;
        this.image = image;
        this.imageThumb = imageThumb;
        this.questions = questions;
    }

    public String getTitle() {
        return title;
    }

    public String getArea() {
        return area;
    }

    public String getImage() {
        return image;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public List<PollQuestion> getQuestions() {
        return questions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The questions, and their options, travel inside this parcel as Parcelable list elements.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.area);
        dest.writeString(this.image);
        dest.writeString(this.imageThumb);
        dest.writeList(this.questions);
    }

    public static final Parcelable.Creator<Poll> CREATOR = new Parcelable.Creator<Poll>() {
        @Override
        public Poll createFromParcel(Parcel source) {
            return new Poll(source);
        }

        @Override
        public Poll[] newArray(int size) {
            return new Poll[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel wrote them. The list is a new ArrayList filled
     * in place with this class's loader.
     */
    private Poll(Parcel in) {
        this.title = in.readString();
        this.area = in.readString();
        this.image = in.readString();
        this.imageThumb = in.readString();
        this.questions = new ArrayList<>();
        in.readList(this.questions, getClass().getClassLoader());
    }
}
