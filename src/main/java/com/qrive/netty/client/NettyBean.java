package com.qrive.netty.client;

import com.google.gson.Gson;

/**
 * One message between the app and the chat server: a request code, an id that pairs a request
 * with its answer, the sender's session, and the payload as JSON text. Pushes are marked push.
 */
public class NettyBean {
    private static final Gson GSON = new Gson();
    private int code;
    private String id;
    private int userId;
    private String token;
    private String imei;
    private int appt;
    private boolean push;
    private String json;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getAppt() {
        return appt;
    }

    public void setAppt(int appt) {
        this.appt = appt;
    }

    public boolean isPush() {
        return push;
    }

    public void setPush(boolean push) {
        this.push = push;
    }

    public String getJson() {
        return json;
    }

    /** The payload: a String is taken as JSON text, anything else is turned into JSON. */
    public void setJson(Object json) {
        this.json = json == null || json instanceof String ? (String) json : GSON.toJson(json);
    }

    @Override
    public String toString() {
        return GSON.toJson(this);
    }
}
