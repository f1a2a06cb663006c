/*
 * Lets the signed-in user replace the phone number bound to the account. The current number is
 * shown partly masked, and the user types a new number and a verification code. Two server
 * requests go through QDriveNettyClient: one asks for the SMS code and one swaps the binding.
 * setTitleBtnState runs after every text change and gates both buttons with regex checks. The code
 * button starts a 60-second countdown driven by handler messages, and resetYZMState ends it early
 * when a request fails. After a successful swap, the cached UserInfo gets the new number, it is
 * saved and the screen closes.
 */
package com.neusoft.ssp.assistant.mine.acitvity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.navi.navi.utils.NetUtils;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.MTextUtil;
import com.neusoft.ssp.assistant.util.ToastUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.MyDialogThree;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

/**
 * 绑定手机Activity
 */
public class BDSJActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView yzmBt;
	private View deleteYZM, deletePhone;
	private View bdBt;
	private EditText phoneEt;
	private EditText yzmEt;
	private TextView myPhoneTv;
	private ViewTitleBar titleBar;
	private MyDialogThree myDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置获取验证码计时
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == MSG_COUNT_TIME) {
					if (leftTime > 0) {
						leftTime--;
						yzmBt.setText(leftTime + "秒后\n重新获取");
						handler.sendEmptyMessageDelayed(MSG_COUNT_TIME, 1000);
					} else {
						resetYZMState();
					}
				}
				// Returning false lets the Handler also pass the message on to its own
				// handleMessage, which does nothing for this plain Handler.
				return false;
			}
		});
	}

	@Override
	protected void portOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.qd_act_bdsj);

		titleBar = (ViewTitleBar) findViewById(R.id.qd_act_bdsj_titlebar);
		phoneEt = (EditText) findViewById(R.id.qd_act_bdsj_phoneet);
		yzmEt = (EditText) findViewById(R.id.qd_act_bdsj_yzmet);
		yzmBt = (TextView) findViewById(R.id.qd_act_bdsj_hqyzmbt);
		deletePhone = (View) findViewById(R.id.delete_btn_phone);
		deleteYZM = (View) findViewById(R.id.delete_btn_yzm);
		myPhoneTv = (TextView) findViewById(R.id.qd_act_bdsj_myphone_tv);
		bdBt = findViewById(R.id.qd_act_bdsj_bdbt);
		
		initView();
	}
	
	private void initView() {
		
		titleBar.setCenterTv("替换手机号码")
		.setLeftBackBtn(null);
		
		bdBt.setOnClickListener(this);
		// Called once here so both buttons start in the state that matches the empty fields; with
		// an empty phone field both stay disabled.
		setTitleBtnState();
		yzmBt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getYZMbt();
			}
		});
		deletePhone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				phoneEt.setText("");
				// INVISIBLE keeps the clear button's space in the layout, unlike the GONE used for
				// the code field's clear button.
				deletePhone.setVisibility(View.INVISIBLE);
			}
		});
		deleteYZM.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				yzmEt.setText("");
				deleteYZM.setVisibility(View.GONE);
			}
		});
		
		UserInfo userInfo = UserUtils.getInstance().getUserInfo();
		if (userInfo != null && !TextUtils.isEmpty(userInfo.phoneNumber)) {
			String phoneNumber = userInfo.phoneNumber;
			// For an 11-digit number such as 12345678901, indexes 0-2 are kept, "****" replaces
			// indexes 3-6 and the rest follows, giving 123****8901. Numbers of 8 digits or fewer
			// are shown unmasked.
			if (phoneNumber.length() > 8) {// 保留前3位，第4到7位显示为*
				phoneNumber = phoneNumber.substring(0, 3) + "****"
						+ phoneNumber.substring(7, phoneNumber.length());
			}
			myPhoneTv.setText(phoneNumber);
		}

		myPhoneTv.setOnClickListener(this);
		
		yzmEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button shows only while the field has text, and each change also
				// re-runs the button gating.
				if (TextUtils.isEmpty(s))
					deleteYZM.setVisibility(View.GONE);
				else
					deleteYZM.setVisibility(View.VISIBLE);
				setTitleBtnState();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		phoneEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					deletePhone.setVisibility(View.INVISIBLE);
				} else {
					deletePhone.setVisibility(View.VISIBLE);
				}
				setTitleBtnState();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qd_act_bdsj_bdbt:
			// bindingPhone checks these raw values again with MTextUtil.isPhoneTel, which is a
			// different validator from the MPhoneUtil regex that enables the button.
			String yzmEtnr = yzmEt.getText().toString();
			String phoneEtnr = phoneEt.getText().toString();
			bindingPhone(yzmEtnr, phoneEtnr);
			break;
		}
	}
	
	private void getYZMbt() {
		// An empty or malformed number gets the same prompt. A number equal to the one already on
		// the account is refused. With no network a toast is shown and the method stops. Only
		// after all these checks does the request go out.
		final String phonestr = phoneEt.getText().toString();
		if (TextUtils.isEmpty(phonestr)) {
			showShortToast(getString(R.string.qingshurushoujihaoma));
			return;
		} else if (!MTextUtil.isPhoneTel(phonestr)) {
			showShortToast(getString(R.string.qingshurushoujihaoma));
			return;
		}
		UserInfo userInfo = UserUtils.getInstance().getUserInfo();
		if (userInfo != null) {
			if (TextUtils.isEmpty(phonestr)) {
				return;
			}
			if (phonestr.equals(userInfo.phoneNumber)) {
				showShortToast(getString(R.string.xinshoujihaomayulaoshoujihaoma));
				return;
			}
		}
		if (NetUtils.getNetWorkState(this) == NetUtils.NETWORK_NONE) {
			Toast.makeText(this, "请检查网络后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		// The button is disabled and marked selected before the request so it cannot be tapped
		// twice. While selected, setTitleBtnState will not re-enable it during the countdown.
		yzmBt.setEnabled(false);
		yzmBt.setSelected(true);
		// The countdown starts at once, not on success; a failed request stops it through
		// resetYZMState.
		handler.sendEmptyMessage(MSG_COUNT_TIME);
		QDriveNettyClient.getInstance().getSMS(phonestr, new NettyCallBack<BaseBean>() {
			@Override
			public void onSuccess(final BaseBean bean) {
				if(BDSJActivity.this != null) {
					// Server callbacks are posted to the UI thread because they show toasts and
					// change views.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Only errcode 1 counts as the code having been sent. Otherwise the
							// server message is shown, and the countdown is reset.
							if (bean.getErrcode() == 1) {
								showShortToast(getString(R.string.huoquyanzhengmachenggong));
							} else {
								showShortToast(bean.getErrmsg());
								resetYZMState();
							}
							dismissDialog();
							yzmEt.requestFocus();
						}
					});
				}
			}
			
			// A transport failure shows the message and restores the code button so the user can
			// retry at once.
			public void onFailure(int code, final String message) {
				if(BDSJActivity.this != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.showToast(message);
							dismissDialog();
							resetYZMState();
						}
					});
				}
			};
		});
	}

	/**
	 * 绑定手机号
	 * 
	 * @param verifycode
	 *            验证码
	 * @param phonestr
	 *            手机号
	 */
	private void bindingPhone(final String verifycode , final String phonestr) {
		if (TextUtils.isEmpty(phonestr)) {
			showShortToast(getString(R.string.qingshurushoujihaoma));
			return;
		} else if (!MTextUtil.isPhoneTel(phonestr)) {
			showShortToast(getString(R.string.qingshurushoujihaoma));
			return;
		}
		if (TextUtils.isEmpty(verifycode)) {
			showShortToast(getString(R.string.qingshuruyanzhengma));
			return;
		}
		// The progress dialog stays up until one of the two callbacks dismisses it.
		showDialog();
		QDriveNettyClient qDriveNettyClient = QDriveNettyClient.getInstance();
		UserInfo userInfo = UserUtils.getInstance().getUserInfo();
		// The request carries the code, the new number and the account's user id.
		qDriveNettyClient.replacePhoneBinding(verifycode, phonestr, userInfo.getUserId(), new NettyCallBack<BaseBean>() {
			@Override
			public void onSuccess(final BaseBean bean) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissDialog();
						// Any errcode other than 1 shows the server message and leaves the screen
						// open with the entered values.
						if (bean.getErrcode() != 1) {
							ToastUtils.showToast(bean.getErrmsg());
							return;
						}
						ToastUtils.showToast("修改成功");
						// The cached user gets the new number and is saved before the screen
						// closes, so later reads of UserInfo see the change.
						UserInfo userInfo = UserUtils.getInstance().getUserInfo();
						userInfo.phoneNumber = phonestr;
						UserUtils.getInstance().saveUserInfo();
						finishByAnim();
					}
				});
			}

			public void onFailure(int code, final String message) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissDialog();
						ToastUtils.showToast(message);
					}
				});
			};
		});
	}

	/**
	 * 重置验证码按钮恢复初始状态
	 */
	private void resetYZMState() {
		// Clearing selected first lets setTitleBtnState re-enable the button while the phone field
		// still holds a valid number. leftTime goes back to 60 for the next countdown, and the
		// pending tick is removed so no stale message keeps counting.
		yzmBt.setSelected(false);
		setTitleBtnState();
		leftTime = WHOLE_TIME;
		yzmBt.setText("获取验证码");
		handler.removeMessages(MSG_COUNT_TIME);
	}
	
	/**需要输入手机号号码和验证码才激活绑定电话按钮*/
	private void setTitleBtnState() {
		// The bind button is disabled on every call and is enabled only at the end, when the phone
		// passes checkNumberWithRegex and the code passes checkYZMWithRegex. The code button is
		// enabled only for a valid phone while no countdown is running.
		bdBt.setEnabled(false);
		String phonestr = phoneEt.getText().toString();
		if(TextUtils.isEmpty(phonestr)) {
			yzmBt.setEnabled(false);
			return;
		} else {
			if (MPhoneUtil.checkNumberWithRegex(phonestr)) {
				if(!yzmBt.isSelected()) {
					yzmBt.setEnabled(true);
				}
			} else {
				yzmBt.setEnabled(false);
				return;
			}
		}
		String yzmEtStr = yzmEt.getText().toString();
		if(TextUtils.isEmpty(yzmEtStr)) {
			return;
		} else {
			if (MPhoneUtil.checkYZMWithRegex(yzmEtStr)) {
				bdBt.setEnabled(true);
			} else {
				return;
			}
		}
	}
	
	private void checkPhoneIsBinding() {
		// The number is validated the same way as in getYZMbt before the server is asked whether
		// it is already bound.
		final String phonestr = phoneEt.getText().toString();
		if (TextUtils.isEmpty(phonestr)) {
			showShortToast(getString(R.string.qingshurushoujihaoma));
			return;
		} else if (!MTextUtil.isPhoneTel(phonestr)) {
			showShortToast(getString(R.string.qingshurushoujihaoma));
			return;
		}
		showDialog();
		QDriveNettyClient.getInstance().checkIsBinding(phonestr, new NettyCallBack<BaseBean>() {
			@Override
			public void onSuccess(final BaseBean bean) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissDialog();
						ToastUtils.showToast("手机号已被绑定，请先解绑再绑定");
					}
				});
			}
			
			public void onFailure(final int code, final String message) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Failure code 1 is taken to mean the number is free, so the flow goes on
						// to request a code; other codes show the message.
						if (code == 1) {
							getYZMbt();
						} else {
							ToastUtils.showToast(message);
						}
					}
				});
			};
		});
	}
	
	@Override
	protected void landOnCreate(Bundle savedInstanceState) {
	}
	private Handler handler; // 获取验证码计时Handler
	private final int MSG_COUNT_TIME = 100; // 验证码发送后计时获取，更新验证码btn倒计时显示
	private final int WHOLE_TIME = 60;// 计时时间
	private int leftTime = WHOLE_TIME;// 倒计时

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending ticks stops a delayed countdown message from reaching the views after
		// the activity is destroyed.
		handler.removeMessages(MSG_COUNT_TIME);
	}

}
