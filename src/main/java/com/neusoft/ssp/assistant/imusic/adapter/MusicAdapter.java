/*
 * Supplies rows to a list widget from a list of AudioItem tracks, each row showing song name,
 * artist and duration, and marks the row whose id equals the current play id. Callers replace the
 * contents with updateItems, drop one entry with removeItem, and move the highlight with setCurId,
 * and each of these can call notifyDataSetChanged so the widget runs getView again. getView
 * recycles rows through a ViewHolder kept as the view's tag and picks its colors from isConnect.
 * secToTime and unitFormat turn a count of seconds into mm:ss or hh:mm:ss text.
 */
package com.neusoft.ssp.assistant.imusic.adapter;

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
import com.neusoft.ssp.assistant.music.sdk.player.AudioItem;
import com.neusoft.ssp.assistant.social.LG;

import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends BaseAdapter {

    private Context context;
    /**
     * Set to a row's position whenever getView draws the highlighted row; it starts at -1 and is
     * not cleared when no row matches.
     */
    private int selection = -1;
    /**
     * Id of the track to highlight; zero or a negative value highlights nothing, because getView
     * requires playId > 0.
     */
    private long playId;

    private AbsListView.LayoutParams itemParams = null;
    /**
     * Chooses between the connected and unconnected color sets in getView; a change shows only
     * when rows are next redrawn.
     */
    public boolean isConnect;

    private List<AudioItem> list;

    public MusicAdapter(Context context) {
        this.context = context;

        // This one list object is kept for the adapter's life: updateItems copies into it instead
        // of keeping the caller's list.
        list = new ArrayList<AudioItem>();
    }

    /**
     * With refresh false the new id is stored but the highlight moves only on the next redraw
     * triggered elsewhere.
     */
    public void setCurId(long playId, boolean refresh) {
        LG.e_m("setCurId", "com", 10);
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
    public AudioItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift when items are removed or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Only a fresh row inflates the layout and looks up its child views; a recycled row gets
        // its holder back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the item layout's root layout_ attributes get no
            // parent LayoutParams to apply to.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.qd_music_song_item, null, false);
            holder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.iv_play = convertView
                    .findViewById(R.id.iv_play);
            holder.tv_songer = (TextView) convertView
                    .findViewById(R.id.tv_songer);
            holder.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_time);
            holder.lay9 = (LinearLayout) convertView.findViewById(R.id.lay9);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        AudioItem info = getItem(position);
        // Both branches set text, so a recycled row never keeps the previous item's name or
        // artist.
        if (!TextUtils.isEmpty(info.songName))
            holder.tv_name.setText(info.songName);
        else
            holder.tv_name.setText("");
        if (!TextUtils.isEmpty(info.artistName))
            holder.tv_songer.setText(info.artistName);
        else
            holder.tv_songer.setText("");

        // totalTime is divided by 1000 before formatting, so it is read as milliseconds; for
        // example 215000 becomes 215 seconds and shows as 03:35.
        holder.tv_time.setText(secToTime(info.totalTime / 1000));

        // One resource id per role in each state: baseId colors every field of the playing row,
        // blackId the normal title, grayId the normal artist and time.
        int baseId = isConnect ? R.color.connectedBaseBlue : R.color.unConnectedBaseBlue;
        int blackId = isConnect ? R.color.connectedTextWhite : R.color.unConnectedTextBlack;
        int grayId = isConnect ? R.color.connectedTextGray : R.color.unConnectedTextGray;

        LG.e("getView playId:" + playId);
        LG.e("getView id:" + info.id);
        // Both branches set the play marker and all three colors, because a recycled row still
        // carries the colors of the row it last showed.
        if (playId > 0 && playId == info.id) {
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
     * A null argument is ignored and leaves the current rows; an empty list clears them.
     */
    public void updateItems(List<AudioItem> items) {
        if (items != null) {
            this.list.clear();
            this.list.addAll(items);
            notifyDataSetChanged();
        }
    }


    /**
     * Removes the first element equal to item under equals, then requests a redraw even if nothing
     * matched.
     */
    public void removeItem(AudioItem item) {
        if (list != null) {
            list.remove(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, so changes made through it do not call notifyDataSetChanged.
     */
    public List<AudioItem> getList() {
        return list;
    }

    class ViewHolder {
        public TextView tv_name;
        public TextView tv_songer;
        public TextView tv_time;
        public View iv_play;
        public LinearLayout lay9;
    }

    /**
     * Gives mm:ss under an hour and hh:mm:ss from an hour on; zero or less gives 00:00, and 100
     * hours or more is capped at 99:59:59. Example: 3725 gives minute 62 and hour 1, then minute 2
     * and second 3725 - 3600 - 120 = 5, so the result is 01:02:05.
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
     * Pads 0 through 9 with a leading zero; 10 and above, and negative numbers, come back as plain
     * digits.
     */
    public static String unitFormat(int num) {
        if (num >= 0 && num < 10) {
            return "0" + Integer.toString(num);
        } else {
            return "" + num;
        }
    }

}
