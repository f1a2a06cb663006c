/*
 * Shows an app-box screen that picks one of three states from the current car type: no car bound,
 * car not supported, or a two-page pager of recommend and update lists driven by a radio group.
 * Portrait creation inflates the views, may show a first-use guide cover while hiding the host
 * activity's bottom bar, builds both title bars and then calls init. onResume and a successful
 * activity result call init again in portrait. The radio group and the pager keep each other in
 * step, and each selection moves a slider under the chosen tab with a short animation. The page
 * list and adapter live in fields and are reused across init calls.
 */
package com.neusoft.ssp.assistant.qbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.car.activity.CarHelpActivity;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.mine.acitvity.captureactivity.CaptureActivity;
import com.neusoft.ssp.assistant.qbox.acitvity.APPSearchActivity;
import com.neusoft.ssp.assistant.qbox.fragment.ClassifyFrag;
import com.neusoft.ssp.assistant.qbox.fragment.RankingFrag;
import com.neusoft.ssp.assistant.qbox.fragment.RecommendFrag;
import com.neusoft.ssp.assistant.qbox.fragment.UpdateFrag;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.UtilCarType;
import com.neusoft.ssp.assistant.widget.ViewSearch;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;
import com.neusoft.ssp.assistant.widget.ViewTitleROne;

import java.util.ArrayList;
import java.util.List;

/**
 * 萌盒主界面
 */
public class QboxFragment extends BaseFragment{

    private static final String TAG = "QboxFragment";
    private ViewPager mPager;
    private View slider;
    private RadioGroup radioGroup;
    private RecommendFrag recommendFrag;
    private UpdateFrag updateFrag;
    private ClassifyFrag classifyFrag;
    private RankingFrag rankingFrag;
    /**
     * Page list in pager order, recommend at 0 and update at 1; created on the first normal-state
     * init and shared with the adapter.
     */
    private List<Fragment> fragments;
    private MPagerAdapter adapter;
    /**
     * Half the default display width in pixels, recomputed on each normal-state init; for example
     * 540 on a 1080-pixel-wide screen.
     */
    private int vWidth;


    private View emptyView;
    private View notSupportView;
    private View sysBt;
    private ViewTitleBar titleBarNoCar;
    private ViewTitleBar titleBar;
    private RelativeLayout rl_parentCover;
    private ImageView iv_menghe_btn_guide;
    private LinearLayout main_bottom;
    private LinearLayout ll_parent;
    /**
     * Set by the guide button and read by the layout listener to know when to restore the
     * activity's bottom bar.
     */
    private boolean isKnown = false;

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qd_frag_qbox, container, false);
        mPager = (ViewPager) view.findViewById(R.id.qd_frag_qbox_vp);
        slider = view.findViewById(R.id.qd_frag_qbox_slider);
        radioGroup = (RadioGroup) view.findViewById(R.id.qd_frag_qbox_rg);

        emptyView = view.findViewById(R.id.qd_frag_qbox_emptyly);
        sysBt = view.findViewById(R.id.qd_frag_qbox_sysbt);
        titleBarNoCar = (ViewTitleBar) view.findViewById(R.id.qd_frag_qbox_title_nocar);
        titleBar = (ViewTitleBar) view.findViewById(R.id.qd_frag_qbox_title);

        return view;
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.qd_frag_qbox, container, false);
        mPager = (ViewPager) v.findViewById(R.id.qd_frag_qbox_vp);
        slider = v.findViewById(R.id.qd_frag_qbox_slider);
        radioGroup = (RadioGroup) v.findViewById(R.id.qd_frag_qbox_rg);

        emptyView = v.findViewById(R.id.qd_frag_qbox_emptyly);
        sysBt = v.findViewById(R.id.qd_frag_qbox_sysbt);
        titleBar = (ViewTitleBar) v.findViewById(R.id.qd_frag_qbox_title);
        titleBarNoCar = (ViewTitleBar) v.findViewById(R.id.qd_frag_qbox_title_nocar);
        notSupportView = v.findViewById(R.id.qd_frag_qbox_notsupportly);

        rl_parentCover = (RelativeLayout) v.findViewById(R.id.rl_parentcover);
        main_bottom = (LinearLayout) v.findViewById(R.id.qd_lybottom_big);
        ll_parent = (LinearLayout) v.findViewById(R.id.ll_parent);
        iv_menghe_btn_guide =(ImageView)v.findViewById(R.id.iv_iknow);
        iv_menghe_btn_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the guide makes the content clickable again, hides the cover and its
                // bottom panel, and sets isKnown so the layout listener can finish up.
                ll_parent.setClickable(true);
                rl_parentCover.setVisibility(View.GONE);
                main_bottom.setVisibility(View.GONE);
                isKnown = true;
                ((MainActivity)getActivity()).setBottomVisible(View.VISIBLE);

            }
        });
     if (MConstants.isfrist){
         // Runs on every layout pass until isKnown is true. While the first-use flag holds in
         // portrait it keeps the activity's bottom bar INVISIBLE. Once the guide is dismissed it
         // sets the bar VISIBLE and unregisters, so the last pass ends visible even if the first
         // check hid it again.
         v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
             @Override
             public void onGlobalLayout() {
                 if (MConstants.isfrist) {
                     if (isScreenOriatationPortrait()){
                         ( (MainActivity)getActivity()).setBottomVisible(View.INVISIBLE);
                     }
                 }

                 if (isKnown){
                     ( (MainActivity)getActivity()).setBottomVisible(View.VISIBLE);
                     v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                 }
             }
         });
     }

        initTitlebar();

        return v;
    }
    /**
     * Sets the guide cover from MConstants.isfrist, then builds two title bars: one for the no-car
     * and not-supported states and one for the normal state. Each bar has its own search view
     * opening APPSearchActivity and help text opening CarHelpActivity, and init chooses which bar
     * is visible. It needs the guide views that only portOnCreateView looks up.
     */
    private void initTitlebar() {
        if (MConstants.isfrist) {
            // The content beneath is made non-clickable, and a null listener still leaves the
            // cover clickable, so taps land on the cover and only the guide button dismisses it.
            ll_parent.setClickable(false);
            rl_parentCover.setOnClickListener(null);
            rl_parentCover.setVisibility(View.VISIBLE);

            main_bottom.setVisibility(View.VISIBLE);
            ( (MainActivity)getActivity()).setBottomVisible(View.GONE);

        }else {
            ll_parent.setClickable(true);
            rl_parentCover.setVisibility(View.GONE);

            main_bottom.setVisibility(View.GONE);
            ( (MainActivity)getActivity()).setBottomVisible(View.VISIBLE);
        }
        //初始化标题栏
        final ViewTitleROne viewTitleROne = new ViewTitleROne(getActivity());
        ViewSearch viewSearch = new ViewSearch(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), APPSearchActivity.class);
                startActivityByAnim(intent);
            }
        });
        viewTitleROne.setTv(getString(R.string.bangzhu), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CarHelpActivity.class);
                startActivityByAnim(intent);
            }
        })
                .setImg(0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        titleBarNoCar.setCenterTv(getString(R.string.bangdingchexingx)).addSearchView(viewSearch, null)
                .addRightView(viewTitleROne, null);
        // A second set of header views is built because a view can have only one parent.
        ViewTitleROne viewTitleROne2 = new ViewTitleROne(getActivity());
        ViewSearch viewSearch2 = new ViewSearch(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), APPSearchActivity.class);
                startActivityByAnim(intent);
            }
        });
        viewTitleROne2.setTv(getString(R.string.bangzhu), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CarHelpActivity.class);
                startActivityByAnim(intent);
            }
        })
                .setImg(0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        // The normal-state bar uses a fixed title string rather than a resource.
        titleBar.setCenterTv("\u840c\u76d2").addSearchView(viewSearch2, null).addRightView(viewTitleROne2, null);
        //初始化数据
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isScreenOriatationPortrait()){
            Log.e("QBox", "onResume===");
            init();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK re-runs init, and the request code is not checked; the scan started from
        // the no-car button uses code 0.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (isScreenOriatationPortrait()){
            Log.e("QBox", "onActivityResult===");
            init();
        }
    }

    /**
     * Chooses the state from UtilCarType.getCurrentCarType(): null shows the no-car views,
     * getSupport() of 0 shows the not-supported views, and any other value builds or reuses the
     * pager. Overlays change only in portrait because notSupportView is looked up only there.
     */
    private void init() {
        Log.e("QBox11111111", "CurrentCarType=======" + new Gson().toJson(UtilCarType.getCurrentCarType()));

        if (UtilCarType.getCurrentCarType() == null) {//1.没有车辆
            Log.e("QBox2222222222", "UtilCarType.getCurrentCarType()===null");

            titleBarNoCar.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
            if (isScreenOriatationPortrait()){
                emptyView.setVisibility(View.VISIBLE);
                notSupportView.setVisibility(View.GONE);
            }
            // The listener is set again on each no-car init. A RESULT_OK return from the scan
            // comes back through onActivityResult to init.
            sysBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 0);
                }
            });
        } else if (UtilCarType.getCurrentCarType().getSupport() == 0) { //2.车辆不支持
            Log.e("QBox33333333", "UtilCarType.getCurrentCarType().getSupport() == 0");
            titleBarNoCar.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
            if (isScreenOriatationPortrait()){
                emptyView.setVisibility(View.GONE);
                notSupportView.setVisibility(View.VISIBLE);
            }
        } else { //3.正常情况
            Log.e("QBox4444444", "UtilCarType.getCurrentCarType()=========else" + new Gson().toJson(UtilCarType.getCurrentCarType()));
            titleBarNoCar.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            if (isScreenOriatationPortrait()){
                emptyView.setVisibility(View.GONE);
                notSupportView.setVisibility(View.GONE);
            }

            WindowManager wm1 = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            vWidth = wm1.getDefaultDisplay().getWidth() / 2;
            //下部滑动控制信息
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    mPager.setCurrentItem(getRadioButtonId(checkedId));
                    slideBottom(getRadioButtonId(checkedId));
                }
            });
            mPager.setOnPageChangeListener(new mPagerChangedListener());
            // A limit of 3 exceeds the two pages, so both stay attached while swiping.
            mPager.setOffscreenPageLimit(3);
            // The list and adapter are built once and reused on later calls. FragmentPagerAdapter
            // keeps the fragments it has already added, so the later branch only hands the adapter
            // to a recreated pager and refreshes the recommend page's data.
            if (fragments == null) {
                fragments = new ArrayList<>();
                recommendFrag = new RecommendFrag();
                updateFrag = new UpdateFrag();

                fragments.add(recommendFrag);
                fragments.add(updateFrag);
            }
            if (adapter == null) {
                adapter = new MPagerAdapter(getChildFragmentManager(), fragments);
                mPager.setAdapter(adapter);
            } else {
                if (mPager.getAdapter() != adapter) {
                    mPager.setAdapter(adapter);
                }
                adapter.setData(fragments);
                adapter.notifyDataSetChanged();
                recommendFrag.initData();
            }
            // If the first tab was not already checked, this fires the listener above, moving to
            // page 0 and sliding the indicator there.
            getRadioButton(0).setChecked(true);
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when the child fragment manager holds no fragment
     * for that position, so pages that were already added stay in place after setData.
     */
    class MPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;  //每个Fragment对应一个Page

        public MPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            if (fragments != null) {
                // No bounds check: position must be below getCount.
                return fragments.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            if (fragments != null) {
                return fragments.size();
            }
            return 0;
        }

        /**
         * Swaps the backing list; the caller must follow with notifyDataSetChanged, as init does.
         */
        public void setData(List<Fragment> data) {
            fragments = data;
        }
    }

    class mPagerChangedListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            getRadioButton(position).setChecked(true);
            slideBottom(position);
        }

    }
    /**
     * Maps a page index to its tab: 0 to rg_0 and 1 to rg_3. Any other index returns null, so only
     * the two pages are valid.
     */
    private RadioButton getRadioButton(int index) {
        RadioButton b = null;

        switch (index) {
            case 0:
                b = (RadioButton) radioGroup.findViewById(R.id.qd_frag_qbox_rg_0);
                break;
            case 1:
                b = (RadioButton) radioGroup.findViewById(R.id.qd_frag_qbox_rg_3);
                break;
        }

        return b;
    }
    /**
     * Inverse of getRadioButton; an unknown id, including -1 from a cleared group, maps to page 0.
     */
    private int getRadioButtonId(int checkedId) {
        int result = 0;
        switch (checkedId) {
            case R.id.qd_frag_qbox_rg_0:
                result = 0;
                break;
            case R.id.qd_frag_qbox_rg_3:// Fragment UpdateFrag
                result = 1;
                break;
        }
        return result;
    }
    /**
     * Sets the slider's new left margin, then animates from its old spot. getLeft still reports
     * the pre-layout position when the animation is built, so it runs from oldLeft minus newMargin
     * to 0 over 200 ms. For example, an old left of 500 px and a new margin of 260 px start it 240
     * px right of its new place.
     */
    private void slideBottom(int id) {
        if (id == 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) slider
                    .getLayoutParams();
            // Page 0 uses a fixed margin of 76 dp plus 14 sp, converted to pixels through
            // MPhoneUtil.
            params.setMargins(MPhoneUtil.getInstance().dip2px(getActivity(), 76) + MPhoneUtil.sp2px(getActivity(),14), 0, 0, 0);
            slider.setLayoutParams(params);

            Animation animation = new TranslateAnimation(slider.getLeft()
                    - MPhoneUtil.getInstance().dip2px(getActivity(), 76)-MPhoneUtil.sp2px(getActivity(),14), 0, 0, 0);
            animation.setDuration(200);
            animation.setRepeatCount(0);
            slider.startAnimation(animation);
        } else {
            RadioButton rdioBt = getRadioButton(id);
            int radioButtonWidth = rdioBt.getWidth();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) slider
                    .getLayoutParams();
            // Centres a 20 dp span under the button: left + (width − 20 dp) / 2. For example, a
            // button at 540 px that is 540 px wide, with 20 dp = 60 px, gives 540 + 240 = 780 px.
            params.setMargins( (rdioBt.getLeft() + (radioButtonWidth- MPhoneUtil.getInstance().dip2px(getActivity(),20))/2), 0, 0, 0);
            slider.setLayoutParams(params);

            Animation animation = new TranslateAnimation(slider.getLeft()
                    - (rdioBt.getLeft() + (radioButtonWidth- MPhoneUtil.getInstance().dip2px(getActivity(),20))/2), 0, 0, 0);
            animation.setDuration(200);
            animation.setRepeatCount(0);
            slider.startAnimation(animation);
        }
    }

}
