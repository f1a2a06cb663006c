/*
 * Remote-control screen that sends car commands through a CtrlCarAPI instance obtained in
 * onCreate. Ten button areas share one touch listener. A press shows the area's pressed image; a
 * move, cancel or release restores the normal image, and only a release sends the command for that
 * area. The audio and video commands also open a source dialog whose two choices call the local or
 * U source method, passing 0 from the audio dialog and 1 from the video dialog. onDestroy
 * disconnects the API and dismisses any dialog still referenced.
 */
package com.neusoft.ssp.faw.cv.assistant;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.neusoft.ssp.faw.cv.assistant.common.CustomDialog;
import com.neusoft.ssp.faw.cv.assistant.utils.ActivityControl;
import com.neusoft.ssp.faw.cv.assistant.utils.LogUtil;
import com.zenlara.btdemo.CtrlCarAPI;

public class CtrlCarActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Holds the most recently created instance. It is set in onCreate and cleared in onDestroy
	 * if it still refers to the destroyed instance.
	 */
	public static Activity INSTANCE;

	private RelativeLayout layout_voice_add;
	private RelativeLayout layout_voice_down;
	private RelativeLayout layout_voice_scilence;
	private RelativeLayout layout_last;
	private RelativeLayout layout_next;
	private RelativeLayout layout_screenon;
	private RelativeLayout layout_screenoff;
	private RelativeLayout layout_audio;
	private RelativeLayout layout_video;
	private RelativeLayout layout_fm;

	private ImageView btn_voice_add;
	private ImageView btn_voice_down;
	private ImageView btn_voice_scilence;
	private ImageView btn_last;
	private ImageView btn_next;
	private ImageView btn_screenon;
	private ImageView btn_screenoff;
	private ImageView btn_audio;
	private ImageView btn_video;
	private ImageView btn_fm;
	private ImageView btn_return;

	CtrlCarAPI carApi;

	/**
	 * Kept so onDestroy can dismiss them; each audio or video release creates a new dialog and
	 * replaces the reference, so only the latest one is dismissed there.
	 */
	private CustomDialog audio_dialog;
	private CustomDialog video_dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		INSTANCE = this;
		setContentView(R.layout.ctrlcar_main);
		ActivityControl.getInstance().addActivity(this);
		carApi = CtrlCarAPI.getInstance(this);
		initView();
	}

	/**
	 * Only the return image uses this click listener; the ten control areas are handled in onTouch
	 * instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;

		default:
			break;
		}

	}

	public void initView() {
		layout_voice_add = (RelativeLayout) findViewById(R.id.layout_voice_add);
		layout_voice_down = (RelativeLayout) findViewById(R.id.layout_voice_down);
		layout_voice_scilence = (RelativeLayout) findViewById(R.id.layout_voice_scilence);
		layout_last = (RelativeLayout) findViewById(R.id.layout_last);
		layout_next = (RelativeLayout) findViewById(R.id.layout_next);
		layout_screenon = (RelativeLayout) findViewById(R.id.layout_screenon);
		layout_screenoff = (RelativeLayout) findViewById(R.id.layout_screenoff);
		layout_audio = (RelativeLayout) findViewById(R.id.layout_audio);
		layout_video = (RelativeLayout) findViewById(R.id.layout_video);
		layout_fm = (RelativeLayout) findViewById(R.id.layout_fm);

		layout_voice_add.setOnTouchListener(this);
		layout_voice_down.setOnTouchListener(this);
		layout_voice_scilence.setOnTouchListener(this);
		layout_last.setOnTouchListener(this);
		layout_next.setOnTouchListener(this);
		layout_screenon.setOnTouchListener(this);
		layout_screenoff.setOnTouchListener(this);
		layout_audio.setOnTouchListener(this);
		layout_video.setOnTouchListener(this);
		layout_fm.setOnTouchListener(this);

		btn_voice_add = (ImageView) findViewById(R.id.btn_voice_add);
		btn_voice_down = (ImageView) findViewById(R.id.btn_voice_down);
		btn_voice_scilence = (ImageView) findViewById(R.id.btn_voice_scilence);
		btn_last = (ImageView) findViewById(R.id.btn_last);
		btn_next = (ImageView) findViewById(R.id.btn_next);
		btn_screenon = (ImageView) findViewById(R.id.btn_screenon);
		btn_screenoff = (ImageView) findViewById(R.id.btn_screenoff);
		btn_audio = (ImageView) findViewById(R.id.btn_audio);
		btn_video = (ImageView) findViewById(R.id.btn_video);
		btn_fm = (ImageView) findViewById(R.id.btn_fm);

		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.print("CtrlCarActivity。。。onDestroy");
		if (INSTANCE == this) {
			INSTANCE = null;
		}
		carApi.disConnect();
		if (audio_dialog != null) {
			audio_dialog.dismiss();
		}
		if (video_dialog != null) {
			video_dialog.dismiss();
		}
	}

	/**
	 * Returning true for every event keeps the area receiving the gesture through release. Any
	 * move, even a small one, resets the image to normal, yet the release still sends the command,
	 * because its position is not checked against the view's bounds.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int i = event.getAction();
		switch (i) {
		case MotionEvent.ACTION_DOWN:
			setPressStatus(v);
			break;
		case MotionEvent.ACTION_MOVE:
			setUpStatus(v);
			break;
		case MotionEvent.ACTION_UP:
			setUpStatus(v);
			sendMsg(v);
			break;
		case MotionEvent.ACTION_CANCEL:
			setUpStatus(v);
			break;
		}
		return true;
	}

	/**
	 * 按下时的状态
	 * 
	 * @param v
	 */
	public void setPressStatus(View v) {
		// Each area id maps to its own image view; an id not listed changes nothing.
		switch (v.getId()) {

		case R.id.layout_audio:
			setBack(btn_audio, R.drawable.mobile_kongche_audio_p);
			break;
		case R.id.layout_fm:
			setBack(btn_fm, R.drawable.mobile_kongche_radio_p);
			break;
		case R.id.layout_last:
			setBack(btn_last, R.drawable.mobile_kongche_last_p);
			break;
		case R.id.layout_next:
			setBack(btn_next, R.drawable.mobile_kongche_next_p);
			break;
		case R.id.layout_screenoff:
			setBack(btn_screenoff, R.drawable.mobile_kongche_closed_p);
			break;
		case R.id.layout_screenon:
			setBack(btn_screenon, R.drawable.mobile_kongche_open_p);
			break;
		case R.id.layout_video:
			setBack(btn_video, R.drawable.mobile_kongche_video_p);
			break;
		case R.id.layout_voice_add:
			setBack(btn_voice_add, R.drawable.mobile_kongche_add_p);
			break;
		case R.id.layout_voice_down:
			setBack(btn_voice_down, R.drawable.mobile_kongche_reduce_p);
			break;
		case R.id.layout_voice_scilence:
			setBack(btn_voice_scilence, R.drawable.mobile_kongche_mute_p);
			break;
		}
	}

	/**
	 * 抬起时的状态
	 * 
	 * @param v
	 */
	public void setUpStatus(View v) {
		// Mirrors setPressStatus with the normal images, so every area pressed there is restored
		// here.
		switch (v.getId()) {

		case R.id.layout_audio:
			setBack(btn_audio, R.drawable.mobile_kongche_audio_n);
			break;
		case R.id.layout_fm:
			setBack(btn_fm, R.drawable.mobile_kongche_radio_n);
			break;
		case R.id.layout_last:
			setBack(btn_last, R.drawable.mobile_kongche_last_n);
			break;
		case R.id.layout_next:
			setBack(btn_next, R.drawable.mobile_kongche_next_n);
			break;
		case R.id.layout_screenoff:
			setBack(btn_screenoff, R.drawable.mobile_kongche_closed_n);
			break;
		case R.id.layout_screenon:
			setBack(btn_screenon, R.drawable.mobile_kongche_open_n);
			break;
		case R.id.layout_video:
			setBack(btn_video, R.drawable.mobile_kongche_video_n);
			break;
		case R.id.layout_voice_add:
			setBack(btn_voice_add, R.drawable.mobile_kongche_add_n);
			break;
		case R.id.layout_voice_down:
			setBack(btn_voice_down, R.drawable.mobile_kongche_reduce_n);
			break;
		case R.id.layout_voice_scilence:
			setBack(btn_voice_scilence, R.drawable.mobile_kongche_mute_n);
			break;
		}
	}

	private void setBack(View layout, int res) {
		// setBackground exists only from API 16, so older versions use setBackgroundDrawable; the
		// drawable is fetched from resources on every call.
		if (Build.VERSION.SDK_INT < 16) {
			layout.setBackgroundDrawable(getResources().getDrawable(res));
		} else {
			layout.setBackground(getResources().getDrawable(res));
		}
	}

	/**
	 * 发送指令
	 * 
	 * @param v
	 */
	public void sendMsg(View v) {
		// Called only on ACTION_UP from onTouch, so each tap sends exactly one command.
		switch (v.getId()) {
		case R.id.layout_voice_add:
			carApi.setVoiceAdd();
			break;
		case R.id.layout_voice_down:
			carApi.setVoiceDown();
			break;
		case R.id.layout_voice_scilence:
			carApi.setVoiceScilence();
			break;
		case R.id.layout_last:
			carApi.setLast();
			break;
		case R.id.layout_next:
			carApi.setNext();
			break;
		case R.id.layout_screenon:
			carApi.setScreenOn();
			break;
		case R.id.layout_screenoff:
			carApi.setScreenOff();
			break;
		case R.id.layout_audio:
			// The mode command is sent before the dialog opens; picking a source in the dialog
			// sends a second command.
			carApi.setAudioMode();
			audio_dialog = new CustomDialog(CtrlCarActivity.this,
					new CustomDialog.CustomDialogListener() {

						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.btn_local:
								carApi.setLocalSource(0);
								break;
							case R.id.btn_u:
								carApi.setUSource(0);
								break;

							default:
								break;
							}
						}
					});
			audio_dialog.show();
			audio_dialog.setTitleText("音频");
			break;
		case R.id.layout_fm:
			carApi.setFmMode();
			break;
		case R.id.layout_video:
			carApi.setVideoMode();
			video_dialog = new CustomDialog(CtrlCarActivity.this,
					new CustomDialog.CustomDialogListener() {

						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.btn_local:
								carApi.setLocalSource(1);
								break;
							case R.id.btn_u:
								carApi.setUSource(1);
								break;
							}

						}
					});
			video_dialog.show();
			video_dialog.setTitleText("视频");
			break;
		}
	}

	/**
	 * Returns true without inflating anything, so the options menu stays empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
