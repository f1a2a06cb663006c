/*
 * Presents a group-member picker with two modes: choose mode adds friends to a group or removes
 * members from it, and view mode lists members with online status. newInstance packs the group as
 * JSON with three flags, and setArguments unpacks them before any view is built. In choose mode,
 * getUserList fills groupUserList from the UserUtils cache, and setFriendList derives the
 * candidate rows from it. Row check flags drive isCheckNum, which caps group size at 20, and
 * clickButton then hands the checked IDs to addGroupMember or delGroupMember. A group ID of 0 or
 * less keeps changes local through EventBus, while a positive ID goes through QDriveNettyClient;
 * view mode fetches the member list first and then online status.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.bean.LinkScreenBean;
import com.neusoft.ssp.assistant.bean.RefreshMemberBean;
import com.neusoft.ssp.assistant.bean.RemoteLoginBean;
import com.neusoft.ssp.assistant.bean.UserFriendsVo;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.vo.GroupVo;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.social.ui.BackHandledFragment;
import com.neusoft.ssp.assistant.social_new.adapter.CheckMemberAdapter;
import com.neusoft.ssp.assistant.social_new.adapter.ChooseRecycleAdapter;
import com.neusoft.ssp.assistant.util.GsonUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.BatteryProgressBar;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter's isCheckOnListener so that each row tick calls isCheckNum, and
 * implements OnClickListener for the select-all text, its checkbox and the bottom confirm button.
 */
public class ChoosePersonFragment extends BackHandledFragment implements View.OnClickListener, ChooseRecycleAdapter.isCheckOnListener {
    private static final String TAG = "hou";
    private LinearLayout rl_selectfriend;
    private RecyclerView rv_choose_person, rv_group_person;
    private CheckBox check_box;
    private TextView tv_select_all,tv_number;//全选按钮
    private View view, noFriendView;
    private CheckMemberAdapter checkMemberAdapter;
    /**
     * Bundle keys shared by newInstance and setArguments; inside newInstance the parameters of the
     * same names shadow these fields, so the keys are written class-qualified there.
     */
    private static String plusORdelete = "plusordelete";
    private static String chooseORshow = "chooseorshow";
    private static String groupInfo = "groupInfo";
    private static String isfloat = "isfloat";
    private ImageView iv_choose_back;
    private TextView tv_choose_center;
    private Button btn_certain;
    private boolean isChoose;//true为增加/删除，false为查看
    private boolean isPlus;//true为添加，false为删除
    /**
     * When true, back and a successful confirm call the SureSuccess callback ss instead of popping
     * the fragment stack.
     */
    private boolean isFloat;
    private ViewTitleBar qd_social_chooseperson_titlebar;
    private LinearLayout ll_selectfriend;
    private LinearLayout ll_checkfriend;
    private GroupVo groupVo;
    private List<UserInfo> groupUserList = new ArrayList<>();//初始化群成员列表
    private List<UserInfo> friendList = new ArrayList<>();//初始化好友列表
    /**
     * User IDs of the ticked rows, rebuilt on every confirm by clickButton and sent to the server
     * or used to trim the local list.
     */
    private List<Integer> idList = new ArrayList<>();
    /**
     * The ticked UserInfo objects in the same order as idList; only the local new-group add path
     * uses them.
     */
    private List<UserInfo> userInfoList = new ArrayList<>();
    private boolean selectAll;
    /**
     * Count of ticked rows as last computed by isCheckNum, lowered by one when a tick is rolled
     * back for exceeding the member cap.
     */
    private int num = 0;
    /**
     * Taken from groupVo in setArguments; a value of 0 or less makes add and delete act on groupVo
     * locally instead of calling the server.
     */
    private int groupID;
    /**
     * Number of online members from the last successful getZoneMemberList reply; it keeps its old
     * value when that request fails.
     */
    private int onlineSize;
    private BatteryProgressBar qd_view_phone_state_batteryview;
    private String strTime;
    private Handler Timehandler;
    private TextView qd_view_phone_state_sj;
    private int levelbaterry;
    private BroadcastReceiver batteryLevelReceiver;

    /**
     * Serialises the group with Gson so the Bundle holds a single string, and stores each flag
     * under its own key; for example (true, group, true, false) opens an add-members picker that
     * pops itself when done.
     */
    public static ChoosePersonFragment newInstance(boolean plusORdelete, GroupVo groupInfo, boolean chooseORshow, boolean isFloat) {
        Bundle bundle = new Bundle();
        bundle.putString(ChoosePersonFragment.groupInfo, new Gson().toJson(groupInfo));
        bundle.putBoolean(ChoosePersonFragment.plusORdelete, plusORdelete);
        bundle.putBoolean(ChoosePersonFragment.chooseORshow, chooseORshow);
        bundle.putBoolean(ChoosePersonFragment.isfloat, isFloat);
        ChoosePersonFragment choosePersonFragment = new ChoosePersonFragment();
        choosePersonFragment.setArguments(bundle);
        return choosePersonFragment;
    }

    /**
     * Decodes the arguments as soon as they are set so the mode flags and groupID are ready when
     * views are built; args must be non-null and carry the groupInfo JSON, or the groupVo
     * dereference below fails.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        groupVo= GsonUtils.fromJson(args.getString(groupInfo),GroupVo.class);
        groupID=groupVo.getGroupId();
        Log.e(TAG, "choosefragment中的groupVo====" + groupVo);
        isPlus = args.getBoolean(plusORdelete);
        isChoose = args.getBoolean(chooseORshow);
        isFloat = args.getBoolean(ChoosePersonFragment.isfloat);
        Log.e(TAG, "isChoose=====" + isChoose);
        Log.e(TAG, "isPlus=====" + isPlus);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is kept in the view field because the orientation builders and initView look
        // up every widget in it; the returned view comes from the base class.
        view = inflater.inflate(R.layout.qd_social_myfriend_select_fragment, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        qd_view_phone_state_batteryview = (BatteryProgressBar)view.findViewById(R.id.qd_view_phone_state_batteryview);
        qd_view_phone_state_sj = (TextView) view.findViewById(R.id.qd_view_phone_state_sj);
        getTime();
        initBattery();
        iv_choose_back = (ImageView) view.findViewById(R.id.iv_choose_back);
        tv_choose_center = (TextView) view.findViewById(R.id.tv_choose_center);
        btn_certain = (Button) view.findViewById(R.id.btn_certain);
        btn_certain.setOnClickListener(this);
        iv_choose_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves the same way as a finished confirm: popping the stack normally, or
                // notifying the floating host through ss.
                if (!isFloat) {
                    popFragmentStack();
                } else {
                    ss.success();
                }
            }
        });
        return initView(inflater, container, false);

    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        qd_social_chooseperson_titlebar = (ViewTitleBar) view.findViewById(R.id.qd_social_chooseperson_titlebar);
        qd_social_chooseperson_titlebar.setRightTv("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables confirm before clickButton so a second tap cannot send the same request
                // twice; the add and delete paths re-enable it when they finish or fail.
                qd_social_chooseperson_titlebar.setRightTvEnable(false);
                clickButton();
            }
        });
        qd_social_chooseperson_titlebar.setLeftBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFloat) {
                    popFragmentStack();
                } else {
                    ss.success();
                }
            }
        });
        rl_selectfriend = (LinearLayout) view.findViewById(R.id.rl_selectfriend);
        check_box = (CheckBox) view.findViewById(R.id.check_box);
        check_box.setOnClickListener(this);
        view.findViewById(R.id.btn_certain).setOnClickListener(this);
        return initView(inflater, container, true);
    }

    /**
     * Shared setup for both orientations: registers for events, creates both adapters, then
     * switches to choose or view mode.
     */
    private View initView(LayoutInflater inflater, ViewGroup container, boolean isPortrait) {
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // rebuilt view from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ll_selectfriend = (LinearLayout) view.findViewById(R.id.ll_selectfriend);//新增/删除成员
        ll_checkfriend = (LinearLayout) view.findViewById(R.id.ll_checkfriend);//查看成员
        tv_number = (TextView) view.findViewById(R.id.tv_number);//查看成员列表标题
        tv_select_all = (TextView) view.findViewById(R.id.tv_select_all);
        tv_select_all.setOnClickListener(this);
        rv_group_person = (RecyclerView) view.findViewById(R.id.rv_group_person);
        rv_choose_person = (RecyclerView) view.findViewById(R.id.rv_choose_person);
        // A GridLayoutManager with a span of one lays rows out as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), 1);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_choose_person.setLayoutManager(gridLayoutManager);
        chooseAdapter = new ChooseRecycleAdapter(R.layout.item_choosemember, new ArrayList<UserInfo>());
        rv_choose_person.setAdapter(chooseAdapter);
        chooseAdapter.setCheckOnListener(this);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(view.getContext(), 1);
        gridLayoutManager1.setOrientation(GridLayoutManager.VERTICAL);
        rv_group_person.setLayoutManager(gridLayoutManager1);
        checkMemberAdapter = new CheckMemberAdapter(R.layout.item_checkmember, new ArrayList<UserInfo>(), groupID, isScreenOriatationPortrait());
        rv_group_person.setAdapter(checkMemberAdapter);
        // Must follow the creation of chooseAdapter, because it attaches the empty view to that
        // adapter.
        initNoFriend();
        if (isChoose) {
            showChoose();
        } else {
            showGroup();
        }
        return view;
    }
    /**
     * Clock loop: each message 1 formats the current time as HH:mm, such as 09:05, shows it, and
     * schedules the next tick 2000 ms later; onDestroyView clears pending messages to end the
     * loop.
     */
    private void getTime(){
        Timehandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what==1){
                    SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
                    Date curDate=new Date(System.currentTimeMillis());
                    strTime=sdf.format(curDate);
                    qd_view_phone_state_sj.setText(strTime);
                    Timehandler.sendEmptyMessageDelayed(1,2000);
                    return true;
                }

                return false;
            }
        });
        Timehandler.sendEmptyMessage(1);
    }
    private void initBattery(){
        // The battery percentage is level times 100 divided by scale, so level 45 on scale 50
        // shows 90; when either extra is missing, the previous value (0 at first) is shown again.
        batteryLevelReceiver= new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int rawlevel = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                if (rawlevel >= 0 && scale > 0) {
                    levelbaterry = rawlevel*100 / scale;
                }
                qd_view_phone_state_batteryview.setProgress(levelbaterry);
            }
        };
        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        getActivity().registerReceiver(batteryLevelReceiver, batteryLevelFilter);

    }
    /**
     * Holds the candidate rows; the isCheck flag on each UserInfo is the only record of the
     * current selection.
     */
    private ChooseRecycleAdapter chooseAdapter;

    //显示新增/删除页面
    public void showChoose() {
        showView(true);
        updateChooseList();
    }

    //显示查看群成员页面
    public void showGroup() {
        showView(false);
        if(groupID<=0){
            return;
        }
        // Shows the cached member list at once so the screen is not empty while the server request
        // runs.
        if(UserUtils.getGroup(groupID)!=null&&UserUtils.getGroup(groupID).getUserList()!=null) {
            checkMemberAdapter.setNewData(UserUtils.getGroup(groupID).getUserList());
            Log.e(TAG, "先展示本地数据~~~~~~~~");
        }
        QDriveNettyClient.getInstance().getGroupMessage(groupID, new NettyCallBack<GroupVo>() {
            @Override
            public void onSuccess(GroupVo bean) {
                if (bean==null){
                    return;
                }
                if (bean.getUserList()!=null&&bean.getGroupId()>0) {
                    Log.e(TAG, "查看成员时的群成员信息bean.getUserList()======" + new Gson().toJson(bean.getUserList()));
                    // The cache is updated only if it already holds this group, because the later
                    // sort and count read members from the cache.
                    if (UserUtils.getGroup(bean.getGroupId())!=null){
                        UserUtils.getGroup(bean.getGroupId()).setUserList(bean.getUserList());
                    }
                    runUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog opened here is dismissed in every callback branch of
                            // getOnlineList.
                            showDialog();
                            getOnlineList();
                        }
                    });
                } else {
                    Log.e(TAG, "查看成员时的群成员信息bean======null");
                }
            }

            @Override
            public void onFailure(int code, String error) {
                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showShortToast(error);
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the selection from the adapter's ticked rows in list order; rows with IDs 1 ticked,
     * 2 unticked and 3 ticked give idList [1, 3]. isPlus then picks adding or deleting.
     */
    private void clickButton() {
        if (idList != null) {
            idList.clear();
        }
        if (userInfoList != null) {
            userInfoList.clear();
        }
        for (int i = 0; i < chooseAdapter.getData().size(); i++) {
            if (chooseAdapter.getData().get(i).isCheck()) {
                userInfoList.add(chooseAdapter.getData().get(i));
                idList.add(chooseAdapter.getData().get(i).getUserId());
            }
        }
        if (isPlus) {
            addGroupMember();
        } else {
            delGroupMember();
        }
    }
    //isChooseMode为true时表示为加人/删人页面
    private void showView(boolean isChooseMode) {
        if (isChooseMode) {
            if (isScreenOriatationPortrait()) {
                if (isPlus) {
                    qd_social_chooseperson_titlebar.setCenterTv("选择成员");
                } else {
                    qd_social_chooseperson_titlebar.setCenterTv("删除成员");
                }
                qd_social_chooseperson_titlebar.setRightTvVisible();
            } else {
                if (isPlus) {
                    tv_choose_center.setText("选择成员");
                } else {
                    tv_choose_center.setText("删除成员");
                }
                tv_select_all.setVisibility(View.VISIBLE);
                btn_certain.setVisibility(View.VISIBLE);
            }
            ll_selectfriend.setVisibility(View.VISIBLE);
            ll_checkfriend.setVisibility(View.GONE);
            for (int i = 0; i < chooseAdapter.getData().size(); i++) {
                if (chooseAdapter.getData().get(i).isCheck()){
                    chooseAdapter.getData().get(i).setCheck(false);
                }
            }
            okCanClick(false);
        } else {
            if (isScreenOriatationPortrait()) {
                qd_social_chooseperson_titlebar.setCenterTv("查看成员");
                qd_social_chooseperson_titlebar.setRightTvInvisible();
            } else {
                tv_choose_center.setText("查看成员");
                tv_select_all.setVisibility(View.GONE);
                btn_certain.setVisibility(View.GONE);
            }
            ll_selectfriend.setVisibility(View.GONE);
            ll_checkfriend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * getUserList must run first because setFriendList reads the groupUserList it fills.
     */
    public void updateChooseList() {
        getUserList();
        setFriendList();
    }

    /**
     * For a positive groupID the group is re-read from the UserUtils cache and replaces the
     * argument copy; if the cache lacks it, groupVo becomes null and groupUserList stays empty.
     */
    private void getUserList() {
        Log.e(TAG, "groupID====" + groupID);
        if (groupID>0){
            UserUtils.getInstance();
            groupVo = UserUtils.getGroup(groupID);
        }else if(groupVo.getUserList() == null){
            groupVo = new GroupVo();
        }
        Log.e(TAG, "groupVo=========" + groupVo);
        if (groupUserList != null) {
            groupUserList.clear();
        }
        if (groupVo==null){
            return;
        }
        if (groupVo.getUserList()!=null){
            groupUserList.addAll(groupVo.getUserList());
        }
        Log.e("本地存储的群成员信息", new Gson().toJson(groupVo));
        Log.e(TAG, "groupUserList=======" + groupUserList);
    }
    /**
     * Requires the group to be in the UserUtils cache; it shows the sorted members, a header such
     * as "在线/总人数 (3/8)" built from onlineSize, and posts the group with flag 0.
     */
    public void updateGroupList(final int onlineCount){
        Log.e(TAG, "进入updateGroupList~~~~~~~~~");
        Log.e(TAG, "UserUtils.getGroup(groupID).getUserList()======" + UserUtils.getGroup(groupID).getUserList());
        checkMemberAdapter.setNewData(orderMemberList(UserUtils.getGroup(groupID).getUserList()));
        tv_number.setText("在线/总人数 (" + onlineSize + "/" + UserUtils.getGroup(groupID).getUserList().size() + ")");
        EventBus.getDefault().post(new RefreshMemberBean(UserUtils.getGroup(groupID), 0));
    }
    /**
     * Sorts members into three runs: online with the group master first, the remaining online
     * members, and offline members with the master first. An entry counts as online when its
     * in-group status is 1. For example, with the current user S not the master, A and S online,
     * master M offline and B offline, the order is S, A, M, B.
     */
    private List<UserInfo> orderMemberList(List<UserInfo> userList) {
        List<UserInfo> onlineMemberList = new ArrayList<>();
        List<UserInfo> orderMemberList = new ArrayList<>();
        List<UserInfo> onlineMasterList = new ArrayList<>();
        List<UserInfo> offlineMemberList = new ArrayList<>();
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).getInGroupStatus() == 1) {
                // If the current user is the master, that user heads the online run and the other
                // online members keep their order.
                if (UserUtils.getInstance().getUserInfo().getUserId() == UserUtils.getGroup(groupID).getGroupMasterId()) {
                    if (userList.get(i).getUserId() == UserUtils.getInstance().getUserInfo().getUserId()) {
                        onlineMasterList.add(0, userList.get(i));
                    } else {
                        onlineMemberList.add(userList.get(i));
                    }
                } else {
                    if (userList.get(i).getUserId() == UserUtils.getGroup(groupID).getGroupMasterId()) {
                        onlineMasterList.add(0, userList.get(i));
                    } else {
                        // If the current user is not the master, that user is put first among the
                        // non-master online members, after the master.
                        if (userList.get(i).getUserId() == UserUtils.getInstance().getUserInfo().getUserId()) {
                            onlineMemberList.add(0, userList.get(i));
                        } else {
                            onlineMemberList.add(userList.get(i));
                        }
                    }
                }
            } else {
                if (userList.get(i).getUserId() == UserUtils.getGroup(groupID).getGroupMasterId()) {
                    offlineMemberList.add(0, userList.get(i));
                } else {
                    offlineMemberList.add(userList.get(i));
                }
            }
        }
        onlineMasterList.addAll(onlineMemberList);
        Log.e(TAG, "onlineMemberList=====" + onlineMasterList);
        Log.e(TAG, "offlineMemberList=====" + offlineMemberList);
        orderMemberList.addAll(onlineMasterList);
        orderMemberList.addAll(offlineMemberList);
        return orderMemberList;
    }

    /**
     * Marks each cached member whose ID appears in the server's online list with in-group status
     * 1, and sets onlineSize to the length of that list.
     */
    private void getOnlineList() {
        QDriveNettyClient.getInstance().getZoneMemberList(groupID,new NettyCallBack<UserFriendsVo>() {
            @Override
            public void onSuccess(UserFriendsVo bean) {
                Log.e(TAG, "查看成员回调中的bean=======" + new Gson().toJson(bean));
                if (bean.getData()!=null){
                    onlineSize = bean.getData().size();
                    //需要更新状态
                    for (int i = 0; i < bean.getData().size(); i++) {
                        // A nested scan over both lists, matching by user ID; cached members
                        // missing from the online list keep their previous status.
                        for (int j = 0; j < UserUtils.getGroup(groupID).getUserList().size(); j++) {
                            if (bean.getData().get(i).getUserId()==UserUtils.getGroup(groupID).getUserList().get(j).getUserId()){
                                UserUtils.getGroup(groupID).getUserList().get(j).setInGroupStatus(1);
                            }
                        }
                    }
                    runUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateGroupList(onlineSize);
                            dismisDialog();
                        }
                    });
                }else {
                    Log.e(TAG, "查看成员回调中的bean=======null");
                    runUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismisDialog();
                        }
                    });

                }
            }
            @Override
            public void onFailure(int code, String error) {
                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the list is still re-sorted and counted, using the previous
                        // onlineSize.
                        updateGroupList(onlineSize);
                        showShortToast("获取群成员状态失败");
                        dismisDialog();
                    }
                });
            }
        });
    }
    /**
     * Builds the candidate rows. Adding shows every friend not already in the group; deleting
     * shows every member except the current user. With friends 1, 2, 3 and members 2, 5, adding
     * offers 1 and 3.
     */
    private void setFriendList() {
        if (friendList != null) {
            friendList.clear();
        }

        if (isPlus) {//判断为新增页面
            friendList.addAll(UserUtils.getInstance().getUserFriendList());
            Log.e(TAG, "初始化friendlist为全部好友列表===" + friendList);
            List<UserInfo> list = new ArrayList<>();
            if (groupUserList.size() > 0) {
                for (int i = 0; i < UserUtils.getInstance().getUserFriendList().size(); i++) {
                    for (int j = 0; j < groupUserList.size(); j++) {
                        if (UserUtils.getInstance().getUserFriendList().get(i).getUserId() == groupUserList.get(j).getUserId()) {
                            list.add(UserUtils.getInstance().getUserFriendList().get(i));
                        }
                    }
                }
                Log.e(TAG, "list为已经是成员的好友list===" + list);
                for (int i = 0; i < list.size(); i++) {
                    friendList.remove(list.get(i));
                }
            }
            if (friendList.size() > 0) {
                chooseCanClick(true);
            } else {
                // With nothing left to add in portrait, the select-all row and the confirm text
                // are hidden.
                if (isScreenOriatationPortrait()) {
                    rl_selectfriend.setVisibility(View.GONE);
                    qd_social_chooseperson_titlebar.setRightTvInvisible();
                }
            }
            Log.e(TAG, "最终展示出来的好友list===" + friendList);
        } else {//判断为删除页面
            // In delete mode the current user is removed from the candidates, so nobody can remove
            // themselves here.
            friendList.addAll(groupUserList);
            Log.e(TAG, "初始化friendlist为全部成员信息" + friendList);
            for(int i = 0 ;i < friendList.size();i++){
                if (friendList.get(i).getUserId() == UserUtils.getInstance().getUserInfo().getUserId()){
                    friendList.remove(friendList.get(i));
                }
            }
            Log.e(TAG,"删除自己后的全部成员list==="+friendList);
        }
        // Clears ticks that could remain on shared UserInfo objects from an earlier visit, so
        // every row starts unticked.
        for (int i = 0; i < friendList.size(); i++) {
            friendList.get(i).setCheck(false);
        }
        chooseAdapter.setNewData(friendList);
        if (friendList.size() > 0) {
            chooseCanClick(true);
        } else {
            // In landscape, an empty candidate list hides select-all and confirm; the adapter's
            // empty view is shown instead.
            if (!isScreenOriatationPortrait()) {
                tv_select_all.setVisibility(View.GONE);
                btn_certain.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The select-all text and its checkbox both toggle through selectAllMember.
            case R.id.tv_select_all://全选按钮
                Log.e(TAG, "点击了全选~~~~~~~~");
                selectAllMember();
                break;
            case R.id.btn_certain://底部确定按钮
                clickButton();
                break;
            case R.id.check_box://点击全选前面的checkbox
                Log.e(TAG, "点击了全选前的checkbox~~~~~~~~");
                selectAllMember();
                break;
        }
    }

    /**
     * Recounts every ticked row after a tap; plusOne adds the current member count to the ticked
     * count. The select-all label reads "全不选" only when every row is ticked and plusOne is 20 or
     * less.
     */
    @Override
    public void isCheckNum(int position) {
        num = 0;
        for (int j = 0; j < chooseAdapter.getData().size(); j++) {
            if (chooseAdapter.getData().get(j).isCheck()) {
                num++;
            }
        }
        int plusOne = num + groupUserList.size();
        if (num == chooseAdapter.getData().size()) {
            if (plusOne > 20) {
                tv_select_all.setText("全选");
                if (isScreenOriatationPortrait()) {
                    check_box.setChecked(false);
                }
            } else {
                tv_select_all.setText("全不选");
                if (isScreenOriatationPortrait()) {
                    check_box.setChecked(true);
                }
            }
        } else {
            if (isScreenOriatationPortrait()) {
                check_box.setChecked(false);
            }
            tv_select_all.setText("全选");
        }
        Log.e(TAG, "num======" + num);
        if (num > 0) {
            okCanClick(true);
            // In add mode a tick that pushes plusOne over the cap is undone at the tapped
            // position. The cap is 20 for an existing group and 19 for a new one: 18 members plus
            // a third tick gives 21, so that tick is undone, num drops to 2 and the label shows
            // "确定(2)".
            if (isPlus) {//保证群成员不能超过20个人
                if(groupID>0) {
                    if (plusOne > 20) {
                        chooseAdapter.getData().get(position).setCheck(false);
                        --num;
                        chooseAdapter.notifyDataSetChanged();
                        showShortToast("群成员已达20人上限");
                    }
                }else{
                    if (plusOne > 19) {
                        chooseAdapter.getData().get(position).setCheck(false);
                        --num;
                        chooseAdapter.notifyDataSetChanged();
                        showShortToast("群成员已达20人上限");
                    }
                }
            }
            if (num > 0) {
                if (isScreenOriatationPortrait()) {
                    qd_social_chooseperson_titlebar.setRightTv("确定(" + num + ")");
                } else {
                    btn_certain.setText("确定 (" + num + ")");
                }
            } else {
                okCanClick(false);
            }

        } else {
            okCanClick(false);
        }
    }

    /**
     * The adapter shows this view whenever its row list is empty.
     */
    private void initNoFriend() {
        Log.e(TAG, "nofriend=================");
        noFriendView = LayoutInflater.from(getContext()).inflate(R.layout.item_nochoosefriend, null);
        chooseAdapter.setEmptyView(noFriendView);
    }

    /**
     * Any unticked row means select all; if every row is already ticked, or the list is empty,
     * everything is unticked.
     */
    private void selectAllMember() {
        boolean allCheck = false;
        for (int i = 0; i < chooseAdapter.getData().size(); i++) {
            if (!chooseAdapter.getData().get(i).isCheck()) {
                allCheck = true;
                break;
            }

        }
        Log.e(TAG, "allCheck==" + allCheck);
        isChooseAll(allCheck);
    }

    private void isChooseAll(boolean selectAll) {
        if (selectAll) {
            Log.e(TAG, "friendList.size()=====" + friendList.size());
            Log.e(TAG, "groupUserList.size()========" + groupUserList.size());
            Log.e(TAG,"isplus======"+isPlus);
            Log.e(TAG,"groupID====="+groupID);
            // && binds tighter than ||, so this reads as two separate checks. It refuses to tick
            // everyone when members plus candidates would pass the cap, for example 15 plus 6
            // gives 21. Delete mode is never capped.
            if (isPlus&&groupID>0&&friendList.size()+groupUserList.size()>20||isPlus&&groupID==0&&friendList.size()+groupUserList.size()>19) {
                if (isScreenOriatationPortrait()) {
                    check_box.setChecked(false);
                }
                showShortToast("群成员已达20人上限");
            } else {
                for (int j = 0; j < chooseAdapter.getData().size(); j++) {
                    if (!chooseAdapter.getData().get(j).isCheck()) {
                        chooseAdapter.getData().get(j).setCheck(true);
                    }
                }
                chooseAdapter.notifyDataSetChanged();
                Log.e(TAG, "chooseAdapter.getData().size()======" + chooseAdapter.getData().size());
                if (isScreenOriatationPortrait()) {
                    qd_social_chooseperson_titlebar.setRightTv("确定(" + chooseAdapter.getData().size() + ")");
                    check_box.setChecked(true);
                } else {
                    btn_certain.setText("确定(" + chooseAdapter.getData().size() + ")");
                }
                tv_select_all.setText("全不选");
                okCanClick(true);
            }
        } else {
            for (int j = 0; j < chooseAdapter.getData().size(); j++) {
                chooseAdapter.getData().get(j).setCheck(false);
            }
            chooseAdapter.notifyDataSetChanged();
            tv_select_all.setText("全选");
            if (isScreenOriatationPortrait()) {
                check_box.setChecked(false);
            }
            okCanClick(false);
        }
    }

    /**
     * Disabling also resets the label to a plain "确定", dropping any count shown after it.
     */
    private void okCanClick(boolean clickAble) {
        if (clickAble) {
            if (isScreenOriatationPortrait()) {
                qd_social_chooseperson_titlebar.setRightTvEnable(true);
            } else {
                btn_certain.setEnabled(true);
            }
        } else {
            if (isScreenOriatationPortrait()) {
                qd_social_chooseperson_titlebar.setRightTvEnable(false);
                qd_social_chooseperson_titlebar.setRightTv("确定");
            } else {
                btn_certain.setEnabled(false);
                btn_certain.setText("确定");
            }
        }
    }

    /**
     * Returns early when nothing is ticked. A group with no server ID gets the ticked users in
     * place of its member list, and the group is posted with flag 1 rather than 0. An existing
     * group is sent the ticked IDs.
     */
    private void addGroupMember() {
        Log.e(TAG, "idlist=========" + new Gson().toJson(idList));
        Log.e(TAG, "userInfoList=====" + new Gson().toJson(userInfoList));
        if (idList == null || idList.size() == 0) {
            return;
        }
        if (groupID<=0) {//首次建群成员

            if(groupVo.getUserList()!=null)
                groupVo.getUserList().clear();
            groupVo.getUserList().addAll(userInfoList);
            EventBus.getDefault().post(new RefreshMemberBean(groupVo, 1));

            if (isScreenOriatationPortrait()) {
                qd_social_chooseperson_titlebar.setRightTvEnable(true);
            } else {
                tv_select_all.setEnabled(true);
                btn_certain.setEnabled(true);
            }
            if (!isFloat) {
                popFragmentStack();
            } else {
                ss.success();
            }
        } else {
            // Checks that the current user is still in the group before sending; if not, a toast
            // is shown, confirm is re-enabled and nothing is sent.
            if (!UserUtils.isIncludeMySelf(groupVo)) {
                showShortToast("您已经被“" + groupVo.getGroupName() + "”群移出群聊");
                if (isScreenOriatationPortrait()) {
                    qd_social_chooseperson_titlebar.setRightTvEnable(true);
                } else {
                    tv_select_all.setEnabled(true);
                    btn_certain.setEnabled(true);
                }
                return;
            }
            QDriveNettyClient.getInstance().addGroupUser(idList, groupID, new NettyCallBack<GroupVo>() {
                @Override
                public void onSuccess(final GroupVo bean) {
                    // The server reply carries the full member list, and that list replaces the
                    // cached one.
                    Log.e(TAG, "bean"+ bean.getUserList());
                    if (UserUtils.getGroup(bean.getGroupId()) != null) {
                        UserUtils.getGroup(bean.getGroupId()).setUserList(bean.getUserList());
                        Log.e(TAG, "添加成员后的全部成员list====" + UserUtils.getGroup(bean.getGroupId()).getUserList());
                    }
                    // Local variable shadowing the field; the posted event carries only the new
                    // member list and the group ID.
                    GroupVo groupVo = new GroupVo();
                    groupVo.setUserList(bean.getUserList());
                    groupVo.setGroupId(bean.getGroupId());
                    EventBus.getDefault().post(new RefreshMemberBean(groupVo, 0));

                    runUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isScreenOriatationPortrait()) {
                                qd_social_chooseperson_titlebar.setRightTvEnable(true);
                            } else {
                                tv_select_all.setEnabled(true);
                                btn_certain.setEnabled(true);
                            }
                            if (!isFloat) {
                                popFragmentStack();
                            } else {
                                ss.success();
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int code, String error) {
                    runUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showShortToast(error);
                            if (isScreenOriatationPortrait()) {
                                qd_social_chooseperson_titlebar.setRightTvEnable(true);
                            } else {
                                tv_select_all.setEnabled(true);
                                btn_certain.setEnabled(true);
                            }
                        }
                    });
                    Log.e(TAG, "addgroupmemeber_code=======" + code);
                }
            });
        }
    }

    /**
     * This removes the ticked users from a copy of groupUserList by matching user IDs, and stores
     * the result in groupVo. For a group with ID 0 or less, the change stays local. Otherwise the server is
     * asked to remove the same IDs.
     */
    private void delGroupMember() {
        Log.e(TAG, "delidlist=========" + new Gson().toJson(idList));
        List<UserInfo> list = new ArrayList<>();
        Log.e(TAG, "确定删除前全部成员list===" + groupUserList);
        if (idList == null || idList.size() == 0) {
            return;
        }
        // Matches ticked IDs against members by user ID to collect the UserInfo objects to drop.
        for (int i = 0; i < groupUserList.size(); i++) {
            for (int j = 0; j < idList.size(); j++) {
                if (groupUserList.get(i).getUserId() == idList.get(j)) {
                    list.add(groupUserList.get(i));
                }
            }
        }
        Log.e(TAG, "list.size========" + list.size());
        // Works on a copy, so groupUserList keeps the old members if the request fails; members 1,
        // 2, 3 with idList [2] leave 1 and 3.
        final List<UserInfo> remainList = new ArrayList<>(groupUserList);
            for (int i = 0; i < list.size(); i++) {
            remainList.remove(list.get(i));
        }
        Log.e(TAG, "删除后的全部成员list====" + remainList);

        // For a group with no server ID, the trimmed list takes effect at once and the fragment
        // leaves.
        if(groupID<=0){
            groupVo.setUserList(remainList);
            EventBus.getDefault().post(new RefreshMemberBean(groupVo, 0));

            if (isScreenOriatationPortrait()) {
                qd_social_chooseperson_titlebar.setRightTvEnable(true);
            } else {
                tv_select_all.setEnabled(true);
                btn_certain.setEnabled(true);
            }
            if(!isFloat) {
                popFragmentStack();
            }else{
                ss.success();
            }
        }else{
            if (!UserUtils.isIncludeMySelf(groupVo)) {
                showShortToast("您已经被“" + groupVo.getGroupName() + "”群移出群聊");
                if (isScreenOriatationPortrait()) {
                    qd_social_chooseperson_titlebar.setRightTvEnable(true);
                } else {
                    tv_select_all.setEnabled(true);
                    btn_certain.setEnabled(true);
                }
                return;
            }
            // The same ID list goes to the server; remainList is final so the success callback can
            // store it.
            QDriveNettyClient.getInstance().delGroupUser(idList, groupID, new NettyCallBack<BaseBean>() {
                @Override
                public void onSuccess(BaseBean bean) {
                    // The trimmed list is stored in groupVo only once the server confirms it.
                    groupVo.setUserList(remainList);
                    EventBus.getDefault().post(new RefreshMemberBean(groupVo, 0));
                    runUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isScreenOriatationPortrait()) {
                                qd_social_chooseperson_titlebar.setRightTvEnable(true);
                            } else {
                                tv_select_all.setEnabled(true);
                                btn_certain.setEnabled(true);
                            }
                            if (!isFloat) {
                                popFragmentStack();
                            } else {
                                ss.success();
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int code, String error) {
                    Log.e("test", "删除失败~~~~~~");
                    runUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showShortToast(error);
                            if (isScreenOriatationPortrait()) {
                                qd_social_chooseperson_titlebar.setRightTvEnable(true);
                            } else {
                                tv_select_all.setEnabled(true);
                                btn_certain.setEnabled(true);
                            }
                        }
                    });
                    Log.e(TAG, "delFriendcode======" + code);
                }
            });
        }

    }

    /**
     * Portrait toggles the whole select-all row, while landscape toggles only the select-all text.
     */
    private void chooseCanClick(boolean isCanClick) {
        if (isScreenOriatationPortrait()) {
            if (isCanClick) {
                rl_selectfriend.setEnabled(true);
            } else {
                rl_selectfriend.setEnabled(false);
            }
        } else {
            if (isCanClick) {
                tv_select_all.setEnabled(true);
            } else {
                tv_select_all.setEnabled(false);
            }
        }
    }

    /**
     * Callers that pass isFloat as true must set this through setSureSuccess before the user can
     * press back or confirm.
     */
    private SureSuccess ss;

    public void setSureSuccess(SureSuccess ss) {
        this.ss = ss;
    }

    public interface SureSuccess {
        public void success();
    }

    /**
     * Undoes what the view setup started: the EventBus registration, the clock loop and the
     * battery receiver.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (Timehandler != null) {
            Timehandler.removeCallbacksAndMessages(null);
        }
        if (batteryLevelReceiver != null) {
            getActivity().unregisterReceiver(batteryLevelReceiver);
            // The receiver is registered only in the landscape build; nulling it keeps a later
            // call from unregistering it twice, which Android rejects with an exception.
            batteryLevelReceiver = null;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remoteLoginBean(RemoteLoginBean bean) {
        Log.e("remoteLoginBean", "ChoosePerson");
        popFragmentStack();
        ((MainActivity)getActivity()).setBottomVisible(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void linkScreenChange(LinkScreenBean bean) {
        Log.e("remoteLoginBean", "ChoosePerson");
        popFragmentStack();
        ((MainActivity)getActivity()).setBottomVisible(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFragment(RefreshMemberBean bean) {
    }
}
