package com.neusoft.ssp.assistant.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

/**
 * 首次启动免责声明 (landscape): shown over the mine tabs while "isfirststart" is empty; accepting
 * it sets the preference and closes it.
 */
public class LaunchMZSMFragment extends BaseFragment {

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.qd_act_ekmzsm, container, false);
        ((ViewTitleBar) view.findViewById(R.id.act_yk_mzsm_titlebar)).setCenterTv(getString(R.string.mianzeshengming));
        view.findViewById(R.id.act_yk_mzsm_agreebt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MSharePreferenceUtil.getInstance().putString(getActivity(), MConstants.PreferenceKey.ISFIRSTSTART, "1");
                popFragmentStack();
            }
        });
        // The statement covers the tabs below it until it is accepted.
        view.setClickable(true);
        return view;
    }
}
