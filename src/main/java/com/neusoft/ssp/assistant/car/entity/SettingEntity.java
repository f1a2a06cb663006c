/*
 * Holds push-notification switches as "0" or "1" strings, with a getter and setter for each. Every
 * new instance starts with SHOCK and COLLISION at "0" and all other switches at "1". Setters
 * accept any string without checking it.
 */
package com.neusoft.ssp.assistant.car.entity;

/**
 * 推送设置状态
 *
 *
 */
public class SettingEntity {
    /**
     * Named like constants, but these are ordinary mutable instance fields, so each object keeps
     * its own settings.
     */
    private String SHOCK = "0"; // 震动 0 1（开关）
    private String PULL_OUT = "1"; // 拔车
    private String IGNITION = "1"; // 点火
    private String FLAMEOUT = "1"; // 熄火
    private String COLLISION = "0"; // 碰撞
    private String ILLEGAL = "1"; // 非法行驶
    private String FAULT = "1"; // 故障
    private String BATTERY_VOLTAGE = "1"; // 电瓶电压
    private String PRESSURE = "1"; // 胎压
    private String MAINTAIN = "1"; // 保养提醒
    private String UNLOCK = "1"; // 解防
    private String LOCK = "1"; // 设防
    private String VOICE_ALERT = "1"; // 语音提醒
    private String DRIVE_RECORD = "1"; // 行车记录

    public String getSHOCK() {
        return SHOCK;
    }

    /**
     * The parameter name differs from the field only by case, which is why the assignment needs no
     * "this." prefix; the other setters follow the same pattern.
     */
    public void setSHOCK(String sHOCK) {
        SHOCK = sHOCK;
    }

    public String getPULL_OUT() {
        return PULL_OUT;
    }

    public void setPULL_OUT(String pULL_OUT) {
        PULL_OUT = pULL_OUT;
    }

    public String getIGNITION() {
        return IGNITION;
    }

    public void setIGNITION(String iGNITION) {
        IGNITION = iGNITION;
    }

    public String getFLAMEOUT() {
        return FLAMEOUT;
    }

    public void setFLAMEOUT(String fLAMEOUT) {
        FLAMEOUT = fLAMEOUT;
    }

    public String getCOLLISION() {
        return COLLISION;
    }

    public void setCOLLISION(String cOLLISION) {
        COLLISION = cOLLISION;
    }

    public String getILLEGAL() {
        return ILLEGAL;
    }

    public void setILLEGAL(String iLLEGAL) {
        ILLEGAL = iLLEGAL;
    }

    public String getFAULT() {
        return FAULT;
    }

    public void setFAULT(String fAULT) {
        FAULT = fAULT;
    }

    public String getBATTERY_VOLTAGE() {
        return BATTERY_VOLTAGE;
    }

    public void setBATTERY_VOLTAGE(String bATTERY_VOLTAGE) {
        BATTERY_VOLTAGE = bATTERY_VOLTAGE;
    }

    public String getPRESSURE() {
        return PRESSURE;
    }

    public void setPRESSURE(String pRESSURE) {
        PRESSURE = pRESSURE;
    }

    public String getMAINTAIN() {
        return MAINTAIN;
    }

    public void setMAINTAIN(String mAINTAIN) {
        MAINTAIN = mAINTAIN;
    }

    public String getUNLOCK() {
        return UNLOCK;
    }

    public void setUNLOCK(String uNLOCK) {
        UNLOCK = uNLOCK;
    }

    public String getLOCK() {
        return LOCK;
    }

    public void setLOCK(String lOCK) {
        LOCK = lOCK;
    }

    public String getVOICE_ALERT() {
        return VOICE_ALERT;
    }

    public void setVOICE_ALERT(String vOICE_ALERT) {
        VOICE_ALERT = vOICE_ALERT;
    }

    public String getDRIVE_RECORD() {
        return DRIVE_RECORD;
    }

    public void setDRIVE_RECORD(String dRIVE_RECORD) {
        DRIVE_RECORD = dRIVE_RECORD;
    }

}
