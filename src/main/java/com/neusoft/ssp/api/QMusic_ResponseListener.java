package com.neusoft.ssp.api;

import com.neusoft.ssp.entity.SSPPlayInfo;
import com.neusoft.ssp.entity.SSPPlayListItem;

import java.util.List;

/** Replies of the QQ music player to the head unit, sent by SSP_QQ_MUSIC_API. */
public interface QMusic_ResponseListener {
	void replyPhoneLoginSuccess(Object WTP);
	void replyPhoneLoginFail(Object WTP);
	void replyPlayMode(Object WTP, int mode);
	void replyNetworkStatus(int type);
	void replyWakeUp();
	void replyShowInfo(SSPPlayInfo sspPlayInfo);
	void replyPlayList(Object WTP, int status, String msg, int isNeedMoreData, int listID, int listType, List<SSPPlayListItem> dataList);
	void replySearchList(Object WTP, int status, String msg, int isNeedMoreData, int listType, List<SSPPlayListItem> dataList);
	void replyShowPic(Object WTP, int status, String msg, String picPath);
	void replyDisConnect();
	void replyConnect();
	void replyLyric(Object WTP, int status, String msg, String lyric);
}
