package com.neusoft.ssp.assistant.entity;

/** The user's e-card (emergency call) registration. */
public class ECardEntity {
    private String token;
    private String userId;

    public ECardEntity(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }
}
