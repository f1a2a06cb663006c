package com.neusoft.ssp.assistant.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.mine.acitvity.FeedBackActivity;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

/**
 * 意见反馈 (landscape child of the mine tab): the same form as FeedBackActivity; back pops the
 * fragment stack.
 */
public class FeedBackFragment extends BaseFragment {

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.qd_act_feedback, container, false);
        ((ViewTitleBar) view.findViewById(R.id.qd_act_feedback_title)).setLeftBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragmentStack();
            }
        }).setCenterTv(getString(R.string.yijianfankui));
        final EditText contentEt = (EditText) view.findViewById(R.id.qd_act_feedback_et);
        view.findViewById(R.id.qd_act_feedback_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackActivity.send(getActivity(), contentEt.getText().toString(), new Runnable() {
                    @Override
                    public void run() {
                        contentEt.setText("");
                    }
                });
            }
        });
        return view;
    }
}
