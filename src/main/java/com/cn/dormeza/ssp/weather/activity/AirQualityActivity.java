package com.cn.dormeza.ssp.weather.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.dormeza.ssp.weather.R;
import com.neusoft.ssp.faw.cv.assistant.utils.ActivityControl;
import com.cn.dormeza.ssp.weather.common.AppInfo;
import com.cn.dormeza.ssp.weather.common.data.AirQualityData;
import com.cn.dormeza.ssp.weather.network.RequestUrl;
import com.cn.dormeza.ssp.weather.sql.DBHelper;
import com.cn.dormeza.ssp.weather.view.WeekLinePicture;
import com.neusoft.weather.bean.AQI_Info;

import java.util.ArrayList;

public class AirQualityActivity extends Activity {
	
	private ImageView air_quality_return;
	private TextView air_quality_txt;
	private RelativeLayout layout_pollute;
	private RelativeLayout layout_pollute_rank;
	private LinearLayout layout_air_quality;
	private TextView air_aqi;
	private TextView air_condition;
	private TextView aqi_rank;
	private TextView pm_25_value;
	private TextView pm_10_value;
	private TextView no2_value;
	private TextView so2_value;
	private TextView predict_time;
	private TextView air_quality_discrib;
	private ListView air_citylist;
	private DBHelper db;
	
	/** 污染等级榜所用到的 */
	private ImageView city_best_bg;
	private ImageView city_worst_bg;
	private RelativeLayout layout_pollute_best;
	private RelativeLayout layout_pollute_worst;
	private RankListAdapter rListAdapter;
	
	private String areaId;
	private String areaName;
	
	AirQualityData airQualityData = null;
	
	WeekLinePicture my_weekline_picture;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_quality_main);
		ActivityControl.getInstance().addActivity(this);
		Log.v("weather_debug", "AirQualityActivity....onCreate");
		
		db = new DBHelper(this);
		
		// The launching intent must carry extras with an "areaId" string; with no extras at all,
		// getExtras() returns null and this line throws.
		String areaId = getIntent().getExtras().getString("areaId");
		this.areaId = areaId;
		Log.v("weather_debug", "air...areaId"+areaId);
		// The loop runs to the end, so if several entries share the code, the last one wins. With
		// no match, airQualityData stays null and initValue leaves every field empty.
		for(int i=0;i<AppInfo.AirQualityInfos.size();i++){
			if(AppInfo.AirQualityInfos.get(i).getmCitycode().equals(areaId)){
				airQualityData = AppInfo.AirQualityInfos.get(i);
			}
		}
		
		/** 初始化视图 */
		initView();
		/** 设置监听器 */
		setClickListener();
		/** 设置显示值 */
		initValue();
		Log.v("weather_debug", "AirQualityActivity....onCreate...end");
	}
	
	public void initView() {
		layout_pollute = (RelativeLayout) findViewById(R.id.layout_pollute);
		air_quality_return = (ImageView) findViewById(R.id.air_quality_return);
		air_quality_txt = (TextView) findViewById(R.id.air_quality_txt);

		layout_air_quality = (LinearLayout) findViewById(R.id.layout_air_quality);
		air_aqi = (TextView) findViewById(R.id.air_aqi);
		air_condition = (TextView) findViewById(R.id.air_condition);
		aqi_rank = (TextView) findViewById(R.id.aqi_rank);
		pm_25_value = (TextView) findViewById(R.id.pm_25_value);
		pm_10_value = (TextView) findViewById(R.id.pm_10_value);
		no2_value = (TextView) findViewById(R.id.no2_value);
		so2_value = (TextView) findViewById(R.id.so2_value);
		predict_time = (TextView) findViewById(R.id.air_update_time);
		air_quality_discrib = (TextView) findViewById(R.id.air_quality_discrib);
		my_weekline_picture = (WeekLinePicture)findViewById(R.id.my_weekline_picture);
	}

	public void initValue() {
		if(airQualityData!=null){
		air_quality_txt.setText(airQualityData.getmCityname());
		air_aqi.setText(airQualityData.getAQI());
		
		// A grade text longer than two characters gets two lines; shorter text stays on one line.
		if(airQualityData.getPOLLUTE_GRADE().length()>2){
			air_condition.setMaxLines(2);
		}else{
			air_condition.setMaxLines(1);
		}
		
		air_condition.setText(airQualityData.getPOLLUTE_GRADE());
		aqi_rank.setText(airQualityData.getAQI_RANK());
		pm_25_value.setText(airQualityData.getPM_25());
		pm_10_value.setText(airQualityData.getPM_10());
		no2_value.setText(airQualityData.getNO2());
		so2_value.setText(airQualityData.getSO2());

		// =========update Time
		String time = airQualityData.getPredictTime();
		// This needs a "yyyy-MM-dd HH:mm..." layout: characters 11–12 give the hour and 14–15 the
		// minute, shown as "HH:mm 发布". A string shorter than 16 characters throws
		// StringIndexOutOfBoundsException.
		predict_time.setText(time.substring(11, 13)+":"+time.substring(14, 16)+" 发布");
		
		air_quality_discrib.setText(airQualityData.getADVISE());
		}
	}

	public void setClickListener() {

		// 空气质量排行
		layout_pollute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(areaId!=null){
					// The request is sent with the code of the card at AppInfo.img_num (see
					// requestAQI), not with areaId.
					requestAQI(areaId);
				}
			}
		});

		// 返回键
		air_quality_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// AppInfo.isAirQuality is true while the detail view is shown, so going back
				// leaves the screen. When it is false, the rank list is showing and going back
				// returns to the detail view.
				if (AppInfo.isAirQuality) {
					finish();
				} else {
					showAirQualityView();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (AppInfo.isAirQuality) {
				finish();
			} else {
				showAirQualityView();
			}
		}
		// This returns false for every key, so the event is reported as not handled even after
		// finish() or the view switch.
		return false;
	}

	public void showAirQualityView() {
		AppInfo.isAirQuality = true;
		
		if(airQualityData!=null){
			areaName = airQualityData.getmCityname();
		}else{
			areaName = "";
		}
		
		air_quality_txt.setText(areaName);
		// layout_pollute_rank is assigned only in showRankListView, so this needs the rank list to
		// have been shown once.
		layout_pollute_rank.setVisibility(View.GONE);
		layout_air_quality.setVisibility(View.VISIBLE);
	}

	/**
	 * Called from message 293, after both the first-10 and last-10 lists are stored. The list
	 * opens on the first-10 list.
	 */
	public void showRankListView() {
		AppInfo.isAirQuality = false;
		air_quality_txt.setText(getResources().getString(R.string.air_quality_rank));
		
		layout_pollute_rank = (RelativeLayout) findViewById(R.id.layout_pollute_rank);
		layout_pollute_rank.setVisibility(View.VISIBLE);
		layout_air_quality.setVisibility(View.GONE);
		air_citylist = (ListView) findViewById(R.id.air_citylist);
		air_citylist.setDividerHeight(0);
		// ====rank list view
		rListAdapter = new RankListAdapter(this, AppInfo.aqi_first10);
		air_citylist.setAdapter(rListAdapter);

		// 所需的空气质量等级标志图片：由最差到最好
		city_best_bg = (ImageView) findViewById(R.id.city_best_bg);
		city_worst_bg = (ImageView) findViewById(R.id.city_worst_bg);

		layout_pollute_best = (RelativeLayout) findViewById(R.id.layout_pollute_best);
		layout_pollute_worst = (RelativeLayout) findViewById(R.id.layout_pollute_worst);

		// 污染最好榜点击事件
		layout_pollute_best.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen tab gets pullote_good and the other gets pullote_bad. The worst tab
				// below swaps the two images.
				city_best_bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.pullote_good));

				city_worst_bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.pullote_bad));

				rListAdapter = new RankListAdapter(AirQualityActivity.this, AppInfo.aqi_first10);

				air_citylist.setAdapter(rListAdapter);
			}
		});

		// 污染最差榜点击事件
		layout_pollute_worst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				city_worst_bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.pullote_good));

				city_best_bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.pullote_bad));

				rListAdapter = new RankListAdapter(AirQualityActivity.this, AppInfo.aqi_last10);

				air_citylist.setAdapter(rListAdapter);
			}
		});
	}
	
	/**
	 * The adapter keeps the list it was given, so getCount needs a non-null list. getItem always
	 * returns 0, not the row's data.
	 */
	private class RankListAdapter extends BaseAdapter {
		LayoutInflater mInflater = getLayoutInflater();
		ArrayList<AQI_Info> aqi_list;

		public RankListAdapter(Context c, ArrayList<AQI_Info> list) {
			aqi_list = list;
		}

		@Override
		public int getCount() {
			return aqi_list.size();
		}

		@Override
		public Object getItem(int position) {
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listview_item, null);
				holder = new ViewHolder();
				holder.list_city_num = (TextView) convertView.findViewById(R.id.list_city_num);
				holder.list_cityname = (TextView) convertView.findViewById(R.id.list_cityname);
				holder.list_aqi = (TextView) convertView.findViewById(R.id.list_aqi);
				holder.img_underline = (ImageView) convertView.findViewById(R.id.img_underline);
				holder.list_provincename = (TextView) convertView.findViewById(R.id.list_provincename);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (aqi_list != null && aqi_list.get(position) != null) {
				holder.list_city_num.setText(aqi_list.get(position).getAqi_rank() + "");
				holder.list_cityname.setText(aqi_list.get(position).getPositionName());
				holder.list_aqi.setText(aqi_list.get(position).getAqi()+"");
				// Each bound row does a database lookup on the UI thread.
				holder.list_provincename.setText(getDistrictByName(aqi_list.get(position).getPositionName()));
			}
			return convertView;
		}
	}
	
	public final class ViewHolder {
		public TextView list_city_num;
		public TextView list_cityname;
		public TextView list_provincename;
		public TextView list_aqi;
		public ImageView img_underline;
	}
	
	/**
	 * The network call runs off the UI thread. Results come back through updateUIHandler as
	 * messages 291–294.
	 */
	public void requestAQI(String cityCode) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// This local cityCode hides the parameter, so the request always uses the
					// first entry of the current card.
					String cityCode = AppInfo.cityInfos.get(AppInfo.img_num).get(0).getmCitycode();
					RequestUrl.requestAQIFirst10(cityCode, AirQualityActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/*
	 * 按城市名查询所属区县名称
	 */
	public String getDistrictByName(String cityname) {
		return db.QueryGpsCity(cityname).getmDistrictname();
	}
	
	public void showHotCityView() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public static Handler updateUIHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	/**
	 * This handler is created on the main thread, so handleMessage can touch views.
	 */
	public Handler updateUIHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 291:
				// An empty-string obj means the server returned no data. Any other obj is cast to
				// the list.
				if(!"".equals(msg.obj)){
					AppInfo.aqi_first10 = (ArrayList<AQI_Info>) msg.obj;
					// Only a non-empty first-10 result starts the last-10 request. The rank list
					// opens only when that second request also succeeds (293).
					new Thread(new Runnable() {
						public void run() {
							try {
								String cityCode = AppInfo.cityInfos.get(AppInfo.img_num).get(0).getmCitycode();
								RequestUrl.requestAQILast10(cityCode, AirQualityActivity.this);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}else{
					Toast.makeText(AirQualityActivity.this, "请求AQI前10名数据为空", Toast.LENGTH_SHORT).show();
				}
				AppInfo.progressDismiss();
				break;
			case 292:
				AppInfo.progressDismiss();
				Toast.makeText(AirQualityActivity.this, "请求AQI前10名失败", Toast.LENGTH_SHORT).show();
				break;
			case 293:
				if(!"".equals(msg.obj)){
					AppInfo.aqi_last10 = (ArrayList<AQI_Info>)msg.obj;
					showRankListView();
				}else{
					Toast.makeText(AirQualityActivity.this, "请求AQI后10名数据为空", Toast.LENGTH_SHORT).show();
				}
				AppInfo.progressDismiss();
				break;
			case 294:
				AppInfo.progressDismiss();
				Toast.makeText(AirQualityActivity.this, "请求AQI后10名失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
