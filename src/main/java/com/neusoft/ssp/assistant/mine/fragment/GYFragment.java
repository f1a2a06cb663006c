package com.neusoft.ssp.assistant.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

/**
 * 关于 (landscape child of the mine tab): the app's version; back pops the fragment stack.
 */
public class GYFragment extends BaseFragment {

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.qd_frag_gy, container, false);
        ((ViewTitleBar) view.findViewById(R.id.qd_frag_gy_title)).setLeftBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragmentStack();
            }
        }).setCenterTv(getString(R.string.guanyu));
        ((TextView) view.findViewById(R.id.qd_frag_gy_versiontv))
                .setText(getString(R.string.banben) + MPhoneUtil.getVersionName(getActivity()));
        return view;
    }
}
