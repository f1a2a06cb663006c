/*
 * Holds the app id, the function-id strings that name car and phone messages, and the log tags. It
 * also keeps shared playback state: the current list, the song maps, the play index, the offset
 * and the current item. The mutable fields are plain public statics with no locking, so all code
 * in the process reads and writes one copy, and callers must keep the list, the map and the index
 * consistent themselves.
 */
package com.neusoft.ssp.api;

import com.neusoft.ssp.entity.PlaySongItem;

import java.util.ArrayList;
import java.util.HashMap;

public class Constant {
	public static final String AUDIO = "audio";

	public static final String TAG = "chinaRadioAssisByWQ";
	public static final String TAGNOW = "chinaRadioAssisByWQNow";
	public static final String TAGDOWN = "chinaRadioAssisByWQDown";

	/**
	 * Same value as APP_ID in SSP_APP_API, so both name the same module in messages.
	 */
	public static final String FUNCID_APP = "YGMUSIC";
	public static final String FUNCID_PLAYORPAUSE = "playOrPause";

	public static final String FUNCID_PLAY_APP = "play";
	public static final String FUNCID_PAUSE_APP = "pause";
	public static final String FUNCID_EXIT_APP = "exit";
	public static final String FUNCID_NETWORKSTATUS_APP = "netWorkStatus";
	public static final String FUNCID_WAKEUP_APP = "wakeUp";
	public static final String FUNCID_NEXT_APP = "next";
	public static final String FUNCID_PRE_APP = "pre";
	public static final String FUNCID_RECOMMENDLIST_APP = "recommendList";
	public static final String FUNCID_GETPICTURE_APP = "getPicture";
	public static final String FUNCID_PUSHINFO_APP = "pushInfo";
	public static final String FUNCID_PUSHSTATE_APP = "pushState";

	public static final String FUNCID_CLASSLIST_APP = "classList";
	public static final String FUNCID_PROGRAMLIST_APP = "programList";
	public static final String FUNCID_RADIOLIST_APP = "radioList";
	public static final String FUNCID_DOWNLIST_APP = "downList";
	public static final String FUNCID_RECENTLIST_APP = "recentList";
	public static final String FUNCID_DOWNPROGRAMLIST_APP = "downProgramList";

	/** 记录当前播放列表 */
	public static ArrayList<PlaySongItem> playSongItemList = new ArrayList<PlaySongItem>();
	public static HashMap<String, PlaySongItem> songMap = new HashMap<String, PlaySongItem>();
	/**
	 * A raw type, so the compiler does not check that elements are PlaySongItem.
	 */
	public static ArrayList playSongItemListNew = new ArrayList();
	public static HashMap<String, PlaySongItem> songMapNew = new HashMap<String, PlaySongItem>();
	/** 记录当前播放歌曲在列表中的Index */
	public static int PlayIndex = -1;
	public static String currentSongID;
	/** -1表示还没初始化 */
	public static int nowOffset = -1;
	/** 记录当前歌曲信息 */
	public static PlaySongItem psiNew;

	/** 客户端包名 */
	public static final String YANGGUANG_PACKAGENAME = "com.shinyv.cnr";

}
