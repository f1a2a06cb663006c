/*
 * Plain holder for one vehicle's details, with a getter and setter pair for each field. Every
 * field is a String, including mileage and all dates, and none is parsed or checked here. Fields
 * start as null until set.
 */
package com.neusoft.ssp.assistant.car.entity;

/**
 * 车辆信息
 *
 *
 */
public class CarInfoEntity {
    private String vin; // vin码
    /**
     * Kept as text, so any arithmetic needs parsing first.
     */
    private String mileage;// 行驶里程
    private String modelId; // 车型id
    private String plateNo; // 车牌号
    private String plateType; // 车牌类型
    private String oilType;// 燃油类型
    private String insurer;// 保险公司
    /**
     * All date fields are stored as text in whatever format they are given; nothing here compares
     * or orders them.
     */
    private String taxFeeDate;// 缴费日期
    private String insuranceDate; // 保险日期
    private String engineNo; // 发动机编号
    private String carReviewDate; // 车辆年审日期
    private String yearTicketDate; // 车辆年检日期

    /**
     * Getters return the stored value or null; no default is filled in.
     */
    public String getInsuranceDate() {
        return insuranceDate;
    }

    public void setInsuranceDate(String insuranceDate) {
        this.insuranceDate = insuranceDate;
    }
    public String getEngineNo() {
        return engineNo;
    }
    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }
    public String getCarReviewDate() {
        return carReviewDate;
    }
    public void setCarReviewDate(String carReviewDate) {
        this.carReviewDate = carReviewDate;
    }
    public String getYearTicketDate() {
        return yearTicketDate;
    }
    public void setYearTicketDate(String yearTicketDate) {
        this.yearTicketDate = yearTicketDate;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getPlateType() {
        return plateType;
    }

    public void setPlateType(String plateType) {
        this.plateType = plateType;
    }

    public String getOilType() {
        return oilType;
    }

    public void setOilType(String oilType) {
        this.oilType = oilType;
    }

    public String getInsurer() {
        return insurer;
    }

    public void setInsurer(String insurer) {
        this.insurer = insurer;
    }

    public String getTaxFeeDate() {
        return taxFeeDate;
    }

    public void setTaxFeeDate(String taxFeeDate) {
        this.taxFeeDate = taxFeeDate;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }
}
