/*
 * Connects a remote head unit to an online music SDK and its built-in player, answering catalog
 * queries and running playback on the phone. init creates the message channel, registers this
 * object as its request listener, scans local audio and creates the SDK player. Each notify
 * callback reads its parameters from a Hashtable passed as userData. It then either queries the
 * SDK and replies with converted item lists, or posts a player action to the main-thread Handler.
 * Outgoing replies and push messages run on a three-thread pool. Playback state is shared through
 * status, playType, hasAudioFocus, the local song list, the recommend list and the cached rank
 * lists, and onPrepared triggers the current-song report.
 */
package com.neusoft.ssp.xiami.sdk;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.neusoft.ssp.api.SSP_XIAMI_API;
import com.neusoft.ssp.api.SSP_XIAMI_API.AlbumItem;
import com.neusoft.ssp.api.SSP_XIAMI_API.ArtistItem;
import com.neusoft.ssp.api.SSP_XIAMI_API.CollectItem;
import com.neusoft.ssp.api.SSP_XIAMI_API.InfoItem;
import com.neusoft.ssp.api.SSP_XIAMI_API.RadioClassItem;
import com.neusoft.ssp.api.SSP_XIAMI_API.RadioItem;
import com.neusoft.ssp.api.SSP_XIAMI_API.SongItem;
import com.neusoft.ssp.api.XIAMI_RequestListener;
import com.neusoft.ssp.xiami.log.LG;
import com.selvanix.music.model.RadioCategory;
import com.selvanix.music.model.RadioInfo;
import com.selvanix.player.PlayMode;
import com.selvanix.sdk.XiamiSDK;
import com.selvanix.sdk.callback.OnlineAlbumsCallback;
import com.selvanix.sdk.callback.OnlineArtistsCallback;
import com.selvanix.sdk.callback.OnlineCollectsCallback;
import com.selvanix.sdk.callback.OnlineSongsCallback;
import com.selvanix.sdk.callback.RadioCategoriesCallback;
import com.selvanix.sdk.entities.BaseSong;
import com.selvanix.sdk.entities.LocalSong;
import com.selvanix.sdk.entities.OnlineAlbum;
import com.selvanix.sdk.entities.OnlineArtist;
import com.selvanix.sdk.entities.OnlineCollect;
import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.RankType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves as both the player facade and the listener for head-unit requests, so every notify method
 * runs on whatever thread the message channel calls it from.
 */
public class MyMusicPlayer implements MusicPlayer, XIAMI_RequestListener {
	/**
	 * Public, static and not final; getSubString cuts local titles, albums and artists to this
	 * many characters.
	 */
	public static int MAX_STR_LEN = 30;
	/**
	 * Number of entries requested per page from the paged SDK queries (albums, artists, collects).
	 */
	private static final int PAGE_SIZE = 20;
	private static final String APP_KEY = "YOUR_XIAMI_APP_KEY";
	private static final String SECRET_KEY = "YOUR_XIAMI_SECRET_KEY";
	/**
	 * Channel to the head unit, created once in init; every reply and push message goes through
	 * it.
	 */
	private SSPMessage api;
	private AudioManager audioManager;
	private boolean hasAudioFocus;
	private List<LocalSong> localSongList;
	private com.selvanix.sdk.MusicPlayer musicPlayer;
	private XiamiSDK mXiamiSDK;
	private Context context;
	/**
	 * State tracked by this class, not read from the player: IDE while nothing is confirmed
	 * playing or a track switch is pending, PLAY once onPrepared fires, PAUSE after a pause.
	 */
	private Status status = Status.IDE;
	/**
	 * Written only by requestRankSong on success and read by notifyRankSongList,
	 * notifyRankClassList and notifyPlayNetSong; it is synchronized because SDK callbacks write it
	 * while the main thread reads it.
	 */
	private final Map<RankType, List<OnlineSong>> cachedRankSongMap = Collections
			.synchronizedMap(new HashMap<RankType, List<OnlineSong>>());

	/**
	 * Result codes put into replies; RESULT_NET_NONE is only pushed from checkNetwork.
	 */
	private int RESULT_OK = 0;
	private int RESULT_FAILED = 1;
	private int RESULT_NET_NONE = 2;

	/**
	 * Set by a successful notifyRecommendSongList and played by notifyPlayNetSong when source is
	 * 1.
	 */
	private List<OnlineSong> recommendList = null;

	/**
	 * Volatile because it is written both on binder threads (notifyPlayLocalSong) and in
	 * main-thread runnables, and checkNetwork reads it to decide whether to test the network at
	 * all.
	 */
	private volatile PlayType playType = PlayType.LOCAL;

	/**
	 * Outgoing api calls are queued here so they leave the calling thread; with three workers,
	 * messages queued close together may reach the api out of order.
	 */
	private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);

	/**
	 * The rank cache is only served while this flag is true; otherwise notifyRankSongList always
	 * refetches.
	 */
	private AtomicBoolean cacheRead = new AtomicBoolean();

	/**
	 * Handler() binds to the Looper of the constructing thread, so the object must be built on the
	 * main thread for runUiMainThread to reach it.
	 */
	private Handler mhander = new Handler();
	/**
	 * Retry counter for sendSongInfo while the player still reports no duration; reset to 0 after
	 * each report.
	 */
	private int totalTimeCount = 0;
	/**
	 * Separator placed between an image or file path and the song id in InfoItem.url;
	 * notifyGetNetImg cuts the URL at this mark before downloading.
	 */
	String URL_TAG = "#";

	/**
	 * Only stores the context; init must run before any notify handler, because api and mXiamiSDK
	 * stay null until then.
	 */
	public MyMusicPlayer(Context context) {
		this.context = context;
	}

	@Override
	public void init() {
		// The channel is built once; a second init reuses it but calls startWork again.
		if (api == null) {
			api = new SSPMessgeImpl();
			api.setContext(context);
			api.setListener(this);
		}
		api.startWork();
		// The local scan only needs the context, so it can run before the SDK exists.
		getLocalSongs();
		if (mXiamiSDK == null) {
			mXiamiSDK = new XiamiSDK(context, APP_KEY, SECRET_KEY);// 获取内置播放接口对象
		}
		// Must follow the SDK creation above, since initMusicPlayer asks mXiamiSDK for the player.
		initMusicPlayer();
	}

	/**
	 * Asks for lasting focus on the music stream and caches the outcome in hasAudioFocus, so
	 * requestAudioFocus1 can skip repeated requests; it returns true only on
	 * AUDIOFOCUS_REQUEST_GRANTED.
	 */
	private boolean requestAudioFocus() {
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		int result = audioManager.requestAudioFocus(audioFocusChangeListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		toastShow("audio focus:" + result);
		LG.e("audio focus:" + result);
		hasAudioFocus = (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
		return hasAudioFocus;
	}

	@Override
	public void abandonAudioFocus() {
		if (audioManager != null) {
			audioManager.abandonAudioFocus(audioFocusChangeListener);
		}
		hasAudioFocus = false;
	}

	/**
	 * Moves to the previous track, or reports a blank song with flag 2 (no network) or 3 (no
	 * song). A press while status is IDE, for example a second press before onPrepared of the
	 * first, is reported as flag 3. In ONLINE mode a failed checkNetwork has already pushed its
	 * own no-network message before this report.
	 */
	public void playPre() {
		int flag = 3;// 0表示播放，1表示暂停，2表示无网络，3表示无歌曲
		if (playType == PlayType.ONLINE) {
			if (checkNetwork()) {
				if (musicPlayer != null && status != Status.IDE) {
					// Status drops to IDE before the switch, so only onPrepared of the new track
					// sets PLAY and schedules the song report.
					status = Status.IDE;
					requestAudioFocus1();
					musicPlayer.playPrev();
					return;
				} else {
					flag = 3;
				}
			} else {
				flag = 2;
			}
		} else {
			if (musicPlayer != null && status != Status.IDE) {
				LG.e("next");
				status = Status.IDE;
				requestAudioFocus1();
				musicPlayer.playPrev();
				return;
			} else {
				flag = 3;
			}
		}
		// Blank report: no times, empty strings and id 0, carrying only the reason flag.
		InfoItem item = api.newInfoItem();
		item.playFlag = flag;
		item.curTime = 0;
		item.totalTime = 0;
		item.url = "";
		item.songName = "";
		item.singerName = "";
		item.songId = 0;
		fixedThreadPool.execute(new SendSongInfoThread(0, item));
	}

	/**
	 * In LOCAL mode this returns true without querying connectivity. In ONLINE mode with no active
	 * network, it pushes code 2 with the current position (0 without a player) and returns false.
	 */
	private boolean checkNetwork() {
		if (playType == PlayType.ONLINE && getNetworkType() == NetType.NONE) {
			fixedThreadPool.execute(new SendPlayOrPauseThread(RESULT_NET_NONE,
					musicPlayer != null ? musicPlayer.getCurrentPosition() : 0));
			toastShow("没有网络");
			LG.e("checkNetwork");
			return false;
		} else {
			LG.e("checkNetwork1");
			toastShow("有网络");
			return true;
		}
	}

	@Override
	public void playNext() {
		int flag = 3;// 0表示播放，1表示暂停，2表示无网络，3表示无歌曲
		if (checkNetwork()) {
			if (musicPlayer != null) {
				LG.e("next");
				status = Status.IDE;
				requestAudioFocus1();
				musicPlayer.playNext();
				return;
			} else {
				flag = 3;
			}
		} else {
			flag = 2;
		}
		InfoItem item = api.newInfoItem();
		item.playFlag = flag;
		item.curTime = 0;
		item.totalTime = 0;
		item.url = "";
		item.songName = "";
		item.singerName = "";
		item.songId = 0;
		fixedThreadPool.execute(new SendSongInfoThread(0, item));
	}

	/**
	 * Resumes only from PAUSE; from IDE or PLAY, or when focus is denied, nothing changes and NULL
	 * is returned.
	 */
	public ReplyStatus play() {
		if (musicPlayer != null && status == Status.PAUSE) {
			LG.e("play()1");
			if (requestAudioFocus1()) {
				LG.e("play()1.1");
				status = Status.PLAY;
				musicPlayer.play();
				return ReplyStatus.PLAY;
			}
		}
		LG.e("play()2");
		return ReplyStatus.NULL;
	}

	/**
	 * Used on focus loss: it pauses only from PLAY and pushes the pause with the position; in any
	 * other state it does nothing.
	 */
	public void pauseAndSend() {
		if (musicPlayer != null && status == Status.PLAY) {
			status = Status.PAUSE;
			LG.e("pause1()");
			musicPlayer.pause();
			sendPause();
		}
	}

	/**
	 * Returns PAUSE only when it actually paused and does not notify the head unit, so callers
	 * send the result themselves (the duck handler calls sendPause, notifyPlayOrPause replies).
	 */
	public ReplyStatus pause() {
		if (musicPlayer != null && status == Status.PLAY) {
			toastShow("pause1()");
			musicPlayer.pause();
			status = Status.PAUSE;
			return ReplyStatus.PAUSE;
		}
		LG.e("pause2()");
		return ReplyStatus.NULL;
	}

	@Override
	public void release() {
		abandonAudioFocus();
		if (musicPlayer != null) {
			status = Status.IDE;
			musicPlayer.pause();
			musicPlayer.release();
			musicPlayer = null;
		}
	}

	/**
	 * Returns true without asking when focus is already held; the flag is cleared by loss events
	 * and abandonAudioFocus, which makes the next call request again.
	 */
	private boolean requestAudioFocus1() {
		boolean result = true;
		if (!hasAudioFocus) {
			result = requestAudioFocus();
		}
		return result;
	}

	/**
	 * On transient loss it remembers whether playback was running so gain can resume it. On duck
	 * with nonzero volume it pauses and keeps the volume as a resume marker. On permanent loss it
	 * pauses with no resume.
	 */
	private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		// Set only when a transient loss arrives during PLAY, and cleared when gain resumes
		// playback.
		private boolean isTranstentLoss;
		// Nonzero between a duck-triggered pause and the next gain; zero means gain should not
		// resume for ducking.
		private int tmpVolume = 0;

		public void onAudioFocusChange(int focusChange) {
			LG.e("focus change");
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				LG.e("AUDIOFOCUS_LOSS_TRANSIENT");
				hasAudioFocus = false;
				LG.e("AUDIOFOCUS_LOSS_TRANSIENT status:" + status.name());
				if(musicPlayer != null && status == Status.PLAY) {
					LG.e("AUDIOFOCUS_LOSS_TRANSIENT 1");
					isTranstentLoss = true;
				}
				// Does nothing unless status is PLAY, so a transient loss while paused leaves
				// isTranstentLoss false and gain will not start playback.
				pauseAndSend();
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				toastShow("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
				LG.e("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
				tmpVolume = getCurrentVolume();
				// At volume 0 nothing is paused; only the focus flag is cleared below.
				if (tmpVolume > 0) {
					LG.e("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK 1");
					// Already paused by the user: the marker is cleared so the coming gain does
					// not start playback.
					if(musicPlayer != null && musicPlayer.isPlaying() == false && status == Status.PAUSE) {
						LG.e("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK 2");
						tmpVolume = 0;
						break;
					}
					// Example: playing at volume 7, pause() returns PAUSE, sendPause pushes flag
					// 1, and tmpVolume stays 7 so AUDIOFOCUS_GAIN resumes.
					ReplyStatus result = pause();
					if (result == ReplyStatus.PAUSE) {
						LG.e("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK 3");
						sendPause();
						toastShow("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK sendpause");
					}
				}
				hasAudioFocus = false;
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				LG.e("AUDIOFOCUS_LOSS ");
				pauseAndSend();
				hasAudioFocus = false;
				break;
			case AudioManager.AUDIOFOCUS_GAIN:
				toastShow("AUDIOFOCUS_GAIN");
				LG.e("AUDIOFOCUS_GAIN " + status.name());
				hasAudioFocus = true;
				// Resumes only if still paused; if the user started playback in between, status is
				// PLAY and this is skipped.
				if (isTranstentLoss == true 
						&& musicPlayer != null
						&& status == Status.PAUSE) {
					toastShow("AUDIOFOCUS_GAIN play");
					LG.e("AUDIOFOCUS_GAIN 1");
					musicPlayer.play();
					status = Status.PLAY;
					isTranstentLoss = false;
					sendStart();
				}
				// After the first branch resumed, status is PLAY, so this check fails and play is
				// not called twice; the marker is cleared either way.
				if (tmpVolume > 0) {
					toastShow("AUDIOFOCUS_GAIN2 tmpVolume:" + tmpVolume);
					if(musicPlayer != null && musicPlayer.isPlaying() == false && status == Status.PAUSE) {
						LG.e("AUDIOFOCUS_GAIN 3");
						musicPlayer.play();
						status = Status.PLAY;
						sendStart();
					}
					tmpVolume = 0;
				} 

				break;

			}
		}
	};

	private void getLocalSongs() {
		// Wrapped because the main thread reads it in setSongs while notifyLocalSongList replaces
		// it from the caller's thread.
		localSongList = Collections.synchronizedList(getAllLocalMusic());
	}

	/**
	 * Configures the player once: auto-advance, list looping and the four listeners. Only
	 * onPrepared and onError act; the completion and song-change listeners just log.
	 */
	private void initMusicPlayer() {
		if (musicPlayer == null) {
			musicPlayer = mXiamiSDK.createMusicPlayer();// 创建内置播放器对象
			musicPlayer.setAutoPlayNext(true);// 设置是否自动播放下一首
			musicPlayer.setPlayMode(PlayMode.LOOP_LIST);// 设置播放模式
			musicPlayer.setOnPreparedListener(onPreparedListener);
			musicPlayer.setOnCompletionListener(onCompletionListener);
			musicPlayer.setOnErrorListener(onErrorListener);
			musicPlayer.setOnSongChangeListener(onSongChangedListener);
		}
	}

	/**
	 * Queues the runnable on the Handler's thread (see mhander).
	 */
	private void runUiMainThread(Runnable runnable) {
		mhander.post(runnable);
	}
	
	private void runUiMainThread(Runnable runnable, long time) {
		mhander.postDelayed(runnable, time);
	}

	/**
	 * One shared instance, so onPrepared can cancel a pending report with removeCallbacks before
	 * posting a new one.
	 */
	private Runnable sendSongInfoRunnable = new Runnable() {
		
		@Override
		public void run() {
			sendSongInfo();
		}
	};

	/**
	 * Marks PLAY and schedules one report 1000 ms later; removing the pending one first means
	 * quick successive prepares produce a single report for the latest track.
	 */
	private com.selvanix.sdk.MusicPlayer.OnPreparedListener onPreparedListener = new com.selvanix.sdk.MusicPlayer.OnPreparedListener() {
		@Override
		public void onPrepared() {
			status = Status.PLAY;
			mhander.removeCallbacks(sendSongInfoRunnable);
			runUiMainThread(sendSongInfoRunnable, 1000);
		}
	};
	
	
	/**
	 * Reads the current song and pushes its details, with flag 1 for online and 0 for local. While
	 * the duration is 0 or less it calls itself at once, with no delay, up to two more times; a
	 * third failure is sent anyway. Example: durations 0, 0, 0 give count 1 (retry), 2 (retry), 3
	 * (send with totalTime 0), then reset.
	 */
	private void sendSongInfo() {
		LG.e("handleMessage");
		BaseSong baseSong = musicPlayer.getCurrentSong();
		if (baseSong instanceof OnlineSong) {
			OnlineSong song = (OnlineSong) baseSong;
			LG.e("songId:" + song.getSongId() + " songName:" + song.getSongName());
			// Online items are cached by song id, so each distinct song played adds one entry;
			// times are refreshed on every report.
			InfoItem item = infoItemMap.get(song.getSongId());
			if(item == null) {
				item = api.newInfoItem();
				item.playFlag = 0;
				item.curTime = musicPlayer.getCurrentPosition();
				item.totalTime = musicPlayer.getDuration();
				item.songName = song.getSongName();
				item.singerName = song.getSingers();
				// The logo address plus "#" plus id; notifyGetNetImg cuts at "#" to get back a
				// fetchable address.
				item.url = song.getLogo() + URL_TAG + song.getSongId();
				// The long id goes through a string into an int, so ids above Integer.MAX_VALUE
				// make parseInt throw.
				item.songId = Integer.parseInt(song.getSongId() + "");
				infoItemMap.put(song.getSongId(), item);
			}
			item.curTime = musicPlayer.getCurrentPosition();
			item.totalTime = musicPlayer.getDuration();
			if(item.totalTime <= 0) {
				totalTimeCount ++;
				if(totalTimeCount < 3) {
					sendSongInfo();
					return;
				}
			}
			fixedThreadPool.execute(new SendSongInfoThread(1, item));
			toastShow("curtime:" + item.curTime + " totalTime:" + item.totalTime);
		} else if (baseSong instanceof LocalSong) {
			LocalSong song = (LocalSong) baseSong;
			InfoItem item = api.newInfoItem();
			item.playFlag = 0;
			item.curTime = musicPlayer.getCurrentPosition();
			item.totalTime = musicPlayer.getDuration();
			// Spaces encoded as %20 in the file path are turned back into spaces before the tag
			// and id are appended.
			item.url = song.getListenFile().replace("%20", " ") + URL_TAG + song.getSongId();
			item.songName = song.getSongName();
			item.singerName = song.getSingers();
			item.songId = Integer.parseInt(song.getSongId() + "");
			if(item.totalTime <= 0) {
				totalTimeCount ++;
				if(totalTimeCount < 3) {
					sendSongInfo();
					return;
				}
			}
			fixedThreadPool.execute(new SendSongInfoThread(0, item));
			toastShow("curtime:" + item.curTime + " totalTime:" + item.totalTime);
		} else {
			toastShow("获取歌曲信息异常");
		}
		// Reached after a send or an unknown song type; the retry branches return before it, so
		// the count builds up across the retries.
		totalTimeCount = 0;
	}

	/**
	 * Pushes flag 1 with the current position on the pool; no-op without a player.
	 */
	private void sendPause() {
		if (musicPlayer == null) {
			return;
		}
		fixedThreadPool.execute(new SendPlayOrPauseThread(ReplyStatus.PAUSE
				.getValue(), musicPlayer.getCurrentPosition()));
	}

	private void sendStart() {
		if (musicPlayer == null) {
			return;
		}
		fixedThreadPool.execute(new SendPlayOrPauseThread(ReplyStatus.PLAY
				.getValue(), musicPlayer.getCurrentPosition()));
	}

	/**
	 * audioManager is set in requestAudioFocus, and this is only called from the focus listener,
	 * which is registered by that same request.
	 */
	private int getCurrentVolume() {
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	private com.selvanix.sdk.MusicPlayer.OnCompletionListener onCompletionListener = new com.selvanix.sdk.MusicPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(int what) {
			LG.e("--------------------------onCompletion:" + what);
		}
	};

	/**
	 * Pushes flag 1 with the position on error but leaves status unchanged.
	 */
	private com.selvanix.sdk.MusicPlayer.OnErrorListener onErrorListener = new com.selvanix.sdk.MusicPlayer.OnErrorListener() {
		@Override
		public void onError(int what, int extra) {
			fixedThreadPool.execute(new SendPlayOrPauseThread(1, musicPlayer
					.getCurrentPosition()));
			LG.e("--------------------------onError:a1:" + what + " a2:" + extra);
		}
	};

	/**
	 * Plain HashMap read and written only by sendSongInfo, which runs on the Handler's thread.
	 */
	private Map<Long, InfoItem> infoItemMap = new HashMap<Long, InfoItem>();
	private com.selvanix.sdk.MusicPlayer.OnSongChangedListener onSongChangedListener = new com.selvanix.sdk.MusicPlayer.OnSongChangedListener() {
		@Override
		public void onSongChanged() {
			LG.e("--------------------------onSongChanged");
		}
	};

	/**
	 * Queries external audio sorted by title_key and keeps rows whose MIME type starts with
	 * "audio/" and whose duration exceeds 120000 ms. It truncates the text fields and returns an
	 * empty list when the query gives no cursor. It is called by init and on every
	 * notifyLocalSongList.
	 */
	public List<LocalSong> getAllLocalMusic() {
		LG.e("getAllLocalMusic");
		List<LocalSong> songList = new ArrayList<LocalSong>();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(
				android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				null, null, null, "title_key");
		if (cursor == null) {
			return songList;
		}
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// Column 0's name is the same for every row, so this test does not depend on row data.
			String columnName = cursor.getColumnName(0);
			String mimeType = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));
			if (!TextUtils.isEmpty(columnName) && mimeType.startsWith("audio/")) {
				LocalSong localSong = new LocalSong();
				localSong.setSongId(Long.parseLong(cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media._ID))));
				localSong.setListenFile(cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.DATA)));
				localSong.setSongName(getSubString(cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Audio.Media.TITLE)),
								MAX_STR_LEN));
				// Duration in milliseconds; a 119000 ms track is skipped even though its id, path
				// and title were already set.
				int duration = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Audio.Media.DURATION));
				// only tracks longer than two minutes are listed
				if (duration > 120000) {
					LG.e("songName:"
							+ cursor.getString(cursor
									.getColumnIndex(MediaStore.Audio.Media.TITLE)));
					localSong
					.setAlbumName(getSubString(
							cursor.getString(cursor
									.getColumnIndex(MediaStore.Audio.Media.ALBUM)),
									MAX_STR_LEN));

					// The raw album value is read again and decoded as GBK for the log line; the
					// song keeps the truncated value set above.
					String albumName = cursor.getString(cursor
							.getColumnIndex(MediaStore.Audio.Media.ALBUM));
					LG.e("album:" + albumName);
					try {
						String newName = new String(albumName.getBytes("iso8859-1"), "GBK");
						newName = new String(newName);
						LG.e("album gbk:" + newName);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					localSong
					.setArtistName(getSubString(cursor.getString(cursor
							.getColumnIndex(MediaStore.Audio.Media.ARTIST)),
							MAX_STR_LEN));
					songList.add(localSong);
				}
			}
			cursor.moveToNext();
		}

		cursor.close();
		return songList;
	}

	/**
	 * Null becomes ""; otherwise the string is cut to its first MAX_STR_LEN characters, so a
	 * 45-character title keeps its first 30.
	 */
	private static String getSubString(String str, int lenth) {
		if (str == null) {
			return "";
		}
		if (str.length() > MAX_STR_LEN) {
			return str.substring(0, MAX_STR_LEN);
		}
		return str;
	}

	/**
	 * No active network gives NONE. Mobile gives NET when the extra info is empty or equals
	 * "cmnet" (any case) and WAP otherwise, and Wi-Fi gives WIFI. Any other type, such as
	 * Ethernet, also gives NONE, which checkNetwork treats as offline.
	 */
	private NetType getNetworkType() {
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		if (info == null) {
			return NetType.NONE;
		}
		int type = info.getType();
		switch (type) {
		case ConnectivityManager.TYPE_MOBILE:
			String extra = info.getExtraInfo();
			if (!TextUtils.isEmpty(extra)) {
				if (extra.equalsIgnoreCase("cmnet"))
					return NetType.NET;
				else
					return NetType.WAP;
			}
			return NetType.NET;
		case ConnectivityManager.TYPE_WIFI:
			return NetType.WIFI;
		}
		return NetType.NONE;
	}

	@Override
	public void notifyAlbumList(final Object userData) {
		if (userData == null)
			return;
		Hashtable<String, Object> hashtable = (Hashtable<String, Object>) userData;
		final int pageNum = ((Integer) hashtable.get("pageNum"));
		mXiamiSDK.getWeekHotAlbums(PAGE_SIZE, pageNum + 1,
				new OnlineAlbumsCallback() {
					@Override
					public void onResponse(int code, List<OnlineAlbum> albums) {
						// A nonzero code and an empty or null list both reply FAILED with an empty
						// item list.
						if (code != 0) {
							api.replyAlbumList(userData, RESULT_FAILED,
									pageNum, getAlbumList(null));
						} else {
							if (albums == null || !(albums.size() > 0)) {
								api.replyAlbumList(userData, RESULT_FAILED,
										pageNum, getAlbumList(null));
							} else {
								api.replyAlbumList(userData, RESULT_OK,
										pageNum, getAlbumList(albums));
							}
						}
					}
				});

	}

	@Override
	public void notifyAlbumSongList(final Object userData) {
		LG.e("notifyAlbumSongList");
		if (userData == null)
			return;
		Hashtable<String, Object> hashtable = (Hashtable<String, Object>) userData;
		final int albumId = (Integer) hashtable.get("albumId");
		mXiamiSDK.getAlbumsDetail(albumId, new OnlineSongsCallback() {
			@Override
			public void onResponse(int code, List<OnlineSong> albumSongs) {
				if (code != 0) {
					api.replyAlbumSongList(userData, RESULT_FAILED, albumId,
							getSongList(albumSongs));
				} else {
					if (albumSongs == null || !(albumSongs.size() > 0)) {
						api.replyAlbumSongList(userData, RESULT_FAILED,
								albumId, getSongList(albumSongs));
					} else {
						api.replyAlbumSongList(userData, RESULT_OK, albumId,
								getSongList(albumSongs));
					}
				}
			}
		});

	}

	@Override
	public void notifyArtistList(final Object userData) {
		LG.e("notifyArtistList");
		if (userData == null)
			return;
		Hashtable<String, Object> hashtable = (Hashtable<String, Object>) userData;
		final int pageNum = ((Integer) hashtable.get("pageNum"));
		mXiamiSDK.getHotArtists(PAGE_SIZE, pageNum,
				new OnlineArtistsCallback() {

					@Override
					public void onResponse(int code,
							List<OnlineArtist> hotArtists) {
						if (code != 0) {
							api.replyArtistList(userData, RESULT_FAILED,
									pageNum, getArtistList(null));
						} else {
							if (hotArtists == null || !(hotArtists.size() > 0)) {
								api.replyArtistList(userData, RESULT_FAILED,
										pageNum, getArtistList(null));
							} else {
								api.replyArtistList(userData, RESULT_OK,
										pageNum, getArtistList(hotArtists));
							}
						}
					}
				});

	}

	@Override
	public void notifyArtistSongList(final Object userData) {
		LG.e("notifyArtistSongList");
		if (userData == null)
			return;
		Hashtable<String, Object> hashtable = (Hashtable<String, Object>) userData;
		final int artistId = (Integer) hashtable.get("artistId");
		mXiamiSDK.fetchSongsByArtistId(artistId, new OnlineSongsCallback() {
			@Override
			public void onResponse(int code, List<OnlineSong> artistSongs) {
				if (code != 0) {
					api.replyArtistSongList(userData, RESULT_FAILED, artistId,
							getSongList(null));
				} else {
					if (artistSongs == null || !(artistSongs.size() > 0)) {
						api.replyArtistSongList(userData, RESULT_FAILED,
								artistId, getSongList(null));
					} else {
						api.replyArtistSongList(userData, RESULT_OK, artistId,
								getSongList(artistSongs));
					}
				}
			}
		});

	}

	@Override
	public void notifyCollectList(final Object userData) {
		LG.e("notifyCollectList");
		if (userData == null)
			return;
		Hashtable<String, Object> hashtable = (Hashtable<String, Object>) userData;
		final int pageNum = (Integer) hashtable.get("pageNum");
		mXiamiSDK.getCollectsRecommend(PAGE_SIZE, pageNum,
				new OnlineCollectsCallback() {
					@Override
					public void onResponse(int code,
							List<OnlineCollect> collectList) {
						if (code != 0) {
							api.replyCollectList(userData, RESULT_FAILED,
									pageNum, getCollectList(null));
						} else {
							if (collectList == null
									|| !(collectList.size() > 0)) {
								api.replyCollectList(userData, RESULT_FAILED,
										pageNum, getCollectList(null));
							} else {
								api.replyCollectList(userData, RESULT_OK,
										pageNum, getCollectList(collectList));
							}
						}
					}
				});

	}

	@Override
	public void notifyCollectSongList(final Object userData) {
		LG.e("notifyCollectSongList");
		if (userData == null)
			return;
		Hashtable<String, Object> hashtable = (Hashtable<String, Object>) userData;
		final int collectId = (Integer) hashtable.get("collectId");
		mXiamiSDK.getCollectDetail(collectId, new OnlineSongsCallback() {
			@Override
			public void onResponse(int code, List<OnlineSong> collectSongs) {
				if (code != 0) {
					api.replyCollectSongList(userData, RESULT_FAILED,
							collectId, getSongList(null));
				} else {
					if (collectSongs == null || !(collectSongs.size() > 0)) {
						api.replyCollectSongList(userData, RESULT_FAILED,
								collectId, getSongList(null));
					} else {
						api.replyCollectSongList(userData, RESULT_OK,
								collectId, getSongList(collectSongs));
					}
				}
			}
		});

	}

	@Override
	public void notifyConnectStatus(int status) {
		LG.e("notifyConnectStatus");
		if (status == 1) {
			Log.v("cong", "notifyConnectStatus:" + status);

			pause();
		}
	}

	@Override
	public void notifyExitApp(Object userData) {
		LG.e("notifyExitApp");
		runUiMainThread(new Runnable() {
			@Override
			public void run() {
				if (musicPlayer != null) {
					status = Status.IDE;
					api.sendPlayOrPause(ReplyStatus.PAUSE.getValue(),
							musicPlayer.getCurrentPosition());// 0表示播放，1表示暂停
					musicPlayer.pause();// 暂停播放
					musicPlayer.release();// 释放播放器所占用的资源
					musicPlayer = null;
					abandonAudioFocus();
				}
			}
		});

	}

	@Override
	public void notifyGetLocalImg(Object userData) {
		LG.e("notifyGetLocalImg");
		if (userData == null)
			return;
		Hashtable<String, Object> hashtable = (Hashtable<String, Object>) userData;
		String songPath = (String) hashtable.get("songPath");
		if (songPath != null) {
			Bitmap bitmap = mXiamiSDK.readAPIC(songPath,
					new BitmapFactory.Options());
			if (bitmap != null) {
				api.replyLocalImgToCar(userData, RESULT_OK, songPath, bitmap);
			} else {
				api.replyLocalImgToCar(userData, RESULT_FAILED, songPath, null);
			}
		} else {
			api.replyLocalImgToCar(userData, RESULT_FAILED, "", null);
		}
	}

	@Override
	public void notifyGetNetImg(Object userData) {
		LG.e("notifyGetNetImg");
		if (userData == null)
			return;
		Hashtable<String, Object> hashtable = (Hashtable<String, Object>) userData;
		int id = (Integer) hashtable.get("id");
		String url = (String) hashtable.get("url");
		int k = url.indexOf(URL_TAG);
		if(k > -1) {
			LG.e("notifyGetNetImg0");
			url = url.substring(0, k);
		}
		URL imgURL = null;
		try {
			LG.e("notifyGetNetImg1");
			imgURL = new URL(url);
			InputStream is = imgURL.openStream();
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(is);
			} finally {
				// Closing in finally releases the stream even when decoding throws.
				is.close();
			}
			if (bitmap != null) {
				LG.e("notifyGetNetImg2");
				api.replyNetImgToCar(userData, RESULT_OK, id, bitmap);
			} else {
				LG.e("notifyGetNetImg3");
				api.replyNetImgToCar(userData, RESULT_FAILED, id, null);
			}
		} catch (MalformedURLException e) {
			LG.e("notifyGetNetImg4");
			api.replyNetImgToCar(userData, RESULT_FAILED, id, null);
		} catch (IOException e) {
			LG.e("notifyGetNetImg5");
			api.replyNetImgToCar(userData, RESULT_FAILED, id, null);
		}
	}

	@Override
	public void notifyGetPlayMode(final Object userData) {
		LG.e("notifyGetPlayMode");
		runUiMainThread(new Runnable() {
			@Override
			public void run() {
				PlayMode playMode = null;
				if (musicPlayer != null) {
					playMode = musicPlayer.getPlayMode();
				}
				fixedThreadPool.execute(new PlayModeThread(userData, playMode));
			}
		});

	}

	@Override
	public void notifyLocalSongList(Object userData) {
		LG.e("notifyLocalSongList");
		toastShow("notifyLocalSongList");
		List<LocalSong> songList = getAllLocalMusic();
		if (userData == null)
			return;
		if (songList != null) {
			LG.e("notifyLocalSongList1");
			localSongList = Collections.synchronizedList(songList);
			api.replyLocalSongList(userData, RESULT_OK, getLocalSongList(songList));
		} else {
			LG.e("notifyLocalSongList1.2");
			api.replyLocalSongList(userData, RESULT_FAILED, getLocalSongList(null));
		}

	}

	@Override
	public void notifyNext(Object userData) {
		LG.e("notifyNext");
		runUiMainThread(new Runnable() {
			@Override
			public void run() {
				int flag = 3; // 0表示播放，1表示暂停，2表示无网络，3表示无歌曲
				if (playType == PlayType.ONLINE) {
					if (checkNetwork()) {
						if (musicPlayer != null
								&& status != Status.IDE) {
							status = Status.IDE;
							requestAudioFocus1();
							musicPlayer.playNext();
							return;
						} else {
							flag = 3;
						}
					} else {
						flag = 2;
					}
				} else {
					if (musicPlayer != null
							&& status != Status.IDE) {
						LG.e("next");
						status = Status.IDE;
						requestAudioFocus1();
						musicPlayer.playNext();
						return;
					} else {
						flag = 3;
					}
				}
				InfoItem item = api.newInfoItem();
				item.playFlag = flag;
				item.curTime = 0;
				item.totalTime = 0;
				item.url = "";
				item.songName = "";
				item.singerName = "";
				item.songId = 0;
				fixedThreadPool.execute(new SendSongInfoThread(0, item));
			}
		});
	}

	@Override
	public void notifyPlayLocalSong(Object userData) {
		LG.e("notifyPlayLocalSong");
		if (userData == null)
			return;
		Hashtable<String, Object> hashtable = (Hashtable<String, Object>) userData;
		int position = (Integer) hashtable.get("position");
		String songPath = (String) hashtable.get("songPath");
		LG.e("songPath：" + songPath + " position:" + position);
		File file = new File(songPath);
		if (file.exists()) {
			LocalSong localSong = new LocalSong();
			localSong.setListenFile(songPath);
			if (localSongList != null && !localSongList.isEmpty()) {
				setSongs(position);
			}
		} else if (position > -1) {
			if (localSongList != null && !localSongList.isEmpty()) {
				setSongs(position);
			}

		} else {
			LG.e("没有该歌曲");
		}
		// Set on the calling thread, before setSongs' posted runnable runs, so checkNetwork in
		// between already skips the network test.
		playType = PlayType.LOCAL;
	}

	/**
	 * On the main thread it requests focus and hands the whole local list with the start index to
	 * the player; onPrepared then sets PLAY and reports the song.
	 */
	private void setSongs(final int position) {
		runUiMainThread(new Runnable() {
			@Override
			public void run() {
				requestAudioFocus1();
				if (musicPlayer != null) 
					musicPlayer.setSongs(localSongList, position);
				else 
					toastShow("musicPlayer is null");
			}
		});
	}

	@Override
	public void notifyPlayMode(final Object userData) {
		LG.e("notifyPlayMode");
		if (userData == null)
			return;
		Hashtable<String, Object> hashtable = (Hashtable<String, Object>) userData;
		final int mode = (Integer) hashtable.get("mode");
		runUiMainThread(new Runnable() {
			@Override
			public void run() {
				PlayMode playMode = null;
				if (musicPlayer != null && status != Status.IDE) {
					switch (mode) {
					case 0:
						musicPlayer.setPlayMode(PlayMode.LOOP_LIST);
						break;
					case 1:
						musicPlayer.setPlayMode(PlayMode.SHUFFLE);
						break;
					case 2:
						musicPlayer.setPlayMode(PlayMode.LOOP_SINGLE);
						break;
					}
					playMode = musicPlayer.getPlayMode();// 获取播放模式
				}
				fixedThreadPool.execute(new PlayModeThread(userData, playMode));
			}
		});

	}

	@Override
	public void notifyPlayNetSong(final Object userData) {
		LG.e("notifyPlayNetSong");
		if (userData == null)
			return;
		Hashtable<String, Object> hashtable = (Hashtable<String, Object>) userData;
		int songId = (Integer) hashtable.get("songId");
		int source = (Integer) hashtable.get("source");
		int radioClassId = (Integer) hashtable.get("radioClassId");
		int id = (Integer) hashtable.get("id");
		final int position = (Integer) hashtable.get("position");
		LG.e("songId:" + songId);
		LG.e("source:" + source);
		LG.e("radioClassId:" + radioClassId);
		LG.e("id:" + id);
		LG.e("position:" + position);
		if (position < 0) {
			InfoItem item = api.newInfoItem();
			item.playFlag = 3;
			item.curTime = 0;
			item.totalTime = 0;
			item.url = "";
			item.songName = "";
			item.singerName = "";
			item.songId = 0;
			fixedThreadPool.execute(new SendSongInfoThread(0, item));
			return;
		}
		if (source == 1) {
			// If the list is missing or position is past its end, nothing is sent back.
			if (recommendList != null
					&& position < recommendList.size()) {
				runUiMainThread(new Runnable() {
					@Override
					public void run() {
						playType = PlayType.ONLINE;

						int flag = 3; // 0表示播放，1表示暂停，2表示无网络，3表示无歌曲
						if (checkNetwork() == true) {
							if (musicPlayer != null) {
								requestAudioFocus1();
								musicPlayer.setSongs(recommendList, position);
								return;
							} else {
								flag = 3;
							}
						} else {
							flag = 2;
						}
						InfoItem item = api.newInfoItem();
						item.playFlag = flag;
						item.curTime = 0;
						item.totalTime = 0;
						item.url = "";
						item.songName = "";
						item.singerName = "";
						item.songId = 0;
						fixedThreadPool.execute(new SendSongInfoThread(0,
								item));
					}
				});
			}
		} else if (source == 3) {
			// radioClassId is a rank index run through getRankType, so values outside 0..17 fall
			// back to music_all.
			if (cachedRankSongMap != null) {
				RankType rankType = getRankType(radioClassId);
				final List<OnlineSong> songs = cachedRankSongMap.get(rankType);
				// Only ranks already fetched through requestRankSong are cached; without an entry
				// there is no playback and no reply.
				if (songs != null) {
					runUiMainThread(new Runnable() {
						@Override
						public void run() {
							playType = PlayType.ONLINE;

							int flag = 3; // 0表示播放，1表示暂停，2表示无网络，3表示无歌曲
							if (checkNetwork() == true) {
								if (musicPlayer != null) {
									requestAudioFocus1();
									musicPlayer.setSongs(songs, position);
									return;
								} else {
									flag = 3;
								}
							} else {
								flag = 2;
							}
							InfoItem item = api.newInfoItem();
							item.playFlag = flag;
							item.curTime = 0;
							item.totalTime = 0;
							item.url = "";
							item.songName = "";
							item.singerName = "";
							item.songId = 0;
							fixedThreadPool.execute(new SendSongInfoThread(0,
									item));
						}
					});

				}
			}
		} else {
			api.sendPlayOrPause(ReplyStatus.PAUSE.getValue(), 1);// 0表示播放，1表示暂停
		}
	}

	@Override
	public void notifyPlayOrPause(final Object userData) {
		LG.e("notifyPlayOrPause:" + Thread.currentThread().getName());
		if (userData == null)
			return;
		Hashtable<String, Object> hashtable = (Hashtable<String, Object>) userData;
		final int playFlag = (Integer) hashtable.get("playFlag");
		LG.e("notifyPlayOrPause playFlag：" + playFlag);
		runUiMainThread(new Runnable() {
			@Override
			public void run() {
				if (playFlag == 0) {
					play();
					// play() answers NULL (1, paused) also when already playing
					int flag = (status == Status.PLAY ? ReplyStatus.PLAY : ReplyStatus.PAUSE).getValue();
					int sec = 0;
					if (musicPlayer != null) sec = musicPlayer.getCurrentPosition();
					fixedThreadPool.execute(new ReplyPlayOrPauseThread(userData,
							flag, sec));
				} else {
					int flag = pause().getValue();
					int sec = 0;
					if (musicPlayer != null) sec = musicPlayer.getCurrentPosition();
					LG.e("notifyPlayOrPause flag：" + flag);
					fixedThreadPool.execute(new ReplyPlayOrPauseThread(userData,
							flag, sec));
				}
			}
		});

	}

	@Override
	public void notifyPre(Object userData) {
		LG.e("notifyPre");
		runUiMainThread(new Runnable() {
			@Override
			public void run() {
				playPre();
			}
		});

	}

	@Override
	public void notifyRadioClassList(final Object userData) {
		LG.e("notifyRadioClassList");
		mXiamiSDK.fetchRadioLists(new RadioCategoriesCallback() {
			@Override
			public void onResponse(int code, List<RadioCategory> radioItems) {
				if (code != 0) {
					api.replyRadioClassList(userData, RESULT_FAILED,
							getRadioClassList(null));
				} else {
					if (radioItems == null || !(radioItems.size() > 0)) {
						api.replyRadioClassList(userData, RESULT_FAILED,
								getRadioClassList(null));
					} else {
						api.replyRadioClassList(userData, RESULT_OK,
								getRadioClassList(radioItems));
					}
				}
			}
		});

	}

	@Override
	public void notifyRadioList(final Object userData) {
		LG.e("notifyRadioList");
		if (userData == null)
			return;
		Hashtable<String, Object> hashtable = (Hashtable<String, Object>) userData;
		final int classId = (Integer) hashtable.get("classId");
		mXiamiSDK.fetchRadioLists(new RadioCategoriesCallback() {
			@Override
			public void onResponse(int code, List<RadioCategory> radioLists) {
				if (code != 0) {
					api.replyRadioList(userData, RESULT_FAILED, classId,
							getRadioList(0, null));
				} else {
					if (radioLists == null || !(radioLists.size() > 0)) {
						api.replyRadioList(userData, RESULT_FAILED, classId,
								getRadioList(0, null));
					} else {
						api.replyRadioList(userData, RESULT_OK, classId,
								getRadioList(classId, radioLists));
					}
				}
			}
		});

	}

	@Override
	public void notifyRankClassList(Object userData) {
		LG.e("notifyRankClassList");

		List<SSP_XIAMI_API.RankItem> rankItemList = new ArrayList<SSP_XIAMI_API.RankItem>();
		if (RankType.values() != null) {
			for (int i = 0; i < RankType.values().length; i++) {
				SSP_XIAMI_API.RankItem rankItem = api.newRankItem();
				rankItem.rankclassId = RankType.values()[i].ordinal();
				rankItem.rankclassName = getRankName(i);
				if (cachedRankSongMap != null) {
					List<OnlineSong> songs = cachedRankSongMap
							.get(getRankType(i));
					if (songs != null) {
						if (songs.get(0) != null) {
							rankItem.song1 = songs.get(0).getSongName() + "-"
									+ songs.get(0).getArtistName();
						} else {
							rankItem.song1 = "";
						}
						if (songs.get(1) != null) {
							rankItem.song2 = songs.get(1).getSongName() + "-"
									+ songs.get(1).getArtistName();
						} else {
							rankItem.song2 = "";
						}
						if (songs.get(2) != null) {
							rankItem.song3 = songs.get(2).getSongName() + "-"
									+ songs.get(2).getArtistName();
						} else {
							rankItem.song3 = "";
						}
						if (songs.get(3) != null) {
							rankItem.song4 = songs.get(3).getSongName() + "-"
									+ songs.get(3).getArtistName();
						} else {
							rankItem.song4 = "";
						}
					} else {
						rankItem.song1 = "";
						rankItem.song2 = "";
						rankItem.song3 = "";
						rankItem.song4 = "";
					}
				} else {
					rankItem.song1 = "";
					rankItem.song2 = "";
					rankItem.song3 = "";
					rankItem.song4 = "";
				}
				rankItemList.add(rankItem);
			}
			api.replyRankClassList(userData, RESULT_OK, rankItemList);
		} else {
			api.replyRankClassList(userData, RESULT_FAILED, rankItemList);
		}
	}

	@Override
	public void notifyRankSongList(Object userData) {
		LG.e("notifyRankSongList");
		if (userData == null)
			return;
		Hashtable<String, Object> hashtable = (Hashtable<String, Object>) userData;
		final int classId = (Integer) hashtable.get("classId");
		RankType rankType = getRankType(classId);
		if (cachedRankSongMap != null && cacheRead.get() == true) {
			List<OnlineSong> songs = cachedRankSongMap.get(rankType);
			if (songs != null) {
				api.replyRankSongList(userData, RESULT_OK, classId,
						getSongList(songs));
				return;
			}
		}
		requestRankSong(userData, classId);
	}

	@Override
	public void notifyRecommendSongList(Object userData) {
		toastShow("notifyRecommendSongList");
		mXiamiSDK.getRecommendSongs(new OnlineSongsCallback() {
			@Override
			public void onResponse(int code, List<OnlineSong> recommendSongs) {
				Log.v("cong", "failedcode:" + code);
				if (code != 0) {
					toastShow("notifyRecommendSongList2");
					api.replyRecommendSongList(userData, RESULT_FAILED,
							getSongList(null));
				} else {
					if (recommendSongs == null
							|| !(recommendSongs.size() > 0)) {
						toastShow("notifyRecommendSongList1.2");
						api.replyRecommendSongList(userData, RESULT_FAILED,
								getSongList(null));
					} else {
						toastShow(Arrays.toString(recommendSongs.toArray()));
						toastShow("notifyRecommendSongList1");
						recommendList = Collections
								.synchronizedList(recommendSongs);
						api.replyRecommendSongList(userData, RESULT_OK,
								getSongList(recommendSongs));
					}
				}
			}
		});

	}

	@Override
	public void notifyWakeUp() {
		mhander.post(new Runnable() {
			@Override
			public void run() {
				toastShow("notifyWakeUp");
				initMusicPlayer();
			}
		});
	}

	/**
	 * On success the list replaces any cached one for this rank; failures reply with a null list
	 * rather than an empty one.
	 */
	public void requestRankSong(final Object userData, final int classId) {
		final RankType rankType = getRankType(classId);
		mXiamiSDK.getRankSongs(rankType, new OnlineSongsCallback() {
			@Override
			public void onResponse(int resultCode, List<OnlineSong> rankSongs) {
				if (resultCode != 0) {
					api.replyRankSongList(userData, RESULT_FAILED, classId,
							null);
				} else {
					if (rankSongs == null || !(rankSongs.size() > 0)) {
						api.replyRankSongList(userData, RESULT_FAILED, classId,
								null);
					} else {
						cachedRankSongMap.put(rankType, rankSongs);
						api.replyRankSongList(userData, RESULT_OK, classId,
								getSongList(rankSongs));
					}
				}
			}

		});
	}

	/**
	 * Converts SDK albums into api items, with the publish time as a string; a null input gives an
	 * empty list.
	 */
	public List<AlbumItem> getAlbumList(List<OnlineAlbum> hotAlbums) {
		List<AlbumItem> albumList = new ArrayList<AlbumItem>();
		if (hotAlbums != null) {
			for (int i = 0; i < hotAlbums.size(); i++) {
				AlbumItem albumItem = api.newAlbumItem();
				albumItem.albumId = Integer.parseInt(hotAlbums.get(i)
						.getAlbumId() + "");
				albumItem.albumName = hotAlbums.get(i).getAlbumName();
				albumItem.singerName = hotAlbums.get(i).getArtistName();
				albumItem.time = hotAlbums.get(i).getPublishTime() + "";
				albumItem.url = hotAlbums.get(i).getImageUrl();
				albumList.add(albumItem);
			}
		}
		return albumList;
	}

	/**
	 * The song logo goes into url without the "#id" tag that sendSongInfo adds; a null input gives
	 * an empty list.
	 */
	public List<SongItem> getSongList(List<OnlineSong> albumSongs) {
		List<SongItem> songList = new ArrayList<SongItem>();
		if (albumSongs != null) {
			for (int i = 0; i < albumSongs.size(); i++) {
				SongItem songItem = api.newSongItem();
				songItem.songId = Integer.parseInt(albumSongs.get(i)
						.getSongId() + "");
				songItem.songName = albumSongs.get(i).getSongName();
				songItem.singerName = albumSongs.get(i).getSingers();
				songItem.url = albumSongs.get(i).getLogo();
				songList.add(songItem);
			}
		}
		toastShow(Arrays.toString(songList.toArray()));
		return songList;
	}

	public List<ArtistItem> getArtistList(List<OnlineArtist> hotArtists) {
		List<ArtistItem> artistList = new ArrayList<ArtistItem>();
		if (hotArtists != null) {
			for (int i = 0; i < hotArtists.size(); i++) {
				ArtistItem artistItem = api.newArtistItem();
				artistItem.artistId = Integer.parseInt(hotArtists.get(i)
						.getId() + "");
				artistItem.artistName = hotArtists.get(i).getName();
				artistItem.url = hotArtists.get(i).getImageUrl();
				artistList.add(artistItem);
			}
		}
		return artistList;
	}

	public List<CollectItem> getCollectList(List<OnlineCollect> collectList) {
		List<CollectItem> collectionList = new ArrayList<CollectItem>();
		if (collectList != null) {
			for (int i = 0; i < collectList.size(); i++) {
				CollectItem collectItem = api.newCollectItem();
				collectItem.collectId = Integer.parseInt(collectList.get(i)
						.getListId() + "");
				collectItem.collectName = collectList.get(i).getCollectName();
				collectItem.author = collectList.get(i).getUserName();
				collectItem.describe = collectList.get(i).getDescription() + "";
				collectItem.url = collectList.get(i).getImageUrl();
				collectionList.add(collectItem);
			}
		}
		return collectionList;
	}

	/**
	 * url carries the local file path with %20 turned into spaces, and the singer comes from the
	 * artist name.
	 */
	public List<SongItem> getLocalSongList(List<LocalSong> albumSongs) {
		LG.e("getLocalSongList:thread:" + Thread.currentThread().getName());
		List<SongItem> songList = new ArrayList<SongItem>();
		if (albumSongs != null) {
			for (int i = 0; i < albumSongs.size(); i++) {
				SongItem songItem = api.newSongItem();
				songItem.songId = Integer.parseInt(albumSongs.get(i)
						.getSongId() + "");
				songItem.songName = albumSongs.get(i).getSongName();
				songItem.singerName = albumSongs.get(i).getArtistName();
				songItem.url = albumSongs.get(i).getListenFile()
						.replace("%20", " ");
				songList.add(songItem);
			}
		}
		return songList;
	}

	public List<RadioClassItem> getRadioClassList(
			List<RadioCategory> radioItems) {
		List<RadioClassItem> radioClassList = new ArrayList<RadioClassItem>();
		if (radioItems != null) {
			for (int i = 0; i < radioItems.size(); i++) {
				RadioClassItem radioClassItem = api.newRadioClassItem();
				radioClassItem.radioclassId = radioItems.get(i).getTypeId();
				radioClassItem.radioclassName = radioItems.get(i).getTypeName();
				radioClassList.add(radioClassItem);
			}
		}
		return radioClassList;
	}

	/**
	 * Uses the last category whose type id equals classId; with no match the result is empty.
	 */
	public List<RadioItem> getRadioList(int classId,
			List<RadioCategory> radioLists) {
		List<RadioItem> radioList = new ArrayList<RadioItem>();
		RadioItem radioItem;
		if (radioLists != null) {
			RadioCategory category = null;
			for (RadioCategory c : radioLists) {
				if (c.getTypeId() == classId) {
					category = c;
				}
			}
			for (int i = 0; category != null && i < category.getRadios().size(); i++) {
				radioItem = api.newRadioItem();
				radioItem.radioId = Integer.parseInt(category
						.getRadios().get(i).getRadioId()
						+ "");
				radioItem.radioName = category.getRadios()
						.get(i).getName();
				radioList.add(radioItem);
			}
		}
		return radioList;
	}

	/**
	 * Turns a head-unit rank index 0..17 into a RankType; getRankName uses the same order, and any
	 * other index gives music_all.
	 */
	public RankType getRankType(int index) {

		switch (index) {
		case 0:
			return RankType.music_all;
		case 1:
			return RankType.music_oumei;
		case 2:
			return RankType.music_ri;
		case 3:
			return RankType.music_han;
		case 4:
			return RankType.music_huayu;
		case 5:
			return RankType.newmusic_all;
		case 6:
			return RankType.newmusic_oumei;
		case 7:
			return RankType.newmusic_ri;
		case 8:
			return RankType.newmusic_han;
		case 9:
			return RankType.newmusic_huayu;
		case 10:
			return RankType.hito;
		case 11:
			return RankType.jingge;
		case 12:
			return RankType.uk;
		case 13:
			return RankType.billboard;
		case 14:
			return RankType.oricon;
		case 15:
			return RankType.mnet;
		case 16:
			return RankType.music_original;
		case 17:
			return RankType.music_demo;
		default:
			return RankType.music_all;
		}
	}

	private void toastShow(String text) {
	}

	/**
	 * Display name for the same 0..17 order as getRankType; any other index gets the name of index
	 * 0.
	 */
	public String getRankName(int index) {
		switch (index) {
		case 0:
			return "虾米音乐榜";
		case 1:
			return "欧美音乐榜";
		case 2:
			return "日文音乐榜";
		case 3:
			return "韩语音乐榜";
		case 4:
			return "华语音乐榜";
		case 5:
			return "虾米新歌榜";
		case 6:
			return "欧美新歌榜";
		case 7:
			return "日文新歌榜";
		case 8:
			return "韩语新歌榜";
		case 9:
			return "华语新歌榜";
		case 10:
			return "Hito 中文排行榜";
		case 11:
			return "劲歌金榜";
		case 12:
			return "英国UK单曲榜";
		case 13:
			return "美国Billboard单曲榜";
		case 14:
			return "oricon公信单曲榜";
		case 15:
			return "韩国MNET音乐排行榜";
		case 16:
			return "虾米原创榜";
		case 17:
			return "虾米音乐人Demo榜";
		}
		return "虾米音乐榜";
	}

	enum NetType {
		WIFI, WAP, NET, NONE
	}

	/**
	 * NULL carries the same value as PAUSE, so "nothing changed" reaches the head unit as paused.
	 */
	enum ReplyStatus {
		PLAY(0), PAUSE(1), NET_NONE(2), NULL(1);
		private int value;

		private ReplyStatus(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * IDE covers both "no playback yet" and "track switch in progress" (see status).
	 */
	enum Status {
		IDE, PLAY, PAUSE
	}

	enum PlayType {
		LOCAL, ONLINE
	}

	/**
	 * Carries the flag and item to api.sendSongInfo on a pool thread; the blank reports always
	 * pass 0.
	 */
	class SendSongInfoThread implements Runnable {
		private int flag = 0; // 0 local,1 online
		private InfoItem item;

		private SendSongInfoThread(int flag, InfoItem item) {
			this.flag = flag;
			this.item = item;
		}

		@Override
		public void run() {
			api.sendSongInfo(flag, item);
		}
	}

	/**
	 * Pushes a state code and position; the api null check lets it run even when queued before
	 * init.
	 */
	class SendPlayOrPauseThread implements Runnable {
		private int flag;
		private int curPosition;

		private SendPlayOrPauseThread(int flag, int curPosition) {
			this.flag = flag;
			this.curPosition = curPosition;
		}

		@Override
		public void run() {
			if (api != null) {
				api.sendPlayOrPause(flag, curPosition);
			}
		}
	}

	/**
	 * Sends the direct answer to a notifyPlayOrPause request, keyed by its userData.
	 */
	class ReplyPlayOrPauseThread implements Runnable {
		private Object userData;
		private int flag;
		private int curPosition;

		private ReplyPlayOrPauseThread(Object userData, int flag,
				int curPosition) {
			this.userData = userData;
			this.flag = flag;
			this.curPosition = curPosition;
		}

		@Override
		public void run() {
			api.replyPlayOrPause(userData, flag, curPosition);
		}
	}

	/**
	 * Turns a PlayMode back into 0, 1 or 2, the reverse of notifyPlayMode; null or any other mode
	 * replies FAILED with 0.
	 */
	class PlayModeThread implements Runnable {
		private Object userData;
		private PlayMode playmode;

		private PlayModeThread(Object userData, PlayMode playmode) {
			this.userData = userData;
			this.playmode = playmode;
		}

		@Override
		public void run() {
			if (playmode == null) {
				api.replyPlayMode(userData, RESULT_FAILED, 0);
			} else {
				if (playmode.equals(PlayMode.LOOP_LIST)) {
					api.replyPlayMode(userData, RESULT_OK, 0);
				} else if (playmode.equals(PlayMode.SHUFFLE)) {
					api.replyPlayMode(userData, RESULT_OK, 1);
				} else if (playmode.equals(PlayMode.LOOP_SINGLE)) {
					api.replyPlayMode(userData, RESULT_OK, 2);
				} else {
					api.replyPlayMode(userData, RESULT_FAILED, 0);
				}
			}
		}
	}

}
