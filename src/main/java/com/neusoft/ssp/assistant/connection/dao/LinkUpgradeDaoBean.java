package com.neusoft.ssp.assistant.connection.dao;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/** A downloaded link-plugin package of one car type, and whether it checked out. */
@Table(name = "link_upgrade_table")
public class LinkUpgradeDaoBean {
    public static final int STATE_NOT_OK = 0;
    public static final int STATE_OK = 1;

    @Column(name = "app_id", isId = true, autoGen = false)
    private long appId;
    @Column(name = "cartype")
    private String cartype;
    @Column(name = "factorytype")
    private String factorytype;
    @Column(name = "url")
    private String url;
    @Column(name = "filename")
    private String filename;
    @Column(name = "md5")
    private String md5;
    @Column(name = "state")
    private int state;

    public String getCartype() {
        return cartype;
    }

    public String getFactorytype() {
        return factorytype;
    }

    public String getUrl() {
        return url;
    }

    public String getFilename() {
        return filename;
    }

    public String getMd5() {
        return md5;
    }

    public void setState(int state) {
        this.state = state;
    }
}
