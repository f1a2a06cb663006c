/*
 * Lists the current user's saved phone numbers in a swipe list, cached in MSharePreferenceUtil
 * under "jjlxrphone" plus the user id. onResume draws the cached list at once, then fetches from
 * the server with getCondContact. A reply whose flag is not "0" rewrites or removes the cache and
 * redraws. Swiping a row shows one delete action that calls deleteCondContact and refetches on
 * success. The bottom view opens ActInputJJLXR and is hidden once three or more numbers are
 * listed.
 */
package com.neusoft.ssp.assistant.car.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SimpleAdapter;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.car.CarFragHelper;
import com.neusoft.ssp.assistant.car.entity.PhoneEntity;
import com.neusoft.ssp.assistant.mine.widget.SwipeMenu;
import com.neusoft.ssp.assistant.mine.widget.SwipeMenuCreator;
import com.neusoft.ssp.assistant.mine.widget.SwipeMenuItem;
import com.neusoft.ssp.assistant.mine.widget.SwipeMenuListView;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;
import com.neusoft.ssp.assistant.util.RequestUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 紧急联系人
 */
public class ActJJLXR extends BaseActivity implements
		View.OnClickListener {

	private SwipeMenuListView act_jjlxr_ly;
	private SimpleAdapter adapter;
	private View act_jjlxr_bottom;
	private ViewTitleBar jjlxr_tb;
	/**
	 * Backing list shared with the adapter. Each map has the single key "tv" holding a phone
	 * string. refreshView rebuilds it in place so the adapter keeps the same list.
	 */
	List<Map<String,Object>> ldatas = new ArrayList<Map<String,Object>>();
	/**
	 * Null when no user was logged in at creation; refreshView and delete then do nothing.
	 */
	private String userId;

	@Override
 	protected void portOnCreate(Bundle bundle) {
		setContentView(R.layout.act_jjlxr);

		UserInfo userInfo = UserUtils.getInstance().getUserInfo();
		if (userInfo != null) {
			// userId is captured once here, while refreshData reads the current user on each call.
			userId = String.valueOf(userInfo.userId);
		}

		act_jjlxr_ly = (SwipeMenuListView) findViewById(R.id.act_jjlxr_ly);
		act_jjlxr_bottom = findViewById(R.id.act_jjlxr_bottom);
		jjlxr_tb = (ViewTitleBar) findViewById(R.id.jjlxr_tb);
		initView();
	}

	@Override
	protected
    void landOnCreate(Bundle bundle) {

	}

	/**
	 * The caller shows the dialog first; every path below dismisses it, including the no-user
	 * return.
	 */
	private void refreshData() {
		UserInfo userInfo = UserUtils.getInstance().getUserInfo();
		if (userInfo == null) {
			dismissDialog();
			return;
		}
		CarFragHelper.getCondContact(this, String.valueOf(userInfo.userId),
                new RequestUtil.MResponseListener<String>() {

                    @Override
                    public void onResponse(final String s) {
                        Log.e("abc", s);
                        if (ActJJLXR.this == null) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            public void run() {
                                dismissDialog();
                                try {
                                    JSONObject json = new JSONObject(s);
                                    // A flag of "0" leaves the cache and the list as they are. Any
                                    // other flag parses "data" as a list of PhoneEntity.
                                    if (!"0".equals(json.getString("flag"))) {
                                        String s = json
                                                .getString("data");
                                        List<PhoneEntity> list = new Gson()
                                                .fromJson(
                                                        s,
                                                        new TypeToken<List<PhoneEntity>>() {
                                                        }.getType());
                                        // A null or empty list removes the key instead of storing
                                        // an empty list, so refreshView then finds no data and
                                        // clears the rows.
                                        if (list == null
                                                || list.size() == 0) {
                                            MSharePreferenceUtil.getInstance().removeByKey(ActJJLXR.this, "jjlxrphone"
                                                    + userId);
                                        } else {
                                            MSharePreferenceUtil.getInstance().putListData(ActJJLXR.this, "jjlxrphone"
                                                    + userId, list);
                                        }
                                        // Redraws from the cache that was just written.
                                        refreshView();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (ActJJLXR.this == null) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            public void run() {
                                dismissDialog();
                            }
                        });
                    }
                });
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Cached rows appear before the network call. Because this runs again on return from
		// ActInputJJLXR, a newly added number then gets fetched and shown.
		refreshView();
		showDialog();
		refreshData();
	}

	@SuppressWarnings("unchecked")
	private void initView() {
		jjlxr_tb.setCenterTv(getString(R.string.jjlxr)).setLeftBackBtn(null);
		act_jjlxr_bottom.setOnClickListener(this);
		
		// Binds the "tv" value of each map to the R.id.tv text view in item_jjlxr.
		adapter = new SimpleAdapter(this, ldatas,
				
				R.layout.item_jjlxr,

				new String[]{"tv"}
				,
				new int[]{
						R.id.tv
				});

		// Each row gets exactly one red item, 60 dp wide after dip2px, so menu index 0 is the only
		// action.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(
						ActJJLXR.this);
				openItem.setBackground(new ColorDrawable(Color.RED));
				openItem.setWidth(MPhoneUtil.getInstance().dip2px(ActJJLXR.this, 60));
				openItem.setTitle(getString(R.string.shanchu));
				openItem.setTitleSize(15);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);				
			}
		};

		act_jjlxr_ly.setMenuCreator(creator);
		act_jjlxr_ly.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu,
					int index) {
				switch (index) {
				case 0:

					// Closes the swiped row before anything else, even when no request follows.
					act_jjlxr_ly.smoothCloseMenu();
					// With no user at creation the swipe is consumed and no request is sent.
					if (userId == null) {
						return true;
					}
					// position indexes ldatas directly, because it is the list the adapter draws.
					String phone = (String) ldatas
							.get(position).get("tv");
					showDialog();
					CarFragHelper.deleteCondContact(ActJJLXR.this, userId, phone,
							new RequestUtil.MResponseListener<String>() {

								@Override
								public
								void onResponse(final String t) {
									if (ActJJLXR.this == null) {
										return;
									}
									runOnUiThread(new Runnable() {
										public void run() {
											dismissDialog();
											try {
												JSONObject json = new JSONObject(
														t);
												if ("0".equals(json
														.getString("flag"))) {
													showShortToast(getString(R.string.shanchushibai));
												} else {
													showShortToast(getString(R.string.shanchuchenggongg));
													// On success the list is fetched again rather than
													// edited locally, so the rows match the server.
													refreshData();
												}
											} catch (JSONException e) {
												showShortToast(getString(R.string.shanchushibai));
												e.printStackTrace();
											}
										}
									});
								}

								@Override
								public void onErrorResponse(VolleyError error) {
									runOnUiThread(new Runnable() {
										public void run() {
											dismissDialog();
											showShortToast(getString(R.string.shanchushibai));
										}
									});
								}
							});
					break;
				}

				return true;
			}
		});

		act_jjlxr_ly.setAdapter(adapter);
	}

	/**
	 * Rebuilds every row from the cache; a null or empty cached list gives an empty screen.
	 */
	private void refreshView() {
		if (userId == null) {
			return;
		}

		List<PhoneEntity> list = MSharePreferenceUtil.getInstance().getListData(this, "jjlxrphone" + userId, new TypeToken<List<PhoneEntity>>() {
		});

		ldatas.clear();

		if (list != null && list.size() != 0) {
			for (PhoneEntity phoneEntity : list) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("tv", phoneEntity.getPhone());
				ldatas.add(map);
			}
		}
		adapter.notifyDataSetChanged();
		// For example, three cached numbers hide the add view and two show it.
		if (ldatas.size() >= 3) {
			act_jjlxr_bottom.setVisibility(View.GONE);
		} else {
			act_jjlxr_bottom.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.act_jjlxr_bottom:
			startActivityByAnim(new Intent(ActJJLXR.this,
					ActInputJJLXR.class));
			// Redraws from the current cache right away; a number added on the next screen appears
			// through onResume on return.
			refreshView();
			break;
		}
	}
}
