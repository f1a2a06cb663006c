/*
 * Binds a list of strings to list rows, each row holding one TextView from an inflated item
 * layout. Rows are recycled through a holder kept in the view's tag, and setData swaps the backing
 * list in place.
 */
package com.neusoft.ssp.assistant.qbox.acitvity.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;

import java.util.List;

public class AppSearchHisAdapter extends BaseAdapter {

    private List<String> datas;
    private Context ctx;

    public AppSearchHisAdapter(List<String> datas, Context ctx) {
        this.datas = datas;
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        if (datas == null) return 0;
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        if (datas == null) return 0;
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position,
                        View convertView,
                        ViewGroup parent) {
        ViewHolder vh = null;
        View p = null;
        // Only a fresh row inflates the layout and looks up its TextView; a recycled row reuses
        // the holder from its tag and skips findViewById.
        if (convertView == null){
            vh = new ViewHolder();
            p = View.inflate(ctx,R.layout.qd_item_app_his,null);
            vh.tv = (TextView) p.findViewById(R.id.qd_item_app_his_tv);
            p.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
            p = convertView;
        }
        String s = datas.get(position);
        // Each entry is shown with one leading space, e.g. "maps" displays as " maps".
        vh.tv.setText(" " + s);
        return p;
    }

    /**
     * Only the reference changes, so the list shows new data after notifyDataSetChanged is called.
     */
    public void setData(List<String> datas){
        this.datas = datas;
    }

    class ViewHolder {
       private TextView tv;
    }

}
