package com.neusoft.ssp.assistant.car.entity;

/**
 * An emergency contact of the car's alarm service, as the vehicle server lists them.
 */
public class PhoneEntity {

    private String phone;

    public String getPhone() {
        return phone;
    }
}
