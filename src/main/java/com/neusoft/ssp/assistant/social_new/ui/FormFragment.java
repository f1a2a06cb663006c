/*
 * Lets the user either create a team group or join one by typing a numeric code on an on-screen
 * keypad. Digit taps append to groupID and mirror it into tv_inputgroup, whose text watcher
 * enables the join button at seven or more characters; the placeholder prompt text stands for an
 * empty entry. Create and join requests go through the QDriveNettyClient singleton. Their
 * callbacks close the loading dialog and show failures as toasts, and a successful join updates
 * the shared UserUtils group list, saves it and posts an EventBus event. In landscape a
 * self-repeating handler and a battery receiver keep a clock and battery bar current, and
 * onDestroyView releases them together with the EventBus registration.
 */
package com.neusoft.ssp.assistant.social_new.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.bean.LinkScreenBean;
import com.neusoft.ssp.assistant.bean.RefreshBean;
import com.neusoft.ssp.assistant.bean.RefreshMemberBean;
import com.neusoft.ssp.assistant.bean.RemoteLoginBean;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.vo.GroupVo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.social.ui.BackHandledFragment;
import com.neusoft.ssp.assistant.util.AnimationUtil;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.BatteryProgressBar;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 加入群的形式选择
 */
public class FormFragment extends BackHandledFragment implements View.OnClickListener {

    private static final String TAG = "hou";
    private TextView tv_creategroup;
    private TextView tv_inputgroup;
    private ImageView iv_formgroup_small;
    private ImageView iv_formgroup_big;
    /**
     * Container of the keypad, shown when the input field is tapped and hidden when the
     * rl_keyboard background is tapped.
     */
    private LinearLayout keyboard_input;
    /**
     * 标题栏
     */
    private ViewTitleBar qd_social_formgroup_title;
    /**
     * 输入群ID相关
     */
    private TextView tv_number0, tv_number1, tv_number2, tv_number3, tv_number4, tv_number5,
            tv_number6, tv_number7, tv_number8, tv_number9;
    private ImageView iv_delete;
    private TextView tv_join;
    private RelativeLayout rl_keyboard;
    /**
     * 组ID
     */
    private String groupID = "";
    /**
     * 上面的两个按钮
     */
    private LinearLayout ll_button;
    /**
     * 横屏下的电量和时间
     */
    private BatteryProgressBar qd_view_phone_state_batteryview;
    /**
     * 横屏下的电量和时间
     */
    private TextView qd_view_phone_state_sj;
    /**
     * 动态显示时间
     */
    private Handler Timehandler;
    /**
     * 时间
     */
    private String strTime;
    /**
     * 电量广播接收者
     */
    private BroadcastReceiver batteryLevelReceiver;
    /**
     * 电量的级别
     */
    private int levelbaterry;

    /**
     * The empty Bundle makes getArguments return a non-null object for this instance.
     */
    public static FormFragment newInstance() {
        Bundle args = new Bundle();
        FormFragment fragment = new FormFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Only delegates to the framework; it adds no behaviour.
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
    }

    /**
     * Landscape uses the same initView as portrait; the orientation-specific parts are chosen
     * inside it through isScreenOriatationPortrait.
     */
    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, false);
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, true);
    }

    /**
     * Builds the whole screen for either orientation and returns the inflated root.
     */
    private View initView(LayoutInflater inflater, ViewGroup container, boolean isPortrait) {
        /*注册eventBus*/
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard matters because EventBus throws if the same subscriber
            // registers twice, which could happen when the view is recreated.
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.qd_social_fg_formgroup, container, false);
        tv_inputgroup = (TextView) view.findViewById(R.id.tv_inputgroup);
        tv_creategroup = (TextView) view.findViewById(R.id.tv_creategroup);
        iv_formgroup_small = (ImageView) view.findViewById(R.id.iv_formgroup_small);
        iv_formgroup_big = (ImageView) view.findViewById(R.id.iv_formgroup_big);
        keyboard_input = (LinearLayout) view.findViewById(R.id.keyboard_input);
        qd_social_formgroup_title = (ViewTitleBar) view.findViewById(R.id.qd_social_formgroup_title);
        ll_button = (LinearLayout) view.findViewById(R.id.ll_button);
        tv_creategroup.setOnClickListener(this);
        tv_inputgroup.setOnClickListener(this);
        // Must run after tv_inputgroup is looked up, because initKeyboard attaches the text
        // watcher to it.
        initKeyboard(view);
        /*左击返回按钮*/
        qd_social_formgroup_title.setLeftBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popFragmentStack chooses the bar visibility from the parent's stack, but the
                // next line then sets it to VISIBLE on this path regardless.
                popFragmentStack();
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
                }
            }
        });
        qd_social_formgroup_title.setCenterTv("组队");
        /*横屏模式下显示电量和时间*/
        if (!isScreenOriatationPortrait()) {
            qd_view_phone_state_batteryview = (BatteryProgressBar) view.findViewById(R.id.qd_view_phone_state_batteryview);
            qd_view_phone_state_sj = (TextView) view.findViewById(R.id.qd_view_phone_state_sj);
            getTime();
            initBattery();
        }
        ((MainActivity) getActivity()).setBottomVisible(View.GONE);
        return view;
    }


    /**
     * @description 实时更新时间
     */
    private void getTime() {
        // The Handler binds to the looper of the calling thread, here the UI thread that runs
        // initView, so the callback may touch views directly.
        Timehandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    Date date = new Date(System.currentTimeMillis());
                    strTime = format.format(date);
                    qd_view_phone_state_sj.setText(strTime);
                    // Re-posts message 1 after 2000 ms, so the clock text refreshes every two
                    // seconds until onDestroyView removes the pending messages.
                    Timehandler.sendEmptyMessageDelayed(1, 2 * 1000);
                    return true;
                }
                // Messages with any what other than 1 are not handled here.
                return false;
            }
        });
        // Starts the first tick at once, so the time appears without a two-second wait.
        Timehandler.sendEmptyMessage(1);
    }

    /**
     * @description 注册电量的广播
     */
    private void initBattery() {
        batteryLevelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra falls back to -1, which the check below rejects.
                int level = intent.getIntExtra("level", -1);//当前电量
                int scale = intent.getIntExtra("scale", -1);//电量最大值

                // Rejects missing values and a zero scale, which would otherwise divide by zero.
                // For example, level 45 with scale 50 gives 4500 / 50 = 90. On bad input the
                // previous levelbaterry, initially 0, is shown again.
                if (level >= 0 && scale > 0) {
                    levelbaterry = (level * 100) / scale;
                }
                //显示当前电池电量
                qd_view_phone_state_batteryview.setProgress(levelbaterry);
            }
        };
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state to onReceive right away.
        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        getActivity().registerReceiver(batteryLevelReceiver, batteryLevelFilter);
    }

    /**
     * @description 初始化键盘数字
     */
    private void initKeyboard(View view) {
        tv_number0 = (TextView) view.findViewById(R.id.tv_number0);
        tv_number1 = (TextView) view.findViewById(R.id.tv_number1);
        tv_number2 = (TextView) view.findViewById(R.id.tv_number2);
        tv_number3 = (TextView) view.findViewById(R.id.tv_number3);
        tv_number4 = (TextView) view.findViewById(R.id.tv_number4);
        tv_number5 = (TextView) view.findViewById(R.id.tv_number5);
        tv_number6 = (TextView) view.findViewById(R.id.tv_number6);
        tv_number7 = (TextView) view.findViewById(R.id.tv_number7);
        tv_number8 = (TextView) view.findViewById(R.id.tv_number8);
        tv_number9 = (TextView) view.findViewById(R.id.tv_number9);
        iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        tv_join = (TextView) view.findViewById(R.id.tv_join);
        rl_keyboard = (RelativeLayout) view.findViewById(R.id.rl_keyboard);
        // The join button stays disabled until the text watcher sees at least seven characters.
        tv_join.setEnabled(false);
        tv_number0.setOnClickListener(this);
        tv_number1.setOnClickListener(this);
        tv_number2.setOnClickListener(this);
        tv_number3.setOnClickListener(this);
        tv_number4.setOnClickListener(this);
        tv_number5.setOnClickListener(this);
        tv_number6.setOnClickListener(this);
        tv_number7.setOnClickListener(this);
        tv_number8.setOnClickListener(this);
        tv_number9.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        tv_join.setOnClickListener(this);
        // Taps on the background area go to the rl_keyboard branch of onClick, which hides the
        // keypad.
        rl_keyboard.setOnClickListener(this);
        // Every setText on tv_inputgroup, including those made in onClick, runs afterTextChanged,
        // which owns the text colour and the join-button state.
        tv_inputgroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("hou", "afterTextChanged~~~~~~~~~~~");
                Log.e("hou", "s=====" + s);
                Log.e("hou", "tv_inputgroup.getText().toString()=====" + tv_inputgroup.getText().toString());
                // While the placeholder is shown it is drawn blue and the join button keeps
                // whatever state it already had.
                if (tv_inputgroup.getText().toString().equals("输入口令，加入群")) {
                    Log.e("hou", "@@@@@@@@@");
                    tv_inputgroup.setTextColor(Color.parseColor("#0098ff"));
                } else {
                    if (isScreenOriatationPortrait()) {
                        tv_inputgroup.setTextColor(Color.parseColor("#000000"));
                    } else {
                        tv_inputgroup.setTextColor(Color.parseColor("#ffffff"));
                    }
                    // Counts the characters shown: "1234567" has 7 and enables join, while
                    // "123456" has 6 and disables it with the faded colours.
                    if (tv_inputgroup.length() >= 7) {
                        tv_join.setEnabled(true);
                        tv_join.setTextColor(Color.parseColor("#ffffff"));
                        tv_join.setBackgroundResource(R.drawable.btn_join_bg);
                    } else {
                        tv_join.setEnabled(false);
                        tv_join.setTextColor(Color.parseColor("#80ffffff"));
                        tv_join.setBackgroundColor(Color.parseColor("#800397ff"));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves all clickable views and dispatches on the view id. groupID and the
        // displayed text hold the same digits, except that groupID is "" while the placeholder is
        // shown.
        switch (v.getId()) {
            case R.id.tv_number0:
                // Each digit key appends its digit and then pushes the whole string to the field,
                // so "12" plus the 3 key gives "123".
                groupID = groupID + "0";
                tv_inputgroup.setText(groupID);
                break;
            case R.id.tv_number1:
                groupID = groupID + "1";
                tv_inputgroup.setText(groupID);
                break;
            case R.id.tv_number2:
                groupID = groupID + "2";
                tv_inputgroup.setText(groupID);
                break;
            case R.id.tv_number3:
                groupID = groupID + "3";
                tv_inputgroup.setText(groupID);
                break;
            case R.id.tv_number4:
                groupID = groupID + "4";
                tv_inputgroup.setText(groupID);
                break;
            case R.id.tv_number5:
                groupID = groupID + "5";
                tv_inputgroup.setText(groupID);
                break;
            case R.id.tv_number6:
                groupID = groupID + "6";
                tv_inputgroup.setText(groupID);
                break;
            case R.id.tv_number7:
                groupID = groupID + "7";
                tv_inputgroup.setText(groupID);
                break;
            case R.id.tv_number8:
                groupID = groupID + "8";
                tv_inputgroup.setText(groupID);
                break;
            case R.id.tv_number9:
                groupID = groupID + "9";
                tv_inputgroup.setText(groupID);
                break;
            case R.id.iv_delete:
                Log.e("hou", "tv_inputgroup.getText().length()======" + tv_inputgroup.getText().length());
                Log.e("hou", "tv_inputgroup.getText()=======" + tv_inputgroup.getText());
                // Deleting does nothing while the placeholder is shown or no digits have been
                // entered.
                if (tv_inputgroup.getText().toString().equals("输入口令，加入群") || groupID.equals("")) {
                    Log.e("hou", "tv_inputgroup.getText()" + tv_inputgroup.getText());
                } else {
                    // With more than one character the last is dropped and groupID is resynced
                    // from the display, so "1234" becomes "123". A single character such as "5"
                    // instead empties groupID and brings back the placeholder.
                    if (tv_inputgroup.getText() != null && tv_inputgroup.getText().length() > 1) {
                        tv_inputgroup.setText(tv_inputgroup.getText().toString().substring(0, tv_inputgroup.getText().length() - 1));
                        groupID = tv_inputgroup.getText().toString();
                    } else {
                        Log.e("hou", "33333333333");
                        groupID = "";
                        tv_inputgroup.setText("输入口令，加入群");
                    }
                }
                break;
            // Tapping the field clears the placeholder. The resulting empty text makes the watcher
            // pick the normal colour and disable join, since the length is 0.
            case R.id.tv_inputgroup:
                if (tv_inputgroup.getText().toString().equals("输入口令，加入群")) {
                    tv_inputgroup.setText("");
                }
                if (isScreenOriatationPortrait()) {
                    // In portrait the animation runs only while the small image is hidden, that
                    // is, while the keypad is closed, so repeated taps do not replay it. ll_button
                    // is translated from 0 to -100 and the big image fades out.
                    if (iv_formgroup_small.getVisibility() == View.GONE) {
                        iv_formgroup_small.setVisibility(View.VISIBLE);
                        AnimationUtil.setAlphaAnimation(iv_formgroup_small, 0.0F, 1.0F);
                        AnimationUtil.setTranslateAnimation(ll_button, 0f, -100f);
                        iv_formgroup_big.setVisibility(View.GONE);
                        AnimationUtil.setAlphaAnimation(iv_formgroup_big, 1.0F, 0.0F);
                        keyboard_input.setVisibility(View.VISIBLE);
                        AnimationUtil.inFromBottomAnimation(keyboard_input, v.getContext());
                    }
                } else {
                    // In landscape the keypad is shown and animated in on every tap, with no check
                    // of its current state.
                    keyboard_input.setVisibility(View.VISIBLE);
                    AnimationUtil.inFromBottomAnimation(keyboard_input, v.getContext());
                }
                break;
            case R.id.tv_creategroup:
                // The loading dialog stays up until one of the callbacks runs. Navigation and the
                // toast are posted through runUiThread, while dismisDialog is called directly
                // inside the callbacks.
                showLoadingDialog();
                QDriveNettyClient.getInstance().createGroupLimit(new NettyCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        dismisDialog();
                        final Bundle bundle = new Bundle();
                        // CreateGroupFragment receives Type = 0 and is opened into the
                        // R.id.ll_main container.
                        bundle.putInt("Type", 0);
                        runUiThread(new Runnable() {
                            @Override
                            public void run() {
                                autoSkipFragment(CreateGroupFragment.class, R.id.ll_main, bundle);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String msg) {
                        dismisDialog();
                        runUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showShortToast(msg);
                            }
                        });
                    }
                });
                break;
            case R.id.tv_join:
                /*加入群*/
                final String groupid = tv_inputgroup.getText().toString();
                showLoadingDialog();
                QDriveNettyClient.getInstance().addGroup(groupid, new NettyCallBack<GroupVo>() {
                    @Override
                    public void onSuccess(GroupVo groupVo) {
                        Log.e("hou", "groupVo===" + groupVo);
                        Log.e("hou", "UserUtils.isHasMaster()=======" + UserUtils.isHasMaster());
                        // If the group is already known locally, it is revived in place: the
                        // removed flag is cleared and the name and members are refreshed. The list
                        // is then saved and a RefreshMemberBean with 0 is posted.
                        if (UserUtils.getGroup(groupVo.getGroupId()) != null) {
                            Log.e("hou", "已经有这个群了,说明之前把自己删了~~~~~");
                            UserUtils.getGroup(groupVo.getGroupId()).setRemoveUser(false);
                            UserUtils.getGroup(groupVo.getGroupId()).setGroupName(groupVo.getGroupName());
                            UserUtils.getGroup(groupVo.getGroupId()).setUserList(groupVo.getUserList());
                            QDPreferenceUtils.setGroupList(UserUtils.getInstance().getUserGroupList());
                            Log.e("hou", "UserUtils.userUtils.getUserGroupList======" + UserUtils.getInstance().getUserGroupList());
                            EventBus.getDefault().post(new RefreshMemberBean(groupVo, 0));
                        } else {
                            // A new group goes at index 1 when UserUtils reports a master, so it
                            // lands right after the first entry; otherwise it goes at the front.
                            // The list is saved in either case.
                            groupVo.setRemoveUser(false);
                            if (UserUtils.isHasMaster()) {
                                UserUtils.getInstance().getUserGroupList().add(1, groupVo);
                            } else {
                                UserUtils.getInstance().getUserGroupList().add(0, groupVo);
                            }
                            QDPreferenceUtils.setGroupList(UserUtils.getInstance().getUserGroupList());
                            // parseInt needs the code to fit in an int: "1234567" parses, but a
                            // value above 2147483647 throws NumberFormatException.
                            EventBus.getDefault().post(new RefreshBean(Integer.parseInt(groupid), 1));
                        }
                        dismisDialog();
                    }

                    @Override
                    public void onFailure(int code, final String msg) {
                        dismisDialog();
                        runUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showShortToast(msg);
                            }
                        });
                    }
                });
                break;
            case R.id.rl_keyboard:
                // Tapping the background closes the keypad. In portrait this happens only if the
                // keypad is visible, and it also restores the big image, resets ll_button's
                // translation to 0 and brings back the placeholder when the field is empty.
                Log.e("hou", "点击了其他地方");
                if (isScreenOriatationPortrait()) {
                    if (keyboard_input.getVisibility() == View.VISIBLE) {
                        keyboard_input.setVisibility(View.GONE);
                        AnimationUtil.outToBottomAnimation(keyboard_input, v.getContext());
                        iv_formgroup_big.setVisibility(View.VISIBLE);
                        AnimationUtil.setAlphaAnimation(iv_formgroup_big, 0.0F, 1.0F);
                        iv_formgroup_small.setVisibility(View.GONE);
                        AnimationUtil.setAlphaAnimation(iv_formgroup_small, 1.0F, 0.0F);
                        AnimationUtil.setTranslateAnimation(ll_button, 0f, 0f);
                        if (tv_inputgroup.getText().length() < 1) {
                            tv_inputgroup.setText("输入口令，加入群");
                        }
                    }
                } else {
                    // In landscape the keypad is hidden and animated out on every tap, whether or
                    // not it was open.
                    keyboard_input.setVisibility(View.GONE);
                    AnimationUtil.outToBottomAnimation(keyboard_input, v.getContext());
                    if (tv_inputgroup.getText().length() < 1) {
                        tv_inputgroup.setText("输入口令，加入群");
                    }
                }
                break;
        }
    }

    /**
     * Pops the parent's child back stack and its subFragStack record together, then shows the
     * bottom bar only once that record is empty. It returns true when handled and false when there
     * is no parent, leaving the back press to default handling.
     */
    @Override
    public boolean onBackPressed() {
        BaseFragment f = (BaseFragment) getParentFragment();
        if (f != null) {
            f.getChildFragmentManager().popBackStack();
            if (!f.subFragStack.isEmpty()) {
                f.subFragStack.pop();
            }
            Log.e("hou", "f.subFragStack.size()=======" + f.subFragStack.size());
            if (!f.subFragStack.isEmpty()) {
                /*回退栈里不为空*/
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
                }
            } else {
                Log.e("hou", "回退栈为空");
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * In portrait the bar is made INVISIBLE rather than GONE, so it still takes up its layout
     * space.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isScreenOriatationPortrait()) {
            ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
        }
    }

    /**
     * After the base pop, sets the bottom bar from the parent's subFragStack: INVISIBLE while
     * entries remain, VISIBLE once it is empty. With no parent fragment the bar is left unchanged.
     */
    @Override
    public void popFragmentStack() {
        super.popFragmentStack();
        BaseFragment f = (BaseFragment) getParentFragment();
        if (f != null) {
            Log.e("hou", "f.subFragStack.size()=======" + f.subFragStack.size());
            if (!f.subFragStack.isEmpty()) {
                Log.e("hou", "回退栈里不为空");
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
                }
            } else {
                Log.e("hou", "回退栈为空");
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Releases everything initView set up. Passing null to removeCallbacksAndMessages drops every
     * pending clock tick, and clearing the fields stops a second call from unregistering twice.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        /*解绑eventBus*/
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (Timehandler != null) {
            Timehandler.removeCallbacksAndMessages(null);
            Timehandler = null;
        }
        // The receiver is unregistered only while an activity is still attached, because
        // unregisterReceiver is called on that activity.
        if (batteryLevelReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(batteryLevelReceiver);
            batteryLevelReceiver = null;
        }
    }

    /**
     * Runs on the main thread when a RemoteLoginBean is posted: leaves this screen and shows the
     * bottom bar again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remoteLoginBean(RemoteLoginBean userBean) {
        Log.e("remoteLoginBean", "ChoosePerson");
        popFragmentStack();
        ((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
    }

    /**
     * Handles a LinkScreenBean the same way: closes this screen and restores the bottom bar on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void linkScreenChange(LinkScreenBean bean) {
        Log.e("remoteLoginBean", "ChoosePerson");
        popFragmentStack();
        ((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
    }

}
