/*
 * Shows the hot cities in the shared AppInfo.hotCityDatas as rows, sized so that eight rows fit
 * the parent's height once one header row and the more-button are taken off. The constructor first
 * builds cardCodeArr, the hot-city codes that already have a card in the CityCardDataEdit store,
 * and in the same pass resets and sets the shared AppInfo.gpsCityIndex. getView reads both: card
 * rows get the title color, and the row at gpsCityIndex shows the location icon in the speaking
 * color.
 */
package com.cn.dormeza.ssp.weather.activity.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.dormeza.ssp.weather.R;
import com.cn.dormeza.ssp.weather.common.AppInfo;
import com.cn.dormeza.ssp.weather.sql.CityCardDataEdit;

import java.util.ArrayList;
import java.util.List;

/**
 * HotCity数据
 */
public class HotCityAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	
	private Context context;
	
	/**
	 * Hot-city codes that already have a card. The constructor fills it once, so getView only
	 * reads it and opens no store per row.
	 */
	private List<String> cardCodeArr=new ArrayList<String>();
 
    public HotCityAdapter(Context mContext) {
        this.context=mContext;
        mInflater = LayoutInflater.from(mContext);
        // Must run before the first getView, because it fills cardCodeArr and sets
        // AppInfo.gpsCityIndex, which getView reads.
        getCardCodeList(context);
    }
    
    @Override  
    public int getCount() {  
        // The row count comes from hotCityDatas, while getCardCodeList walks HotCityCodeList, so
        // gpsCityIndex lines up with rows only if both lists share the same order.
        return AppInfo.hotCityDatas.size();  
    }  

    @Override  
    public Object getItem(int position) {  
        // Returns the position itself, not the city object.
        return position;  
    }  

    @Override  
    public long getItemId(int position) {  
        return position;  
    }  

    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
        ViewHolder holder =null;  
        if(convertView==null)  
        {
            convertView = mInflater.inflate(R.layout.layout_hot_city_item,null);  
            holder=new ViewHolder();             
            //获取控件对象  
            holder.hot_city_name = ( TextView )convertView.findViewById(R.id.hot_city_name);
            holder.left_gps_icon = (ImageView) convertView.findViewById(R.id.left_gps_icon);
            // The layout's own color is saved once per inflated view, so a recycled row that was
            // highlighted can be set back at the else branch below.
            holder.default_name_color = holder.hot_city_name.getTextColors();
            //将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag  
            convertView.setTag(holder); 
        }else  
        {               
            holder=(ViewHolder)convertView.getTag();  
        }

        // This is looked up again on every call, recycled or not.
        holder.hot_city_item = (RelativeLayout) convertView.findViewById(R.id.hot_city_item);
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        //hot_city_txt_size  为一行TextView高度,hot_city_padding_bottom 为Item View底部底部Padding,city_more_btn_height 为更多Btn按钮的高度,city_more_btn_padding 为更多Btn按钮的TopPadding加上底部的Padding
        int hot_city_item_heigth=(context.getResources().getDimensionPixelSize(R.dimen.hot_city_txt_size)+context.getResources().getDimensionPixelSize(R.dimen.hot_city_padding_bottom)*2);
        // Both heights count their padding twice, once for the top and once for the bottom.
        int city_more_btn_heigth=(context.getResources().getDimensionPixelSize(R.dimen.city_more_btn_height)+context.getResources().getDimensionPixelSize(R.dimen.city_more_btn_padding)*2);
        //公式：(父View高度 - 一行TextView高度 - 更多Btn按钮的高度)/8 =Item View设置的高度
    	int params_height=(parent.getHeight()-hot_city_item_heigth-city_more_btn_heigth)/8;
    	// Example: a parent of 880 px, a text row of 40 + 2×10 = 60 and a button of 60 + 2×10 = 80
    	// give (880 − 60 − 80) / 8 = 92 px. Before layout the parent height is 0, so the same
    	// numbers give −140 / 8 = −17.
    	params.height = params_height;
    	holder.hot_city_item.setLayoutParams(params);
    	
        //保存数据  
        holder.hot_city_name.setText(AppInfo.hotCityDatas.get(position).getmCityname());
        
        // A row is highlighted when its code is in cardCodeArr. Otherwise it is reset to its saved
        // default, so recycling never carries a highlight over.
        if(cardCodeArr.contains(AppInfo.hotCityDatas.get(position).getmCitycode())){
        	holder.hot_city_name.setTextColor(context.getResources().getColor(R.color.title_txt_color));
        }else{
        	holder.hot_city_name.setTextColor(holder.default_name_color);
        }
        // This runs after the card check, so the location color wins over the card color. The
        // value −1 means no row.
        if(AppInfo.gpsCityIndex!=-1&&AppInfo.gpsCityIndex==position){
        	holder.left_gps_icon.setVisibility(View.VISIBLE);
        	holder.hot_city_name.setTextColor(context.getResources().getColor(R.color.voice_speaking_color));
        }else{
        	holder.left_gps_icon.setVisibility(View.GONE);
        }
        return convertView;  
    }

    /**
     * Holds a row's views and its original name color in the convertView tag.
     */
    public final class ViewHolder {
    	/** 其中一项热门城市项的 View */
    	public RelativeLayout hot_city_item;
    	/** 定位城市相对位置箭头 */
        public ImageView left_gps_icon;
    	/** 城市名称文本 */
        public TextView hot_city_name;
        /** 城市名称文本的默认颜色 */
        private ColorStateList default_name_color;
    }    
    
    /**
     * Clears and rebuilds cardCodeArr and returns that same list instance. gpsCityIndex is first
     * set to −1 and is set again only when the location city's code both appears in
     * HotCityCodeList and has a card.
     */
    public List<String> getCardCodeList(Context context){
    	if(cardCodeArr!=null){
    		cardCodeArr.clear();
    	}
    	CityCardDataEdit fde = new CityCardDataEdit(context);
    	AppInfo.gpsCityIndex=-1;
    	for(int i=0;i<AppInfo.HotCityCodeList.length;i++){
    		String iStr=fde.isExistCard(AppInfo.HotCityCodeList[i]);
    		if(iStr!=null){
    			cardCodeArr.add(iStr);
    			// AppInfo.gpsCityCode must not be null here, because equals is called on it.
    			if(AppInfo.gpsCityCode.equals(AppInfo.HotCityCodeList[i])){
    				AppInfo.gpsCityIndex=i;
    			}
    		}
    	}
    	// The store is opened and closed within each call.
    	fde.closeFiveDataTable();
    	return cardCodeArr;
    }
}
