/*
 * Hosts a ChoosePersonFragment in its single container and closes when that fragment reports
 * success or when a CloseChooseBean event arrives. Portrait and landscape setup both run initView,
 * which reads the isChoose extra (default true) and looks up the group for UserUtils' current
 * group id before building the fragment. Logging in each lifecycle method only traces state.
 */
package com.neusoft.ssp.assistant.social_new.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.bean.CloseChooseBean;
import com.neusoft.ssp.assistant.netty.vo.GroupVo;
import com.neusoft.ssp.assistant.util.UserUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 选择人员
 */

public class ChoosePersonActivity extends BaseActivity implements ChoosePersonFragment.SureSuccess {
    private static final String TAG = "hou";
    private ChoosePersonFragment choosePersonFragment;
    public String addFragment;
    private boolean ischoose;
    private GroupVo groupVo;

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        Log.e(TAG, "portOnCreate!!!!!");
        setContentView(R.layout.qd_social_ac_chooseperson);
        initView();
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        Log.e(TAG, "landOnCreate!!!!!");
        setContentView(R.layout.qd_social_ac_chooseperson);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "onCreate!!!!!");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "onResume!!!!!");
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause!!!!!");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop!!!!!");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy!!!!!");
    }

    private void initView() {
        UserUtils.getInstance().getGroupId();
        // If the caller sets no isChoose extra, the choose mode is on.
        ischoose = getIntent().getBooleanExtra("isChoose", true);
        groupVo = UserUtils.getGroup(UserUtils.getInstance().getGroupId());
        Log.e(TAG, "ischoose========" + ischoose);
        Log.e(TAG, "groupVo========" + groupVo);
        // After the activity is recreated the container already holds a ChoosePersonFragment; that
        // instance is kept and only the success callback is set again, since a restored fragment
        // is a new object without it.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_ac_chooseperson) instanceof ChoosePersonFragment) {
            choosePersonFragment = (ChoosePersonFragment) getSupportFragmentManager().findFragmentById(R.id.fl_ac_chooseperson);
            choosePersonFragment.setSureSuccess(this);
            return;
        }
        // The first and last arguments are fixed true; only the group and the choose flag come
        // from this activity.
        choosePersonFragment = ChoosePersonFragment.newInstance(true, groupVo, ischoose, true);
        choosePersonFragment.setSureSuccess(this);
        // A new ChoosePersonFragment is added only when none is already in the container.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_ac_chooseperson, choosePersonFragment).commit();
    }

    /**
     * @description 获取当前屏幕状态
     * @return 是否竖屏状态：        true：竖屏      false：横屏
     */
    @Override
    public boolean isScreenOriatationPortrait() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void success() {
        // Closes the activity when the fragment reports a confirmed choice.
        finish();
    }

    /**
     * 接收关闭选择页面消息，执行关闭当前界面操作
     *
     * @param closeChooseBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseAc(CloseChooseBean closeChooseBean) {
        Log.e("首页","getPushGps");
        // Closes this activity on a CloseChooseBean event, the same as success.
        finish();
    }

}
