/*
 * Lets the user write a verification message and send a friend request to the user id given to
 * newInstance. In portrait, sending is started from a title-bar button; in landscape, from a send
 * button, and a clock and a battery gauge are also shown. A watcher on the text field caps the
 * message by a weighted character count. requestVerifyMessage sends the request through
 * QDriveNettyClient; on success it posts ConfirmSendBean and closes the page, on failure it shows
 * the server's error text. Going back with unsent text opens a dialog that offers to submit first.
 */
package com.neusoft.ssp.assistant.social_new.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.bean.ConfirmSendBean;
import com.neusoft.ssp.assistant.bean.LinkScreenBean;
import com.neusoft.ssp.assistant.bean.RemoteLoginBean;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.ui.BackHandledFragment;
import com.neusoft.ssp.assistant.util.StringUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.BatteryProgressBar;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in initView and unregisters in onDestroyView. Pages are closed through
 * popFragmentStack.
 */
public class SendRequestFragment extends BackHandledFragment {

    private ViewTitleBar qd_social_applymsg_title;
    private EditText apply_msg_et;
    private Handler Timehandler;
    private String strTime;
    private Button btn_send;
    private int levelbaterry;// 电量大小
    private BroadcastReceiver batteryLevelReceiver;
    private TextView qd_view_phone_state_sj;
    private BatteryProgressBar qd_view_phone_state_batteryview;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private MyDialog myDialog;
    /**
     * Becomes true once a send starts. From then on, back closes the page without asking again,
     * even if the send fails.
     */
    private boolean isSubmited = false;
    /**
     * Set only in setArguments; this is the user the request is sent to.
     */
    private int mUserId;
    private TextView tv_count;
    public static SendRequestFragment newInstance(int userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("userId",userId);
        SendRequestFragment sendRequestFragment = new SendRequestFragment();
        sendRequestFragment.setArguments(bundle);
        return sendRequestFragment;
    }

    /**
     * Caches the target user id whenever arguments are set. args must not be null, because getInt
     * is called on it directly.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        mUserId = args.getInt("userId");
        Log.e("hou","mUserId====="+mUserId);
    }

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, false);
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, true);
    }

    private View initView(LayoutInflater inflater, final ViewGroup container, boolean isPort) {
        final View rootView = inflater.inflate(R.layout.qd_social_applymsg_fragment, container, false);
        //非竖屏的情况
        if (!isScreenOriatationPortrait()) {
            qd_view_phone_state_batteryview = (BatteryProgressBar) rootView.findViewById(R.id.qd_view_phone_state_batteryview);
            qd_view_phone_state_sj = (TextView) rootView.findViewById(R.id.qd_view_phone_state_sj);
            getTime();
            initBattery();
            btn_send = (Button) rootView.findViewById(R.id.btn_send);
            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestVerifyMessage(rootView);
                }
            });
        }
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setBottomVisible(View.GONE);
        }
        qd_social_applymsg_title = (ViewTitleBar) rootView.findViewById(R.id.qd_social_applymsg_title);
        apply_msg_et = (EditText) rootView.findViewById(R.id.apply_msg_et);
        tv_count = (TextView) rootView.findViewById(R.id.tv_count);
        qd_social_applymsg_title.setCenterTv("好友验证").setLeftBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back(rootView);
            }
        });
        //当竖屏的情况，提交需要按钮
        if (isScreenOriatationPortrait()) {
            qd_social_applymsg_title.setRightTv("提交", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestVerifyMessage(rootView);
                }
            });
        }
        apply_msg_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Counts the trimmed text with weights: characters 0x20 through 0x7a count 1, all
                // others count 2. For example, 140 Chinese characters reach exactly 280 and are
                // kept. A 141st makes j = 282 at i = 140, so the text is cut to substring(0, 140).
                Editable editable = apply_msg_et.getText();
                String str = editable.toString().trim();
                int selEndIndex = Selection.getSelectionEnd(editable);
                int j = 0;
                for (int i = 0; i < str.length(); i++) {
                    char temp = str.charAt(i);
                    if ((temp >= 0x20) && (temp <= 0x7a))
                    {
                        //它是个英文字符
                        j++;
                    } else {
                        //中文字符
                        j = j + 2;
                    }
                    if (j > 280) {
                        String newStr = str.substring(0, i);
                        // Replacing the text fires this watcher again; that pass finds the text
                        // within 280 and ends without cutting. The replacement is the trimmed
                        // string, so leading and trailing spaces are dropped as well.
                        apply_msg_et.setText(newStr);
                        editable = apply_msg_et.getText();
                        //旧光标位置超过字符串长度
                        if (selEndIndex > editable.length()) {
                            selEndIndex = editable.length();
                        }
                        //设置新光标所在的位置
                        Selection.setSelection(editable, selEndIndex);
                        break;
                    }
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if(s!= null){
                    // Shows the plain character count over 140, not the weighted count used for
                    // the limit above.
                    int count = apply_msg_et.getText().toString().length();
                    tv_count.setText("(" + count + "/140)");
                }
            }
        });
        apply_msg_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Consumes the Enter key-down so it is not handled further, which keeps
                // hardware-keyboard line breaks out of the message.
                return (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN);
            }
        });
        // Guarded because the view, and with it initView, can be created more than once for the
        // same fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    private void getTime() {
        // Refreshes the HH:mm clock, then reschedules itself every 2000 ms until onDestroyView
        // clears its messages.
        Timehandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    final SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    final Date date = new Date(System.currentTimeMillis());
                    strTime = format.format(date);
                    qd_view_phone_state_sj.setText(strTime);
                    Timehandler.sendEmptyMessageDelayed(1, 2000);
                    return true;
                }
                return false;
            }
        });
        Timehandler.sendEmptyMessage(1);
    }

    private void initBattery() {

        batteryLevelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra reads as -1; then the last percentage is shown again.
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                // 接收到的电量绝对值
                if (level >= 0 && scale > 0) {
                    // For example, level 30 and scale 60 gives 3000 / 60 = 50 percent.
                    levelbaterry = (level * 100) / scale;
                }
                qd_view_phone_state_batteryview.setProgress(levelbaterry);
            }

        };
        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registered on the activity; onDestroyView unregisters it while the activity is still
        // attached.
        getActivity().registerReceiver(batteryLevelReceiver, batteryLevelFilter);
    }

    private void requestVerifyMessage(View rootView) {
        // Set before the network call, so a back press during or after the send skips the
        // unsent-text dialog.
        isSubmited = true;
        showLoadingDialog();
        final String msg;
        //用户验证，内容可以为空
        if(!StringUtils.isTrimEmpty(apply_msg_et.getText().toString())) {
           msg = apply_msg_et.getText().toString().trim();
        }else{
            msg =  "我是" +  UserUtils.getInstance().getUserInfo().getNickname();
        }
        // Sends the trimmed message, or the default, to mUserId. The loading dialog is dismissed
        // in both callbacks.
        QDriveNettyClient.getInstance().requestFriendsApply(mUserId, msg, new NettyCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo info) {
                dismisDialog();
                // This fragment's own getData handler also receives ConfirmSendBean and ignores
                // it.
                EventBus.getDefault().post(new ConfirmSendBean());
                // The page is closed through runUiThread, and likewise the error toast below.
                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        popFragmentStack();
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String errorContent) {
                dismisDialog();
                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showShortToast(errorContent);
                    }
                });
            }
        });
    }

    private void back(final View rootView) {
        // Closes at once if a send has started or the field holds only whitespace. Otherwise it
        // asks before the typed text is lost.
        if(isSubmited || StringUtils.isTrimEmpty(apply_msg_et.getText().toString())){
            popFragmentStack();
        }else {
            myDialog = new MyDialog.MyDialogBuilder(getActivity()).setContextText("您未提交修改内容，是否提交？")
                    .setLeftButton("提交", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                            // Set here too, in case the dialog is dismissed before
                            // requestVerifyMessage runs.
                            isSubmited = true;
                            requestVerifyMessage(rootView);
                        }
                    }).setrightButton("取消",  new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                            // Cancel closes the page and discards the typed message without
                            // sending it.
                            popFragmentStack();
                        }
                    }).create();
            myDialog.show();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (Timehandler != null) {
            Timehandler.removeCallbacksAndMessages(null);
        }
        // Skipped when the activity is already gone; the receiver reference is then kept.
        if (batteryLevelReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(batteryLevelReceiver);
            batteryLevelReceiver = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    @Override
    public void onResume() {
        // Hides the bottom bar as INVISIBLE on every resume, while initView uses GONE.
        super.onResume();
        ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remoteLoginBean(RemoteLoginBean remoteLoginBean){
        Log.e("remoteLoginBean","CreateGroupFragment");
        // A RemoteLoginBean event closes this page and shows the bottom bar again.
        popFragmentStack();
        ((MainActivity)getActivity()).setBottomVisible(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void linkScreenChange(LinkScreenBean linkScreenBean){
        Log.e("remoteLoginBean","ChoosePerson");
        // A LinkScreenBean event closes the page the same way as a remote login.
        popFragmentStack();
        ((MainActivity)getActivity()).setBottomVisible(View.VISIBLE);
    }

    /**
     * Receives the ConfirmSendBean events that requestVerifyMessage posts and does nothing with
     * them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(ConfirmSendBean message){
    }
}
