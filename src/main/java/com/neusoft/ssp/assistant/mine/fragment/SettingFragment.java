/*
 * Settings screen with seven toggle views, filled only in landscape; the portrait path inflates an
 * empty layout and wires nothing. initView sets the back action, copies the current state into
 * each view's selected flag through setBtState, and routes every click to onClick. Three switches
 * flip local app config, the wifi switch is sent to the server and follows the reply, and the two
 * privacy switches go through upLoadSetting, each after a confirm dialog in one direction. The
 * userInfo field filled by setBtState decides which wifi value gets sent.
 */
package com.neusoft.ssp.assistant.mine.fragment;

import android.content.pm.ActivityInfo;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.bean.UpdateIconBean;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置
 * 
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {
	private ViewTitleBar titleBar;
	/**
	 * Toggle views whose selected state stands for on; only bound in landscape.
	 */
	private View ysmsBt, hywzBt, jsmsBt, msqhBt, wtmsBt, lllBt, wifiBt;
	/**
	 * Server keys for the three flags that upLoadSetting copies from the user's settings.
	 */
	private final String uploadYS = "selfStealth";
	private final String uploadPBHY = "friendShield";
	private final String uploadWIFI = "onlyWifiDownload";
	private MyDialog myDialog;
	/**
	 * Set by setBtState and replaced after a successful wifi edit; the wifi branch reads it to
	 * pick the next value.
	 */
	private UserInfo userInfo;

	@Override
	protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.qd_frag_setting, container, false);
		titleBar = (ViewTitleBar) view.findViewById(R.id.qd_frag_setting_title);
		msqhBt = view.findViewById(R.id.qd_frag_setting_msqhbt);
		wtmsBt = view.findViewById(R.id.qd_frag_setting_wtmsbt);
		lllBt = view.findViewById(R.id.qd_frag_setting_lllbt);
		wifiBt = view.findViewById(R.id.qd_frag_setting_wifimsbt);
		ysmsBt = view.findViewById(R.id.qd_frag_setting_ysmsbt);
		hywzBt = view.findViewById(R.id.qd_frag_setting_xshybt);
		jsmsBt = view.findViewById(R.id.qd_frag_setting_jrjsmsbt);
		initView();
		return view;
	}

	@Override
	protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// None of the fields are bound here, so initView is not run in portrait.
		View view = inflater.inflate(R.layout.qd_empty, container, false);
		return view;
	}

	private void initView() {
		titleBar.setCenterTv(getString(R.string.shezhi)).setLeftBackBtn(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Pops the parent's child back stack, so this fragment has to be hosted inside a
				// parent fragment.
				getParentFragment().getChildFragmentManager().popBackStack();
			}
		});
		setBtState();
		msqhBt.setOnClickListener(this);
		wtmsBt.setOnClickListener(this);
		lllBt.setOnClickListener(this);
		wifiBt.setOnClickListener(this);
		ysmsBt.setOnClickListener(this);
		hywzBt.setOnClickListener(this);
		jsmsBt.setOnClickListener(this);
	}

	/**
	 * 设置个人设置开关状态
	 */
	private void setBtState() {
		userInfo = UserUtils.getInstance().getUserInfo();
		// Without user info every view keeps its state, including the three config switches
		// further down.
		if (userInfo == null) {
			return;
		}
		// Any nonzero value counts as on, for the wifi flag and both settings flags.
		if (userInfo.getWifiOn() == 0) {
			wifiBt.setSelected(false);
		} else {
			wifiBt.setSelected(true);
		}
		if (userInfo.settings.selfStealth == 0) {
			ysmsBt.setSelected(false);
		} else {
			ysmsBt.setSelected(true);
		}
		if (userInfo.settings.friendShield == 0) {
			hywzBt.setSelected(false);
		} else {
			hywzBt.setSelected(true);
		}
		// These three states come from the app config rather than the user info.
		msqhBt.setSelected(MApplication
				.getInstance().getConfig(getActivity()).isModeSwitchRimindCfg());
		wtmsBt.setSelected(MApplication
				.getInstance().getConfig(getActivity()).isNoPicCfg());
		lllBt.setSelected(MApplication
				.getInstance().getConfig(getActivity()).isZeroFlowCfg());
	}

	/**
	 * 点击监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The three local switches flip at once and are kept in the app config.
		case R.id.qd_frag_setting_msqhbt:
			msqhBt.setSelected(!msqhBt.isSelected());
			MApplication.getInstance().getConfig(getActivity()).setModeSwitchCfg(msqhBt.isSelected(), getActivity());
			break;
		case R.id.qd_frag_setting_wtmsbt:
			wtmsBt.setSelected(!wtmsBt.isSelected());
			MApplication.getInstance().getConfig(getActivity()).setNoPicCfg(wtmsBt.isSelected(), getActivity());
			break;
		case R.id.qd_frag_setting_lllbt:
			lllBt.setSelected(!lllBt.isSelected());
			MApplication.getInstance().getConfig(getActivity()).setZeroFlowCfg(lllBt.isSelected(), getActivity());
			break;
		case R.id.qd_frag_setting_wifimsbt:
			// Only 0 and 1 are mapped, so any other stored value sends nothing.
			if (userInfo == null) {
				break;
			} else if (userInfo.getWifiOn() == 0) {
				editWifiDown(1);
			} else if (userInfo.getWifiOn() == 1) {
				editWifiDown(0);
			}
			break;
		case R.id.qd_frag_setting_ysmsbt:
			// Turning this switch on asks for confirmation first, while turning it off goes
			// straight to upLoadSetting; a dialog already showing blocks a second one.
			if (!ysmsBt.isSelected()) {
				if (myDialog != null && myDialog.isShowing()) {
					return;
				}
				myDialog = new MyDialog.MyDialogBuilder(getActivity())
						.setContextText(getString(R.string.kaiqigaigongnenghou)).setLeftButton(getString(R.string.queding), new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								myDialog.dismiss();
								// The value passed is the opposite of the button's selected state
								// when confirmed.
								upLoadSetting(uploadYS, !ysmsBt.isSelected());
							}
						}).setrightButton(getString(R.string.quxiao), new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								myDialog.dismiss();
							}
						}).create();
				// Back and outside touches cannot close it, so only its two buttons can.
				myDialog.setCanceledOnTouchOutside(false);
				myDialog.setCancelable(false);
				myDialog.show();
			} else {
				upLoadSetting(uploadYS, !ysmsBt.isSelected());
			}
			break;
		case R.id.qd_frag_setting_xshybt:
			// The reverse of the branch above: confirmation is asked when turning this switch off,
			// and turning it on goes through at once.
			if (hywzBt.isSelected()) {
				if (myDialog != null && myDialog.isShowing()) {
					return;
				}
				myDialog = new MyDialog.MyDialogBuilder(getActivity())
						.setContextText(getString(R.string.guanbigaigongnenghou)).setLeftButton(getString(R.string.queding), new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								myDialog.dismiss();
								upLoadSetting(uploadPBHY, !hywzBt.isSelected());
							}
						}).setrightButton(getString(R.string.quxiao), new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								myDialog.dismiss();
							}
						}).create();
				myDialog.setCanceledOnTouchOutside(false);
				myDialog.setCancelable(false);
				myDialog.show();
			} else {
				upLoadSetting(uploadPBHY, !hywzBt.isSelected());
			}
			break;
		// Leave this screen first, then flag portrait and broadcast "screen_change" so
		// the host can switch.
		case R.id.qd_frag_setting_jrjsmsbt:
			popFragmentStack();
			MApplication.screenOriatationState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			getActivity().sendBroadcast(new Intent("screen_change"));
			break;
		default:
			break;
		}
	}

	private void upLoadSetting(String key, boolean isSelect) {
		// Needs an attached activity and user info; if either is missing it returns before
		// anything is built.
		if (getActivity() == null) {
			return;
		}
		UserInfo userInfo = UserUtils.getInstance().getUserInfo();
		if (userInfo == null) {
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		// Starts from all three current flags so only the given key changes; e.g. key
		// "selfStealth", isSelect true and stored flags 0, 0, 0 give selfStealth 1 and the other
		// two 0.
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put(uploadPBHY, userInfo.settings.friendShield);
		temp.put(uploadWIFI, userInfo.settings.onlyWifiDownload);
		temp.put(uploadYS, userInfo.settings.selfStealth);
		if (isSelect) {
			temp.put(key, 1);
		} else {
			temp.put(key, 0);
		}
		params.put("imei", MPhoneUtil.getInstance().getIMEI(getActivity()));
		// The flag map goes in as its toString() text, not as nested values.
		params.put("map", temp.toString());
		// The host activity must be a BaseActivity for the cast on the next line.
		params.put("userId", userInfo.userId);
		((BaseActivity) getActivity()).showDialog();
	}

	/**
	 * Sends the new value under "wifiOn". On success the user info is updated and kept and wifiBt
	 * follows it on the main thread; a failure is shown and changes nothing.
	 */
	private void editWifiDown(final int n) {
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("wifiOn", n);
		QDriveNettyClient.getInstance().editInfo(maps, new NettyCallBack<UpdateIconBean>() {

			@Override
			public void onSuccess(UpdateIconBean obj) {
				// The view and the saved user info are changed only inside a task posted to the
				// main looper.
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						// The field is refreshed too, so the next tap sends the other value.
						userInfo = UserUtils.getInstance().getUserInfo();
						if (userInfo != null) {
							userInfo.setWifiOn(n);
							UserUtils.getInstance().saveUserInfo();
						}
						// The switch follows n even when no user info was found to update.
						wifiBt.setSelected(n != 0);
					}
				});
			}

			@Override
			public void onFailure(int code, String msg) {
				showShortToast("修改失败" + msg);
			}
		});
	}
}
