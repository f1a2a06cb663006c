/*
 * Class-wide holder for one floating speak window and a speak name string, both static and shared
 * by every caller. The create, remove and dialog methods are static synchronized, so calls to any
 * of them from different threads run one at a time.
 */
package com.neusoft.ssp.assistant.floatwindow;

import android.content.Context;

import com.neusoft.ssp.assistant.netty.vo.TripPushVo;
import com.neusoft.ssp.assistant.speak.SpeakType;

/**
 * 浮动窗口管理器
 */
public class MyWindowManager {

    /**
     * Declared volatile so that a write from one thread is seen by readers on other threads.
     */
    public volatile static FloatWindowSpeakView speakWindow ;

    public static  String speakName = "";

   public synchronized static void createSpeakWindow(final Context context, SpeakType type, String name) {
    }

    public synchronized static void removeSpeakWindow(final Context context) {
    }

    public static synchronized void createDialogWindow(final Context context,TripPushVo aTripPushVo){
    }
}
