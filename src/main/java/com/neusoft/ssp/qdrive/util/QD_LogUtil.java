/*
 * Wraps android.util.Log so that every level goes through one switch, logSwitch. Each entry is
 * tagged with the calling class's simple name and prefixed with the calling method's name, and
 * each call walks a fresh stack trace twice, once for the tag and once for the message.
 */
package com.neusoft.ssp.qdrive.util;

import android.util.Log;

import java.util.Locale;

/**
 * 描述:日志工具
 * 注意:使用时将logSwitch设置为true即可打开日志开关
 */
public class QD_LogUtil {

    /**
     * Public and static, so any caller can turn all levels off at runtime.
     */
    public static boolean logSwitch = true;  // 日志开关

    public static boolean isConnected;

    /**
     * 描述:获取TAG
     */
    private static String getTag() {

        //取得调用Log(i,v,d,w,e)方法的堆栈信息
        StackTraceElement[] callStack = (new Throwable()).fillInStackTrace().getStackTrace();

        String callingClassName = "";
        // Frame 0 is getTag itself and frame 1 is the public level method, so the search starts at
        // index 2. The class name is cut after its last dot, so a.b.Foo becomes Foo, and the tag
        // stays empty if the stack has no frame at index 2.
        for (int i = 2; i < callStack.length; i++) {
            //判断调用栈中非LogUtils类所调用的Log方法
            if (!callStack[i].getClass().equals(QD_LogUtil.class)) {
                String fullClassName = callStack[i].getClassName();
                callingClassName = fullClassName.substring(fullClassName
                        .lastIndexOf('.') + 1);
                break;
            }
        }
        return callingClassName;
    }

    /**
     * 描述:打印触发函数名
     */
    private static String buildMessage(String msg) {

        //取得调用Log(i,v,d,w,e)方法的堆栈信息
        StackTraceElement[] callStack = (new Throwable()).fillInStackTrace().getStackTrace();

        String callingMethod = "";
        // The same index-2 start as in getTag skips this method and the level method that called
        // it.
        for (int i = 2; i < callStack.length; i++) {
            //判断调用栈中非LogUtils类所调用的Log方法
            if (!callStack[i].getClass().equals(QD_LogUtil.class)) {
                callingMethod = callStack[i].getMethodName();
                break;
            }
        }
        // For example, i("x") called from getConfig produces "getConfig: x".
        return String.format(Locale.US, "%s: %s", callingMethod, msg);
    }


    public static void v(String msg) {
        if (logSwitch) {
            Log.v(getTag(), buildMessage(msg));
        }
    }

    public static void d(String msg) {
        if (logSwitch) {
            Log.d(getTag(), buildMessage(msg));
        }
    }

    public static void i(String msg) {
        if (logSwitch) {
            Log.i(getTag(), buildMessage(msg));
        }
    }

    public static void w(String msg) {
        if (logSwitch) {
            Log.w(getTag(), buildMessage(msg));
        }
    }

    public static void e(String msg) {
        if (logSwitch) {
            Log.e(getTag(), buildMessage(msg));
        }
    }

}
