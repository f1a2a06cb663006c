/*
 * Drives playback in MusicService over Messengers. Each command is a Message code whose replyTo is
 * the local mMessenger, and replies arrive in incomingHandler. The handler updates the cached song
 * list and playStatus and forwards each event to the MusicResponse. On connect it sends code 0;
 * the reply 0 marks the service initialised and requests code 20, whose reply then fetches the
 * list with code 10. A voice broadcast receiver pauses playback during a voice session and
 * afterwards plays, pauses or resumes according to tmpVrFlag, which onVRAction sets.
 * startMusicServiceConnect must be called before any command, and relase unregisters the receiver.
 */
package com.neusoft.ssp.assistant.music;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.neusoft.ssp.assistant.music.sdk.LG;
import com.neusoft.ssp.assistant.music.sdk.MusicModelImpl;
import com.neusoft.ssp.assistant.music.sdk.MusicService;
import com.neusoft.ssp.assistant.music.sdk.player.AudioItem;
import com.neusoft.ssp.assistant.music.sdk.player.Player;

import java.util.List;

public class MusicRequestImpl implements MusicRequest<AudioItem> {

	private Context context;
	public static final int VR_MUSIC_PLAY = 2689;
	public static final int VR_MUSIC_PAUSE = 2690;
	public static final int VR_MUSIC_NEXT = 2692;
	public static final int VR_MUSIC_PRE = 2696;

	public static final int VR_ERRORCODE_NO_SONG = 721159;
	public static final int VR_ERRORCODE_PLAY_FAIL = 721160;
	public static final int VR_ERRORCODE_NO_PRE = 721161;
	public static final int VR_ERRORCODE_NO_NEXT = 721162;
	
	/**
	 * Voice play or pause request awaiting the end of the voice session: -1 none, 0 play, 1 pause.
	 */
	private int tmpVrFlag = -1;

	private MusicResponse musicResponse;

	private List<AudioItem> audioItems;
	
	/**
	 * True once the service has answered code 0; it keeps reconnects from repeating the handshake
	 * while the flag holds.
	 */
	private boolean remoteInit;

	private Messenger remoteMessenger;

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			LG.e("service disconnected");
			// Clearing both fields makes later commands no-ops and makes the next connection redo
			// the handshake.
			remoteMessenger = null;
			remoteInit = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LG.e("service onServiceConnected");
			if (service != null) {
				remoteMessenger = new Messenger(service);
				if (!remoteInit) {
					sendMsg(0, null);
				}
			}
		}
	}; 
	
	private String serviceBinded = "startMusicServiceConnect";

	public MusicRequestImpl(Context context) {
		this.context = context;
	}

	@Override
	public void relase() {

		if (context != null && voiceBroadcastReceiver != null) {
			context.unregisterReceiver(voiceBroadcastReceiver);
			voiceBroadcastReceiver = null;
		}

	}

	@Override
	public void stopMusicServiceConnect() {
	}

	@Override
	public void setMusicResponse(MusicResponse musicResponse) {
		this.musicResponse = musicResponse;
	}

	/**
	 * Built with the no-argument Handler constructor, so the object must be created on a thread
	 * that has a Looper; replies are handled there.
	 */
	private Handler incomingHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 11: {
				LG.e("musicResponse MusicController.MSG_START_MUSIC");
				playStatus = true;
        		if(musicResponse != null) musicResponse.onPlayStart();
				break;
			}
			case 12: {
				LG.e("musicResponse MusicController.MSG_PAUSE_MUSIC");
        		playStatus = false;
        		if(musicResponse != null) musicResponse.onPlayPause();
				break;
			}
			case 19: {
				LG.e("musicResponse MusicController.MSG_DIED_MUSIC");
				AudioItem am = (AudioItem) msg.obj;
				
				// Drops the failed item from the cached list and moves to the next song before
				// telling the listener.
				if(audioItems != null) {
					audioItems.remove(am);
					next();
		        }
		        
        		if(musicResponse != null) musicResponse.getDiedAudioItem(am);
				break;
			}

			case 16: {
				LG.e("musicResponse MusicController.MSG_SEEK_CHANGE_MUSIC");
        		if(musicResponse != null) musicResponse.onProgressChange(msg.arg1, (String)msg.obj);
				break;
			}
			case 13: {
				LG.e("musicResponse MusicController.MSG_PLAY_INFO_MUSIC");
				AudioItem audioItem = (AudioItem) msg.obj;
				if(audioItem != null) {
					// Takes the play state from the reported item, so playStatus follows whatever
					// the service says is playing.
					playStatus = (audioItem.play == Player.Play.START);
					
					if(musicResponse != null)
						musicResponse.onPlayAudioItem(audioItem);
				}
				break;
			}
			
			case 20: {
				LG.e("musicResponse MusicController.MSG_GET_INFO_MUSIC");
				// A reply to code 20 always triggers a fresh list request, so the code 10 reply
				// arrives after this one.
				fetchAudioItems();
				
				if(musicResponse != null) musicResponse.getAudioItem(msg.obj);
				break;
			}
			
			case 10: {
				LG.e("musicResponse MSG_LOCAL_MUSIC_LIST");
				// Replaces the cached list with the object the service sent, which the
				// has*AudioItems checks then read.
				audioItems = (List<AudioItem>)msg.obj;
				if(musicResponse != null) musicResponse.getAudioItems(audioItems);
				
				break;
			}
			
			case 18: {
				LG.e("musicResponse MusicController.MSG_MODE_MUSIC");
				if(musicResponse != null) musicResponse.getPlayMode((MusicModelImpl.PlayMode)msg.obj);
				break;
			}
			
			
			// service finished initialising
			case 0: {
				LG.e("request 0");
				remoteInit = true;
				sendMsg(20);
				break;
			}
			default:
				break;
			}
		}
	};

	private Messenger mMessenger = new Messenger(incomingHandler);

	@Override
	public void onVRAction(int operationId) {
		LG.e("onVRAction operationId=============================================:" + operationId);

		switch (operationId) {
		case VR_MUSIC_PLAY: {
			LG.e("onVRAction VR_MUSIC_PLAY");
			// Play and pause from voice only record the request; the receiver applies it when the
			// voice session ends. Next and previous act at once.
			tmpVrFlag = 0;
			break;
		}
		case VR_MUSIC_PAUSE: {
			LG.e("onVRAction VR_MUSIC_PAUSE");
			tmpVrFlag = 1;
			break;
		}
		case VR_MUSIC_NEXT: {
			LG.e("onVRAction VR_MUSIC_NEXT");
			next();
			break;
		}
		case VR_MUSIC_PRE: {
			LG.e("onVRAction VR_MUSIC_PRE");
			pre();
			break;
		}
		default:
			break;
		}

	}

	@Override
	public void seekTo(int curTime, int rawOffsetBar) {
		// arg1 carries the current time and arg2 the bar offset.
		sendMsg(16, curTime, rawOffsetBar);
	}

	@Override
	public void getCurrentAudioItem() {
		sendMsg(20);
	}

	@Override
	public boolean hasAudioItems() {
		return audioItems != null && !audioItems.isEmpty();
	}

	@Override
	public boolean hasOneAudioItem() {
		return audioItems != null && audioItems.size() == 1;
	}
	
	@Override
	public boolean hasNullAudioItems() {
		return audioItems == null;
	}
	
	@Override
	public boolean hasEmptyAudioItems() {
		return audioItems != null && audioItems.isEmpty();
	}
	
	@Override
	public void runTimer() {
		// Code 22 with arg1 1 starts the timer, and with 0 cancels it.
		sendMsg(22, 1);
	}


	@Override
	public void cancelTimer() {
		sendMsg(22, 0);
	}
	
	/**
	 * Local view of the service's play state, updated only by replies 11, 12 and 13; play()
	 * toggles based on it.
	 */
	private boolean playStatus;
	@Override
	public boolean play() {
		LG.e("play");
		// Returns false without sending anything when no list has been received or it is empty.
		if (audioItems == null || audioItems.isEmpty())
			return false;

		int msgWhat = 11;
		// Toggles: sends 12 while playing, otherwise 11. Any queued local message with the same
		// code is removed first.
		if (playStatus) {
			msgWhat = 12;
			LG.e("play1");
		}
		else{
			LG.e("play2");
		}
		incomingHandler.removeMessages(msgWhat);
		sendMsg(msgWhat);

		return true;
	}
	
	/**
	 * Returns 0 and sends 11 when asked to play while paused, returns 1 and sends 12 when asked to
	 * pause while playing, and returns 2 and sends nothing when the state already matches.
	 */
	private int play(boolean play) {
		int msgWhat = -1;
		int result = 0;
		if(play && !playStatus) {
			LG.e("play>1");
			result = 0;
		}
		else if(!play && playStatus) {
			LG.e("play>2");
			result = 1;
		}
		else {
			return 2;
		}

		msgWhat = 11;
		if (playStatus) {
			msgWhat = 12;
		}
		
		incomingHandler.removeMessages(msgWhat);
		sendMsg(msgWhat);

		return result;
	}

	@Override
	public void setPlayMode(MusicModelImpl.PlayMode playMode) {
		sendMsg(18, playMode);
	}

	@Override
	public void next() {
		incomingHandler.removeMessages(15);
		sendMsg(15);
	}

	@Override
	public void pre() {
		incomingHandler.removeMessages(14);
		sendMsg(14);
	}

	@Override
	public void fetchAudioItems() {
		sendMsg(10);
	}

	@Override
	public void playAudioItem(AudioItem audioItem) {
		sendMsg(13, audioItem);
	}

	@Override
	public void stopPlay() {
		sendMsg(17);
	}

	@Override
	public void startMusicServiceConnect() {
		LG.e("startMusicServiceConnect1");
		
		if(context == null) return;
		
		LG.e("startMusicServiceConnect2");
		
		// The receiver is registered only once; repeated calls still rebind the service.
		if (voiceBroadcastReceiver == null) {
			voiceBroadcastReceiver = new VoiceBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.neusoft.ssp.assistant.voice.start");
			filter.addAction("com.neusoft.ssp.assistant.voice.end");
			context.registerReceiver(voiceBroadcastReceiver, filter);
		}
		
		Intent intent = new Intent(context, MusicService.class);
		try {
			context.bindService(intent, mServiceConnection,
					Context.BIND_AUTO_CREATE);
		} finally {
			LG.e("startMusicServiceConnect4");
		}
	}

	class VoiceBroadcastReceiver extends BroadcastReceiver {

		private boolean isEnd = true;
		private boolean tmpPlay;
		@Override
		public void onReceive(Context context, Intent intent) {
			LG.e("voice onReceive");
			if (intent == null)
				return;
			
			int result = 2;
			if ("com.neusoft.ssp.assistant.voice.start".equals(intent.getAction())
					&& isEnd) {
				LG.e("com.neusoft.ssp.assistant.voice.start");
				isEnd = false;
				result = play(false);
					
				// Remembers whether this session actually paused playback, so it can be resumed at
				// the end.
				tmpPlay = result == 1;
			} else if ("com.neusoft.ssp.assistant.voice.end".equals(intent.getAction())) {
				LG.e("com.neusoft.ssp.assistant.voice.end");
				
				LG.e("onReceive tmpVrFlag:" + tmpVrFlag);
				
				// An explicit voice play or pause wins; otherwise playback resumes only if the
				// start of the session paused it.
				if(tmpVrFlag == 0) {
					result = play(true);
				}
				else if(tmpVrFlag == 1) {
					result = play(false);
				}
				else if(tmpVrFlag == -1 && tmpPlay) {
					result = play(true);
				}
				
				// Resets the session state so the next voice start is handled afresh.
				tmpVrFlag = -1;
				isEnd = true;
				tmpPlay = false;
			}
		}
	}

	private VoiceBroadcastReceiver voiceBroadcastReceiver;
	/**
	 * Each sendMsg overload silently does nothing while not connected; a RemoteException is
	 * printed and swallowed.
	 */
	private void sendMsg(int msgCode) {
		if (remoteMessenger != null) {
			Message msg = Message.obtain();
			msg.what = msgCode;
			msg.replyTo = mMessenger;
			try {
				remoteMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void sendMsg(int msgCode, Object obj) {
		if (remoteMessenger != null) {
			Message msg = Message.obtain();
			msg.what = msgCode;
			msg.obj = obj;
			msg.replyTo = mMessenger;
			try {
				remoteMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void sendMsg(int msgCode, int msgArg1) {
		if (remoteMessenger != null) {
			Message msg = Message.obtain();
			msg.what = msgCode;
			msg.arg1 = msgArg1;
			msg.replyTo = mMessenger;
			try {
				remoteMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void sendMsg(int msgCode, int msgArg1, int msgArg2) {
		if (remoteMessenger != null) {
			Message msg = Message.obtain();
			msg.what = msgCode;
			msg.arg1 = msgArg1;
			msg.arg2 = msgArg2;
			msg.replyTo = mMessenger;
			try {
				remoteMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when there is no context.
	 */
	private String getString(int stringId) {
		return context != null ? context.getString(stringId) : null;
	}
}
