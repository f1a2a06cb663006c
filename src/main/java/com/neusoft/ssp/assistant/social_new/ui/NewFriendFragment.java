/*
 * Shows the friend requests held in UserUtils' shared request list, and lets the user accept one
 * or open its detail page. initView builds the list, fills it straight away, hides the main
 * activity's bottom bar and registers for EventBus events. Later events reload the list or close
 * the page. Accepting a request goes through QDriveNettyClient; on success a FriendRefreshBean
 * carrying the new friend is posted. Only in landscape, a clock and a battery gauge are shown.
 * onDestroyView marks every request as checked, saves the list through QDPreferenceUtils, posts
 * ApplySizeFresh and releases the EventBus registration, the clock handler and the battery
 * receiver.
 */
package com.neusoft.ssp.assistant.social_new.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.bean.ApplySizeFresh;
import com.neusoft.ssp.assistant.bean.ApplyUpdateBean;
import com.neusoft.ssp.assistant.bean.FriendApplyRefreshBean;
import com.neusoft.ssp.assistant.bean.FriendRefreshBean;
import com.neusoft.ssp.assistant.bean.LinkScreenBean;
import com.neusoft.ssp.assistant.bean.RemoteLoginBean;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.vo.FriendApplyVo;
import com.neusoft.ssp.assistant.rvadapter.BaseQuickAdapter;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.ui.BackHandledFragment;
import com.neusoft.ssp.assistant.social_new.adapter.FriendApplyAdapter;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.BatteryProgressBar;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewFriendFragment extends BackHandledFragment {

    /**
     * Built in initMyFriendApply before any refresh runs, because both freshFriendApply handlers
     * write into it.
     */
    private FriendApplyAdapter friendApplyAdapter;
    private String strTime;
    /**
     * Only created in landscape, so it stays null in portrait; onDestroyView checks for that
     * before clearing it.
     */
    private Handler Timehandler;
    /**
     * Last battery percentage worked out from ACTION_BATTERY_CHANGED. It starts at 0 and keeps its
     * old value when a broadcast has no valid level or scale.
     */
    private int levelbaterry;// 电量大小
    private ViewTitleBar qd_social_newfriend_title;
    private RecyclerView recyc_new;
    private BroadcastReceiver batteryLevelReceiver;
    private TextView qd_view_phone_state_sj;
    private BatteryProgressBar qd_view_phone_state_batteryview;

    /**
     * No arguments are needed; the empty bundle only makes sure the fragment has arguments set.
     */
    public static NewFriendFragment newInstance() {
        Bundle bundle = new Bundle();
        NewFriendFragment newFriendFragment = new NewFriendFragment();
        newFriendFragment.setArguments(bundle);
        return newFriendFragment;
    }

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, false);
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, true);
    }

    /**
     * The adapter has to exist before freshFriendApply is called. EventBus registration comes
     * last, so events only reach a fragment whose views are in place. The isPort flag is not read
     * here; orientation is checked again through isScreenOriatationPortrait.
     */
    private View initView(LayoutInflater inflater, ViewGroup container, boolean isPort) {
        Log.e("hou", "initview~~~~~~~~");
        View rootView = inflater.inflate(R.layout.qd_social_fg_newfriend, container, false);
        qd_social_newfriend_title = (ViewTitleBar) rootView.findViewById(R.id.qd_social_newfriend_title);
        qd_social_newfriend_title.setLeftBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this page and shows the bottom bar again, which initView hid.
                popFragmentStack();
                if(getActivity()!=null){
                    ((MainActivity)getActivity()).setBottomVisible(View.VISIBLE);
                }
            }
        }).setCenterTv("新的好友");
        initMyFriendApply(rootView);
        // Called directly, not through EventBus, so the list is filled from UserUtils as soon as
        // the view is built.
        freshFriendApply(new FriendApplyRefreshBean());
        // The clock and battery views are only looked up in landscape. In portrait these fields,
        // Timehandler and batteryLevelReceiver all stay null.
        if (!isScreenOriatationPortrait()) {
            qd_view_phone_state_batteryview = (BatteryProgressBar) rootView.findViewById(R.id.qd_view_phone_state_batteryview);
            qd_view_phone_state_sj = (TextView) rootView.findViewById(R.id.qd_view_phone_state_sj);
            getTime();
            initBattery();
        }
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setBottomVisible(View.GONE);
        }
        // Guarded because initView runs each time the view is created, and registering the same
        // subscriber twice is refused by EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    private void getTime() {
        // The handler is built on the thread running initView and rewrites the HH:mm clock text
        // each time it gets what == 1.
        Timehandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    final SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    final Date date = new Date(System.currentTimeMillis());
                    strTime = format.format(date);
                    qd_view_phone_state_sj.setText(strTime);
                    // Posts itself again after 2000 ms, so the clock keeps refreshing until
                    // onDestroyView removes all messages.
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
                // Missing extras come back as -1, which the check below filters out.
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                // 接收到的电量绝对值
                if (level >= 0 && scale > 0) {
                    // Percent = level * 100 / scale, in integer math. For example, level 45 and
                    // scale 50 gives 4500 / 50 = 90.
                    levelbaterry = (level * 100) / scale;
                }
                qd_view_phone_state_batteryview.setProgress(levelbaterry);
            }

        };
        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registered on the activity, so the receiver outlives the view unless onDestroyView
        // unregisters it.
        getActivity().registerReceiver(batteryLevelReceiver, batteryLevelFilter);
    }

    private void initMyFriendApply(View rootView) {
        recyc_new = (RecyclerView) rootView.findViewById(R.id.recyc_new);
        // A grid with one span and vertical orientation lays the requests out as a plain vertical
        // list.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyc_new.setLayoutManager(layoutManager);
        // Starts with no data; freshFriendApply supplies the list. The orientation flag is passed
        // so the adapter can pick its layout.
        friendApplyAdapter = new FriendApplyAdapter(R.layout.item_friend_apply, null, isScreenOriatationPortrait());
        friendApplyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                switch (view.getId()) {
                    case R.id.btn_new_accept:
                        // An accepted request keeps its accept button, so a second tap returns
                        // here before any network call.
                        if (friendApplyAdapter.getData().get(position).isAdded()) {
                            return;
                        }
                        showLoadingDialog();
                        final FriendApplyVo friendApplyVo = (FriendApplyVo) adapter.getItem(position);
                        Log.e("hou", "friendApplyVo.getFromUserId()=======" + friendApplyVo.getFromUserId());
                        // Sends the sender's user id to the server. The loading dialog shown above
                        // is dismissed in both callbacks.
                        QDriveNettyClient.getInstance().admitAddFriend(friendApplyVo.getFromUserId(), new NettyCallBack<UserInfo>() {
                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                ((FriendApplyVo) adapter.getItem(position)).setAdded(true);
                                Log.e("jiang", "添加朋友成功");
                                // Builds the new friend's UserInfo from the request's own fields.
                                // The numeric user number is turned into a string here.
                                UserInfo userInfo1 = new UserInfo();
                                userInfo1.setUserId(friendApplyVo.getFromUserId());
                                userInfo1.setHeadPortraitNum(friendApplyVo.getHeadPortraitNum());
                                userInfo1.setUserIcon(friendApplyVo.getUserIcon());
                                userInfo1.setNickname(friendApplyVo.getNickName());
                                userInfo1.setUserNum(friendApplyVo.getUserNum() + "");
                                userInfo1.setUserSex(friendApplyVo.getUserSex());
                                userInfo1.setProvince(friendApplyVo.getProvinceName());
                                userInfo1.setCity(friendApplyVo.getCityName());
                                // Other subscribers receive the new friend through this event,
                                // tagged ADD_FRIEND.
                                EventBus.getDefault().post(new FriendRefreshBean(userInfo1, FriendRefreshBean.ADD_FRIEND));
                                dismisDialog();
                            }

                            @Override
                            public void onFailure(int errorCode, String errorContent) {
                                Log.e("jiang", "添加失败");
                                dismisDialog();
                            }
                        });
                        break;
                }
            }
        });
        friendApplyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                Gson gson = new Gson();
                // The whole request is passed as JSON, together with ACCEPT_TYPE, so the detail
                // page shows it in accept mode.
                String friendDetailJson = gson.toJson((FriendApplyVo) adapter.getItem(position));
                bundle.putInt("type", FriendDetailFragment.ACCEPT_TYPE);
                bundle.putString("friendDetail", friendDetailJson);
                autoSkipFragment(FriendDetailFragment.class, R.id.ll_main, bundle);
            }
        });
        // Set before the adapter is attached, so the placeholder is ready when the request list is
        // empty.
        initEmptyFriendApply();
        recyc_new.setAdapter(friendApplyAdapter);
    }

    /**
     * 初始化new的空状态
     */
    private void initEmptyFriendApply() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_nonewfriend, null);
        friendApplyAdapter.setEmptyView(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshFriendApply(FriendApplyRefreshBean friendApplyRefreshBean) {
        Log.e("hou", "UserUtils.getInstance().getUserFriendApplyList().size()===" + UserUtils.getInstance().getUserFriendApplyList().size());
        // Hands the shared UserUtils list to the adapter. Changes made to that list elsewhere show
        // up on the next reload.
        friendApplyAdapter.setNewData(UserUtils.getInstance().getUserFriendApplyList());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshFriendApply(ApplyUpdateBean applyUpdateBean) {
        // Marks every request as checked, then reloads the adapter so each row is redrawn with the
        // new state.
        for (int i = 0; i < UserUtils.getInstance().getUserFriendApplyList().size(); i++) {
            UserUtils.getInstance().getUserFriendApplyList().get(i).setCheck(true);
        }
        friendApplyAdapter.setNewData(UserUtils.getInstance().getUserFriendApplyList());
        friendApplyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the page marks all requests as seen. The list is then saved, and ApplySizeFresh
        // tells subscribers the request count has changed.
        for (int i = 0; i < UserUtils.getInstance().getUserFriendApplyList().size(); i++) {
            UserUtils.getInstance().getUserFriendApplyList().get(i).setCheck(true);
        }
        QDPreferenceUtils.setFriendApplyList(UserUtils.getInstance().getUserFriendApplyList());
        EventBus.getDefault().post(new ApplySizeFresh());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (Timehandler != null) {
            Timehandler.removeCallbacksAndMessages(null);
        }
        // getActivity() may already be null here, and then the receiver is not unregistered.
        if (batteryLevelReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(batteryLevelReceiver);
            batteryLevelReceiver = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Restores the bottom bar before the page closes; false is returned to the back-handling
        // caller.
        if(getActivity()!=null){
            ((MainActivity)getActivity()).setBottomVisible(View.VISIBLE);
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remoteLoginBean(RemoteLoginBean remoteLoginBean){
        Log.e("remoteLoginBean","NewFriendFragment");
        // A RemoteLoginBean event closes this page and brings the bottom bar back.
        popFragmentStack();
        ((MainActivity)getActivity()).setBottomVisible(View.VISIBLE);
    }

    @Override
    public void onResume() {
        // Hides the bottom bar as INVISIBLE on every resume. initView uses GONE instead, so the
        // space it leaves differs.
        super.onResume();
        ((MainActivity)getActivity()).setBottomVisible(View.INVISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void linkScreenChange(LinkScreenBean linkScreenBean){
        Log.e("remoteLoginBean","ChoosePerson");
        // A LinkScreenBean event closes the page in the same way as a remote login.
        popFragmentStack();
        ((MainActivity)getActivity()).setBottomVisible(View.VISIBLE);
    }
}
