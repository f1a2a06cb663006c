/*
 * Response that carries a list of DownLoadInfos entries on top of the shared list-response fields
 * it inherits from ResponseBaseList; it is serializable and has a plain getter and setter.
 */
package com.neusoft.ssp.entity.downprogramList;

import com.neusoft.ssp.entity.ResponseBaseList;

import java.io.Serializable;
import java.util.List;

public class ResponseDownProgramList extends ResponseBaseList implements Serializable{
    private List<DownLoadInfos> downloadInfos;

    public List<DownLoadInfos> getDownloadInfos() {
        return downloadInfos;
    }

    public void setDownloadInfos(List<DownLoadInfos> downloadInfos) {
        this.downloadInfos = downloadInfos;
    }
}
