/*
 * Asks the user to tick a confirmation before turning on the shock setting, and the confirm button
 * is enabled only while the tick view is selected. Confirming sets RESULT_OK, writes "1" into the
 * local settings entity and posts the whole entity to the server. A "200" reply's info.map is
 * saved locally, and in every case a toast reports the outcome and the screen closes. Landscape
 * entry closes the screen at once.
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

public class ActFHTXTS extends BaseActivity implements View.OnClickListener {

	private ViewTitleBar act_fhtx_ts_tb;
	private View fhtx_tx_gouxuan, queding;

	@Override
	protected void portOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_fhtx_ts);
		act_fhtx_ts_tb = (ViewTitleBar) findViewById(R.id.act_fhtx_ts_tb);
		fhtx_tx_gouxuan = findViewById(R.id.fhtx_tx_gouxuan);
		queding = findViewById(R.id.queding);
		initView();
	}

	private void initView() {
		act_fhtx_ts_tb.setCenterTv(getString(R.string.tishi)).setLeftBackBtn(null);
		fhtx_tx_gouxuan.setOnClickListener(this);
		queding.setOnClickListener(this);
		// Syncs confirm with the tick's starting state, so it begins disabled unless the layout
		// preselects the tick.
		queding.setEnabled(fhtx_tx_gouxuan.isSelected());
	}

	@Override
	protected void landOnCreate(Bundle savedInstanceState) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.queding:
			// Set before the request, so RESULT_OK is the result whatever the save outcome.
			setResult(RESULT_OK);
			setUserSetting();
			break;
		case R.id.fhtx_tx_gouxuan:
			// Each tap flips the tick and re-syncs the confirm button.
			fhtx_tx_gouxuan.setSelected(!fhtx_tx_gouxuan.isSelected());
			queding.setEnabled(fhtx_tx_gouxuan.isSelected());
			break;
		}
	}

	private void setUserSetting() {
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
			// Only the shock field changes. The value "1" is the one ActFHTX shows with its first
			// level label.
			SettingEntity settingEntity = CarFragHelper.getLocalSetting(String.valueOf(userInfo.userId));
			settingEntity.setSHOCK("1");
			jo.put("map", new JSONObject(gson.toJson(settingEntity)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		showDialog();
		CarFragHelper.setUserSetting(this, jo.toString(),
				new RequestUtil.MResponseListener<String>() {
					@Override
					public void onResponse(String s) {
						// Becomes true only for a parsed reply whose state is "200"; it then picks
						// the success toast.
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

						if (ActFHTXTS.this != null)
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
						if (ActFHTXTS.this != null)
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

}
