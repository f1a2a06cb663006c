/*
 * Per-listener record for a location request: its type, timeout and minimum delivery interval.
 * Each construction adds one to the static counter for its type and, for a positive timeout,
 * schedules a one-shot Timer task. That task posts message 1 to a Handler, which calls
 * listner.onTimeOut and cancels the timer. hasTimeout checks the same deadline by polling, and
 * timeToSendData throttles deliveries to one per interval. No code in this class lowers the
 * counters.
 */
package com.neusoft.ssp.location.gps;

import android.os.Handler;
import android.os.Message;

import com.neusoft.ssp.location.gps.GPSListener.LISTENER_TYPE;

import java.util.Timer;
import java.util.TimerTask;

public class GPSNaviStruct {
	static int oneTimeNum = 0; // 统计当前注册多少个定位功能使用一次的listener
	static int multiTimesNum = 0; // 统计当前注册多少个定位功能使用多次的listener

	boolean hasTimeout = false; // 是否超时
	/**
	 * Default deadline of 12000 ms, counted from startTime.
	 */
	long timeout = 12000; // 超时时间，如果定位超过这个时间都没有获取到定位则通知上层超时，然后自动清楚掉
	int interval = 0; // 上层可以设置该listener的通知时间，是最小间隔时间，避免频率太快
	long startTime; // 启动时间
	long lastDataGotTime = -1; // 上次返回给客户端数据的时间

	private Timer timer;
	private Handler handler;
	private TimerTask task;
	LISTENER_TYPE type = LISTENER_TYPE.ONE_TIME; // lisenter类型
	GPSListener listner = null;

	public GPSNaviStruct() {
		// Field initializers run before the constructor body, so this passes the defaults: 12000
		// ms, interval 0, ONE_TIME.
		init(timeout, interval, type);
	}

	public GPSNaviStruct(long timeout) {
		init(timeout, interval, type);
	}

	public GPSNaviStruct(long timeout, int interval, LISTENER_TYPE type) {
		init(timeout, interval, type);
	}

	public GPSNaviStruct(long timeout, LISTENER_TYPE type) {
		init(timeout, interval, type);
	}

	public GPSNaviStruct(LISTENER_TYPE type) {
		init(timeout, interval, type);
	}

	private void init(long timeout, int interval, LISTENER_TYPE type) {
		this.timeout = timeout;
		this.type = type;
		this.interval = interval;
		this.startTime = System.currentTimeMillis();
		// Only these two types are counted; any other type changes neither counter.
		if (type == LISTENER_TYPE.MULTI_TIMES) {
			GPSNaviStruct.multiTimesNum++;
		} else if (type == LISTENER_TYPE.ONE_TIME) {
			GPSNaviStruct.oneTimeNum++;
		}

		// 启动一个定时器
		if (timeout > 0) {
			startTimer(timeout);
		}
	}

	/**
	 * 返回是否已经超时
	 * 
	 * @return
	 */
	public boolean hasTimeout() {
		if (this.timeout <= 0) {
			return false;
		}
		long curTime = System.currentTimeMillis();
		// Example: startTime S and timeout 12000 give true from S+12000 on.
		hasTimeout = curTime >= startTime + timeout;
		if (hasTimeout && listner != null) {
			listner.onTimeOut();
			// cancelTimer sets timeout to 0, so a later hasTimeout returns false at once and
			// onTimeOut is not called again through this path.
			cancelTimer();
		}
		return hasTimeout;
	}

	/**
	 * 取得当前listener的类型
	 * 
	 * @return
	 */
	public LISTENER_TYPE getLisenterType() {
		return type;
	}

	/**
	 * 取得当前多种调用定位功能的个数总和
	 * 
	 * @return
	 */
	public static int getMultiTimeNum() {
		return multiTimesNum;
	}

	/**
	 * 取得当前一次调用就不再使用的定位功能的总和数
	 * 
	 * @return
	 */
	public static int getOneTimeNum() {
		return oneTimeNum;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public void startTimer(long lms) {
		if (lms == 0) {
			return;
		}
		timer = new Timer();
		// The Handler binds to the Looper of the thread calling startTimer, so that thread needs
		// one, and onTimeOut runs on it.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// With no listener set when the timer fires, nothing is called and the timer
					// is left as it is.
					if (listner != null) {
						listner.onTimeOut();
						cancelTimer();
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		task = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		// Runs once, lms ms after scheduling.
		timer.schedule(task, lms);
	}

	public void cancelTimer() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (handler != null) {
			handler = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// A timeout of 0 makes hasTimeout always return false afterwards.
		this.timeout = 0;
	}

	/**
	 * 借助本方法决定是否把上次的数据发送给listener。主要是设计为配合interval参数来控制listener的接收数据的频率
	 * 
	 * @return
	 */
	public boolean timeToSendData() {
		// An interval of 0 or less lets every delivery through.
		if (interval <= 0) {
			return true;
		}
		long cur = System.currentTimeMillis();
		if (lastDataGotTime == -1) {
			lastDataGotTime = cur;
			return true;
		}
		// The test is strict: with interval 1000 and the last send at T, a call at T+1000 returns
		// false and one at T+1001 returns true and resets the mark.
		if ((cur - lastDataGotTime) > interval) {
			lastDataGotTime = cur;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 收集定位信息的间隔
	 * 
	 * @return
	 */
	public int getInterval() {
		return interval;
	}
}
