package com.selvanix.sdk.entities;

/** Stand-in for the online-music SDK (not served by any registry): the count of a search. */
public class QueryInfo {

    private int resultCount;

    public void setResultCount(int resultCount) { this.resultCount = resultCount; }
}
