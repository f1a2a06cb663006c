/*
 * Supplies the rows of a drive-record list, one row per RecordBean, and tracks which rows are
 * selected in an edit mode. The hosting Context must implement Onselected, because the constructor
 * casts it. selectedNum toggles a position in map_choose and then passes the whole map to that
 * listener. changeImage switches edit mode and empties the selection. getView reads both the mode
 * flag and the map to choose each row's circle icon. The date label appears only on the first row
 * of each run of equal curdate values, so records with the same date are grouped only when they
 * are adjacent in listall.
 */
package com.neusoft.ssp.assistant.car.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.car.entity.RecordBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  行车记录adapter
 *
 *
 */
public class DrivePathAdapter extends BaseAdapter {
    private Context context;
    private List<RecordBean> listall;
    /**
     * Read by getView on every row; it is set only through changeImage, which also clears the
     * selection.
     */
    private boolean change; // 修改编辑状态

    /**
     * The given list is stored as is, so later changes to it appear once the list view refreshes.
     * The cast throws ClassCastException if the context does not implement Onselected.
     */
    public DrivePathAdapter(Context context, List<RecordBean> listall) {
        super();
        this.context = context;
        this.listall = listall;
        this.mOnClickListener = ((Onselected) context);
        list = new ArrayList();
        map_choose = new HashMap();
    }

    @Override
    public int getCount() {
        return listall.size();
    }

    @Override
    public Object getItem(int position) {
        return listall.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position; no id from RecordBean is used.
        return position;
    }

    private ArrayList<String> list;
    /**
     * Keys and values are both the list position, so the map works as a set of selected positions.
     * Because they are positions and not record ids, a selection follows the position, not the
     * record, if listall is reordered.
     */
    private HashMap<Integer, Integer> map_choose;// 选中就将数据存起来
    private Onselected mOnClickListener;

    /**
     * The listener receives map_choose itself, so it sees later toggles through the same object.
     */
    public interface Onselected {
        public void setSelectedNum(HashMap<Integer, Integer> selectedHashMap);
    }

    /**
     * Does not refresh the list itself, so the caller must notify the list view afterwards to
     * redraw the circle icons.
     */
    public void changeImage(boolean change) { // 把数据是否选中的数据清空
        this.change = change;
        if (map_choose != null) {
            map_choose.clear();
        }
        if (list != null) {
            list.clear();
        }
    }

    /**
     * Toggles one position. For example, with {2} selected, selectedNum(2) leaves {} and then
     * selectedNum(5) leaves {5}. The listener is called after every toggle, but rows are not
     * redrawn here.
     */
    public void selectedNum(int position) {
        if (map_choose.containsKey(position)) { // 选中的图标再次
            // 选中就删除掉
            map_choose.remove(position);
        } else {
            map_choose.put(position, position);
        }
        mOnClickListener.setSelectedNum(map_choose);
        Log.e("DTQ","map_choose = "+map_choose);
    }

    class ViewHolder {
        TextView tv_date;
        TextView tv_time;
        TextView tv_startlocation;
        TextView tv_endlocation;
        TextView tv_sumdiatance;
        TextView tv_speed;
        ImageView iv_drivestatus;
        ImageView iv_smallcircle;
    }

    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The row layout is inflated only for a new row, and its child views are cached in a
        // ViewHolder stored as the tag. A recycled row gets its holder back from getTag and skips
        // the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.drivepathitem, null);
            viewHolder.tv_date = (TextView) convertView
                    .findViewById(R.id.tv_date); // 行车记录日期
            viewHolder.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_time);// 行车记录时间
            viewHolder.tv_startlocation = (TextView) convertView
                    .findViewById(R.id.tv_startlocation);// 出发地
            viewHolder.tv_endlocation = (TextView) convertView
                    .findViewById(R.id.tv_endlocation);// 目的地
            viewHolder.tv_sumdiatance = (TextView) convertView
                    .findViewById(R.id.tv_sumdiatance); // 行驶总里程
            viewHolder.tv_speed = (TextView) convertView
                    .findViewById(R.id.tv_speed);// 平均车速
            viewHolder.iv_drivestatus = (ImageView) convertView
                    .findViewById(R.id.iv_drivestatus); // 驾驶状态
            viewHolder.iv_smallcircle = (ImageView) convertView
                    .findViewById(R.id.iv_smallcircle); // 小图标
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Example: curdate values A, A, B show the label on rows 0 and 2 and hide it on row 1.
        // Both branches must set visibility, because a recycled row may still have GONE from its
        // earlier use.
        if (position > 0) {
            if (listall.get(position).getCurdate()
                    .equals(listall.get(position - 1).getCurdate())) {
                viewHolder.tv_date.setVisibility(View.GONE);
            } else {
                viewHolder.tv_date.setVisibility(View.VISIBLE);
                viewHolder.tv_date.setText(listall.get(position).getCurdate());
            }
        } else {
            viewHolder.tv_date.setVisibility(View.VISIBLE);
            viewHolder.tv_date.setText(listall.get(position).getCurdate());
        }
        viewHolder.tv_time.setText(listall.get(position).getDriveTime()); // 时间
        viewHolder.tv_startlocation.setText(listall.get(position)
                .getStartAddress()); // 起始地
        viewHolder.tv_endlocation
                .setText(listall.get(position).getEndAddress()); // 终点
        // Appending "" turns the number into text, for example 12.5f becomes "12.5".
        viewHolder.tv_sumdiatance.setText(listall.get(position)
                .getTotalMileage() + "");// 行驶总路程

        // The int is turned into a String first, because setText with an int argument would look
        // it up as a string resource id.
        viewHolder.tv_speed.setText(listall.get(position).getAvgSpeed() + ""); // 平均速度
        // Any rating text outside the six known words gives -1, which matches no case and clears
        // the icon on this row.
        int totalStatus = convertstatustoint(listall.get(position)
                .getTotalDes());
        // Codes 0 to 5 from convertstatustoint each pick one icon. The default case sets 0 so that
        // a recycled row does not keep the previous record's icon.
        switch (totalStatus) { // 设置红绿灯的颜色
            case 0:
                viewHolder.iv_drivestatus
                        .setBackgroundResource(R.mipmap.cond_vgood_icon);
                break;
            case 1:
                viewHolder.iv_drivestatus
                        .setBackgroundResource(R.mipmap.cond_good_icon);
                break;
            case 2:
                viewHolder.iv_drivestatus
                        .setBackgroundResource(R.mipmap.cond_ok_icon);
                break;
            case 3:
                viewHolder.iv_drivestatus
                        .setBackgroundResource(R.mipmap.cond_nok_icon);
                break;
            case 4:
                viewHolder.iv_drivestatus
                        .setBackgroundResource(R.mipmap.cond_ngood_icon);
                break;
            case 5:
                viewHolder.iv_drivestatus
                        .setBackgroundResource(R.mipmap.cond_no_icon);
                break;

            default:
                viewHolder.iv_drivestatus.setBackgroundResource(0);
                break;
        }
        // In edit mode, selected positions show the check icon and the others show the ring.
        // Outside edit mode, every row shows the same icon whatever map_choose holds.
        if (change) { // 可编辑
            viewHolder.iv_smallcircle
                    .setBackgroundResource(R.mipmap.cond_bigring_icon);
            if (map_choose.containsKey(position)) { // 选中的
                viewHolder.iv_smallcircle
                        .setBackgroundResource(R.mipmap.cond_check_icon);
            } else { // 没有选中的
                viewHolder.iv_smallcircle
                        .setBackgroundResource(R.mipmap.cond_bigring_icon);
            }
        } else { // 不可编辑
            viewHolder.iv_smallcircle
                    .setBackgroundResource(R.mipmap.cond_dring_icon);
        }

        return convertView;
    }

    /**
     * Each literal is compared with equals on the literal, so a null totalDes reaches the end and
     * returns -1 instead of throwing. The match is exact, with no trimming.
     */
    private int convertstatustoint(String totalDes) { // 后台返回中文 分为0,1,2,3,4,5
        if ("极佳".equals(totalDes)) {
            return 0;
        }
        if ("良好".equals(totalDes)) {
            return 1;
        }
        if ("一般".equals(totalDes)) {
            return 2;
        }
        if ("较差".equals(totalDes)) {
            return 3;
        }
        if ("糟糕".equals(totalDes)) {
            return 4;
        }
        if ("无".equals(totalDes)) {
            return 5;
        }
        return -1;
    }
}
