/*
 * Shows the user's saved places: a list of collected locations read from the app database and two
 * fixed entries, home and company, read from the "HOME" and "COMPANY" shared preferences. In
 * portrait, setup finds the views, attaches click handlers and the title bar, then posts a
 * runnable that fills the list and the two labels; onResume repeats that loading so edits made in
 * other screens appear on return. The loaded collection list is stored in the static
 * NaviConfig.collectionInfoList, and click handlers and the delete dialog index into it by
 * position. Tapping a place opens SearchResultActivity with its coordinates, while setting or
 * editing home and company opens SetLocationActivty with an integer "homeorcompany" code.
 */
package com.neusoft.ssp.assistant.navi.navi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.navi.navi.DataBase.DataBase;
import com.neusoft.ssp.assistant.navi.navi.adapter.CollectAdapter;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.navi.navi.utils.HomeandCompanyDialog;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

public class CollectActivity extends BaseActivity implements View.OnClickListener {

    private MyDialog myDialog;
    private CollectAdapter collectAdapter;
    /**
     * Filled by getHomeandCompany from shared preferences, each defaulting to "" when its key is
     * missing; only the two names are used here, to choose the label text.
     */
    private String homeName, companyName, homeAddress, companyAddress,homeLatitude,homeLongitude,companyLatitude,companyLongitude;

    private TextView tv_setcompanyaddress, tv_sethomeaddress;
    private ListView collect_listview;
    private ImageView iv_home_more, iv_company_more;
    private RelativeLayout rl_home, rl_company;
    private ViewTitleBar titlebar;

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        Log.e("DTQ","OnCreate");
        // findView must run before setlistener and settitlebar, because both dereference the view
        // fields it assigns.
        setContentView(R.layout.activity_collect);
        findView();
        setlistener();
        settitlebar();
        // Posting defers the loading to a later turn of the main looper instead of running it
        // inside portOnCreate.
        collectHandler.post(collectRunnable);
    }

    private void setlistener() {
        iv_home_more.setOnClickListener(this);
        iv_company_more.setOnClickListener(this);
        rl_home.setOnClickListener(this);
        rl_company.setOnClickListener(this);
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the activity.
     */
    Handler collectHandler = new Handler();
    final Runnable collectRunnable = new Runnable() {

        @Override
        public void run() {
            getCollectList();
            getHomeandCompany();
        }

    };

    /**
     * An empty stored name selects the placeholder prompt. The onClick branches for rl_home and
     * rl_company compare the label against that exact string, so the label doubles as the "not
     * set" flag and the three places that write the prompt must keep the same text.
     */
    private void getHomeandCompany() {
        SharedPreferences pref = getSharedPreferences("HOME", this.MODE_PRIVATE);
        homeName = pref.getString("NAME", "");
        Log.e("DTQ","homeName = "+homeName);
        homeAddress = pref.getString("ADDRESS", "");
        homeLatitude = pref.getString("LATITUDE", "");
        homeLongitude = pref.getString("LONGITUDE", "");

        SharedPreferences pref1 = getSharedPreferences("COMPANY", this.MODE_PRIVATE);
        companyName = pref1.getString("NAME", "");
        companyAddress = pref1.getString("ADDRESS", "");
        companyLatitude = pref1.getString("LATITUDE", "");
        companyLongitude = pref1.getString("LONGITUDE", "");

        if (TextUtils.isEmpty(homeName)) {
            tv_sethomeaddress.setText("点击设置家庭地址");
        } else {
            tv_sethomeaddress.setText(homeName);
        }
        if (TextUtils.isEmpty(companyName)) {
            tv_setcompanyaddress.setText("点击设置公司地址");
        } else {
            tv_setcompanyaddress.setText(companyName);
        }
    }

    private void getCollectList() {
        // Replaces the shared static list with a fresh database read on every call, and builds a
        // new adapter each time instead of refreshing the old one.
        NaviConfig.collectionInfoList = DataBase.getInstance(this).getCollectionList();
        collectAdapter = new CollectAdapter(this, NaviConfig.collectionInfoList);
        collect_listview.setAdapter(collectAdapter);

        // Listeners are re-registered on every load; each call replaces the previous listener on
        // the same ListView.
        collect_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showdeleteCollectionDialog(view, position);
                NaviConfig.isCollect = false;
                // Returning true consumes the long press, so the normal item click does not also
                // fire and open the search result.
                return true;
            }
        });
        collect_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CollectActivity.this, SearchResultActivity.class);
                Bundle bundle = new Bundle();
                // Latitude and longitude are stored as strings; Double.parseDouble throws
                // NumberFormatException if either is empty or not numeric, for example "" instead
                // of "39.9".
                bundle.putParcelable("point", new LatLonPoint(Double.parseDouble((NaviConfig.collectionInfoList.get(position)
                        .getLatitude())), Double.parseDouble((NaviConfig.collectionInfoList.get(position).getLongitude()))));
                bundle.putString("location_name", NaviConfig.collectionInfoList.get(position).getName());
                // The city, not a street address, is passed as the detail text for collected
                // places; code 8 is the same value the home and company shortcuts send.
                bundle.putString("location_detail", NaviConfig.collectionInfoList.get(position).getCity());
                bundle.putInt("homeorcompany", 8);
                intent.putExtras(bundle);
                startActivityByAnim(intent);
            }
        });
    }

    /**
     * The position is captured as final so the confirm handler deletes the row that was
     * long-pressed, as long as the list is not reloaded while the dialog is open.
     */
    private void showdeleteCollectionDialog(View view, final int position) {

        myDialog = new MyDialog.MyDialogBuilder(CollectActivity.this)
                .setContextText("是否删除收藏的 " + NaviConfig.collectionInfoList.get(position).getName() + " 地点")
                .setLeftButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        myDialog.dismiss();
                        // The database row is deleted first, using the item still at this
                        // position; removing from the list first would shift later items down and
                        // delete the wrong one.
                        DataBase.getInstance(CollectActivity.this).DeleteCollectionItem(NaviConfig.collectionInfoList.get(position));
                        // Removing from the shared list and then notifying the adapter updates the
                        // screen without re-reading the database.
                        NaviConfig.collectionInfoList.remove(position);
                        collectAdapter.notifyDataSetChanged();
                    }
                }).setrightButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                }).create();
        myDialog.show();
    }

    @Override
    protected void onResume() {
        Log.e("DTQ","onResume");
        super.onResume();
        // Reloads both the list and the labels each time the screen comes back to the front,
        // picking up places added or changed in SetLocationActivty.
        getCollectList();
        getHomeandCompany();
    }

    private void findView() {
        titlebar = findViewById(R.id.qd_activity_collect);
        collect_listview = findViewById(R.id.collect_listview);
        iv_home_more = findViewById(R.id.iv_home_more);
        iv_company_more = findViewById(R.id.iv_company_more);
        tv_sethomeaddress = findViewById(R.id.tv_sethomeaddress);
        tv_setcompanyaddress = findViewById(R.id.tv_setcompanyaddress);

        rl_home = findViewById(R.id.rl_home);
        rl_company = findViewById(R.id.rl_company);
    }

    private void settitlebar() {
        // Passing null to setLeftBackBtn leaves its handling to ViewTitleBar.
        titlebar.setLeftBackBtn(null);
        titlebar.setCenterTv("收藏");
        titlebar.setRightImg(R.mipmap.add_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CollectActivity.this, SetLocationActivty.class);
                // Code 2 is what the add button sends; the home paths send 3 and the company paths
                // send 4, and each passes the current city as "setLocation".
                intent.putExtra("homeorcompany",2);
                intent.putExtra("setLocation", NaviConfig.curCity);
                startActivityByAnim(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The "more" icons open a two-item list: position 0 edits the address and position 1
        // deletes it. The dialog is cancelled after either choice.
        if (id == R.id.iv_home_more) {//家庭
            final HomeandCompanyDialog listDialog_home = new HomeandCompanyDialog.Builder(this).setData(new String[]{"修改家庭地址", "删除"})
            .setCancelable(true).setNegativeBtnShow(true).create();
            listDialog_home.show();
            listDialog_home.setOnitemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if(position == 0){
                        Intent intent = new Intent(CollectActivity.this, SetLocationActivty.class);
                        // Uses the same code 3 as tapping an unset home row, so editing and
                        // first-time setting open SetLocationActivty the same way.
                        intent.putExtra("homeorcompany",3);
                        intent.putExtra("setLocation", NaviConfig.curCity);
                        startActivityByAnim(intent);
                    }
                    if(position == 1){
                        // Clears the stored home entry, then blanks the in-memory NaviConfig copy
                        // and restores the placeholder label so the row counts as unset again.
                        NaviConfig.delete_home(CollectActivity.this);

                        NaviConfig.homeName = "";
                        NaviConfig.homeAddress = "";
                        NaviConfig.homeLatitude = "";
                        NaviConfig.homeLongitude = "";
                        tv_sethomeaddress.setText("点击设置家庭地址");
                    }
                    listDialog_home.cancel();
                }
            });

        } else if (id == R.id.iv_company_more) {//公司
            final HomeandCompanyDialog listDialog_company = new HomeandCompanyDialog.Builder(this).setData(new String[]{"修改公司地址", "删除"})
            .setCancelable(true).setNegativeBtnShow(true).create();
            listDialog_company.show();
            listDialog_company.setOnitemClickListener(new AdapterView.OnItemClickListener(){

                @Override
                public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                    if(position == 0){
                        Intent intent = new Intent(CollectActivity.this, SetLocationActivty.class);
                        // Code 4 mirrors the home branch for the company address.
                        intent.putExtra("homeorcompany",4);
                        intent.putExtra("setLocation", NaviConfig.curCity);
                        startActivityByAnim(intent);
                    }
                    if(position == 1){
                        // Same clearing sequence as for home: stored entry, NaviConfig fields,
                        // then the label back to the placeholder prompt.
                        NaviConfig.delete_company(CollectActivity.this);

                        NaviConfig.companyName = "";
                        NaviConfig.companyAddress = "";
                        NaviConfig.companyLatitude = "";
                        NaviConfig.companyLongitude = "";
                        tv_setcompanyaddress.setText("点击设置公司地址");
                    }
                    listDialog_company.cancel();
                }
            });

        } else if (id == R.id.rl_home) {//设置家庭

            Log.e("DTQ","点击了设置家庭");
            // An unset home row sends the user to set the address. A set row reloads the stored
            // values into NaviConfig and goes straight to the search result.
            if(TextUtils.equals(tv_sethomeaddress.getText(), "点击设置家庭地址")){
                Intent intent = new Intent(this, SetLocationActivty.class);
                intent.putExtra("homeorcompany",3);
                intent.putExtra("setLocation", NaviConfig.curCity);
                startActivityByAnim(intent);

            }
            else{
                SharedPreferences pref = getSharedPreferences("HOME", this.MODE_PRIVATE);
                NaviConfig.homeName  = pref.getString("NAME", "");
                NaviConfig.homeAddress  = pref.getString("ADDRESS", "");
                NaviConfig.homeLatitude  = pref.getString("LATITUDE", "");
                NaviConfig.homeLongitude  = pref.getString("LONGITUDE", "");
                // When JudgeHomeDistance returns true, only a short toast is shown and no screen
                // is opened.
                if(NaviConfig.JudgeHomeDistance(NaviConfig.homeLatitude,NaviConfig.homeLongitude)){
                    showShortToast("距离起点太近");
                }
                else{
                    // Parses the stored strings. A set name with an empty or non-numeric latitude
                    // or longitude makes Double.parseDouble throw NumberFormatException.
                    LatLonPoint point = new LatLonPoint(Double.parseDouble(NaviConfig.homeLatitude),Double.parseDouble(NaviConfig.homeLongitude));
                    Intent intent = new Intent(this,SearchResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("point", point);
                    bundle.putString("location_name",NaviConfig.homeName);
                    bundle.putString("location_detail",NaviConfig.homeAddress);
                    bundle.putInt("homeorcompany", 8);
                    intent.putExtras(bundle);
                    startActivityByAnim(intent);
                }
            }

        } else if (id == R.id.rl_company) {//设置公司

            Log.e("DTQ","点击了设置公司");
            // Mirrors the home branch, keyed on the company placeholder text.
            if(TextUtils.equals(tv_setcompanyaddress.getText(), "点击设置公司地址")){
                Intent intent = new Intent(this, SetLocationActivty.class);
                intent.putExtra("homeorcompany",4);
                intent.putExtra("setLocation", NaviConfig.curCity);
                startActivityByAnim(intent);
            }
            else{
                SharedPreferences pref = getSharedPreferences("COMPANY", this.MODE_PRIVATE);
                NaviConfig.companyName = pref.getString("NAME", "");
                NaviConfig.companyAddress = pref.getString("ADDRESS", "");
                NaviConfig.companyLatitude = pref.getString("LATITUDE", "");
                NaviConfig.companyLongitude = pref.getString("LONGITUDE", "");
                // JudgeCompanyDistance takes no arguments; the NaviConfig company fields are
                // assigned just above, before it is called.
                if(NaviConfig.JudgeCompanyDistance( )){
                    showShortToast("距离起点太近");
                }
                else{
                    // Same parsing as for home, so a non-numeric stored latitude or longitude
                    // throws here as well.
                    LatLonPoint point = new LatLonPoint(Double.parseDouble(NaviConfig.companyLatitude),Double.parseDouble(NaviConfig.companyLongitude));
                    Intent intent = new Intent(this, SearchResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("point", point);
                    bundle.putString("location_name",NaviConfig.companyName);
                    bundle.putString("location_detail",NaviConfig.companyAddress);
                    bundle.putInt("homeorcompany", 8);
                    intent.putExtras(bundle);
                    startActivityByAnim(intent);
                }
            }
        }

    }

}
