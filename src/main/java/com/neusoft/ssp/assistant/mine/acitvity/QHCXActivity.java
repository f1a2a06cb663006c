/*
 * Lets the user view, switch, rebind and delete up to two bound car types, shown as exactly two
 * rows of a swipe-menu list. initView reads the bound-type list from UtilCarType and the current
 * type from the user info's carType JSON, and builds one map per row for MSimpleAdapter. It wires
 * the swipe-menu, row-click and result handlers. Every change is written back through UtilCarType,
 * upDateCarType and saveUserInfo, followed by a fresh initView. Binding goes through
 * CaptureActivity, and a RESULT_OK return triggers the same rebuild.
 */
package com.neusoft.ssp.assistant.mine.acitvity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.bean.CarTypeBean;
import com.neusoft.ssp.assistant.entity.VehicleEntity;
import com.neusoft.ssp.assistant.mine.acitvity.captureactivity.CaptureActivity;
import com.neusoft.ssp.assistant.mine.widget.SwipeMenu;
import com.neusoft.ssp.assistant.mine.widget.SwipeMenuCreator;
import com.neusoft.ssp.assistant.mine.widget.SwipeMenuItem;
import com.neusoft.ssp.assistant.mine.widget.SwipeMenuListView;
import com.neusoft.ssp.assistant.util.GsonUtils;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.StringUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.UtilCarType;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动名称: 切换车型
 */
public class QHCXActivity extends BaseActivity {

    private ViewTitleBar titleBar;
    private SwipeMenuListView listView;
    /**
     * Bound car types as returned by UtilCarType; row i of the list shows entry i when it exists.
     */
    private List<VehicleEntity> datas;
    /**
     * Holds the dialog currently shown so its own button listeners can dismiss it.
     */
    private MyDialog myDialog;

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.qd_act_qhcx);
        listView = (SwipeMenuListView) findViewById(R.id.qd_act_qhcx_ly);
        titleBar = (ViewTitleBar) findViewById(R.id.qd_act_qhcx_title);
        initView();
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        finish();
    }

    private void initView() {
        // With no stored list, two blank entities are used so that both rows render as empty "scan
        // to bind" slots.
        datas = UtilCarType.getCarTypeList();
        if (datas == null) {
            datas = new ArrayList<>();
            datas.add(new VehicleEntity());
            datas.add(new VehicleEntity());
        }
        // Without a logged-in user nothing below runs: no title, menu, adapter or listeners are
        // set up.
        if (UserUtils.getInstance().getUserInfo() == null) {
            return;
        }
        titleBar
                .setCenterTv(getString(R.string.qiehuanchexing))
                .setLeftBackBtn(null);
        // Each swipe menu has two items whose order fixes the index seen in onMenuItemClick: 0 is
        // the gray, 90dp "switch" item and 1 is the red, 60dp delete item.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "切换车型" item
                SwipeMenuItem openItem = new SwipeMenuItem(QHCXActivity.this);
                openItem.setBackground(R.color.unConnectedBaseGrayba);
                openItem.setWidth(MPhoneUtil.getInstance().dip2px(QHCXActivity.this, 90));
                openItem.setTitle(getString(R.string.qiehuanchexing));
                openItem.setTitleSize(15);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(QHCXActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.RED));
                deleteItem.setWidth(MPhoneUtil.getInstance().dip2px(QHCXActivity.this, 60));
                deleteItem.setTitle(getString(R.string.shanchu));
                deleteItem.setTitleSize(15);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        List<Map<String, Object>> datalist = new ArrayList<>();
        // Per-row flag for setNoMenuPosition: the row index for an empty slot, or -1 for a row
        // holding a car type.
        int[] nomenuIndexs = new int[2];
        // The current car type comes from the JSON in the user info and may be null, which leaves
        // both rows unticked.
        CarTypeBean carTypeBean = GsonUtils.fromJson(UserUtils.getInstance().getUserInfo().carType, CarTypeBean.class);
        // Exactly two rows are built whatever the size of datas; indexes beyond it become empty
        // slots.
        for (int i = 0; i < 2; i++) {
            Map<String, Object> item = new HashMap<>();
            // The tick image is 0 (no image) unless this entry's vehicle type name equals the
            // current car type.
            if (datas.size() <= i || carTypeBean == null || StringUtils.isEmpty(carTypeBean.getCarType()) || !datas.get(i).getVehicletypeName().equals(carTypeBean.getCarType())) {//不是当前选中车型
                item.put("state", 0);
            } else {
                // The current type gets a gray tick when getSupport() is 0 and the normal tick
                // otherwise.
                if (datas.get(i).getSupport() == 0) {//当前车型不支持
                    item.put("state", R.mipmap.selected_gray);
                } else {
                    item.put("state", R.mipmap.selected_icon);
                }
            }
            // An entry with no name counts as empty. For example, datas holding one named entity
            // gives nomenuIndexs {-1, 1}, so only the second row is an empty slot.
            if (datas.size() <= i || TextUtils.isEmpty(datas.get(i).getName())) {//没有车型
                nomenuIndexs[i] = i;
                item.put("ic", R.drawable.qd_selector_qhcx_item_bt);
                item.put("name", getString(R.string.saoyisaobangding));
            } else {
                nomenuIndexs[i] = -1;
                // The icon value may be a resource id or a string; MSimpleAdapter tells the two
                // apart when binding.
                item.put("ic", datas.get(i).getResid());
                item.put("name", datas.get(i).getName());
                item.put("support", datas.get(i).getSupport());
            }
            datalist.add(item);
        }
        // The keys "ic", "name" and "state" map in order onto the icon, the text and the tick
        // views of the item layout.
        MSimpleAdapter adapter = new MSimpleAdapter(this, datalist, R.layout.qd_item_qhcx,
                new String[]{"ic", "name", "state"}, new int[]{R.id.qd_item_qhcx_iv, R.id.qd_item_qhcx_tv, R.id.qd_item_qhcx_gouxuan_iv});
        listView.setAdapter(adapter);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    // Switch item: opens the scanner for this row, passing its current type and
                    // using the row position as the request code.
                    case 0:
                        listView.smoothCloseMenu();
                        Intent intent = new Intent(QHCXActivity.this,
                                CaptureActivity.class);
                        intent.putExtra("car_type", datas.get(position).getVehicletypeName());
                        startActivityForResult(intent, position);
                        break;
                    // Delete item: the number of bound types decides which confirmation dialog is
                    // shown and whether the screen closes afterwards.
                    case 1:
                        final CarTypeBean beann = GsonUtils.fromJson(UserUtils.getInstance().getUserInfo().carType, CarTypeBean.class);
                        // With no parsed data or at most one type in getTypes(), deleting leaves
                        // no other bound type, so the confirm path also leaves the screen.
                        if (beann == null || beann.getTypes() == null || beann.getTypes().size() <= 1) {//最多绑定了一个车型
                            myDialog = new MyDialog.MyDialogBuilder(QHCXActivity.this).setContextText(getString(R.string.shanchugaibangdingchexinghou))
                                    .setrightButton(getString(R.string.quxiao), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            myDialog.dismiss();
                                        }
                                    }).setLeftButton(getString(R.string.queding), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Deletes, pushes the change, saves the user info and
                                            // rebuilds the rows before closing the screen with an
                                            // animation.
                                            UtilCarType.deleteCarType(datas.get(position).getVehicletypeName());
                                            UtilCarType.upDateCarType(QHCXActivity.this);
                                            UserUtils.getInstance().saveUserInfo();
                                            initView();
                                            myDialog.dismiss();
                                            finishByAnim();
                                        }
                                    }).create();
                            myDialog.show();
                        } else {//绑定了多个车型
                            myDialog = new MyDialog.MyDialogBuilder(QHCXActivity.this).setContextText(getString(R.string.quedingshanchusuoxuan))
                                    .setrightButton(getString(R.string.quxiao), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            myDialog.dismiss();
                                        }
                                    }).setLeftButton(getString(R.string.queding), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Same delete and save sequence, but the screen stays
                                            // open showing the rebuilt rows.
                                            UtilCarType.deleteCarType(datas.get(position).getVehicletypeName());
                                            UtilCarType.upDateCarType(QHCXActivity.this);
                                            UserUtils.getInstance().saveUserInfo();
                                            initView();
                                            myDialog.dismiss();
                                        }
                                    }).create();
                            myDialog.show();
                        }
                        break;
                }
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty slot, a null entity or an entity with no name starts binding through
                // the scanner, with the row position as request code.
                if(datas.size() <= position || datas.get(position)==null || TextUtils.isEmpty(datas.get(position).getName())){//没有添加车辆
                    startActivityForResult(new Intent(QHCXActivity.this,
                            CaptureActivity.class), position);
                }else{//添加了车辆
                    VehicleEntity entity = datas.get(position);
                    CarTypeBean carTypeBeann = GsonUtils.fromJson(UserUtils.getInstance().getUserInfo().carType, CarTypeBean.class);
                    // Unsupported types cannot be chosen; only a toast is shown.
                    if(entity.getSupport() ==0){//选中的车型不支持
                        showShortToast(getString(R.string.dangqianshoujixitong));
                    }else{
                        // Tapping the second row passes the first row's type and the tapped type
                        // to bandedCarType, then saves and rebuilds the rows.
                        if(position == 1){//点击了副车辆
                            //做车型切换
                            UtilCarType.bandedCarType(datas.get(0).getVehicletypeName(),entity.getVehicletypeName());
                            UtilCarType.upDateCarType(QHCXActivity.this);
                            UserUtils.getInstance().saveUserInfo();
                            initView();
                            return;
                        }
                        Log.e("bandedCarType","yzs1111111");
                        // Tapping the first row when it is already the current type changes
                        // nothing.
                        if (carTypeBeann != null && entity.getVehicletypeName().equals(carTypeBeann.getCarType())) {//已是当前车型
                            Log.e("bandedCarType","yzs22222222");
                            return;
                        }else{
                            Log.e("bandedCarType","yzs33333333");
                            // Otherwise the current type, or null when none is parsed, and the
                            // tapped type go to bandedCarType, followed by the same save and
                            // rebuild.
                            UtilCarType.bandedCarType(carTypeBeann == null ? null : carTypeBeann.getCarType(),entity.getVehicletypeName());
                            UtilCarType.upDateCarType(QHCXActivity.this);
                            UserUtils.getInstance().saveUserInfo();
                            initView();
                        }
                    }

                }
            }
        });

        // Tells the list which rows are empty slots, using the flags filled in the row loop.
        listView.setNoMenuPosition(nomenuIndexs);
    }

    /**
     * Binds the row maps by hand rather than through SimpleAdapter's own binding, so that an icon
     * can be either a resource id or a string loaded by Picasso.
     */
    public static class MSimpleAdapter extends SimpleAdapter {

        /**
         * The same list given to the superclass, kept to read row maps by position.
         */
        private List<? extends Map<String, ?>> datas;
        private Context ctx;

        public MSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.datas = data;
            this.ctx = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Item views are reused, with a ViewHolder stored in the view's tag to skip repeated
            // lookups.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.qd_item_qhcx, null);
                holder = new ViewHolder();
                holder.qd_item_qhcx_tv = (TextView) convertView.findViewById(R.id.qd_item_qhcx_tv);
                holder.qd_item_qhcx_gouxuan_iv = (ImageView) convertView.findViewById(R.id.qd_item_qhcx_gouxuan_iv);
                holder.qd_item_qhcx_iv = (ImageView) convertView.findViewById(R.id.qd_item_qhcx_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.qd_item_qhcx_tv.setText((String) datas.get(position).get("name"));
            // "state" must be an Integer; 0 clears the tick image.
            holder.qd_item_qhcx_gouxuan_iv.setImageResource((Integer) datas.get(position).get("state"));

            Object ic = datas.get(position).get("ic");
            // An Integer icon is a drawable resource; any other value is cast to String and loaded
            // by Picasso as a 130x130 centre crop, with the default icon on error.
            if (ic instanceof Integer) {
                holder.qd_item_qhcx_iv.setImageResource((Integer) ic);
            } else {
                Picasso.with(ctx)
                        .load((String) ic)
                        .error(R.mipmap.default_icon)
                        .resize(130, 130)
                        .centerCrop()
                        .noFade()
                        .into(holder.qd_item_qhcx_iv);
            }
            holder.qd_item_qhcx_tv.setText((String) datas.get(position).get("name"));
            return convertView;
        }

        class ViewHolder {
            TextView qd_item_qhcx_tv;
            ImageView qd_item_qhcx_gouxuan_iv;
            ImageView qd_item_qhcx_iv;
        }
    }

    /**
     * Any successful result rebuilds the rows from stored data, whatever the request code; other
     * result codes change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        initView();
    }
}
