/*
 * Screen for typing one phone number and saving it for the logged-in user through
 * CarFragHelper.addCondContact. The title bar's right text works as the save button and is enabled
 * only while the text passes MPhoneUtil.checkNumberWithRegex. The delete button clears the field
 * and is visible only while there is text. Landscape creation closes the screen at once, and the
 * server reply is handled on the UI thread.
 */
package com.neusoft.ssp.assistant.car.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.car.CarFragHelper;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.RequestUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入紧急联系人
 */
public class ActInputJJLXR extends BaseActivity {

	private EditText et;
	private View deleteBt;
	private ViewTitleBar titleBar;

	@Override
	protected void portOnCreate(Bundle bundle) {
		// The three views must be found before initView, because initView uses all of them right
		// away.
		setContentView(R.layout.qd_act_input_jjlxr);
		titleBar = (ViewTitleBar) findViewById(R.id.qd_act_input_title);
		et = (android.widget.EditText) findViewById(R.id.qd_act_input_et);
		deleteBt = findViewById(R.id.qd_act_input_delete);
		initView();
	}

	@Override
	protected void landOnCreate(Bundle bundle) {
		finish();

	}

	private void initView() {
		getIntent().getExtras();
		titleBar.setLeftBackBtn(null).setCenterTv(getString(R.string.jjlxrr)).setRightTv(getString(R.string.baocun), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				savePhone();
			}
		});

		deleteBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清空文本
				et.setText("");
				deleteBt.setVisibility(View.INVISIBLE);
			}
		});
		// Puts the cursor after any text already in the field.
		et.setSelection(et.getText().length());
		et.setInputType(InputType.TYPE_CLASS_NUMBER);
		et.setMaxEms(13);
		// Sets the starting visibility from the current text; the watcher below handles later
		// changes.
		if (TextUtils.isEmpty(et.getText())) {
			deleteBt.setVisibility(View.INVISIBLE);
		} else {
			deleteBt.setVisibility(View.VISIBLE);
		}
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					deleteBt.setVisibility(View.INVISIBLE);
				} else {
					deleteBt.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public
			void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public
			void afterTextChanged(Editable s) {
				// Checks the save button again after every edit, so it follows the text as it
				// changes.
				setLoginBtState();
			}
		});
		// The watcher fires only on changes, so the starting state is set here.
		setLoginBtState();
	}

	/**
	 * Without a logged-in user this returns quietly and shows no dialog; otherwise the trimmed
	 * text is sent as the number.
	 */
	private void savePhone() {
		UserInfo userInfo = UserUtils.getInstance().getUserInfo();
		if (userInfo == null) {
			return;
		}
		showDialog();
		CarFragHelper.addCondContact(ActInputJJLXR.this, String.valueOf(userInfo.userId), et.getText().toString()
				.trim(), new RequestUtil.MResponseListener<String>() {

			@Override
			public
			void onResponse(final String t) {
				if (ActInputJJLXR.this == null) {
					return;
				}
				// Both callbacks move to the UI thread before touching the dialog or showing
				// toasts.
				runOnUiThread(new Runnable() {
					public void run() {
						dismissDialog();
						try {
							JSONObject json = new JSONObject(t);
							// Only a flag other than "0" closes the screen. A flag of "0", or a
							// body without a readable flag, shows the same toast and keeps the
							// input so it can be sent again.
							if ("0".equals(json.getString("flag"))) {
								showShortToast(getString(R.string.tianjiashibai));
							} else {
								showShortToast(getString(R.string.tianjiachenggong));
								finishByAnim();
							}
						} catch (JSONException e) {
							showShortToast(getString(R.string.tianjiashibai));
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			public
			void onErrorResponse(VolleyError error) {
				if (ActInputJJLXR.this == null) {
					return;
				}
				runOnUiThread(new Runnable() {
					public void run() {
						dismissDialog();
						showShortToast(getString(R.string.tianjiashibai));
					}
				});
			}
		});
	}

	/**
	 * 根据输入的号码设置保存按钮是否可用
	 */
	private void setLoginBtState() {
		// Disables first, then enables only after both checks pass. For example, empty text
		// returns at the first check and the button stays disabled.
		titleBar.setRightTvEnable(false);
		if (TextUtils.isEmpty(et.getText().toString())) {
			return;
		}
		String phone = et.getText().toString();
		if (!MPhoneUtil.checkNumberWithRegex(phone)) {
			return;
		}
		titleBar.setRightTvEnable(true);
	}

	private void editinfo(String editInfo) {
	}
}
