/*
 * Backs a song list view: it keeps its own list of AudioItem rows and fills a reused row layout
 * with title, artist and formatted length. Callers replace the contents with updateItems, and
 * removeItem and setCurId can also redraw the list. secToTime and unitFormat turn a count of
 * seconds into mm:ss or hh:mm:ss text.
 */
package com.neusoft.ssp.assistant.music;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.music.sdk.LG;
import com.neusoft.ssp.assistant.music.sdk.player.AudioItem;

import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends BaseAdapter {
	private Context context;
	private List<AudioItem> list;
	private int selection = -1;

	private AbsListView.LayoutParams itemParams = null;
    private long playId;
    
    public boolean isConnect;
    
	public MusicAdapter(Context context) {
		this.context = context;
		list = new ArrayList<AudioItem>();
	}
	
	public void setCurId(long id, boolean isReSet) {
		playId = id;
		if (isReSet)
			notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AudioItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Rows are inflated once and then reused; the holder keeps the child views so reused rows
		// skip findViewById.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.qd_music_song_item, null, false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_songer = (TextView) convertView.findViewById(R.id.tv_songer);
            holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
            holder.lay9 = (LinearLayout) convertView.findViewById(R.id.lay9);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		AudioItem item = getItem(position);
        
        if (!TextUtils.isEmpty(item.songName)) {
			holder.tv_name.setText(item.songName);
		} else {
			holder.tv_name.setText("");
		}
		
		
		if (!TextUtils.isEmpty(item.artistName)) {
			holder.tv_songer.setText(item.artistName);
		} else {
			holder.tv_songer.setText("");
		}
		
		// totalTime is divided by 1000 and passed as seconds; e.g. 125000 becomes 125, shown as
		// 02:05.
		holder.tv_time.setText(secToTime(item.totalTime/1000));
		

		LG.e("getView id:" + item.id);
		
		return convertView;
	}
	
	/**
	 * A null list is ignored and the old rows stay; otherwise the elements are copied in, so later
	 * changes to the caller's list don't reach the adapter.
	 */
	public void updateItems(List<AudioItem> items) {
		if (null == items)
			return;
		this.list.clear();
		this.list.addAll(items);
		notifyDataSetChanged();
	}
	
	/**
	 * Linear scan that returns the first non-null item with a matching id, or null if none
	 * matches.
	 */
	public AudioItem getItemById(long id) {
		if(list != null) {
			for(AudioItem m : list) {
				if (m != null && m.id == id)
					return m;
			}
		}
		return null;
	}
	
	public void removeItem(AudioItem m) {
		if(list != null){
			list.remove(m);
			notifyDataSetChanged();
		}
	}
	
	public int getSelection() {
		return this.selection;
	}
	
	/**
	 * Returns the live internal list; changes made through it show only after
	 * notifyDataSetChanged.
	 */
	public List<AudioItem> getList() {
		return this.list;
	}
	
	class ViewHolder {
        public TextView tv_name;
        public TextView tv_songer;
        public TextView tv_time;
        public LinearLayout lay9;
    }
	
	/** 
    * 秒换算成时分秒 
    */  
   public static String secToTime(int time) {  
   	    
       // Zero or less gives 00:00. Under an hour gives mm:ss. Otherwise hh:mm:ss: 3725 gives
       // minute 62, then hour 1, minute 2 and second 5, so 01:02:05.
       String timeStr = null;  
       int hour = 0;  
       int minute = 0;  
       int second = 0;   
       
       if (time <= 0)  
           return "00:00";  
       else {  
           minute = time / 60;  
           if (minute < 60) {  
               second = time % 60;  
               timeStr = unitFormat(minute) + ":" + unitFormat(second);  
           } else {  
               hour = minute / 60;  
               // 100 hours or more, i.e. 360000 seconds and up, is capped at 99:59:59.
               if (hour > 99)  
                   return "99:59:59";  
               minute = minute % 60;  
               second = time - hour * 3600 - minute * 60;  
               timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"  
                       + unitFormat(second);  
           }  
       }  
       
       return timeStr;  
   }  
   
   /**
    * Pads 0 to 9 with a leading zero; negatives and values of 10 or more print as they are.
    */
   public static String unitFormat(int i) {  
       String retStr = null;  
       if (i >= 0 && i < 10)  
           retStr = "0" + Integer.toString(i);  
       else  
           retStr = "" + i;  
       return retStr;  
   }
	
}
