/*
 * Collects free-text feedback of up to 140 characters and uploads it through a DownLoadApi. A
 * TextWatcher on the input keeps temp, the live counter, the send label's colour and the
 * sendableBoolean flag in step with the text, and cuts anything past maxNumber. onClick sends only
 * while that flag is true. The DownLoadApi is built in onCreate, with its second argument chosen
 * by a test constant or a file on storage, and is used only from onClick. The static check methods
 * and the notification pair stand apart from this flow.
 */
package com.neusoft.ssp.faw.cv.assistant;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.ssp.downloadfile.DownLoadApi;
import com.neusoft.ssp.downloadfile.DownLoadListener;
import com.neusoft.ssp.downloadfile.bean.FirstJsonBean;
import com.neusoft.ssp.faw.cv.assistant.common.Constants;
import com.neusoft.ssp.faw.cv.assistant.utils.ActivityControl;
import com.neusoft.ssp.faw.cv.assistant.utils.FileCacheUtil;

import java.io.File;
import java.util.regex.Pattern;

public class FeedBackActivity extends Activity implements View.OnClickListener {

	private ImageView returnImageView;

	private TextView sendTextView;
	/**
	 * Latest text seen by onTextChanged. afterTextChanged can read its length because Android
	 * calls onTextChanged before afterTextChanged for each edit.
	 */
	private CharSequence temp;

	private EditText fbackEditText;

	private NotificationManager mNotificationManager;
	private TextView limit;

	/**
	 * The limit is counted in char units as returned by length(). The counter label at the end of
	 * afterTextChanged writes the same 140 out literally.
	 */
	private int maxNumber = 140;
	Boolean sendableBoolean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		sendableBoolean = false;
		File file = new File(FileCacheUtil.sdrootPath + "/phoneassis/" + "jwcl_zh");
		// If TEST is set or the file exists, the API is built with the same value for both
		// arguments; only when both checks fail does the second argument differ.
		if (Constants.TEST || file.exists()) {
			downLoadApi = new DownLoadApi("FAW", "FAW");
		} else {
			downLoadApi = new DownLoadApi("FAW", "J6");
		}
		ActivityControl.getInstance().addActivity(this);
		returnImageView = (ImageView) findViewById(R.id.btn_return);
		sendTextView = (TextView) findViewById(R.id.send_txt);
		fbackEditText = (EditText) findViewById(R.id.fback_etxt);
		returnImageView.setOnClickListener(this);
		sendTextView.setOnClickListener(this);
		limit = (TextView) findViewById(R.id.limit);
		fbackEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 字数限制
				Editable editable = fbackEditText.getText();
				if (!TextUtils.isEmpty(s.toString())) {
					sendTextView.setTextColor(Color.rgb(160, 211, 237));
					// Any non-empty text enables sending, even text made only of spaces, because
					// TextUtils.isEmpty checks only for null or zero length.
					sendableBoolean = true;
				} else {
					sendTextView.setTextColor(Color.rgb(153, 153, 153));
					sendableBoolean = false;
				}

				if (temp.length() > maxNumber) {
					Toast.makeText(FeedBackActivity.this, "您输入的字数已超过最大限制了！", Toast.LENGTH_SHORT).show();
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					// 截取新字符串
					String newStr = str.substring(0, maxNumber);
					// setText fires this watcher again with the shortened text. That nested pass
					// sees a length of at most maxNumber, so it does not cut again, and it updates
					// temp so the counter below shows 140/140. Example: pasting up to 150 chars
					// keeps the first 140, and a cursor that was at 150 moves to 140.
					fbackEditText.setText(newStr);
					editable = fbackEditText.getText();

					// 新字符串的长度
					int newLen = editable.length();
					// 旧光标位置超过字符串长度
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);

				}
				limit.setText(temp.length() + "" + "/140");
			}
		});
	}

	/**
	 * Set once in onCreate before any click can reach onClick, so the send branch uses it without
	 * a null check.
	 */
	private DownLoadApi downLoadApi;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			FeedBackActivity.this.finish();
			break;
		case R.id.send_txt:
			if (sendableBoolean) {
				// The activity closes before the upload starts. The callbacks show their toasts
				// through the application context, which outlives this activity.
				this.finish();
				Toast.makeText(getApplicationContext(), "发送中...", Toast.LENGTH_LONG).show();
				String str = fbackEditText.getText().toString();
				downLoadApi.userAdviceUp("13000000000", "error", str, "异常反馈", "手机助手", "android", "FAW",
						new DownLoadListener() {
							public void onSuccess(String data) {
								Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_LONG).show();
							}

							public void onSuccess(FirstJsonBean firstJsonBean) {

							}

							@Override
							public void onFailure(String message) {
								Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_LONG).show();
							}
						});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Accepts exactly 11 digits that start with 1 and have 3, 4, 5, 7 or 8 as the second digit,
	 * because matches() must cover the whole string. "15000000000" passes; "16000000000", null and
	 * empty input fail.
	 */
	public static boolean isMobileNO(String tel) {
		if (TextUtils.isEmpty(tel)) {
			return false;
		} else {
			String str = "[1][34578]\\d{9}";
			return tel.matches(str);
		}
	}

	/********************************************** 验证 *******************************************/

	public static boolean checkPhoneNumber(String phone) {
		// Looser than isMobileNO about the second digit: any 11 digits beginning with 1 pass, so
		// "16000000000" is accepted here.
		return Pattern.compile("^1[0-9]{10}$").matcher(phone).matches();
	}

	// 用户名6到12位
	public static boolean checkUsername(String username) {
		// matches() needs the whole name to fit, so only ASCII letters and digits are allowed. Any
		// underscore, space or non-Latin letter fails.
		return Pattern.compile("([a-zA-Z0-9]{6,12})").matcher(username).matches();
	}

	/**
	 * Posts notification id 0 with the given ticker text; tapping it reopens this activity.
	 * Posting again under the same id replaces the earlier one.
	 */
	public void showNotification(String ticker) {
		Log.i("zhang", "Notification is init======");
		Intent intent = new Intent(this, FeedBackActivity.class);
		PendingIntent localPendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		Log.i("zhang", "Notification is init======3");
		notification.icon = R.drawable.faw_icon;
		notification.tickerText = ticker;
		notification.contentIntent = localPendingIntent;
		Log.i("zhang", "Notification is init======:" + notification.tickerText);

		mNotificationManager.notify(0, notification);
	}

	/**
	 * Cancels id 0. The manager is fetched only in showNotification, so that method must have run
	 * first on this instance.
	 */
	public void clearNotification() {
		mNotificationManager.cancel(0);
	}

}
