/*
 * Lets the user pick one of two collision levels, with the two buttons acting as a radio pair
 * preselected from the locally stored value. A tap writes "1" or "2" into the local settings
 * entity and posts the whole entity to the server. On a "200" reply the server's info.map is saved
 * locally. Every reply or error then shows a success or failure toast and closes the screen, and
 * ActFHTX picks up the change when it resumes and re-fetches.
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

public class ActFHTXPZQD extends BaseActivity implements View.OnClickListener {

	private ViewTitleBar act_pzqd_tb;
	private View bt_ql, bt_qw;
	/**
	 * Read once in portOnCreate only to preselect a button; the save path loads the local settings
	 * again.
	 */
	private SettingEntity settingEntity;

	@Override
	protected void portOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_fhtx_pzqd);
		bt_ql = findViewById(R.id.bt_ql);
		bt_qw = findViewById(R.id.bt_qw);
		act_pzqd_tb = (ViewTitleBar) findViewById(R.id.act_pzqd_tb);
		UserInfo userInfo = UserUtils.getInstance().getUserInfo();
		if(userInfo!=null)
		settingEntity = CarFragHelper.getLocalSetting(String.valueOf(userInfo.userId));
		initView();
	}

	private void initView() {
		
		act_pzqd_tb.setCenterTv(getString(R.string.pengzhuangqiang)).setLeftBackBtn(null);

		// Only "2" selects the second button; null settings, "1", "0" or any other value select
		// the first.
		if (settingEntity != null && "2".equals(settingEntity.getCOLLISION())) {
			bt_ql.setSelected(false);
			bt_qw.setSelected(true);
		} else {
			bt_ql.setSelected(true);
			bt_qw.setSelected(false);
		}


		
		bt_ql.setOnClickListener(this);
		bt_qw.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ql: // 选中"强烈"
			setUserSetting("1");
			break;
		case R.id.bt_qw: // 选中"轻微"
			setUserSetting("2");
			break;
		}

	}

	/**
	 * Without a logged-in user the screen closes at once and no request is sent.
	 */
	private void setUserSetting(String state) {
		JSONObject jo = new JSONObject();
		UserInfo userInfo = UserUtils.getInstance().getUserInfo();
		if(userInfo == null){
			showDialog(getString(R.string.finish));
			finishByAnim();
			return;
		}
		Gson gson = new Gson();
		try {
			jo.put("user_id", userInfo.userId);
			// Starts from the stored settings so every other field goes back unchanged; only the
			// collision value is replaced.
			SettingEntity settingEntity = CarFragHelper.getLocalSetting(String.valueOf(userInfo.userId));
			settingEntity.setCOLLISION(state);
			jo.put("map", new JSONObject(gson.toJson(settingEntity)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		showDialog();
		CarFragHelper.setUserSetting(this, jo.toString(),
				new RequestUtil.MResponseListener<String>() {
					@Override
					public void onResponse(String s) {
						// Stays false when the state is not "200" or the reply cannot be parsed,
						// which picks the failure toast below.
						boolean ok = false;
						try {
							JSONObject jo = new JSONObject(s);
							if ("200".equals(jo.getString("state"))) {
								ok = true;
								JSONObject obj = jo.getJSONObject("info")
										.getJSONObject("map");
								SettingEntity settingEntity = new Gson()
										.fromJson(
												obj.toString(),
												SettingEntity.class);
								UserInfo userInfo = UserUtils.getInstance().getUserInfo();
								if(userInfo==null)return;
								CarFragHelper.saveLocalSetting(String.valueOf(userInfo.userId), settingEntity);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Final copy so the Runnable can read the outcome.
						final boolean success = ok;

						if (ActFHTXPZQD.this != null)
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									dismissDialog();
									showShortToast(getString(success ? R.string.shezhicheng : R.string.shezhishibai));
									finishByAnim();
								}
							});
					}

					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (ActFHTXPZQD.this != null)
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									dismissDialog();
									showShortToast(getString(R.string.shezhishibai));
									finishByAnim();
								}
							});
					}
				});
	}

	@Override
	protected void landOnCreate(Bundle savedInstanceState) {
		
	}

}
