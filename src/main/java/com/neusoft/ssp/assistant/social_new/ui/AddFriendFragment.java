/*
 * Lets the user look up another user by the typed ID, then send that user a friend request or open
 * their details. A search starts from the keyboard's go, next or done action, or from the search
 * button in portrait. findFriendByUser sends the trimmed text through QDriveNettyClient; on the UI
 * thread, success makes that one user the whole list, and failure empties the list and shows the
 * not-found text in the adapter's shared empty view. In landscape the layout shows a clock and a
 * battery gauge instead; onDestroyView stops both and drops the EventBus registration. EventBus
 * events either change the listed users' kind after a request changes, or close the page.
 */
package com.neusoft.ssp.assistant.social_new.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.bean.ConfirmSendBean;
import com.neusoft.ssp.assistant.bean.FriendRefreshBean;
import com.neusoft.ssp.assistant.bean.LinkScreenBean;
import com.neusoft.ssp.assistant.bean.RemoteLoginBean;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.rvadapter.BaseQuickAdapter;
import com.neusoft.ssp.assistant.social.OnBackKeyPressed;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.ui.BackHandledFragment;
import com.neusoft.ssp.assistant.social.view.TouchLinearLayout;
import com.neusoft.ssp.assistant.social_new.adapter.FriendRecycleAdapter;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.BatteryProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 增加好友fragment
 */

public class AddFriendFragment extends BackHandledFragment implements View.OnClickListener, OnBackKeyPressed, TouchLinearLayout.OnInterceptTouchEvent, TextView.OnEditorActionListener {

    /**
     * Holds the search results; its data list is replaced wholesale on each search and read by
     * position in the row click handlers.
     */
    private FriendRecycleAdapter addfriendRecycleAdapter;
    private ImageView iv_back, iv_clear;
    private RecyclerView recyc_add;
    private EditText search_input_tv;
    private TextView tv_search;

    private TouchLinearLayout tl_addfriend;

    /**
     * Empty view built in initNoResultEmptyFriend; its txt_no_result text is switched by
     * setEmptyView.
     */
    private View friendEmpttView;

    public AddFriendFragment() {
    }

    /**
     * The Bundle starts empty; it only gives the fragment an arguments object.
     */
    public static AddFriendFragment newInstance() {
        Bundle args = new Bundle();
        AddFriendFragment fragment = new AddFriendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, false);
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, true);
    }

    private View initView(LayoutInflater inflater, ViewGroup container, boolean isPort) {
        View view = inflater.inflate(R.layout.qd_social_fg_addfriend, container, false);
        setStatusBarView(view, isPort);
        // Only the landscape layout's clock and battery views are looked up and fed here, and only
        // the portrait layout's search button is wired, so in landscape a search can start only
        // from the keyboard action.
        if (!isScreenOriatationPortrait()) {
            qd_view_phone_state_batteryview = view.findViewById(R.id.qd_view_phone_state_batteryview);
            qd_view_phone_state_sj = view.findViewById(R.id.qd_view_phone_state_sj);
            //获取当前时间
            getTime();
            // 注册广播接收
            initBattery();
        } else {
            tv_search = view.findViewById(R.id.tv_search);
            tv_search.setOnClickListener(this);
        }
        // The bottom bar of the host MainActivity is hidden while this page is open; the back
        // button, back key and close events show it again.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setBottomVisible(View.GONE);
        }
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_clear = (ImageView) view.findViewById(R.id.iv_clear);
        iv_clear.setVisibility(View.GONE);
        search_input_tv = (EditText) view.findViewById(R.id.search_input_tv);
        recyc_add = (RecyclerView) view.findViewById(R.id.recyc_add);

        //外层LinearLayout，用于点击空白消失键盘
        tl_addfriend = (TouchLinearLayout) view.findViewById(R.id.tl_addfriend);
        // The wrapper lets a tap on empty space close the keyboard through onInterceptTouch.
        tl_addfriend.setOnInterceptTouchEvent(this);

        iv_back.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        //输入回车键事件
        search_input_tv.setOnEditorActionListener(this);
        //输入文字变换监听
        search_input_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Emptying the box, by typing or by the clear button, hides the clear icon and
                // blanks the empty-view text, so an old not-found message does not stay on screen.
                if (charSequence.toString().length() == 0) {
                    iv_clear.setVisibility(View.GONE);
                    //输入字符为0时显示
                    setEmptyView(DEFAULT);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Builds the adapter that setEmptyView and the click handlers use; the text watcher above
        // only fires on later edits, once this has run.
        initAddFriend(view);

        //注册EventBus监听
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }


    private Handler Timehandler = null;
    // 时间字符串
    private String strTime;

    /**
     * Starts a loop: each message with what 1 writes the time as HH:mm, then posts the same
     * message again 2000 ms later, so the clock can lag by up to two seconds. The loop runs until
     * onDestroyView removes the handler's messages.
     */
    private void getTime() {
        Timehandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date date = new Date(System.currentTimeMillis());
                    strTime = sdf.format(date);
                    qd_view_phone_state_sj.setText(strTime);
                    Timehandler.sendEmptyMessageDelayed(1, 2000);
                    return true;
                }
                return false;
            }
        });
        Timehandler.sendEmptyMessage(1);
    }

    //*********************************************************************手机状态开始*********************************************************************
    //电量容器
    private BatteryProgressBar qd_view_phone_state_batteryview;
    //电量
    private int levelbaterry;
    //电量广播接收器
    private BroadcastReceiver batteryLevelReceiver;
    //时间
    private TextView qd_view_phone_state_sj;

    //注册广播去接收电量信号
    private void initBattery() {
        //电量现实容器逻辑
        batteryLevelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //获取当前电量
                int level = intent.getIntExtra("level", -1);
                //获取满格电量
                int scale = intent.getIntExtra("scale", -1);
                if (level >= 0 && scale > 0) {
                    // Turns the raw reading into a percentage by integer division, e.g. level 45
                    // on scale 50 gives 4500 / 50 = 90. When either extra is missing (-1) or the
                    // scale is 0, the last value is kept, which starts at 0.
                    levelbaterry = (level * 100) / scale;
                }
                //更新电量显示
                qd_view_phone_state_batteryview.setProgress(levelbaterry);
            }
        };
        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // The receiver is kept in a field so onDestroyView can unregister it.
        getActivity().registerReceiver(batteryLevelReceiver, batteryLevelFilter);
    }

    //*********************************************************************手机状态结束*********************************************************************

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Closes the keyboard before the page is popped.
                hideInputMethod(search_input_tv);
                popFragmentStack();
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
                }
                break;
            case R.id.iv_clear:
                // Clearing the text runs onTextChanged with length 0, which hides the clear icon
                // and blanks the empty text; setting the data to null then empties the list.
                search_input_tv.setText("");
                //没有结果显示
                addfriendRecycleAdapter.setNewData(null);
                break;
            case R.id.tv_search:
                findFriendByUser();
                break;
        }
    }

    /**
     * @description 增加好友recycleview
     */
    private void initAddFriend(View view) {
        recyc_add = (RecyclerView) view.findViewById(R.id.recyc_add);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyc_add.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The list starts with no data, so the empty view (initially blank) is what shows first.
        addfriendRecycleAdapter = new FriendRecycleAdapter(R.layout.item_friend_search, null, NO_RESULT);
        addfriendRecycleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    //发送好友请求
                    case R.id.btn_new_accept:
                        // Rows with no user or a user id of 0 are skipped, so no request page
                        // opens without a real id.
                        if (addfriendRecycleAdapter.getData().get(position) == null || addfriendRecycleAdapter.getData().get(position).getUserId() == 0) {
                            break;
                        }
                        Log.e("hou", "addfriendRecycleAdapter.getData().get(position).getUserId()====" + addfriendRecycleAdapter.getData().get(position).getUserId());
                        Bundle bundle = new Bundle();
                        bundle.putInt("userId", addfriendRecycleAdapter.getData().get(position).getUserId());
                        // SendRequestFragment receives the user id under the key "userId" and is
                        // shown in the MainActivity container ll_main.
                        autoSkipFragment(SendRequestFragment.class, R.id.ll_main, bundle);
                        break;
                }
                Log.e("jiang", "add_点击");
            }
        });
        //点击item，进入好友信息页面
        addfriendRecycleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserInfo userInfo = addfriendRecycleAdapter.getData().get(position);
                String friendDetail;
                Bundle bundle = new Bundle();
                friendDetail = new Gson().toJson((UserInfo) adapter.getItem(position));
                // Kinds 3, 1 and 4 all open the details page in REQUEST_TYPE; every other kind,
                // including the 2 set by freshFriend, opens DETAIL_TYPE.
                if (userInfo.getKind() == 3) {
                    bundle.putInt("type", FriendDetailFragment.REQUEST_TYPE);
                } else if (userInfo.getKind() == 1) {
                    bundle.putInt("type", FriendDetailFragment.REQUEST_TYPE);
                } else if (userInfo.getKind() == 4) {
                    bundle.putInt("type", FriendDetailFragment.REQUEST_TYPE);
                } else {
                    bundle.putInt("type", FriendDetailFragment.DETAIL_TYPE);
                }
                // The user is passed as Gson JSON under "friendDetail", so FriendDetailFragment
                // gets a copy and changes there do not reach this list.
                bundle.putString("friendDetail", friendDetail);
                autoSkipFragment(FriendDetailFragment.class, R.id.ll_main, bundle);
            }
        });
        initNoResultEmptyFriend();
        recyc_add.setAdapter(addfriendRecycleAdapter);
    }

    /**
     * @description 无搜索结果
     */
    private void initNoResultEmptyFriend() {
        friendEmpttView = LayoutInflater.from(getContext()).inflate(R.layout.item_noresult, null);
        TextView txt_no_result = (TextView) friendEmpttView.findViewById(R.id.txt_no_result);
        txt_no_result.setText("");
        addfriendRecycleAdapter.setEmptyView(friendEmpttView);
    }


    /**
     * @description 根据传递参数的不同显示不同无数据内容
     */
    private final int NO_RESULT = 1;
    private final int DEFAULT = 2;

    /**
     * Relies on the adapter's empty view from initNoResultEmptyFriend; any type other than
     * NO_RESULT or DEFAULT writes an empty string.
     */
    private void setEmptyView(int type) {
        String content = "";
        switch (type) {
            case NO_RESULT:
                content = "搜索不到此ID";
                break;
            case DEFAULT:
                content = "";
                break;
        }
        ((TextView) addfriendRecycleAdapter.getEmptyView().findViewById(R.id.txt_no_result)).setText(content);
    }

    /**
     * 根据输入内容查找好友
     */
    private void findFriendByUser() {
        // The query is the trimmed input; an empty or all-space box is still sent as "". The
        // found user becomes the list; a failure shows the "no result" text.
        QDriveNettyClient.getInstance().getUserInfo(search_input_tv.getText().toString().trim(), new NettyCallBack<UserInfo>() {
            @Override
            public void onSuccess(final UserInfo bean) {
                Log.e("hou", "bean=====" + bean);
                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<UserInfo> result = new ArrayList<>();
                        result.add(bean);
                        // A new list is built because setNewData takes a list and a search yields
                        // at most one user.
                        addfriendRecycleAdapter.setNewData(result);
                    }
                });
            }

            @Override
            public void onFailure(int status, String message) {
                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null data makes the adapter show its empty view, which setEmptyView then
                        // fills with the not-found text.
                        addfriendRecycleAdapter.setNewData(null);
                        setEmptyView(NO_RESULT);
                    }
                });
            }
        });
    }

    @Override
    public boolean onInterceptTouch() {
        hideInputMethod(search_input_tv);
        // Returning false only closes the keyboard and does not claim the touch, so taps still
        // reach the views inside the wrapper.
        return false;
    }

    /**
     * 监听软键盘的enter事件
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Log.e("hou","actionId===="+actionId);
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_DONE:
                hideInputMethod(search_input_tv);
                findFriendByUser();
                break;
        }
        // Returns false even after a search, so the editor action is not reported as handled here.
        return false;
    }

    /**
     * @description 返回时恢复底部栏显示
     */
    @Override
    public boolean onBackPressed() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
        }
        // Returns false, so this method does not report the back press as consumed; it only
        // restores the bottom bar.
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
    }

    /**
     * 好友列表刷新
     *
     * @param friendRefreshBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshFriend(FriendRefreshBean friendRefreshBean) {
        // Updates items in place: a type-1 event marks the user whose userId matches as kind 2,
        // and a type-2 event marks the user whose userFriendId matches as kind 3. Users that match
        // neither keep their kind.
        for (UserInfo userInfo : addfriendRecycleAdapter.getData()) {
            //A向B发送请求，判定为在sendRequestList
            if (friendRefreshBean.getUserInfo().getUserId() == userInfo.getUserId()
                    && friendRefreshBean.getType() == 1) {
                userInfo.setKind(2);
            }
            //回应A,判定为在ReceiveRequestList
            if (friendRefreshBean.getUserInfo().getUserId() == userInfo.getUserFriendId()
                    && friendRefreshBean.getType() == 2) {
                userInfo.setKind(3);
            }
        }
        //从sendRequest中删除该id
        UserUtils.getInstance().getUserInfo().clearSend(friendRefreshBean.getUserInfo().getUserId());
        Log.e("hou", "有添加删除后UserUtils.getInstance().getUserInfo().getSendRequestList()====" + UserUtils.getInstance().getUserInfo().getSendRequestList());
        //刷新列表
        addfriendRecycleAdapter.notifyDataSetChanged();
    }


    /**
     * 确认发送
     *
     * @param confirmSendBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void confirmSend(ConfirmSendBean confirmSendBean) {
        //刷新列表
        addfriendRecycleAdapter.notifyDataSetChanged();
    }

    /**
     * Undoes initView's registrations, so a view rebuilt later does not keep stale EventBus
     * subscribers, a handler loop or a battery receiver. The null checks cover portrait, where the
     * handler and receiver were never created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (Timehandler != null) {
            Timehandler.removeCallbacksAndMessages(null);
            Timehandler = null;
        }
        if (batteryLevelReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(batteryLevelReceiver);
            batteryLevelReceiver = null;
        }
    }

    /**
     * 接收远程登录消息，执行关闭当前页面操作
     *
     * @param remoteLoginBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remoteLoginBean(RemoteLoginBean remoteLoginBean) {
        Log.e("remoteLoginBean", "ChoosePerson");
        // A remote-login event closes this page the same way the back button does.
        popFragmentStack();
        ((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
    }

    /**
     * 接收互联屏幕变化消息，执行关闭当前界面操作
     *
     * @param linkScreenBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void linkScreenChange(LinkScreenBean linkScreenBean) {
        Log.e("remoteLoginBean", "ChoosePerson");
        // A change of the linked screen also closes the page and shows the bottom bar again.
        popFragmentStack();
        ((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);

    }
}
