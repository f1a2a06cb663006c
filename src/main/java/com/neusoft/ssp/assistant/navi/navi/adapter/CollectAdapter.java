package com.neusoft.ssp.assistant.navi.navi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.navi.navi.entity.CollectionInfo;

import java.util.List;

/**
 * 收藏列表的适配器: 每行显示收藏地点的名称与地址
 */
public class CollectAdapter extends BaseAdapter {
    private Context context;
    private List<CollectionInfo> list;

    public CollectAdapter(Context context, List<CollectionInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CollectionInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vH;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.searchhistory_item_haveaddress_nogohere, null);
            vH = new ViewHolder();
            vH.rl_history_haveaddress = (RelativeLayout) convertView.findViewById(R.id.rl_history_haveaddress);
            vH.rl_history_noaddress = (RelativeLayout) convertView.findViewById(R.id.rl_history_noaddress);
            vH.tv_search_itemtext = (TextView) convertView.findViewById(R.id.tv_search_itemtext);
            vH.tv_searchhistory_address = (TextView) convertView.findViewById(R.id.tv_searchhistory_address);
            convertView.setTag(vH);
        } else {
            vH = (ViewHolder) convertView.getTag();
        }
        vH.rl_history_haveaddress.setVisibility(View.VISIBLE);
        vH.rl_history_noaddress.setVisibility(View.GONE);
        vH.tv_search_itemtext.setText(list.get(position).getName());
        vH.tv_searchhistory_address.setText(list.get(position).getCity());
        return convertView;
    }

    static class ViewHolder {
        RelativeLayout rl_history_haveaddress, rl_history_noaddress;
        TextView tv_search_itemtext, tv_searchhistory_address;
    }
}
