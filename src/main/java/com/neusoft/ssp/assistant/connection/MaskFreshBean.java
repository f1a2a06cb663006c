/*
 * Holds a single string, carTpye, set by the constructor and returned by getCarTpye.
 */
package com.neusoft.ssp.assistant.connection;

public class MaskFreshBean {
    String carTpye;

    public MaskFreshBean(String carTpye) {
        this.carTpye = carTpye;
    }

    public String getCarTpye() {
        return carTpye;
    }
}
