package com.neusoft.ssp.assistant.netty.po;

/** Request 600: a trip terminus (home, company or a favourite) to keep on the chat server. */
public class AddAddressPo {
    private String address;
    private String latitude;
    private String longitude;
    private String name;
    private String type;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
