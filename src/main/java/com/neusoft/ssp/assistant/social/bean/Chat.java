/*
 * Serializable chat message that Gson fills from the keys userFrom through type, plus local-only
 * fields for audio playback, read and send state, time display and a lazily created params map.
 * Identity rests only on the timeMillis string, so hash sets and maps treat two messages with
 * equal timeMillis as one.
 */
package com.neusoft.ssp.assistant.social.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("serial")
public class Chat implements Serializable {
	public static final int TIME_INTERNAL = 60000;
	public static final int TYPE_TXT = 0;
	public static final int TYPE_AUDIO = 1;

	/**
	 * CHAT_READED and CHAT_SENDING share the value 1, and CHAT_UNREAD and CHAT_SEND_SUCCESS share
	 * 0, so readStatus and sendStatus must each be compared with their own constant set.
	 */
	public static final int CHAT_READED = 1;
	public static final int CHAT_UNREAD = 0;
	public static final int CHAT_SENDING = 1;
	public static final int CHAT_SEND_SUCCESS = 0;
	public static final int CHAT_SEND_FAILED = -1;

	@SerializedName("userFrom")
	public int userFrom;
	@SerializedName("userTo")
	public int userTo;
	@SerializedName("groupTo")
	public int groupTo;
	@SerializedName("createTime")
	public String createTime;
	@SerializedName("timeMillis")
	public String timeMillis;
	@SerializedName("content")
	public String content;
	@SerializedName("chatId")
	public int chatId;
	@SerializedName("type")
	public int type;
	public int duration;// 录音的持续时间
	public int readStatus;
	public int sendStatus;// CHAT_SENDING,CHAT_SEND_SUCCESS,CHAT_SEND_FAILED
	public boolean showTime;
	public boolean isPlaying;// 是否正在播放该条录音
	public String audioPath;// 语音内容本地路径
	public String headUrl;
	public Map<String, Object> paramsMap;

	/**
	 * Created on first call and then kept, so callers can put values without a null check.
	 */
	public Map<String, Object> getParamsMap() {
		if (paramsMap == null) {
			paramsMap = new HashMap<String, Object>();
		}
		return paramsMap;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Chat) {
			Chat c = (Chat) o;
			// A message with a null timeMillis equals nothing, itself included.
			if (this.timeMillis != null && this.timeMillis.equals(c.timeMillis)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// A null timeMillis hashes as 0, which keeps equal messages on equal hashes.
		return timeMillis == null ? 0 : timeMillis.hashCode();
	}

	@Override
	public String toString() {
		return "Chat{" +
				"userFrom=" + userFrom +
				", userTo=" + userTo +
				", groupTo=" + groupTo +
				", audioPath='" + audioPath +
				", timeMillis='" + timeMillis +
				", chatId=" + chatId +
				", headUrl='" + headUrl +
				", type=" + type +
				", duration=" + duration +
				", readStatus=" + readStatus +
				", sendStatus=" + sendStatus +
				", isPlaying=" + isPlaying +
				'}';
	}
}
