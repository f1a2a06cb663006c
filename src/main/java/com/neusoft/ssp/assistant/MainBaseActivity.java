/*
 * Base activity that turns group-trip events from SocialPresenter into dialogs, and keeps a stack
 * of secondary fragment pages in container_layout. It also runs a publish/subscribe channel keyed
 * by action strings and caches the screen-capture consent result. onCreate registers a package
 * add/remove receiver, this view with the presenter, and the back_trip_close observer; onDestroy
 * undoes all three. Opened pages are added through the fragment back stack and also tracked in
 * linkedList, whose last element is treated as the top page on Back. Observer lists are kept in a
 * Bundle on the MApplication object, so every activity using these methods shares the same
 * subscriptions.
 */
package com.neusoft.ssp.assistant;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.neu.ssp.mirror.screencap.interfaces.MiScreenMirrorActionInterface;
import com.neu.ssp.mirror.screencap.managers.MiScreenCastManager;
import com.neu.ssp.mirror.screencap.managers.MiScreenCommand;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.bean.MainBottomVisibleBean;
import com.neusoft.ssp.assistant.receiver.AppStateReceiver;
import com.neusoft.ssp.assistant.social.LG;
import com.neusoft.ssp.assistant.social.OnBackKeyPressed;
import com.neusoft.ssp.assistant.social.bean.Trip;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.broadcast.Observer;
import com.neusoft.ssp.assistant.social.broadcast.QBundle;
import com.neusoft.ssp.assistant.social.broadcast.Subject;
import com.neusoft.ssp.assistant.social.presenter.NaviActionView;
import com.neusoft.ssp.assistant.social.presenter.SocialPresenter;
import com.neusoft.ssp.assistant.social.ui.OnConfirmCancel;
import com.neusoft.ssp.assistant.social.ui.SocialImpl;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.apputil.dao.APPDaoBean;
import com.neusoft.ssp.assistant.util.apputil.dao.DaoUtil;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.tbt.TBTBean;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.dalsabex.datacollect.data.DataCollectExecutor;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public abstract class MainBaseActivity extends BaseActivity implements Subject, MainFragmentAction,
        NaviActionView, DataCollectExecutor.OnDataCollectListener, MiScreenMirrorActionInterface {


    /**
     * Description: 目前正在显示的Fragmeng
     */
    private LinkedList<Fragment> linkedList = new LinkedList<>();


    /**
     * The one dialog slot shared by showAcknowledgeDialog and showConfirmDialog; while one dialog
     * is visible, any further request is dropped, not queued.
     */
    private MyDialog myDialog;
    /**
     * Set in onCreate; onDestroy dereferences it, so it must be assigned before the activity is
     * destroyed.
     */
    private SocialPresenter socialPresenter = null;
    private AppStateReceiver appReceiver = new AppStateReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package add/remove broadcasts carry a package: URI, so a filter without this data scheme
        // would match none of them.
        packageFilter.addDataScheme("package");
        registerReceiver(appReceiver, packageFilter);
        // Drops SocialImpl fragments the fragment manager already holds, for example ones restored
        // by super.onCreate, before the presenter is attached.
        removeAllSocialImplFragment();
        socialPresenter = SocialPresenter.getInstance(this);
        // From here on the presenter can call onGroupTripNaviOn and onGroupTripNaviOff on this
        // activity; onDestroy removes the registration.
        socialPresenter.addNaviActionView(this);
        //加载自定义车机界面图标
        loadIcons();
        this.attachObserver("back_trip_close", backTripClose);
        if (getIntent() != null) {
            String action = getIntent().getAction();
            // The toast appears only when the activity was launched by a USB accessory attach
            // intent.
            if (action != null && action.equals(UsbManager.ACTION_USB_ACCESSORY_ATTACHED)) {
                showShortToast("互联啦oncreate");
            }
        }
    }

    private final String TAG = "link";

    @Override
    public void onGroupTripNaviOn(Trip trip) {
        // The dialog touches views, so the work is posted to the UI thread whichever thread
        // delivered the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An invitation is ignored entirely while the user is already on a trip.
                if (socialPresenter.isInTriping()) {
                    return;
                }
                showConfirmDialog(trip.master + "邀请你去：" + trip.address, new OnConfirmCancel() {
                    @Override
                    public void onDialogConfirm() {
                        // The check runs when the user confirms, not when the invitation arrives,
                        // so a trip cancelled while the dialog was open is caught.
                        if (socialPresenter.checkTripIsOff(trip.tripid)) {
                            Toast.makeText(MainBaseActivity.this, "该行程已被取消", Toast.LENGTH_LONG).show();
                        } else {
                            Bundle bundle = new Bundle();
                            // The trip is marked WILL_JOIN and made the presenter's running trip
                            // before switchRoutePage is called with an empty bundle.
                            trip.setTripStatus(Trip.WILL_JOIN);
                            socialPresenter.setRunTrip(trip);
                            switchRoutePage(bundle);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onLastGroupTrip(Trip trip) {

    }


    @Override
    public void onGroupTripNaviOff(Trip trip, boolean isNaviOn, boolean isNewTrip) {
        // The callback does nothing unless isNaviOn is true.
        if (!isNaviOn) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LG.e("onGroupTripNaviOff");
                // For the user's own trip, trip_close_success observers receive the trip and
                // nothing else happens.
                if (trip.isMyTrip) {
                    QBundle bundle = new QBundle();
                    bundle.putObject("trip", trip);
                    execute("trip_close_success", bundle);
                    return;
                }
                // A new trip replacing the old one first notifies trip_close_success, then joins
                // the new trip the same way an accepted invitation does. When this is
                // MainActivity, it also posts a GONE visibility event for the main bottom bar.
                if (isNewTrip) {
                    LG.e("onGroupTripNaviOff 1.1");
                    QBundle bundle = new QBundle();
                    bundle.putObject("trip", trip);
                    execute("trip_close_success", bundle);
                    trip.setTripStatus(Trip.WILL_JOIN);
                    socialPresenter.setRunTrip(trip);
                    switchRoutePage(new Bundle());

                    if (MainBaseActivity.this instanceof MainActivity) {
                        EventBus.getDefault().post(new MainBottomVisibleBean(View.GONE));
                    }
                } else {
                    //行程结束
                    showAcknowledgeDialog(getString(R.string.trip_over_hint), new OnConfirmCancel() {
                        @Override
                        public void onDialogConfirm() {
                            execute("trip_close_not_navi", null);
                            QBundle bundle = new QBundle();
                            bundle.putObject("trip", trip);
                            execute("trip_close_success", bundle);
                            TBTBean.getInstance().setStopnavi_tbttype(2);
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onServiceBinded() {

    }

    @Override
    public void onServiceDisconnected() {

    }

    @Override
    public void onRequestCount(int i) {

    }

    @Override
    public void onRequestError(String s) {

    }

    /**
     * Empty here, although both trip callbacks call it to open the route page; it has an effect
     * only when a subclass overrides it.
     */
    public void switchRoutePage(Bundle bundle) {
    }

    /**
     * Single-button dialog that cannot be cancelled by Back or by an outside touch. It returns
     * silently if myDialog is already showing, so a second notice is lost.
     */
    private void showAcknowledgeDialog(String content, final OnConfirmCancel onConfirmCancel) {
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        myDialog = new MyDialog.MyDialogBuilder(this).setContextText(content)
                .setLeftButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first means myDialog.isShowing() is already false when the
                        // callback runs, so a follow-up dialog from the callback is not blocked.
                        myDialog.dismiss();
                        if (onConfirmCancel != null) {
                            onConfirmCancel.onDialogConfirm();
                        }
                    }
                })
                .create();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        myDialog.show();
    }


    /**
     * Two-button variant of showAcknowledgeDialog with the same drop-if-showing rule. The left
     * button confirms and the right button calls onDialogCancel.
     */
    private void showConfirmDialog(String content, final OnConfirmCancel onConfirmCancel) {
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        myDialog = new MyDialog.MyDialogBuilder(this).setContextText(content)
                .setLeftButton("前往", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onDialogConfim runs before the dismiss and before the caller's callback,
                        // so the social fragments are gone by the time the route page is switched
                        // to.
                        onDialogConfim();
                        myDialog.dismiss();
                        if (onConfirmCancel != null) {
                            onConfirmCancel.onDialogConfirm();
                        }
                    }
                })
                .setrightButton("忽略", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        if (onConfirmCancel != null) {
                            onConfirmCancel.onDialogCancel();
                        }
                    }
                })
                .create();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        myDialog.show();
    }


    /**
     * Called from the confirm button of showConfirmDialog; by default it removes every SocialImpl
     * fragment.
     */
    public void onDialogConfim() {
        removeAllSocialImplFragment();
    }

    /**
     * The presenter receives the user id, IMEI and info only for a positive userId; a null user,
     * or an id of zero or less, leaves the presenter unchanged. The IMEI is written into the
     * UserInfo object before that object is handed over.
     */
    protected void updateSocialUserInfo() {
        UserInfo userInfo = UserUtils.getInstance().getUserInfo();
        if (userInfo != null) {
            LG.e("updateSocialUserInfo:" + userInfo.toString());
        }
        if (userInfo != null && userInfo.userId > 0) {
            userInfo.imei = MPhoneUtil.getInstance().getIMEI(this);
            SocialPresenter presenter = SocialPresenter.getInstance(this);
            presenter.setUserId(userInfo.userId);
            presenter.setImei(userInfo.imei);
            presenter.setUserInfo(userInfo);
        }
    }

    /**
     * 加载自定义车机界面图标
     */
    private void loadIcons() {
        List<APPDaoBean> list = DaoUtil.queryALL();
        if (list != null) {
            for (APPDaoBean bean : list) {
                Picasso.with(this).load(bean.getCar_icon_url()).into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
            }
        }

    }

    /**
     * Description: 添加要显示的Fragment.
     */
    @Override
    public void addFragment(Fragment fragment) {
        // Each page gets its own back-stack entry named after its class and is appended to
        // linkedList, so onMainBaseFragmentBack can treat the last element as the top page.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.container_layout, fragment);
        ft.addToBackStack(fragment.getClass().getName());
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but the change can be
        // lost if the state is later restored.
        ft.commitAllowingStateLoss();
        linkedList.add(fragment);
    }


    /**
     * Description: 移除Fragment.
     */
    @Override
    public void removeFragment(Fragment fragment) {
        // Popping by class name with INCLUSIVE removes the newest entry with that name together
        // with every entry above it, while linkedList drops only this one fragment object.
        getSupportFragmentManager().popBackStackImmediate(fragment.getClass().getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        linkedList.remove(fragment);
    }

    /**
     * Each SocialImpl fragment in the manager is popped along with everything above it, and
     * linkedList is cut back to match. Any exception is caught and ignored.
     */
    public void removeAllSocialImplFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();
            if (fragmentList == null) {
                return;
            }
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof SocialImpl) {
                    fragmentManager.popBackStackImmediate(fragment.getClass().getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    // Example: if linkedList is [A, B, S, C] and S is at index 2, removeLast runs
                    // until the size is 2, dropping C and then S. A fragment absent from the list
                    // gives -1 and leaves the list unchanged.
                    int index = linkedList.indexOf(fragment);
                    while (index >= 0 && linkedList.size() > index) linkedList.removeLast();
                }
            }
            ft.commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }


    /**
     * Description: 处理Back或按钮事件.
     */

    @Override
    public boolean onMainBaseFragmentBack() {
        // Returns false when no secondary page is open, which leaves Back to the caller. Otherwise
        // the newest page is notified through OnBackKeyPressed if it implements it, then removed,
        // and true is returned.
        if (linkedList.isEmpty()) {
            return false;
        } else {
            Fragment frament = linkedList.getLast();
            if (frament instanceof OnBackKeyPressed) {
                ((OnBackKeyPressed) frament).onBackKeyPressed();
            }
            Log.e("fragdebug", "f poll:" + frament.getClass().getName());
            this.removeFragment(frament);
            // Debug logging only; the manager's list can contain null slots, hence the skip.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                Log.e("fragdebug", "f size:" + fragments.size());
                for (Fragment f : fragments) {
                    if (f == null) {
                        continue;
                    }
                    Log.e("fragdebug", f.getClass().getName());
                }
            }
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        // Releases, in order, the package receiver, the presenter view registration and the
        // back_trip_close observer that onCreate set up.
        super.onDestroy();
        unregisterReceiver(appReceiver);
        socialPresenter.removeNaviActionView(this);
        detachObserver(backTripClose);
    }

    private Observer backTripClose = new Observer() {

        @Override
        protected void onUpdate(QBundle data) {
            if (data == null) {
                return;
            }
        }
    };


    /**
     * Ignores a null action or observer. The action is stored on the observer so removeBundle can
     * later find the right list. When first is true, the observer goes to the front and is
     * notified before the others. Attaching the same observer twice creates two entries.
     */
    @Override
    public void attachObserver(String action, Observer observer, boolean first) {
        if (action == null || observer == null) {
            return;
        }
        observer.setAction(action);
        // Precondition: the key holds either nothing or a CopyOnWriteArrayList, because any other
        // Serializable fails this cast.
        CopyOnWriteArrayList<Observer> list = (CopyOnWriteArrayList<Observer>) getBundle(action);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
        }
        if (first) {
            list.add(0, observer);
        } else {
            list.add(observer);
        }
        // Writes the list back every time; this matters only when the list was just created, since
        // an existing list was already modified in place.
        putBundle(action, list);
    }

    @Override
    public void attachObserver(String action, Observer observer) {
        attachObserver(action, observer, false);
    }

    @Override
    public void execute(String action, QBundle data) {
        LG.e("execute:" + action);
        CopyOnWriteArrayList<Observer> list = (CopyOnWriteArrayList<Observer>) getBundle(action);
        if (list != null) {
            for (Observer observer : list) {
                observer.putBundle(data);
                observer.update();
            }
        } else {
            LG.e(action + "list observer is null");
        }
    }


    @Override
    public boolean detachObserver(Observer observer) {
        return removeBundle(observer);
    }

    /**
     * Finds the list through the action that attachObserver stored on the observer. It removes one
     * occurrence and returns true only if the observer was in that list; a null observer, or a key
     * holding no CopyOnWriteArrayList, gives false.
     */
    public boolean removeBundle(com.neusoft.ssp.assistant.social.broadcast.Observer observer) {
        if (observer == null) return false;
        Serializable obj = ((MApplication) getApplication()).getmBundle().getSerializable(observer.getAction());
        if (obj instanceof CopyOnWriteArrayList) {
            CopyOnWriteArrayList<com.neusoft.ssp.assistant.social.broadcast.Observer> list = (CopyOnWriteArrayList<com.neusoft.ssp.assistant.social.broadcast.Observer>) obj;
            return list.remove(observer);
        }
        return false;
    }


    /**
     * Returns null when getApplication() gives null or the key is absent.
     */
    public Serializable getBundle(String key) {
        MApplication application = (MApplication) getApplication();
        if (application != null) {
            return application.getmBundle().getSerializable(key);
        } else {
            LG.e("getBundle mApplication is null");
        }
        return null;
    }

    /**
     * Returns false both for a missing key, which is Bundle.getBoolean's default, and when
     * getApplication() gives null.
     */
    public boolean getBundleBoolean(String key) {
        MApplication application = (MApplication) getApplication();
        if (application != null) {
            return application.getmBundle().getBoolean(key);
        } else {
            LG.e("getBundle mApplication is null");
        }
        return false;
    }


    public void putBundle(String key, Serializable obj) {
        MApplication application = (MApplication) getApplication();
        // The shared Bundle is created lazily on the first write.
        if (application.mBundle == null) {
            application.mBundle = new Bundle();
        }
        application.mBundle.putSerializable(key, obj);
    }

    /**
     * Screen-capture consent from onActivityResult, kept so mirroring can start later; both keep
     * their previous values when consent comes back without data.
     */
    private int resultCodeCached;
    private Intent dataCached;
    private boolean isStartMirror;
    private MiScreenCommand mScreenCommand;
    private MiScreenCastManager mScreenCastManager;
    private boolean registMirror;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("link", "onActivityResult:" + requestCode + " " + "EVENT_SCREEN_CAPTRURE_ACT_RES" + ":" + "123");
        // 123: screen capture permission request
        if (requestCode == 123)
        {
            boolean isMirror = false;
            if (data == null)//防止不添加录屏权限的崩溃
            {
                //可以提示用户必须添加此权限
                Toast.makeText(this, "镜像需录屏权限，请开启应用的录屏权限", Toast.LENGTH_LONG).show();

            } else {
                resultCodeCached = resultCode;
                dataCached = data;
                //这里不直接开始录像，把resultCode和data存起来，为了镜像时使用

                isMirror = true;
                Log.e(TAG, "onActivityResult 2");
            }

            // The broadcast goes out in both branches, with result true only when consent data
            // came back, so listeners learn the outcome either way.
            Intent intent = new Intent();
            intent.setAction("ACTION_MIRROR_SURPPORT_RESULT");
            intent.putExtra("result", isMirror);
            sendBroadcast(intent);
            Log.e(TAG, "onActivityResult 1" + ":" + resultCodeCached);
        }


    }

    private String getBT() {
        String macAddress = "";

        int apiLevel = Build.VERSION.SDK_INT;
        Log.e("btdebug", "Android SDK === " + apiLevel);
        if (apiLevel < 23) {
            Log.e("btdebug", "Android SDK === " + apiLevel + " < 23");
            BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
            if (bluetooth != null) {
                if (!bluetooth.isEnabled()) {
                    Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(i, 3);
                }

                macAddress = bluetooth.getAddress();
            }
        } else {
            macAddress = Settings.Secure.getString(getContentResolver(), "bluetooth_address");
        }
        Log.e("btdebug", macAddress + "");
        return macAddress != null ? macAddress.toUpperCase() : macAddress;
    }

}
