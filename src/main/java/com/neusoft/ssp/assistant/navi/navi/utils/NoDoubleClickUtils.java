package com.neusoft.ssp.assistant.navi.navi.utils;

/**
 * 防止连点（快速）工具类
 * 逻辑： 当判断间隔时间 <= 800毫秒 等于连点  否则 单点操作
 */

public class NoDoubleClickUtils {

    /**
     * Taps no more than this many milliseconds apart count as a double click; exactly 800 ms apart
     * still counts.
     */
    private static final int SPACE_TIME = 800; // 规定连点 >> 间隔时间 单位：毫秒
    private static long lastClickTime;

    public static void initLastClickTime(){
        lastClickTime = 0;
    }

    public synchronized static int isDoubleClick() {
        /**
         *  当前时间 - 上次点击 > 阈值  直接置为false
         */
        boolean flag = false;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > SPACE_TIME) {
            flag = false;
        }else{
            flag = true;
        }
        // The timestamp is updated on every call, including double clicks, so taps that keep
        // coming under 800 ms apart keep returning 1.
        lastClickTime = currentTime;
        return flag == true ? 1 : 0;
    }
}
