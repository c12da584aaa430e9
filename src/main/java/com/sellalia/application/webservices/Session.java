package com.sellalia.application.webservices;

import com.google.gson.annotations.SerializedName;
import com.sellalia.application.model.User;

/**
 * Press-room session, as the login reply gives it. Token is sent as the X-CSRF-Token header and
 * session name and id as the cookie "sessionName=sessid". UserManager stores the whole object as
 * JSON with Gson, so it keeps no transient state.
 */
public class Session {
    @SerializedName("sessid")
    private String sessid;
    @SerializedName("session_name")
    private String sessionName;
    @SerializedName("token")
    private String token;
    @SerializedName("user")
    private User user;

    public Session(String sessid, String sessionName, String token, User user) {
        this.sessid = sessid;
        this.sessionName = sessionName;
        this.token = token;
        this.user = user;
    }

    public String getSessid() {
        return sessid;
    }

    public String getSessionName() {
        return sessionName;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
