/*
 * One row of the drive-record list as read by DrivePathAdapter. curdate drives the date grouping,
 * totalDes is mapped to a status icon, and avgSpeed and totalMileage are shown as text. Setters
 * store values unchecked.
 */
package com.neusoft.ssp.assistant.car.entity;

/**
 * 行车记录
 *
 *
 */
public class RecordBean {
    private String id; // id
    private String startAddress;// 出发地点
    private String endAddress;// 结束地点
    private String driveTime; // 起始时间
    private int avgSpeed; // 平均速度
    private float totalMileage; // 总路程
    /**
     * Gets an icon in DrivePathAdapter only when it exactly matches one of that adapter's six
     * words.
     */
    private String totalDes; // 总路程评价
    /**
     * DrivePathAdapter compares this with equals, so the same day written in two formats counts as
     * two dates and needs a non-null value.
     */
    private String curdate; // 日期

    public String getId() {
        return id;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getDriveTime() {
        return driveTime;
    }

    public int getAvgSpeed() {
        return avgSpeed;
    }

    public float getTotalMileage() {
        return totalMileage;
    }

    public String getTotalDes() {
        return totalDes;
    }

    public String getCurdate() {
        return curdate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setDriveTime(String driveTime) {
        this.driveTime = driveTime;
    }

    public void setAvgSpeed(int avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setTotalMileage(float totalMileage) {
        this.totalMileage = totalMileage;
    }

    public void setTotalDes(String totalDes) {
        this.totalDes = totalDes;
    }

    public void setCurdate(String curdate) {
        this.curdate = curdate;
    }

}
