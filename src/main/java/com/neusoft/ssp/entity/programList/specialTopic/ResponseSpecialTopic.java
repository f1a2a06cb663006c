package com.neusoft.ssp.entity.programList.specialTopic;

/**
 * A special-topic answer.
 */
public class ResponseSpecialTopic {

    private int errCode;
    private SpecialTopic specialTopic;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public SpecialTopic getSpecialTopic() {
        return specialTopic;
    }

    public void setSpecialTopic(SpecialTopic specialTopic) {
        this.specialTopic = specialTopic;
    }
}
