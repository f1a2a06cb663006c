/*
 * Runs one TimerTask on its own Timer. After delay ms, and then every period ms, the task builds a
 * Message carrying the configured what code and hands it to the registered TimerNotify. start
 * registers the listener and schedules the task. cancel clears the listener and stops the timer,
 * and the instance cannot be started again after that.
 */
package com.neusoft.ssp.assis2.core;

import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

class TimerNotification {
	
	/** msg.what */
	private int msgWhat;
	/** 延时 */
	private long delay;
	/** 间隔 */
	private long period;
	private TimerTask task;;
	private Timer timer;
	private TimerNotify timerNotify;
	private Message timeMsg;
	
	public TimerNotification(int what, long delay, long peroid){
		super();
		this.msgWhat = what;
		this.delay = delay;
		this.period = peroid;
		task = new TimerTask() {
			
			@Override
			public void run() {
				// The listener is copied to a local first, so a cancel that nulls the field after
				// the check cannot cause a call on null.
				TimerNotify tn = timerNotify;
				if (null != tn) {
					timeMsg = Message.obtain();
					timeMsg.what = msgWhat;
					tn.time(timeMsg);
				}
			}
		};
		timer = new Timer();
	}
	
	/**
	 * 开启定时通知
	 * @param tn
	 */
	public void start(TimerNotify tn, boolean flag){
		if (null != tn && !flag )
			timerNotify = tn;
		timer.schedule(task, delay, period);
	}
	
	public void start(TimerNotify tn){
		start(tn, false);
	}
	
	public void cancel(){
		if (null != timerNotify)
			timerNotify = null;
		if (null != timer){
			timer.cancel();
			timer = null;
		}
			
	}

}
