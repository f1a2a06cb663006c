/*
 * Fills six forecast rows from the shared list AppInfo.cityInfos.get(AppInfo.img_num): day label,
 * MM/dd date, day and night weather icons, highest and lowest temperature, and wind. Entry 1's
 * sunset time decides whether every row shows day or night wind. Position 1 is labelled 今天 and
 * colored. Before each row is drawn, the temperatures of every entry are parsed into int arrays
 * and turned into capped padding steps, which shift each row's temperature block up or down. The
 * list must hold at least six entries, and the arrays are sized from it when the adapter is
 * created.
 */
package com.cn.dormeza.ssp.weather.activity.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.dormeza.ssp.weather.R;
import com.cn.dormeza.ssp.weather.common.AppInfo;
import com.cn.dormeza.ssp.weather.common.WeatherBitMap;
import com.cn.dormeza.ssp.weather.common.data.CityCardData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WeekMsgAdapter extends BaseAdapter {

	LayoutInflater mInflater;

	private Context context;
	
	/**
	 * Pixels per padding step, passed straight to setPadding. With the cap of 5 steps, the largest
	 * offset is 75 px.
	 */
	private int paddingValue=15;
	
	/**
	 * Sized when the adapter is built, so the list at img_num must not grow later; indexing past
	 * the array length would throw.
	 */
	private int[] maxTempArrs=new int[AppInfo.cityInfos.get(AppInfo.img_num).size()];
	private int[] minTempArrs=new int[AppInfo.cityInfos.get(AppInfo.img_num).size()];

	private int[] maxTempPadding = new int[AppInfo.cityInfos.get(AppInfo.img_num).size()];
	private int[] minTempPadding = new int[AppInfo.cityInfos.get(AppInfo.img_num).size()];

	/**
	 * Kept as a field but set again at the start of every getView, before it is used.
	 */
	ViewHolder holder;

	 public WeekMsgAdapter(Context context) {
         this.context=context;
         mInflater = LayoutInflater.from(context);
	 }

	@Override
	public int getCount() {
		// Always six rows, whatever the list size, so entries 0 to 5 must exist.
		return 6;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every entry is recomputed on every row, so the padding follows the current cityInfos
		// values.
		getMaxAndMinTempValue();
		getPaddingvalue();
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_week_item, null);
			holder = new ViewHolder();

			holder.week_item = (LinearLayout) convertView.findViewById(R.id.week_item);
			holder.week_name = (TextView) convertView.findViewById(R.id.week_name);
			holder.date_name = (TextView) convertView.findViewById(R.id.date_name);
			holder.rise_icon = (ImageView) convertView.findViewById(R.id.rise_icon);
			holder.max_temp = (TextView) convertView.findViewById(R.id.max_temp);
			holder.vertical_img = (ImageView) convertView.findViewById(R.id.vertical_img);
			holder.min_temp = (TextView) convertView.findViewById(R.id.min_temp);
			holder.sunset_icon = (ImageView) convertView.findViewById(R.id.sunset_icon);
			holder.wind_direction = (TextView) convertView.findViewById(R.id.wind_direction);
			holder.wind_power = (TextView) convertView.findViewById(R.id.wind_power);
			holder.layout_vertical_img=(RelativeLayout) convertView.findViewById(R.id.layout_vertical_img);
			// Saved in index order 0 to 5, which the else branch below uses to reset a recycled
			// row.
			holder.defaultColors = new ColorStateList[] { holder.week_name.getTextColors(), holder.date_name.getTextColors(),
					holder.max_temp.getTextColors(), holder.min_temp.getTextColors(),
					holder.wind_direction.getTextColors(), holder.wind_power.getTextColors() };
			holder.defaultVerticalBg = holder.vertical_img.getBackground();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.rise_icon.setImageBitmap(WeatherBitMap.white0);
		holder.sunset_icon.setImageBitmap(WeatherBitMap.white0);
		// Position 1 gets the blue icons, the today label and the post_today background. Every
		// other row goes back to its saved colors and background.
		if (position == 1) {

			int week_pressed_color=context.getResources().getColor(R.color.week_pressed_color);
			
			holder.week_name.setTextColor(week_pressed_color);
			holder.date_name.setTextColor(week_pressed_color);
			holder.max_temp.setTextColor(week_pressed_color);
			holder.min_temp.setTextColor(week_pressed_color);
			holder.wind_direction.setTextColor(week_pressed_color);
			holder.wind_power.setTextColor(week_pressed_color);

			// Only the text before the first comma picks the icon. A value with no comma is used
			// whole.
			holder.rise_icon.setImageBitmap(WeatherBitMap.getBlueWeatherBitmap(AppInfo.cityInfos.get(AppInfo.img_num).get(position).getmDWeatherPhen().split(",")[0]));
			holder.sunset_icon.setImageBitmap(WeatherBitMap.getNightBlueWeatherBitmap(AppInfo.cityInfos.get(AppInfo.img_num).get(position).getmNWeatherPhen().split(",")[0]));

			holder.week_name.setText("今天");
			holder.vertical_img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.post_today));

		} else {
			
			holder.week_name.setTextColor(holder.defaultColors[0]);
			holder.date_name.setTextColor(holder.defaultColors[1]);
			holder.max_temp.setTextColor(holder.defaultColors[2]);
			holder.min_temp.setTextColor(holder.defaultColors[3]);
			holder.wind_direction.setTextColor(holder.defaultColors[4]);
			holder.wind_power.setTextColor(holder.defaultColors[5]);
			holder.vertical_img.setBackgroundDrawable(holder.defaultVerticalBg);

			holder.rise_icon.setImageBitmap(WeatherBitMap.getWhiteWeatherBitmap(AppInfo.cityInfos.get(AppInfo.img_num).get(position).getmDWeatherPhen().split(",")[0]));
			holder.sunset_icon.setImageBitmap(WeatherBitMap.getNightWhiteWeatherBitmap(AppInfo.cityInfos.get(AppInfo.img_num).get(position).getmNWeatherPhen().split(",")[0]));
			
			String weekStr = AppInfo.getWeekStr(AppInfo.cityInfos.get(AppInfo.img_num).get(position).getWeek());

			holder.week_name.setText(weekStr);
		}

		holder.max_temp.setText(AppInfo.cityInfos.get(AppInfo.img_num).get(position).getMaxTemp() + "℃");
		holder.min_temp.setText(AppInfo.cityInfos.get(AppInfo.img_num).get(position).getMinTemp() + "℃");
		String dateStr = AppInfo.cityInfos.get(AppInfo.img_num).get(position).getDate();
		String mDayStr = "";
		// Reads characters 5–7 and 8–10, so a yyyy-MM-dd value becomes MM/dd. A non-empty date
		// must have at least 10 characters, and a null date would throw here.
		if (!"".equals(dateStr)) {
			mDayStr = dateStr.substring(5, 7) + "/" + dateStr.substring(8, 10);
		}  else {
			mDayStr = dateStr;
		}
		holder.date_name.setText(mDayStr);
		String windDirectionStr = "";
		String windPowerStr = "";

		// Every row uses entry 1's sunset to choose day or night wind. If that sunset is null,
		// both wind fields stay empty.
		if (AppInfo.cityInfos.get(AppInfo.img_num).get(1).getSunSet() != null) {
			if (!AppInfo.IsSunset(AppInfo.cityInfos.get(AppInfo.img_num).get(1).getSunSet())) {
				windDirectionStr = AppInfo.cityInfos.get(AppInfo.img_num).get(position).getmDWindDirection();
				windPowerStr = AppInfo.cityInfos.get(AppInfo.img_num).get(position).getmDWindPower() + "级";
			} else {
				windDirectionStr = AppInfo.cityInfos.get(AppInfo.img_num).get(position).getmNWindDirection();
				windPowerStr = AppInfo.cityInfos.get(AppInfo.img_num).get(position).getmNWindPower() + "级";
			}
		}

		holder.wind_direction.setText(windDirectionStr);
		holder.wind_power.setText(windPowerStr);
		
		// Example: if maxTempArrs is {30, 28, 25} and getMaxNum gives 30, the steps are 0, 2 and
		// 5, which become top padding of 0, 30 and 75 px. The bottom padding works the same way
		// from the lowest minimum.
		holder.layout_vertical_img.setPadding(0, maxTempPadding[position]*paddingValue, 0, minTempPadding[position]*paddingValue);
		
		return convertView;
	}

	public final class ViewHolder {
		/** 星期行 */
		public LinearLayout week_item;
		/** 星期数 */
		public TextView week_name;
		/** 日期数 格式：xx/xx */
		public TextView date_name;
		/** 日出 对应时天气 */
		public ImageView rise_icon;
		/** 不同天气对应的最高温度 */
		public TextView max_temp;
		/** 上下箭头 与温圈 */
		public ImageView vertical_img;
		/** 上下箭头以内最高与最低温的父 View */
		public RelativeLayout layout_vertical_img;
		/** 不同天气对应的最低温度 */
		public TextView min_temp;
		/** 日落 对应时天气 */
		public ImageView sunset_icon;
		/** 对应时的风向 */
		public TextView wind_direction;
		/** 对应时的风力 */
		public TextView wind_power;
		/** 各文字的原始颜色 */
		public ColorStateList[] defaultColors;
		/** 温圈的原始背景 */
		public Drawable defaultVerticalBg;
	}
	
	/**
	 * An entry with a null or empty maximum counts as 0 for both values and still takes part in
	 * the largest and smallest. When a maximum is present, the minimum must also parse as an int
	 * or parseInt throws.
	 */
	public void getMaxAndMinTempValue(){
		for(int i=0;i<AppInfo.cityInfos.get(AppInfo.img_num).size();i++){
			List<CityCardData> aInfos = AppInfo.cityInfos.get(AppInfo.img_num);
			if(aInfos!=null&&aInfos.get(i)!=null&&aInfos.get(i).getMaxTemp()!=null&&!"".equals(aInfos.get(i).getMaxTemp())){
				maxTempArrs[i] = Integer.parseInt(AppInfo.cityInfos.get(AppInfo.img_num).get(i).getMaxTemp());
				minTempArrs[i] = Integer.parseInt(AppInfo.cityInfos.get(AppInfo.img_num).get(i).getMinTemp());
			}else{
				maxTempArrs[i]=0;
				minTempArrs[i]=0;
			}
		}
	}
	
	/**
	 * Each step is the distance from the extreme, capped at 5 steps, so very wide ranges do not
	 * push the block out of its row.
	 */
	public void getPaddingvalue(){
		for(int i=0;i<AppInfo.cityInfos.get(AppInfo.img_num).size();i++){
			//公式： 最高temp padding值=AppInfo.getMaxNum(maxTempArrs)-maxTempArrs[i]; 最低temp padding值=minTempArrs[i]-AppInfo.getMinNum(minTempArrs);
			maxTempPadding[i]=AppInfo.getMaxNum(maxTempArrs)-maxTempArrs[i];
			minTempPadding[i]=minTempArrs[i]-AppInfo.getMinNum(minTempArrs);
			if(maxTempPadding[i]>5){
				maxTempPadding[i]=5;
			}
			if(minTempPadding[i]>5){
				minTempPadding[i]=5;
			}
		}
	}

	/**
	 * Uses the pattern yyyMMddHH. On a ParseException it prints the trace and returns null, so
	 * callers must handle null.
	 */
	public Date StringToDate(String th_time){
		SimpleDateFormat format = new SimpleDateFormat("yyyMMddHH");
		Date date = null;
		try {
			date = format.parse(th_time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
}
