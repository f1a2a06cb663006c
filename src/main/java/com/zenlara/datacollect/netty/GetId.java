package com.zenlara.datacollect.netty;

public interface GetId {
    public String getId();
}
