/*
 * Carries one refresh_type code that is set only in the constructor and read through its getter.
 * Nothing checks the value against the four constants, so any int is accepted.
 */
package com.neusoft.ssp.assistant.bean;

/**
 * 个人信息中,更改昵称,性别,城市之后,通知集合了昵称,性别,城市的listbeans更新
 *
 */

public class PerSonalRefreshBean {

    /**
     * refresh_type
     * 0.头像更改完毕,需要刷新头像
     * 1.昵称更改完毕,需要刷新昵称
     * 2.性别更改完毕,需要刷新性别
     * 3.城市更改完毕,需要刷新城市
     */


    public static final int HEAD = 0;
    public static final int NICK_NAME = 1;
    public static final int GENDER = 2;
    public static final int CITY = 3;
    private int refresh_type;

    public PerSonalRefreshBean(int refresh_type) {
        this.refresh_type = refresh_type;
    }

    public int getRefresh_type() {
        return refresh_type;
    }
}
