/*
 * Lists the replies the phone side can deliver: pages of play and search lists, lyric and picture
 * text, connection, login, heartbeat and network status, play info and play mode.
 */
package com.neusoft.ssp.api;

import com.neusoft.ssp.entity.SSPPlayInfo;
import com.neusoft.ssp.entity.SSPPlayListItem;

import java.util.List;

public interface PhoneResponseCallback {
	void replyPlayList(int flowId, String funcId, int totalCount,
			int beginEntry, int entryCount, List<SSPPlayListItem> playItemList);
	void replySearchList(int flowId , String funcId , int beginEntry, int entryCount, List<SSPPlayListItem> playItemList);
	void replyLyric(int flowId, String funcId, String text);
	void replyShowPic(int flowId, String funcId, String text);
	void replyWakeUp();
	void replyConnect();
	void replyPhoneLoginFail();
	void replyPhoneLoginSuccess();
	void replyDisConnect();
	void replyHeartbeat();
	void replyNetworkStatus(int status);
	void replyShowInfo(SSPPlayInfo ssPlayInfo);
	void replyPlayMode(int mode);

}
