/*
 * Fills a dropdown of search suggestions. Each row is a map with "name", "address" and "poiID"
 * entries, and a parallel Tip list supplies the point at the same index. getView picks one of four
 * row layouts from port_land and resets the icon and visibility on every bind, because rows are
 * recycled. It also highlights the search keyword inside the name with an HTML font tag. In the
 * two layouts that have a guide button, a click saves the place to the database and the shared
 * history list, then opens the route choice screen through the fragment given by setmFragment,
 * which must be set before any click.
 */
package com.neusoft.ssp.assistant.navi.navi.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.navi.navi.DataBase.DataBase;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.navi.navi.entity.SearchHistory;
import com.neusoft.ssp.assistant.navi.navi.fragment.RouteChooseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索提示列表的数据填充器
 */
public class EnterSearchAdapter extends BaseAdapter {
    /**
     * Row data; getCount and getItem read it, and each row is looked up by the keys "name",
     * "address" and "poiID".
     */
    private ArrayList<HashMap<String, String>> list;
    private Context context;
    /**
     * Search keyword to highlight; getView replaces it with format(key) whenever a name contains
     * it, so later rows are matched against the stripped keyword.
     */
    private String key;
    private int port_land;// 横竖屏标志，1、3表示竖屏，2、4表示横屏，3、4不带“到这去”按钮
    /**
     * Must line up index by index with list, because the guide button reads the point of the Tip
     * at the same position as the clicked row.
     */
    private List<Tip> list_tip;
    /**
     * Needed only by the guide button; it stays null until setmFragment is called.
     */
    private BaseFragment mFragment;

    public void setmFragment(BaseFragment mFragment) {
        this.mFragment = mFragment;
    }

    /**
     * 下拉列表的内容填充器构造方法
     *
     * @param tips      搜索提示列表
     * @param list      下拉列表的list
     * @param context   下拉列表的上下文
     * @param key       搜索框的关键字
     * @param port_land 横竖屏标志，1、3表示竖屏，2、4表示横屏，3、4不带“到这去”按钮
     */
    public EnterSearchAdapter(List<Tip> tips, ArrayList<HashMap<String, String>> list, Context context, String key, int port_land) {
        this.list = list;
        this.context = context;
        this.key = key;
        this.port_land = port_land;
        list_tip = tips;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder vh = null;
        // Any port_land other than 1, 2 or 3 falls into the last branch and is treated as
        // landscape without the button. In modes 3 and 4, rl_gotohere and searchresult_btn_guide
        // stay null in the holder.
        if (convertView == null) {
            vh = new ViewHolder();
            // 横竖屏区分
            if (port_land == 1) {// 竖屏，带“到这去”按钮
                convertView = LayoutInflater.from(context).inflate(R.layout.port_entersearch_list_item, null);
                vh.tv_seach_name = (TextView) convertView.findViewById(R.id.tv_seach_name);
                vh.tv_seach_location = (TextView) convertView.findViewById(R.id.tv_seach_location);
                vh.rl_gotohere = (RelativeLayout) convertView.findViewById(R.id.rl_gotohere);
                vh.iv_search_glass = (ImageView) convertView.findViewById(R.id.iv_search_glass);
                vh.searchresult_btn_guide = (Button) convertView.findViewById(R.id.searchresult_btn_guide);
                convertView.setTag(vh);
            } else if (port_land == 2) {// 横屏，带“到这去”按钮
                convertView = LayoutInflater.from(context).inflate(R.layout.land_entersearch_list_item, null);
                vh.tv_seach_name = (TextView) convertView.findViewById(R.id.tv_seach_name);
                vh.tv_seach_location = (TextView) convertView.findViewById(R.id.tv_seach_location);
                vh.rl_gotohere = (RelativeLayout) convertView.findViewById(R.id.rl_gotohere);
                vh.iv_search_glass = (ImageView) convertView.findViewById(R.id.iv_search_glass);
                vh.searchresult_btn_guide = (Button) convertView.findViewById(R.id.searchresult_btn_guide);
                convertView.setTag(vh);
            } else if (port_land == 3) {// 竖屏，不带“到这去”按钮
                convertView = LayoutInflater.from(context).inflate(R.layout.port_entersearch_list_item_nogohere, null);
                vh.tv_seach_name = (TextView) convertView.findViewById(R.id.tv_seach_name);
                vh.iv_search_glass = (ImageView) convertView.findViewById(R.id.iv_search_glass);
                vh.tv_seach_location = (TextView) convertView.findViewById(R.id.tv_seach_location);
                convertView.setTag(vh);
            } else {//横屏，不带“到这去”按钮
                convertView = LayoutInflater.from(context).inflate(R.layout.land_entersearch_nogohere, null);
                vh.tv_seach_name = (TextView) convertView.findViewById(R.id.tv_seach_name);
                vh.iv_search_glass = (ImageView) convertView.findViewById(R.id.iv_search_glass);
                vh.tv_seach_location = (TextView) convertView.findViewById(R.id.tv_seach_location);
                convertView.setTag(vh);
            }
        } else {
            // A recycled row keeps the holder from when it was inflated; port_land is fixed at
            // construction, so the holder matches the layout this adapter uses.
            vh = (EnterSearchAdapter.ViewHolder) convertView.getTag();
        }
        // The visibility settings below are reapplied on every bind because a recycled row may
        // still carry the state of the item it showed last.
        vh.tv_seach_name.setGravity(Gravity.CENTER_VERTICAL);
        // 根据横竖屏和列表类型可见
        if (port_land == 1 || port_land == 2) {
            vh.rl_gotohere.setVisibility(View.VISIBLE);
        }
        vh.tv_seach_location.setVisibility(View.VISIBLE);

        // A row without a poiID is a plain keyword suggestion: it gets the search icon and no
        // address line. In the button layouts the button area becomes INVISIBLE rather than GONE,
        // so it keeps its space.
        if (TextUtils.isEmpty(list.get(position).get("poiID")) && (port_land == 3 || port_land == 4)) {
            vh.iv_search_glass.setBackgroundResource(R.mipmap.search_icon);
            vh.tv_seach_location.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(list.get(position).get("poiID"))) {
                vh.iv_search_glass.setBackgroundResource(R.mipmap.search_icon);
                vh.rl_gotohere.setVisibility(View.INVISIBLE);
                vh.tv_seach_location.setVisibility(View.GONE);
            } else {
                // Rows with a poiID get the position icon and the address under the name.
                vh.iv_search_glass.setBackgroundResource(R.mipmap.position_list_icon);
                vh.tv_seach_location.setText(list.get(position).get("address"));
            }
        }
        // Only layouts 1 and 2 bind the guide button, so layouts 3 and 4 get no click handling.
        // The listener is replaced on every bind so it captures the current position.
        if (null != vh.searchresult_btn_guide) {
            vh.searchresult_btn_guide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //设置历史记录
                    LatLonPoint startPoint = new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
                    //跳转行驶路线选择页面
                    final Bundle bundle = new Bundle();
                    // The end point comes from the Tip list and the display name from the map
                    // list, both at the same position; the start is the current location held in
                    // NaviConfig.
                    bundle.putParcelable("endpoint", list_tip.get(position).getPoint());
                    bundle.putParcelable("startpoint", startPoint);
                    bundle.putString("endlocation", list.get(position).get("name"));
                    // Set before the point check below, so it is set even when the click goes no
                    // further.
                    NaviConfig.isMainToRoutechoose = true;
                    SearchHistory searchHistory = new SearchHistory();
                    searchHistory.setName(list.get(position).get("name"));
                    searchHistory.setCity(list.get(position).get("address"));
                    // A suggestion whose Tip has no point is neither saved nor opened.
                    if (list_tip.get(position).getPoint() != null) {
                        searchHistory.setLatitude(list_tip.get(position).getPoint().getLatitude());
                        searchHistory.setLongitude(list_tip.get(position).getPoint().getLongitude());
                        // Stored in the database and appended to NaviConfig.historyList before
                        // moving to RouteChooseFragment in the fl_main_map container with the
                        // bundle built above.
                        DataBase.getInstance(context).insertSearchHistoryList(searchHistory);
                        NaviConfig.historyList.add(searchHistory);
                        mFragment.autoSkipFragment(RouteChooseFragment.class, R.id.fl_main_map, bundle);
                        mFragment.reFreshView();
                    }
                }
            });
        }
        String searchName = list.get(position).get("name");
        // Highlight only when the raw keyword appears in the name. The stripped key is then passed
        // to split as a regular expression, and String.split drops trailing empty pieces.
        if (searchName.contains(key)) {
            key = format(key);
            String[] searchNames = searchName.split(key);
            String nname = "";
            // Example with key "ab": the name "ab" splits to no pieces and is shown plain in blue.
            // "xab" splits to ["x"] and is shown as x followed by the blue key. "abx" splits to
            // ["", "x"], so piece 0 is empty and the rest follows the key.
            if (searchNames.length == 0) {
                vh.tv_seach_name.setText(searchName);
                vh.tv_seach_name.setTextColor(context.getResources().getColor(R.color.unConnectedTextBlue));
            } else if (searchNames.length == 1) {
                // Name text is black in portrait modes 1 and 3 and white otherwise; the key part
                // always uses the fixed blue font color.
                if (port_land == 1 || port_land == 3) {
                    vh.tv_seach_name.setTextColor(context.getResources().getColor(R.color.unConnectedTextBlack));
                } else {
                    vh.tv_seach_name.setTextColor(context.getResources().getColor(R.color.unConnectedBaseWhite));
                }
                String nkey = "<font color='#3789ee'>" + key + "</font>";
                vh.tv_seach_name.setText(Html.fromHtml(searchNames[0] + nkey));
            } else {
                // Pieces after the first are joined with nothing between them. For example, with
                // key "ab" the name "xabyabz" splits to ["x", "y", "z"] and is shown as x, then
                // the blue key, then yz.
                for (int i = 1; i < searchNames.length; i++) {
                    nname += searchNames[i];
                }
                if (port_land == 1 || port_land == 3) {
                    vh.tv_seach_name.setTextColor(context.getResources().getColor(R.color.unConnectedTextBlack));
                } else {
                    vh.tv_seach_name.setTextColor(context.getResources().getColor(R.color.unConnectedBaseWhite));
                }
                String nkey = "<font color='#3789ee'>" + key + "</font>";
                vh.tv_seach_name.setText(Html.fromHtml(searchNames[0] + nkey + nname));
            }
        } else {
            vh.tv_seach_name.setText(searchName);
            if (port_land == 1 || port_land == 3) {
                vh.tv_seach_name.setTextColor(context.getResources().getColor(R.color.unConnectedTextBlack));
            } else {
                vh.tv_seach_name.setTextColor(context.getResources().getColor(R.color.unConnectedBaseWhite));
            }
        }
        return convertView;
    }

    /**
     * 使用正则表达式替换特殊字符
     *
     * @param content 输入的字符串
     */
    public static String format(String content) {
        // Removes each character listed in the brackets; letters and spaces are kept. Example:
        // "a.b c" becomes "ab c".
        return content.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&;*（）——+|{}【】‘；：”“’。，、？|-]", "");
    }

    /**
     * Views found once at inflation and reused through the row tag; fields that the chosen layout
     * doesn't have stay null.
     */
    class ViewHolder {
        private TextView tv_seach_name;
        private TextView tv_seach_location;
        private ImageView iv_search_glass;
        private RelativeLayout rl_gotohere;
        private Button searchresult_btn_guide;
    }

}
