package com.neusoft.ssp.entity.programList;

/**
 * An on-demand answer.
 */
public class ResponseProgramlistOndemand {

    private int errCode;
    private Ondemand ondemand;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public Ondemand getOndemand() {
        return ondemand;
    }

    public void setOndemand(Ondemand ondemand) {
        this.ondemand = ondemand;
    }
}
