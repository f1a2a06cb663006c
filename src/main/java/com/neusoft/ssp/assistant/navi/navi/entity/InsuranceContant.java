/*
 * Plain mutable holder for an insurance period, an insurance amount and a message ID. Each is kept
 * as a String that stays null until its setter runs.
 */
package com.neusoft.ssp.assistant.navi.navi.entity;

public class InsuranceContant {
    private String insurance_peroid;//保险期限
    private String insurance_money;//保险金额

    private String messageID;

    public InsuranceContant(){

    }

    public String getInsurance_peroid() {
        return insurance_peroid;
    }

    public String getInsurance_money() {
        return insurance_money;
    }

    public void setInsurance_peroid(String insurance_peroid) {
        this.insurance_peroid = insurance_peroid;
    }

    public void setInsurance_money(String insurance_money) {
        this.insurance_money = insurance_money;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }
}
