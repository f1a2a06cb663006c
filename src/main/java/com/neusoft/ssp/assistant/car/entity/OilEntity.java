/*
 * Plain holder for fuel use and driving-behaviour figures, with a getter and setter for each
 * field. Every field is a long, so percentages, averages and costs can only be whole numbers, and
 * any fraction is lost before the value reaches this object. Setters store values with no checks,
 * and fields start at 0.
 */
package com.neusoft.ssp.assistant.car.entity;

public class OilEntity { // 车辆油耗情况
    private long accelerateTimes;   //急加速次数
    /**
     * As a long, this figure has no decimal part.
     */
    private long avgOilConsume;    // 总行车百公里油耗
    private long avgSpeed;   //平均车速
    private long mileage;  // 行车里程
    private long cost;       // 消耗油费
    /**
     * A whole-number percentage; nothing here keeps it within 0 to 100.
     */
    private long idlePercent;    //怠速百分比
    private long idleTime;      // 怠速时长
    /**
     * Has no comment or unit given; it is only stored and returned.
     */
    private long updateTime;
    private long primeCost;//本月燃油费用
    private long breakTimes;//急刹车次数
    private long goodWaterPercent;  //安全用水性
    public long getBreakTimes() {
        return breakTimes;
    }

    public void setBreakTimes(long breakTimes) {
        this.breakTimes = breakTimes;
    }

    public long getPrimeCost() {
        return primeCost;
    }

    public void setPrimeCost(long primeCost) {
        this.primeCost = primeCost;
    }

    public long getAvgOilConsume() {
        return avgOilConsume;
    }

    public void setAvgOilConsume(long avgOilConsume) {
        this.avgOilConsume = avgOilConsume;
    }

    public long getGoodWaterPercent() {
        return goodWaterPercent;
    }

    public void setGoodWaterPercent(long goodWaterPercent) {
        this.goodWaterPercent = goodWaterPercent;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getIdleTime() {
        return idleTime;
    }

    public void setIdleTime(long idleTime) {
        this.idleTime = idleTime;
    }

    public long getAccelerateTimes() {
        return accelerateTimes;
    }

    public void setAccelerateTimes(long accelerateTimes) {
        this.accelerateTimes = accelerateTimes;
    }

    public long getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(long avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public long getMileage() {
        return mileage;
    }

    public void setMileage(long mileage) {
        this.mileage = mileage;
    }

    public long getCost() {
        return cost;
    }

    public void setCost(long cost) {
        this.cost = cost;
    }

    public long getIdlePercent() {
        return idlePercent;
    }

    public void setIdlePercent(long idlePercent) {
        this.idlePercent = idlePercent;
    }

}
