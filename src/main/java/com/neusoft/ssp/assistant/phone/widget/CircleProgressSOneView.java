/*
 * A loading view that shows one of three panels at a time: a spinner with text while loading, a
 * reload panel after a failure, or a permission panel that opens this app's system settings page.
 * The caller switches panels with startProgressing, failedLoading and permissionFail, and supplies
 * the reload action. The permission action is wired up inside the view when it is constructed.
 */
package com.neusoft.ssp.assistant.phone.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.neusoft.ssp.assistant.R;

public class CircleProgressSOneView extends LinearLayout {

    private ProgressBar pb;
    private View tv;

    private View reloadBt;
    private View permissionBt;
    private View reloadLayout;
    private View permissionLayout;
    /**
     * The context given at construction, used to inflate the layout and to launch the settings
     * screen.
     */
    private Context mcontext;

    public CircleProgressSOneView(Context context) {
        super(context);
        this.mcontext = context;
        initView();
    }

    public CircleProgressSOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcontext = context;
        initView();
    }

    public CircleProgressSOneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mcontext = context;
        initView();
    }


    private void initView() {
        inflate(mcontext, R.layout.qd_progress_bar_1, this);
        pb = (ProgressBar) findViewById(R.id.qd_progress_bar_1_pb);
        tv = findViewById(R.id.qd_progress_bar_1_tv);
        reloadBt = findViewById(R.id.qd_progress_bar_1_reload_bt);
        reloadLayout = findViewById(R.id.qd_progress_bar_1_reload_layout);
        permissionBt = findViewById(R.id.qd_progress_bar_1_permission_bt);
        permissionLayout = findViewById(R.id.qd_progress_bar_1_permission_layout);
        // The wiring happens here once; calling the public method again just installs an
        // equivalent listener.
        setPermissionOnlickListener();
    }

    public void setReloadOnlickListener(OnClickListener listener) {
        // The reload action is supplied by the caller.
        reloadBt.setOnClickListener(listener);
    }

    public void setPermissionOnlickListener() {
        // 打开本应用的系统设置详情页
        permissionBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // NEW_TASK lets the settings screen start even when the stored context is not an
                // Activity, which Android requires for callers that are not Activities.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // API 9 and later open the standard app-details screen with a package URI. The
                // older branch targets the Settings app's InstalledAppDetails activity directly
                // and passes the package name as an extra.
                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.GINGERBREAD){
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", mcontext.getPackageName(), null));
                }else if(Build.VERSION.SDK_INT<= Build.VERSION_CODES.FROYO){
                    //2.2或2.1中，下面的是实现方法

                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", mcontext.getPackageName());
                }
                mcontext.startActivity(intent);
            }
        });
    }

    /**
     * Each state method sets all four parts, so only one panel is visible whatever was shown
     * before.
     */
    public void startProgressing() {
        pb.setVisibility(VISIBLE);
        tv.setVisibility(VISIBLE);
        reloadLayout.setVisibility(GONE);
        permissionLayout.setVisibility(GONE);
    }

    public void failedLoading() {
        pb.setVisibility(GONE);
        tv.setVisibility(GONE);
        reloadLayout.setVisibility(VISIBLE);
        permissionLayout.setVisibility(GONE);
    }

    public void permissionFail(){
        pb.setVisibility(GONE);
        tv.setVisibility(GONE);
        reloadLayout.setVisibility(GONE);
        permissionLayout.setVisibility(VISIBLE);
    }
}
