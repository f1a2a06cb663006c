/*
 * Contract to look up the latest chat time for a user and an imei.
 */
package com.neusoft.ssp.assistant.social.model;

public interface LastMillisModel {
    void getLastMillis(int userId, String imei, DataIntent dataIntent);
}
