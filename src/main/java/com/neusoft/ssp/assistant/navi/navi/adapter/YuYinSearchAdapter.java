/*
 * Binds a list of POI search results to numbered rows showing each place's title, snippet and a
 * distance text, and highlights the row at selectedPosition. Distances come from the POI when
 * present. Otherwise they are computed against the static start coordinates in NaviConfig, which
 * the tap handler also uses as the route's start. A tap on a row's guide area stops the optional
 * callback and then navigates through the fragment given to setFragment, passing the destination,
 * start point and title in a Bundle.
 */
package com.neusoft.ssp.assistant.navi.navi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.loopj.android.http.AsyncHttpClient;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.entity.NaviEntity;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.navi.navi.fragment.RouteChooseFragment;
import com.neusoft.ssp.assistant.navi.navi.interf.YuyinSearchItemCallback;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 语音搜索结果列表
 */
public class YuYinSearchAdapter extends BaseAdapter{
	private List<PoiItem> list;
	private Context context;
	private BaseFragment mfragment;
	/**
	 * Shared by all instances; US symbols keep the '.' decimal point that parseDouble reads back,
	 * whatever the device locale.
	 */
	private static DecimalFormat df=new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));

	/**
	 * Scratch value for the row being bound. getView and isbigger100 write it, and getView reads
	 * it later in the same call, so it holds no per-row state.
	 */
	private String distance;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;
	private YuyinSearchItemCallback callback;
	private boolean next=false;
	private boolean isport;

	public YuYinSearchAdapter(Context context,List<PoiItem> list,boolean isport) {
		this.context = context;
		this.list = list;
		this.selectedPosition=-1;
		this.isport=isport;
	}

	public YuYinSearchAdapter(Context context,List<PoiItem> list,boolean next,boolean isport) {

		this.context = context;
		this.list = list;
		this.next = next;
		this.selectedPosition=-1;
		this.isport=isport;
	}

	public void setFragment(BaseFragment fragment){
		mfragment = fragment;
	}

	public void setcallback(YuyinSearchItemCallback callback){
		this.callback=callback;
	}
	/**
	 * Only stores and logs the index; the list must be redrawn, for example through
	 * notifyDataSetChanged, before the highlight moves.
	 */
	public void setSelectedPosition(int pos) {
		selectedPosition = pos;
		AsyncHttpClient.log.e("hou","selectedPosition============11111"+selectedPosition);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// Rows are inflated once and then recycled with their ViewHolder tag. Every value set
		// below must therefore be set on each bind, or a reused row shows the previous item's text
		// and colours.
		if(null == convertView){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yuyinsearchiyem, null);
			holder.tv_count=(TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_location_name);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_location_detail);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_nearby_distance);
			holder.btn_guide = (ImageView) convertView.findViewById(R.id.btn_voiceguide);
			holder.rl_yuyin_guide = (RelativeLayout) convertView.findViewById(R.id.rl_yuyin_guide);
			holder.rl_location = (RelativeLayout) convertView.findViewById(R.id.rl_location);
			convertView.setTag(holder);
		}else{
			holder =(ViewHolder) convertView.getTag();
		}

		// 下一页的序号从6开始
		if (next){
			// With next true, position 0 shows 6. and position 4 shows 10.; otherwise they show 1.
			// and 5.
			holder.tv_count.setText(position+6+".");
		}else {
			holder.tv_count.setText(position+1+".");
		}

		holder.tv_name.setText(list.get(position).getTitle());
		holder.tv_address.setText(list.get(position).getSnippet());

		// A distance of -1 is taken as absent. The great-circle distance from the NaviConfig start
		// point is computed instead and given the kilometre suffix, so a result of 2.3 shows as
		// 2.3公里. Any other value goes through isbigger100 as metres.
		if (list.get(position).getDistance()==-1){
			distance=getDistance(NaviConfig.startlocationlatitude,NaviConfig.startlocationlongitude,list.get(position).getLatLonPoint().getLatitude(),list.get(position).getLatLonPoint().getLongitude())+"公里";

		}else {
			distance=isbigger100(list.get(position).getDistance());
		}

		// A new listener is attached on every bind, so a recycled view always navigates to the POI
		// at its current position.
		holder.rl_yuyin_guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback!=null){
					callback.stopyuyin();
				}
				LatLonPoint start_point=new LatLonPoint(NaviConfig.startlocationlatitude,NaviConfig.startlocationlongitude);
				Bundle bundle=new Bundle();
				bundle.putParcelable("endpoint",list.get(position).getLatLonPoint());
				bundle.putParcelable("startpoint",start_point);
				bundle.putString("endlocation",list.get(position).getTitle());
				bundle.putBoolean("isyuyin",true);
				NaviConfig.isMainToRoutechoose=true;
				// mfragment is set only by setFragment, so that must have run before a guide area
				// can be tapped.
				mfragment.autoSkipFragment(RouteChooseFragment.class,R.id.fl_main_map,bundle);
			}
		});

		holder.tv_distance.setText(distance);
		AsyncHttpClient.log.e("hou","selectedPosition======"+selectedPosition);
		AsyncHttpClient.log.e("hou","i======"+position);
		if (selectedPosition == position) {
			if (isport){
				holder.rl_location.setBackgroundColor(Color.parseColor("#E5E5E5"));
				holder.tv_name.setTextColor(Color.parseColor("#69acff"));
				holder.tv_address.setTextColor(Color.parseColor("#69acff"));
				holder.tv_count.setTextColor(Color.parseColor("#69acff"));
			}else {
				holder.rl_location.setBackgroundColor(Color.parseColor("#111217"));
				holder.tv_name.setTextColor(Color.parseColor("#69acff"));
			}

		} else {     // other data
			if (isport){
				holder.tv_name.setTextColor(Color.parseColor("#000000"));
				holder.tv_address.setTextColor(Color.parseColor("#bababa"));
				holder.tv_count.setTextColor(Color.parseColor("#000000"));
			}else {
				holder.tv_name.setTextColor(Color.parseColor("#ffffff"));
			}

			// 0 is a fully transparent colour, which clears any highlight left on a recycled view.
			holder.rl_location.setBackgroundColor(0);
		}
		return convertView;
	}
	private static double parseDouble(double input) {
		return Double.parseDouble(df.format(input));
	}
	/**
	 * Same haversine formula as NaviConfig.getDistance, scaled by NaviEntity.EARTH_RADIUS but
	 * rounded to one decimal through parseDouble.
	 */
	private static double getDistance(double lat1, double lng1, double lat2, double lng2)
	{
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * NaviEntity.EARTH_RADIUS;
		s = parseDouble(s);
		return s;
	}

	/**
	 * Below 1000 the value is shown as whole metres, so 850 gives 850米. From 1000 up it is shown
	 * in kilometres with one decimal, so 1234 gives 1.2公里. It also overwrites the distance field.
	 */
	private String isbigger100(int distance1){
		if (distance1<1000){
			distance=distance1+"米";
		}else {
			distance=getString(distance1)+"公里";
		}

		return distance;
	}

	/**
	 * Multiplying by 1.0 forces floating division, so 1234 becomes 1.234 and formats as 1.2, where
	 * integer division would give 1. This DecimalFormat uses the default locale's symbols, unlike
	 * the static df.
	 */
	public String getString(int distance1){
		DecimalFormat df=new DecimalFormat("0.0");
		return df.format(distance1*1.0/1000);
	}
	private static double rad(double d)
	{
		return d * Math.PI / 180.0;
	}

	/**
	 * Holds a row's child views so findViewById runs only when the row is first inflated.
	 */
	class ViewHolder{
		private TextView tv_count;
		private TextView tv_name;
		private TextView tv_address;
		private TextView tv_distance;
		private ImageView btn_guide;
		private RelativeLayout rl_yuyin_guide;
		private RelativeLayout rl_location;
	}

}
