package com.neusoft.ssp.assistant.util.apputil.dao;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "app_search_history_table")
public class AppSearchHistoryDaoBean {

    @Column(autoGen = true, isId = true, name = "_id")
    private int _id ;

    @Column(name = "searchword")
    private String searchword ;

    /**
     * The Java field updateTime maps to the lowercase column updatetime, and as a primitive long
     * it reads 0 until set.
     */
    @Column(name = "updatetime")
    private long updateTime ;


    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getSearchword() {
        return searchword;
    }

    public void setSearchword(String searchword) {
        this.searchword = searchword;
    }


}
