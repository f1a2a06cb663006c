/*
 * Holds the five values passed to the app detail screen. toString joins them into the detail page
 * URL under MUrls.HOST, with doPost as the page path and the other values as query parameters, all
 * appended as they are, without encoding.
 */
package com.neusoft.ssp.assistant.qbox.acitvity;

import com.neusoft.ssp.assistant.constant.MUrls;

class nativeBean {
  public String app_id;
  public String factory;
  public String type;
  public String doPost;
  public String userId;

  public nativeBean(String app_id, String factory, String type, String doPost, String userId) {
    this.app_id = app_id;
    this.factory = factory;
    this.type = type;
    this.doPost = doPost;
    this.userId = userId;
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    String s = MUrls.HOST;
    sb.append(s).append("QDrivePhone/Android/").append(doPost).append("?appId=").append(app_id)
        .append("&factory=").append(factory).append("&type=").append(type).append("&userId=")
        .append(userId);
    return sb.toString();
  }
}
