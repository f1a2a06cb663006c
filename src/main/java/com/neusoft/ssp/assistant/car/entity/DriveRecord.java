/*
 * Holds a time string and a list of RecordBean in one lazily created shared instance. The class
 * has no setters or constructor logic, so within this class both fields stay null unless filled by
 * other means.
 */
package com.neusoft.ssp.assistant.car.entity;

import java.util.List;

/**
 * 行车记录，单例
 *
 *
 */
public class DriveRecord {

    private static DriveRecord instance = null;

    /**
     * 单例
     */
    public static DriveRecord getInstance() {
        if (null == instance) {
            synchronized (DriveRecord.class) {
                // Checked again inside the lock so that two threads passing the first check
                // together create only one instance.
                if (null == instance) {
                    instance = new DriveRecord();
                }
            }
        }
        return instance;
    }

    private String time;
    private List<RecordBean> records;

    public String getTime() {
        return time;
    }

    public List<RecordBean> getRecords() {
        return records;
    }

}
