/*
 * Runs the launch screen. onCreate drops a launch that only brought the task to the front. If the
 * stored serverControl flag is on, it asks the server for a disable value and then finishes or
 * continues; otherwise it continues at once. beginToUseApp clears the cache folder on a first run,
 * plays the round animation for LOAD_DISPLAY_TIME, then swaps in the tip view with a counting-down
 * OK button. A Timer thread lowers recLen each second and posts to handler, which updates the
 * button or, at zero, calls toNextActivity, as the button click also does.
 */
package com.neusoft.ssp.faw.cv.assistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ssp.downloadfile.DownLoadListener;
import com.neusoft.ssp.downloadfile.bean.FirstJsonBean;
import com.neusoft.ssp.faw.cv.assistant.utils.ActivityControl;
import com.neusoft.ssp.faw.cv.assistant.utils.AnimUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.AppUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.FileCacheUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.IntentUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.ServerControlUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.XmlUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class MainStartActivity extends Activity {

	private RelativeLayout layout_round;

	private ImageView roundCenter; // 中层
	private ImageView roundBig; // 外层
	private ImageView img_item1, img_item2, img_item3; // 小轮子

	private RelativeLayout layout_tip;
	private TextView tiptxt;
	private Button btn_ok;

	private RelativeLayout layout_welcome;
	/**
	 * Milliseconds the first animation runs before beginToUseApp swaps in the tip view.
	 */
	private int LOAD_DISPLAY_TIME = 3000;
	/**
	 * Holds the most recently created instance; getInstance returns it.
	 */
	public static MainStartActivity instance = null;
	Context context;
	XmlUtil xml;
	private Timer timer;
	/**
	 * Seconds left on the OK button. It is written on the Timer thread and read by handler on the
	 * main thread.
	 */
	private int recLen = 3;
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			recLen--;
			// Hops to the main thread, because the button text can only be changed there. Example:
			// starting at 3, the ticks at 1 s and 2 s show (2) and (1); the tick at 3 s reaches 0
			// and moves on.
			handler.obtainMessage().sendToTarget();
		}
	};

	/**
	 * Created during construction on the main thread, so it handles messages there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (recLen == 0) {
				toNextActivity();
			} else {
				btn_ok.setText("确 定 " + "(" + recLen + ")");
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		context = this;
		setContentView(R.layout.activity_welcome);
		int flags = getIntent().getFlags();
		// The system sets this flag when a launch only brought an existing task forward. This copy
		// then closes without running the welcome flow again.
		if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			Log.e("jiang", "flags_finish");
			this.finish();
			return;
		}
		ServerControlUtil serverControlUtil = ServerControlUtil.getInstance(context);
		if (serverControlUtil.xml.getBoolean("serverControl")) {
			// 允许从服务器获取disable字段
			Log.i("zhang", "serverControl=============" + serverControlUtil.xml.getBoolean("serverControl"));
			serverControlUtil.downLoadApi.getDisableValue(new DownLoadListener() {
				
				@Override
				public void onSuccess(FirstJsonBean firstJsonBean) {
					
				}
				
				// 获取disable值成功，然后在返回值中提取disable
				public void onSuccess(String data) {
					// parseBoolean returns true only for "true", ignoring case. Any other reply,
					// null included, clears the flag and starts the app.
					if (Boolean.parseBoolean(data)) {
						Log.i("zhang", "finish=============" + data);
						Log.e("jiang", "flags_success_finish");
						MainStartActivity.this.finish();
					} else {
						// While this stored value stays false, the check in onCreate skips the
						// server request.
						serverControlUtil.xml.setBoolean("serverControl", false);
						beginToUseApp();
						Log.i("zhang", "request onSuccess11=============" + data);
					}
				}

				// 获取disable值失败
				@Override
				public void onFailure(String message) {
					Log.i("zhang", "request onFailure11=============" + message);
					// A failed request closes the launch screen, just as a true reply does.
					MainStartActivity.this.finish();
				}
			});
		} else {
			// 不允许从服务器获取disable字段
			beginToUseApp();
		}

	}

	public void startAnamition() {
		roundCenter.startAnimation(AnimUtil.getClockwiseRoundAnim());
		img_item1.startAnimation(AnimUtil.getAnticlockwiseRoundAnim(280, -80, 1200));
		img_item2.startAnimation(AnimUtil.getAnticlockwiseRoundAnim(120, -240, 1200));

		img_item3.startAnimation(AnimUtil.getAnticlockwiseRoundAnim(240, -120, 1200));

	}

	public void addRoundView(RelativeLayout relative) {
		RelativeLayout.LayoutParams relative_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		relative_param.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Inflating with a null parent drops the XML root's layout attributes, so the params built
		// above decide the size and centring.
		layout_round = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.round_main, null);// 将布局转换为view
		roundCenter = (ImageView) layout_round.findViewById(R.id.roundCenter);
		roundBig = (ImageView) layout_round.findViewById(R.id.roundBig);
		img_item1 = (ImageView) layout_round.findViewById(R.id.img_item1);
		img_item2 = (ImageView) layout_round.findViewById(R.id.img_item2);
		img_item3 = (ImageView) layout_round.findViewById(R.id.img_item3);

		relative.addView(layout_round, relative_param);

		startAnamition();
	}

	public void addLinkWelcomeView(RelativeLayout relative) {
		RelativeLayout.LayoutParams relative_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		relative_param.addRule(RelativeLayout.CENTER_IN_PARENT);

		layout_tip = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tip_main, null);// 将布局转换为view
		btn_ok = (Button) layout_tip.findViewById(R.id.btn_ok);
		tiptxt = (TextView) layout_tip.findViewById(R.id.tip_txt);
		SpannableString spanString = new SpannableString(getResources().getString(R.string.secure_tip1));
		ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.green_txt));
		// Colours the characters at indices 7 and 8. secure_tip1 must be at least 9 characters
		// long, or setSpan throws.
		spanString.setSpan(span, 7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tiptxt.setText(spanString);
		
		// A TimerTask may be scheduled only once, so a timer is created only if none exists.
		if(timer == null) {
			timer = new Timer();
			timer.schedule(task, 1000, 1000);
		}
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				toNextActivity();
			}
		});
		relative.addView(layout_tip, relative_param);
		// 加载动画
		startAnamition();
	}

	private void toNextActivity() {
		// Both are cancelled first, so no later tick can call this method again after the move.
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(task != null){
			task.cancel();
			task = null;
		}
		// Checks the static field ma of the MainActivity in com.neusoft.ssp.assistant, while the
		// class started is this package's MainActivity. When ma is set, nothing is opened.
		if (com.neusoft.ssp.assistant.MainActivity.ma == null) {
			IntentUtil.toNewActivity(MainStartActivity.this, MainActivity.class, null, true);
		}
		
	}

	public static Activity getInstance() {
		return instance;
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// A null token removes every pending message and the delayed runnable from beginToUseApp,
		// so none of them touches views after destroy.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private void beginToUseApp() {
		xml = new XmlUtil(MainStartActivity.this, "is_first");
		// The cache folder is deleted only when the stored is_first value is empty.
		if ("".equals(xml.get("is_first"))) {
			Log.e("chuxl", "删除文件夹 start");
			AppUtil.deleteFile(new File(FileCacheUtil.sdFawAssistantPath));
			Log.e("chuxl", "删除文件夹 end");
		}

		layout_welcome = (RelativeLayout) findViewById(R.id.layout_welcome);
		// Registers with ActivityControl only once the app is allowed to start, not on the paths
		// that finish early.
		ActivityControl.getInstance().addActivity(MainStartActivity.this);
		addRoundView(layout_welcome);// 第一次动画

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Stops the first animation's loops before its views are removed and the tip view
				// replaces them.
				roundCenter.clearAnimation();
				img_item1.clearAnimation();
				img_item2.clearAnimation();
				img_item3.clearAnimation();
				layout_welcome.removeAllViews();

				addLinkWelcomeView(layout_welcome);// 第二次动画

			}
		}, LOAD_DISPLAY_TIME);
	}
}
