/*
 * Response for recent programs that adds a list of PlaySongItem entries, stored under the field
 * name dbCategories, to the inherited ResponseBaseList fields.
 */
package com.neusoft.ssp.entity.recentList;

import com.neusoft.ssp.entity.PlaySongItem;
import com.neusoft.ssp.entity.ResponseBaseList;

import java.util.List;

public class ResponseRecentProgram extends ResponseBaseList{

    private List<PlaySongItem> dbCategories;

    public List<PlaySongItem> getDbCategories() {
        return dbCategories;
    }

    public void setDbCategories(List<PlaySongItem> dbCategories) {
        this.dbCategories = dbCategories;
    }
}
