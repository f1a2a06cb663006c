/*
 * Base screen that the app's activities extend: onCreate registers the screen with EventBus and
 * with a broadcast receiver guarded by the app's permission, creates the loading dialog, then
 * calls portOnCreate or landOnCreate depending on the current configuration orientation.
 * Connection, payment, login and piracy broadcasts either reconfigure MainActivity or finish other
 * screens. The static MApplication.screenOriatationState is the orientation shared by all screens;
 * the receiver and onResume reapply it. The remaining methods are helpers for animated navigation,
 * toasts, the loading dialog, soft-keyboard hiding, screenshots, fragment click forwarding and a
 * share-count request, and onDestroy undoes what onCreate registered.
 */
package com.neusoft.ssp.assistant.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.bean.LinkScreenBean;
import com.neusoft.ssp.assistant.bean.MainBottomVisibleBean;
import com.neusoft.ssp.assistant.bean.RefreshNaviMapBean;
import com.neusoft.ssp.assistant.bean.RemoteLoginBean;
import com.neusoft.ssp.assistant.bean.TokenOverdueBean;
import com.neusoft.ssp.assistant.car.ActCarXWalk;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.constant.MUrls;
import com.neusoft.ssp.assistant.navi.navi.activity.InsurancePaySuccess;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.splash.SplashPortActivity;
import com.neusoft.ssp.assistant.util.DialogUtils;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;
import com.neusoft.ssp.assistant.util.RequestUtil;
import com.neusoft.ssp.assistant.util.StringUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.GroupSettingDialog;
import com.neusoft.ssp.assistant.widget.MDialogUtil;
import com.neusoft.ssp.assistant.widget.MyDialog;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must build their views in portOnCreate or landOnCreate, which run after the base
 * setup, so the dialog, handler and receiver already exist there.
 */
public abstract class BaseActivity extends FragmentActivity {
    private BroadcastReceiver BaseReceiver;
    /**
     * Created once in onCreate; the showDialog variants and dismissDialog call it without a null
     * check, so they must not run before onCreate.
     */
    protected Dialog mLoadingDialog;
    /**
     * Created lazily on the first piracy broadcast that reports true.
     */
    protected Dialog mPirateDialog;
    /**
     * Static, so one toast is shared across every BaseActivity instance and a new message cancels
     * the one another screen showed.
     */
    private static Toast toast;
    private static TextView toasttv;
    private Handler handler;
    private BaseFragment mBackHandedFragment;
    private boolean isActive = false;

    private MyDialog tokenOverdueDialog;

    /**
     * 100毫秒内只允许点击一次
     */
    public boolean canClickBtn() {
        if (System.currentTimeMillis() - lastTime < 100)
            return false;
        lastTime = System.currentTimeMillis();
        return true;
    }

    private long lastTime = 0;

    /**
     * Opens the web container screen with the address in the car_url extra and the forward slide
     * animation.
     */
    public void skipWebDefault(String url) {
        Intent skip = new Intent(this, ActCarXWalk.class);
        skip.putExtra("car_url", url);
        startActivityByAnim(skip);
    }

    /**
     * Same as the one-argument form but also passes the page title in the title extra.
     */
    public void skipWebDefault(String url, String carTitle) {
        Intent skip = new Intent(this, ActCarXWalk.class);
        skip.putExtra("car_url", url);
        skip.putExtra("title", carTitle);
        startActivityByAnim(skip);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so that events posted while the subclass sets itself up are delivered;
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        handler = new Handler();
        MUrls.skipServiceAddress();
        IntentFilter mBaseFilter = new IntentFilter();

        mBaseFilter.addAction("screen_change");
        mBaseFilter.addAction("onotherlogin");
        mBaseFilter.addAction("exit_app");
        mBaseFilter.addAction("wifi_connect");
        mBaseFilter.addAction("wifi_disconnect");
        mBaseFilter.addAction("connect_car");
        mBaseFilter.addAction("payok");
        mBaseFilter.addAction("on_log_out");
        mBaseFilter.addAction("whetherPirate");


        // Every action first closes the loading dialog, then reacts per action; non-main screens
        // mostly finish so that MainActivity handles the new state alone.
        BaseReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                dismissDialog();
                switch (intent.getAction()) {
                    case "screen_change":
                        // Reapplies the orientation stored globally by whichever screen changed
                        // it.
                        if (getRequestedOrientation() != MApplication.screenOriatationState) {
                            setRequestedOrientation(MApplication.screenOriatationState);
                        }
                        break;
                    case "wifi_disconnect":
                        // On Wi-Fi loss MainActivity closes its dialogs, switches the shared
                        // orientation to portrait and posts events to update the bottom bar and
                        // link screen; any other screen just closes.
                        if (BaseActivity.this instanceof MainActivity) {
                            dismissPortDialog();
                            Log.e("ConDTQ", "当前是MainActivity PORTRAIT");
                            MApplication.getInstance();
                            MApplication.screenOriatationState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            setRequestedOrientation(MApplication.screenOriatationState);
                            EventBus.getDefault().post(new MainBottomVisibleBean(0));
                            EventBus.getDefault().post(new LinkScreenBean());
                        } else {
                            Log.e("ConDTQ", "当前不是MainActivity hehe finish");
                            finish();
                        }

                        break;

                    case "wifi_connect":
                        if (BaseActivity.this instanceof MainActivity) {
                            dismissPortDialog();
                            Log.e("hou", "收到WiFi连接~~~~~~~转横屏");
                            Log.e("hou", "UserUtils.getInstance().getGroupId()=====" + UserUtils.getInstance().getGroupId());
                            MApplication.getInstance();
                            // Mirror of the disconnect branch, switching to landscape instead of
                            // portrait.
                            MApplication.screenOriatationState = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            setRequestedOrientation(MApplication.screenOriatationState);

                            EventBus.getDefault().post(new MainBottomVisibleBean(0));
                            EventBus.getDefault().post(new LinkScreenBean());
                        } else {
                            finish();
                        }
                        break;

                    case "connect_car":
                        if (BaseActivity.this instanceof MainActivity) {
                            dismissPortDialog();
                        } else {
                            Log.e("ConDTQ", "当前是MainActivity  finish");
                            finish();
                        }
                        break;
                    case "payok":
                        // A completed payment closes every screen except MainActivity and the
                        // payment success page.
                        if (!(BaseActivity.this instanceof MainActivity) && !(BaseActivity.this instanceof InsurancePaySuccess)) {
                            finish();
                        }
                        break;
                    case "onotherlogin":
                        MApplication.getInstance();
                        // Clears the application-wide link flag before MainActivity shows its
                        // notice or other screens close.
                        MApplication.islink = false;
                        if (BaseActivity.this instanceof MainActivity) {
                            ((MainActivity) BaseActivity.this).showOthersLoginDialog();
                        } else {
                            finish();
                        }
                        break;
                    case "exit_app":

                        break;
                    case "on_log_out":
                        if (!(BaseActivity.this instanceof MainActivity)) {
                            // Only non-main screens clear the stored login flag here, then finish.
                            QDPreferenceUtils.setLoginSuccess(false);
                            finish();
                        }
                        break;
                    case "whetherPirate":
                        if (intent.getBooleanExtra("isPirate", false)) {
                            // The dialog is created only when it has to be shown, and show is
                            // skipped if it is already visible, so repeated broadcasts do not
                            // stack dialogs.
                            if (mPirateDialog == null)
                                mPirateDialog = MDialogUtil.createPirateDialog(BaseActivity.this);
                            if (mPirateDialog.getContext() != null && !mPirateDialog.isShowing()) {
                                mPirateDialog.show();
                            } else {
                                Log.d("11111", "PirateDialog需要显示");

                            }


                        } else {
                            // Dismisses only an existing, visible dialog; a false report before
                            // any true one does nothing.
                            if (mPirateDialog != null && mPirateDialog.getContext() != null && mPirateDialog.isShowing()) {
                                mPirateDialog.dismiss();
                            } else {
                                Log.d("11111", "PirateDialog不需要显示");

                            }

                        }
                        break;


                }

            }
        };
        // Only senders holding this permission can deliver the actions above; unregistered in
        // onDestroy.
        registerReceiver(BaseReceiver, mBaseFilter, MConstants.BroadCastKey.PERMISSION, null);
        mLoadingDialog = MDialogUtil.createLoadingDialog(BaseActivity.this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Portrait screens keep the status bar, landscape screens go fullscreen, and the matching
        // subclass hook runs last.
        if (isScreenOriatationPortrait()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            portOnCreate(savedInstanceState);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            landOnCreate(savedInstanceState);
        }
    }

    protected abstract void portOnCreate(Bundle savedInstanceState);

    protected abstract void landOnCreate(Bundle savedInstanceState);

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        Log.e("ScreenChange", "ScreenChange555 getRequestedOrientation = " + getRequestedOrientation() + "MApplication.screenOriatationState = " + MApplication.screenOriatationState);
        // The shared orientation may have been changed by another screen while this one was
        // paused, so it is reapplied on every resume.
        if (getRequestedOrientation() != MApplication.screenOriatationState) {
            setRequestedOrientation(MApplication.screenOriatationState);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    /**
     * overridePendingTransition must follow finish or startActivity directly to replace the
     * default transition; back navigation slides left to right.
     */
    public void finishByAnim() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Forward navigation slides in from the right.
     */
    public void startActivityByAnim(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void startActivityForResultByAnim(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Toast信息
     *
     * @param str 显示的文字
     */
    public void showShortToast(CharSequence str) {
        // Nothing is shown when StringUtils.isEmpty reports the text empty.
        if (StringUtils.isEmpty(str))
            return;
        if (toast != null) {
            toast.cancel();
        }
        // Built with the application context and a custom layout, pinned to the top at full width
        // with a 70 pixel vertical offset.
        toast = new Toast(getApplicationContext());
        View view = View.inflate(getApplicationContext(), R.layout.toast, null);
        toasttv = (TextView) view.findViewById(R.id.toast_tv);
        toast.setView(view);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL,
                0, 70);
        toast.setDuration(Toast.LENGTH_SHORT);

        toasttv.setText(str);

        toast.show();

    }

    public void showLongToast(CharSequence str) {

        // Unlike the short variant there is no empty-text check, and the standard toast layout is
        // used.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * 判断当前屏幕是否竖屏
     */
    public boolean isScreenOriatationPortrait() {
        // Reads the current configuration, not the requested orientation, so it reflects how the
        // window is actually laid out.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 弹出加载层
     */
    public void showDialog() {
        // Showing a dialog for an activity that is finishing is avoided, since its window is going
        // away.
        if (BaseActivity.this.isFinishing()) {
            return;
        }
        if (mLoadingDialog.getContext() != null) {
            ((TextView) mLoadingDialog.findViewById(R.id.qd_dialog_loading_tv))
                    .setText(getString(R.string.zhengzaijiazai));
            // The cancel button is made visible again because showDialog(true) may have hidden it
            // earlier.
            mLoadingDialog.findViewById(R.id.qd_dialog_loading_cancel).setVisibility(View.VISIBLE);
            mLoadingDialog.show();
            Log.e("hou", "show出dialog~~~~~~");
        }
    }

    /**
     * 延时关闭加载层
     */
    public void showDialogDelay(final Long time) {
        if (BaseActivity.this.isFinishing()) {
            return;
        }
        if (mLoadingDialog.getContext() != null) {
            ((TextView) mLoadingDialog.findViewById(R.id.qd_dialog_loading_tv))
                    .setText(getString(R.string.zhengzaijiazai));
            mLoadingDialog.findViewById(R.id.qd_dialog_loading_cancel).setVisibility(View.VISIBLE);
            mLoadingDialog.show();
            // Auto-dismisses after the given milliseconds; pending runs are dropped in onDestroy.
            // A null time throws NullPointerException when unboxed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (BaseActivity.this != null) {
                        mLoadingDialog.dismiss();
                    }
                }
            }, time);
        }
    }


    /**
     * @param isNotCancel 是否隐藏取消按钮
     */
    public void showDialog(boolean isNotCancel) {
        if (BaseActivity.this.isFinishing()) {
            return;
        }
        if (mLoadingDialog.getContext() != null) {
            // Passing false does not restore the cancel button, so it keeps the visibility left by
            // the previous call.
            if (isNotCancel) {
                mLoadingDialog.findViewById(R.id.qd_dialog_loading_cancel).setVisibility(View.GONE);
            }
            ((TextView) mLoadingDialog.findViewById(R.id.qd_dialog_loading_tv))
                    .setText(getString(R.string.zhengzaijiazai));
            mLoadingDialog.show();
        }
    }

    /**
     * Same as showDialog but with caller-supplied text instead of the default loading message.
     */
    public void showDialog(CharSequence str) {
        if (BaseActivity.this.isFinishing()) {
            return;
        }
        if (mLoadingDialog.getContext() != null) {
            ((TextView) mLoadingDialog.findViewById(R.id.qd_dialog_loading_tv)).setText(str);
            mLoadingDialog.findViewById(R.id.qd_dialog_loading_cancel).setVisibility(View.VISIBLE);
            mLoadingDialog.show();
        }
    }

    public void dismissDialog() {
        if (mLoadingDialog.getContext() != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before the window goes away so they are not left attached to a
        // destroyed activity.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (mPirateDialog != null) {
            mPirateDialog.dismiss();
        }

        unregisterReceiver(BaseReceiver);
        if (handler != null) {
            // Drops any delayed dismiss from showDialogDelay so it cannot run after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();


        EventBus.getDefault().unregister(this);
    }

    public void toast_3(View view) {
    }

    /**
     * The fragment is cast to BaseFragment, so passing any other Fragment type throws
     * ClassCastException.
     */
    public void setmBackHandedFragment(Fragment fragment) {
        mBackHandedFragment = (BaseFragment) fragment;
    }


    /**
     * 返回键回到桌面
     */
    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of finishing, so this activity stays on
        // the back stack; subclasses needing normal back behaviour must override this.
        Intent home = new Intent();
        home.setAction(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    public boolean onMainBaseFragmentBack() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private long mExitTime;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Only ACTION_DOWN takes the normal path, after possibly hiding the keyboard when the
            // touch lands outside the focused text field.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isShouldHideInput(v, ev)) {
                    hideSoftInput(v.getWindowToken());
                }
                return super.dispatchTouchEvent(ev);
            }
            // 必不可少，否则所有的组件都不会有TouchEvent了
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
            return onTouchEvent(ev);
        } catch (IndexOutOfBoundsException e) {
            // An IndexOutOfBoundsException during dispatch is swallowed and the event reported as
            // consumed.
            return true;
        }
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     *
     * @param v
     * @param event
     * @return
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Only an EditText with focus can cause hiding; a null or non-EditText focus returns
        // false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Example: a field at (100, 200) that is 300 wide and 50 high spans x 100-400 and y
            // 200-250; a touch at (150, 220) keeps the keyboard, one at (150, 300) hides it. The
            // bounds are strict, so a touch exactly on an edge counts as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 多种隐藏软件盘方法的其中一种
     *
     * @param token
     */
    private void hideSoftInput(IBinder token) {
        // A null token means no focused window, so nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 截取当前页面
     */
    public Bitmap cutScreen(Activity activity) {
        View cv = activity.getWindow().getDecorView();
        cv.buildDrawingCache();

        // 获取状态栏高度
        Rect rect = new Rect();
        cv.getWindowVisibleDisplayFrame(rect);
        // The top of the visible display frame equals the status bar height.
        int statusbarHeight = rect.top;

        // 获取屏幕长和高
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        cv.setDrawingCacheEnabled(true);
        // 去掉状态栏
        Bitmap bitmap = Bitmap.createBitmap(cv.getDrawingCache(), 0, statusbarHeight, width, height - statusbarHeight);
        // The cache is released after cropping; the returned bitmap was cut from it, so the next
        // call rebuilds a fresh cache.
        cv.destroyDrawingCache();
        return bitmap;
    }

    /**
     * 点击事件传导到对应在当前显示的Fragment
     *
     * @param v
     */
    public void clickView(View v) {
        // Forwards the clicked view's id to every non-null attached fragment, not just the visible
        // one; each must be a BaseFragment or the cast throws ClassCastException.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    ((BaseFragment) fragment).clickView(v.getId());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void sharecount() {
        HashMap<String, String> params = new HashMap<String, String>();
        UserInfo userInfo = UserUtils.getInstance().getUserInfo();
        // The request runs only for a logged-in user and when the activity id is not the literal
        // string null.
        if (null != userInfo && !MApplication.ACTIVITYID.equals("null")) {
            params.put("userId", String.valueOf(userInfo.userId));
            params.put("activityId", MApplication.ACTIVITYID);
            showDialog();
            RequestUtil.getInstance().volleyStringGet(MUrls.URL_ACTIVITY_COUNT, params,
                    this, new RequestUtil.MResponseListener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismissDialog();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A flag of 1 announces success with the sharesuccess broadcast;
                                // any other flag shows the server's message. Malformed JSON is
                                // only logged.
                                if ("1".equals(jsonObject.getString("flag"))) {
                                    Intent intent = new Intent();
                                    intent.setAction("sharesuccess");
                                    sendBroadcast(intent);
                                } else {
                                    showShortToast(jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The loading dialog is closed on both the success and the error path,
                            // so it never stays open after the request ends.
                            dismissDialog();
                            showShortToast(error.getMessage());
                        }
                    });
        }
    }


    private void dismissPortDialog() {
        // Posted to the UI thread because it closes dialogs through static helpers and receiver
        // callbacks may come from elsewhere.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.dismiss();
                GroupSettingDialog.dialogDismiss();
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginOutMessage(RemoteLoginBean bean) {
        // MainActivity stays open and only logs, the splash screen ignores the event, and every
        // other screen closes.
        if (this instanceof MainActivity) {
            Log.e("RemoteLoginBean", "MainActivity");
        } else if (this instanceof SplashPortActivity) {

        } else {
            finish();
        }
    }

    /**
     * 主页弹出提示框，其他页面（启动页除外）结束
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tokenOverdueBean(TokenOverdueBean bean) {
        if (this instanceof MainActivity) {
            // Returns early while a token dialog is already showing, so repeated events do not
            // stack dialogs.
            if (tokenOverdueDialog != null && tokenOverdueDialog.isShowing()) {
                return;
            }
            tokenOverdueDialog = new MyDialog.MyDialogBuilder(BaseActivity.this)
                    .setContextText(bean.getErrmsg())
                    .setLeftButton("确定",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirming clears the stored user, asks the navigation map
                                    // to refresh and sends the on_log_out broadcast that the
                                    // receiver above reacts to.
                                    MApplication.getInstance().removeUser();
                                    EventBus.getDefault().post(new RefreshNaviMapBean());
                                    Intent intent = new Intent("on_log_out");
                                    MApplication.getInstance().sendBroadcast(intent);
                                    tokenOverdueDialog.dismiss();
                                }
                            }).create();
            tokenOverdueDialog.show();
        } else if (this instanceof SplashPortActivity) {

        } else {
            finish();
        }
    }
}
