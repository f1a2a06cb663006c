/*
 * Screen built from ac_setting_group in both orientations through BaseActivity's portOnCreate and
 * landOnCreate hooks. In portrait it logs the Type and GroupId extras. It closes itself when it
 * receives a RemoteLoginBean event.
 */
package com.neusoft.ssp.assistant;

import android.os.Bundle;
import android.util.Log;

import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.bean.RemoteLoginBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupSettingActivity extends BaseActivity {

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ac_setting_group);

        // The launching intent must carry extras, since getExtras returns null when there are
        // none. A missing key logs -1.
        Bundle b = getIntent().getExtras();
        Log.e("Type","===="+b.getInt("Type",-1));
        Log.e("GroupId","===="+b.getInt("GroupId",-1));
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ac_setting_group);
    }


    /**
     * Delivered on the main thread, so finish runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remoteLoginBean(RemoteLoginBean remoteLoginBean) {
        finish();
    }
}
