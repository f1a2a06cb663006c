/*
 * Three mutually exclusive buttons choose the SHOCK value of the user's SettingEntity: bt_gao
 * sends "1", bt_zhong "2" and bt_di "3". The starting selection comes from the local setting. A
 * click sends user_id plus the whole local setting with SHOCK replaced through
 * CarFragHelper.setUserSetting. On state "200" the server's info.map is stored locally. A toast
 * then reports the result and the screen closes after either callback.
 */
package com.neusoft.ssp.assistant.car.activity;

import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.car.CarFragHelper;
import com.neusoft.ssp.assistant.car.entity.SettingEntity;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.RequestUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 震动敏感度
 */
public class ActZDMGD extends BaseActivity implements View.OnClickListener {

	private View bt_gao;
	private View bt_zhong;
	private View bt_di;
	private ViewTitleBar act_fhtx_tb;
	/**
	 * Null when no user is logged in; it is only used to draw the starting selection.
	 */
	private SettingEntity settingEntity;

	@Override
 	protected void portOnCreate(Bundle bundle) {
		setContentView(R.layout.act_fhtx_zdmgd);
		bt_gao = findViewById(R.id.bt_gao);
		bt_zhong = findViewById(R.id.bt_zhong);
		bt_di = findViewById(R.id.bt_di);
		act_fhtx_tb = (ViewTitleBar) findViewById(R.id.act_fhtx_tb);
		UserInfo userInfo = UserUtils.getInstance().getUserInfo();
		if(userInfo != null) {
			settingEntity = CarFragHelper.getLocalSetting(String.valueOf(userInfo.userId));
		}
		initView();
	}

	@Override
	protected void landOnCreate(Bundle bundle) {}

	private void initView() {
		act_fhtx_tb.setCenterTv(getString(R.string.zhendongmnigan)).setLeftBackBtn(null);
		// "2" selects bt_zhong and "1" selects bt_gao. Anything else, including "3", a null SHOCK
		// or no setting, selects bt_di.
		if(settingEntity != null && "2".equals(settingEntity.getSHOCK())) {
			bt_gao.setSelected(false);
			bt_zhong.setSelected(true);
			bt_di.setSelected(false);
		} else if(settingEntity != null && "1".equals(settingEntity.getSHOCK())) {
			bt_gao.setSelected(true);
			bt_zhong.setSelected(false);
			bt_di.setSelected(false);
		} else {
			bt_gao.setSelected(false);
			bt_zhong.setSelected(false);
			bt_di.setSelected(true);
		}
		bt_gao.setOnClickListener(this);
		bt_zhong.setOnClickListener(this);
		bt_di.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.bt_gao:
			setUserSetting("1");
			break;
		case R.id.bt_zhong:
			setUserSetting("2");
			break;
		case R.id.bt_di:
			setUserSetting("3");
			break;
		}
	}

	/**
	 * For example, tapping bt_zhong sends a map whose SHOCK is "2", with all other fields copied
	 * from the local setting.
	 */
	private void setUserSetting(String zdmgd) {
		JSONObject json = new JSONObject();
		UserInfo userInfo = UserUtils.getInstance().getUserInfo();
		if (userInfo == null) {
			// With no user, no request is sent and the screen closes.
			showDialog(getString(R.string.finish));
			finishByAnim();
			return;
		}
		Gson gson = new Gson();
		try {
			json.put("user_id", userInfo.userId);
			// Reads the local setting again so the other fields are current. Any exception while
			// building the body is logged, and the request is still sent with whatever fields were
			// put before it.
			SettingEntity settingEntity2 = CarFragHelper.getLocalSetting(String.valueOf(userInfo.userId));
			settingEntity2.setSHOCK(zdmgd);
			json.put("map", new JSONObject(gson.toJson(settingEntity2)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		showDialog();
		CarFragHelper.setUserSetting(ActZDMGD.this,
				json.toString(),
				new RequestUtil.MResponseListener<String>() {
					@Override
					public void onResponse(String t) {
						// Becomes true only when state is "200" and info.map was parsed and
						// stored; a JSON error leaves it false.
						boolean saved = false;
						try {
							JSONObject jsonObject = new JSONObject(t);
							if ("200".equals(jsonObject
									.getString("state"))) {
								JSONObject info = jsonObject
										.getJSONObject("info");
								JSONObject map = info
										.getJSONObject("map");
								Gson gson = new Gson();
								SettingEntity fromJson = gson.fromJson(
										map.toString(),
										SettingEntity.class);

								UserInfo userInfo = UserUtils.getInstance().getUserInfo();
								if (userInfo == null) {
									return;
								}
								CarFragHelper.saveLocalSetting(String.valueOf(userInfo.userId), fromJson);
								saved = true;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						final boolean success = saved;

						if (ActZDMGD.this == null) {
							return;
						}
						runOnUiThread(new Runnable() {
							public void run() {
								dismissDialog();
								// The toast is chosen by the saved flag, and the screen closes
								// either way.
								showShortToast(getString(success ? R.string.shezhicheng : R.string.shezhishibai));
								finishByAnim();
							}
						});
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						if (ActZDMGD.this == null) {
							return;
						}
						runOnUiThread(new Runnable() {
							public void run() {
								dismissDialog();
								showShortToast(getString(R.string.shezhishibai));
								finishByAnim();
							}
						});
					}
				});
	}
}
