/*
 * Contract for a player backend: start, pause, stop, seek and release a track, report position and
 * status as a Play value, and push events to a PlayerCallback. IjkPlayer implements it. The nested
 * Time class formats whole seconds as clock text.
 */
package com.renvetix.sdkplayer;

public interface IPlayer {

	enum PlayerType {
		/**
		 * ijk media player
		 */
		IJK_PLAYER,
		/**
		 * media player
		 */
		MEDIA_PLAYER
	}

	public enum Play {
		/**
		 * 空闲状态
		 */
		IDLE,
		/**
		 * 播放状态
		 */
		START,
		/**
		 * 暂停状态
		 */
		PAUSE,
		/**
		 * 停止状态
		 */
		STOP,
		/**
		 * 播放出错
		 */
		ERROR,
	}

	/**
	 * 获得当前播放进度 .Idle状态返回-1
	 *
	 * @return
	 */
	long getCurrentPosition();

	/**
	 * 获得总时长
	 *
	 * @return
	 */
	int getDuration();

	public class Time {

		/**
		 * Returns "00:00" for zero or negative input. Under an hour the result is mm:ss, so 125
		 * gives "02:05". Otherwise it is hh:mm:ss: 3725 gives hour 1, minute 2 and second 5, so
		 * "01:02:05". More than 99 hours is capped at "99:59:59".
		 */
		public static String secToTime(int time) {
			String timeStr = null;
			int hour = 0;
			int minute = 0;
			int second = 0;
			if (time <= 0) {
				return "00:00";
			} else {
				minute = time / 60;
				if (minute < 60) {
					second = time % 60;
					timeStr = unitFormat(minute) + ":" + unitFormat(second);
				} else {
					hour = minute / 60;
					if (hour > 99) {
						return "99:59:59";
					}
					minute = minute % 60;
					second = time - hour * 3600 - minute * 60;
					timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
							+ unitFormat(second);
				}
			}
			return timeStr;
		}

		/**
		 * Pads 0 to 9 with a leading zero; negative values and values of 10 or more come back as
		 * plain digits.
		 */
		public static String unitFormat(int i) {
			String retStr = null;
			if (i >= 0 && i < 10)
				retStr = "0" + Integer.toString(i);
			else
				retStr = "" + i;
			return retStr;
		}
	}

	void setPlayCallback(PlayerCallback callback);

	boolean start();

	void playUrl(String url);

	boolean pause();

	void stop();

	void idle();

	void seekTo(int seek, int duration);


	void setStopStatus();

	Play getPlayStatus();

	void cancelTimer();

	void runTimer();
}
