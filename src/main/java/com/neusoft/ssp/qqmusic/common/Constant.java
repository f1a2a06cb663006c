/*
 * Holds process-wide static state shared by the activity, the service and SDK callbacks: the
 * browsed list and its items, a stack of list IDs for back navigation, the current playback and
 * radio selection, lyrics, and a heartbeat timer. Apart from the volatile playback fields and the
 * concurrent radio queue, none of it is synchronized, and callers read and write the fields
 * directly.
 */
package com.neusoft.ssp.qqmusic.common;

import com.neusoft.ssp.qqmusic.service.QPlayService;
import com.neusoft.ssp.qqmusic.view.moudle.Lyric;
import com.tencent.qplayauto.device.QPlayAutoSongListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Constant {

	/**
	 * Row strings behind MainActivity1's adapter, matched by index to SongItems.
	 */
	public static LinkedList<String> ListData = new LinkedList<String>();
	/**
	 * List IDs, with the one currently shown on top; MainActivity1's Back pops it but never below
	 * the first entry.
	 */
	public static Stack<String> SongQueue = new Stack<String>();

	public static ArrayList SongItemList = new ArrayList();
	/* 列表props */
	public static ArrayList SongItems = new ArrayList();
	/* 歌单列表 */
	public static ArrayList PlaySongItems = new ArrayList();
	public static ArrayList cachePlaySongItems = new ArrayList();

	/* 播放的列表props,类型，表示歌单还是radio */
	public volatile static int PlayType;
	/* 播放的列表项 */
	public volatile static QPlayAutoSongListItem PlayItem = null;


	public static int pageIndex = -1;
	public static String parentID = "";
	public static int lastPageIndex = -1;
	public static String lastParentID = "";

	public static Lyric mLyric; /* lyric */
	public volatile static int PlayMode; /* 播放模式 */
	public volatile static int PlayIndex; /* 当前播放的songitems的索引 */
	public volatile static String PlayRadioName = ""; /* 播放的电台名称 */
	public volatile static String PlayRadioID = ""; /* 播放的电台ID */



	/**
	 * Thread-safe queue of songs for the current radio station, cleared when a new station is
	 * picked.
	 */
	public static ConcurrentLinkedQueue<QPlayAutoSongListItem> RadioQueue = new ConcurrentLinkedQueue<QPlayAutoSongListItem>();

	public static String searchKey;
	public static int searchFlag;

	public static HashMap<String, QPlayAutoSongListItem> songMap = new HashMap<String, QPlayAutoSongListItem>();
	/* 歌曲id-歌曲item */
	public static HashMap<String, QPlayAutoSongListItem> songItem = new HashMap<String, QPlayAutoSongListItem>();


	public static Object playlistUserData;

	public static Object searchlistUserData;

	/* 当前播放的歌曲id */
	public static String currentSongID;



	public static String carSongID;

	public static Object picUserData;

	public static String picSongID;

	public static int netWorkState;


	// 每5秒检查一次，必要时回复心跳
	public static void TimeRecord() {

		// Each call restarts the cycle: heartFlag is cleared, any earlier timer and task are
		// cancelled so only one runs, and a new task fires after 5000 ms and then every 5000 ms.
		// On each tick where heartFlag is still false, a heartbeat is sent through
		// phoneResponseCallback when it is set.
		try {
			heartFlag = false;
			QMusicLog.e("logwang", "TimeRecord");
			if (timer_5s != null) {
				timer_5s.cancel();
				timer_5s = null;
			}
			if (task != null) {
				task.cancel();
				task = null;
			}
			timer_5s = new Timer();
			task = new TimerTask() {
				@Override
				public void run() {

					QMusicLog.e("logwang", "task。。。heartbeat");
					if (!heartFlag) {
						// 回复心跳

						if (QPlayService.phoneResponseCallback != null) {
							QPlayService.phoneResponseCallback.replyHeartbeat();
						}
						QMusicLog.e("logwang", "replyHeartBeat");
						heartFlag = false;
					}
				}
			};
			timer_5s.schedule(task, 5000, 5000);
		} catch (Exception e) {
			QMusicLog.e("logwang", "phone heartbeat excption:" + e.toString());

		}

	}


	public static boolean bRequestPlaySong;
	public static boolean heartFlag;
	private static TimerTask task;
	private static Timer timer_5s;
	public static boolean isProgramlistPlaySong;

}
