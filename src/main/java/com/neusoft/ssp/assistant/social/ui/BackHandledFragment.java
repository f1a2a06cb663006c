/*
 * Base class for social-module fragments. It adds a process-wide publish/subscribe store, keyboard
 * hiding, portrait status-bar padding and one-at-a-time confirmation dialogs. Observers are kept
 * in per-action CopyOnWriteArrayLists, stored as Serializable values in the application's shared
 * Bundle, so any fragment can execute an action that another fragment registered. Registration
 * requires onAttach to have run, which sets isAttached and captures the host as
 * MainFragmentAction. Store accesses take the application from the activity, or from
 * MApplication.getInstance() when detached. All dialog helpers share the myDialog field, which
 * blocks a second dialog while the first is showing.
 */
package com.neusoft.ssp.assistant.social.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.MainFragmentAction;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.social.LG;
import com.neusoft.ssp.assistant.social.OnBackKeyPressed;
import com.neusoft.ssp.assistant.social.broadcast.Observer;
import com.neusoft.ssp.assistant.social.broadcast.QBundle;
import com.neusoft.ssp.assistant.social.broadcast.Subject;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.widget.MyDialog;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 处理返回事件、观察者注册及确认对话框的Fragment基类
 */
public abstract class BackHandledFragment extends BaseFragment implements OnBackKeyPressed, Subject {
    /**
     * Null unless the host activity implements MainFragmentAction; subclasses call removeFragment
     * on it to close themselves.
     */
    protected MainFragmentAction activityFragmentAction;
    protected FrameLayout containerLayout;
    //attachObserver只能在onAttach之后调用
    private boolean isAttached;
    private MyDialog myDialog;

    /**
     * Flips the global orientation state and applies it to the activity; any state other than
     * landscape, including portrait, becomes landscape. It needs an attached activity.
     */
    protected void switchScreen() {
        if (MApplication.screenOriatationState == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            MApplication.screenOriatationState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            MApplication.screenOriatationState = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        getActivity().setRequestedOrientation(MApplication.screenOriatationState);
    }

    /**
     * Callbacks may arrive after the fragment has left its activity; the action is then only
     * logged and dropped.
     */
    protected void runUiThread(Runnable action){
        if(getActivity()!=null){
            getActivity().runOnUiThread(action);
        }else{
            LG.e("getActivity is null");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof MainFragmentAction) {
            this.activityFragmentAction = (MainFragmentAction) context;
        }
        isAttached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isAttached = false;
    }

    /**
     * @param addFirst:true 在第一位添加；false在最后一位添加
     */
    @Override
    public void attachObserver(String action, Observer observer, boolean addFirst) {
        // Fails loudly before onAttach or after onDetach instead of quietly registering into a
        // store the fragment cannot reach.
        if (!isAttached) {
            throw new RuntimeException("attachObserver must be call after onAttach method called");
        }
        // A null action or observer is ignored without throwing.
        if (action == null || observer == null) {
            return;
        }
        // The action is recorded on the observer so that detachObserver can later find its list
        // without being given the key.
        observer.setAction(action);
        CopyOnWriteArrayList<Observer> list = (CopyOnWriteArrayList<Observer>) getBundle(action);
        // The first observer for an action creates the list; later ones extend the same list
        // before it is put back under that key.
        if (list == null) {
            list = new CopyOnWriteArrayList<Observer>();
        }
        // addFirst puts the observer at index 0, so execute updates it before every observer
        // registered earlier.
        if (addFirst) {
            list.add(0, observer);
        } else {
            list.add(observer);
        }
        putBundle(action, list);
    }

    @Override
    public void attachObserver(String action, Observer observer) {
        attachObserver(action, observer, false);
    }

    @Override
    public void execute(String action, QBundle bundle) {
        CopyOnWriteArrayList<Observer> list = (CopyOnWriteArrayList<Observer>) getBundle(action);
        if (list != null) {
            // Copy-on-write iteration walks a snapshot, so observers may detach during update
            // without disturbing this loop. Each observer receives the same bundle, which may be
            // null, before its update runs.
            for (Observer o : list) {
                o.putBundle(bundle);
                o.update();
            }
        } else {
            LG.e(action + "list observer is null");
        }
    }

    @Override
    public boolean detachObserver(Observer observer) {
        // Looks in the list under the action set at attach time; an observer that was never
        // attached has no action to look up, so false is the expected result.
        return removeBundle(observer);
    }

    @Override
    public boolean onBackPressed() {
        // Logs the child back stack depth, then defers to the base class for the actual result.
        Log.e("hou", "getChildFragmentManager().getBackStackEntryCount()====2222====="+getChildFragmentManager().getBackStackEntryCount());


        return super.onBackPressed();
    }
    /**
     * isActive reports whether the input method is currently in use; the window token of the given
     * view is used to close it, and the returned flag tells whether a hide was requested.
     */
    public boolean hideInputMethod(View view) {
        // 获取输入法管理器，进而来隐藏输入法
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        boolean isHide = imm.isActive();
        if (isHide) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return isHide;
    }

    /**
     * Shared store writes create the Bundle lazily, so the first putBundle in the process works
     * even before anything else has used it.
     */
    public void putBundle(String key, Serializable value) {
        MApplication mApplication = null;
        if (getActivity() != null) {
            mApplication = (MApplication) getActivity().getApplication();
        } else {
            mApplication = MApplication.getInstance();
        }
        if (mApplication.mBundle == null) {
            mApplication.mBundle = new Bundle();
        }
        mApplication.mBundle.putSerializable(key, value);
    }

    public void putBundle(String key, boolean value) {
        MApplication mApplication = null;
        if (getActivity() != null) {
            mApplication = (MApplication) getActivity().getApplication();
        } else {
            mApplication = MApplication.getInstance();
        }
        if (mApplication.mBundle == null) {
            mApplication.mBundle = new Bundle();
        }
        mApplication.mBundle.putBoolean(key, value);
    }

    public void removeBundle(String key) {
        if (key == null) return;
        // A null key returns early; otherwise the whole entry is removed, for example every
        // observer list stored under an action.
        MApplication mApplication = getActivity() != null ? (MApplication) getActivity().getApplication() : MApplication.getInstance();
        mApplication.getmBundle().remove(key);
    }

    public boolean removeBundle(Observer observer) {
        if (observer == null) return false;
        MApplication mApplication = getActivity() != null ? (MApplication) getActivity().getApplication() : MApplication.getInstance();
        Object object = mApplication.getmBundle().getSerializable(observer.getAction());
        boolean isRemove = false;
        // Only a list value counts; a missing key or a non-list value under the action returns
        // false.
        if (object instanceof CopyOnWriteArrayList<?>) {
            CopyOnWriteArrayList<Observer> list = (CopyOnWriteArrayList<Observer>) object;
            isRemove = list.remove(observer);
        }
        return isRemove;
    }

    /**
     * Every observer list comes through here, so execute and attachObserver see one store from any
     * fragment, attached or not.
     */
    public Serializable getBundle(String key) {
        MApplication mApplication = null;
        if (getActivity() != null) {
            mApplication = (MApplication) getActivity().getApplication();
        } else {
            mApplication = MApplication.getInstance();
        }
        if (mApplication != null) {
            return mApplication.getmBundle().getSerializable(key);
        } else {
            LG.e("getBundle mApplication is null");
            return null;
        }
    }

    public boolean getBundleBoolean(String key) {
        MApplication mApplication = null;
        if (getActivity() != null) {
            mApplication = (MApplication) getActivity().getApplication();
        } else {
            mApplication = MApplication.getInstance();
        }
        if (mApplication != null) {
            // An absent key yields false, following Bundle.getBoolean.
            return mApplication.getmBundle().getBoolean(key);
        } else {
            LG.e("getBundle mApplication is null");
            return false;
        }
    }

    /**
     * Only portrait sets the placeholder view's height to the status bar height so content starts
     * below it; in landscape, or if the layout has no such view, the view is returned unchanged.
     */
    protected View setStatusBarView(View view, boolean isPort){
        View status_bar_view = view.findViewById(R.id.status_bar_view);
        if (!isPort){
            return status_bar_view;
        }
        if (status_bar_view != null){
            ViewGroup.LayoutParams lp =  status_bar_view.getLayoutParams();
            lp.height = MPhoneUtil.getInstance().getStatusBarHeight(getActivity());
            status_bar_view.setLayoutParams(lp);
        }
        return  status_bar_view;
    }

    protected void onInitViewPortaitAndLand(View view,boolean isPort){

    }

    /**
     *
     * @param text  dialog 内容
     */

    protected void showConfirmDialog(String text, final OnConfirmCancel onConfirmCancel){
        // A dialog that is already showing wins; this second request is discarded, along with its
        // callback.
        if(myDialog!=null && myDialog.isShowing()){
            return;
        }
        myDialog = new MyDialog.MyDialogBuilder(getActivity())
                .setContextText(text)
                .setLeftButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons dismiss before calling back, so a callback may open the
                        // next dialog without being blocked by the guard.
                        myDialog.dismiss();
                        if(onConfirmCancel!=null){
                            onConfirmCancel.onDialogConfirm();
                        }
                    }
                })
                .setrightButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        if(onConfirmCancel!=null){
                            onConfirmCancel.onDialogCancel();
                        }
                    }
                }).create();
        // Neither outside taps nor the back key close it, so the user must choose confirm or
        // cancel.
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        myDialog.show();
    }

    /**
     * Same flow as the two-button version above, but with caller-supplied button labels.
     */
    protected void showConfirmDialog(String text,String leftBtn,String rightBtn, final OnConfirmCancel onConfirmCancel){
        if(myDialog!=null && myDialog.isShowing()){
            return;
        }
        myDialog = new MyDialog.MyDialogBuilder(getActivity())
                .setContextText(text)
                .setLeftButton(leftBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        if(onConfirmCancel!=null){
                            onConfirmCancel.onDialogConfirm();
                        }
                    }
                })
                .setrightButton(rightBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        if(onConfirmCancel!=null){
                            onConfirmCancel.onDialogCancel();
                        }
                    }
                }).create();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        myDialog.show();
    }

    protected void showConfirmDialog(int sId,String changeText, final OnConfirmCancel onConfirmCancel){
        String text = getString(sId);
        // Fills the xxx placeholder in the resource text; for example, "Delete xxx?" with "group"
        // becomes "Delete group?", and a null changeText removes the placeholder.
        text = text.replace("xxx",changeText==null?"":changeText);
        showConfirmDialog(text, onConfirmCancel);
    }
    protected void showConfirmDialog(int sId,final OnConfirmCancel onConfirmCancel){
        String text = getString(sId);
        showConfirmDialog(text, onConfirmCancel);
    }

    /**
     * Single-button notice with no callback; the button only dismisses it, under the same
     * one-at-a-time guard.
     */
    protected void showConfirmDialog(int sId,int sIdButton){
        if(myDialog!=null && myDialog.isShowing()){
            return;
        }
        String text = getString(sId);
        String textButton = getString(sIdButton);
        myDialog = new MyDialog.MyDialogBuilder(getActivity())
                .setContextText(text)
                .setLeftButton(textButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                }).create();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        myDialog.show();
    }

    @Override
    public void onBackKeyPressed() {

    }
}
