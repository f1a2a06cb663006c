package com.neusoft.ssp.entity.programList;

import java.util.List;

/**
 * A channel schedule answer.
 */
public class ResponseProgramlistChannelSchedul {

    private int errCode;
    private List<ChannelSchedul> channelSchedul;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public List<ChannelSchedul> getChannelSchedul() {
        return channelSchedul;
    }

    public void setChannelSchedul(List<ChannelSchedul> channelSchedul) {
        this.channelSchedul = channelSchedul;
    }
}
