package com.neusoft.ssp.assistant.social.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.social.ui.vhandler.SocialMainLandViewHandlerImpl;
import com.neusoft.ssp.assistant.social.ui.vhandler.SocialMainPortraitViewHandlerImpl;
import com.neusoft.ssp.assistant.social.ui.vhandler.SocialMainViewHandler;

/**
 * Root of the older social screens: the groups and friends tabs with their new-message dots, and
 * the add button's title popup. Each orientation has its own view handler.
 */
public class SocialMainFragment extends BackHandledFragment implements View.OnClickListener, SocialImpl {

    private SocialMainViewHandler viewHandler;

    @Nullable
    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qd_social_main_fragment, container, false);
        viewHandler = new SocialMainLandViewHandlerImpl(view, this);
        return view;
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qd_social_main_fragment, container, false);
        viewHandler = new SocialMainPortraitViewHandlerImpl(view, this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewHandler.switchSelectedMenuBtn(0, getResources());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.my_group_layout) {
            viewHandler.switchSelectedMenuBtn(0, getResources());
        } else if (v.getId() == R.id.my_friend_layout) {
            viewHandler.switchSelectedMenuBtn(1, getResources());
        } else if (v.getId() == R.id.iv_add) {
            viewHandler.showPop();
        }
    }
}
