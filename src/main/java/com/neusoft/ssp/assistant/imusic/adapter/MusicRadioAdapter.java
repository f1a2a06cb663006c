/*
 * Supplies rows to a list widget from OnlineSong entries showing song name and singers, and marks
 * the row whose song id equals the current play id. updateItems and removeItem change the
 * contents, setCurId moves the highlight, and each can call notifyDataSetChanged so getView
 * redraws the rows. Rows are recycled through a ViewHolder kept as the view's tag, and colors come
 * from isConnect. getItemById finds an entry with a linear scan, and getSelection reports the
 * position getView last highlighted.
 */
package com.neusoft.ssp.assistant.imusic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.selvanix.sdk.entities.OnlineSong;

import java.util.ArrayList;
import java.util.List;

public class MusicRadioAdapter extends BaseAdapter {

    private Context context;
    /**
     * Written by getView when it draws the highlighted row and read by getSelection; it starts at
     * -1 and reflects only rows that have actually been drawn.
     */
    private int selection = -1;
    /**
     * Song id to highlight; a value of zero or less highlights nothing, because getView checks
     * playId > 0.
     */
    private long playId;

    private AbsListView.LayoutParams itemParams = null;

    private List<OnlineSong> list;
    /**
     * Chooses the connected or unconnected color set; a new value shows when rows are next
     * redrawn.
     */
    public boolean isConnect;

    public MusicRadioAdapter(Context context) {
        this.context = context;

        // The single backing list; updateItems copies into it, so getList and getItemById always
        // work on this same object.
        list = new ArrayList<OnlineSong>();
    }

    /**
     * With refresh false only the id is stored, and the highlight follows on the next redraw
     * triggered elsewhere.
     */
    public void setCurId(long playId, boolean refresh) {
        this.playId = playId;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public OnlineSong getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift after removals or replacements.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A fresh row is inflated and its children are looked up once; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the item root's layout_ attributes get no parent
            // LayoutParams to apply to.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.qd_music_song_item, null, false);
            holder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.tv_songer = (TextView) convertView
                    .findViewById(R.id.tv_songer);
            holder.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_time);
            holder.iv_play = convertView
                    .findViewById(R.id.iv_play);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // Each text field is set in both branches, so a recycled row never shows the previous
        // song's name or singers.
        OnlineSong info = getItem(position);
        if (!TextUtils.isEmpty(info.getSongName()))
            holder.tv_name.setText(info.getSongName());
        else
            holder.tv_name.setText("");
        if (!TextUtils.isEmpty(info.getSingers()))
            holder.tv_songer.setText(info.getSingers());
        else
            holder.tv_songer.setText("");

        // Resource ids per role for the current state: baseId for the playing row, blackId for a
        // normal title, grayId for normal singers and time.
        int baseId = isConnect ? R.color.connectedBaseBlue : R.color.unConnectedBaseBlue;
        int blackId = isConnect ? R.color.connectedTextWhite : R.color.unConnectedTextBlack;
        int grayId = isConnect ? R.color.connectedTextGray : R.color.unConnectedTextGray;

        // The play marker and all colors are set in both branches, because recycled rows keep
        // their old state; each time the matching row is drawn, selection is updated.
        if (playId > 0 && playId == info.getSongId()) {
            selection = position;
            holder.iv_play.setVisibility(View.VISIBLE);
            holder.tv_name.setTextColor(context.getResources().getColor(baseId));
            holder.tv_songer.setTextColor(context.getResources().getColor(baseId));
            holder.tv_time.setTextColor(context.getResources().getColor(baseId));
        } else {
            holder.iv_play.setVisibility(View.GONE);
            holder.tv_name.setTextColor(context.getResources().getColor(blackId));
            holder.tv_songer.setTextColor(context.getResources().getColor(grayId));
            holder.tv_time.setTextColor(context.getResources().getColor(grayId));
        }


        return convertView;
    }

    /**
     * A null argument leaves the rows unchanged; an empty list clears them.
     */
    public void updateItems(List<OnlineSong> items) {
        if (items != null) {
            this.list.clear();
            this.list.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the first non-null entry whose song id equals the argument, or null when none
     * matches; null entries in the list are skipped.
     */
    public OnlineSong getItemById(long xiamiId) {
        if (list != null) {
            for (OnlineSong item : list) {
                if (item != null) {
                    if (item.getSongId() == xiamiId) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Removes the first element equal to item under equals and requests a redraw even when nothing
     * was removed.
     */
    public void removeItem(OnlineSong item) {
        if (list != null) {
            list.remove(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns -1 until some highlighted row has been drawn at least once.
     */
    public int getSelection() {
        return selection;
    }


    /**
     * Returns the live backing list; edits made through it do not trigger notifyDataSetChanged.
     */
    public List<OnlineSong> getList() {
        return list;
    }

    class ViewHolder {
        public TextView tv_name;
        public TextView tv_songer;
        public TextView tv_time;
        public View iv_play;

    }


    /**
     * Gives mm:ss under an hour and hh:mm:ss from an hour on; zero or less gives 00:00, and 100
     * hours or more gives 99:59:59. Example: 59 gives 00:59, while 3600 gives minute 60, hour 1,
     * minute 0, second 0, so 01:00:00.
     */
    public static String secToTime(int sec) {
        if (sec <= 0) {
            return "00:00";
        } else {
            int minute = sec / 60;
            if (minute < 60) {
                int second = sec % 60;
                return unitFormat(minute) + ":" + unitFormat(second);
            } else {
                int hour = minute / 60;
                if (hour > 99) {
                    return "99:59:59";
                }
                minute = minute % 60;
                int second = sec - hour * 3600 - minute * 60;
                return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
    }

    /**
     * Adds a leading zero only for 0 through 9; larger and negative numbers come back unpadded.
     */
    public static String unitFormat(int num) {
        if (num >= 0 && num < 10) {
            return "0" + Integer.toString(num);
        } else {
            return "" + num;
        }
    }
}
