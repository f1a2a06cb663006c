package com.neusoft.ssp.entity;

/**
 * Common head of the responses sent to the car: error code, function id and message.
 */
public class ResponseBaseList {

    private int errCode;
    private String funcId;
    private String msg;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getFuncId() {
        return funcId;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
