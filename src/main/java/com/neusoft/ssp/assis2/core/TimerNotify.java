package com.neusoft.ssp.assis2.core;

import android.os.Message;

/**
 * Callback for TimerNotification, invoked from the timer thread.
 */
interface TimerNotify {
    
    /**
     * 通知方法
     * 
     * @param msg
     */
    void time(Message msg);
    
    /**
     * 通知方法
     * 
     * @param msg
     */
    void time(String msg);
    
}
