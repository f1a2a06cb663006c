/*
 * Marks every subclass Serializable and adds the errorno and errormsg fields.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * json基类bean
 */
public class BaseBean implements Serializable {
    @SerializedName("errorno")
    protected String errorNo;
    @SerializedName("errormsg")
    protected String errorMsg;
}
