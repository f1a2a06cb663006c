/*
 * Loads trip records for the device's ESN from the server and flattens the day groups into one
 * list for DrivePathAdapter, stamping each record with its day's time. Tapping a row opens
 * DrivePathDetailActivity and passes the record's fields as extras. The empty-state image is shown
 * whenever the list is still empty after a response or an error.
 */
package com.neusoft.ssp.assistant.car.activity;

import android.content.Intent;
import android.os.Bundle;
import com.neusoft.ssp.assistant.util.HostSetting;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.car.adapter.DrivePathAdapter;
import com.neusoft.ssp.assistant.car.entity.DriveRecord;
import com.neusoft.ssp.assistant.car.entity.RecordBean;
import com.neusoft.ssp.assistant.car.utils.ListDataSave;
import com.neusoft.ssp.assistant.util.RequestUtil;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrivePathActivity extends BaseActivity implements DrivePathAdapter.Onselected {

    private boolean isdelete = false;

    private ListDataSave list_save;
    private List<DriveRecord> dataalllist;
    /**
     * Shared with the adapter. Records are only appended, so the adapter and the click handler see
     * the same rows in the same order.
     */
    private List<RecordBean> listall;
    private String DriveRecordUrl = HostSetting.url("http://api.carlink.example/dalsabex/vc/getDriveRecord");
    private String DeleteRecord = HostSetting.url("https://api.carlink.example/dalsabex/vc/delDrivingRecord");
    private DrivePathAdapter drivePathAdapter;
    private List<RecordBean> recordonedaylist;
    private ImageView iv_notrack;
    private ViewTitleBar qd_activity_drivetrack;
    private TextView tv_deletenum;
    private boolean isup;
    /**
     * Page number sent with the request, starting at 1.
     */
    private int page = 1;
    private Handler driveHandler;
    private RelativeLayout rl_delete;
    private MyDialog myDialog;
    private Map<String, String> map;
    private List<RecordBean> locallist;
    private String totaltime;

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_drive_path);
        qd_activity_drivetrack = (ViewTitleBar) findViewById(R.id.qd_activity_drivetrack);
        qd_activity_drivetrack.setCenterTv(getString(R.string.xingchejilu)).setLeftBackBtn(null);
        iv_notrack = (ImageView) findViewById(R.id.iv_notrack);
        ListView listView = (ListView) findViewById(R.id.lv_drivepath);
        listall = new ArrayList<>();
        drivePathAdapter = new DrivePathAdapter(this, listall);
        listView.setAdapter(drivePathAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listall directly, because the adapter was built on that same
                // list.
                RecordBean record = listall.get(position);
                Intent intent = new Intent(DrivePathActivity.this, DrivePathDetailActivity.class);
                // Passes the record's id, drive time, start and end addresses, total mileage,
                // average speed and total description under these extra keys.
                intent.putExtra("recordid", record.getId());
                intent.putExtra("peroid", record.getDriveTime());
                intent.putExtra("startname", record.getStartAddress());
                intent.putExtra("endname", record.getEndAddress());
                intent.putExtra("sumdistance", record.getTotalMileage());
                intent.putExtra("speed", record.getAvgSpeed());
                intent.putExtra("status", record.getTotalDes());
                startActivityByAnim(intent);
            }
        });
        getDriveRecord();
    }

    /**
     * 获取行车记录: the server lists the trips of the box's ESN by day, a page at a time.
     */
    private void getDriveRecord() {
        Map<String, String> params = new HashMap<>();
        params.put("esn", MApplication.getInstance().getEsn());
        params.put("page", String.valueOf(page));
        showDialog();
        RequestUtil.getInstance().volleyStringGet(DriveRecordUrl, params, this, new RequestUtil.MResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so a parse failure still closes it.
                dismissDialog();
                try {
                    // Expects "data" to hold an array of day groups. For example, days with 2 and
                    // 1 records add 3 rows, and the first two carry the first day's time. Any
                    // exception is logged, and records added before it stay in the list.
                    List<DriveRecord> days = new Gson().fromJson(new JSONObject(response).getString("data"),
                            new TypeToken<List<DriveRecord>>() {
                            }.getType());
                    for (DriveRecord day : days) {
                        for (RecordBean record : day.getRecords()) {
                            record.setCurdate(day.getTime());
                            listall.add(record);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Notifies even after a parse failure, so any rows already added are shown.
                drivePathAdapter.notifyDataSetChanged();
                iv_notrack.setVisibility(listall.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                // On error, rows already loaded stay visible; the image appears only if there are
                // none.
                iv_notrack.setVisibility(listall.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }


    @Override
    protected void landOnCreate(Bundle savedInstanceState) {

    }


    /**
     * Required by DrivePathAdapter.Onselected; the selection counts are ignored here.
     */
    @Override
    public void setSelectedNum(HashMap<Integer, Integer> selectedNum) {

    }
}
