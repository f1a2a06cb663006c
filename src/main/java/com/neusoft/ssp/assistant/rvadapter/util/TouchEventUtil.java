/*
 * Turns a MotionEvent action code into a readable name for logging, covering down, move, up,
 * outside and cancel.
 */
package com.neusoft.ssp.assistant.rvadapter.util;

import android.view.MotionEvent;

public class TouchEventUtil {
    public static String getTouchAction(int actionId){
        // Any other code keeps its number in the result; for example 9 gives "Unknow:id=9". A raw
        // getAction value carrying pointer-index bits also lands here, so callers should pass the
        // masked action.
        String actionStr ="Unknow:id="+actionId;
        switch (actionId){
            case MotionEvent.ACTION_DOWN:
                actionStr = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_MOVE:
                actionStr = "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_UP:
                actionStr = "ACTION_UP";
                break;
            case MotionEvent.ACTION_OUTSIDE:
                actionStr = "ACTION_OUTSIDE";
                break;
            case MotionEvent.ACTION_CANCEL:
                actionStr = "ACTION_CANCEL";
                break;
            default:
                break;
        }
        return actionStr;
    }
}
