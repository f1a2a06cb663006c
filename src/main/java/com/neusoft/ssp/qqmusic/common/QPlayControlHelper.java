/*
 * Carries playback commands between the car side, the local player held in
 * QPlayService.mPlayerService and the QPlayAutoJNI bridge, and keeps the shared play state in
 * Constant in step. Next and previous read the current song's position in Constant.PlaySongItems,
 * choose a new one by Constant.PlayMode, and hand it to PlaySong, which stops the old track and
 * starts the new one. Song lists (type 1) step through PlaySongItems, while radio (type 3) pulls
 * from Constant.RadioQueue. Pause, Play, isPlay and both PlaySong methods call mPlayerService
 * without a null check, so it must be set before they run.
 */
package com.neusoft.ssp.qqmusic.common;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.neusoft.ssp.qqmusic.service.QPlayService;
import com.tencent.qplayauto.device.QPlayAutoJNI;
import com.tencent.qplayauto.device.QPlayAutoSongListItem;

import java.util.ArrayList;
import java.util.Collections;

public class QPlayControlHelper {
	private static final String TAG = "QPlayControlHelper";
	/**
	 * Created by the first getInstance call; later calls ignore their context argument.
	 */
	private static QPlayControlHelper qplayControlHelper = null;
	private static Context context = null;
	private static WifiManager.MulticastLock multicastLock;
	/**
	 * Compared with Constant.PlayMode in PlayNext and PlayPre to choose how the next index is
	 * picked.
	 */
	public static int ORDER = 0;
	public static int REPEAT = 1;
	public static int SHUFFLE = 2;

	public QPlayControlHelper(Context context) {
		QPlayControlHelper.context = context;
	}

	public static QPlayControlHelper getInstance(Context context) {
		if (qplayControlHelper == null) {
			qplayControlHelper = new QPlayControlHelper(context);
		}
		return qplayControlHelper;
	}

	/**
	 * Pauses only from state 3, then reports the current item with state 0 while still playing and
	 * 1 otherwise, so a pause that took effect reports 1.
	 */
	public void Pause() {
		QMusicLog.i(TAG, "player GetPlayState1:" + QPlayService.mPlayerService.GetPlayState());
		// state 3: playing
		if (QPlayService.mPlayerService.GetPlayState() == 3) {
			QPlayService.mPlayerService.Pause();
		}
		if (Constant.PlayItem != null) {
			int state = 0;
			if (isPlay() == true)
				state = 0;
			else
				state = 1;
			QPlayService.replyPlayInfo(Constant.PlayItem, state);
		}
	}

	/**
	 * Resumes only from state 2 and reports back the same way as Pause.
	 */
	public void Play() {
		QMusicLog.i(TAG, "player GetPlayState2:" + QPlayService.mPlayerService.GetPlayState());
		// state 2: paused
		if (QPlayService.mPlayerService.GetPlayState() == 2) {
			QPlayService.mPlayerService.Play();
		}
		if (Constant.PlayItem != null) {
			int state = 0;
			if (isPlay() == true)
				state = 0;
			else
				state = 1;
			QPlayService.replyPlayInfo(Constant.PlayItem, state);
		}
	}

	/**
	 * With no player service this reports true, so callers treat a missing player as still
	 * buffering.
	 */
	public boolean isBuffering() {
		if (QPlayService.mPlayerService != null) {
			return QPlayService.mPlayerService.isBuffering();
		} else {
			return true;
		}
	}

	public void ExitPlay() {
		if (QPlayService.mPlayerService != null) {
			QPlayService.mPlayerService.ExitPlay();
		}
	}

	/**
	 * Stops the local player, then clears buffered PCM, stops the JNI side and asks it to
	 * disconnect, which ends the session rather than just halting a track.
	 */
	public void StopPlay() {
		if (QPlayService.mPlayerService != null) {
			QPlayService.mPlayerService.StopPlay();
		}
		QPlayAutoJNI.ClearPCMData();
		QPlayAutoJNI.Stop();
		QPlayAutoJNI.RequestDisconnect();
	}

	public void PlayNext() {
		QMusicLog.e(TAG, "playnext11~~~" + Constant.PlayIndex + "  " + Constant.PlayType);
		// The index is found again from PlayItem each time because shuffle reorders the list in
		// place; an item not in the list gives -1.
		Constant.PlayIndex = Constant.PlaySongItems.indexOf(Constant.PlayItem);
		QMusicLog.e(TAG, "playnext22~~~" + Constant.PlayIndex + "  " + Constant.PlayType);
		// play type 1: song list, 3: radio
		if (Constant.PlayType == 1) {
			QMusicLog.e(TAG,
					"Current play index:" + Constant.PlayIndex + " Song list count:" + Constant.PlaySongItems.size() + " Constant.PlayMode:" + Constant.PlayMode);
			if (Constant.PlayMode == ORDER) {
				Log.i("qqmusicdebug", "Constant.PlayIndex:" + Constant.PlayIndex);
				// With 5 songs, index 2 moves to 3 and index 4 wraps to 0; index -1 becomes 0; a
				// single song keeps its index.
				if (Constant.PlaySongItems.size() == 1) {
					// 只有一首歌曲就不处理
				} else if (Constant.PlayIndex >= Constant.PlaySongItems.size() - 1) {
					Constant.PlayIndex = 0;
				} else {
					Constant.PlayIndex++;
				}
			} else if (Constant.PlayMode == REPEAT) {
				Constant.PlayIndex = Constant.PlayIndex;
			} else if (Constant.PlayMode == SHUFFLE) {
				int shuffleIndex = Math.max(Constant.PlayIndex, 0);
				// The loop runs only while the drawn index equals the current one. Since
				// shuffleIndex starts at the current index, it is entered whenever the current song
				// is in a list of more than one song. A single song is played again.
				while (Constant.PlayIndex == shuffleIndex && Constant.PlaySongItems.size() > 1) {
					// The shared list itself is reordered, so every later indexOf sees the new
					// order.
					Collections.shuffle(Constant.PlaySongItems);// 打乱Constant.PlaySongItems列表中的列表顺序
					// Math.random() is below 1, so with 4 songs a draw of 0.6 gives 2 and the
					// index stays within 0 to 3.
					shuffleIndex = (int) (Math.random() * Constant.PlaySongItems.size());
					QMusicLog.i(TAG, "SHUFFLE随机播放模式 " + "Constant.PlayIndex == shuffleIndex:" + shuffleIndex);
				}
				QMusicLog.i(TAG, "SHUFFLE随机播放模式 " + "Constant.PlayIndex ！= shuffleIndex:" + Constant.PlayIndex);
				Constant.PlayIndex = shuffleIndex;
			}
			QPlayAutoSongListItem playItem = (QPlayAutoSongListItem) Constant.PlaySongItems.get(Constant.PlayIndex);
			// Stored before PlaySong so the next call's indexOf finds this item.
			Constant.PlayItem = playItem;
			PlaySong(Constant.PlayType, playItem);
			QMusicLog.i(TAG, "play next songID:" + Constant.PlayItem.ID + " Constant.PlayIndex:" + Constant.PlayIndex);
		} else if (Constant.PlayType == 3) {// FM下一首
			QPlayAutoJNI.SendInfo(1, "QPlayControlHelper", "Play radio rueue size:" + Constant.RadioQueue.size());
			// When one or no items remain, more are requested from position 0 before polling, and
			// an empty queue plays nothing on this call.
			if (Constant.RadioQueue.size() <= 1) {
				QPlayAutoJNI.RequestPlayList(Constant.PlayRadioID, 0, QPlayAutoJNI.PLAY_LIST_REQUEST_PRE_COUNT);
			}
			if (Constant.RadioQueue.size() > 0) {
				PlaySong(Constant.PlayType, Constant.RadioQueue.poll());
			}
		}

	}

	public void PlayPre() {
		QMusicLog.e(TAG, "playpre~~~" + Constant.PlayIndex + "  " + Constant.PlayType);
		Constant.PlayIndex = Constant.PlaySongItems.indexOf(Constant.PlayItem);// 赋值当前播放歌曲的index
		if (Constant.PlayType == 1) {
			QMusicLog.e(TAG, "Current play index:" + Constant.PlayIndex + " Song list count:" + Constant.PlaySongItems.size());
			// Only an index at or past the end returns here; -1 goes on.
			if (Constant.PlaySongItems.size() <= Constant.PlayIndex) {
				return;
			}
			if (Constant.PlayMode == ORDER) {
				Log.i("qqmusicdebug", "Constant.PlayIndex:" + Constant.PlayIndex);
				// Index 0 or -1 wraps to the last song; with 5 songs, 0 becomes 4 and 3 becomes 2.
				if (Constant.PlayIndex <= 0) {
					Constant.PlayIndex = Constant.PlaySongItems.size() - 1;
					Log.i("qqmusicdebug", "Constant.playSongItems.size:" + Constant.PlaySongItems.size());
				} else {
					Constant.PlayIndex--;
				}
				Log.i("qqmusicdebug", "Constant.playSongItems.size:" + Constant.PlaySongItems.size() + "Constant.PlayIndex:" + Constant.PlayIndex);
			} else if (Constant.PlayMode == REPEAT) {
				Constant.PlayIndex = Constant.PlayIndex;
			} else if (Constant.PlayMode == SHUFFLE) {
				int shuffleIndex = Math.max(Constant.PlayIndex, 0);
				// The list is not reshuffled here, so positions stay the same. With current index
				// -1, shuffleIndex starts at 0, the loop is skipped and index 0 plays.
				while (Constant.PlayIndex == shuffleIndex && Constant.PlaySongItems.size() > 1) {
					shuffleIndex = (int) (Math.random() * Constant.PlaySongItems.size());
					QMusicLog.i(TAG, "SHUFFLE随机播放模式 " + "Constant.PlayIndex == shuffleIndex:" + shuffleIndex);
				}
				QMusicLog.i(TAG, "SHUFFLE随机播放模式 " + "Constant.PlayIndex ！= shuffleIndex:" + Constant.PlayIndex);
				Constant.PlayIndex = shuffleIndex;
			}
			QPlayAutoSongListItem playItem = (QPlayAutoSongListItem) Constant.PlaySongItems.get(Constant.PlayIndex);
			Constant.PlayItem = playItem;
			PlaySong(Constant.PlayType, playItem);
			QMusicLog.i(TAG, "play pre songID:" + Constant.PlayItem.ID + " Constant.PlayIndex:" + Constant.PlayIndex);
		}
	}

	/**
	 * All three branches leave currentSongID equal to item.ID. Album art is requested, old PCM
	 * cleared and playback stopped before state 2 is reported and the new ID is played. Type 3
	 * differs only in the logged text, which adds the radio name.
	 */
	public void PlaySong(int type, QPlayAutoSongListItem item) {
		if (Constant.currentSongID == null) {
			Constant.currentSongID = item.ID;
			Log.i("qqmusicdebug", "Constant.currentSongID null:" + Constant.currentSongID);
		} else if (Constant.currentSongID.equals(item.ID)) {
			Log.i("qqmusicdebug", "Constant.currentSongID equals:" + Constant.currentSongID);
		} else {
			Constant.currentSongID = item.ID;
			Log.i("qqmusicdebug", "Constant.currentSongID equals else:" + Constant.currentSongID);
		}
		// The next line assigns item.ID again, which is the same value after the branches above.
		Constant.picSongID = Constant.currentSongID;
		Constant.picSongID = item.ID;
		QPlayAutoJNI.RequestAlbumData(item.ID, 0);
		QPlayAutoJNI.ClearPCMData();
		QPlayService.mPlayerService.StopPlay();
		if (type == 3) {
			String detail = "电台:" + Constant.PlayRadioName + "\n歌曲:" + item.Name + "\n歌手:" + item.Artist + "\n专辑:" + item.Album;
			QMusicLog.i(TAG, "PlaySong:" + detail);
			QPlayService.replyPlayInfo(item, 2);
			QPlayService.mPlayerService.Play(item.ID);
		} else {
			String detail = "歌曲:" + item.Name + "\n歌手:" + item.Artist + "\n专辑:" + item.Album;
			QMusicLog.i(TAG, "PlaySong:" + detail);
			QPlayService.replyPlayInfo(item, 2);
			QPlayService.mPlayerService.Play(item.ID);
		}
	}

	/**
	 * Plays the song with the given ID from the song map, as requested by the car unit.
	 * 
	 * @param songID
	 */
	public void PlaySong(String songID) {
		// A null songID sets currentSongID to null in both branches, yet album data is still
		// requested and playback stopped before the null check below.
		QMusicLog.i(TAG, "car playsong:" + songID);
		if (Constant.currentSongID == null) {
			Constant.currentSongID = songID;
			Log.i("qqmusicdebug", "Constant.currentSongID null:" + Constant.currentSongID);
		} else if (Constant.currentSongID.equals(songID)) {
			Log.i("qqmusicdebug", "Constant.currentSongID equals:" + Constant.currentSongID);
		} else {
			Constant.currentSongID = songID;
			Log.i("qqmusicdebug", "Constant.currentSongID equals else:" + Constant.currentSongID);
		}
		Constant.picSongID = Constant.currentSongID;
		QPlayAutoJNI.RequestAlbumData(songID, 0);
		QPlayAutoJNI.ClearPCMData();
		QPlayService.mPlayerService.StopPlay();
		if (songID != null) {
			Constant.songMap.get(songID);
			// PlayIndex is this item's position in the current list, or -1 if absent, and PlayType
			// is taken from the item, so later next and previous calls follow its type.
			Constant.PlayItem = Constant.songMap.get(songID);
			Constant.PlayIndex = Constant.PlaySongItems.indexOf(Constant.PlayItem);
			Constant.PlayType = Constant.PlayItem.Type;
			QPlayService.replyPlayInfo(Constant.PlayItem, 2);
			QMusicLog.i(TAG, "car playsong start:" + songID);
			Log.i("debugsongid", "Constant.PlayIndex:" + Constant.PlayIndex);
			QPlayService.mPlayerService.Play(songID);
		} else {
			Log.i("qqmusicdebug", "songID is null");
		}
	}

	public boolean isPlay() {
		// Pause and Play use this to pick the state they report.
		return QPlayService.mPlayerService.GetPlayState() == 3;
	}

	/**
	 * Clears and refills the existing list instead of assigning a new one, so
	 * Constant.PlaySongItems remains the same list object. A null list would fail in addAll after
	 * the clear, leaving the list empty.
	 */
	public synchronized void setPlaylist(ArrayList list) {
		Constant.PlaySongItems.clear();
		QMusicLog.d(TAG, ">>>>>>>>>>>>setPlaylist clear Play list!!!!");
		Log.i("qqmusicdebug", "Constant.PlaySongItems.clear:" + "Constant.PlaySongItems:" + Constant.PlaySongItems.size());
		Constant.PlaySongItems.addAll(list);
		Log.i("qqmusicdebug", "Constant.PlaySongItems.addAll(list):" + Constant.PlaySongItems.size());
	}

	/**
	 * Unbinds from the service first and then runs the full StopPlay teardown, which includes the
	 * JNI disconnect request.
	 */
	public void disConnect() {
		QPlayService.unbindService();
		StopPlay();
	}

}
