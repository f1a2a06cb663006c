/*
 * Shows saved search history rows, choosing one of three row layouts from fromIndex. Each row
 * switches between a block with an address and a name-only block, depending on whether the entry's
 * city is empty. In layout 0, the "go here" button builds start and end points from NaviConfig and
 * the stored coordinates, saves a new copy of the entry to the database and
 * NaviConfig.historyList, then opens the route choice screen through the fragment set by
 * setmFragment. setState lets callers replace one entry and redraw.
 */
package com.neusoft.ssp.assistant.navi.navi.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.navi.navi.DataBase.DataBase;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.navi.navi.entity.SearchHistory;
import com.neusoft.ssp.assistant.navi.navi.fragment.RouteChooseFragment;

import java.util.List;

/**
 * 历史纪录的适配器展示
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * List passed in by the caller; setState writes into it directly rather than into a copy.
     */
    private List<SearchHistory> list;
    private int fromIndex;// 0表示竖屏带“到这去”按钮，1表示竖屏不带，其他表示横屏不带
    /**
     * Used only by the button click; it must be set through setmFragment before a click in layout
     * 0.
     */
    private BaseFragment mFragment;

    public void setmFragment(BaseFragment mFragment) {
        this.mFragment = mFragment;
    }

    /**
     * 构造器
     *
     * @param context   上下文
     * @param list      数据list
     * @param fromIndex 0表示竖屏带“到这去”按钮，1表示竖屏不带，其他表示横屏不带
     */
    public SearchHistoryAdapter(Context context, List<SearchHistory> list, int fromIndex) {
        this.context = context;
        this.list = list;
        this.fromIndex = fromIndex;
    }

    /**
     * 设置有无地点信息的状态
     *
     * @param position     position
     * @param searchHistry 历史纪录实体类
     */
    public void setState(int position, SearchHistory searchHistry) {
        // A null list or a position at or past the end is ignored; for example, with 3 entries,
        // position 3 returns without change.
        if (list == null) {
            return;
        }
        if (list.size() <= position) {
            return;
        }
        list.set(position, searchHistry);
        // Redraws the list so getView rebinds the replaced entry.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SearchHistory getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The id is simply the position.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolderHistory vH = null;
        if (convertView == null) {
            vH = new ViewHolderHistory();
            // tv_gotohere is looked up only in layout 0; in the other layouts it stays null, and
            // the later fromIndex == 0 check keeps it from being used.
            if (fromIndex == 0) {// 竖屏，带“到这去”按钮
                convertView = LayoutInflater.from(context).inflate(R.layout.searchhistory_item_haveaddress, null);
                vH.rl_history_haveaddress = (RelativeLayout) convertView.findViewById(R.id.rl_history_haveaddress);
                vH.rl_history_noaddress = (RelativeLayout) convertView.findViewById(R.id.rl_history_noaddress);
                vH.tv_gotohere = (Button) convertView.findViewById(R.id.tv_gotohere);
                vH.tv_search_itemtext = (TextView) convertView.findViewById(R.id.tv_search_itemtext);
                vH.tv_search_noitemtext = (TextView) convertView.findViewById(R.id.tv_search_noitemtext);
                vH.tv_searchhistory_address = (TextView) convertView.findViewById(R.id.tv_searchhistory_address);
            } else if (fromIndex == 1) {// 竖屏，不带“到这去”按钮
                convertView = LayoutInflater.from(context).inflate(R.layout.searchhistory_item_haveaddress_nogohere, null);
                vH.rl_history_haveaddress = (RelativeLayout) convertView.findViewById(R.id.rl_history_haveaddress);
                vH.rl_history_noaddress = (RelativeLayout) convertView.findViewById(R.id.rl_history_noaddress);
                vH.tv_search_itemtext = (TextView) convertView.findViewById(R.id.tv_search_itemtext);
                vH.tv_search_noitemtext = (TextView) convertView.findViewById(R.id.tv_search_noitemtext);
                vH.tv_searchhistory_address = (TextView) convertView.findViewById(R.id.tv_searchhistory_address);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.land_searchhistory_item_nogohere, null);
                vH.rl_history_haveaddress = (RelativeLayout) convertView.findViewById(R.id.rl_history_haveaddress);
                vH.rl_history_noaddress = (RelativeLayout) convertView.findViewById(R.id.rl_history_noaddress);
                vH.tv_search_itemtext = (TextView) convertView.findViewById(R.id.tv_search_itemtext);
                vH.tv_search_noitemtext = (TextView) convertView.findViewById(R.id.tv_search_noitemtext);
                vH.tv_searchhistory_address = (TextView) convertView.findViewById(R.id.tv_searchhistory_address);
            }
            // An empty or null city means the entry has no address, so the name-only block is
            // shown and the address block hidden; otherwise the reverse. The same choice is made
            // again for recycled rows below, since the row may last have shown the other kind of
            // entry.
            if (TextUtils.isEmpty(list.get(position).getCity())) {
                vH.rl_history_noaddress.setVisibility(View.VISIBLE);
                vH.rl_history_haveaddress.setVisibility(View.GONE);
            } else {
                vH.rl_history_haveaddress.setVisibility(View.VISIBLE);
                vH.rl_history_noaddress.setVisibility(View.GONE);
            }
            convertView.setTag(vH);
        } else {
            vH = (ViewHolderHistory) convertView.getTag();
            if (TextUtils.isEmpty(list.get(position).getCity())) {
                vH.rl_history_noaddress.setVisibility(View.VISIBLE);
                vH.rl_history_haveaddress.setVisibility(View.GONE);
            } else {
                vH.rl_history_haveaddress.setVisibility(View.VISIBLE);
                vH.rl_history_noaddress.setVisibility(View.GONE);
            }
        }
        // The name goes into the text view of whichever block is visible, and the city is shown as
        // the address line.
        if (TextUtils.isEmpty(list.get(position).getCity())) {
            vH.tv_search_noitemtext.setText(list.get(position).getName());
        } else {
            vH.tv_search_itemtext.setText(list.get(position).getName());
            vH.tv_searchhistory_address.setText(list.get(position).getCity());
        }
        // A new listener is set on each bind so the click uses the position of the row shown now.
        if (fromIndex == 0) {
            vH.tv_gotohere.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LatLonPoint startPoint = new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
                    // The start is the current location in NaviConfig; the end is the stored
                    // latitude and longitude of the clicked entry.
                    LatLonPoint endPoint = new LatLonPoint(list.get(position).getLatitude(),list.get(position).getLongitude() );
                    //对应集合在点击提交数据入库后再加入到历史记录展示
                    //对应逻辑：跳转行驶路线选择页面
                    final Bundle bundle = new Bundle();
                    bundle.putParcelable("endpoint", endPoint);
                    bundle.putParcelable("startpoint", startPoint);
                    bundle.putString("endlocation", list.get(position).getName());
                    NaviConfig.isMainToRoutechoose=true;
                    Log.e("DTQ", "historyList.size111111 = " + NaviConfig.historyList.size());
                    //数据入库并在历史记录列表里记性展示
                    SearchHistory searchHistory = new SearchHistory();
                    searchHistory.setName(list.get(position).getName());
                    searchHistory.setCity(list.get(position).getCity());
                    searchHistory.setLatitude(list.get(position).getLatitude());
                    searchHistory.setLongitude(list.get(position).getLongitude());
                    Log.e("DTQ", "name = " + list.get(position).getName());
                    DataBase.getInstance(context).insertSearchHistoryList(searchHistory);
                    NaviConfig.historyList.add(searchHistory);
                    Log.e("DTQ", "historyList.size222222 = " + NaviConfig.historyList.size());
                    // Navigation happens after saving: RouteChooseFragment takes the fl_main_map
                    // container with the bundle, then the current fragment refreshes.
                    mFragment.autoSkipFragment(RouteChooseFragment.class, R.id.fl_main_map,
                            bundle);
                    mFragment.reFreshView();
                }
            });
        }
        return convertView;
    }

    /**
     * Views found once per inflated row and kept in its tag; tv_gotohere is set only in layout 0.
     */
    class ViewHolderHistory {
        private RelativeLayout rl_history_haveaddress;
        private RelativeLayout rl_history_noaddress;
        private TextView tv_searchhistory_address;
        private TextView tv_search_itemtext;
        private TextView tv_search_noitemtext;
        private Button tv_gotohere;
    }
}
