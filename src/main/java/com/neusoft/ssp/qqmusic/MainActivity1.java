/*
 * Drives a test screen for the QPlay car-music SDK: it binds QPlayService, shows the browsed list,
 * and sends play, search, list and radio requests through QPlayAutoJNI when items are tapped. A
 * Runnable reposts itself every TIME milliseconds to refresh the progress bar, the time text and
 * the current lyric from the service's player and Constant.mLyric. Shared state lives in Constant:
 * ListData feeds the adapter, SongItems gives the item behind each row, and SongQueue holds the
 * list IDs used by Back. Teardown disconnects the SDK and ends the process.
 */
package com.neusoft.ssp.qqmusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.ssp.qqmusic.common.Constant;
import com.neusoft.ssp.qqmusic.common.QMusicLog;
import com.neusoft.ssp.qqmusic.common.QPlayControlHelper;
import com.neusoft.ssp.qqmusic.service.QPlayService;
import com.neusoft.ssp.qqmusic.view.moudle.LyricLine;
import com.tencent.qplayauto.device.QPlayAutoJNI;
import com.tencent.qplayauto.device.QPlayAutoSongListItem;

import java.util.ArrayList;
import java.util.Map;

public class MainActivity1 extends Activity implements View.OnClickListener {
	private static final String TAG = "MainActivity1";
	private Button btnPlayPre = null;
	private Button btnPlayPause = null;
	private Button btnPlayNext = null;
	private Button btnNetStatus = null;
	/**
	 * Views sit in static fields that onCreate assigns and the polling runnable reads on every
	 * tick.
	 */
	private static TextView txtPlayTimes;
	private static TextView txtLyric;
	private static TextView txtPlayBuff;
	private static TextView txtNetStatus;
	public static ImageView SongPic;
	private Context context;
	private static ProgressBar ProgressPaly;
	private static TextView txtResult;
	private static TextView txtSongInfos;
	private QPlayControlHelper qplayControlHelper;
	private ListView listView;
	public static ArrayAdapter arrayAdapter;
	private WifiManager.MulticastLock multicastLock;
	private QPlayService mQPlayService;
	/**
	 * Polling period in milliseconds, also used as the delay before the first tick from onCreate.
	 */
	private int TIME = 1000;
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Rescheduling comes first so the loop keeps running even when a later step
				// throws, for example while QPlayService.mPlayerService or Constant.mLyric is
				// still null; the catch below swallows that exception.
				handler.postDelayed(this, TIME);
				ProgressPaly.setMax(QPlayService.mPlayerService.GetTotalTimes());
				ProgressPaly.setProgress(QPlayService.mPlayerService.GetPlayPosition());
				// getTimeFormat reads these positions as whole seconds, not milliseconds.
				txtPlayTimes.setText(
						"播放时间:" + getTimeFormat(QPlayService.mPlayerService.GetPlayPosition()) + "/" + getTimeFormat(QPlayService.mPlayerService.GetTotalTimes()));

				String lyricHead = (new StringBuffer()
						.append(Constant.mLyric.getTitle() + " ")
						.append(Constant.mLyric.getArtist() + " ")
						.append(Constant.mLyric.getAlbum() + " ")
						.append(Constant.mLyric.getBySomeBody() + " ")).toString();

				QMusicLog.i(TAG, "lyricHead:" + lyricHead);
				int lyricListCount = Constant.mLyric.getListCount();

				QMusicLog.i(TAG, "mLyric.getListCount():" + lyricListCount);
				Map<Long, LyricLine> lyricMap = Constant.mLyric.getLyricMap();

				Constant.mLyric.getLyricList();
				// The lyric map is looked up by the exact current position, so the text changes
				// only when that position equals a line's key; otherwise the previous line stays
				// on screen.
				LyricLine cuurentline = lyricMap.get(QPlayService.mPlayerService.GetCurrentPosition());
				if (cuurentline != null) {
					QMusicLog.e(TAG, "cuurentline is:" + cuurentline.getLineContent());
					txtLyric.setText(cuurentline.getLineContent());
				}

				QMusicLog.i(TAG, "lyricLine start time:  Player.GetCurrentPosition()*1000:" + QPlayService.mPlayerService.GetCurrentPosition());

			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("exception...");
			}
		}
	};

	ServiceConnection mQPlayServiceCon = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			/************************** 服务断开 **********************************/
			QMusicLog.i(TAG, "mQPlayService onServiceDisconnected");
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {

			QMusicLog.i(TAG, "mQPlayService onServiceConnected");
			/************************************************** 服务连接，连接后初始化Player、DeviceSDK **********************************************************/
			mQPlayService = ((QPlayService.QPlayServiceBiner) binder).getSerivce();
			mQPlayService.initPlayerAndDevice();
		}
	};

	public static Bitmap Bytes2Bitmap(byte[] b) {
		// An empty array yields null without a decode attempt; a null array throws
		// NullPointerException here.
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else {
			return null;
		}
	}

	private void showInputDialog() {
		final EditText editText = new EditText(this);
		AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
		inputDialog.setTitle("请输入要搜索的歌曲/歌手/专辑名称:").setView(editText);

		inputDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Sends the typed text as a search keyword with flag 0, unlike the list handler,
				// which searches the item's Artist with flag 1.
				QPlayAutoJNI.RequestSearch(editText.getText().toString(), 0);
				QMusicLog.i(TAG, "QPlaySearch:" + editText.getText().toString());
			}

		}).show();
	}



	private void addSongToRadio(ArrayList list) {
		// Null or empty lists add nothing; every element must be a QPlayAutoSongListItem or the
		// cast throws ClassCastException.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Constant.RadioQueue.add((QPlayAutoSongListItem) list.get(i));

			}

		}
	}

	/**
	 * 转换播放时间的格式
	 * 
	 * @return 00:00:00
	 */
	private static String getTimeFormat(long milliSecond) {
		// Treats the argument as seconds: 3725 gives "1:02:05" (3725/3600=1 hour, 125/60=2
		// minutes, 3725%60=5 seconds), 125 gives "02:05"; hours get no padding and a negative
		// value returns an empty string.
		StringBuilder timeFormat = new StringBuilder();

		if (milliSecond >= 3600) {
			timeFormat.append(milliSecond / 3600);
			timeFormat.append(':');
		}

		if (milliSecond >= 0) {
			long minute = milliSecond % 3600 / 60;
			if (minute < 10) {
				timeFormat.append(0);
			}
			timeFormat.append(minute);
			timeFormat.append(':');

			long second = milliSecond % 60;
			if (second < 10) {
				timeFormat.append(0);
			}
			timeFormat.append(second);
		}

		return timeFormat.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qqmusic_main1);
		QMusicLog.d(TAG, "Create active!!!");
		context = this;
		// The lock is taken before the service is bound and the player and device are initialised.
		allowMulticast();



		qplayControlHelper = QPlayControlHelper.getInstance(context);

		txtResult = (TextView) findViewById(R.id.txtResult);
		txtSongInfos = (TextView) findViewById(R.id.txtSongInfos);
		txtPlayTimes = (TextView) findViewById(R.id.txtPlayTimes);
		txtLyric = (TextView) findViewById(R.id.txtLyric);
		txtPlayBuff = (TextView) findViewById(R.id.txtPlayBuff);
		txtNetStatus = (TextView) findViewById(R.id.txtNetStatus);
		SongPic = (ImageView) findViewById(R.id.SongPic);
		btnPlayPre = (Button) findViewById(R.id.btnPlayPre);
		btnPlayPause = (Button) findViewById(R.id.btnPlayPause);
		btnPlayNext = (Button) findViewById(R.id.btnPlayNext);
		btnNetStatus = (Button) findViewById(R.id.btnNetStatus);

		btnNetStatus.setOnClickListener(this);
		btnPlayPre.setOnClickListener(this);
		btnPlayPause.setOnClickListener(this);
		btnPlayNext.setOnClickListener(this);



		btnPlayPre.setText("|<<");
		btnPlayNext.setText(">>|");

		ProgressPaly = (ProgressBar) findViewById(R.id.ProgressPlay);
		listView = (ListView) findViewById(R.id.SongInfo);
		// The adapter shows Constant.ListData while clicks index Constant.SongItems by row
		// position, so both lists must keep the same order and length.
		arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, Constant.ListData);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				// Type 1 plays the song directly, type 2 opens a list (ID "-2" first triggers a
				// search), type 3 starts a radio station; any other type does nothing.
				QPlayAutoSongListItem item = (QPlayAutoSongListItem) Constant.SongItems.get(i);
				if (item.Type == 1) {

					qplayControlHelper.PlaySong(1, item);
					Constant.PlayIndex = i;
					Constant.PlayType = item.Type;
				} else if (item.Type == 2) {

					if (item.ID.equals("-2")) // 搜索
					{
						// If the top of the navigation stack is "-1" the user is asked for a
						// keyword, otherwise the item's Artist is searched; peek needs a non-empty
						// SongQueue.
						if (Constant.SongQueue.peek().equals("-1")) {
							showInputDialog();
						} else {
							QPlayAutoJNI.RequestSearch(item.Artist, 1);
						}

					} else {
						QMusicLog.i(TAG, "RequestPlayList:" + item.ID);
					}
					// Sent for every type 2 item, including the search entry, after any search
					// request.
					QPlayAutoJNI.RequestPlayList(item.ID, 0, QPlayAutoJNI.PLAY_LIST_REQUEST_PRE_COUNT);
				} else if (item.Type == 3) {

					// Songs queued for the previous station are discarded before the new station
					// is recorded and its list requested.
					Constant.RadioQueue.clear();
					Constant.PlayRadioName = item.Name;
					Constant.PlayRadioID = item.ID; // 电台
					Constant.PlayIndex = i;
					Constant.PlayType = item.Type;
					QPlayAutoJNI.RequestPlayList(item.ID, 0, QPlayAutoJNI.PLAY_LIST_REQUEST_PRE_COUNT);

				}
			}

		});

		QMusicLog.i(TAG, "start player Service");
		// Player and device setup runs later in onServiceConnected, so the runnable started next
		// may tick before the service is ready; its catch covers that.
		bindService(new Intent(MainActivity1.this, QPlayService.class), mQPlayServiceCon, Activity.BIND_AUTO_CREATE);
		handler.postDelayed(runnable, TIME);

		QMusicLog.i(TAG, "onCreate end");
	}




	private void allowMulticast() {
		android.net.wifi.WifiManager manager = (android.net.wifi.WifiManager) getSystemService(android.content.Context.WIFI_SERVICE);
		// The lock is kept in a field so it stays held; Android filters multicast Wi-Fi packets
		// unless such a lock is held.
		multicastLock = manager.createMulticastLock("multicast.test");
		multicastLock.acquire();
	}

	public void BackClick(View View_) {

		// The bottom entry is never popped, so Back at the root list requests that same list
		// again.
		if (Constant.SongQueue.size() > 1) {
			Constant.SongQueue.pop();
		}
		QPlayAutoJNI.RequestPlayList(Constant.SongQueue.peek(), 0, QPlayAutoJNI.PLAY_LIST_REQUEST_PRE_COUNT);

	}

	public void StopPlayClick(View View_) {
		// Stops playback both on the SDK side and in the local player service.
		QPlayAutoJNI.StopPlay();
		QPlayService.mPlayerService.Stop();
	}



	@Override
	protected void onResume() {
		super.onResume();
	}



	@Override
	protected void onDestroy() {
		QMusicLog.d(TAG, "Activity onDestroy!");
		QPlayAutoJNI.RequestDisconnect();
		QPlayAutoJNI.Stop();
		super.onDestroy();
		// Ends the whole process after the SDK is disconnected and stopped, so the static state in
		// Constant and the views does not carry into a relaunch.
		System.exit(0);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

}
