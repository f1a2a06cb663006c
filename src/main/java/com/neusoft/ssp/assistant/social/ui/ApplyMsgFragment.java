/*
 * Lets the user type a verification message for a friend request and send it for the user id
 * passed in the arguments. The id comes in through setArguments, initView builds the same layout
 * for either orientation, and typing updates a live character counter. Commit sends the message
 * through the network client and closes the fragment only on success, while back closes it at
 * once. Both paths broadcast edit_fragment_back through the shared observer store if the text box
 * was clicked or changed focus.
 */
package com.neusoft.ssp.assistant.social.ui;

import android.content.Context;
import android.os.Bundle;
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
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.presenter.SocialPresenter;
import com.neusoft.ssp.assistant.social.view.TouchLinearLayout;

/**
 * 填写好友申请验证消息
 */

public class ApplyMsgFragment extends BackHandledFragment implements
        View.OnClickListener,
        TouchLinearLayout.OnInterceptTouchEvent,
        SocialImpl, TextWatcher
{
    private SocialPresenter socialPresenter;
    private EditText apply_msg_et;
    /**
     * Target user id; it is 0 when the argument is missing, and then commit sends no request.
     */
    private int userIdApply;
    private int groupIdApply;

    private TextView tv_count;
    /**
     * Set by a click or by any focus change on the text box, whether focus is gained or lost; once
     * true it stays true and makes both buttons broadcast edit_fragment_back.
     */
    private boolean isEditTextOnclick;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Bundle.getInt yields 0 for an absent key, so a fragment created without these arguments
        // never sends a request.
        userIdApply = args.getInt("userIdApply");
        groupIdApply = args.getInt("groupIdApply");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        socialPresenter = SocialPresenter.getInstance(context);
    }

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, false);
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, true);
    }

    private View initView(LayoutInflater inflater, ViewGroup container, boolean isPort){
        View view = inflater.inflate(R.layout.qd_social_applymsg_fragment, container, false);
        setStatusBarView(view, isPort);
        TouchLinearLayout touchLinearLayout = (TouchLinearLayout) view.findViewById(R.id.container_layout);
        // Every touch in the container first passes through onInterceptTouch, which hides the
        // keyboard.
        touchLinearLayout.setOnInterceptTouchEvent(this);
        apply_msg_et = (EditText) view.findViewById(R.id.apply_msg_et);
        // The fragment is its own TextWatcher, and only afterTextChanged does any work.
        apply_msg_et.addTextChangedListener(this);
        apply_msg_et.setOnClickListener(onClickListener);
        apply_msg_et.setOnFocusChangeListener(onFocusChangeListener);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tv_count = (TextView)view.findViewById(R.id.tv_count);
        tvTitle.setText(R.string.title_apply_msg);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvRight.setText(R.string.commit);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
        View iv_back = view.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        return view;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isEditTextOnclick = true;
        }
    };

    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

        // 此为回调函数。当文本框获得或失去焦点时会触发此函数
        public void onFocusChange(View v, boolean hasFocus) {
            isEditTextOnclick = true;
        }

    };

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null)return;
        // Shows the current length over the 140 displayed as the limit; for example, 12 typed
        // characters display 12/140.
        tv_count.setText(s.length() + "/140");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_right){
            String msg = apply_msg_et.getText().toString();
            // An empty message shows a toast and returns before any request is sent or any back
            // event is broadcast.
            if (TextUtils.isEmpty(msg)){
                Toast.makeText(getContext(), "请输入申请内容！", Toast.LENGTH_LONG).show();
                return;
            }
            if (userIdApply > 0){
                // The request runs asynchronously, so each callback posts its UI work through
                // runUiThread, which drops it if the fragment has no activity.
                QDriveNettyClient.getInstance().requestFriendsApply(userIdApply, msg, new NettyCallBack<UserInfo>(){
                    @Override
                    public void onSuccess(UserInfo data) {
                        runUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), "验证消息发送成功，等待对方确认同意", Toast.LENGTH_LONG).show();
                                // The fragment is removed only here, so after a failed send the
                                // user stays on the form and can retry.
                                activityFragmentAction.removeFragment(ApplyMsgFragment.this);//发送成功才回退
                            }
                        });
                    }

                    @Override
                    public void onPushSuccess(UserInfo data) {
                        super.onPushSuccess(data);
                    }

                    @Override
                    public void onFailure(int reason, final String msg) {
                        runUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may be detached by the time the failure arrives, so
                                // the toast is skipped when there is no context.
                                if(getContext()!=null) {
                                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });
            }
            // This fires right after the request is sent, without waiting for the reply, and also
            // when userIdApply is 0 and nothing was sent.
            if(isEditTextOnclick) {
                execute("edit_fragment_back", null);
            }
        }else if (v.getId() == R.id.iv_back){
            if(isEditTextOnclick) {
                execute("edit_fragment_back", null);
            }
            // Back removes the fragment unconditionally, after the optional event has been
            // broadcast.
            activityFragmentAction.removeFragment(ApplyMsgFragment.this);
        }
    }

    @Override
    public boolean onInterceptTouch() {
        // Returning false lets the touch continue to the child views; the keyboard is only hidden
        // along the way.
        hideInputMethod(apply_msg_et);
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
