package com.neusoft.ssp.assistant.bean;

/** Request 505: the user's cars (the CarTypeBean JSON) for the chat server. */
public class UpdateCarTypeBean {
    private String carType;

    public void setCarType(String carType) {
        this.carType = carType;
    }
}
