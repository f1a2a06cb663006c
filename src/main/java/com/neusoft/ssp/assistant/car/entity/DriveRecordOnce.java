/*
 * Plain holder for the figures of a single drive, with a getter and setter for each field. Setters
 * store values as given, with no range or consistency checks, and every field starts at zero or
 * null. Distances, fuel and cost use float, while speeds, counts and times use int, so those int
 * fields cannot hold fractions.
 */
package com.neusoft.ssp.assistant.car.entity;

public class DriveRecordOnce { // 车辆详情

    /**
     * totalOil, totalMileage, oilCost and carbonEmissions are the only float fields; fractional
     * values in the other figures are lost.
     */
    private float totalOil; // 总耗油量
    private float totalMileage; // 行驶总里程
    private int avgSpeed; // 平均车速
    private int hotTime; // 高温时间(分)
    private int fastestSpeed; // 最快车速(千米/小时)
    private int totalExp; // 途经多少省
    private int breakTimes; // 总刹车次数
    private int accelerateTimes; // 总加速次数
    private int speedingSpeeds; // 超速值(千米/小时)
    private int fatigueDrivingTimes; // 疲劳驾驶(次）
    /**
     * Plain ints; nothing here checks that endTime is not before startTime or that drivingTime
     * matches their difference.
     */
    private int startTime; // 开始时间
    private int endTime; // 结束时间
    private int drivingTime; // 行车时长(分)
    /**
     * Stored as an int, not a boolean, and the class does not limit which values it may take.
     */
    private int isLongDrving; // 是否长时间驾驶
    /**
     * Free text; no value list is enforced here.
     */
    private String totalDes; // 驾驶评价
    private String oilType; // 燃油类型
    private float oilCost; // 燃油费用
    private float carbonEmissions; // 碳排放量

    public void setTotalOil(float totalOil) {
        this.totalOil = totalOil;
    }

    public float getTotalOil() {
        return totalOil;
    }

    public float getTotalMileage() {
        return totalMileage;
    }

    public int getAvgSpeed() {
        return avgSpeed;
    }

    public int getFastestSpeed() {
        return fastestSpeed;
    }

    public int getBreakTimes() {
        return breakTimes;
    }

    public int getAccelerateTimes() {
        return accelerateTimes;
    }

    public int getSpeedingSpeeds() {
        return speedingSpeeds;
    }

    public int getHotTime() {
        return hotTime;
    }

    public int getTotalExp() {
        return totalExp;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getDrivingTime() {
        return drivingTime;
    }

    public int getIsLongDrving() {
        return isLongDrving;
    }

    public String getTotalDes() {
        return totalDes;
    }

    public String getOilType() {
        return oilType;
    }

    public float getOilCost() {
        return oilCost;
    }

    public float getCarbonEmissions() {
        return carbonEmissions;
    }

    public void setTotalMileage(float totalMileage) {
        this.totalMileage = totalMileage;
    }

    public void setAvgSpeed(int avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setFastestSpeed(int fastestSpeed) {
        this.fastestSpeed = fastestSpeed;
    }

    public void setBreakTimes(int breakTimes) {
        this.breakTimes = breakTimes;
    }

    public void setAccelerateTimes(int accelerateTimes) {
        this.accelerateTimes = accelerateTimes;
    }

    public void setSpeedingSpeeds(int speedingSpeeds) {
        this.speedingSpeeds = speedingSpeeds;
    }

    public void setHotTime(int hotTime) {
        this.hotTime = hotTime;
    }

    public void setTotalExp(int totalExp) {
        this.totalExp = totalExp;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setDrivingTime(int drivingTime) {
        this.drivingTime = drivingTime;
    }

    public void setIsLongDrving(int isLongDrving) {
        this.isLongDrving = isLongDrving;
    }

    public void setTotalDes(String totalDes) {
        this.totalDes = totalDes;
    }

    public void setOilType(String oilType) {
        this.oilType = oilType;
    }

    public void setOilCost(float oilCost) {
        this.oilCost = oilCost;
    }

    public void setCarbonEmissions(float carbonEmissions) {
        this.carbonEmissions = carbonEmissions;
    }

    /**
     * Pairs with the setter below, just like the other fields.
     */
    public int getFatigueDrivingTimes() {
        return fatigueDrivingTimes;
    }

    public void setFatigueDrivingTimes(int fatigueDrivingTimes) {
        this.fatigueDrivingTimes = fatigueDrivingTimes;
    }
}
