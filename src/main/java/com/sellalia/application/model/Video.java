package com.sellalia.application.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson-mapped holder for a support video. The keys are the ones the app posts to the same URL.
 * Age is a string because it is shown as text. Video is one object whose src is the address the
 * video is opened at; the image lists are kept as received, without copying.
 */
public class Video {
    @SerializedName("name")
    private String name;
    @SerializedName("age")
    private String age;
    @SerializedName("description")
    private String description;
    @SerializedName("video")
    private Multimedia video;
    @SerializedName("imageprofile")
    private List<Multimedia> imageProfile;
    @SerializedName("imagevideo")
    private List<Multimedia> imageVideo;

    public Video(String name,
                 String age,
                 String description,
                 Multimedia video,
                 List<Multimedia> imageProfile,
                 List<Multimedia> imageVideo) {
        this.name = name;
        this.age = age;
        this.description = description;
        this.video = video;
        this.imageProfile = imageProfile;
        this.imageVideo = imageVideo;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getDescription() {
        return description;
    }

    public Multimedia getVideo() {
        return video;
    }

    public List<Multimedia> getImageProfile() {
        return imageProfile;
    }

    public List<Multimedia> getImageVideo() {
        return imageVideo;
    }
}
