package com.cn.dormeza.ssp.weather.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.cn.dormeza.ssp.weather.R;
import com.cn.dormeza.ssp.weather.activity.adapter.CityItemAdapter;
import com.neusoft.ssp.faw.cv.assistant.utils.ActivityControl;
import com.cn.dormeza.ssp.weather.common.AppInfo;
import com.cn.dormeza.ssp.weather.common.data.CityCardData;
import com.cn.dormeza.ssp.weather.sql.CityCardDataEdit;

import java.util.List;

public class CityManagerActivity extends Activity {

	private ImageView btn_return;
	/**
	 * These fields are static so the static mHandler can reach them. cityManagerActivity is the
	 * most recently created instance and is used as the Toast context; they are cleared when
	 * that instance is destroyed.
	 */
	private static GridView city_layout;
	private ImageView btn_delete;
	private static ImageView btn_refresh;
	private static CityItemAdapter cityAdapter;
	private Animation iconRoationAnimation;
	private static CityManagerActivity cityManagerActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_manager);
		ActivityControl.getInstance().addActivity(this);
		cityManagerActivity = CityManagerActivity.this;
		initView();
		if(btn_refresh!=null)
		btn_refresh.clearAnimation();
		doCityItemSome();
	}

	public void initView() {
		iconRoationAnimation = AnimationUtils.loadAnimation(this, R.anim.refresh_roation_anim);
		btn_return = (ImageView) findViewById(R.id.btn_return);
		city_layout = (GridView) findViewById(R.id.city_layout);
		btn_delete = (ImageView) findViewById(R.id.btn_delete);
		btn_refresh = (ImageView) findViewById(R.id.btn_refresh);
		
		// 返回单元重新刷新数据
		btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppInfo.selectAllCard(CityManagerActivity.this);
				AppInfo.selectIndexData(CityManagerActivity.this);
				AppInfo.selectRealTime(CityManagerActivity.this);
				AppInfo.selectHour24Data(CityManagerActivity.this);
				
				// With no cities, the return button does nothing. Otherwise it sends result 18
				// with the current card's code, or the first card's code if the entry at img_num
				// is null.
				if (AppInfo.cityInfos.size() > 0) {
					Intent intent = new Intent();

					if (AppInfo.cityInfos.get(AppInfo.img_num) != null) {
						intent.putExtra("areaID_result",
								AppInfo.cityInfos.get(AppInfo.img_num).get(0).getmCitycode());
					} else {
						intent.putExtra("areaID_result", AppInfo.cityInfos.get(0).get(0).getmCitycode());
					}

					setResult(18, intent);
					finish();
				}
			}
		});
		
		// 删除
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete mode disables refresh and grid clicks. Leaving it re-enables both.
				if (!AppInfo.isDelete) {
					if(btn_refresh!=null){
						btn_refresh.clearAnimation();
						btn_refresh.setEnabled(false);
					}
					btn_delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.delete_ok_btn));
					AppInfo.isDelete = true;
					city_layout.setEnabled(false);
				} else {
					if(btn_refresh!=null)
					btn_refresh.setEnabled(true);
					btn_delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.delete_btn));
					AppInfo.isDelete = false;
					city_layout.setEnabled(true);
				}
				if(cityAdapter!=null)
				cityAdapter.notifyDataSetChanged();
			}
		});
		
		// 刷新
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppInfo.isDelete)
					AppInfo.isDelete = false;
				Thread thread = new Thread(new Runnable() {
					public void run() {
						// AppInfo.controllerThread is checked before the loop and before each
						// card. A stop request ends the loop before the next card.
						if(!AppInfo.controllerThread){
							CityCardDataEdit cCardDataEdit = new CityCardDataEdit(CityManagerActivity.this);
							List<CityCardData> list = cCardDataEdit.selectOne();
							if(list.size()>0){
								for(int i = 0; i < list.size() && !AppInfo.controllerThread; i++){
									AppInfo.isRefreshing = true;
									AppInfo.requestAddCityAndGetData(i,list,CityManagerActivity.this,1);
									// One message 313 is sent per refreshed card, carrying that
									// card's code. It is handled on the main thread.
									Message msg = new Message();
									msg.what = 313;
									msg.obj = list.get(i).getmCitycode();//当前刷新完成卡片对应区域编码
									updateUIHandler.sendMessage(msg);
								}
							}
							cCardDataEdit.closeFiveDataTable();
						}
					}
				});
				// While a refresh runs, a click stops it: the new thread is never started, the
				// flags flip and the animation stops.
				if(AppInfo.isRefreshing){
					thread.interrupt();
					AppInfo.isRefreshing = false;
					AppInfo.controllerThread = true;
					btn_refresh.clearAnimation();
					btn_delete.setEnabled(true);
				}else{
					btn_refresh.startAnimation(iconRoationAnimation);
					AppInfo.controllerThread = false;
					AppInfo.isRefreshing = true;
					thread.start();
				}
				cityAdapter.notifyDataSetChanged();
			}
		});
	}

	public void doCityItemSome() {
		cityAdapter = new CityItemAdapter(this,"");
		city_layout.setAdapter(cityAdapter);
		AppInfo.isDelete = false;
		cityAdapter.notifyDataSetChanged();
		city_layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The position one past the last city opens AddCityActivity with request
						// code 19.
						if (position == AppInfo.cityInfos.size()) {
							Intent intent = new Intent();
							intent.setClass(CityManagerActivity.this, AddCityActivity.class);
							startActivityForResult(intent, 19);
						} else {
							Intent intent = new Intent();
							intent.putExtra("areaID_result", AppInfo.cityInfos.get(position).get(0).getmCitycode());
							setResult(18, intent);
							finish();
							// finish() does not return early, so the chosen code is still saved.
							MainStartActivity.saveCityCode(AppInfo.cityInfos.get(position).get(0).getmCitycode(),CityManagerActivity.this);
						}
					}
				});
		
		// 触屏
		city_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Move events are consumed, so the grid cannot scroll.
				if (MotionEvent.ACTION_MOVE == event.getAction()) {
					return true;
				}
				return false;
			}
		});
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 19
				&& resultCode == 20) {
			if(btn_refresh!=null)
				btn_refresh.clearAnimation();
			if (AppInfo.cityInfos.size() > 0) {
				// This selects the newly added last card. For example, three cities give img_num
				// 2.
				AppInfo.img_num = AppInfo.cityInfos.size() - 1;
			} else if (AppInfo.cityInfos.size() == 0) {
				AppInfo.img_num = 0;
			}
			Log.v("weather_debug", "当前城市的序号是："+AppInfo.img_num);
			cityAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cityManagerActivity == this) {
			cityManagerActivity = null;
			city_layout = null;
			btn_refresh = null;
			cityAdapter = null;
		}
	}

	public static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 272:
				if(btn_refresh!=null)
				btn_refresh.clearAnimation();
				if(cityAdapter!=null)
				cityAdapter.notifyDataSetChanged();
				break;
			case 325:
				int temp = msg.arg1;
				// Duration 0 is Toast.LENGTH_SHORT.
				if(cityManagerActivity!=null)
				Toast.makeText(cityManagerActivity, "请求"+temp+"天气数据失败", 0).show();
				if(btn_refresh!=null)
				btn_refresh.clearAnimation();
				if(cityAdapter!=null)
				cityAdapter.notifyDataSetChanged();
				break;
			}
		};
	};

	public Handler updateUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 320:
				btn_delete.setEnabled(true);
				int temp = msg.arg1;
				Toast.makeText(CityManagerActivity.this, "请求"+temp+"天气数据失败", 0).show();
				if(btn_refresh!=null)
				btn_refresh.clearAnimation();
				if(cityAdapter!=null)
				cityAdapter.notifyDataSetChanged();
				break;
			case 312:
				if(btn_refresh!=null)
				btn_refresh.clearAnimation();
				if(cityAdapter!=null){
					// The code arrives as an int in arg1 and is turned into its decimal string.
					String cCode = "" + msg.arg1;
					cityAdapter = new CityItemAdapter(cityManagerActivity,cCode);
					city_layout.setAdapter(cityAdapter);
					AppInfo.isRefreshing = false;
				}
				btn_delete.setEnabled(true);
				break;
			case 313:
				String oldCode = (String) msg.obj;
				if(cityAdapter!=null){
					cityAdapter = new CityItemAdapter(cityManagerActivity,oldCode);
					city_layout.setAdapter(cityAdapter);
				}
				// Delete stays disabled while per-card refreshes are still arriving. Messages 312
				// and 320 enable it again.
				btn_delete.setEnabled(false);
				break;
			}
		}
	};
}
