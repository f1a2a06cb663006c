package com.neusoft.ssp.entity.programList;

/**
 * An anchor answer.
 */
public class ResponseProgramlistAnchor {

    private int errCode;
    private Anchor anchor;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public void setAnchor(Anchor anchor) {
        this.anchor = anchor;
    }
}
