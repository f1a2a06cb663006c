/*
 * Turns media button key releases into a CMD_ACTION broadcast whose "command" extra is one of the
 * MusicModel command strings. Other keys and other key actions send nothing.
 */
package com.renvetix.sdkplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class MyMediaButtonReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		LG.e("KEYCODE_MEDIA_PLAY:" + MyMediaButtonReceiver.this.toString());

		if (intent.getAction().equals(android.content.Intent.ACTION_MEDIA_BUTTON)) {
			// Both lines read the same EXTRA_KEY_EVENT; the action is checked on one and the key
			// code is taken from the other.
			KeyEvent key = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
			KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			// Acting only on ACTION_UP sends one command per press instead of one for the down
			// event and one for the up event.
			if (event.getAction() != KeyEvent.ACTION_UP) {
				LG.e("action not up");
				return;
			}
			int keyCode = key.getKeyCode();
			String cmd=null;
			if (KeyEvent.KEYCODE_MEDIA_PAUSE == keyCode) {//用来响应MediaButton中断。此按键应与停止按键区分
				LG.e("KEYCODE_MEDIA_PLAY1");
				cmd= MusicModel.CMDPAUSE;
			} else if (KeyEvent.KEYCODE_MEDIA_PLAY == keyCode) {//用来响应MediaButton启动操作。此按键应与停止按键区分
				LG.e("KEYCODE_MEDIA_PLAY2");
				cmd= MusicModel.CMDPLAY;
			} else if (KeyEvent.KEYCODE_MEDIA_STOP == keyCode) {//停止键
				LG.e("KEYCODE_MEDIA_PLAY3");
				cmd= MusicModel.CMDSTOP;
			} else if (KeyEvent.KEYCODE_MEDIA_NEXT == keyCode) {//下一首
				LG.e("KEYCODE_MEDIA_PLAY4");
				cmd= MusicModel.CMDNEXT;
			} else if (KeyEvent.KEYCODE_MEDIA_PREVIOUS == keyCode) { //上一首
				LG.e("KEYCODE_MEDIA_PLAY5");
				cmd= MusicModel.CMDPREVIOUS;
			}else if (KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == keyCode) { //耳机播放暂停
				LG.e("KEYCODE_MEDIA_PLAY6");
				cmd= MusicModel.CMDTOGGLEPAUSE;
			} else {
				return;
			}

			Intent i = new Intent(MusicModel.CMD_ACTION);
			i.putExtra("command", cmd);
			// The receiver does not drive playback itself; whatever registers for CMD_ACTION
			// carries out the command.
			context.sendBroadcast(i);
		}
	}
}
