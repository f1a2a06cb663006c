/*
 * Shows a fixed list of offline map cities. Each row is built and filled by an OfflineChild helper
 * that shares the adapter's OfflineMapManager. Positions 0 and 1 get an extra colored note, and
 * every row gets a white background and its city from the list.
 */
package com.neusoft.ssp.assistant.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.neusoft.ssp.assistant.navi.navi.utils.OfflineChild;

import java.util.List;

public class OfflineDefaultAdapter  extends BaseAdapter{
	 private List<OfflineMapCity> list;
	 private Context context;
	 private OfflineMapManager mapManager;
	 public OfflineDefaultAdapter (Context context,List<OfflineMapCity> list,OfflineMapManager mapManager){
		 this.context=context;
		 this.list=list;
		 this.mapManager=mapManager;
	 }
	@Override
	public int getCount() {
		return list.size();
	}
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            // On first creation the OfflineChild builds the row view and is kept in the holder, so
            // recycled views reuse the same helper.
            OfflineChild mo;
            mo = new OfflineChild(context,mapManager);
            convertView=mo.getOffLineChildView();
            viewHolder.mOfflineChild=mo;
            convertView.setTag(viewHolder);
        }
         // Only positions 0 and 1 call setBeizhu, each with its own note text and hex color
         // string.
         if(position==0){
        	viewHolder.mOfflineChild.setBeizhu(true, "(跨城导航必备)", "#0397ff");
         }else if(position==1){
        	 viewHolder.mOfflineChild.setBeizhu(true, "(当前城市)", "#888888");
         }
         viewHolder.mOfflineChild.setbackcolor(Color.parseColor("#ffffff"));
         OfflineMapCity city = list.get(position);
         viewHolder.mOfflineChild.setOffLineCity(city);
		return convertView;
	}
	
	  public final class ViewHolder {		  
	        public OfflineChild mOfflineChild;		    
	        }
	 

}
