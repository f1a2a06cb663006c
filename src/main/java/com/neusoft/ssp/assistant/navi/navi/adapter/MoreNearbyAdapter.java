/*
 * Fills a fixed list of eight nearby-search categories, where each row is a titled panel of
 * keyword buttons, and starts an AMap POI search when a button is tapped. The int passed to the
 * constructor picks the layout scheme. A value of 1 gives rows of two view types, with twelve or
 * nine buttons. Any other value gives every row the same twelve-button holder. A tap shows a
 * progress dialog on the fragment given to setmFragment, stores the keyword in str, and starts an
 * asynchronous search bounded around NaviConfig's start location. onPoiSearched then records the
 * keyword as history, closes the dialog, and either shows a toast or opens NearbyResultFragment
 * with the results packed in a Bundle.
 */
package com.neusoft.ssp.assistant.navi.navi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.navi.navi.DataBase.DataBase;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.navi.navi.entity.SearchHistory;
import com.neusoft.ssp.assistant.navi.navi.fragment.NearbyResultFragment;
import com.neusoft.ssp.assistant.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the ListView adapter and as the listener for every PoiSearch it starts. Search
 * results therefore come back to the same instance that holds str, index and mFragment. Those
 * three fields are the only state shared between a tap and the callback that finishes it.
 */
public class MoreNearbyAdapter extends BaseAdapter implements PoiSearch.OnPoiSearchListener{
    /**
     * Used for three things: inflating the row layouts, building each PoiSearch, and opening
     * DataBase in onPoiSearched. The adapter holds it for its whole lifetime.
     */
    private Context context;
    /**
     * Receives every dialog, toast and navigation call. It is assigned only through setmFragment.
     * The click handlers, nearbySearch and onPoiSearched all use it without a null check, so it
     * must be set before the first row can be tapped.
     */
    private BaseFragment mFragment;
    //标题部分主题词
    private String[] typeName_hot = {"洗浴", "网吧", "商场", "超市", "医院","足疗","快递","药店","KTV","夜店","美容美发","营业厅"};
    private String[] typeName_eat={"快餐","中餐","火锅","烤肉","咖啡厅","小吃","自助餐","西餐","糕饼店","韩国料理","日本料理","东南亚菜"};
    private String[] typeName_hotrl = {"宾馆", "星级酒店", "酒店", "快捷酒店","青年旅舍","度假公寓","招待所","钟点房","旅馆"};
    private String[] typeName_transportation = {"加油站", "地铁站", "汽车站", "火车站", "公交站","客运站","汽车维修","火车票代售","停车场"};
    private String[] typeName_play = {"网吧", "洗浴", "足疗", "KTV", "夜店","电影院","酒吧","体育馆","游泳馆","台球","棋牌室","桌游"};
    private String[] typeName_tralve = {"著名景点", "游乐园", "公园", "博物馆", "动物园","植物园","温泉","展览馆","农家乐"};
    private String[] typeName_live = {"医院", "银行", "快递", "振作", "美容美发","营业厅","厕所","ATM","照相馆","快递","宠物","图书馆"};
    private String[] typeName_buy = {"超市", "商场", "药店", "步行街","便利店","建材市场","五金店","书店","花店","菜市场","花鸟市场","家具城"};
    /**
     * Keyword of the most recent search. nearbySearch and keywordsearch write it before the
     * request is sent, and onPoiSearched reads it for the history entry and the search_text extra.
     * There is one shared slot, so a result is labelled with whatever keyword was stored last when
     * that result arrives.
     */
    String str;

    //当前程序的运行方向
    private int index = -1;
    /**
     * index is assigned only here, so one adapter keeps one layout scheme for its whole life. That
     * is what lets getView cast a recycled view's tag to the holder class of its own branch
     * without checking. A value of 1 selects the two-view-type branch. Any other value, including
     * the field's default of -1, selects the ViewHolder_land branch.
     */
    public MoreNearbyAdapter(Context context,int index) {
        this.context = context;
        this.index = index;
    }

    /**
     * Stores the fragment by reference. Calling it again moves later dialogs, toasts and
     * navigation to the new fragment. This also applies to a search already in flight, because
     * onPoiSearched reads the field only when the result arrives.
     */
    public void setmFragment(BaseFragment fragment){
        this.mFragment = fragment;
    }


    /**
     * View-type ids returned by getItemViewType. The framework expects them to run from 0 to
     * getViewTypeCount() - 1, which is why they are 0 and 1. In the index-1 branch, TYPE_1 rows
     * are bound through ViewHolder43 and TYPE_2 rows through ViewHolder.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    /**
     * Overwritten by every getView call with the row being bound. The ListView binds rows in
     * whatever order it scrolls them, so this holds the last row bound, not the row the user
     * tapped.
     */
    int position = -1;


    /**
     * Row ids are simply positions, which is enough because the eight rows are fixed and never
     * reorder.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Two recycle pools, one per row layout, so a convertView passed to getView was built for the
     * same type as its position. The casts in the index-1 branch depend on this. The other branch
     * ignores the type, but its views are still sorted into these two pools.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Rows 0, 1, 4, 6 and 7 use the twelve-button layout (TYPE_1), and rows 2, 3 and 5 use the
     * nine-button layout (TYPE_2). For example, position 3 matches none of the checks and falls
     * through to TYPE_2, while position 4 returns TYPE_1. Any position outside 0 to 7 would also
     * get TYPE_2, but getCount never produces one.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return TYPE_1;
        }
        if (position == 1){
            return TYPE_1;
        }
        if (position == 4){
            return TYPE_1;
        }
        if (position == 6){
            return TYPE_1;
        }
        if (position == 7){
            return TYPE_1;
        }
        return TYPE_2;
    }

    /**
     * Fixed at eight rows, positions 0 to 7, in the order getView handles them: popular, eat,
     * stay, travel, play, tour, life, shop. Adding a row means raising this count and adding a
     * branch in both layout schemes and in getItemViewType.
     */
    @Override
    public int getCount() {
        return 8;
    }

    /**
     * Rows carry no data object, because every label and keyword is a literal inside getView.
     * Callers of getItem therefore receive null for every position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Builds or reuses a row view, then sets its title, icon, button labels and a fresh click
     * listener on every button. setOnClickListener replaces any earlier listener, so when a
     * recycled view is rebound to another row its searches are replaced too, and no button keeps
     * an old row's keyword. Row content depends on position alone, while the constructor's index
     * decides which holder class and which view ids are used.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {


        // On each call exactly one of the three holders below becomes non-null, matching the
        // branch and the view type. The other two stay null and are never touched on that path.
        View view = null;
        ViewHolder holder = null;
        ViewHolder43 holder43 = null;

        ViewHolder_land holder_land = null;



        // Kept in the field each time a row is bound. The click handlers do not read it, because
        // each listener captures its keyword as a literal instead of looking up a position.
        this.position = position;
        // This test selects an entire layout scheme. Everything up to the matching else binds rows
        // through ViewHolder_land for any index other than 1, with four buttons per grid row.
        if (index != 1){//横屏

            // With no recycled view, this inflates item_43 and looks up twelve buttons laid out as
            // three rows of four, btn_11 to btn_34. Because the parent passed is null, the root's
            // XML layout parameters are not applied, and the ListView gives the row its default
            // parameters.
            if (convertView == null){
                view = LayoutInflater.from(context).inflate(R.layout.item_43,null);
                holder_land = new ViewHolder_land();
                holder_land.tv = (TextView)view.findViewById(R.id.tv_name);
                holder_land.btn_11 = (Button)view.findViewById(R.id.btn_11);
                holder_land.btn_12 = (Button)view.findViewById(R.id.btn_12);
                holder_land.btn_13 = (Button)view.findViewById(R.id.btn_13);
                holder_land.btn_14 = (Button)view.findViewById(R.id.btn_14);

                holder_land.btn_21 = (Button)view.findViewById(R.id.btn_21);
                holder_land.btn_22 = (Button)view.findViewById(R.id.btn_22);
                holder_land.btn_23 = (Button)view.findViewById(R.id.btn_23);
                holder_land.btn_24 = (Button)view.findViewById(R.id.btn_24);

                holder_land.btn_31 = (Button)view.findViewById(R.id.btn_31);
                holder_land.btn_32 = (Button)view.findViewById(R.id.btn_32);
                holder_land.btn_33 = (Button)view.findViewById(R.id.btn_33);
                holder_land.btn_34 = (Button)view.findViewById(R.id.btn_34);

                holder_land.iv_morepic = (ImageView) view.findViewById(R.id.iv_morepic);
                // Stores the holder as the view's tag so that a recycled view can skip these
                // thirteen findViewById lookups when it comes back through the else branch below.
                view.setTag(holder_land);
            }else {
                // The cast holds because every view in this branch was created just above with a
                // ViewHolder_land tag. index never changes after construction, so a view built by
                // the other branch, which is tagged with ViewHolder43 or ViewHolder, cannot reach
                // this line.
                holder_land = (ViewHolder_land)convertView.getTag();
                view = convertView;
            }

            // Row 0 sets the icon, the title and twelve buttons in three groups of four. Each
            // button's label, its dialog text and its searched keyword are written as three
            // separate literals, so renaming an item means editing all three together.
            if (position == 0){//热门
                holder_land.iv_morepic.setBackgroundResource(R.mipmap.hot_icon_land);
                holder_land.tv.setText("热门");
                // First group of four labels. The listeners below must be attached to the same
                // buttons in the same order; for example, btn_11 shows 洗浴 and also searches for
                // 洗浴.
                holder_land.btn_11.setText("洗浴");
                holder_land.btn_12.setText("网吧");
                holder_land.btn_13.setText("商场");
                holder_land.btn_14.setText("超市");
                // The progress dialog is shown before the search starts. nearbySearch and
                // onPoiSearched close it on every outcome: an empty city, a null result list, an
                // empty list, a failed request, and navigation to the results.
                holder_land.btn_11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索洗浴");
                        // Returns as soon as the request is sent or refused. The results arrive
                        // later through onPoiSearched on this same adapter, which reads str to
                        // know which keyword they belong to.
                        nearbySearch("洗浴");
                    }
                });
                holder_land.btn_12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索网吧");
                        nearbySearch("网吧");
                    }
                });
                holder_land.btn_13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索商场");
                        nearbySearch("商场");
                    }
                });
                holder_land.btn_14.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索超市");
                        nearbySearch("超市");
                    }
                });
                // Second group, btn_21 to btn_24. 医院 and 药店 also appear in the life and shop rows,
                // and each copy sends the same keyword, so the same search runs whichever row is
                // tapped.
                holder_land.btn_21.setText("医院");
                holder_land.btn_22.setText("足疗");
                holder_land.btn_23.setText("快递");
                holder_land.btn_24.setText("药店");
                holder_land.btn_21.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索医院");
                        nearbySearch("医院");
                    }
                });
                holder_land.btn_22.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索足疗");
                        nearbySearch("足疗");
                    }
                });
                holder_land.btn_23.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索快递");
                        nearbySearch("快递");
                    }
                });
                holder_land.btn_24.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索药店");
                        nearbySearch("药店");
                    }
                });
                // Third group. KTV is sent in upper case here, while the play row sends ktv. The
                // keyword reaches the query unchanged, so the two buttons issue queries whose text
                // differs in case.
                holder_land.btn_31.setText("KTV");
                holder_land.btn_32.setText("夜店");
                holder_land.btn_33.setText("美容美发");
                holder_land.btn_34.setText("营业厅");

                // As in the other groups, the text in the dialog, the label and the keyword are
                // the same literal. The search itself uses only the argument passed to
                // nearbySearch, not the button's label.
                holder_land.btn_31.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索KTV");
                        nearbySearch("KTV");
                    }
                });
                holder_land.btn_32.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索夜店");
                        nearbySearch("夜店");
                    }
                });
                holder_land.btn_33.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索美容美发");
                        nearbySearch("美容美发");
                    }
                });
                holder_land.btn_34.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索营业厅");
                        nearbySearch("营业厅");
                    }
                });

            }else if (position == 1){//吃
                // The eat row follows the same twelve-slot pattern with food keywords. It uses the
                // eat_icon_land drawable, while the index-1 branch uses eat_icon for the same row.
                holder_land.iv_morepic.setBackgroundResource(R.mipmap.eat_icon_land);
                holder_land.tv.setText("吃");
                holder_land.btn_11.setText("快餐");
                holder_land.btn_12.setText("中餐");
                holder_land.btn_13.setText("火锅");
                holder_land.btn_14.setText("烤肉");
                holder_land.btn_11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索快餐");
                        nearbySearch("快餐");
                    }
                });
                holder_land.btn_12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索中餐");
                        nearbySearch("中餐");
                    }
                });
                holder_land.btn_13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索火锅");
                        nearbySearch("火锅");
                    }
                });
                holder_land.btn_14.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索烤肉");
                        nearbySearch("烤肉");
                    }
                });
                // Second group of the eat row. 咖啡厅 sits in btn_21 here but in btn_22 in the
                // three-per-row scheme, because that scheme shifts every keyword as it wraps after
                // three.
                holder_land.btn_21.setText("咖啡厅");
                holder_land.btn_22.setText("小吃");
                holder_land.btn_23.setText("自助餐");
                holder_land.btn_24.setText("西餐");
                holder_land.btn_21.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索咖啡厅");
                        nearbySearch("咖啡厅");
                    }
                });
                holder_land.btn_22.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索小吃");
                        nearbySearch("小吃");
                    }
                });
                holder_land.btn_23.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索自助餐");
                        nearbySearch("自助餐");
                    }
                });
                holder_land.btn_24.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索西餐");
                        nearbySearch("西餐");
                    }
                });
                // Third group, which holds the last four food keywords. In the other scheme these
                // twelve keywords are spread over four rows of three, ending with 韩国料理, 日本料理 and
                // 东南亚菜 on btn_41 to btn_43.
                holder_land.btn_31.setText("糕饼店");
                holder_land.btn_32.setText("韩国料理");
                holder_land.btn_33.setText("日本料理");
                holder_land.btn_34.setText("东南亚菜");

                holder_land.btn_31.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索糕饼店");
                        nearbySearch("糕饼店");
                    }
                });
                holder_land.btn_32.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索韩国料理");
                        nearbySearch("韩国料理");
                    }
                });
                holder_land.btn_33.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索日本料理");
                        nearbySearch("日本料理");
                    }
                });
                holder_land.btn_34.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索东南亚菜");
                        nearbySearch("东南亚菜");
                    }
                });

            }else if (position == 2){//住
                // The stay row offers a different set of keywords from the index-1 branch. 三星酒店,
                // 主题酒店 and 民宿 appear only in this branch, while the nine-button stay row in the
                // other branch has none of them.
                holder_land.iv_morepic.setBackgroundResource(R.mipmap.bed_icon_land);
                holder_land.tv.setText("住");
                holder_land.btn_11.setText("宾馆");
                holder_land.btn_12.setText("星级酒店");
                holder_land.btn_13.setText("酒店");
                holder_land.btn_14.setText("快捷酒店");
                holder_land.btn_11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索宾馆");
                        nearbySearch("宾馆");
                    }
                });
                holder_land.btn_12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索星级酒店");
                        nearbySearch("星级酒店");
                    }
                });
                holder_land.btn_13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索酒店");
                        nearbySearch("酒店");
                    }
                });
                holder_land.btn_14.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索快捷酒店");
                        nearbySearch("快捷酒店");
                    }
                });
                // Second group. 三星酒店 and 主题酒店 are sent as literal keywords, like every other
                // button, with no category or type filter added to the query.
                holder_land.btn_21.setText("三星酒店");
                holder_land.btn_22.setText("主题酒店");
                holder_land.btn_23.setText("招待所");
                holder_land.btn_24.setText("青年旅舍");
                holder_land.btn_21.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索三星酒店");
                        nearbySearch("三星酒店");
                    }
                });
                holder_land.btn_22.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索主题酒店");
                        nearbySearch("主题酒店");
                    }
                });
                holder_land.btn_23.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索招待所");
                        nearbySearch("招待所");
                    }
                });
                holder_land.btn_24.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索青年旅舍");
                        nearbySearch("青年旅舍");
                    }
                });
                // Third group. 民宿 is only reachable here, since the nine-button version of this
                // row ends with 招待所, 钟点房 and 旅馆.
                holder_land.btn_31.setText("度假公寓");
                holder_land.btn_32.setText("民宿");
                holder_land.btn_33.setText("钟点房");
                holder_land.btn_34.setText("旅馆");

                holder_land.btn_31.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索度假公寓");
                        nearbySearch("度假公寓");
                    }
                });
                holder_land.btn_32.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索民宿");
                        nearbySearch("民宿");
                    }
                });
                holder_land.btn_33.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索钟点房");
                        nearbySearch("钟点房");
                    }
                });
                holder_land.btn_34.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索旅馆");
                        nearbySearch("旅馆");
                    }
                });
            }else if (position == 3){//行
                // The travel row offers twelve keywords in this branch and nine in the other. 加气站,
                // 机场, 洗车店 and 高速收费站 appear only here, and 汽车站 appears only in the other branch.
                holder_land.iv_morepic.setBackgroundResource(R.mipmap.go_icon_land);
                holder_land.tv.setText("行");
                holder_land.btn_11.setText("加油站");
                holder_land.btn_12.setText("加气站");
                holder_land.btn_13.setText("停车场");
                holder_land.btn_14.setText("地铁站");
                holder_land.btn_11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索加油站");
                        nearbySearch("加油站");
                    }
                });
                holder_land.btn_12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索加气站");
                        nearbySearch("加气站");
                    }
                });
                holder_land.btn_13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索停车场");
                        nearbySearch("停车场");
                    }
                });
                holder_land.btn_14.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索地铁站");
                        nearbySearch("地铁站");
                    }
                });
                // Second group. 机场 is searched within the same 10000-metre circle as every other
                // keyword, so an airport farther than that from the start location is not
                // returned.
                holder_land.btn_21.setText("机场");
                holder_land.btn_22.setText("客运站");
                holder_land.btn_23.setText("火车站");
                holder_land.btn_24.setText("公交站");
                holder_land.btn_21.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索机场");
                        nearbySearch("机场");
                    }
                });
                holder_land.btn_22.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索客运站");
                        nearbySearch("客运站");
                    }
                });
                holder_land.btn_23.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索火车站");
                        nearbySearch("火车站");
                    }
                });
                holder_land.btn_24.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索公交站");
                        nearbySearch("公交站");
                    }
                });
                // Third group. 火车票代售 and 汽车维修 also appear in the nine-button travel row, but in
                // different slots: btn_32 and btn_31 there, btn_31 and btn_33 here.
                holder_land.btn_31.setText("火车票代售");
                holder_land.btn_32.setText("洗车店");
                holder_land.btn_33.setText("汽车维修");
                holder_land.btn_34.setText("高速收费站");

                holder_land.btn_31.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索火车票代售");
                        nearbySearch("火车票代售");
                    }
                });
                holder_land.btn_32.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索洗车店");
                        nearbySearch("洗车店");
                    }
                });
                holder_land.btn_33.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索汽车维修");
                        nearbySearch("汽车维修");
                    }
                });
                holder_land.btn_34.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索高速收费站");
                        nearbySearch("高速收费站");
                    }
                });
            }else if (position == 4){//玩
                // The play row has the same twelve keywords in the same order as the play row of
                // the other scheme. Only the grid shape differs, four per row here against three
                // per row there.
                holder_land.iv_morepic.setBackgroundResource(R.mipmap.play_icon_land);
                holder_land.tv.setText("玩");
                holder_land.btn_11.setText("网吧");
                holder_land.btn_12.setText("洗浴");
                holder_land.btn_13.setText("足疗");
                // ktv is lower case here and in the other scheme's play row, while both popular
                // rows use KTV. The search receives the text exactly as written.
                holder_land.btn_14.setText("ktv");
                holder_land.btn_11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索网吧");
                        nearbySearch("网吧");
                    }
                });
                holder_land.btn_12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索洗浴");
                        nearbySearch("洗浴");
                    }
                });
                holder_land.btn_13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索足疗");
                        nearbySearch("足疗");
                    }
                });
                holder_land.btn_14.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索ktv");
                        nearbySearch("ktv");
                    }
                });
                // Second group. 夜店 also appears in the popular row and sends the identical
                // keyword.
                holder_land.btn_21.setText("夜店");
                holder_land.btn_22.setText("电影院");
                holder_land.btn_23.setText("酒吧");
                holder_land.btn_24.setText("体育馆");
                holder_land.btn_21.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索夜店");
                        nearbySearch("夜店");
                    }
                });
                holder_land.btn_22.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索电影院");
                        nearbySearch("电影院");
                    }
                });
                holder_land.btn_23.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索酒吧");
                        nearbySearch("酒吧");
                    }
                });
                holder_land.btn_24.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索体育馆");
                        nearbySearch("体育馆");
                    }
                });
                // Third group, ending the row with btn_34 set to 桌游. Every slot in this row is
                // filled, so no button keeps a label from a previous use of a recycled view.
                holder_land.btn_31.setText("游泳馆");
                holder_land.btn_32.setText("台球");
                holder_land.btn_33.setText("棋牌室");
                holder_land.btn_34.setText("桌游");

                holder_land.btn_31.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索游泳馆");
                        nearbySearch("游泳馆");
                    }
                });
                holder_land.btn_32.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索台球");
                        nearbySearch("台球");
                    }
                });
                holder_land.btn_33.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索棋牌室");
                        nearbySearch("棋牌室");
                    }
                });
                holder_land.btn_34.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索桌游");
                        nearbySearch("桌游");
                    }
                });
            }else if (position == 5){//游
                // The tour row fills all twelve slots. 步行街, 度假村 and 广场 occupy the last group, and
                // 步行街 also appears in the shop row. The nine-button tour row in the other scheme
                // ends at 农家乐.
                holder_land.tv.setText("游");
                holder_land.btn_11.setText("著名景点");
                holder_land.btn_12.setText("游乐园");
                holder_land.btn_13.setText("公园");
                holder_land.btn_14.setText("博物馆");
                holder_land.btn_11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索著名景点");
                        nearbySearch("著名景点");
                    }
                });
                holder_land.btn_12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索游乐园");
                        nearbySearch("游乐园");
                    }
                });
                holder_land.btn_13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索公园");
                        nearbySearch("公园");
                    }
                });
                holder_land.btn_14.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索博物馆");
                        nearbySearch("博物馆");
                    }
                });
                // Second group. 温泉 and 展览馆 are in btn_23 and btn_24 here, but in btn_31 and btn_32
                // in the nine-button tour row.
                holder_land.btn_21.setText("动物园");
                holder_land.btn_22.setText("植物园");
                holder_land.btn_23.setText("温泉");
                holder_land.btn_24.setText("展览馆");
                holder_land.btn_21.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索动物园");
                        nearbySearch("动物园");
                    }
                });
                holder_land.btn_22.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索植物园");
                        nearbySearch("植物园");
                    }
                });
                holder_land.btn_23.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索温泉");
                        nearbySearch("温泉");
                    }
                });
                holder_land.btn_24.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索展览馆");
                        nearbySearch("展览馆");
                    }
                });
                // Third group. 度假村 and 广场 are available only in this scheme.
                holder_land.btn_31.setText("农家乐");
                holder_land.btn_32.setText("步行街");
                holder_land.btn_33.setText("度假村");
                holder_land.btn_34.setText("广场");

                holder_land.btn_31.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索农家乐");
                        nearbySearch("农家乐");
                    }
                });
                holder_land.btn_32.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索步行街");
                        nearbySearch("步行街");
                    }
                });
                holder_land.btn_33.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索度假村");
                        nearbySearch("度假村");
                    }
                });
                holder_land.btn_34.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索广场");
                        nearbySearch("广场");
                    }
                });
            }else if (position == 6){//生活
                // In the life row, 诊所 is in btn_14, and 快递 appears twice, on btn_13 and on btn_32.
                // Both copies run the same search and each writes its own history entry.
                holder_land.iv_morepic.setBackgroundResource(R.mipmap.life_icon_land);
                holder_land.tv.setText("生活");
                holder_land.btn_11.setText("医院");
                holder_land.btn_12.setText("银行");
                holder_land.btn_13.setText("快递");
                holder_land.btn_14.setText("诊所");
                holder_land.btn_11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索医院");
                        nearbySearch("医院");
                    }
                });
                holder_land.btn_12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索银行");
                        nearbySearch("银行");
                    }
                });
                holder_land.btn_13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索快递");
                        nearbySearch("快递");
                    }
                });
                holder_land.btn_14.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索诊所");
                        nearbySearch("诊所");
                    }
                });
                // Second group. ATM is sent in Latin letters, exactly as shown on the button.
                holder_land.btn_21.setText("美容美发");
                holder_land.btn_22.setText("营业厅");
                holder_land.btn_23.setText("厕所");
                holder_land.btn_24.setText("ATM");
                holder_land.btn_21.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索美容美发");
                        nearbySearch("美容美发");
                    }
                });
                holder_land.btn_22.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索营业厅");
                        nearbySearch("营业厅");
                    }
                });
                holder_land.btn_23.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索厕所");
                        nearbySearch("厕所");
                    }
                });
                holder_land.btn_24.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索ATM");
                        nearbySearch("ATM");
                    }
                });
                // Third group. btn_32 repeats 快递 from btn_13, so tapping either button gives
                // identical results.
                holder_land.btn_31.setText("照相馆");
                holder_land.btn_32.setText("快递");
                holder_land.btn_33.setText("宠物");
                holder_land.btn_34.setText("图书馆");

                holder_land.btn_31.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索照相馆");
                        nearbySearch("照相馆");
                    }
                });
                holder_land.btn_32.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索快递");
                        nearbySearch("快递");
                    }
                });
                holder_land.btn_33.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索宠物");
                        nearbySearch("宠物");
                    }
                });
                holder_land.btn_34.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索图书馆");
                        nearbySearch("图书馆");
                    }
                });
            }else if (position == 7){//购
                // The shop row follows the same pattern as the others. Its keywords match the
                // other scheme's shop row except for one hardware-store slot, which differs
                // between the two schemes.
                holder_land.tv.setText("购");
                holder_land.btn_11.setText("超市");
                holder_land.btn_12.setText("商场");
                holder_land.btn_13.setText("药店");
                holder_land.btn_14.setText("步行街");
                holder_land.btn_11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索超市");
                        nearbySearch("超市");
                    }
                });
                holder_land.btn_12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索商场");
                        nearbySearch("商场");
                    }
                });
                holder_land.btn_13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索药店");
                        nearbySearch("药店");
                    }
                });
                holder_land.btn_14.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索步行街");
                        nearbySearch("步行街");
                    }
                });
                // Second group. btn_23 sends 五金部, while the other scheme's shop row sends 五金店 for
                // the same item, so the two schemes query different words.
                holder_land.btn_21.setText("便利店");
                holder_land.btn_22.setText("建材市场");
                holder_land.btn_23.setText("五金部");
                holder_land.btn_24.setText("书店");
                holder_land.btn_21.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索便利店");
                        nearbySearch("便利店");
                    }
                });
                holder_land.btn_22.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索建材市场");
                        nearbySearch("建材市场");
                    }
                });
                holder_land.btn_23.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索五金部");
                        nearbySearch("五金部");
                    }
                });
                holder_land.btn_24.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索书店");
                        nearbySearch("书店");
                    }
                });
                // Third group, which ends the landscape rows. Position 7 is the last value
                // getCount allows, so no other position reaches this chain.
                holder_land.btn_31.setText("花店");
                holder_land.btn_32.setText("菜市场");
                holder_land.btn_33.setText("花鸟市场");
                holder_land.btn_34.setText("家具城");

                holder_land.btn_31.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索花店");
                        nearbySearch("花店");
                    }
                });
                holder_land.btn_32.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索菜市场");
                        nearbySearch("菜市场");
                    }
                });
                holder_land.btn_33.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索花鸟市场");
                        nearbySearch("花鸟市场");
                    }
                });
                holder_land.btn_34.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFragment.showDialog("正在搜索家具城");
                        nearbySearch("家具城");
                    }
                });
            }




        }else {//竖屏

            // type is computed once and used both to choose or reuse the layout and to choose
            // which holder is bound below. This keeps the inflated view, its tag and the binding
            // code in agreement.
            int type=getItemViewType(position);
            if (convertView == null){
                switch (type) {
                    case TYPE_1:
                        // TYPE_1 rows inflate the same item_43 layout as the other scheme, but
                        // look up a grid of four rows of three buttons, btn_11 to btn_43, plus
                        // iv_pic, which the other scheme never reads.
                        view = LayoutInflater.from(context).inflate(R.layout.item_43,null);
                        holder43 = new ViewHolder43();
                        holder43.tv = (TextView)view.findViewById(R.id.tv_name);
                        holder43.btn_11 = (Button)view.findViewById(R.id.btn_11);
                        holder43.btn_12 = (Button)view.findViewById(R.id.btn_12);
                        holder43.btn_13 = (Button)view.findViewById(R.id.btn_13);
                        holder43.btn_21 = (Button)view.findViewById(R.id.btn_21);
                        holder43.btn_22 = (Button)view.findViewById(R.id.btn_22);
                        holder43.btn_23 = (Button)view.findViewById(R.id.btn_23);
                        holder43.btn_31 = (Button)view.findViewById(R.id.btn_31);
                        holder43.btn_32 = (Button)view.findViewById(R.id.btn_32);
                        holder43.btn_33 = (Button)view.findViewById(R.id.btn_33);
                        holder43.btn_41 = (Button)view.findViewById(R.id.btn_41);
                        holder43.btn_42 = (Button)view.findViewById(R.id.btn_42);
                        holder43.btn_43 = (Button)view.findViewById(R.id.btn_43);
                        holder43.iv_morepic = (ImageView) view.findViewById(R.id.iv_morepic);
                        holder43.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
                        // The tag carries a ViewHolder43. The TYPE_1 reuse path below casts to
                        // exactly this class, relying on the TYPE_1 recycle pool that
                        // getViewTypeCount creates.
                        view.setTag(holder43);

                        break;

                    case TYPE_2:
                        // TYPE_2 rows use the item layout, whose title and buttons carry the _33
                        // and _second ids, and look up three rows of three buttons plus both image
                        // views.
                        view = LayoutInflater.from(context).inflate(R.layout.item,null);
                        holder = new ViewHolder();
                        holder.tv = (TextView)view.findViewById(R.id.tv_name_33);
                        holder.btn_11 = (Button)view.findViewById(R.id.btn_11_second);
                        holder.btn_12 = (Button)view.findViewById(R.id.btn_12_second);
                        holder.btn_13 = (Button)view.findViewById(R.id.btn_13_second);
                        holder.btn_21 = (Button)view.findViewById(R.id.btn_21_second);
                        holder.btn_22 = (Button)view.findViewById(R.id.btn_22_second);
                        holder.btn_23 = (Button)view.findViewById(R.id.btn_23_second);
                        holder.btn_31 = (Button)view.findViewById(R.id.btn_31_second);
                        holder.btn_32 = (Button)view.findViewById(R.id.btn_32_second);
                        holder.btn_33 = (Button)view.findViewById(R.id.btn_33_second);
                        holder.iv_morepic = (ImageView) view.findViewById(R.id.iv_morepic);
                        holder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);

                        view.setTag(holder);

                        break;

                    // getItemViewType returns only TYPE_1 or TYPE_2, so this case is not reached.
                    // If it were, view would remain the null convertView.
                    default:
                        view = convertView;
                        break;
                }
            }else {
                switch (type) {
                    case TYPE_1:
                        // This cast relies on the ListView returning only views from this
                        // position's own type pool. A TYPE_1 position therefore always receives a
                        // view tagged with ViewHolder43.
                        holder43 = (ViewHolder43)convertView.getTag();
                        view = convertView;
                        break;

                    case TYPE_2:
                        // The same reasoning applies to TYPE_2: views from this pool were all
                        // created with a ViewHolder tag.
                        holder = (ViewHolder)convertView.getTag();
                        view = convertView;
                        break;

                    default:
                        view = convertView;
                        break;
                }
            }



            // Each case touches only the holder created or fetched above for the same type, so the
            // other holder variable, still null, is never dereferenced. Positions are matched
            // inside each case, with TYPE_1 covering 0, 1, 4, 6 and 7, and TYPE_2 covering 2, 3
            // and 5, mirroring getItemViewType.
            switch (type) {
                case TYPE_1:
                    if (position == 0){//热门
                        holder43.iv_morepic.setBackgroundResource(R.mipmap.hot_icon);
                        // Inside this branch index is always 1, so iv_pic always gets its
                        // background color. Color.parseColor turns the #RRGGBB string into an int
                        // and throws IllegalArgumentException for a malformed string.
                        if (index == 1){
                            holder43.iv_pic.setBackgroundColor(Color.parseColor("#F24E38"));
                        }
                        holder43.tv.setText("热门");
                        holder43.btn_11.setText("洗浴");
                        holder43.btn_12.setText("网吧");
                        holder43.btn_13.setText("商场");
                        // The popular row spreads its twelve keywords three per row, so each
                        // keyword shifts slot compared with the four-per-row scheme. For example,
                        // 超市 is btn_14 there and btn_21 here.
                        holder43.btn_11.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Both arms of this index test pass the same text, so the dialog
                                // reads the same for any index. The same pattern repeats in every
                                // handler of this branch.
                                if (index == 1){
                                    mFragment.showDialog("正在搜索洗浴");
                                }else {
                                    mFragment.showDialog("正在搜索洗浴");
                                }
                                nearbySearch("洗浴");
                                // Runs right after nearbySearch returns, which happens before any
                                // result arrives, because the search is asynchronous.
                                Log.e("DTQ","点击了洗浴");
                            }
                        });
                        holder43.btn_12.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索网吧");
                                }else {
                                    mFragment.showDialog("正在搜索网吧");
                                }
                                nearbySearch("网吧");
                                Log.e("DTQ","点击了网吧");
                            }
                        });
                        holder43.btn_13.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索商场");
                                }else {
                                    mFragment.showDialog("正在搜索商场");
                                }
                                nearbySearch("商场");
                                Log.e("DTQ","点击了商场");
                            }
                        });
                        // Second row of three. 足疗 in btn_23 and 医院 in btn_22 send the same
                        // keywords as the corresponding buttons of the other scheme.
                        holder43.btn_21.setText("超市");
                        holder43.btn_22.setText("医院");
                        holder43.btn_23.setText("足疗");
                        holder43.btn_21.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索超市");
                                }else {
                                    mFragment.showDialog("正在搜索超市");
                                }
                                nearbySearch("超市");
                                Log.e("DTQ","点击了超市");
                            }
                        });
                        holder43.btn_22.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索医院");
                                }else {
                                    mFragment.showDialog("正在搜索医院");
                                }
                                nearbySearch("医院");
                                Log.e("DTQ","点击了医院");
                            }
                        });
                        holder43.btn_23.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索足疗");
                                }else {
                                    mFragment.showDialog("正在搜索足疗");
                                }
                                nearbySearch("足疗");
                                Log.e("DTQ","点击了足疗");
                            }
                        });
                        // Third row. KTV keeps its upper case here as well, matching the other
                        // scheme's popular row.
                        holder43.btn_31.setText("快递");
                        holder43.btn_32.setText("药店");
                        holder43.btn_33.setText("KTV");
                        holder43.btn_31.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索快递");
                                }else {
                                    mFragment.showDialog("正在搜索快递");
                                }
                                nearbySearch("快递");
                                Log.e("DTQ","点击了快递");
                            }
                        });
                        holder43.btn_32.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索药店");
                                }else {
                                    mFragment.showDialog("正在搜索药店");
                                }
                                nearbySearch("药店");
                                Log.e("DTQ","点击了药店");
                            }
                        });
                        holder43.btn_33.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索KTV");
                                }else {
                                    mFragment.showDialog("正在搜索KTV");
                                }
                                nearbySearch("KTV");
                                Log.e("DTQ","点击了KTV");
                            }
                        });
                        // Fourth row, btn_41 to btn_43. Only TYPE_1 rows have these buttons, which
                        // is why this row needs ViewHolder43 rather than ViewHolder.
                        holder43.btn_41.setText("夜店");
                        holder43.btn_42.setText("美容美发");
                        holder43.btn_43.setText("营业厅");
                        holder43.btn_41.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索夜店");
                                }else {
                                    mFragment.showDialog("正在搜索夜店");
                                }
                                nearbySearch("夜店");
                                Log.e("DTQ","点击了夜店");
                            }
                        });
                        holder43.btn_42.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索美容美发");
                                }else {
                                    mFragment.showDialog("正在搜索美容美发");
                                }
                                nearbySearch("美容美发");
                                Log.e("DTQ","点击了美容美发");
                            }
                        });
                        holder43.btn_43.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索营业厅");
                                }else {
                                    mFragment.showDialog("正在搜索营业厅");
                                }
                                nearbySearch("营业厅");
                                Log.e("DTQ","点击了营业厅");
                            }
                        });
                    }else if (position == 1){//吃
                        // The eat row uses eat_icon and its own hex color. The keywords match the
                        // other scheme's eat row one for one, only laid out three per row.
                        holder43.iv_morepic.setBackgroundResource(R.mipmap.eat_icon);
                        if (index == 1){
                            holder43.iv_pic.setBackgroundColor(Color.parseColor("#FF8D25"));
                        }
                        holder43.tv.setText("吃");
                        holder43.btn_11.setText("快餐");
                        holder43.btn_12.setText("中餐");
                        holder43.btn_13.setText("火锅");
                        holder43.btn_11.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索快餐");
                                }else {
                                    mFragment.showDialog("正在搜索快餐");
                                }
                                nearbySearch("快餐");
                                Log.e("DTQ","点击了快餐");
                            }
                        });
                        holder43.btn_12.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索中餐");
                                }else {
                                    mFragment.showDialog("正在搜索中餐");
                                }
                                nearbySearch("中餐");
                                Log.e("DTQ","点击了中餐");
                            }
                        });
                        holder43.btn_13.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索火锅");
                                }else {
                                    mFragment.showDialog("正在搜索火锅");
                                }
                                nearbySearch("火锅");
                                Log.e("DTQ","点击了火锅");
                            }
                        });
                        // Second row. 烤肉 moves from btn_14 in the other scheme to btn_21 here,
                        // because of the three-column wrap.
                        holder43.btn_21.setText("烤肉");
                        holder43.btn_22.setText("咖啡厅");
                        holder43.btn_23.setText("小吃");
                        holder43.btn_21.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索烤肉");
                                }else {
                                    mFragment.showDialog("正在搜索烤肉");
                                }
                                nearbySearch("烤肉");
                                Log.e("DTQ","点击了烤肉");
                            }
                        });
                        holder43.btn_22.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索咖啡厅");
                                }else {
                                    mFragment.showDialog("正在搜索咖啡厅");
                                }
                                nearbySearch("咖啡厅");
                                Log.e("DTQ","点击了咖啡厅");
                            }


                        });
                        holder43.btn_23.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索小吃");
                                }else {
                                    mFragment.showDialog("正在搜索小吃");
                                }
                                nearbySearch("小吃");
                                Log.e("DTQ","点击了小吃");
                            }
                        });
                        // Third row, with 自助餐, 西餐 and 糕饼店 on btn_31 to btn_33.
                        holder43.btn_31.setText("自助餐");
                        holder43.btn_32.setText("西餐");
                        holder43.btn_33.setText("糕饼店");
                        holder43.btn_31.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索自助餐");
                                }else {
                                    mFragment.showDialog("正在搜索自助餐");
                                }
                                nearbySearch("自助餐");
                                Log.e("DTQ","点击了自助餐");
                            }
                        });
                        holder43.btn_32.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索西餐");
                                }else {
                                    mFragment.showDialog("正在搜索西餐");
                                }
                                nearbySearch("西餐");
                                Log.e("DTQ","点击了西餐");
                            }
                        });
                        holder43.btn_33.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索糕饼店");
                                }else {
                                    mFragment.showDialog("正在搜索糕饼店");
                                }
                                nearbySearch("糕饼店");
                                Log.e("DTQ","点击了糕饼店");
                            }
                        });
                        // The fourth row ends the eat row, so all twelve buttons of item_43
                        // receive both a label and a listener.
                        holder43.btn_41.setText("韩国料理");
                        holder43.btn_42.setText("日本料理");
                        holder43.btn_43.setText("东南亚菜");
                        holder43.btn_41.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索韩国料理");
                                }else {
                                    mFragment.showDialog("正在搜索韩国料理");
                                }
                                nearbySearch("韩国料理");
                                Log.e("DTQ","点击了韩国料理");
                            }
                        });
                        holder43.btn_42.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索日本料理");
                                }else {
                                    mFragment.showDialog("正在搜索日本料理");
                                }
                                nearbySearch("日本料理");
                                Log.e("DTQ","点击了日本料理");
                            }
                        });
                        holder43.btn_43.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索东南亚菜");
                                }else {
                                    mFragment.showDialog("正在搜索东南亚菜");
                                }
                                nearbySearch("东南亚菜");
                                Log.e("DTQ","点击了东南亚菜");
                            }
                        });
                    }else if (position == 4){//玩
                        // The play row is position 4, which getItemViewType maps to TYPE_1, so it
                        // lands in this case and not in the TYPE_2 case below.
                        holder43.iv_morepic.setBackgroundResource(R.mipmap.play_icon);
                        if (index == 1){
                            holder43.iv_pic.setBackgroundColor(Color.parseColor("#1CD7BF"));
                        }
                        holder43.tv.setText("玩");
                        holder43.btn_11.setText("网吧");
                        holder43.btn_12.setText("洗浴");
                        holder43.btn_13.setText("足疗");
                        holder43.btn_11.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索网吧");
                                }else {
                                    mFragment.showDialog("正在搜索网吧");
                                }
                                nearbySearch("网吧");
                                Log.e("DTQ","点击了网吧");
                            }
                        });
                        holder43.btn_12.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索洗浴");
                                }else {
                                    mFragment.showDialog("正在搜索洗浴");
                                }
                                nearbySearch("洗浴");
                                Log.e("DTQ","点击了洗浴");
                            }
                        });
                        holder43.btn_13.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索足疗");
                                }else {
                                    mFragment.showDialog("正在搜索足疗");
                                }
                                nearbySearch("足疗");
                                Log.e("DTQ","点击了足疗");
                            }
                        });
                        // ktv is lower case, as in the other scheme's play row, and differs from
                        // the KTV sent by the popular row.
                        holder43.btn_21.setText("ktv");
                        holder43.btn_22.setText("夜店");
                        holder43.btn_23.setText("电影院");
                        holder43.btn_21.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索ktv");
                                }else {
                                    mFragment.showDialog("正在搜索ktv");
                                }
                                nearbySearch("ktv");
                                Log.e("DTQ","点击了ktv");
                            }
                        });
                        holder43.btn_22.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索夜店");
                                }else {
                                    mFragment.showDialog("正在搜索夜店");
                                }
                                nearbySearch("夜店");
                                Log.e("DTQ","点击了夜店");
                            }
                        });
                        holder43.btn_23.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索电影院");
                                }else {
                                    mFragment.showDialog("正在搜索电影院");
                                }
                                nearbySearch("电影院");
                                Log.e("DTQ","点击了电影院");
                            }
                        });
                        // Third row. 游泳馆 is btn_33 here and btn_31 in the other scheme.
                        holder43.btn_31.setText("酒吧");
                        holder43.btn_32.setText("体育馆");
                        holder43.btn_33.setText("游泳馆");
                        holder43.btn_31.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索酒吧");
                                }else {
                                    mFragment.showDialog("正在搜索酒吧");
                                }
                                nearbySearch("酒吧");
                                Log.e("DTQ","点击了酒吧");
                            }
                        });
                        holder43.btn_32.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索体育馆");
                                }else {
                                    mFragment.showDialog("正在搜索体育馆");
                                }
                                nearbySearch("体育馆");
                                Log.e("DTQ","点击了体育馆");
                            }
                        });
                        holder43.btn_33.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索游泳馆");
                                }else {
                                    mFragment.showDialog("正在搜索游泳馆");
                                }
                                nearbySearch("游泳馆");
                                Log.e("DTQ","点击了游泳馆");
                            }
                        });
                        // Fourth row, ending with 桌游 on btn_43.
                        holder43.btn_41.setText("台球");
                        holder43.btn_42.setText("棋牌室");
                        holder43.btn_43.setText("桌游");
                        holder43.btn_41.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索台球");
                                }else {
                                    mFragment.showDialog("正在搜索台球");
                                }
                                nearbySearch("台球");
                                Log.e("DTQ","点击了台球");
                            }
                        });
                        holder43.btn_42.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索棋牌室");
                                }else {
                                    mFragment.showDialog("正在搜索棋牌室");
                                }
                                nearbySearch("棋牌室");
                                Log.e("DTQ","点击了棋牌室");
                            }
                        });
                        holder43.btn_43.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索桌游");
                                }else {
                                    mFragment.showDialog("正在搜索桌游");
                                }
                                nearbySearch("桌游");
                                Log.e("DTQ","点击了桌游");
                            }
                        });
                    }else if (position == 6){//生活
                        // The life row contains 快递 twice, on btn_13 and btn_41. Both copies send
                        // the same keyword, and each tap adds its own history entry.
                        holder43.iv_morepic.setBackgroundResource(R.mipmap.life_icon);
                        if (index == 1){
                            holder43.iv_pic.setBackgroundColor(Color.parseColor("#8552ED"));
                        }
                        holder43.tv.setText("生活");
                        holder43.btn_11.setText("医院");
                        holder43.btn_12.setText("银行");
                        holder43.btn_13.setText("快递");
                        holder43.btn_11.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索医院");
                                }else {
                                    mFragment.showDialog("正在搜索医院");
                                }
                                nearbySearch("医院");
                                Log.e("DTQ","点击了医院");
                            }
                        });
                        holder43.btn_12.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索银行");
                                }else {
                                    mFragment.showDialog("正在搜索银行");
                                }
                                nearbySearch("银行");
                                Log.e("DTQ","点击了银行");
                            }
                        });
                        holder43.btn_13.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索快递");
                                }else {
                                    mFragment.showDialog("正在搜索快递");
                                }
                                nearbySearch("快递");
                                Log.e("DTQ","点击了快递");
                            }
                        });
                        // Second row. 诊所 is btn_21 here and btn_14 in the other scheme.
                        holder43.btn_21.setText("诊所");
                        holder43.btn_22.setText("美容美发");
                        holder43.btn_23.setText("营业厅");
                        holder43.btn_21.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索诊所");
                                }else {
                                    mFragment.showDialog("正在搜索诊所");
                                }
                                nearbySearch("诊所");
                                Log.e("DTQ","点击了诊所");
                            }
                        });
                        holder43.btn_22.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索美容美发");
                                }else {
                                    mFragment.showDialog("正在搜索美容美发");
                                }
                                nearbySearch("美容美发");
                                Log.e("DTQ","点击了美容美发");
                            }
                        });
                        holder43.btn_23.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索营业厅");
                                }else {
                                    mFragment.showDialog("正在搜索营业厅");
                                }
                                nearbySearch("营业厅");
                                Log.e("DTQ","点击了营业厅");
                            }
                        });
                        // Third row. 厕所, ATM and 照相馆 are sent exactly as written.
                        holder43.btn_31.setText("厕所");
                        holder43.btn_32.setText("ATM");
                        holder43.btn_33.setText("照相馆");
                        holder43.btn_31.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索厕所");
                                }else {
                                    mFragment.showDialog("正在搜索厕所");
                                }
                                nearbySearch("厕所");
                                Log.e("DTQ","点击了厕所");
                            }
                        });
                        holder43.btn_32.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索ATM");
                                }else {
                                    mFragment.showDialog("正在搜索ATM");
                                }
                                nearbySearch("ATM");
                                Log.e("DTQ","点击了ATM");
                            }
                        });
                        holder43.btn_33.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索照相馆");
                                }else {
                                    mFragment.showDialog("正在搜索照相馆");
                                }
                                nearbySearch("照相馆");
                                Log.e("DTQ","点击了照相馆");
                            }
                        });
                        // The fourth row repeats 快递 on btn_41 and finishes the life row with 宠物
                        // and 图书馆.
                        holder43.btn_41.setText("快递");
                        holder43.btn_42.setText("宠物");
                        holder43.btn_43.setText("图书馆");
                        holder43.btn_41.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索快递");
                                }else {
                                    mFragment.showDialog("正在搜索快递");
                                }
                                nearbySearch("快递");
                                Log.e("DTQ","点击了快递");
                            }
                        });
                        holder43.btn_42.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索宠物");
                                }else {
                                    mFragment.showDialog("正在搜索宠物");
                                }
                                nearbySearch("宠物");
                                Log.e("DTQ","点击了宠物");
                            }
                        });
                        holder43.btn_43.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索图书馆");
                                }else {
                                    mFragment.showDialog("正在搜索图书馆");
                                }
                                nearbySearch("图书馆");
                                Log.e("DTQ","点击了图书馆");
                            }
                        });
                    }else if (position == 7){//购
                        // The shop row is position 7, the last TYPE_1 position. iv_pic receives
                        // its own hex color as in every row of this branch.
                        if (index == 1){
                            holder43.iv_pic.setBackgroundColor(Color.parseColor("#F747BF"));
                        }
                        holder43.tv.setText("购");
                        holder43.btn_11.setText("超市");
                        holder43.btn_12.setText("商场");
                        holder43.btn_13.setText("药店");
                        holder43.btn_11.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索超市");
                                }else {
                                    mFragment.showDialog("正在搜索超市");
                                }
                                nearbySearch("超市");
                                Log.e("DTQ","点击了超市");
                            }
                        });
                        holder43.btn_12.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索商场");
                                }else {
                                    mFragment.showDialog("正在搜索商场");
                                }
                                nearbySearch("商场");
                                Log.e("DTQ","点击了商场");
                            }
                        });
                        holder43.btn_13.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索药店");
                                }else {
                                    mFragment.showDialog("正在搜索药店");
                                }
                                nearbySearch("药店");
                                Log.e("DTQ","点击了药店");
                            }
                        });
                        // Second row. 步行街 also appears in the tour row of the other scheme and
                        // sends the same keyword.
                        holder43.btn_21.setText("步行街");
                        holder43.btn_22.setText("便利店");
                        holder43.btn_23.setText("建材市场");
                        holder43.btn_21.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索步行街");
                                }else {
                                    mFragment.showDialog("正在搜索步行街");
                                }
                                nearbySearch("步行街");
                                Log.e("DTQ","点击了步行街");
                            }
                        });
                        holder43.btn_22.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索便利店");
                                }else {
                                    mFragment.showDialog("正在搜索便利店");
                                }
                                nearbySearch("便利店");
                                Log.e("DTQ","点击了便利店");
                            }
                        });
                        holder43.btn_23.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索建材市场");
                                }else {
                                    mFragment.showDialog("正在搜索建材市场");
                                }
                                nearbySearch("建材市场");
                                Log.e("DTQ","点击了建材市场");
                            }
                        });
                        // This scheme sends 五金店 for the hardware-store slot, while the other
                        // scheme sends 五金部, so the two schemes do not query the same word.
                        holder43.btn_31.setText("五金店");
                        holder43.btn_32.setText("书店");
                        holder43.btn_33.setText("花店");
                        holder43.btn_31.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索五金店");
                                }else {
                                    mFragment.showDialog("正在搜索五金店");
                                }
                                nearbySearch("五金店");
                                Log.e("DTQ","点击了五金店");
                            }
                        });
                        holder43.btn_32.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索书店");
                                }else {
                                    mFragment.showDialog("正在搜索书店");
                                }
                                nearbySearch("书店");
                                Log.e("DTQ","点击了书店");
                            }
                        });
                        holder43.btn_33.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索花店");
                                }else {
                                    mFragment.showDialog("正在搜索花店");
                                }
                                nearbySearch("花店");
                                Log.e("DTQ","点击了花店");
                            }
                        });
                        // Fourth row, which ends the shop row and the TYPE_1 case.
                        holder43.btn_41.setText("菜市场");
                        holder43.btn_42.setText("花鸟市场");
                        holder43.btn_43.setText("家具城");
                        holder43.btn_41.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索菜市场");
                                }else {
                                    mFragment.showDialog("正在搜索菜市场");
                                }
                                nearbySearch("菜市场");
                                Log.e("DTQ","点击了菜市场");
                            }
                        });
                        holder43.btn_42.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索花鸟市场");
                                }else {
                                    mFragment.showDialog("正在搜索花鸟市场");
                                }
                                nearbySearch("花鸟市场");
                                Log.e("DTQ","点击了花鸟市场");
                            }
                        });
                        holder43.btn_43.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索家具城");
                                }else {
                                    mFragment.showDialog("正在搜索家具城");
                                }
                                nearbySearch("家具城");
                                Log.e("DTQ","点击了家具城");
                            }
                        });
                    }
                    break;

                case TYPE_2:
                    // TYPE_2 rows use the nine-button ViewHolder, so only btn_11 to btn_33 exist
                    // here. The stay row keeps nine of the twelve keywords offered by the other
                    // scheme.
                    if (position == 2){//住
                        holder.iv_morepic.setBackgroundResource(R.mipmap.bed_icon);
                        if (index == 1){
                            holder.iv_pic.setBackgroundColor(Color.parseColor("#FBC41D"));
                        }
                        holder.tv.setText("住");
                        holder.btn_11.setText("宾馆");
                        holder.btn_12.setText("星级酒店");
                        holder.btn_13.setText("酒店");
                        holder.btn_11.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索宾馆");
                                }else {
                                    mFragment.showDialog("正在搜索宾馆");
                                }
                                nearbySearch("宾馆");
                                Log.e("DTQ","点击了宾馆");
                            }
                        });
                        holder.btn_12.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索星级酒店");
                                }else {
                                    mFragment.showDialog("正在搜索星级酒店");
                                }
                                nearbySearch("星级酒店");
                                Log.e("DTQ","点击了星级酒店");
                            }
                        });
                        holder.btn_13.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索酒店");
                                }else {
                                    mFragment.showDialog("正在搜索酒店");
                                }
                                nearbySearch("酒店");
                                Log.e("DTQ","点击了酒店");
                            }
                        });
                        // Second row. 快捷酒店 is btn_21 here, but btn_14 in the twelve-button stay
                        // row.
                        holder.btn_21.setText("快捷酒店");
                        holder.btn_22.setText("青年旅舍");
                        holder.btn_23.setText("度假公寓");
                        holder.btn_21.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索快捷酒店");
                                }else {
                                    mFragment.showDialog("正在搜索快捷酒店");
                                }
                                nearbySearch("快捷酒店");
                                Log.e("DTQ","点击了快捷酒店");
                            }
                        });
                        holder.btn_22.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索青年旅舍");
                                }else {
                                    mFragment.showDialog("正在搜索青年旅舍");
                                }
                                nearbySearch("青年旅舍");
                                Log.e("DTQ","点击了青年旅舍");
                            }
                        });
                        holder.btn_23.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索度假公寓");
                                }else {
                                    mFragment.showDialog("正在搜索度假公寓");
                                }
                                nearbySearch("度假公寓");
                                Log.e("DTQ","点击了度假公寓");
                            }
                        });
                        // Third row, with the last three stay keywords. No fourth row exists in
                        // this layout.
                        holder.btn_31.setText("招待所");
                        holder.btn_32.setText("钟点房");
                        holder.btn_33.setText("旅馆");
                        holder.btn_31.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索招待所");
                                }else {
                                    mFragment.showDialog("正在搜索招待所");
                                }
                                nearbySearch("招待所");
                                Log.e("DTQ","点击了招待所");
                            }
                        });
                        holder.btn_32.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索钟点房");
                                }else {
                                    mFragment.showDialog("正在搜索钟点房");
                                }
                                nearbySearch("钟点房");
                                Log.e("DTQ","点击了钟点房");
                            }
                        });
                        holder.btn_33.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索旅馆");
                                }else {
                                    mFragment.showDialog("正在搜索旅馆");
                                }
                                nearbySearch("旅馆");
                                Log.e("DTQ","点击了旅馆");
                            }
                        });
                    }else if (position == 3){//行
                        // The travel row here includes 汽车站, which the other scheme does not offer,
                        // and omits 加气站, 机场, 洗车店 and 高速收费站.
                        holder.iv_morepic.setBackgroundResource(R.mipmap.go_icon);
                        if (index == 1){
                            holder.iv_pic.setBackgroundColor(Color.parseColor("#00C337"));
                        }
                        holder.tv.setText("行");
                        holder.btn_11.setText("加油站");
                        holder.btn_12.setText("地铁站");
                        holder.btn_13.setText("汽车站");
                        holder.btn_11.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索加油站");
                                }else {
                                    mFragment.showDialog("正在搜索加油站");
                                }
                                nearbySearch("加油站");
                                Log.e("DTQ","点击了加油站");
                            }
                        });
                        holder.btn_12.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索地铁站");
                                }else {
                                    mFragment.showDialog("正在搜索地铁站");
                                }
                                nearbySearch("地铁站");
                                Log.e("DTQ","点击了地铁站");
                            }
                        });
                        holder.btn_13.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索汽车站");
                                }else {
                                    mFragment.showDialog("正在搜索汽车站");
                                }
                                nearbySearch("汽车站");
                                Log.e("DTQ","点击了汽车站");
                            }
                        });
                        // Second row. 火车站, 公交站 and 客运站 are each sent as plain keywords inside the
                        // 10000-metre circle.
                        holder.btn_21.setText("火车站");
                        holder.btn_22.setText("公交站");
                        holder.btn_23.setText("客运站");
                        holder.btn_21.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索火车站");
                                }else {
                                    mFragment.showDialog("正在搜索火车站");
                                }
                                nearbySearch("火车站");
                                Log.e("DTQ","点击了火车站");
                            }
                        });
                        holder.btn_22.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索公交站");
                                }else {
                                    mFragment.showDialog("正在搜索公交站");
                                }
                                nearbySearch("公交站");
                                Log.e("DTQ","点击了公交站");
                            }
                        });
                        holder.btn_23.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索客运站");
                                }else {
                                    mFragment.showDialog("正在搜索客运站");
                                }
                                nearbySearch("客运站");
                                Log.e("DTQ","点击了客运站");
                            }
                        });
                        // Third row. 停车场 is btn_33 here and btn_13 in the other scheme.
                        holder.btn_31.setText("汽车维修");
                        holder.btn_32.setText("火车票代售");
                        holder.btn_33.setText("停车场");
                        holder.btn_31.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索汽车维修");
                                }else {
                                    mFragment.showDialog("正在搜索汽车维修");
                                }
                                nearbySearch("汽车维修");
                                Log.e("DTQ","点击了汽车维修");
                            }
                        });
                        holder.btn_32.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索火车票代售");
                                }else {
                                    mFragment.showDialog("正在搜索火车票代售");
                                }
                                nearbySearch("火车票代售");
                                Log.e("DTQ","点击了火车票代售");
                            }
                        });
                        holder.btn_33.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索停车场");
                                }else {
                                    mFragment.showDialog("正在搜索停车场");
                                }
                                nearbySearch("停车场");
                                Log.e("DTQ","点击了停车场");
                            }
                        });
                    }else if (position == 5){//游
                        // The tour row, position 5, is TYPE_2. It sets the hex color on iv_pic,
                        // then nine keywords ending at 农家乐.
                        if (index == 1){
                            holder.iv_pic.setBackgroundColor(Color.parseColor("#1785F5"));
                        }
                        holder.tv.setText("游");
                        holder.btn_11.setText("著名景点");
                        holder.btn_12.setText("游乐园");
                        holder.btn_13.setText("公园");
                        holder.btn_11.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索著名景点");
                                }else {
                                    mFragment.showDialog("正在搜索著名景点");
                                }
                                nearbySearch("著名景点");
                                Log.e("DTQ","点击了著名景点");
                            }
                        });
                        holder.btn_12.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索游乐园");
                                }else {
                                    mFragment.showDialog("正在搜索游乐园");
                                }
                                nearbySearch("游乐园");
                                Log.e("DTQ","点击了游乐园");
                            }
                        });
                        holder.btn_13.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索公园");
                                }else {
                                    mFragment.showDialog("正在搜索公园");
                                }
                                nearbySearch("公园");
                                Log.e("DTQ","点击了公园");
                            }
                        });
                        // Second row. 博物馆 is btn_21 here and btn_14 in the twelve-button scheme.
                        holder.btn_21.setText("博物馆");
                        holder.btn_22.setText("动物园");
                        holder.btn_23.setText("植物园");
                        holder.btn_21.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索博物馆");
                                }else {
                                    mFragment.showDialog("正在搜索博物馆");
                                }
                                nearbySearch("博物馆");
                                Log.e("DTQ","点击了博物馆");
                            }
                        });
                        holder.btn_22.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索动物园");
                                }else {
                                    mFragment.showDialog("正在搜索动物园");
                                }
                                nearbySearch("动物园");
                                Log.e("DTQ","点击了动物园");
                            }
                        });
                        holder.btn_23.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索植物园");
                                }else {
                                    mFragment.showDialog("正在搜索植物园");
                                }
                                nearbySearch("植物园");
                                Log.e("DTQ","点击了植物园");
                            }
                        });
                        // Third row. The three extra tour keywords of the other scheme, 步行街, 度假村
                        // and 广场, have no slot in this nine-button layout.
                        holder.btn_31.setText("温泉");
                        holder.btn_32.setText("展览馆");
                        holder.btn_33.setText("农家乐");
                        holder.btn_31.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索温泉");
                                }else {
                                    mFragment.showDialog("正在搜索温泉");
                                }
                                nearbySearch("温泉");
                                Log.e("DTQ","点击了温泉");
                            }
                        });
                        holder.btn_32.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索展览馆");
                                }else {
                                    mFragment.showDialog("正在搜索展览馆");
                                }
                                nearbySearch("展览馆");
                                Log.e("DTQ","点击了展览馆");
                            }
                        });
                        holder.btn_33.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (index == 1){
                                    mFragment.showDialog("正在搜索农家乐");
                                }else {
                                    mFragment.showDialog("正在搜索农家乐");
                                }
                                // Here the log line comes before the search call. Both statements
                                // run before any result arrives, so the order does not change
                                // behaviour.
                                Log.e("DTQ","点击了农家乐");
                                nearbySearch("农家乐");
                            }
                        });
                    }
                    break;

                default:
                    break;

            }
        }


        // view is always the freshly inflated or reused row, because both schemes assign it on
        // every reachable path.
        return view;
    }

    /**
     * Searches for the keyword across the whole of NaviConfig.curCity, with the same page settings
     * as nearbySearch but without a SearchBound, so results are not limited to a radius. When
     * curCity is empty it does nothing at all: unlike nearbySearch, it neither closes a dialog nor
     * shows a toast.
     */
    private void keywordsearch(String edit_search_input) {

        // Stored before the request so that onPoiSearched records this keyword when the result
        // comes back.
        str = edit_search_input;
        if (!TextUtils.isEmpty(NaviConfig.curCity)) {
                LatLonPoint latlon = new LatLonPoint(NaviConfig.startlocationlatitude,NaviConfig.startlocationlongitude);
                PoiSearch.Query query = new PoiSearch.Query(edit_search_input, "",NaviConfig.curCity);
            query.setPageSize(10);
            query.setPageNum(0);
            PoiSearch poiSearch = new PoiSearch(context, query);
            // Results come back through onPoiSearched on this adapter, the same path used for
            // nearbySearch results.
            poiSearch.setOnPoiSearchListener(this);
            Log.e("DTQ","开始检索");
            poiSearch.searchPOIAsyn();

        }
    }

    /**
     * Sends a POI search for the keyword, limited to a circle around NaviConfig's start location
     * and to the current city. Every button's listener calls it right after showing the progress
     * dialog, so each of its exits either hands off to onPoiSearched or closes that dialog itself.
     */
    private void nearbySearch(String keyword) {
        // Written first so that onPoiSearched can label the history entry and the results page
        // with this keyword.
        this.str = keyword;
        // The city is required for the query. When it is empty no request is made, and the dialog
        // opened by the tap is closed here, with a toast asking the user to check the network and
        // retry.
        if (!TextUtils.isEmpty(NaviConfig.curCity)){
            // LatLonPoint takes latitude first, then longitude. The start location is read from
            // NaviConfig at call time, so a later location update affects only searches sent after
            // it.
            LatLonPoint amap_wgs = new LatLonPoint(NaviConfig.startlocationlatitude,NaviConfig.startlocationlongitude);
            // A circular bound of radius 10000 metres around the start point, so only POIs within
            // 10 km of it are returned.
            PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(amap_wgs, 10000);
            // Combines the keyword with the current city. The keyword is the literal passed by the
            // tapped button.
            PoiSearch.Query query = new PoiSearch.Query(keyword, "",NaviConfig.curCity);
            // Asks for page 0 with at most ten items. The total page count returned with it is
            // passed on as sumpage, so the results fragment knows how many pages exist.
            query.setPageSize(10);
            query.setPageNum(0);
            PoiSearch poiSearch = new PoiSearch(context, query);
            poiSearch.setOnPoiSearchListener(this);
            // The bound must be set before searchPOIAsyn; a bound set afterwards would not apply
            // to this request.
            poiSearch.setBound(searchBound);
            // Returns at once. The outcome is delivered later to onPoiSearched through the
            // listener registered above.
            poiSearch.searchPOIAsyn();
        }else {
            mFragment.dismisDialog();
            mFragment.showShortToast("请检查网络后重试");
        }
    }

    /**
     * Completes every search started by this adapter. It closes the progress dialog on each path
     * and, on success with results, records history and opens the results page.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Any code other than the success code drops straight to the final else, which shows the
        // same no-results toast as an empty list.
        if (rCode == AMapException.CODE_AMAP_SUCCESS){
            Log.e("DTQ","检索成功");
            // With a null list there is nothing to show, so the dialog is closed and the method
            // returns without a toast or a history entry.
            if (poiResult.getPois() == null){
                mFragment.dismisDialog();
                return;
            }

            // Taken from the result before the list is copied. With page size 10, a search that
            // reports 3 pages has up to about 30 matches, of which only the first ten are passed
            // on.
            final int pageCount = poiResult.getPageCount();
            List<PoiItem> poiItemsList = poiResult.getPois();
            // Copied into an ArrayList because Bundle.putParcelableArrayList accepts only an
            // ArrayList of Parcelable items, while getPois returns a List.
            ArrayList<PoiItem> listAll = new ArrayList<PoiItem>();
            for (PoiItem item:poiItemsList){
                listAll.add(item);
            }
            Log.e("DTQ","poiItemsList.size() = "+listAll.size());

            // History is written before the empty check, so a keyword that finds nothing is still
            // recorded. Each successful search adds a new entry to NaviConfig.historyList even if
            // the keyword is already there; how insertSearchHistoryList treats a repeated name is
            // decided inside DataBase.
            SearchHistory history = new SearchHistory();
            history.setName(str);
            DataBase.getInstance(context).insertSearchHistoryList(history);
            NaviConfig.historyList.add(history);
            // Both index arms behave the same. The only difference is that this arm calls
            // getPageCount again instead of using pageCount, which holds the same value.
            if (index == 1){
                // An empty list from a successful search closes the dialog and shows the 无搜索结果
                // toast through ToastUtils rather than the fragment.
                if (listAll.size() == 0){
                    mFragment.dismisDialog();
                    ToastUtils.showToast("无搜索结果");
                }else {
                    Log.e("DTQ","跳转到更多搜索结果界面");
                    // The bundle keys search_text, sumpage, poiItemsList and fromIndex must match
                    // the names NearbyResultFragment reads. fromIndex is 1 whatever this adapter's
                    // index is.
                    Bundle bundle = new Bundle();
                    bundle.putString("search_text", str);
                    bundle.putInt("sumpage", poiResult.getPageCount());
                    bundle.putParcelableArrayList("poiItemsList", listAll);
                    bundle.putInt("fromIndex", 1);
                    // The dialog is closed before navigating, so it is not left over the results
                    // page.
                    mFragment.dismisDialog();
                    // Places NearbyResultFragment in the fl_main_map container, passing the
                    // keyword, the page count and the first page of items.
                    mFragment.autoSkipFragment(NearbyResultFragment.class, R.id.fl_main_map, bundle);
                }



            }else {
                if (listAll.size() == 0){
                    mFragment.dismisDialog();
                    ToastUtils.showToast("无搜索结果");
                }else {
                // Builds the same bundle as the index-1 arm, using the pageCount local read before
                // the copy.
                Bundle bundle = new Bundle();
                bundle.putString("search_text", str);
                bundle.putInt("sumpage", pageCount);
                bundle.putParcelableArrayList("poiItemsList", listAll);
                bundle.putInt("fromIndex", 1);
                mFragment.dismisDialog();
                mFragment.autoSkipFragment(NearbyResultFragment.class,R.id.fl_main_map,bundle);
                }
            }






        }else {
            // Covers every failure code. The dialog is closed and the same no-results text is
            // shown, so the user cannot tell a network error from an empty search.
            mFragment.dismisDialog();
            mFragment.showShortToast("无搜索结果");

        }
        
    }

    /**
     * Required by OnPoiSearchListener. This class only calls searchPOIAsyn, so it sends no
     * single-item lookups that would report here.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }



    /**
     * Holder for the non-1 scheme: the title, the icon, and twelve buttons in three rows of four.
     * It has no iv_pic, so that scheme never sets a row color.
     */
    class ViewHolder_land{
        ImageView iv_morepic;
        private TextView tv;
        private Button btn_11;
        private Button btn_12;
        private Button btn_13;
        private Button btn_14;
        private Button btn_21;
        private Button btn_22;
        private Button btn_23;
        private Button btn_24;
        private Button btn_31;
        private Button btn_32;
        private Button btn_33;
        private Button btn_34;
    }




    /**
     * Holder for TYPE_2 rows of the index-1 scheme: the title, both image views, and nine buttons
     * in three rows of three, looked up by the item layout's _second ids.
     */
    class ViewHolder{

        ImageView iv_morepic;
        ImageView iv_pic;
        private TextView tv;
        private Button btn_11;
        private Button btn_12;
        private Button btn_13;
        private Button btn_21;
        private Button btn_22;
        private Button btn_23;
        private Button btn_31;
        private Button btn_32;
        private Button btn_33;
    }
    /**
     * Holder for TYPE_1 rows of the index-1 scheme: the title, both image views, and twelve
     * buttons in four rows of three, btn_11 to btn_43.
     */
    class ViewHolder43{

        ImageView iv_morepic;
        ImageView iv_pic;
        private TextView tv;
        private Button btn_11;
        private Button btn_12;
        private Button btn_13;
        private Button btn_21;
        private Button btn_22;
        private Button btn_23;
        private Button btn_31;
        private Button btn_32;
        private Button btn_33;
        private Button btn_41;
        private Button btn_42;
        private Button btn_43;
    }


}
