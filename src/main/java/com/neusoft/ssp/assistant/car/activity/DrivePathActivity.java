package com.neusoft.ssp.assistant.car.activity;

import android.os.Bundle;
import com.neusoft.ssp.assistant.util.HostSetting;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.car.adapter.DrivePathAdapter;
import com.neusoft.ssp.assistant.car.entity.DriveRecord;
import com.neusoft.ssp.assistant.car.entity.RecordBean;
import com.neusoft.ssp.assistant.car.utils.ListDataSave;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements DrivePathAdapter.Onselected so the adapter can pass back the selected rows through
 * setSelectedNum.
 */
public class DrivePathActivity extends BaseActivity implements DrivePathAdapter.Onselected {

    private boolean isdelete = false;

    private ListDataSave list_save;
    private List<DriveRecord> dataalllist;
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
     * Paging for drive records starts at 1.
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

    }


    @Override
    protected void landOnCreate(Bundle savedInstanceState) {

    }


    /**
     * Called by DrivePathAdapter with the current selection map.
     */
    @Override
    public void setSelectedNum(HashMap<Integer, Integer> selectedNum) {

    }
}
