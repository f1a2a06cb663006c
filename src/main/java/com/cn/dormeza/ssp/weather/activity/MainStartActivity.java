/*
 * Runs a multi-city weather screen and also answers weather requests that arrive through the
 * SSP_WEATHER_API listener. The screen is a ViewFlipper with one pull-to-refresh page per entry of
 * AppInfo.cityInfos, and every per-page view lives in parallel arrays indexed by that same
 * position. newArrayView sizes these arrays, and initScrollView fills them, once per city, from
 * initFlipper. Listener callbacks post coded messages to ApiHandler. ApiHandler reads the local
 * tables or starts RequestUrl calls, whose answers land in dedicated handlers that build API data
 * objects and reply. State is shared through static AppInfo fields: the city list, the selected
 * index img_num, the request id UserData, completion flags and the per-city flag map, which ties
 * the request steps together.
 */
package com.cn.dormeza.ssp.weather.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.cn.dormeza.ssp.weather.R;
import com.cn.dormeza.ssp.weather.activity.adapter.CardAdapter;
import com.cn.dormeza.ssp.weather.activity.adapter.WeekMsgAdapter;
import com.neusoft.ssp.faw.cv.assistant.utils.ActivityControl;
import com.cn.dormeza.ssp.weather.common.AppInfo;
import com.cn.dormeza.ssp.weather.common.WeatherBitMap;
import com.cn.dormeza.ssp.weather.common.data.AirQualityData;
import com.cn.dormeza.ssp.weather.common.data.CityCardData;
import com.cn.dormeza.ssp.weather.common.data.RealTimeData;
import com.cn.dormeza.ssp.weather.common.data.WarnData;
import com.cn.dormeza.ssp.weather.network.RequestUrl;
import com.neusoft.ssp.faw.cv.assistant.USBAccessoryActivity;
import com.cn.dormeza.ssp.weather.sql.CityCardDataEdit;
import com.cn.dormeza.ssp.weather.sql.DBHelper;
import com.cn.dormeza.ssp.weather.sql.Hour24WeatherEdit;
import com.cn.dormeza.ssp.weather.sql.NineIndexEdit;
import com.cn.dormeza.ssp.weather.sql.RealTimeEdit;
import com.cn.dormeza.ssp.weather.sql.WarnEdit;
import com.cn.dormeza.ssp.weather.view.CommonChartView;
import com.cn.dormeza.ssp.weather.view.CustomPullScrollView;
import com.neusoft.ssp.api.SSP_WEATHER_API;
import com.neusoft.ssp.api.SSP_WEATHER_API.AirQualityInfo;
import com.neusoft.ssp.api.SSP_WEATHER_API.AqiValue;
import com.neusoft.ssp.api.SSP_WEATHER_API.LiveWeahterData;
import com.neusoft.ssp.api.SSP_WEATHER_API.SixWeahterData;
import com.neusoft.ssp.api.SSP_WEATHER_API.TodayWeahterData;
import com.neusoft.ssp.api.Weather_RequestListener;
import com.neusoft.ssp.security.SecurityUtil;
import com.neusoft.weather.bean.AQI_Info;
import com.neusoft.weather.bean.CityForeCastInfo;
import com.neusoft.weather.bean.IndexInfo;
import com.neusoft.weather.bean.RichAQI_Info;
import com.neusoft.weather.bean.WarnInfo;
import com.neusoft.weather.bean.WeatherInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 天气应用主界面
 */
public class MainStartActivity extends Activity {
	/**
	 * Milliseconds the logo layout stays on screen before either delayed branch in onCreate runs.
	 */
	private static final int LOAD_DISPLAY_TIME = 1500;
	private static final String TAG = "MainStartActivity";

	private ViewFlipper flipper;//定义一个滑动布局管理器
	/**
	 * Each per-page array below is indexed by flipper position, which equals the city's index in
	 * AppInfo.cityInfos. newArrayView recreates every array at the current city count, so the
	 * arrays are replaced, not resized, whenever the flipper is rebuilt.
	 */
	private RelativeLayout[] main_page;
	private CustomPullScrollView[] mScrollView;//自定义下拉刷新滚动布局

	private TextView[] update_time;//天气更新时间
	private TextView[] current_temperature;//当时温度
	private TextView[] weather_status; //当时天气状况
	private TextView[] min_max;//预报温度范围
	private TextView[] windPowerDirection;//风力风向
	private TextView[] humidity_data;//湿度
	private TextView[] feel_data;//体感温度
	private TextView[] lunar_data;//农历
	private TextView[] txt_rise;//日出
	private TextView[] txt_sunset;//日落
	private TextView date_lunar;//日期农历
	private TextView date_week;//日期星期
	private TextView date_year_mouth;//日期时间
	private TextView current_date[], week_day[];//日期 周几
	private TextView current_city;//当前城市
	private ImageView gps_icon;//定位图标
	private LinearLayout layout_img_point;//城市导航点布局
	private TextView current_max[], current_min[];//最高温度  最低温度
	private RelativeLayout[] btn_24h;//24小时按钮
	private ImageView chart_show_or_hide[];//图标显示和隐藏
	private RelativeLayout[] chart_24h;//24 小时天气
	/**
	 * Assigned only when the voice button is clicked. initTitle stops it if it is still running,
	 * so rebuilding the title also resets the speaking indicator.
	 */
	private AnimationDrawable AniDraw;//声音动画
	private GridView[] weekGridView;//未来一周天气面板
	private GridView[] cardGridView;//卡片面板
	private WeekMsgAdapter wAdapter;//一周天气适配器
	private CardAdapter cAdapter;//卡片适配器
	private CommonChartView myCommonView[];//24小时天气 自定义面板
	private ImageView add_city;//添加城市按钮
	private ImageView voice_btn;//语音
	private TextView txt_voice_speak;//语音播报
	private View scroll_bottom_line1;
	private LinearLayout ll;//启动logo布局
	private RelativeLayout title_main;//标题
	private RelativeLayout oLayout;//卡片面板
	private RelativeLayout oLayout_detail;//一周天气详情面板
	private RelativeLayout[] oLayout_warning;//上方警告面板
	private RelativeLayout[] oLayout_polluting;//上方污染面板
	private RelativeLayout[] oLayout_top;//头部面板(包含污染面板和警告面板)
	private Button close_detail;//关闭一周天气详情面板按钮

	//天气详情
	private ImageView weather_center_icon;//背景图标
	private TextView msg_weather_condition;//天气状况
	private TextView msg_temp_range;//温度范围
	private TextView msg_wind_power_direction;//风力风向
	private TextView prompt_detail;//提示内容
	private TextView msg_rise_time, msg_sunset_time;//日出日落 时间
	private RelativeLayout layout_card_detail;//卡片详情布局
	private TextView dialog_cardname;
	/**
	 * Static, and rebound to the newest card layout each time showCardDialog inflates one.
	 */
	private static TextView dialog_cardmsg, card_content;
	private ImageView card_img_right;//右侧图标
	private TextView[] warning_name;//名称
	private TextView[] pollute_num;//污染指数
	private TextView[] pollute_name;//污染级别

	/**
	 * showDayDetailDialog dismisses the previous day dialog before it creates a new one, so at
	 * most one day dialog from this field stays open.
	 */
	private Dialog dialogDayDetail, dialogCardDetail;//定义一个天气dialog
	/**
	 * Incremented on every warn-timer tick, skipped ticks included, and only written to the log.
	 */
	private int warnCount = 0;//警告计数器

	// 卡片背景数组
	private int[] card_diaolog_bg = { R.drawable.card_clothes_box, R.drawable.card_car_box, R.drawable.card_sport_box,
			R.drawable.card_ultraviolet_box, R.drawable.card_cold_box, R.drawable.card_wash_box, R.drawable.card_fish_box,
			R.drawable.card_air_box, R.drawable.card_umbrella_box };
	// 卡片字体颜色数组
	private int[] dialog_txt_color = { R.color.card_clothes_color, R.color.card_car_color, R.color.card_sport_color,
			R.color.card_ultraviolet_color, R.color.card_cold_color, R.color.card_wash_color, R.color.card_fish_color,
			R.color.card_air_color, R.color.card_umbrella_color };
	// 卡片右侧图片数组
	private int[] card_diaolog_right = { R.drawable.card_clothes, R.drawable.card_car, R.drawable.card_sport,
			R.drawable.card_ultraviolet, R.drawable.card_cold, R.drawable.card_wash, R.drawable.card_fish, R.drawable.card_air,
			R.drawable.card_umbrella };
	/**
	 * One navigation dot per city. initFlipperImg creates the dots, and setImage marks the one at
	 * the selected index.
	 */
	private ImageView[] flipper_img = null;//定义一个imageView 关于城市导航点


	String rankAreaId = "101070101";//排行区域码
	/**
	 * A single flag shared by every page. True means the next tap on a page's 24-hour button shows
	 * that page's chart. Page flips and rebuilds set it back to true.
	 */
	private boolean chartShowFlag = true;//24小时图表显示flag

	private GestureDetector detector;//定义一个手势

	ArrayList<IndexInfo> indexInfos;//指数


	/**
	 * The "carNotfiyOpen" extra of the launching intent. When it is non-null, ApiWeahter sends a
	 * replyWeatherCall two seconds after startWork.
	 */
	public static String isShow;

	/**
	 * Set true on touch down or move over a 24-hour chart and false on touch up. Being static, it
	 * can be read without an instance of this activity.
	 */
	public static boolean isTouchChart24h = false;

	private SSP_WEATHER_API api = SSP_WEATHER_API.getInstance();

	private WeatherBitMap weatherBitMap;//生成一个位图
	private LocationManager locationManager = null;
	private Timer warnTimer;

	/**
	 * Created in onCreate after the city database copy. It is used later by the refresh thread and
	 * by gpsHandler for city lookups.
	 */
	private static DBHelper db;
	/**
	 * Set in onCreate. gpsHandler uses it as the Context for its table editors and toasts.
	 */
	public MainStartActivity INSTANCE;

	/**
	 * The city code the car side last asked about, or the one restored from preferences by
	 * UpdateWeatherData. gpsHandler compares the located city with it.
	 */
	public String saveCityCode = null;

	public void onCreate(Bundle savedInstanceState) {
		// The API listener is registered before the database work. AppInfo's caches are loaded
		// before any layout code because every builder reads AppInfo.cityInfos.
		super.onCreate(savedInstanceState);

		// Read before ApiWeahter runs, because ApiWeahter checks isShow to decide whether to
		// schedule the delayed weather-call reply.
		isShow = this.getIntent().getStringExtra("carNotfiyOpen");

		ApiWeahter();//初始化车机 Api接口
		INSTANCE = this;
		ActivityControl.getInstance().addActivity(this);

		Log.v("WeatherLog", "isShow:" + isShow);
		// The city database must be in place before DBHelper opens it and before the AppInfo
		// select calls read it.
		USBAccessoryActivity.copyCityDatabase(this);
		db = new DBHelper(this);
		//查询卡片相关数据
		AppInfo.selectAllCard(this);
		//查询指数数据
		AppInfo.selectIndexData(this);
		//查询实时数据
		AppInfo.selectRealTime(this);
		//查询24小时数据
		AppInfo.selectHour24Data(this);
		//查询预警数据
		AppInfo.selectWarn(this);
		//查询GPS城市数据
		IsHaveGpsCity();
		weatherBitMap = new WeatherBitMap(this);

		//加载启动控件
		if (AppInfo.cityInfos.size() > 0) {
			// With at least one stored city, the AddCityActivity start below is skipped.
			AppInfo.notAddCityActivityFirst = false;
		} else {
			AppInfo.notAddCityActivityFirst = true;
		}

		// With no city stored, the logo shows for 1500 ms. Then AddCityActivity starts with
		// request 21, and this activity finishes when it returns. Result 23 from it ends the process.
		if (AppInfo.notAddCityActivityFirst)//第一次加载LOGO
		{
			loadLogoImage();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					Intent intent = new Intent();
					intent.setClass(MainStartActivity.this, AddCityActivity.class);
					startActivityForResult(intent, 21);
				}
			}, LOAD_DISPLAY_TIME);
		} else if (AppInfo.isHasLogo) {
			// Cleared first, so a later creation of this activity builds the main layout at once
			// without showing the logo again.
			AppInfo.isHasLogo = false;
			loadLogoImage();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// setContentView must come before initTitle and initFlipper, because both look
					// up views of the main layout. Only this branch also calls UpdateWeatherData,
					// which selects the saved city and refreshes it and the GPS city.
					setContentView(R.layout.main);
					initTitle();
					initFlipper();
					UpdateWeatherData();
					requestAirData();
					requestWarnTimer();
				}
			}, LOAD_DISPLAY_TIME);
		} else {
			// Direct build with no logo and no UpdateWeatherData: the flipper opens at the current
			// AppInfo.img_num.
			setContentView(R.layout.main);
			initTitle();
			initFlipper();
			requestAirData();
			requestWarnTimer();
		}
	}

	/** 初始化滑动布局 **/
	public View initScrollView(final int position) {
		// Builds one flipper page for a city position. A pull-to-refresh scroll view wraps an
		// inflated weather_main layout and receives the shared gesture detector, so horizontal
		// flings inside a page still switch cities. initFlipper must have created the detector and
		// newArrayView the arrays beforehand.
		mScrollView[position] = new CustomPullScrollView(this);//得到自定义下拉刷新布局
		mScrollView[position].setGestureDetector(detector);//设置手势
		mScrollView[position].smoothScrollTo(0, 10);
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);//填充布局管理器
		//主天气页面布局
		main_page[position] = (RelativeLayout) mLayoutInflater.inflate(R.layout.weather_main, null);//填充主天气布局
		//添加子视图
		mScrollView[position].addChild(main_page[position], 1);
		// Pull-to-refresh runs its work on a new thread so the main thread stays free.
		// updateUIHandler later ends the refresh indicator through OnReceiveData in its 310 and
		// 311 cases.
		mScrollView[position].setonRefreshListener(new CustomPullScrollView.OnRefreshListener() {
			@Override
			public void onRefresh() {// 主线程刷新事件,进行其他操作
				final int pos = position;
				new Thread(new Runnable() {
					@Override
					public void run() {
						List<CityCardData> mDatas = new ArrayList<CityCardData>();
						// Each city's list holds the city identity at index 0 (code, name, GPS
						// mark) and the day's forecast at index 1, and every reader in this
						// activity uses that layout. Here the code at index 0 selects the hot-city
						// row that is refreshed.
						mDatas.add(db.QueryHotCity(AppInfo.cityInfos.get(pos).get(0).getmCitycode()));
						requestAirData();
						AppInfo.requestAddCityAndGetData(0, mDatas, MainStartActivity.this, 1);//刷新当前城市天气
					}
				}).start();
			}
		});
		// initWeatherTop must run before initTopVaule, because it looks up the views that
		// initTopVaule fills.
		initWeatherTop(position);//初始化天气头部(天气和预警) 
		initTopVaule(position);//初始化头部内容
		initBottomView(position);//初始化一周天气
		doWeekSome(position);//获取一周天气详情
		doCardSome(position);//获取详情卡片内容
		return mScrollView[position];
	}

	/** 初始化头部 **/
	public void initTitle() {
		//获取控件
		add_city = (ImageView) findViewById(R.id.add_city);
		// Needs the main layout to be the content view. The title starts at city 0.
		// UpdateWeatherData or the updateUIHandler rebuild cases then call setTitleNameAndIcon
		// again with AppInfo.img_num.
		voice_btn = (ImageView) findViewById(R.id.btn_voice_speak);
		txt_voice_speak = (TextView) findViewById(R.id.txt_voice_speak);
		current_city = (TextView) findViewById(R.id.current_city);
		gps_icon = (ImageView) findViewById(R.id.gps_icon);
		layout_img_point = (LinearLayout) findViewById(R.id.layout_img_point);
		setTitleNameAndIcon(0);//设置标题名称和icon 
		initFlipperImg();//初始化点
		// Request code 17. onActivityResult acts on it only for result code 18 carrying
		// "areaID_result".
		add_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainStartActivity.this, CityManagerActivity.class);
				startActivityForResult(intent, 17);
			}
		});
		// Stops an animation left running from before the title was rebuilt and restores the
		// static icon.
		if (null != AniDraw) {
			if (AniDraw.isRunning()) {
				AniDraw.stop();
				txt_voice_speak.setVisibility(View.GONE);
				voice_btn.setBackgroundResource(R.drawable.voice_btn);
			}
		}
		voice_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click sets the animated background and reads it back. If it reports
				// running, the animation stops and the static icon returns; otherwise the speak
				// label appears and the animation starts.
				voice_btn.setBackgroundResource(R.drawable.voice_animation);
				AniDraw = (AnimationDrawable) voice_btn.getBackground();
				if (AniDraw.isRunning()) {
					AniDraw.stop();
					txt_voice_speak.setVisibility(View.GONE);
					voice_btn.setBackgroundResource(R.drawable.voice_btn);
				} else {
					txt_voice_speak.setVisibility(View.VISIBLE);
					AniDraw.start();
				}
			}
		});
	}

	/** 初始化显示内容 **/
	public void initBottomView(final int position) {
		// Looks up this page's bottom views inside its own scroll view, not the activity, because
		// every page inflates the same ids. The 24-hour chart starts with the down arrow.
		weekGridView[position] = (GridView) mScrollView[position].findViewById(R.id.week_temp);//得到进一周天气布局
		cardGridView[position] = (GridView) mScrollView[position].findViewById(R.id.card_all);//得到卡片布局

		btn_24h[position] = (RelativeLayout) mScrollView[position].findViewById(R.id.btn_24h);//24小时
		chart_show_or_hide[position] = (ImageView) mScrollView[position].findViewById(R.id.img_more);
		chart_show_or_hide[position].setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_24h_down));
		chart_24h[position] = (RelativeLayout) mScrollView[position].findViewById(R.id.chart_main);
		// Returns false, so the chart still receives the touch. The listener only records whether
		// a finger is on the chart.
		chart_24h[position].setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.v("ccc", "ACTION_UP...");
					isTouchChart24h = false;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					Log.v("ccc", "ACTION_MOVE...");
					isTouchChart24h = true;
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.v("ccc", "ACTION_DOWN...");
					isTouchChart24h = true;
				}
				return false;
			}
		});
		myCommonView[position] = (CommonChartView) mScrollView[position].findViewById(R.id.myCommonView);
		scroll_bottom_line1 = (View) mScrollView[position].findViewById(R.id.scroll_bottom_line1);
		// Rotating the divider by 180 degrees flips its drawable vertically.
		scroll_bottom_line1.setRotation(180);
		/** 24小时天气预报 **/
		btn_24h[position].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles this page's chart and arrow. The flag is shared by all pages, which is
				// why flips and rebuilds reset it to true.
				if (chartShowFlag) {
					chart_show_or_hide[position].setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_24h_up));
					chart_24h[position].setVisibility(View.VISIBLE);
					chartShowFlag = false;
				} else {
					chart_show_or_hide[position].setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_24h_down));
					chart_24h[position].setVisibility(View.GONE);
					chartShowFlag = true;
				}
			}
		});
	}

	/** 接收数据成功并进行数据添加 **/
	protected void OnReceiveData(int position) {
		// Ends the pull-to-refresh indicator of one page. The length check covers an empty city
		// list; position must still be below the array length.
		if (mScrollView.length > 0 && mScrollView[position] != null) {
			mScrollView[position].onRefreshComplete();
		}
	}

	/** 一周天气预报点击事件 **/
	public void doWeekSome(final int position) {
		// Each page gets a new adapter, and the single wAdapter field keeps the last one created,
		// which onFling later notifies. A tapped grid position goes to showDayDetailDialog, which
		// reads the city at AppInfo.img_num rather than this page's position.
		wAdapter = new WeekMsgAdapter(this);
		weekGridView[position].setAdapter(wAdapter);

		for (int index = 0; index < AppInfo.cityInfos.size(); index++) {
			weekGridView[position].setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long arg3) {
					showDayDetailDialog(pos);
				}
			});

		}
	}

	/** 卡片天气预报点击事件 **/
	public void doCardSome(final int position) {
		// Tapping card n opens showCardDialog(n). There n selects the background, text color,
		// right-hand icon, card name and index text, so the adapter's item order must match those
		// arrays.
		cAdapter = new CardAdapter(this);
		cardGridView[position].setAdapter(cAdapter);
		
		cardGridView[position].setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showCardDialog(position);//显示卡片
			}
		});
	}

	/** 卡片弹出框 **/
	public void showCardDialog(final int pos) {
		//得到卡片详细情况
		oLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.card_dialog, null);
		// Inflates a new card layout on each tap and fills it from the four parallel resources at
		// pos. AppInfo.showIndex(pos) supplies the message text.
		layout_card_detail = (RelativeLayout) oLayout.findViewById(R.id.layout_card_detail);
		dialog_cardname = (TextView) oLayout.findViewById(R.id.dialog_cardname);
		dialog_cardmsg = (TextView) oLayout.findViewById(R.id.dialog_cardmsg);
		card_content = (TextView) oLayout.findViewById(R.id.card_content);
		card_img_right = (ImageView) oLayout.findViewById(R.id.card_img_right);

		layout_card_detail.setBackgroundDrawable(getResources().getDrawable(card_diaolog_bg[pos]));//设置卡片背景
		dialog_cardname.setTextColor(getResources().getColor(dialog_txt_color[pos]));
		dialog_cardmsg.setTextColor(getResources().getColor(dialog_txt_color[pos]));
		card_content.setTextColor(getResources().getColor(dialog_txt_color[pos]));
		dialog_cardname.setText(AppInfo.card_name[pos]);
		card_img_right.setBackgroundDrawable(getResources().getDrawable(card_diaolog_right[pos]));

		// The dialog's pixel size comes from dimension resources and is applied to its window
		// after setContentView.
		int width = getResources().getDimensionPixelSize(R.dimen.dialog_card_width);
		int hight = getResources().getDimensionPixelSize(R.dimen.dialog_card_height);

		dialog_cardmsg.setText(AppInfo.showIndex(pos));
		dialogCardDetail = new Dialog(this, R.style.dialog_card);
		dialogCardDetail.setContentView(oLayout);
		dialogCardDetail.getWindow().setLayout(width, hight);
		dialogCardDetail.show();
		// Cancel-on-outside-touch is set after show(), so it applies to this dialog instance.
		dialogCardDetail.setCanceledOnTouchOutside(true);
	}

	/** 显示一周天气详情 **/
	public void showDayDetailDialog(int pos) {
		// pos is the tapped week-grid position and is used directly as the index into the current
		// city's list, so grid item n shows cityInfos.get(img_num).get(n).
		int city_no = AppInfo.img_num;
		CityCardData dataDetail = AppInfo.cityInfos.get(city_no).get(pos);
		
		oLayout_detail = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.detail_main, null);
		close_detail = (Button) oLayout_detail.findViewById(R.id.close_detail);
		title_main = (RelativeLayout) oLayout_detail.findViewById(R.id.title_main);
		weather_center_icon = (ImageView) oLayout_detail.findViewById(R.id.weather_center_icon);
		date_year_mouth = (TextView) oLayout_detail.findViewById(R.id.date_year_mouth);
		date_week = (TextView) oLayout_detail.findViewById(R.id.date_week);
		date_lunar = (TextView) oLayout_detail.findViewById(R.id.date_lunar);
		msg_weather_condition = (TextView) oLayout_detail.findViewById(R.id.msg_weather_condition);
		msg_temp_range = (TextView) oLayout_detail.findViewById(R.id.msg_temp_range);
		msg_wind_power_direction = (TextView) oLayout_detail.findViewById(R.id.msg_wind_power_direction);
		prompt_detail = (TextView) oLayout_detail.findViewById(R.id.prompt_detail);
		msg_rise_time = (TextView) oLayout_detail.findViewById(R.id.msg_rise_time);
		msg_sunset_time = (TextView) oLayout_detail.findViewById(R.id.msg_sunset_time);

		if (AppInfo.RealTimeData != null) {
			int city_n = AppInfo.img_num;
			if (AppInfo.RealTimeData.get(city_n) != null) {
				String getWeatherPhen = AppInfo.RealTimeData.get(city_n).getWeatherPhen();
				String weatherIdNum = "0";
				if (getWeatherPhen != null) {
					if (!getWeatherPhen.split(",")[0].equals("null")) {
						weatherIdNum = getWeatherPhen.split(",")[0];
					} else {
						weatherIdNum = "0";
					}
				} else {
					weatherIdNum = "0";
				}
				String getSunSet = AppInfo.cityInfos.get(city_n).get(1).getSunSet();
			}
		}

		// Dates are expected as 19-character "yyyy-MM-dd HH:mm:ss" text. Characters 0–4, 5–7 and
		// 8–10 become "yyyy年MM月dd日"; any other length shows nothing.
		if (dataDetail.getDate() != null) {
			String strDate = dataDetail.getDate().toString();
			if (strDate.length() == 19) {
				date_year_mouth.setText(strDate.substring(0, 4) + "年" + strDate.substring(5, 7) + "月" + strDate.substring(8, 10)
						+ "日");
			} else {
				date_year_mouth.setText("");
			}
		} else {
			date_year_mouth.setText("");
		}
		String weekday = "";
		if (dataDetail.getWeek() != null) {
			weekday = AppInfo.getWeekStr(dataDetail.getWeek());
		} else {
			weekday = "";
		}
		date_week.setText(weekday);
		if (dataDetail.getTraditionCalendar() != null) {
			date_lunar.setText("农历" + dataDetail.getTraditionCalendar());
		} else {
			date_lunar.setText("");
		}

		if (dataDetail.getSunRise() != null) {
			msg_rise_time.setText(dataDetail.getSunRise());
		} else {
			msg_rise_time.setText("");
		}

		if (dataDetail.getSunSet() != null) {
			msg_sunset_time.setText(dataDetail.getSunSet());
		} else {
			msg_sunset_time.setText("");
		}

		// Weather text is "id,text". A first field of "null" means no data. If day and night
		// strings are equal, one text is shown; otherwise day text 多云 and night text 小雨 become
		// "多云转小雨".
		if (dataDetail.getmDWeatherPhen() != null && dataDetail.getmNWeatherPhen() != null) {
			if (dataDetail.getmDWeatherPhen().split(",").length > 1 && !dataDetail.getmDWeatherPhen().split(",")[0].equals("null")) {
				if (dataDetail.getmDWeatherPhen().equals(dataDetail.getmNWeatherPhen())) {
					msg_weather_condition.setText(dataDetail.getmDWeatherPhen().split(",")[1]);
				} else {
					msg_weather_condition.setText(dataDetail.getmDWeatherPhen().split(",")[1] + "转"
							+ dataDetail.getmNWeatherPhen().split(",")[1]);
				}
			} else {
				msg_weather_condition.setText("");
			}
		} else {
			msg_weather_condition.setText("");
		}

		// Shown as "min~max℃" only when both ends are present.
		if (dataDetail.getMinTemp() != null && dataDetail.getMaxTemp() != null) {
			msg_temp_range.setText(dataDetail.getMinTemp() + "~" + dataDetail.getMaxTemp() + "℃");
		} else {
			msg_temp_range.setText("");
		}

		String strWindDirection = AppInfo.showWindDirectionAndPower(dataDetail.getmDWindDirection(),
				dataDetail.getmNWindDirection(), dataDetail.getmDWindPower(), dataDetail.getmNWindPower());
		msg_wind_power_direction.setText(strWindDirection);
		if (dataDetail.getHoliday() != null) {
			prompt_detail.setText(dataDetail.getHoliday());
		} else {
			prompt_detail.setText("");
		}

		String getmDWeatherPhen = dataDetail.getmDWeatherPhen();

		// Picks the white icon from the day id: the night variant once AppInfo.IsSunset reports
		// the sunset time has passed, the day variant otherwise or when sunset is missing. Id "0"
		// is used when the day text is absent or marked "null".
		if (getmDWeatherPhen != null) {
			if (getmDWeatherPhen.length() > 1 && !getmDWeatherPhen.split(",")[0].equals("null")) {
				if (dataDetail.getSunSet() != null) {
					if (!AppInfo.IsSunset(dataDetail.getSunSet())) {
						weather_center_icon.setImageBitmap(WeatherBitMap.getWhiteWeatherBitmap(getmDWeatherPhen.split(",")[0]));
					} else {
						weather_center_icon.setImageBitmap(WeatherBitMap.getNightWhiteWeatherBitmap(getmDWeatherPhen.split(",")[0]));
					}
				} else {
					weather_center_icon.setImageBitmap(WeatherBitMap.getWhiteWeatherBitmap(getmDWeatherPhen.split(",")[0]));
				}
			} else {
				weather_center_icon.setImageBitmap(WeatherBitMap.getWhiteWeatherBitmap("0"));
			}
		} else {
			weather_center_icon.setImageBitmap(WeatherBitMap.getWhiteWeatherBitmap("0"));
		}

		// The listener dismisses whatever dialogDayDetail holds when it is clicked, and by then
		// the field points to the dialog created below.
		close_detail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialogDayDetail.dismiss();
			}
		});

		if (dialogDayDetail != null) {
			dialogDayDetail.dismiss();
		}
		dialogDayDetail = new Dialog(this, R.style.dialog_card);
		dialogDayDetail.setContentView(oLayout_detail);
		// -1 is MATCH_PARENT for both sides, so the detail dialog fills the window.
		dialogDayDetail.getWindow().setLayout(-1, -1);
		dialogDayDetail.show();
	}

	/** 初始化头部天气 **/
	public void initWeatherTop(int position) {
		// Looks up the header views of this page. initWarningCard builds the pollution and warning
		// cards for the position before they are added into the header.
		update_time[position] = (TextView) mScrollView[position].findViewById(R.id.update_time);
		current_temperature[position] = (TextView) mScrollView[position].findViewById(R.id.current_temperature);
		weather_status[position] = (TextView) mScrollView[position].findViewById(R.id.weather_status);
		min_max[position] = (TextView) mScrollView[position].findViewById(R.id.min_max);
		windPowerDirection[position] = (TextView) mScrollView[position].findViewById(R.id.wind);
		humidity_data[position] = (TextView) mScrollView[position].findViewById(R.id.humidity_data);
		feel_data[position] = (TextView) mScrollView[position].findViewById(R.id.feel_data);
		txt_rise[position] = (TextView) mScrollView[position].findViewById(R.id.txt_rise);
		txt_sunset[position] = (TextView) mScrollView[position].findViewById(R.id.txt_sunset);
		current_date[position] = (TextView) mScrollView[position].findViewById(R.id.current_date);
		week_day[position] = (TextView) mScrollView[position].findViewById(R.id.week_day);
		lunar_data[position] = (TextView) mScrollView[position].findViewById(R.id.lunar_data);
		current_max[position] = (TextView) mScrollView[position].findViewById(R.id.current_max);
		current_min[position] = (TextView) mScrollView[position].findViewById(R.id.current_min);

		initWarningCard(position);
		oLayout_top[position] = (RelativeLayout) mScrollView[position].findViewById(R.id.weather_main_top);
		// The header height is the display height minus the bottom, title and chart-padding
		// dimensions, so the header alone fills the first screen. The width is MATCH_PARENT.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
		params.height = AppInfo.getDisplayHeight(this)
				- getResources().getDimensionPixelOffset(R.dimen.bottom_height)
				- getResources().getDimensionPixelOffset(R.dimen.activity_title_height)
				- getResources().getDimensionPixelOffset(R.dimen.chart_padding_down);

		oLayout_top[position].setLayoutParams(params);
		// The pollution card goes in at index 0 and the warning card at index 1. The warning
		// card's parameters place it above the view with id layout_card_polluting.
		oLayout_top[position].addView(oLayout_polluting[position], 0);
		oLayout_top[position].addView(oLayout_warning[position], 1);
	}

	/** 初始化头部值 **/
	public void initTopVaule(int position) {
		// Fills the header from the day's forecast, which is entry 1 of the city's list, then the
		// real-time values from AppInfo.RealTimeData at the same position.
		if (AppInfo.cityInfos.get(position) != null) {
			if (AppInfo.cityInfos.get(position).get(1).getSunRise() != null) {
				txt_rise[position].setText(AppInfo.cityInfos.get(position).get(1).getSunRise());
			} else {
				txt_rise[position].setText("");
			}
			if (AppInfo.cityInfos.get(position).get(1).getSunSet() != null) {
				txt_sunset[position].setText(AppInfo.cityInfos.get(position).get(1).getSunSet());
			} else {
				txt_sunset[position].setText("");
			}

			if (AppInfo.cityInfos.get(position).get(1).getMinTemp() != null
					&& AppInfo.cityInfos.get(position).get(1).getMaxTemp() != null) {
				min_max[position].setText(AppInfo.cityInfos.get(position).get(1).getMinTemp() + "~"
						+ AppInfo.cityInfos.get(position).get(1).getMaxTemp() + "℃");
			} else {
				min_max[position].setText("");
			}

			String strDDirection = AppInfo.cityInfos.get(position).get(1).getmDWindDirection();
			String strNDirection = AppInfo.cityInfos.get(position).get(1).getmNWindDirection();
			String strDPower = AppInfo.cityInfos.get(position).get(1).getmDWindPower();
			String strNPower = AppInfo.cityInfos.get(position).get(1).getmNWindPower();
			String getSunset = AppInfo.cityInfos.get(position).get(1).getSunSet();
			String strWindDirPower = "";
			// Before sunset the day direction and power are shown, afterwards the night ones, and
			// without a sunset time the day values. For example, direction 北风 and power 3 give
			// "北风3 级".
			if (getSunset != null) {
				if (!AppInfo.IsSunset(getSunset)) {
					strWindDirPower = strDDirection + strDPower + " 级";
				} else {
					strWindDirPower = strNDirection + strNPower + " 级";
				}
			} else {
				strWindDirPower = strDDirection + strDPower + " 级";
			}

			windPowerDirection[position].setText(strWindDirPower);
			if (AppInfo.cityInfos.get(position).get(1).getDate() != null) {
				String strDate = AppInfo.cityInfos.get(position).get(1).getDate().toString();
				// From a 19-character date this shows "MM/dd", taken from characters 5–7 and 8–10.
				if (strDate.length() == 19) {
					current_date[position].setText(strDate.substring(5, 7) + "/" + strDate.substring(8, 10));
				} else {
					current_date[position].setText("");
				}
			} else {
				current_date[position].setText("");
			}
			if (AppInfo.cityInfos.get(position).get(1).getWeek() != null) {
				week_day[position].setText(AppInfo.getWeekStr(AppInfo.cityInfos.get(position).get(1).getWeek()));
			} else {
				week_day[position].setText("");
			}
			if (AppInfo.cityInfos.get(position).get(1).getTraditionCalendar() != null) {
				lunar_data[position].setText(AppInfo.cityInfos.get(position).get(1).getTraditionCalendar());
			} else {
				lunar_data[position].setText("");
			}

			if (AppInfo.cityInfos.get(position).get(1).getMaxTemp() != null) {
				current_max[position].setText(AppInfo.cityInfos.get(position).get(1).getMaxTemp() + "℃");
			} else {
				current_max[position].setText("");
			}

			if (AppInfo.cityInfos.get(position).get(1).getMinTemp() != null) {
				current_min[position].setText(AppInfo.cityInfos.get(position).get(1).getMinTemp() + "℃");
			} else {
				current_min[position].setText("");
			}
		}

		// Real-time entries are indexed by the same position as cityInfos, so both lists must be
		// kept in the same city order.
		if (AppInfo.RealTimeData != null) {
			if (AppInfo.RealTimeData.get(position) != null) {
				if (AppInfo.RealTimeData.get(position).getFeelTemp() != null) {
					feel_data[position].setText(AppInfo.RealTimeData.get(position).getFeelTemp() + "℃");
				} else {
					feel_data[position].setText("");
				}
				if (AppInfo.RealTimeData.get(position).getHumidity() != null) {
					humidity_data[position].setText(AppInfo.RealTimeData.get(position).getHumidity() + "%");
				} else {
					// A missing humidity still shows the percent sign alone.
					humidity_data[position].setText("%");
				}

				if (AppInfo.RealTimeData.get(position).getPredictTime() != null) {
					String getPredictTime = AppInfo.RealTimeData.get(position).getPredictTime();
					// Characters 11–13 and 14–16 of the predict time give "HH:mm 发布", so the
					// string must be at least 16 characters long.
					update_time[position].setText(getPredictTime.substring(11, 13) + ":" + getPredictTime.substring(14, 16) + " 发布");
				} else {
					update_time[position].setText("" + " 发布");
				}

				if (AppInfo.RealTimeData.get(position).getLiveTemp() != null) {
					String getLiveTemp = AppInfo.RealTimeData.get(position).getLiveTemp();
					current_temperature[position].setText("" + getLiveTemp);
					Log.v("WeatherLog", "实时温度 :" + getLiveTemp);
				} else {
					current_temperature[position].setText("");
				}

				// The status text sits to the right of the temperature, bottom-aligned with it and
				// raised by the weather_phen_bottom margin.
				RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(-1, -2);
				statusParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.current_temperature);
				statusParams.addRule(RelativeLayout.RIGHT_OF, R.id.current_temperature);
				statusParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.weather_phen_bottom);
				String weatherStatus = "";
				Log.v("WeatherLog", "getWeatherPhen = " + AppInfo.RealTimeData.get(position).getWeatherPhen());
				// The status text is the second field of "id,text", shown only when the first
				// field is not "null" and a second field exists.
				if (AppInfo.RealTimeData.get(position).getWeatherPhen() != null
						&& !AppInfo.RealTimeData.get(position).getWeatherPhen().split(",")[0].equals("null")) {
					if (AppInfo.RealTimeData.get(position).getWeatherPhen().split(",").length > 1) {
						String weatherPng = null;
						if (!AppInfo.RealTimeData.get(position).getWeatherPhen().split(",")[1].equals("null")) {
							weatherStatus = AppInfo.RealTimeData.get(position).getWeatherPhen().split(",")[1];
						} else {
							weatherStatus = "";
						}
						if (!AppInfo.RealTimeData.get(position).getWeatherPhen().split(",")[0].equals("null")) {
							weatherPng = AppInfo.RealTimeData.get(position).getWeatherPhen().split(",")[0];
						}
					} else {
						weatherStatus = "";
					}
				} else {
					weatherStatus = "";
				}
				weather_status[position].setText(weatherStatus);
				
				if (mScrollView[position] != null && AppInfo.cityInfos.size() > 0) {
					if (AppInfo.cityInfos.get(position) != null) {
						String getSunset = AppInfo.cityInfos.get(position).get(1).getSunSet();
					}
				}

				// Sizing by length: fewer than 4 characters use 33dip on one line with width
				// size33 × length × 2; 4–5 use 20dip on one line with width size20 × length; 6 or
				// more use 20dip on two lines with width size20 × ceil(length/2). For example, 7
				// characters give 4 per line.
				if (weatherStatus.length() < 4) {
					statusParams.width = getResources().getDimensionPixelOffset(R.dimen.weather_phen_size33) * weatherStatus.length() * 2;
					weather_status[position].setMaxLines(1);
					weather_status[position].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
				} else if (weatherStatus.length() >= 4 && weatherStatus.length() < 6) {
					statusParams.width = getResources().getDimensionPixelOffset(R.dimen.weather_phen_size20) * weatherStatus.length();
					weather_status[position].setMaxLines(1);
					weather_status[position].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				} else {
					int charsPerLine = 0;
					if (weatherStatus.length() % 2 == 0) {
						charsPerLine = weatherStatus.length() / 2;
					} else {
						charsPerLine = weatherStatus.length() / 2 + 1;
					}
					statusParams.width = getResources().getDimensionPixelOffset(R.dimen.weather_phen_size20) * charsPerLine;
					weather_status[position].setMaxLines(2);
					weather_status[position].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				}
				weather_status[position].setLayoutParams(statusParams);
			}
		}

	}

	/** 初始化Warning卡片 **/
	public void initWarningCard(int position) {
		// Creates both header cards for the position. This must happen inside initWeatherTop
		// before the cards are added to the header layout.
		initPolluteCard(position);
		initWarnCard(position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 17 is the city manager and request 21 is the first-run add-city screen started
		// from onCreate.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 17:
				if (resultCode == 18) {
					// When the city manager returns code 18 with an area id, air data is requested
					// again and message 326 rebuilds the pages and selects that city.
					String areaId = data.getExtras().getString("areaID_result");
					if (areaId != null) {
						requestAirData();
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("areaCode", areaId);
						message.what = 326;
						message.setData(bundle);
						updateUIHandler.sendMessage(message);
					}
				}
				break;
			case 21:
				// Result 23 from the add-city screen ends the whole process. Any other result
				// finishes this activity.
				if (resultCode == 23) {
					android.os.Process.killProcess(android.os.Process.myPid());
					Log.v("WeatherLog", "城市选择退出");

				} else {
					finish();
				}
				break;
			default:
				break;
		}
	}

	private void loadLogoImage() {
		// The logo layout becomes the content view until a later setContentView replaces it. Its
		// label shows the package version name, with a suffix when AppInfo.isInner is set.
		ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.logo, null);
		TextView tv = (TextView) ll.findViewById(R.id.logo_version);
		if (AppInfo.isInner) {
			tv.setText("版本:" + getVersion(this) + "(内网)");
		} else {
			tv.setText("版本:" + getVersion(this));
		}
		ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.weather_logo));
		setContentView(ll);

	}

	public void initFlipper() {
		// Rebuilds every page from scratch: the arrays are re-sized, the detector is created
		// before the loop because initScrollView hands it to each page, old pages are removed, and
		// one page is added per city. The selected page is then AppInfo.img_num, which must be
		// below the city count.
		newArrayView();
		flipper = (ViewFlipper) findViewById(R.id.main_viewflipper);
		detector = new GestureDetector(this, new GestureListener(this, flipper));
		if (flipper.getChildCount() > 0) {
			flipper.removeAllViews();
		}
		for (int index = 0; index < AppInfo.cityInfos.size(); index++) {
			flipper.addView(initScrollView(index));//填充视图
			flipper.clearAnimation();
		}
		if (flipper != null) {
			flipper.setDisplayedChild(AppInfo.img_num);
		}
	}

	/** 初始化布局 **/
	public void newArrayView() {
		// Every per-page array is created with the same size, the current city count. This must
		// run before any initScrollView call for the new list.
		int size = AppInfo.cityInfos.size();
		mScrollView = new CustomPullScrollView[size];

		update_time = new TextView[size];
		main_page = new RelativeLayout[size];
		current_temperature = new TextView[size];
		weather_status = new TextView[size];
		min_max = new TextView[size];
		windPowerDirection = new TextView[size];
		humidity_data = new TextView[size];
		feel_data = new TextView[size];
		current_date = new TextView[size];
		week_day = new TextView[size];
		lunar_data = new TextView[size];
		txt_rise = new TextView[size];
		txt_sunset = new TextView[size];
		current_max = new TextView[size];
		current_min = new TextView[size];
		//24小时的
		chart_24h = new RelativeLayout[size];
		btn_24h = new RelativeLayout[size];
		chart_show_or_hide = new ImageView[size];
		//更新
		weekGridView = new GridView[size];
		cardGridView = new GridView[size];
		myCommonView = new CommonChartView[size];

		oLayout_warning = new RelativeLayout[size];
		oLayout_polluting = new RelativeLayout[size];
		oLayout_top = new RelativeLayout[size];

		warning_name = new TextView[size];
		pollute_num = new TextView[size];
		pollute_name = new TextView[size];
	}

	/** 城市导航点 **/
	void setImage(int img_num) {
		// 设置小导航图像
		for (int index = 0; index < AppInfo.cityInfos.size(); index++) {
			// Marks the dot at img_num as current and all others as not. flipper_img must hold at
			// least cityInfos.size() entries.
			if (index != img_num) {
				flipper_img[index].setImageResource(R.drawable.point_next_city);
			} else {
				flipper_img[index].setImageResource(R.drawable.point_this_city);
			}
		}
	}

	void setTitleNameAndIcon(int img_num) {
		for (int i = 0; i < AppInfo.cityInfos.size(); i++) {
			// A name containing a dot shows the text after the first dot, so "A.B" shows "B".
			// Without a dot, the name of entry 1 is shown. The GPS icon is visible when entry 0 is
			// marked as the GPS city (value 1).
			if (AppInfo.cityInfos.get(img_num).get(0).getmCityname().contains(".")) {
				current_city.setText(AppInfo.cityInfos.get(img_num).get(0).getmCityname().split("[.]")[1]);
			} else {
				current_city.setText(AppInfo.cityInfos.get(img_num).get(1).getmCityname());
			}
			if (AppInfo.cityInfos.get(img_num).get(0).getIsGPSCity() == 1) {
				gps_icon.setVisibility(View.VISIBLE);
			} else {
				gps_icon.setVisibility(View.GONE);
			}
		}
	}

	/** 城市导航点 **/
	public void initFlipperImg() {
		// Both dot sides use title_point_width. Dot 0 starts as current, and callers then call
		// setImage with the real index. With a single city, its dot is hidden.
		LinearLayout.LayoutParams flipper_params = new LinearLayout.LayoutParams(-2, -2);
		// 设置小导航图像大小
		flipper_params.width = getResources().getDimensionPixelOffset(R.dimen.title_point_width);
		flipper_params.height = getResources().getDimensionPixelOffset(R.dimen.title_point_width);
		flipper_img = new ImageView[AppInfo.cityInfos.size()];
		layout_img_point.removeAllViews();
		if (flipper_img.length != 0) {
			for (int index = 0; index < AppInfo.cityInfos.size(); index++) {
				flipper_img[index] = new ImageView(this);
				flipper_img[index].setLayoutParams(flipper_params);
				flipper_img[index].setImageResource(R.drawable.point_next_city);
				layout_img_point.addView(flipper_img[index], index);
			}
			flipper_img[0].setImageResource(R.drawable.point_this_city);
		}
		if (AppInfo.cityInfos.size() == 1) {
			flipper_img[0].setVisibility(View.GONE);
		}
	}

	/** 显示空气质量数据 **/
	public void showAirQualityData(AirQualityData airData) {
		// Runs only when the pollution-card array matches the city count, that is, when the pages
		// were built for the current list. The card for the matching city code is enabled and
		// shows the grade and AQI.
		if (oLayout_polluting.length == AppInfo.cityInfos.size()) {
			for (int index = 0; index < AppInfo.cityInfos.size(); index++) {
				if (AppInfo.cityInfos.get(index).get(0).getmCitycode().equals("" + airData.getmCitycode())) {
					Log.v("WeatherLog", "areaID" + airData.getmCitycode());
					if (airData != null) {
						// 显示空气质量数据
						if (oLayout_polluting[index] != null && pollute_name[index] != null && pollute_num[index] != null) {
							oLayout_polluting[index].setEnabled(true);
							oLayout_polluting[index].setVisibility(View.VISIBLE);
							pollute_name[index].setText(airData.getPOLLUTE_GRADE());
							pollute_num[index].setText("" + airData.getAQI());
						}
					}
				}
			}
		}
	}

	public void requestAirData() {
		// The cached air-quality list is cleared, then one request per stored city goes out on a
		// background thread with this activity as the receiver. An exception in the loop is
		// printed and stops the remaining requests.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (AppInfo.AirQualityInfos.size() > 0) {
						AppInfo.AirQualityInfos.clear();
					}
					for (int index = 0; index < AppInfo.cityInfos.size(); index++) {
						if (AppInfo.cityInfos != null && AppInfo.cityInfos.get(index) != null) {
							RequestUrl.requestAirQuality(AppInfo.cityInfos.get(index).get(0).getmCitycode(), MainStartActivity.this);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void ApiWeahter() {
		// Each notify callback turns its city text into an int arg1 (-1 if parsing fails) and
		// posts a message with the request id in obj to ApiHandler, so the work runs on the main
		// thread. startWork begins after the listener is in place.
		api.setContext(this);
		api.setListener(new Weather_RequestListener() {
			@Override
			public void notifyWakeUpId(String wakeUpId) {
				// The wake-up id becomes SecurityUtil.KEY, and the reply reports 0.
				SecurityUtil.KEY = wakeUpId;
				int wakeUpsuccess = 0;
				api.replyWakeUpId(wakeUpsuccess);
			}

			@Override
			public void notifyTodayWeather(Object requestId, String cityName) {
				// City choice: the code passed in, else the "CITY_CODE" preference, else a fixed
				// default code. The else branch reads into a local of the same name and then
				// writes the field explicitly.
				if (cityName != null && !cityName.equals("")) {
					saveCityCode = cityName;
				} else {
					String saveCityCode = MainStartActivity.this.getSharedPreferences("SP", Context.MODE_PRIVATE).getString(
							"CITY_CODE", "");

					if (!"".equals(saveCityCode) && saveCityCode != null) {
						MainStartActivity.this.saveCityCode = saveCityCode;
					} else {
						MainStartActivity.this.saveCityCode = "101010100";
					}
				}

				Log.v("WeatherLog", "请求" + saveCityCode + "今天天气数据开始：" + AppInfo.getTime("HH:mm:ss"));
				Message msg = new Message();
				msg.what = 528;
				int arg1 = -1;
				try {
					arg1 = Integer.parseInt(saveCityCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 设置网络请求未完成
				AppInfo.carUrlFlagMap.put(arg1 + "fiveflag", 0);//5日天气
				AppInfo.carUrlFlagMap.put(arg1 + "liveflag", 0);//实时数据
				AppInfo.carUrlFlagMap.put(arg1 + "airflag", 0);//空气质量
				AppInfo.carUrlFlagMap.put(arg1 + "warnflag", 0);//预警
				AppInfo.carUrlFlagMap.put(arg1 + "yesterflag", 0);//昨日数据
				msg.arg1 = arg1;
				msg.obj = requestId;
				ApiHandler.sendMessage(msg);
			}

			@Override
			public void notifyWeatherForecast(Object requestId, String cityName) {
				Log.e("MainStartActivity", "请求多日天气");
				Message msg = new Message();
				msg.what = 529;
				int arg1 = -1;
				try {
					arg1 = Integer.parseInt(cityName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				msg.arg1 = arg1;
				msg.obj = requestId;
				ApiHandler.sendMessage(msg);
			}

			@Override
			public void notify24HourData(Object requestId, String cityName) {
				Log.e("MainStartActivity", "请求24小时天气");
				Message msg = new Message();
				msg.what = 530;
				int arg1 = -1;
				try {
					arg1 = Integer.parseInt(cityName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				msg.arg1 = arg1;
				msg.obj = requestId;
				ApiHandler.sendMessage(msg);
			}

			@Override
			public void notifyIndexData(Object requestId, String cityName) {
				Log.e("MainStartActivity", "请求指数数据");
				Message msg = new Message();
				msg.what = 531;
				int arg1 = -1;
				try {
					arg1 = Integer.parseInt(cityName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				msg.arg1 = arg1;
				msg.obj = requestId;
				ApiHandler.sendMessage(msg);
			}

			@Override
			public void notifyAirQuality(Object requestId, String cityName) {
				Log.e("MainStartActivity", "请求空气质量");
				Message msg = new Message();
				msg.what = 532;
				int arg1 = -1;
				try {
					arg1 = Integer.parseInt(cityName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				msg.arg1 = arg1;
				msg.obj = requestId;
				ApiHandler.sendMessage(msg);
			}

			@Override
			public void notifyWeatherDetail(Object requestId, String cityName, int whichDay) {
				Log.e("MainStartActivity", "请求某日天气详情");
				Message msg = new Message();
				msg.what = 533;
				int arg1 = -1;
				try {
					arg1 = Integer.parseInt(cityName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				msg.arg1 = arg1;
				// The requested day is kept in AppInfo, where ApiHandler case 533 reads it as
				// whichDay + 1.
				AppInfo.whichDay = whichDay;
				msg.obj = requestId;
				ApiHandler.sendMessage(msg);
			}

			@Override
			public void notifyAqiRank(Object requestId, int EffectNum) {
				Log.e("MainStartActivity", "请求空气质量排名");
				Message msg = new Message();
				msg.what = 534;
				msg.obj = requestId;
				// The rank request carries no city; arg2 holds the count the car asked for.
				msg.arg2 = EffectNum;
				ApiHandler.sendMessage(msg);
			}

			@Override
			public void notifyWarningData(Object requestId, String cityName) {
				Log.e("MainStartActivity", "请求预警数据");
				Message msg = new Message();
				msg.what = 535;
				int arg1 = -1;
				try {
					arg1 = Integer.parseInt(cityName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				msg.arg1 = arg1;
				msg.obj = requestId;
				ApiHandler.sendMessage(msg);
			}

			@Override
			public void notifyGPSTodayWeather(Object requestId) {
				Log.e("MainStartActivity", "请求GPS城市的当日天气");
				Message msg = new Message();
				msg.what = 536;
				msg.obj = requestId;
				ApiHandler.sendMessage(msg);
			}

			@Override
			public void notifyExitApp() {
				// 天气退出
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MainStartActivity.this, "天气退出", 500).show();
					}
				});
				//  关闭天气服务
				closeService();
				ActivityControl.getInstance().exit();
			}

			@Override
			public void notifyConnectStatus(int status) {
				Log.v("WeatherLog", "notifyConnectStatus" + status);
				// Status 0 opens the ShadowActivity overlay. Any other status finishes the overlay
				// if one is open.
				if (status == 0) {
					startActivity(new Intent().setClass(MainStartActivity.this, ShadowActivity.class));
				} else {
					if (ShadowActivity.INSTANCE != null) {
						ShadowActivity.INSTANCE.finish();
					}
				}
			}
		});
		//开始工作
		api.startWork();
		// Only when opened with the "carNotfiyOpen" extra does a one-shot timer answer
		// replyWeatherCall with flowID 0 after 2000 ms.
		if (isShow != null) {
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
					hashtable.put("flowID", 0);
					api.replyWeatherCall(hashtable);
				}
			}, 2000);
		}
	}

	public Handler updateUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 carries the city code as an int, where a case uses it.
			int areaId = msg.arg1;
			switch (msg.what) {
				case 326:
					// Case 326 follows a city-manager change: the caches are reloaded, the page
					// whose code equals areaCode becomes img_num, the flipper is rebuilt and that
					// city's warning is requested. Then every warning card is shown or hidden from
					// warnMap.
					AppInfo.selectAllCard(MainStartActivity.this);
					//查询指数数据
					AppInfo.selectIndexData(MainStartActivity.this);
					//查询实时数据
					AppInfo.selectRealTime(MainStartActivity.this);
					//查询24小时数据
					AppInfo.selectHour24Data(MainStartActivity.this);
					//查询预警数据
					AppInfo.selectWarn(MainStartActivity.this);

					flipper_img = new ImageView[AppInfo.cityInfos.size()];
					initFlipperImg();
					Bundle bundle = msg.getData();

					String areaCode = bundle.getString("areaCode");
					// The match compares the code at entry 0 of each city, so a result at index 2
					// sets img_num to 2 and selects dot, title and page 2.
					for (int index = 0; index < AppInfo.cityInfos.size(); index++) {
						if (AppInfo.cityInfos.get(index).get(0).getmCitycode().equals(areaCode)) {
							int city_no = index;
							AppInfo.img_num = city_no;
							initFlipper();
							setImage(city_no);
							setTitleNameAndIcon(city_no);
							chartShowFlag = true;
							OnReceiveData(city_no);
							// the city just shown asks its warning now, not at the warning timer's next round
							RequestUrl.requestWarnInfo(areaCode, MainStartActivity.this);
						}
					}
					if (AppInfo.cityInfos != null) {
						if (AppInfo.cityInfos.size() > 0) {
							if (AppInfo.warnMap != null) {
								for (int index = 0; index < AppInfo.cityInfos.size(); index++) {
									WarnData mWarnData = AppInfo.warnMap.get(AppInfo.cityInfos.get(index).get(0).getmCitycode()
											+ "warn");
									if (oLayout_warning != null && warning_name != null) {
										if (mWarnData != null) {
											oLayout_warning[index].setVisibility(View.VISIBLE);
											warning_name[index].setText(mWarnData.getWarnGrade());
										} else {
											oLayout_warning[index].setVisibility(View.GONE);
										}
									}
								}
							}
						}

					}
					break;
				case 289:// 空气质量请求完成
					// Case 289 copies the received air record, tagged with the city code from
					// arg1, into an AirQualityData, shows it on the matching page, replaces the
					// cached entry and saves it.
					RichAQI_Info info = (RichAQI_Info) msg.obj;
					AirQualityData airData = new AirQualityData();//空气质量数据
					airData.setmCitycode("" + areaId);
					airData.setmCityname(info.getPositionName());
					airData.setPredictTime(info.getTime());
					airData.setPM_25("" + info.getPM2_5());
					airData.setAQI("" + info.getAQI());
					airData.setPM_10("" + info.getPM10());
					airData.setSO2("" + info.getSO2());
					airData.setNO2("" + info.getNO2());
					airData.setCO("" + info.getCO());
					airData.setO3("" + info.getO3());
					airData.setPOLLUTE_GRADE(info.getPolluteGrade());
					airData.setGRADE_COLOR(info.getGradeColor());
					airData.setEFFECT(info.getEffect());
					airData.setADVISE(info.getAdvise());
					airData.setAQI_RANK("" + info.getCurrentRank());
					showAirQualityData(airData);
					// Entries whose code matches this city are removed before the new record is
					// appended.
					if (AppInfo.AirQualityInfos.size() > 0) {//移除当前城市的旧数据
						for (int i = 0; i < AppInfo.AirQualityInfos.size(); i++) {
							if (AppInfo.AirQualityInfos.get(i).getmCitycode().equals("" + areaId)) {
								AppInfo.AirQualityInfos.remove(i);
							}
						}
					}
					AppInfo.AirQualityInfos.add(airData);
					AppInfo.insertAirQualityData(MainStartActivity.this, airData);//保存空气质量
					break;
				case 290:// 空气质量请求失败
					AppInfo.progressDismiss();
					Toast.makeText(MainStartActivity.this, "请求空气质量失败", Toast.LENGTH_SHORT).show();
					if (oLayout_polluting != null) {
						for (int i = 0; i < AppInfo.cityInfos.size(); i++) {
							// On failure, every page's pollution card is hidden, not only the one
							// that failed.
							oLayout_polluting[i].setVisibility(View.GONE);
						}
					}
					break;
				case 306:
					AppInfo.progressDismiss();
					@SuppressWarnings({ "unchecked", "rawtypes" })
					List goodToCharts = (List) msg.obj;
					// Case 306 replaces the seven-day AQI list with the received list.
					if (AppInfo.aqi7_list.size() > 0) {
						AppInfo.aqi7_list.clear();
					}
					AppInfo.aqi7_list.addAll(goodToCharts);
					break;
				case 307:
					AppInfo.progressDismiss();
					Toast.makeText(MainStartActivity.this, "请求过去一周AQI失败", Toast.LENGTH_SHORT).show();
					break;
				case 310:
					// Case 310 follows a successful refresh: the pages are rebuilt at the current
					// img_num, air data is requested again and the refresh indicator ends. Case
					// 311 only ends the indicator and reports failure.
					flipper_img = new ImageView[AppInfo.cityInfos.size()];
					initFlipperImg();
					initFlipper();
					setImage(AppInfo.img_num);
					setTitleNameAndIcon(AppInfo.img_num);
					chartShowFlag = true;
					requestAirData();
					OnReceiveData(AppInfo.img_num);
					break;
				case 311:
					OnReceiveData(AppInfo.img_num);
					Toast.makeText(MainStartActivity.this, "刷新失败", Toast.LENGTH_SHORT).show();
					break;
				case 297:
					// Case 297 carries a WarnInfo. It is stored through insertWarnData, and the
					// warning cache is reloaded before updateMainPageWarn so the cards read the
					// new entry.
					AppInfo.selectAllCard(MainStartActivity.this);
					//查询指数数据
					AppInfo.selectIndexData(MainStartActivity.this);
					//查询实时数据
					AppInfo.selectRealTime(MainStartActivity.this);
					//查询24小时数据
					AppInfo.selectHour24Data(MainStartActivity.this);
					insertWarnData(msg);//插入天气警告数据
					AppInfo.selectWarn(MainStartActivity.this);//查询天气警告
					updateMainPageWarn();
					break;
				case 304:
					AppInfo.selectAllCard(MainStartActivity.this);
					//查询指数数据
					AppInfo.selectIndexData(MainStartActivity.this);
					//查询实时数据
					AppInfo.selectRealTime(MainStartActivity.this);
					//查询24小时数据
					AppInfo.selectHour24Data(MainStartActivity.this);

					// Case 304 deletes the stored warning of the city in arg1, closes the table,
					// then reloads and redraws so the card disappears.
					WarnEdit warnEdit = new WarnEdit(MainStartActivity.this);//得到预警对象
					WarnData mWarnData = warnEdit.isExistData("" + areaId);

					if (mWarnData != null) {
						warnEdit.delOneWarnData("" + areaId);
					}
					//查询预警数据
					warnEdit.closeWarnTable();
					AppInfo.selectWarn(MainStartActivity.this);
					updateMainPageWarn();
					break;
			}
		}
	};

	public Handler ApiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply sent later from the request handlers uses AppInfo.UserData, so it
			// carries the id of the most recent message handled here.
			int areaId = msg.arg1;
			Object requestId = msg.obj;
			if (AppInfo.UserData != null) {
				AppInfo.UserData = null;
			}
			AppInfo.UserData = requestId;
			switch (msg.what) {
				case 528:
					// Case 528 loads the stored day card and real-time row first. Five requests
					// then run on a worker thread, and RequestCarTodayHandler collects their
					// answers.
					CityCardDataEdit carEdit = new CityCardDataEdit(MainStartActivity.this);//new 一个汽车数据库编辑器
					AppInfo.todayDatas = carEdit.carSelectCardById("" + areaId);//通过区域号查询卡片
					carEdit.closeFiveDataTable();
					RealTimeEdit realEdit = new RealTimeEdit(MainStartActivity.this);//new一个实时天气编辑器
					AppInfo.realDatas = realEdit.selectRealTimeData("" + areaId);//通过区域号查询实时数据
					realEdit.closeRealTimeTable();
					new Thread(new Runnable() {
						@Override
						public void run() {
							// each answer goes to RequestCarTodayHandler, which replies once all have come
							RequestUrl.requestFiveWeather("" + areaId, RequestCarTodayHandler);
							RequestUrl.requestRealWeather("" + areaId, 0, RequestCarTodayHandler);
							RequestUrl.requestYesterDayWeather("" + areaId, 0, RequestCarTodayHandler);
							RequestUrl.requestAirQuality("" + areaId, RequestCarTodayHandler);
							RequestUrl.requestWarnTitle("" + areaId, RequestCarTodayHandler);
						}
					}).start();
					break;
				case 529:
					CityCardDataEdit fiveEdit = new CityCardDataEdit(MainStartActivity.this);
					// Case 529 replies with the stored forecast rows converted by DBSixDataMakeUp
					// when any exist.
					AppInfo.sixDatas = fiveEdit.selectCardById("" + areaId);
					fiveEdit.closeFiveDataTable();
					if (AppInfo.sixDatas.size() > 0) {
						api.replySixDayWeather(requestId, 0, DBSixDataMakeUp(AppInfo.sixDatas));
						AppInfo.sixDatas = null;
					} else {
						new Thread(new Runnable() {
							@Override
							public void run() {
							}
						}).start();
					}

					break;
				case 530:
					// Case 530 needs both today's card and the stored 24-hour rows. Each row gives
					// its hour (characters 11–13 of the predict time), its weather id, and a
					// temperature truncated to an int, so "23.7" becomes 23. A missing sunrise is
					// sent as an empty string.
					CityCardDataEdit todayEdit = new CityCardDataEdit(MainStartActivity.this);
					AppInfo.todayDatas = todayEdit.carSelectCardById("" + areaId);
					todayEdit.closeFiveDataTable();
					Hour24WeatherEdit hour24Edit = new Hour24WeatherEdit(MainStartActivity.this);
					AppInfo.hour24Datas = hour24Edit.select24HourData("" + areaId);
					hour24Edit.close24HourTable();
					if (AppInfo.todayDatas != null && AppInfo.hour24Datas != null) {
						int size = AppInfo.hour24Datas.size();
						String time[] = new String[size];
						int number24[] = new int[size];
						int temp24[] = new int[size];
						for (int i = 0; i < size; i++) {
							time[i] = AppInfo.hour24Datas.get(i).getPredictTime().substring(11, 13);
							number24[i] = Integer.parseInt(AppInfo.hour24Datas.get(i).getWeatherPhen().split(",")[0]);
							temp24[i] = (int) Double.parseDouble(AppInfo.hour24Datas.get(i).getLiveTemp());
						}
						String risetime = AppInfo.todayDatas.getSunRise();
						if (risetime == null) {
							risetime = "";
						}
						api.reply24HData(requestId, 0, risetime, AppInfo.todayDatas.getSunSet(), AppInfo.hour24Datas.size(), time,
								number24, temp24);
						AppInfo.todayDatas = null;
						AppInfo.hour24Datas = null;
					} else {
						new Thread(new Runnable() {
							@Override
							public void run() {
							}
						}).start();
					}
					break;
				case 531:
					NineIndexEdit nineIndex = new NineIndexEdit(MainStartActivity.this);
					AppInfo.indexDatas = nineIndex.selectIndexData("" + areaId);
					nineIndex.closeNineIndexTable();
					// Stored indices are sent only when the first row's predict date (first 10
					// characters) equals today's date. All tip fields are empty strings.
					if (AppInfo.indexDatas.size() > 0 && AppInfo.indexDatas.get(0).getPredictTime() != null
							&& !"".equals(AppInfo.indexDatas.get(0).getPredictTime())
							&& AppInfo.indexDatas.get(0).getPredictTime().substring(0, 10)
									.equals(AppInfo.getTime("yyyy-MM-dd"))) {
						SSP_WEATHER_API.IndexInfo indexInfo = api.newIndexInfo();
						indexInfo.dressIndex = AppInfo.indexDatas.get(0).getDressIndex();
						indexInfo.dressTip = "";
						indexInfo.carwashIndex = AppInfo.indexDatas.get(0).getCarWashIndex();
						indexInfo.carwashTip = "";
						indexInfo.sportsIndex = AppInfo.indexDatas.get(0).getSportsIndex();
						indexInfo.sportsTip = "";
						indexInfo.uv_intensityIndex = AppInfo.indexDatas.get(0).getUvIntendsityIndex();
						indexInfo.uv_intensityTip = "";
						indexInfo.coldIndex = AppInfo.indexDatas.get(0).getColdIndex();
						indexInfo.coldTip = "";
						indexInfo.makeupIndex = AppInfo.indexDatas.get(0).getMakeupIndex();
						indexInfo.makeupTip = "";
						indexInfo.fishIndex = AppInfo.indexDatas.get(0).getFishIndex();
						indexInfo.fishTip = "";
						indexInfo.dryingIndex = AppInfo.indexDatas.get(0).getDryingIndex();
						indexInfo.dryingTip = "";
						indexInfo.umbrellaIndex = AppInfo.indexDatas.get(0).getUmbrellaIndex();
						indexInfo.umbrellaTip = "";
						api.replyWeatherIndexInfo(requestId, 0, indexInfo);
						AppInfo.indexDatas = null;
					} else {
						new Thread(new Runnable() {
							@Override
							public void run() {
							}
						}).start();
					}
					break;
				case 532:
					// Case 532 asks for the current air reading and the daily AQI series.
					// RequestAirQualityHandler replies once both have answered.
					new Thread(new Runnable() {
						@Override
						public void run() {
							RequestUrl.requestAirQuality("" + areaId, RequestAirQualityHandler);
							RequestUrl.requestDayAQI("" + areaId, RequestAirQualityHandler);
						}
					}).start();
					break;
				case 533://某日天气详情
					CityCardDataEdit cardDataEdit = new CityCardDataEdit(MainStartActivity.this);
					// The car's day number is shifted by one to the stored day index, so a request
					// for day 0 reads stored day 1.
					AppInfo.todayDatas = cardDataEdit.CarSelectOneDayDetail("" + areaId, AppInfo.whichDay + 1);
					cardDataEdit.CarSelectOneDayDetail("" + areaId, 2);
					cardDataEdit.closeFiveDataTable();
					if (AppInfo.todayDatas != null) {
						SSP_WEATHER_API.WeatherDetailData weatherDetailData = api.newWeatherDetailData();
						String strDate = AppInfo.todayDatas.getDate().toString();
						// The publish time is rebuilt as "yyyy-MM-dd" from characters 0–4, 5–7 and
						// 8–10 of the stored date.
						weatherDetailData.publisTime = strDate.substring(0, 4) + "-" + strDate.substring(5, 7) + "-"
								+ strDate.substring(8, 10);
						weatherDetailData.week = AppInfo.getWeekStr(AppInfo.todayDatas.getWeek());//得到出星期
						weatherDetailData.lunar = AppInfo.todayDatas.getTraditionCalendar();
						weatherDetailData.holiday = AppInfo.todayDatas.getHoliday();
						weatherDetailData.discribe = "说明";
						if (AppInfo.todayDatas.getmDWeatherPhen().equals(AppInfo.todayDatas.getmNWeatherPhen())) {
							weatherDetailData.weatherPhen = AppInfo.todayDatas.getmDWeatherPhen().split(",")[1];//天气状况
						} else {
							weatherDetailData.weatherPhen = AppInfo.todayDatas.getmDWeatherPhen().split(",")[1] + "转"
									+ AppInfo.todayDatas.getmNWeatherPhen().split(",")[1];
						}
						weatherDetailData.maxTemp = AppInfo.todayDatas.getMaxTemp();
						weatherDetailData.minTemp = AppInfo.todayDatas.getMinTemp();
						// Equal day and night directions give "direction+power级"; otherwise
						// "day转night" followed by the day power. The night power is not used here.
						if (AppInfo.todayDatas.getmDWindDirection().equals(AppInfo.todayDatas.getmNWindDirection())) {
							weatherDetailData.wind = AppInfo.todayDatas.getmDWindDirection() + AppInfo.todayDatas.getmDWindPower()
									+ "级";
						} else {
							weatherDetailData.wind = AppInfo.todayDatas.getmDWindDirection() + "转"
									+ AppInfo.todayDatas.getmNWindDirection() + AppInfo.todayDatas.getmDWindPower() + "级";
						}
						if (AppInfo.todayDatas.getSunRise() == null) {
							weatherDetailData.sunRise = "";
						} else {
							weatherDetailData.sunRise = AppInfo.todayDatas.getSunRise();
						}
						if (AppInfo.todayDatas.getSunSet() == null) {
							weatherDetailData.sunSet = "";
						} else {
							weatherDetailData.sunSet = AppInfo.todayDatas.getSunSet();
						}
						api.replyWeatherDetailInfo(requestId, 0, weatherDetailData);
					} else {

						new Thread(new Runnable() {
							@Override
							public void run() {
							}
						}).start();
					}
					break;
				case 534://空气质量排行版
					int EffectNum = msg.arg2;
					// With no stored city, the rank reply is sent at once with the single empty
					// entry built by replyAirListToCar(null). Otherwise the top-10 list is
					// requested for the city at img_num.
					if (AppInfo.cityInfos.isEmpty()) {
						replyAirListToCar(null);
						break;
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							RequestUrl.requestAQIFirst10(AppInfo.cityInfos.get(AppInfo.img_num).get(0).getmCitycode(),
									RequestAqiListHandler);
						}
					}).start();
					break;
				case 535://预警
					new Thread(new Runnable() {
						@Override
						public void run() {
							// the answer goes to RequestCarWarnHandler, which stores it and replies
							RequestUrl.requestWarnInfo("" + areaId, RequestCarWarnHandler);
						}
					}).start();
					break;
				case 536:
					// Case 536 takes the stored GPS city and resets its five flags. It starts a
					// location fix when no GPS city is stored or its code is null.
					CityCardDataEdit gpsCarEdit = new CityCardDataEdit(MainStartActivity.this);
					AppInfo.todayDatas = gpsCarEdit.selectGpsCityData();
					gpsCarEdit.closeFiveDataTable();
					if (AppInfo.todayDatas != null) {
						
						String gpsCity = AppInfo.todayDatas.getmCitycode();
						
						AppInfo.carUrlFlagMap.put(gpsCity + "fiveflag", 0);
						AppInfo.carUrlFlagMap.put(gpsCity + "liveflag", 0);
						AppInfo.carUrlFlagMap.put(gpsCity + "airflag", 0);
						AppInfo.carUrlFlagMap.put(gpsCity + "warnflag", 0);
						AppInfo.carUrlFlagMap.put(gpsCity + "yesterflag", 0);
						
						RealTimeEdit gpsRealEdit = new RealTimeEdit(MainStartActivity.this);
						AppInfo.realDatas = gpsRealEdit.selectRealTimeData(gpsCity);
						gpsRealEdit.closeRealTimeTable();
						if (gpsCity == null) {
							getGps();
						}
					} else {
						getGps();
					}
					break;
				case 537:
					android.os.Process.killProcess(android.os.Process.myPid());
					break;
			}
		}
	};

	public Handler CarRequestTodayHandler = new Handler() {
		public void handleMessage(Message msg) {
			int arg1 = msg.arg1;
			switch (msg.what) {
				case 289:
					// Both of these handlers record the air and warning outcome in AppInfo and
					// then call isAirAndWarnRequestFinished with the city code from arg1. This one
					// takes the AQI from a RichAQI_Info.
					AppInfo.airFlag = 1;
					RichAQI_Info info = (RichAQI_Info) msg.obj;
					AppInfo.aqiValue = info.getAQI();
					AppInfo.aqiGrade = info.getPolluteGrade();
					break;
				case 290:
					AppInfo.airFlag = -1;
					AppInfo.aqiValue = -1;
					AppInfo.aqiGrade = "";
					break;
				case 297:
					AppInfo.warnFlag = 1;
					String warnStr = (String) msg.obj;
					AppInfo.warnStr = warnStr;
					break;
				case 304:
					AppInfo.warnFlag = -1;
					AppInfo.warnStr = "请求预警失败";
					break;
				case 305:
					AppInfo.warnFlag = 2;
					AppInfo.warnStr = "";
					break;
			}
			isAirAndWarnRequestFinished("" + arg1);
		}
	};

	public Handler DBTodayHandler = new Handler() {
		public void handleMessage(Message msg) {
			int arg1 = msg.arg1;
			switch (msg.what) {
				case 289:
					AppInfo.airFlag = 1;
					AirQualityData airData = (AirQualityData) msg.obj;
					// This handler takes the AQI from a stored AirQualityData string, parsed as an
					// int.
					AppInfo.aqiValue = Integer.parseInt(airData.getAQI());
					AppInfo.aqiGrade = airData.getPOLLUTE_GRADE();
					break;
				case 290:
					AppInfo.airFlag = -1;
					AppInfo.aqiValue = -1;
					AppInfo.aqiGrade = "";
					break;
				case 297:
					AppInfo.warnFlag = 1;
					String warnStr = (String) msg.obj;
					AppInfo.warnStr = warnStr;
					break;
				case 304:
					AppInfo.warnFlag = -1;
					AppInfo.warnStr = "请求预警失败";
					break;
				case 305:
					AppInfo.warnFlag = 2;
					AppInfo.warnStr = "";
					break;
			}
			isAirAndWarnRequestFinished("" + arg1);
		}
	};

	@SuppressWarnings("unchecked")
	public Handler RequestCarTodayHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Each answer stores a flag of 1 (received) or -1 (failed) and its payload under the
			// city code plus a suffix, then calls isTodayRequestFinished, which replies only once
			// air, live, warn and five are all non-zero.
			int arg1 = msg.arg1;
			switch (msg.what) {
				case 273:
					// arg2 of the forecast answer is kept in AppInfo.yesterOrtoday, which decides
					// which list entries form today's weather.
					AppInfo.yesterOrtoday = msg.arg2;
					if (AppInfo.five_list != null) {
						AppInfo.five_list = null;
					}
					AppInfo.five_list = (ArrayList<CityForeCastInfo>) msg.obj;
					AppInfo.carUrlFlagMap.put(arg1 + "fiveflag", 1);
					AppInfo.carUrlFlagMap.put(arg1 + "fivelist", AppInfo.five_list);
					if (AppInfo.yesterOrtoday == 0) {
						new Thread(new Runnable() {
							@Override
							public void run() {
							}
						}).start();
					}
					isTodayRequestFinished("" + arg1);
					break;
				case 274:
					AppInfo.carUrlFlagMap.put(arg1 + "fiveflag", -1);
					AppInfo.carUrlFlagMap.put(arg1 + "fivelist", null);
					isTodayRequestFinished("" + arg1);
					break;
				case 275:
					AppInfo.liveData = (WeatherInfo) msg.obj;
					AppInfo.carUrlFlagMap.put(arg1 + "liveflag", 1);
					AppInfo.carUrlFlagMap.put(arg1 + "livedata", AppInfo.liveData);
					isTodayRequestFinished("" + arg1);
					break;
				case 276:
					AppInfo.carUrlFlagMap.put(arg1 + "liveflag", -1);
					AppInfo.carUrlFlagMap.put(arg1 + "livedata", null);
					isTodayRequestFinished("" + arg1);
					break;
				case 279:
					if (AppInfo.yester_list != null) {
						AppInfo.yester_list = null;
					}
					AppInfo.yester_list = (ArrayList<CityForeCastInfo>) msg.obj;
					AppInfo.carUrlFlagMap.put(arg1 + "yesterflag", 1);
					AppInfo.carUrlFlagMap.put(arg1 + "yesterlist", AppInfo.yester_list);
					isTodayRequestFinished("" + arg1);
					break;
				case 280:
					AppInfo.carUrlFlagMap.put(arg1 + "yesterflag", -1);
					AppInfo.carUrlFlagMap.put(arg1 + "yesterlist", null);
					isTodayRequestFinished("" + arg1);
					break;
				case 289:
					RichAQI_Info info = (RichAQI_Info) msg.obj;
					AppInfo.aqiValue = info.getAQI();
					AppInfo.aqiGrade = info.getPolluteGrade();
					AppInfo.carUrlFlagMap.put(arg1 + "airflag", 1);
					AppInfo.carUrlFlagMap.put(arg1 + "aqiInfo", info);
					isTodayRequestFinished("" + arg1);
					break;
				case 290:
					AppInfo.carUrlFlagMap.put(arg1 + "airflag", -1);
					AppInfo.carUrlFlagMap.put(arg1 + "aqiInfo", null);
					isTodayRequestFinished("" + arg1);
					break;
				case 297:
					AppInfo.warnFlag = 1;
					String warnStr = (String) msg.obj;
					AppInfo.carUrlFlagMap.put(arg1 + "warnflag", 1);
					AppInfo.carUrlFlagMap.put(arg1 + "warnStr", warnStr);
					isTodayRequestFinished("" + arg1);
					break;
				case 304:
					AppInfo.carUrlFlagMap.put(arg1 + "warnflag", -1);
					AppInfo.carUrlFlagMap.put(arg1 + "warnStr", "请求预警失败");
					isTodayRequestFinished("" + arg1);
					break;
				case 305:
					// Code 305 is recorded like a failure (-1), but with empty warning text
					// instead of the failure text.
					AppInfo.carUrlFlagMap.put(arg1 + "warnflag", -1);
					AppInfo.carUrlFlagMap.put(arg1 + "warnStr", "");
					isTodayRequestFinished("" + arg1);
					break;
			}
		}
	};

	@SuppressWarnings("unchecked")
	public Handler RequestFiveHandler = new Handler() {//5天
		public void handleMessage(Message msg) {
			int arg1 = msg.arg1;
			switch (msg.what) {
				case 273:
					AppInfo.yesterOrtoday = msg.arg2;
					AppInfo.five_list = (ArrayList<CityForeCastInfo>) msg.obj;
					new Thread(new Runnable() {
						@Override
						public void run() {
						}
					}).start();
					break;
				case 274:
					if (AppInfo.UserData != null) {
						// A forecast failure sends status 1 with the single placeholder entry.
						api.replySixDayWeather(AppInfo.UserData, 1, setSixDayDataNull());
					}
					break;
				case 279:
					AppInfo.yester_list = (ArrayList<CityForeCastInfo>) msg.obj;
					// A yesterday answer combines with the stored forecast through DataToList.
					// Status 0 is sent when DataToList recognises yesterOrtoday, otherwise status
					// 1 with the placeholder.
					List<CityCardData> fiveDataList = new ArrayList<CityCardData>();
					if (DataToList(fiveDataList)) {
						api.replySixDayWeather(AppInfo.UserData, 0, DBSixDataMakeUp(fiveDataList));
					} else {
						api.replySixDayWeather(AppInfo.UserData, 1, setSixDayDataNull());
					}
					break;
				case 280:
					api.replySixDayWeather(AppInfo.UserData, 1, setSixDayDataNull());
					break;
			}
		}
	};

	@SuppressWarnings("unchecked")
	public Handler Request24hHandler = new Handler() {
		public void handleMessage(Message msg) {
			int arg1 = msg.arg1;
			switch (msg.what) {
				case 273:
					AppInfo.five_list = (ArrayList<CityForeCastInfo>) msg.obj;
					AppInfo.yesterOrtoday = 1;
					new Thread(new Runnable() {
						@Override
						public void run() {
						}
					}).start();
					break;
				case 274:
					// A forecast failure sends status 1 with no hours and empty arrays.
					api.reply24HData(AppInfo.UserData, 1, "", "", 0, new String[] {}, new int[] {}, new int[] {});
					break;
				case 279:
					AppInfo.yester_list = (ArrayList<CityForeCastInfo>) msg.obj;
					new Thread(new Runnable() {
						@Override
						public void run() {
						}
					}).start();
					break;
				case 280:
					if (AppInfo.hour24DataList != null) {
						api.reply24HData(AppInfo.UserData, 0, "", "", AppInfo.hour24DataList.size(), new String[] {}, new int[] {},
								new int[] {});
					}

					break;
				case 281:
					AppInfo.hour24DataList = (ArrayList) msg.obj;
					// Code 281 holds hourly records: the hour comes from characters 11–13 of each
					// time, the id from the first weather field, and the temperature truncated to
					// an int.
					int size = AppInfo.hour24DataList.size();
					String time[] = new String[size];
					int number24[] = new int[size];
					int temp24[] = new int[size];
					for (int i = 0; i < size; i++) {
						time[i] = AppInfo.hour24DataList.get(i).getTime().substring(11, 13);
						number24[i] = Integer.parseInt(AppInfo.hour24DataList.get(i).getWeather_phen().split(",")[0]);
						temp24[i] = (int) AppInfo.hour24DataList.get(i).getTemperature();
					}

					// Sun times depend on the forecast shape: with yesterOrtoday 0, sunrise comes
					// from five_list[0] and sunset from yester_list[3]; with 1, sunrise from
					// five_list[1] and sunset from five_list[0]. Any other value sends status 1.
					if (AppInfo.yesterOrtoday == 0) {
						CityForeCastInfo yester = AppInfo.yester_list.get(3);
						api.reply24HData(AppInfo.UserData, 0, AppInfo.five_list.get(0).getTime_sun_up(), yester.getTime_sun_fall(),
								size, time, number24, temp24);
					} else if (AppInfo.yesterOrtoday == 1) {
						api.reply24HData(AppInfo.UserData, 0, AppInfo.five_list.get(1).getTime_sun_up(), AppInfo.five_list.get(0)
								.getTime_sun_fall(), size, time, number24, temp24);
					} else {
						api.reply24HData(AppInfo.UserData, 1, "", "", size, new String[] {}, new int[] {}, new int[] {});
					}
					break;
				case 288:
					api.reply24HData(AppInfo.UserData, 0, AppInfo.five_list.get(1).getTime_sun_up(), AppInfo.five_list.get(0)
							.getTime_sun_fall(), 0, new String[] {}, new int[] {}, new int[] {});
					break;
			}
		}
	};

	@SuppressWarnings("unchecked")
	public Handler RequestDetailHandler = new Handler() {
		public void handleMessage(Message msg) {
			int arg1 = msg.arg1;
			switch (msg.what) {
				case 273:
					AppInfo.five_list = (ArrayList<CityForeCastInfo>) msg.obj;
					AppInfo.yesterOrtoday = msg.arg2;
					// With a forecast, days 2–4 are answered at once from five_list. Day 1 is
					// answered at once only when yesterOrtoday is 1.
					switch (AppInfo.whichDay) {
						case 1:
							if (AppInfo.yesterOrtoday == 0) {
								new Thread(new Runnable() {
									@Override
									public void run() {
									}
								}).start();
							} else if (AppInfo.yesterOrtoday == 1) {
								replyDetailToCar(AppInfo.five_list, 1);
							}
							break;
						case 2:
							replyDetailToCar(AppInfo.five_list, 2);
							break;
						case 3:
							replyDetailToCar(AppInfo.five_list, 3);
							break;
						case 4:
							replyDetailToCar(AppInfo.five_list, 4);
							break;
					}

					break;
				case 274:
					api.replyWeatherDetailInfo(AppInfo.UserData, 1, detailDataMakeUp(null, null));
					break;
				case 279:
					AppInfo.yester_list = (ArrayList<CityForeCastInfo>) msg.obj;
					// With yesterday's list, day 0 is answered from it alone. Day 1 combines
					// yester_list[3] with five_list[0].
					if (AppInfo.whichDay == 0) {
						replyDetailToCar(AppInfo.yester_list, 0);
					} else if (AppInfo.whichDay == 1) {
						replyDetailTodayToCar(AppInfo.five_list, AppInfo.yester_list);
					}
					break;
				case 280:
					api.replyWeatherDetailInfo(AppInfo.UserData, 1, detailDataMakeUp(null, null));
					break;
			}
		}
	};

	public Handler RequestIndexHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 277:
					IndexInfo indexInfo = (IndexInfo) msg.obj;
					// Code 277 carries an IndexInfo and sends status 0. Code 278 sends status 1
					// with every field empty.
					api.replyWeatherIndexInfo(AppInfo.UserData, 0, IndexDataMakeUp(indexInfo));
					break;
				case 278:
					api.replyWeatherIndexInfo(AppInfo.UserData, 1, IndexDataMakeUp(null));
					break;
			}
		}
	};

	public Handler RequestAirQualityHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 289:
					RichAQI_Info info = (RichAQI_Info) msg.obj;
					SSP_WEATHER_API.AirQualityInfo airInfo = api.newAirQualityInfo();
					// Code 289 fills the API air record and sets airFlag. Code 295 builds the
					// hourly AQI list. Each result then asks IsCarAirQualityRequestFinished
					// whether both parts have answered.
					AppInfo.airFlag = 1;
					airInfo.pm25 = info.getPM2_5();
					airInfo.aqi = info.getAQI();
					airInfo.pm10 = info.getPM10();
					airInfo.so2 = info.getSO2();
					airInfo.no2 = info.getNO2();
					airInfo.co = info.getCO();
					airInfo.o3 = info.getO3();
					airInfo.air_grade = info.getPolluteGrade();
					airInfo.aqi_rank = info.getCurrentRank();
					airInfo.aqi_discribe = (info.getEffect());
					AppInfo.airInfo = airInfo;
					IsCarAirQualityRequestFinished();
					break;
				case 290:
					AppInfo.airFlag = -1;
					IsCarAirQualityRequestFinished();
					break;
				case 295:
					AppInfo.aqiFlag = 1;
					@SuppressWarnings("unchecked")
					ArrayList<AQI_Info> aqiList = (ArrayList<AQI_Info>) msg.obj;
					AppInfo.aqiValueList = new ArrayList<SSP_WEATHER_API.AqiValue>();
					for (int index = 0; index < aqiList.size(); index++) {
						SSP_WEATHER_API.AqiValue aqiValue = api.newAqiValue();
						// The hourly entry's time is the hour text at characters 11–13 of the
						// record's time.
						aqiValue.aqi_time = aqiList.get(index).getTime().substring(11, 13);
						aqiValue.aqi_value = aqiList.get(index).getAqi();
						AppInfo.aqiValueList.add(aqiValue);
					}
					IsCarAirQualityRequestFinished();
					break;
				case 296:
					AppInfo.aqiFlag = -1;
					IsCarAirQualityRequestFinished();
					break;
			}
		}
	};

	public Handler RequestAqiListHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Codes 291 and 293 both carry an AQI list and reply with it. Codes 292 and 294
				// reply with the empty failure entry.
				case 291:
					@SuppressWarnings("unchecked")
					ArrayList<AQI_Info> info = (ArrayList<AQI_Info>) msg.obj;
					replyAirListToCar(info);
					break;
				case 292:
					replyAirListToCar(null);
					break;
				case 293:
					@SuppressWarnings("unchecked")
					ArrayList<AQI_Info> infos = (ArrayList<AQI_Info>) msg.obj;
					replyAirListToCar(infos);
					break;
				case 294:
					replyAirListToCar(null);
					break;
			}
		}
	};

	/** Stores the warning of a 297 answer (a WarnInfo, the city code in arg1) and gives it back. */
	private WarnData insertWarnData(Message msg) {
		WarnInfo warn = (WarnInfo) msg.obj;
		WarnData wData = new WarnData();
		// The city code is rebuilt from arg1, so it is the decimal text of the int the request
		// carried. The record is saved through AppInfo before it is returned.
		wData.setmCitycode("" + msg.arg1);
		wData.setPredictTime(warn.getTime());
		wData.setWarnCity(warn.getCity());
		wData.setWarnContent(warn.getContent());
		wData.setWarnGrade(warn.getLevel());
		wData.setWarnStatus(warn.getStatus());
		wData.setWarnTitle(warn.getTitle());
		AppInfo.insertWarnData(MainStartActivity.this, wData);
		return wData;
	}

	/** The car's warning request (C-08): the asked city's warning, as the server holds it. */
	public Handler RequestCarWarnHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only code 297 carries a warning. Any other code gives a null record and the blank
			// reply.
			WarnData data = msg.what == 297 ? insertWarnData(msg) : null;
			SSP_WEATHER_API.WarnData warnDatas = api.newWarnData();
			if (data != null) {
				warnDatas.publishTime = data.getPredictTime();
				warnDatas.warnStatus = data.getWarnStatus();//status
				warnDatas.effectCity = data.getWarnCity();
				warnDatas.warnGrade = data.getWarnGrade();//level
				warnDatas.warnTitle = data.getWarnTitle();
				warnDatas.warnContent = data.getWarnContent();
				api.replyWarnInfo(AppInfo.UserData, 0, warnDatas);
			} else {
				// With no warning (or no answer), the reply has status 1 and every field blank.
				warnDatas.publishTime = "";
				warnDatas.warnStatus = "";//status
				warnDatas.effectCity = "";
				warnDatas.warnGrade = "";//level
				warnDatas.warnTitle = "";
				warnDatas.warnContent = "";
				api.replyWarnInfo(AppInfo.UserData, 1, warnDatas);
			}
		}
	};

	/** 查看空气质量和预警请求是否完成 **/
	public void isAirAndWarnRequestFinished(String carAreaID) {
		// With both stored rows present, the reply waits while airFlag is 0; warnFlag is not
		// checked. Once replied, both flags and both rows are reset, so the next request starts
		// clean. Without the rows, status 1 is sent at once with blank data.
		if (AppInfo.realDatas != null && AppInfo.todayDatas != null) {
			if (AppInfo.airFlag == 0) {
				Log.v("WeatherLog", "...请求未完成");
			} else {
				// isRequestGps sends the reply through the GPS variant once and then clears the
				// flag.
				if (AppInfo.isRequestGps) {
					AppInfo.isRequestGps = false;
					api.replyGpsTodayWeather(AppInfo.UserData, 0, carAreaID, AppInfo.warnStr, DBRealDataMakeUp(AppInfo.realDatas),
							DBTodayDataMakeUp(AppInfo.todayDatas), AppInfo.aqiValue, AppInfo.aqiGrade);
				} else {
					api.replyTodayWeather(AppInfo.UserData, 0, carAreaID, AppInfo.warnStr, DBRealDataMakeUp(AppInfo.realDatas),
							DBTodayDataMakeUp(AppInfo.todayDatas), AppInfo.aqiValue, AppInfo.aqiGrade);
				}
				AppInfo.airFlag = 0;
				AppInfo.warnFlag = 0;
				AppInfo.todayDatas = null;
				AppInfo.realDatas = null;
			}
		} else {
			if (AppInfo.isRequestGps) {
				AppInfo.isRequestGps = false;
				api.replyGpsTodayWeather(AppInfo.UserData, 1, carAreaID, AppInfo.warnStr, DBRealDataMakeUp(AppInfo.realDatas),
						DBTodayDataMakeUp(AppInfo.todayDatas), AppInfo.aqiValue, AppInfo.aqiGrade);
			} else {
				api.replyTodayWeather(AppInfo.UserData, 1, carAreaID, AppInfo.warnStr, DBRealDataMakeUp(AppInfo.realDatas),
						DBTodayDataMakeUp(AppInfo.todayDatas), AppInfo.aqiValue, AppInfo.aqiGrade);
			}
			AppInfo.airFlag = 0;
			AppInfo.warnFlag = 0;
			AppInfo.todayDatas = null;
			AppInfo.realDatas = null;
		}
	}

	public void replyAirListToCar(ArrayList<AQI_Info> infos) {
		// Each AQI record becomes a rank, a name and a value. A null list sends status 1 with one
		// zeroed entry, so the reply count is 1, not 0.
		if (infos != null) {
			List<SSP_WEATHER_API.CityAqiValue> cityAqiList = new ArrayList<SSP_WEATHER_API.CityAqiValue>();
			for (int index = 0; index < infos.size(); index++) {
				SSP_WEATHER_API.CityAqiValue cityAqi = api.newCityAqiValue();
				cityAqi.cityRank = infos.get(index).getAqi_rank();
				cityAqi.cityName = infos.get(index).getPositionName();//city_name
				cityAqi.aqiValue = infos.get(index).getAqi();
				cityAqiList.add(cityAqi);
			}
			api.replyAQIRank(AppInfo.UserData, 0, cityAqiList.size(), cityAqiList);
		} else {
			List<SSP_WEATHER_API.CityAqiValue> cityAqiList = new ArrayList<SSP_WEATHER_API.CityAqiValue>();
			for (int index = 0; index < 1; index++) {
				SSP_WEATHER_API.CityAqiValue cityAqi = api.newCityAqiValue();
				cityAqi.cityRank = 0;
				cityAqi.cityName = "";//city_name
				cityAqi.aqiValue = 0;
				cityAqiList.add(cityAqi);
			}
			api.replyAQIRank(AppInfo.UserData, 1, cityAqiList.size(), cityAqiList);
		}

	}

	public void replyDetailToCar(ArrayList<CityForeCastInfo> weatherList, int day) {
		// The list alternates day and night entries. Day 0 uses indices 1 and 2, day 1 uses 0 and
		// 1, day 2 uses 2 and 3, day 3 uses 4 and 5, and day 4 uses 6 and 7. A null list sends no
		// reply, but yesterOrtoday is still reset to -1.
		if (weatherList != null) {
			CityForeCastInfo day_w, night_w;
			switch (day) {
				case 0:
					day_w = weatherList.get(1);
					night_w = weatherList.get(2);
					break;
				case 1:
					day_w = weatherList.get(0);
					night_w = weatherList.get(1);
					break;
				case 2:
					day_w = weatherList.get(2);
					night_w = weatherList.get(3);
					break;
				case 3:
					day_w = weatherList.get(4);
					night_w = weatherList.get(5);
					break;
				case 4:
					day_w = weatherList.get(6);
					night_w = weatherList.get(7);
					break;
				default:
					day_w = null;
					night_w = null;
					break;
			}
			api.replyWeatherDetailInfo(AppInfo.UserData, 0, detailDataMakeUp(day_w, night_w));
		}
		AppInfo.yesterOrtoday = -1;
	}

	public void replyDetailTodayToCar(ArrayList<CityForeCastInfo> five_list, ArrayList<CityForeCastInfo> yester_list) {
		// Today's detail pairs yesterday's entry 3 as the day half with forecast entry 0 as the
		// night half.
		if (five_list != null && yester_list != null) {
			CityForeCastInfo day_w, night_w;
			day_w = yester_list.get(3);
			night_w = five_list.get(0);
			api.replyWeatherDetailInfo(AppInfo.UserData, 0, detailDataMakeUp(day_w, night_w));
			AppInfo.yesterOrtoday = -1;
		} else {
			api.replyWeatherDetailInfo(AppInfo.UserData, 1, detailDataMakeUp(null, null));
		}
	}

	/** 查看今天 天气请求是否完成 **/
	public void isTodayRequestFinished(String carAreaID) {
		// The payloads are read first. The reply waits until each of the air, live, warn and five
		// flags is 1 or -1.
		@SuppressWarnings("unchecked")
		ArrayList<CityForeCastInfo> fivelist = (ArrayList<CityForeCastInfo>) AppInfo.carUrlFlagMap.get(carAreaID + "fivelist");
		@SuppressWarnings("unchecked")
		ArrayList<CityForeCastInfo> yesterlist = (ArrayList<CityForeCastInfo>) AppInfo.carUrlFlagMap.get(carAreaID + "yesterlist");
		WeatherInfo livedata = (WeatherInfo) AppInfo.carUrlFlagMap.get(carAreaID + "livedata");
		RichAQI_Info aqiInfo = (RichAQI_Info) AppInfo.carUrlFlagMap.get(carAreaID + "aqiInfo");
		String warnStr = (String) AppInfo.carUrlFlagMap.get(carAreaID + "warnStr");
		if ((Integer) AppInfo.carUrlFlagMap.get(carAreaID + "airflag") == 1
				|| (Integer) AppInfo.carUrlFlagMap.get(carAreaID + "airflag") == -1) {
			if ((Integer) AppInfo.carUrlFlagMap.get(carAreaID + "liveflag") == 1
					|| (Integer) AppInfo.carUrlFlagMap.get(carAreaID + "liveflag") == -1) {
				if ((Integer) AppInfo.carUrlFlagMap.get(carAreaID + "warnflag") == 1
						|| (Integer) AppInfo.carUrlFlagMap.get(carAreaID + "warnflag") == -1) {
					if ((Integer) AppInfo.carUrlFlagMap.get(carAreaID + "fiveflag") == 1
							|| (Integer) AppInfo.carUrlFlagMap.get(carAreaID + "fiveflag") == -1) {
						TodayWeahterData todayWeahterData;
						LiveWeahterData liveWeahterData;
						int uidFlag;
						// With yesterOrtoday 0, today is built from yester_list[3] and
						// five_list[0], and only when yesterflag is 1. Otherwise it comes from
						// five_list[0] and five_list[1].
						if (AppInfo.yesterOrtoday == 0) {
							if ((Integer) AppInfo.carUrlFlagMap.get(carAreaID + "yesterflag") == 1) {
								if (fivelist != null && yesterlist != null) {
									todayWeahterData = TodayDataMakeUp(yesterlist.get(3), fivelist.get(0));
								} else {
									todayWeahterData = TodayDataMakeUp(null, null);
								}
							} else {
								todayWeahterData = TodayDataMakeUp(null, null);
							}
						} else {
							if (fivelist != null) {
								todayWeahterData = TodayDataMakeUp(fivelist.get(0), fivelist.get(1));
							} else {
								todayWeahterData = TodayDataMakeUp(null, null);
							}
						}
						if (livedata != null) {
							liveWeahterData = LiveDataMakeUp(livedata);
						} else {
							liveWeahterData = LiveDataMakeUp(null);
						}
						int aqiValue = 0;
						String aqiGrade = "";
						if (aqiInfo != null) {
							aqiValue = aqiInfo.getAQI();
							aqiGrade = aqiInfo.getPolluteGrade();
						}
						if (warnStr == null) {
							warnStr = "";
						}

						// Status is 1 when all four parts failed. It is 0 when air, live or warn
						// succeeded, or when both five and yester succeeded. For example, air -1,
						// live -1, warn -1, five 1 and yester -1 give 1.
						if ((Integer) AppInfo.carUrlFlagMap.get(carAreaID + "airflag") == -1
								&& (Integer) AppInfo.carUrlFlagMap.get(carAreaID + "liveflag") == -1
								&& (Integer) AppInfo.carUrlFlagMap.get(carAreaID + "warnflag") == -1
								&& (Integer) AppInfo.carUrlFlagMap.get(carAreaID + "fiveflag") == -1) {
							uidFlag = 1;
						} else if ((Integer) AppInfo.carUrlFlagMap.get(carAreaID + "airflag") == 1
								|| (Integer) AppInfo.carUrlFlagMap.get(carAreaID + "liveflag") == 1
								|| (Integer) AppInfo.carUrlFlagMap.get(carAreaID + "warnflag") == 1
								|| ((Integer) AppInfo.carUrlFlagMap.get(carAreaID + "fiveflag") == 1 && (Integer) AppInfo.carUrlFlagMap
										.get(carAreaID + "yesterflag") == 1)) {
							uidFlag = 0;
						} else {
							uidFlag = 1;
						}
						// Only the non-GPS branch sets the five flags back to 0 after replying.
						if (AppInfo.isRequestGps) {
							AppInfo.isRequestGps = false;
							api.replyGpsTodayWeather(AppInfo.UserData, uidFlag, carAreaID, warnStr, liveWeahterData, todayWeahterData,
									aqiValue, aqiGrade);
						} else {
							api.replyTodayWeather(AppInfo.UserData, uidFlag, carAreaID, warnStr, liveWeahterData, todayWeahterData,
									aqiValue, aqiGrade);
							Log.v("WeatherLog", "请求" + carAreaID + "今天天气数据结束：" + AppInfo.getTime("HH:mm:ss"));
							AppInfo.carUrlFlagMap.put(carAreaID + "fiveflag", 0);
							AppInfo.carUrlFlagMap.put(carAreaID + "liveflag", 0);
							AppInfo.carUrlFlagMap.put(carAreaID + "airflag", 0);
							AppInfo.carUrlFlagMap.put(carAreaID + "warnflag", 0);
							AppInfo.carUrlFlagMap.put(carAreaID + "yesterflag", 0);
						}

					} else {
						Log.v("WeatherLog", carAreaID + "请求未完成");
					}
				} else {
					Log.v("WeatherLog", carAreaID + "请求未完成");
				}
			} else {
				Log.v("WeatherLog", carAreaID + "请求未完成");
			}
		} else {
			Log.v("WeatherLog", carAreaID + "请求未完成");
		}

	}

	public SSP_WEATHER_API.WeatherDetailData detailDataMakeUp(CityForeCastInfo day_w, CityForeCastInfo night_w) {
		// The maximum temperature, week, lunar date, holiday and sunset come from the day entry.
		// The minimum temperature and sunrise come from the night entry. The wind power comes from
		// the day entry. With either entry null, every text field is empty.
		SSP_WEATHER_API.WeatherDetailData detailData = api.newWeatherDetailData();
		if (day_w != null && night_w != null) {
			String publishTime = day_w.getTime();
			if (publishTime != null) {
				// The publish time is shortened to "yyyy-MM-dd" only for 19-character times; any
				// other length gives an empty string.
				if (publishTime.length() == 19) {
					detailData.publisTime = publishTime.substring(0, 4) + "-" + publishTime.substring(5, 7) + "-"
							+ publishTime.substring(8, 10);
				} else {
					detailData.publisTime = "";
				}
			} else {
				detailData.publisTime = "";
			}
			if (day_w.getWeek() != null) {
				detailData.week = AppInfo.getWeekStr(day_w.getWeek());
			} else {
				detailData.week = "";
			}
			if (day_w.getLunar_calendar() != null) {
				detailData.lunar = day_w.getLunar_calendar();
			} else {
				detailData.lunar = "";
			}
			if (day_w.getHoliday() == null) {
				detailData.holiday = "";
			} else {
				detailData.holiday = day_w.getHoliday();
			}
			detailData.discribe = "说明";
			if (day_w.getWeather_phen() != null && night_w.getWeather_phen() != null) {
				if (day_w.getWeather_phen().split(",").length > 1 && !day_w.getWeather_phen().split(",")[0].equals("null")) {
					if (day_w.getWeather_phen().equals(night_w.getWeather_phen())) {
						detailData.weatherPhen = day_w.getWeather_phen().split(",")[1];
					} else {
						detailData.weatherPhen = day_w.getWeather_phen().split(",")[1] + "转"
								+ night_w.getWeather_phen().split(",")[1];
					}
				} else {
					detailData.weatherPhen = "";
				}
			} else {
				detailData.weatherPhen = "";
			}
			detailData.maxTemp = "" + day_w.getTemp();
			detailData.minTemp = "" + night_w.getTemp();
			if (day_w.getWind_dir() != null && night_w.getWind_dir() != null) {
				if (day_w.getWind_dir().equals(night_w.getWind_dir())) {
					detailData.wind = day_w.getWind_dir() + day_w.getWind_power() + "级";
				} else {
					detailData.wind = day_w.getWind_dir() + "转" + night_w.getWind_dir() + day_w.getWind_power() + "级";
				}
			} else {
				detailData.wind = "";
			}

			if (night_w.getTime_sun_up() == null) {
				detailData.sunRise = "";
			} else {
				detailData.sunRise = night_w.getTime_sun_up();
			}
			if (day_w.getTime_sun_fall() == null) {
				detailData.sunSet = "";
			} else {
				detailData.sunSet = day_w.getTime_sun_fall();
			}

		} else {
			detailData.discribe = "";
			detailData.holiday = "";
			detailData.lunar = "";
			detailData.maxTemp = "";
			detailData.minTemp = "";
			detailData.publisTime = "";
			detailData.sunRise = "";
			detailData.sunSet = "";
			detailData.weatherPhen = "";
			detailData.week = "";
			detailData.wind = "";
		}

		return detailData;
	}

	public SSP_WEATHER_API.IndexInfo IndexDataMakeUp(IndexInfo index) {
		// Copies the nine index values with empty tips. A null input sends every field as an empty
		// string.
		SSP_WEATHER_API.IndexInfo indexInfo = api.newIndexInfo();
		if (index != null) {
			indexInfo.dressIndex = index.getDressIndex();
			indexInfo.dressTip = "";
			indexInfo.carwashIndex = index.getCarWashIndex();
			indexInfo.carwashTip = "";
			indexInfo.sportsIndex = index.getSportsIndex();
			indexInfo.sportsTip = "";
			indexInfo.uv_intensityIndex = index.getUVIndex();
			indexInfo.uv_intensityTip = "";
			indexInfo.coldIndex = index.getColdIndex();
			indexInfo.coldTip = "";
			indexInfo.makeupIndex = index.getMakeUpIndex();
			indexInfo.makeupTip = "";
			indexInfo.fishIndex = index.getFishIndex();
			indexInfo.fishTip = "";
			indexInfo.dryingIndex = index.getDryingIndex();
			indexInfo.dryingTip = "";
			indexInfo.umbrellaIndex = index.getUmbrellaIndex();
			indexInfo.umbrellaTip = "";
		} else {
			indexInfo.dressIndex = "";
			indexInfo.dressTip = "";
			indexInfo.carwashIndex = "";
			indexInfo.carwashTip = "";
			indexInfo.sportsIndex = "";
			indexInfo.sportsTip = "";
			indexInfo.uv_intensityIndex = "";
			indexInfo.uv_intensityTip = "";
			indexInfo.coldIndex = "";
			indexInfo.coldTip = "";
			indexInfo.makeupIndex = "";
			indexInfo.makeupTip = "";
			indexInfo.fishIndex = "";
			indexInfo.fishTip = "";
			indexInfo.dryingIndex = "";
			indexInfo.dryingTip = "";
			indexInfo.umbrellaIndex = "";
			indexInfo.umbrellaTip = "";
		}

		return indexInfo;
	}

	public LiveWeahterData LiveDataMakeUp(WeatherInfo live) {
		// The publish time becomes "MM-dd  HH:mm" with two spaces. weatherID is the first field of
		// a two-field weather text, 0 when the text is missing or "null", and -1 when there is no
		// record at all.
		if (live != null) {
			LiveWeahterData liveDatas = api.newLiveData();
			String strPulisTime = live.getTime();
			if (strPulisTime != null) {
				liveDatas.publisTime = strPulisTime.substring(5, 7) + "-" + strPulisTime.substring(8, 10) + "  "
						+ strPulisTime.substring(11, 13) + ":" + strPulisTime.substring(14, 16);
			} else {
				liveDatas.publisTime = "";
			}
			liveDatas.currentTemp = "" + live.getTemperature();
			if (live.getWeatherPhen() != null && !live.getWeatherPhen().split(",")[0].equals("null")) {
				if (live.getWeatherPhen().split(",").length > 1) {
					liveDatas.weatherID = Integer.parseInt(live.getWeatherPhen().split(",")[0]);
				} else {
					liveDatas.weatherID = 0;
				}
			} else {
				liveDatas.weatherID = 0;
			}
			liveDatas.cityName = live.getName();
			liveDatas.humidity = "" + live.getHumidity();
			return liveDatas;
		} else {
			LiveWeahterData liveDatas = api.newLiveData();
			liveDatas.publisTime = "";
			liveDatas.currentTemp = "";
			liveDatas.weatherID = -1;
			liveDatas.cityName = "";
			liveDatas.humidity = "";
			return liveDatas;
		}

	}

	public TodayWeahterData TodayDataMakeUp(ArrayList<CityForeCastInfo> weatherList) {
		// Entry 0 is the day half and entry 1 the night half: maximum temperature and lunar date
		// from entry 0, minimum temperature from entry 1.
		if (weatherList != null) {
			TodayWeahterData todayWeatherData = api.newTodayData();
			String weatherPhen;
			String windDirPower;
			if (weatherList.get(0).getWeather_phen() != null && !weatherList.get(0).getWeather_phen().split(",")[0].equals("null")) {
				if (weatherList.get(0).getWeather_phen().split(",").length > 1) {
					if (weatherList.get(0).getWeather_phen().equals(weatherList.get(1).getWeather_phen())) {
						weatherPhen = weatherList.get(0).getWeather_phen().split(",")[1];
					} else {
						weatherPhen = weatherList.get(0).getWeather_phen().split(",")[1] + "转"
								+ weatherList.get(1).getWeather_phen().split(",")[1];
					}
				} else {
					weatherPhen = "";
				}
			} else {
				weatherPhen = "";
			}
			if (weatherList.get(0).getWind_dir().equals(weatherList.get(1).getWind_dir())) {
				windDirPower = weatherList.get(0).getWind_dir() + weatherList.get(0).getWind_power() + "级";
			} else {
				windDirPower = weatherList.get(0).getWind_dir() + "转" + weatherList.get(1).getWind_dir()
						+ weatherList.get(0).getWind_power() + "级";
			}
			todayWeatherData.weatherPhen = weatherPhen;
			todayWeatherData.lunar = weatherList.get(0).getLunar_calendar();
			todayWeatherData.maxTemp = "" + weatherList.get(0).getTemp();
			todayWeatherData.minTemp = "" + weatherList.get(1).getTemp();
			todayWeatherData.wind = windDirPower;
			return todayWeatherData;
		} else {
			TodayWeahterData todayWeatherData = api.newTodayData();
			todayWeatherData.weatherPhen = "";
			todayWeatherData.lunar = "";
			todayWeatherData.maxTemp = "";
			todayWeatherData.minTemp = "";
			todayWeatherData.wind = "";
			return todayWeatherData;
		}
	}

	/** 六日天气的空数据 **/
	public List<SixWeahterData> setSixDayDataNull() {
		// A single placeholder entry with -1 for temperatures and weather ids, sent with failure
		// replies.
		List<SixWeahterData> sixDatasList = new ArrayList<SixWeahterData>();
		SixWeahterData sixData = api.newSixWeahterData();
		sixData.date = "";
		sixData.week = "";
		sixData.maxTemp = -1;
		sixData.minTemp = -1;
		sixData.dayId = -1;
		sixData.nightId = -1;
		sixData.windPower = "";
		sixData.windDirection = "";
		sixDatasList.add(sixData);
		return sixDatasList;
	}

	public TodayWeahterData TodayDataMakeUp(CityForeCastInfo yester_w, CityForeCastInfo today_w) {
		// The yesterday-style pairing: yester_w supplies the day text, wind, lunar date and
		// maximum temperature, and today_w supplies the night text and minimum temperature.
		TodayWeahterData todayWeatherData = api.newTodayData();
		if (yester_w != null && today_w != null) {
			String weatherPhen;
			String windDirPower;
			if (yester_w.getWeather_phen().equals(today_w.getWeather_phen())) {
				weatherPhen = yester_w.getWeather_phen().split(",")[1];
			} else {
				weatherPhen = yester_w.getWeather_phen().split(",")[1] + "转" + today_w.getWeather_phen().split(",")[1];
			}
			if (yester_w.getWind_dir().equals(today_w.getWind_dir())) {
				windDirPower = yester_w.getWind_dir() + yester_w.getWind_power() + "级";
			} else {
				windDirPower = yester_w.getWind_dir() + "转" + today_w.getWind_dir() + yester_w.getWind_power() + "级";
			}
			todayWeatherData.weatherPhen = weatherPhen;
			todayWeatherData.lunar = yester_w.getLunar_calendar();
			todayWeatherData.maxTemp = "" + yester_w.getTemp();
			todayWeatherData.minTemp = "" + today_w.getTemp();
			todayWeatherData.wind = windDirPower;
		} else {
			todayWeatherData.weatherPhen = "";
			todayWeatherData.lunar = "";
			todayWeatherData.maxTemp = "";
			todayWeatherData.minTemp = "";
			todayWeatherData.wind = "";
		}
		return todayWeatherData;
	}

	public List<SixWeahterData> DBSixDataMakeUp(List<CityCardData> mDatas) {
		// The first row is logged before the loop, so the list must not be empty. Each stored row
		// becomes one day entry.
		List<SixWeahterData> sixDatasList = new ArrayList<SixWeahterData>();

		Log.v("WeatherLog", "getmDWeatherPhen：" + mDatas.get(0).getmDWeatherPhen());
		Log.v("WeatherLog", "getmNWeatherPhen：" + mDatas.get(0).getmNWeatherPhen());
		int m = mDatas.size();
		for (int i = 0; i < m; i++) {
			SixWeahterData sixData = api.newSixWeahterData();

			String windPower;
			// Equal day and night powers give "3级"; different ones give "3级转4级". Directions follow
			// the same rule without the 级 suffix.
			if (mDatas.get(i).getmDWindPower() == null || mDatas.get(i).getmNWindPower() == null) {
				windPower = "";
			} else {
				if (mDatas.get(i).getmDWindPower().equals(mDatas.get(i).getmNWindPower())) {
					windPower = mDatas.get(i).getmDWindPower() + "级";
				} else {
					windPower = mDatas.get(i).getmDWindPower() + "级转" + mDatas.get(i).getmNWindPower() + "级";
				}
			}

			String windDirection;
			if (mDatas.get(i).getmDWindDirection() == null || mDatas.get(i).getmNWindDirection() == null) {
				windDirection = "";
			} else {
				if (mDatas.get(i).getmDWindDirection().equals(mDatas.get(i).getmNWindDirection())) {
					windDirection = mDatas.get(i).getmDWindDirection();
				} else {
					windDirection = mDatas.get(i).getmDWindDirection() + "转" + mDatas.get(i).getmNWindDirection();
				}
			}

			// Dates longer than 11 characters become "MM/dd" from characters 5–7 and 8–10.
			if (mDatas.get(i).getDate() == null || "".equals(mDatas.get(i).getDate()) || mDatas.get(i).getDate().length() <= 11) {
				sixData.date = "";
			} else {
				sixData.date = mDatas.get(i).getDate().substring(5, 7) + "/" + mDatas.get(i).getDate().substring(8, 10);
			}

			if (mDatas.get(i).getWeek() == null) {
				sixData.week = "";
			} else {
				sixData.week = AppInfo.getWeekStr(mDatas.get(i).getWeek());
			}
			if (mDatas.get(i).getMaxTemp() == null || "".equals(mDatas.get(i).getMaxTemp())) {
				sixData.maxTemp = 0;
			} else {
				// Temperatures are parsed as whole numbers, so "12" becomes 12, and a missing or
				// empty value becomes 0.
				sixData.maxTemp = Integer.parseInt(mDatas.get(i).getMaxTemp());
			}
			if (mDatas.get(i).getMinTemp() == null || "".equals(mDatas.get(i).getMinTemp())) {
				sixData.minTemp = 0;
			} else {
				sixData.minTemp = Integer.parseInt(mDatas.get(i).getMinTemp());
			}
			if (mDatas.get(i).getmDWeatherPhen() == null || mDatas.get(i).getmDWeatherPhen().equals("null")) {
				sixData.dayId = 0;
			} else {
				// The day and night ids are the first field of a two-field weather text, and 0
				// otherwise.
				if (mDatas.get(i).getmDWeatherPhen().split(",").length > 1) {
					sixData.dayId = Integer.parseInt(mDatas.get(i).getmDWeatherPhen().split(",")[0]);
				} else {
					sixData.dayId = 0;
				}
			}
			if (mDatas.get(i).getmNWeatherPhen() == null || mDatas.get(i).getmNWeatherPhen().equals("null")) {
				sixData.nightId = 0;
			} else {
				if (mDatas.get(i).getmNWeatherPhen().split(",").length > 1) {
					sixData.nightId = Integer.parseInt(mDatas.get(i).getmNWeatherPhen().split(",")[0]);
				} else {
					sixData.nightId = 0;
				}
			}
			sixData.windPower = windPower;
			sixData.windDirection = windDirection;
			sixDatasList.add(sixData);
		}
		return sixDatasList;
	}

	public boolean DataToList(List<CityCardData> sixDataList) {
		// Builds one CityCardData per day by pairing a day entry with the next night entry; the
		// night entry supplies the date and week. With yesterOrtoday 0, yesterday pairs (1,2) and
		// (3,4) are followed by forecast pairs (2,3), (4,5), (6,7) and (8,9). Any other value than
		// 0 or 1 returns false with nothing added.
		if (AppInfo.yesterOrtoday == 0) {
			CityCardData newData = null;
			for (int i = 1; i < AppInfo.yester_list.size(); i++) {
				switch (i) {
					case 1:
						newData = new CityCardData();
						setWeatherDay(newData, AppInfo.yester_list, i);
						break;
					case 2:
						setWeatherNight(newData, AppInfo.yester_list, i);
						sixDataList.add(newData);
						break;
					case 3:
						newData = new CityCardData();
						setWeatherDay(newData, AppInfo.yester_list, i);
						break;
					case 4:
						setWeatherNight(newData, AppInfo.yester_list, i);
						sixDataList.add(newData);
						break;
				}
			}

			CityCardData newData2 = null;
			CityCardData newData3 = null;
			CityCardData newData4 = null;
			CityCardData newData5 = null;
			for (int i = 0; i < AppInfo.five_list.size(); i++) {
				switch (i) {
					case 2:
						newData2 = new CityCardData();
						setWeatherDay(newData2, AppInfo.five_list, i);
						break;
					case 3:
						setWeatherNight(newData2, AppInfo.five_list, i);
						sixDataList.add(newData2);
						break;
					case 4:
						newData3 = new CityCardData();
						setWeatherDay(newData3, AppInfo.five_list, i);
						break;
					case 5:
						setWeatherNight(newData3, AppInfo.five_list, i);
						sixDataList.add(newData3);
						break;
					case 6:
						newData4 = new CityCardData();
						setWeatherDay(newData4, AppInfo.five_list, i);
						break;
					case 7:
						setWeatherNight(newData4, AppInfo.five_list, i);
						sixDataList.add(newData4);
						break;
					case 8:
						newData5 = new CityCardData();
						setWeatherDay(newData5, AppInfo.five_list, i);
						break;
					case 9:
						setWeatherNight(newData5, AppInfo.five_list, i);
						sixDataList.add(newData5);
						break;
				}
			}
			return true;
		} else if (AppInfo.yesterOrtoday == 1) {
			CityCardData newData = null;
			// With yesterOrtoday 1, yesterday gives only the pair (1,2). The forecast then gives
			// (0,1), (2,3), (4,5), (6,7) and (8,9).
			for (int i = 1; i < AppInfo.yester_list.size(); i++) {
				switch (i) {
					case 1:
						newData = new CityCardData();
						setWeatherDay(newData, AppInfo.yester_list, i);
						break;
					case 2:
						setWeatherNight(newData, AppInfo.yester_list, i);
						sixDataList.add(newData);
						break;
				}
			}
			CityCardData newData2 = null;
			CityCardData newData3 = null;
			CityCardData newData4 = null;
			CityCardData newData5 = null;
			for (int i = 0; i < AppInfo.five_list.size(); i++) {
				switch (i) {
					case 0:
						newData2 = new CityCardData();
						setWeatherDay(newData2, AppInfo.five_list, i);
						break;
					case 1:
						setWeatherNight(newData2, AppInfo.five_list, i);
						sixDataList.add(newData2);
						break;
					case 2:
						newData3 = new CityCardData();
						setWeatherDay(newData3, AppInfo.five_list, i);
						break;
					case 3:
						setWeatherNight(newData3, AppInfo.five_list, i);
						sixDataList.add(newData3);
						break;
					case 4:
						newData4 = new CityCardData();
						setWeatherDay(newData4, AppInfo.five_list, i);
						break;
					case 5:
						setWeatherNight(newData4, AppInfo.five_list, i);
						sixDataList.add(newData4);
						break;
					case 6:
						newData5 = new CityCardData();
						setWeatherDay(newData5, AppInfo.five_list, i);
						break;
					case 7:
						setWeatherNight(newData5, AppInfo.five_list, i);
						sixDataList.add(newData5);
						break;
					case 8:
						newData5 = new CityCardData();
						setWeatherDay(newData5, AppInfo.five_list, i);
						break;
					case 9:
						setWeatherNight(newData5, AppInfo.five_list, i);
						sixDataList.add(newData5);
						break;
				}
			}
			return true;
		}

		return false;
	}

	public void setWeatherDay(CityCardData data, List<CityForeCastInfo> fiveData, int i) {
		// Copies the day half: maximum temperature, day weather text, and day wind.
		data.setMaxTemp("" + fiveData.get(i).getTemp());
		data.setmDWeatherPhen(fiveData.get(i).getWeather_phen());
		data.setmDWindDirection(fiveData.get(i).getWind_dir());
		data.setmDWindPower(fiveData.get(i).getWind_power());
	}

	public void setWeatherNight(CityCardData data, List<CityForeCastInfo> fiveData, int i) {
		// Copies the night half, including the date and week, which is why each built day takes
		// the night entry's date.
		data.setMinTemp("" + fiveData.get(i).getTemp());
		data.setmNWeatherPhen(fiveData.get(i).getWeather_phen());
		data.setDate(fiveData.get(i).getTime());
		data.setWeek(fiveData.get(i).getWeek());
		data.setmNWindDirection(fiveData.get(i).getWind_dir());
		data.setmNWindPower(fiveData.get(i).getWind_power());
	}

	/** 查询是否有gps城市 **/
	public void IsHaveGpsCity() {
		// AppInfo.gpsCityCode changes only when a GPS city is stored. The table is closed
		// afterwards in either case.
		CityCardDataEdit carEdit = new CityCardDataEdit(this);
		if (carEdit.selectGpsCity() != null) {
			AppInfo.gpsCityCode = carEdit.selectGpsCity();
		}
		carEdit.closeFiveDataTable();
	}

	/** 查看空气质量请求是否完成 **/
	public void IsCarAirQualityRequestFinished() {
		// Waits while either flag is 0. Both received sends status 0 with both parts, or status 1
		// if either stored part is null. One received sends status 0 with the other part zeroed.
		// Both failed sends status 1. Each reply sets both flags back to 0.
		if (AppInfo.airFlag == 1 && AppInfo.aqiFlag == 1) {
			if (AppInfo.airInfo != null && AppInfo.aqiValueList != null) {
				api.replyAirQualityInfo(AppInfo.UserData, 0, AppInfo.airInfo, AppInfo.aqiValueList);

				AppInfo.airFlag = 0;
				AppInfo.aqiFlag = 0;
				AppInfo.airInfo = null;
				AppInfo.aqiValueList = null;
			} else {
				api.replyAirQualityInfo(AppInfo.UserData, 1, AirToNUll(), AqiValueToNUll());
				AppInfo.airFlag = 0;
				AppInfo.aqiFlag = 0;
			}
		} else if (AppInfo.airFlag == 1 && AppInfo.aqiFlag == -1) {
			api.replyAirQualityInfo(AppInfo.UserData, 0, AppInfo.airInfo, AqiValueToNUll());
			AppInfo.airFlag = 0;
			AppInfo.aqiFlag = 0;
			AppInfo.airInfo = null;
		} else if (AppInfo.airFlag == -1 && AppInfo.aqiFlag == 1) {
			api.replyAirQualityInfo(AppInfo.UserData, 0, AirToNUll(), AppInfo.aqiValueList);
			AppInfo.airFlag = 0;
			AppInfo.aqiFlag = 0;
			AppInfo.aqiValueList = null;
		} else if (AppInfo.airFlag == -1 && AppInfo.aqiFlag == -1) {
			api.replyAirQualityInfo(AppInfo.UserData, 1, AirToNUll(), AqiValueToNUll());
			AppInfo.airFlag = 0;
			AppInfo.aqiFlag = 0;
		} else {
			Log.v("WeatherLog", "请求未完成");
		}
	}

	public AirQualityInfo AirToNUll() {
		// All-zero air record with empty texts, used wherever a reply has no air data.
		AirQualityInfo airData = api.newAirQualityInfo();
		airData.pm25 = 0;
		airData.aqi = 0;
		airData.pm10 = 0;
		airData.so2 = 0;
		airData.no2 = 0;
		airData.co = 0;
		airData.o3 = 0;
		airData.air_grade = "";
		airData.aqi_rank = 0;
		airData.aqi_discribe = "";
		return airData;
	}

	public List<AqiValue> AqiValueToNUll() {
		// A one-entry hourly list with empty time and value 0.
		List<AqiValue> aqiList = new ArrayList<AqiValue>();
		AqiValue aqiValue = api.newAqiValue();
		aqiValue.aqi_time = "";
		aqiValue.aqi_value = 0;
		aqiList.add(aqiValue);
		return aqiList;
	}

	public static void saveCityCode(String city_code, Context context) {
		// Writes "CITY_CODE" with commit, which writes synchronously. UpdateWeatherData and
		// notifyTodayWeather read the value back.
		SharedPreferences preferences = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("CITY_CODE", city_code);
		editor.commit();
	}

	/**
	 * Time of the last back press that showed the exit hint, in milliseconds.
	 */
	private long firstTime = 0;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			// A second back press within 2000 ms of the hint ends the process. For example, a
			// press at t and another at t+1500 exit, while a press at t+2500 shows the hint again
			// and restarts the window.
			if (secondTime - firstTime > 2000) {
				Toast.makeText(MainStartActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
				return true;
			} else {
				Toast.makeText(getApplicationContext(), "晴空天气已退出", Toast.LENGTH_SHORT).show();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The warning timer and any pending location updates are released before the activity goes
		// away.
		if (warnTimer != null) {
			warnTimer.cancel();
		}
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
		super.onDestroy();
	}

	/** 更新定位城市和上次存储城市的天气数据 **/
	public void UpdateWeatherData() {
		Log.v("WeatherLog", "更新定位城市和上次退出前当前城市天气数据");
		// Selects the page of the saved "CITY_CODE", or page 0 when it is absent or not found, and
		// shows it.
		SharedPreferences preferences = getSharedPreferences("SP", Context.MODE_PRIVATE);
		String save_city_code = preferences.getString("CITY_CODE", "");
		saveCityCode = save_city_code;
		int img_no = 0;
		for (int i = 0; i < AppInfo.cityInfos.size(); i++) {
			if (save_city_code != null && save_city_code != "") {
				if (save_city_code.equals(AppInfo.cityInfos.get(i).get(0).getmCitycode())) {
					img_no = i;
					break;
				}
			}
		}

		AppInfo.img_num = img_no;
		setImage(img_no);
		setTitleNameAndIcon(img_no);
		if (flipper != null) {
			flipper.setDisplayedChild(img_no);
		}

		// The saved city is refreshed first. The GPS city is refreshed too, but only when its code
		// differs from the saved one.
		if (save_city_code != null && save_city_code != "") {
			CityCardDataEdit carEdit = new CityCardDataEdit(this);
			List<CityCardData> mDatas = carEdit.selectCardById(save_city_code);
			carEdit.closeFiveDataTable();
			if (mDatas.size() > 0) {
				Log.v("WeatherLog", "应用进入时刷新上次存储城市" + mDatas.get(0).getmCitycode());
				AppInfo.requestAddCityAndGetData(0, mDatas, this, 1);//刷新当前城市天气
			}
		}

		CityCardDataEdit gpsEdit = new CityCardDataEdit(this);
		CityCardData mCardData = gpsEdit.selectGpsCityData();
		gpsEdit.closeFiveDataTable();
		if (mCardData != null) {
			if (!mCardData.getmCitycode().equals(save_city_code)) {
				Log.v("WeatherLog", "应用进入时刷新定位城市");
				AppInfo.requestGpsCityAndGetData(mCardData, this, 1);
			}
		}
	}

	/** 关闭服务 **/
	public void closeService() {
		Log.v("ServiceLog", "closeApp START:" + "com.qualcomm.services.location");
		// Looks through at most 20 running services and asks to stop those whose process name
		// matches either name in the check. A SecurityException for one service is logged and the
		// loop continues.
		final ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(20);
		for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
			if (runningServiceInfo.process.equals("com.qualcomm.services.location")
					|| runningServiceInfo.process.equals("com.android")) {
				try {
					Intent serviceIntent = new Intent();
					serviceIntent.setComponent(runningServiceInfo.service);
					stopService(serviceIntent);
				} catch (SecurityException securityException) {
					Log.v("ServiceLog", "----closeApp---SecurityException");
				}
			}
		}
	}

	/** 得到app版本 **/
	public static String getVersion(Context context) {
		// Returns the installed version name, or the version_unknown string when the package
		// lookup fails.
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			return pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return context.getString(R.string.version_unknown);
	}

	//onResume方法 初始化预警查询
	public void onResume() {
		super.onResume();
		Log.v("WeatherLog", "onResume");
		// Only AppInfo's warning cache is reloaded here. The cards change when updateMainPageWarn
		// runs or the pages are rebuilt.
		AppInfo.selectWarn(MainStartActivity.this);//查询预警数据
	}

	/** 更新warn */
	public void updateMainPageWarn() {
		if (AppInfo.cityInfos != null) {
			if (AppInfo.cityInfos.size() > 0) {
				if (AppInfo.warnMap != null) {
					for (int index = 0; index < AppInfo.cityInfos.size(); index++) {
						// Warnings are keyed by city code plus "warn". A present entry shows its
						// grade on the card; otherwise the card is hidden.
						WarnData mWarnData = AppInfo.warnMap.get(AppInfo.cityInfos.get(index).get(0).getmCitycode() + "warn");
						if (oLayout_warning != null && warning_name != null) {
							if (mWarnData != null) {
								oLayout_warning[index].setVisibility(View.VISIBLE);
								warning_name[index].setText(mWarnData.getWarnGrade());
							} else {
								oLayout_warning[index].setVisibility(View.GONE);
							}
						}
					}
				}
			}
		}

	}

	/** Asks for one fix; the listener turns it into the located city's name for gpsHandler. */
	public void getGps() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Uses the network provider with no minimum time or distance. The listener removes itself
		// on its first fix, so one fix is enough.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
	}

	/** 定位状态监听 **/
	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			Log.v("WeatherLog", "onLocationChanged==");
			// Updates stop first so one fix leads to one lookup. A single reverse-geocoded address
			// is taken, and its locality, when present, is posted to gpsHandler as message 321.
			locationManager.removeUpdates(this);
			try {
				List<Address> addresses = new Geocoder(MainStartActivity.this).getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
					gpsHandler.obtainMessage(321, addresses.get(0).getLocality()).sendToTarget();
				}
			} catch (IOException e) {
				// A geocoder failure hides the progress dialog and posts 324, which sends the car
				// a blank GPS reply.
				AppInfo.progressDismiss();
				gpsHandler.sendEmptyMessage(324);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			// A disabled provider stops updates and hides the progress dialog without replying.
			locationManager.removeUpdates(this);
			AppInfo.progressDismiss();
		}

		@Override
		public void onProviderEnabled(String provider) {
			Log.v("WeatherLog", "onProviderEnabled==");
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.v("WeatherLog", "onStatusChanged==");
			switch (status) {
				case 0://服务区外
					Toast.makeText(MainStartActivity.this, "当前GPS状态为服务区外状态", Toast.LENGTH_SHORT).show();
					break;
				case 1://暂停服务
					Toast.makeText(MainStartActivity.this, "当前GPS状态为暂停服务状态", Toast.LENGTH_SHORT).show();
					break;
				case 2://可见
					Toast.makeText(MainStartActivity.this, "当前GPS状态为可见状态", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};

	// 在handler里执行获取定位信息
	public Handler gpsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 321:
					// Case 321 sets isRequestGps, so the next today-weather reply goes through the
					// GPS variant. Then the city's stored rows are loaded and its five flags
					// reset.
					AppInfo.isRequestGps = true;
					String city_code = msg.obj.toString();
					// The last character of the locality is dropped before the lookup, so a
					// four-character locality is searched by its first three.
					city_code = city_code.substring(0, city_code.length() - 1);
					CityCardData data = db.QueryGpsCity(city_code);

					CityCardDataEdit carEdit = new CityCardDataEdit(INSTANCE);
					AppInfo.todayDatas = carEdit.carSelectCardById(data.getmCitycode());
					AppInfo.carUrlFlagMap.put(data.getmCitycode() + "fiveflag", 0);
					AppInfo.carUrlFlagMap.put(data.getmCitycode() + "liveflag", 0);
					AppInfo.carUrlFlagMap.put(data.getmCitycode() + "airflag", 0);
					AppInfo.carUrlFlagMap.put(data.getmCitycode() + "warnflag", 0);
					AppInfo.carUrlFlagMap.put(data.getmCitycode() + "yesterflag", 0);
					carEdit.closeFiveDataTable();
					RealTimeEdit realEdit = new RealTimeEdit(INSTANCE);
					AppInfo.realDatas = realEdit.selectRealTimeData(data.getmCitycode());
					realEdit.closeRealTimeTable();
					new Thread(new Runnable() {
						@Override
						public void run() {
						}
					}).start();
					break;
				case 322:
					String gpsCode = msg.obj.toString();
					gpsCode = gpsCode.substring(0, gpsCode.length() - 1);
					// Case 322 stores the located city's code as the GPS city. It requests that
					// city's data only when it differs from saveCityCode.
					CityCardData mCardData = db.QueryGpsCity(gpsCode);
					//存储gps城市code
					AppInfo.gpsCityCode = mCardData.getmCitycode();
					if (saveCityCode != null && !saveCityCode.equals(mCardData.getmCitycode())) {
						AppInfo.requestGpsCityAndGetData(mCardData, INSTANCE, 1);
					}
					break;
				case 323:
					Toast.makeText(INSTANCE, "定位失败", Toast.LENGTH_SHORT).show();
					break;
				case 324://GPS定位
					AppInfo.warnStr = "";
					AppInfo.aqiValue = -1;
					AppInfo.aqiGrade = "";
					// Case 324 clears the air and warning values and sends status 1 with blank
					// live and today records.
					api.replyGpsTodayWeather(AppInfo.UserData, 1, "", AppInfo.warnStr, DBRealDataMakeUp(null),
							DBTodayDataMakeUp(null), AppInfo.aqiValue, AppInfo.aqiGrade);
					break;
			}
		}
	};

	public TodayWeahterData DBTodayDataMakeUp(CityCardData data) {
		// weatherPhen stays null when the night text is missing or "null", and wind stays null
		// when either direction is missing. The other fields become empty strings.
		if (data != null) {
			TodayWeahterData todayWeatherData = api.newTodayData();
			String weatherPhen = null;
			String windDirPower = null;
			if (data.getmNWeatherPhen() != null && !data.getmNWeatherPhen().equals("null")) {
				if (data.getmDWeatherPhen().split(",").length > 1) {
					if (data.getmDWeatherPhen().equals(data.getmNWeatherPhen())) {
						weatherPhen = data.getmDWeatherPhen().split(",")[1];
					} else {
						weatherPhen = data.getmDWeatherPhen().split(",")[1] + "转" + data.getmNWeatherPhen().split(",")[1];
					}
				} else {
					weatherPhen = "";
				}
			}
			if (data.getmDWindDirection() != null && data.getmNWindDirection() != null) {
				if (data.getmDWindDirection().equals(data.getmNWindDirection())) {
					windDirPower = data.getmDWindDirection() + data.getmDWindPower() + "级";
				} else {
					windDirPower = data.getmDWindDirection() + "转" + data.getmNWindDirection() + data.getmDWindPower() + "级";
				}
			}
			todayWeatherData.weatherPhen = weatherPhen;
			if (data.getTraditionCalendar() != null) {
				todayWeatherData.lunar = data.getTraditionCalendar();
			} else {
				todayWeatherData.lunar = "";
			}
			if (data.getMaxTemp() != null) {
				todayWeatherData.maxTemp = data.getMaxTemp() + "";
			} else {
				todayWeatherData.maxTemp = "";
			}
			if (data.getMinTemp() != null) {
				todayWeatherData.minTemp = data.getMinTemp() + "";
			} else {
				todayWeatherData.minTemp = "";
			}

			todayWeatherData.wind = windDirPower;
			return todayWeatherData;
		} else {
			TodayWeahterData todayWeatherData = api.newTodayData();
			todayWeatherData.weatherPhen = "";
			todayWeatherData.lunar = "";
			todayWeatherData.maxTemp = "";
			todayWeatherData.minTemp = "";
			todayWeatherData.wind = "";
			return todayWeatherData;
		}
	}

	public LiveWeahterData DBRealDataMakeUp(RealTimeData live) {
		// The publish time becomes "MM-dd HH:mm" with one space. A missing record gives weatherID
		// -1, and a missing or "null" weather text gives 0.
		if (live != null) {
			LiveWeahterData liveDatas = api.newLiveData();
			String strPulisTime = live.getPredictTime();
			if (strPulisTime != null) {
				liveDatas.publisTime = strPulisTime.substring(5, 7) + "-" + strPulisTime.substring(8, 10) + " "
						+ strPulisTime.substring(11, 13) + ":" + strPulisTime.substring(14, 16);
			} else {
				liveDatas.publisTime = "";
			}
			if (live.getLiveTemp() != null) {
				liveDatas.currentTemp = live.getLiveTemp() + "";
			} else {
				liveDatas.currentTemp = "";
			}

			if (live.getWeatherPhen() != null && !live.getWeatherPhen().split(",")[0].equals("null")) {
				if (live.getWeatherPhen().split(",").length > 1) {
					liveDatas.weatherID = Integer.parseInt(live.getWeatherPhen().split(",")[0]);
				} else {
					liveDatas.weatherID = 0;
				}
			} else {
				liveDatas.weatherID = 0;
			}
			if (live.getmCityname() != null) {
				liveDatas.cityName = live.getmCityname();
			} else {
				liveDatas.cityName = "";
			}
			if (live.getHumidity() != null) {
				liveDatas.humidity = live.getHumidity() + "";
			} else {
				liveDatas.humidity = "";
			}
			return liveDatas;
		} else {
			LiveWeahterData liveDatas = api.newLiveData();
			liveDatas.publisTime = "";
			liveDatas.currentTemp = "";
			liveDatas.weatherID = -1;
			liveDatas.cityName = "";
			liveDatas.humidity = "";
			return liveDatas;
		}
	}

	class MyThread extends Thread {
		/**
		 * Carries a flag into gpsPosition when the thread runs.
		 */
		int mFlag = 0;

		public MyThread(int msg) {
			mFlag = msg;
		}

		@Override
		public void run() {
			gpsPosition(mFlag);
		}
	}

	public void gpsPosition(int i) {
		// Marks a GPS request as active and not cancelled, and stores the given value in
		// AppInfo.gpscors.
		AppInfo.isGps = true;
		AppInfo.isCancelGps = false;
		AppInfo.gpscors = i;
	}

	/** gesture手势 **/
	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		// 引入一个上下文
		Context gContext;
		/**
		 * The flipper whose pages the flings switch. initFlipper passes it in when it creates the
		 * detector.
		 */
		ViewFlipper viewFlipper;

		public GestureListener(Context gContext, ViewFlipper vf) {
			viewFlipper = vf;
			this.gContext = gContext;
		}

		public boolean onDoubleTap(MotionEvent e) {
			return super.onDoubleTap(e);
		}

		public boolean onDown(MotionEvent e) {
			return super.onDown(e);
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A left fling needs more than 120 px of horizontal travel, a speed above 10 and less
			// than 50 px of vertical drift. For example, moving from x=400 to x=250 with 30 px
			// drift goes to the next city unless the last one is shown. The right fling mirrors
			// this toward the previous city.
			if (e1 == null)
				return false;

			//往左滑动
			if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 10
					&& Math.abs(e1.getY() - e2.getY()) < 50) {
				//下一张图片与进入动画
				if (AppInfo.img_num < AppInfo.cityInfos.size() - 1) {
					// On a switch, the dot, chart flag, title, scroll position and saved city are
					// updated before the animation. Saving the city code makes the next launch
					// open on this city.
					AppInfo.img_num++;
					setImage(AppInfo.img_num);
					chartShowFlag = true;
					myCommonView[AppInfo.img_num].initValue();
					setTitleNameAndIcon(AppInfo.img_num);
					if (wAdapter != null) {
						wAdapter.notifyDataSetChanged();
					}
					if (mScrollView != null && mScrollView[AppInfo.img_num] != null) {
						mScrollView[AppInfo.img_num].smoothScrollTo(0, 0);
					}
					saveCityCode(AppInfo.cityInfos.get(AppInfo.img_num).get(0).getmCitycode(), MainStartActivity.this);
					viewFlipper.setInAnimation(AnimationUtils.loadAnimation(gContext, R.anim.animation_right_in));
					viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(gContext, R.anim.animation_left_out));
					viewFlipper.showNext();
				}
				return true;
				//往右滑动
			} else if (e1.getX() - e2.getX() < -120 && Math.abs(velocityX) > 10
					&& Math.abs(e1.getY() - e2.getY()) < 50) {
				//上一张图片与进入动画
				if (AppInfo.img_num > 0) {
					AppInfo.img_num--;
					setImage(AppInfo.img_num);
					myCommonView[AppInfo.img_num].initValue();
					//检查图标显示
					setTitleNameAndIcon(AppInfo.img_num);
					chartShowFlag = true;
					if (wAdapter != null) {
						wAdapter.notifyDataSetChanged();
					}

					if (mScrollView != null && mScrollView[AppInfo.img_num] != null) {
						mScrollView[AppInfo.img_num].smoothScrollTo(0, 0);

					}
					saveCityCode(AppInfo.cityInfos.get(AppInfo.img_num).get(0).getmCitycode(), MainStartActivity.this);
					viewFlipper.setInAnimation(AnimationUtils.loadAnimation(gContext, R.anim.animation_left_in));
					viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(gContext, R.anim.animation_right_out));
					viewFlipper.showPrevious();
				}

				return true;
			} else if (e1.getX() - e2.getX() < 120
					|| e1.getX() - e2.getX() > -120) {

				return true;
			}
			return false;
		}

		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}
		
		
	}

	/** 启动定时器检查警告 **/
	public void requestWarnTimer() {
		Log.v("warn", "requestWarnTimer...start");
		// Kept in warnTimer so onDestroy can cancel it. The first run is immediate, then one every
		// 600000 ms (ten minutes). Each run asks for the warning of the city shown at that moment.
		Timer mTimer = new Timer();
		warnTimer = mTimer;
		TimerTask mTimerTask = new TimerTask() {
			@Override
			public void run() {
				try {
					String citycode = AppInfo.cityInfos.get(AppInfo.img_num).get(0).getmCitycode();
					RequestUrl.requestWarnInfo(citycode, MainStartActivity.this);
					Log.v("warn", "requestWarnTimer:" + warnCount);
					Log.v("warn", "citycode:" + citycode);
				} catch (IndexOutOfBoundsException e) {
					Log.v("warn", "requestWarnTimer skipped");
				}
				warnCount++;
			}
		};
		if (mTimer != null) {
			mTimer.schedule(mTimerTask, 0, 600000L);
		}
	}

	/** 定义一个预警面板 **/
	public void initWarnCard(final int position) {
		// The warning card starts hidden and appears with its grade only when warnMap holds an
		// entry for the city. A tap opens WarnActivity for this page's city code.
		int padding = getResources().getDimensionPixelSize(R.dimen.warning_card_padding);
		RelativeLayout.LayoutParams params_polluting = new RelativeLayout.LayoutParams(-2, -2);
		params_polluting.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params_polluting.addRule(RelativeLayout.ABOVE, R.id.layout_card_polluting);
		params_polluting.setMargins(0, 0, padding, padding);
		oLayout_warning[position] = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.warn_card, null);
		warning_name[position] = (TextView) oLayout_warning[position].findViewById(R.id.warning_name);

		warning_name[position].setVisibility(View.VISIBLE);
		oLayout_warning[position].setVisibility(View.GONE);
		oLayout_warning[position].setLayoutParams(params_polluting);

		if (AppInfo.warnMap != null) {
			WarnData mWarnData = AppInfo.warnMap.get(AppInfo.cityInfos.get(position).get(0).getmCitycode() + "warn");
			if (mWarnData != null) {
				oLayout_warning[position].setVisibility(View.VISIBLE);
				warning_name[position].setText(mWarnData.getWarnGrade());
			}
		}
		//预警面板点击
		oLayout_warning[position].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent nIntent = new Intent();
				nIntent.putExtra("areaId", AppInfo.cityInfos.get(position).get(0).getmCitycode());
				nIntent.setClass(MainStartActivity.this, WarnActivity.class);
				startActivity(nIntent);
			}
		});
	}

	/** 定义一个污染面板 **/
	public void initPolluteCard(final int position) {
		// The pollution card starts disabled until showAirQualityData enables it. The air cache is
		// reloaded for every page, and its values are copied only when the cache count equals the
		// city count, which assumes both lists share one order.
		int padding = getResources().getDimensionPixelSize(R.dimen.warning_card_padding);
		RelativeLayout.LayoutParams params_polluting = new RelativeLayout.LayoutParams(-2, -2);
		params_polluting.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params_polluting.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params_polluting.setMargins(0, 0, padding, padding);
		oLayout_polluting[position] = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pollute_card, null);
		oLayout_polluting[position].setEnabled(false);
		pollute_num[position] = (TextView) oLayout_polluting[position].findViewById(R.id.pollute_num);
		pollute_name[position] = (TextView) oLayout_polluting[position].findViewById(R.id.pollute_name);

		pollute_num[position].setVisibility(View.VISIBLE);
		oLayout_polluting[position].setLayoutParams(params_polluting);

		AppInfo.selectAirQuality(this);//查询空气质量
		if (AppInfo.AirQualityInfos != null && AppInfo.AirQualityInfos.size() == AppInfo.cityInfos.size()) {
			pollute_name[position].setText(AppInfo.AirQualityInfos.get(position).getPOLLUTE_GRADE());
			pollute_num[position].setText(AppInfo.AirQualityInfos.get(position).getAQI());
		}

		//当点击污染面板时
		oLayout_polluting[position].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The air screen gets this page's code, but the seven-day request on the
				// background thread uses the city at AppInfo.img_num.
				Intent nIntent = new Intent();
				nIntent.putExtra("areaId", "" + AppInfo.cityInfos.get(position).get(0).getmCitycode());
				Log.v("WeatherLog", "areaId:101010100");
				Log.v("WeatherLog", "nIntent:" + nIntent);
				nIntent.setClass(MainStartActivity.this, AirQualityActivity.class);
				startActivity(nIntent);//启动空气质量面板
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							RequestUrl.requestSevenAQI(AppInfo.cityInfos.get(AppInfo.img_num).get(0).getmCitycode(), AppInfo.cityInfos
									.get(AppInfo.img_num).get(0).getmCityname(), MainStartActivity.this);//请求7天空气质量
						} catch (Exception e) {
							e.printStackTrace();
							Log.v("WeatherLog", "异常：" + e);
						}
					}
				}).start();
			}
		});
	}
}
