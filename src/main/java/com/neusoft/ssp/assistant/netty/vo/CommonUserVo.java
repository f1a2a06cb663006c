/*
 * Holds one frequently used user entry linked to an owning user, with car maker and model, as a
 * plain bean whose accessors store and return values unchanged.
 */
package com.neusoft.ssp.assistant.netty.vo;

public class CommonUserVo
{
    /** 常用用户ID **/
    private Integer commonUserId;
    /** 用户ID **/
    private Integer userId;
    /** 汽车制造商 **/
    private String carFactory;
    /** 车辆型号 **/
    private String carType;
    /** 常用用户账号 **/
    private String commonUserNum;

    /**
     * Both IDs are boxed Integers and read null until set, so unboxing them into int throws a
     * NullPointerException in that case.
     */
    public Integer getCommonUserId()
    {
        return commonUserId;
    }

    public void setCommonUserId(Integer commonUserId)
    {
        this.commonUserId = commonUserId;
    }

    public Integer getUserId()
    {
        return userId;
    }

    public void setUserId(Integer userId)
    {
        this.userId = userId;
    }

    public String getCarFactory()
    {
        return carFactory;
    }

    public void setCarFactory(String carFactory)
    {
        this.carFactory = carFactory;
    }

    public String getCarType()
    {
        return carType;
    }

    public void setCarType(String carType)
    {
        this.carType = carType;
    }

    public String getCommonUserNum()
    {
        return commonUserNum;
    }

    public void setCommonUserNum(String commonUserNum)
    {
        this.commonUserNum = commonUserNum;
    }

    @Override
    public String toString()
    {
        // Prints carType under the label car_types; null strings appear as the text null.
        return "CommonUserVo{" + "commonUserId=" + commonUserId + ", userId=" + userId + ", carFactory='" + carFactory
                + '\'' + ", car_types='" + carType + '\'' + ", commonUserNum='" + commonUserNum + '\'' + '}';
    }
}
