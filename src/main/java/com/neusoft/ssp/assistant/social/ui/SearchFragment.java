/*
 * Search screen with a text field and two tabs in a ViewPager: page 0 holds UsersAroundFragment
 * and page 1 UsersRecommendFragment. An orientation-specific handler highlights the tab buttons.
 * Tab clicks and page swipes both go through switchSelectedMenuBtn, so the highlight follows the
 * pager. Searching by id puts a SearchIdResultFragment into list_layout through the child fragment
 * manager, and clearing the field pops it. The soft keyboard is hidden on the back button, on the
 * back key and on any touch the container layout intercepts.
 */
package com.neusoft.ssp.assistant.social.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.social.OnBackKeyPressed;
import com.neusoft.ssp.assistant.social.adapter.MyFragmentAdapter;
import com.neusoft.ssp.assistant.social.softinput.HideSoftInput;
import com.neusoft.ssp.assistant.social.ui.vhandler.OnSwitchSelectedMenuBtn;
import com.neusoft.ssp.assistant.social.ui.vhandler.SearchLandViewHandlerImpl;
import com.neusoft.ssp.assistant.social.ui.vhandler.SearchPortraitViewHandlerImpl;
import com.neusoft.ssp.assistant.social.view.TouchLinearLayout;


public class SearchFragment extends BackHandledFragment
        implements TextWatcher, View.OnClickListener, HideSoftInput, ViewPager.OnPageChangeListener,
            OnBackKeyPressed, TouchLinearLayout.OnInterceptTouchEvent, SocialImpl {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Portrait or landscape handler chosen in initView and used for every tab highlight change.
     */
    private OnSwitchSelectedMenuBtn onSwitchSelectedMenuBtn;
    private EditText et_input;
    /**
     * Refreshed from the field after each edit, although the search click reads the field
     * directly.
     */
    private String inputKey = null;
    private TextView tv_search;
    private View around_user_layout;
    private View recommend_user_layout;
    private ViewPager viewPager;
    private MyFragmentAdapter myFragmentAdapter;
    private String mParam1;
    private String mParam2;

    public SearchFragment() {
    }
    /**
     * Stores both strings under ARG_PARAM1 and ARG_PARAM2, which onCreate reads back into mParam1
     * and mParam2.
     */
    public static SearchFragment newInstance(String param1, String param2) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(false, inflater, container);
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(true, inflater, container);
    }

    private View initView(boolean isPortrait, LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.qd_social_search_fragment, container, false);

        if (isPortrait) {
            onSwitchSelectedMenuBtn = new SearchPortraitViewHandlerImpl(rootView, this);
        } else {
            onSwitchSelectedMenuBtn = new SearchLandViewHandlerImpl(rootView, this);
        }
        // Highlights tab 0 to match the pager's starting page.
        onSwitchSelectedMenuBtn.switchSelectedMenuBtn(0, getResources());
        setStatusBarView(rootView, isPortrait);

        TouchLinearLayout touch_layout = (TouchLinearLayout) rootView.findViewById(R.id.container_layout);
        // Routes the container's touch intercepts to onInterceptTouch, which hides the keyboard.
        touch_layout.setOnInterceptTouchEvent(this);
        et_input = (EditText) rootView.findViewById(R.id.search_input_tv);
        tv_search = (TextView) rootView.findViewById(R.id.tv_search);
        around_user_layout = rootView.findViewById(R.id.around_user_layout);
        recommend_user_layout = rootView.findViewById(R.id.recommend_user_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_layout);
        viewPager.addOnPageChangeListener(this);
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.iv_clear).setOnClickListener(this);
        et_input.addTextChangedListener(this);
        tv_search.setOnClickListener(this);

        around_user_layout.setOnClickListener(this);
        recommend_user_layout.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The array order fixes the page indices: 0 is users around and 1 is recommended, matching
        // the indices used in onClick.
        myFragmentAdapter = new MyFragmentAdapter(getChildFragmentManager(),
                new Fragment[]{new UsersAroundFragment(), new UsersRecommendFragment()});
        viewPager.setAdapter(myFragmentAdapter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        inputKey = et_input.getText().toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.around_user_layout) {
            viewPager.setCurrentItem(0);
            onSwitchSelectedMenuBtn.switchSelectedMenuBtn(0, getResources());
        } else if (v.getId() == R.id.recommend_user_layout) {
            viewPager.setCurrentItem(1);
            onSwitchSelectedMenuBtn.switchSelectedMenuBtn(1, getResources());
        } else if (v.getId() == R.id.iv_back) {
            hideInputMethod();
            activityFragmentAction.removeFragment(this);
        } else if (v.getId() == R.id.tv_search) {
            String inputId = et_input.getText().toString();
            // Empty input shows a toast and returns before any result page is added or removed.
            if(TextUtils.isEmpty(inputId)){
                Toast.makeText(getContext(),"输入id为空",Toast.LENGTH_LONG).show();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("inputId",inputId);

            // Replace any earlier result page before showing the new one
            if(searchIdResultFragment == null){
                searchIdResultFragment = new SearchIdResultFragment();
            }else {
                // The same result fragment is reused. Popping its earlier add transaction
                // synchronously detaches it, so it can be re-added with the new arguments.
                getChildFragmentManager().popBackStackImmediate();
            }
            searchIdResultFragment.setArguments(bundle);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.list_layout,searchIdResultFragment);
            ft.addToBackStack(null);
            // commitAllowingStateLoss does not throw if the state has already been saved; the
            // transaction may then be lost on restore.
            ft.commitAllowingStateLoss();
        } else if (v.getId() == R.id.iv_clear) {
            et_input.setText("");
            // The field stays non-null after a clear, so the next search takes the pop branch
            // again; popBackStackImmediate returns false when nothing is on the stack.
            if(searchIdResultFragment!=null){
                getChildFragmentManager().popBackStackImmediate();
            }
        }
    }
    /**
     * The one result page reused across searches. It is created on the first search.
     */
    SearchIdResultFragment searchIdResultFragment = null;

    @Override
    public boolean hideInputMethod() {
        return super.hideInputMethod(et_input);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        // Swipes update the highlight the same way tab clicks do.
        onSwitchSelectedMenuBtn.switchSelectedMenuBtn(position, getResources());
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public boolean onBackPressed() {
        // Returns false for every back press; the keyboard is handled separately in
        // onBackKeyPressed.
        return false;
    }

    @Override
    public void onBackKeyPressed() {
        hideInputMethod();
    }
    @Override
    public boolean onInterceptTouch() {
        // A tap anywhere in the container dismisses the keyboard, whichever child the touch
        // reaches.
        hideInputMethod();
        return false;
    }
}
