/*
 * Base fragment that shows either a loading spinner or a no-data hint inside the FrameLayout with
 * id containerLayout, which is found in onViewCreated. Before that point the placeholder methods
 * only log. setReadDataView and noDataView each take the other placeholder out first, so at most
 * one of them sits in the layout. Subclasses change the placeholders by overriding getRetryHint
 * and isHideCancel, and handle the spinner's cancel button in onClick. getBundle reads shared
 * values from the application object.
 */
package com.neusoft.ssp.assistant.imusic.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.imusic.ActivityCall;
import com.neusoft.ssp.assistant.imusic.LG;

import java.io.Serializable;

public abstract class 	BackHandledFragment extends BaseFragment implements View.OnClickListener{
    protected FrameLayout containerLayout;
    protected View noDataView;
    protected View loadingView;
    protected ActivityCall activityCall;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        containerLayout = (FrameLayout) view.findViewById(R.id.containerLayout);
        // Returning true consumes every touch on the root view, so taps on empty parts of this
        // fragment don't fall through to views stacked beneath it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LG.e("onTouch BackHandledFragment");
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activityCall stays null when the host activity doesn't implement ActivityCall.
        if (getActivity() instanceof ActivityCall) {
            activityCall = (ActivityCall) getActivity();
        }
    }


    /**
     * Forces the soft keyboard up for view and always returns true, whether or not it appears.
     */
    protected boolean showInputMethod(final View view) {

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);

        return true;
    }

    /**
     * 隐藏软键盘
     */
    public boolean hideInputMethod(View view) {

        // Returns true only when the manager reports itself active and a hide request was sent;
        // otherwise nothing is done.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果软键盘已经显示，则隐藏
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    /**
     * Returns true once the hint is shown, false when containerLayout is null. The hint view is
     * inflated once and reused, and its text is reset from getRetryHint on each call.
     */
    protected boolean noDataView() {
        if (containerLayout != null) {
            if (loadingView != null) {
                if (containerLayout == loadingView.getParent()) {
                    containerLayout.removeView(loadingView);
                }
            }
            if (containerLayout != null) {
                if (loadingView != null) {
                    containerLayout.removeView(loadingView);
                }
                if (noDataView == null) {
                    noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.qd_music_layout_nodata, null);
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                TextView hint_tv = (TextView) noDataView.findViewById(R.id.hint_tv);
                hint_tv.setText(getRetryHint());
                // A view can have only one parent, so it is taken out before being added again;
                // repeated calls re-add it rather than stacking copies.
                if (containerLayout == noDataView.getParent()) {
                    containerLayout.removeView(noDataView);
                }
                containerLayout.addView(noDataView, params);
                return true;
            }

        } else {
            LG.e("containerLayout is null");
        }
        return false;
    }


    //加载失败，是否点击刷新
    protected int getRetryHint() {
        return R.string.no_music;
    }

    @Override
    public void onClick(View v) {
    }

    //重试
    protected void retryRequest() {
    }

    //取消
    protected void cancelRequest() {

    }

    //设值加载的网络数据的view
    protected void setReadDataView() {
        if (containerLayout != null) {
            if (noDataView != null) {
                if (containerLayout == noDataView.getParent()) {
                    containerLayout.removeView(noDataView);
                }
            }
            // Inflated on first use and kept; the cancel-button setup below is reapplied on every
            // call.
            if (loadingView == null) {
                loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.qd_music_layout_loading, null);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            ImageView iv_loading = (ImageView) loadingView.findViewById(R.id.iv_loading);
            // When isHideCancel is true the cancel button is hidden and never wired; otherwise its
            // clicks reach this fragment's onClick.
            if (isHideCancel()) {
                loadingView.findViewById(R.id.iv_cancel).setVisibility(View.GONE);
            } else {
                loadingView.findViewById(R.id.iv_cancel).setOnClickListener(this);
            }
            Animation loadingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_circle);
            // Replaces whatever interpolator the animation resource sets, so the ring turns at a
            // constant speed.
            LinearInterpolator lin = new LinearInterpolator();
            loadingAnim.setInterpolator(lin);
            iv_loading.startAnimation(loadingAnim);
            params.gravity = Gravity.CENTER;
            if (containerLayout == loadingView.getParent()) {
                containerLayout.removeView(loadingView);
            }
            containerLayout.addView(loadingView, params);
        } else {
            LG.e("containerLayout is null");
        }
    }

    //是否隐藏cancel
    public boolean isHideCancel() {
        return false;
    }

    /**
     * Removes only the spinner; a no-data hint already shown stays.
     */
    protected void removeReadView() {
        if (containerLayout != null) {
            if (loadingView != null) {
                if (containerLayout == loadingView.getParent()) {
                    containerLayout.removeView(loadingView);
                }
            }
        }
    }

    /**
     * 返回键处理
     *
     * @return: false代表可以继续处理返回键，true表示不继续处理
     */
    @Override
    public boolean onBackPressed() {
        // By default every back press is consumed.
        return true;
    }

    public boolean onReturnPressed() {
        return true;
    }


    /**
     * Reaches the application through the parent fragment's activity, so this works only for a
     * fragment nested in another fragment; getParentFragment returns null otherwise.
     */
    public Serializable getBundle(String key) {
        MApplication application = (MApplication) getParentFragment().getActivity().getApplication();
        return application.mBundle.getSerializable(key);
    }
}
