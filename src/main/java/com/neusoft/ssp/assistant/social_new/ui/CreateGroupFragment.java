/*
 * Screen for creating a group (type 0), editing a group the user owns (type 1) or viewing a group
 * the user belongs to (type 2). setArguments records the mode and group id. initView builds the
 * layout for the current orientation, then changeView sets titles and button texts. initData then
 * fills the page, either from defaults or from a delayed server fetch. groupInfo and memberList
 * are shared state, changed later by EventBus subscribers for member changes, name and notice
 * edits, removal and forced exits. The action button's text decides, in compareText, whether to
 * create, dissolve or quit; on success the cached group list in UserUtils is updated and the
 * fragment stack is popped.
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
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.bean.CreateEditBean;
import com.neusoft.ssp.assistant.bean.LeaveGroupBean;
import com.neusoft.ssp.assistant.bean.LinkScreenBean;
import com.neusoft.ssp.assistant.bean.RefreshBean;
import com.neusoft.ssp.assistant.bean.RefreshMemberBean;
import com.neusoft.ssp.assistant.bean.RefreshNaviMapBean;
import com.neusoft.ssp.assistant.bean.RemoteLoginBean;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.vo.GroupVo;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.social.ui.BackHandledFragment;
import com.neusoft.ssp.assistant.social_new.adapter.DividerGridItemDecoration;
import com.neusoft.ssp.assistant.social_new.adapter.MemberRecycleAdapter;
import com.neusoft.ssp.assistant.social_new.adapter.PMRecylerViewAdapter;
import com.neusoft.ssp.assistant.speak.Speak;
import com.neusoft.ssp.assistant.util.NetLog;
import com.neusoft.ssp.assistant.util.QDGps;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;
import com.neusoft.ssp.assistant.util.RegexUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.BatteryProgressBar;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//创建群
public class CreateGroupFragment extends BackHandledFragment implements View.OnClickListener {
    public static final int EDIT_CREATE_GROUP = 10001;
    /**
     * Set only in setArguments. The value 2 is the mode the code treats as viewing, where the
     * action is quitting the group.
     */
    private int type;//0为创建群，1为编辑群，其他为查看群
    /**
     * Id supplied through newInstance. It is the id fetched in edit and view modes, and incoming
     * events for any other group id are ignored by comparing against it.
     */
    private int groupId;

    //横屏控件
    private ViewTitleBar qd_social_create_title;
    private BatteryProgressBar qd_view_phone_state_batteryview;//电量显示
    private TextView qd_view_phone_state_sj;//时间显示
    private BroadcastReceiver batteryLevelReceiver;
    /**
     * Handler that reposts message 1 to itself every 2000 ms to refresh the clock; its queue is
     * cleared in onDestroyView.
     */
    private Handler Timehandler;
    private String strTime;//时间
    /**
     * Last computed battery percentage. It keeps its previous value (initially 0) when an intent
     * carries no valid level and scale.
     */
    private int levelbaterry;
    private static final String TAG = "hou";
    /**
     * Holds whichever confirmation dialog was created last; the button listeners dismiss it
     * through this field, so a new dialog replaces the reference.
     */
    private MyDialog myDialog;
    private MainActivity mainActivity;
    private TextView group_id_et;
    private TextView group_name_et;
    private TextView group_notice_et;
    private LinearLayout ll_cheyouqun_name;
    private LinearLayout ll_cheyouqun_notice;
    private LinearLayout ll_cheyouqun_id;
    /**
     * Bundle keys written by newInstance and read back in setArguments.
     */
    private static final String GROUPID = "GroupId";
    private static final String TYPE = "Type";
    /**
     * Values of type. View mode (2) has no named constant and is compared literally.
     */
    private static final int CREATE_GROUP = 0;
    private static final int EDIT_GROUP = 1;
    private String edit_groupName="";
    private String edit_groupNotice="";
    private RecyclerView gridview_addfriend;
    private MemberRecycleAdapter memberRecycleAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Working copy of the group. In create mode it is an empty GroupVo made in setArguments; in
     * edit and view modes it is the server response and stays null until the fetch succeeds, which
     * the click handlers check before using it. It is sent as JSON to the edit and member-choice
     * screens.
     */
    private GroupVo groupInfo;
    /**
     * Default name "<nickname>的群" set in create mode; backBtnOnClick compares the name field with
     * it to tell whether the user changed anything.
     */
    private String randomString="";
    private ImageView iv_name_enter;
    //竖屏控件
    private TextView tv_delete;
    private View line_id;//解散车友群线
    /**
     * The same list instance is handed to MemberRecycleAdapter, so it is changed in place with
     * clear and addAll and the adapter is notified, rather than being replaced.
     */
    private List<UserInfo> memberList = new ArrayList<>();//群成员列表

    /**
     * Set by a LeaveGroupBean for this group or by a membership refresh in view mode; while true,
     * the plus, minus and quit actions only show a toast.
     */
    private boolean outOfgroup=false;//是否已被移出群

    /**
     * Only supported way to pass the mode and group id; they travel in the arguments bundle under
     * TYPE and GROUPID.
     */
    public static CreateGroupFragment newInstance(int Type, int Groupid) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, Type);
        bundle.putInt(GROUPID, Groupid);
        CreateGroupFragment fragment = new CreateGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setArguments(Bundle bundle) {
        // The base call runs first so the bundle is stored before the fields are read from it. A
        // missing key reads as 0, which means create mode with group id 0. Only create mode gets
        // an empty GroupVo here; the other modes wait for the server.
        super.setArguments(bundle);
        type = bundle.getInt(TYPE);
        groupId = bundle.getInt(GROUPID);
        Log.e(TAG, "groupId====" + groupId);
        Log.e(TAG, "type====" + type);
        if (type==CREATE_GROUP){
            groupInfo=new GroupVo();
        }
    }

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both orientation entry points share initView; the orientation-specific branches inside
        // it ask isScreenOriatationPortrait themselves.
        return initView(inflater, container, false);
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, true);
    }

    @Override
    public void onAttach(Context context) {
        // The host must be MainActivity, or the cast throws ClassCastException. The reference is
        // kept for popALLStack to show the bottom bar.
        super.onAttach(context);
        mainActivity = (MainActivity) context;
        Log.e(TAG, "mainActivity=====" + mainActivity);
    }

    //初始化控件
    private View initView(LayoutInflater inflater, ViewGroup containter, boolean isPortreat) {
        // Landscape adds the clock, the battery bar and a title-bar right button as the action
        // button; portrait uses tv_delete and its divider line instead. Views must be found before
        // changeView styles them, and initData fills them afterwards.
        View view = inflater.inflate(R.layout.qd_social_create_group_fragment, containter, false);
        qd_social_create_title = view.findViewById(R.id.qd_social_create_title);
        if (!isScreenOriatationPortrait()) {
            qd_view_phone_state_batteryview = view.findViewById(R.id.qd_view_phone_state_batteryview);
            qd_view_phone_state_sj = view.findViewById(R.id.qd_view_phone_state_sj);
            getTime();
            initBattery();
            // The landscape action button reads its own current label and passes it to
            // compareText, so the label set in changeView decides the action.
            qd_social_create_title.setRightTv(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String submit_text = qd_social_create_title.getRightTv();
                    compareText(submit_text);
                }
            }).setRightTvBackground(R.drawable.common_btn_pressed_land);

        } else {
            tv_delete = view.findViewById(R.id.tv_delete);
            tv_delete.setOnClickListener(this);
            line_id = view.findViewById(R.id.line_id);
        }

        // The bottom navigation of MainActivity is hidden while this page is open;
        // popFragmentStack, popALLStack and onBackPressed show it again.
        if (getActivity()!=null){
            ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
        }
        qd_social_create_title.setLeftBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backBtnOnClick();
            }
        });
        iv_name_enter=view.findViewById(R.id.iv_name_enter);
        group_id_et = view.findViewById(R.id.group_id_et);
        // Selectable so the group number can be copied.
        group_id_et.setTextIsSelectable(true);
        group_name_et = view.findViewById(R.id.group_name_et);
        group_notice_et=view.findViewById(R.id.group_notice_et);
        ll_cheyouqun_id=view.findViewById(R.id.layout_group_id);
        ll_cheyouqun_notice=view.findViewById(R.id.ll_cheyouqun_notice);
        ll_cheyouqun_name = view.findViewById(R.id.ll_cheyouqun_name);
        gridview_addfriend=view.findViewById(R.id.gridview_addfriend);
        ll_cheyouqun_name.setOnClickListener(this);
        ll_cheyouqun_notice.setOnClickListener(this);
        changeView();
        initData();
        // Guarded because EventBus throws if the same subscriber is registered twice; the
        // registration is undone in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    //获取时间
    private void getTime() {
        Timehandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Message 1 formats the current time as HH:mm and schedules itself again 2 s
                // later. Any other what value returns false and is left to the Handler's default
                // handling.
                if (msg.what == 1) {
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    strTime = formatter.format(curDate);
                    qd_view_phone_state_sj.setText(strTime);
                    Timehandler.sendEmptyMessageDelayed(1, 2000);//每隔2秒刷新一次时间
                    return true;
                }
                return false;
            }
        });
        // Starts the loop at once, so the clock is filled before the first 2 s interval.
        Timehandler.sendEmptyMessage(1);
    }

    //电池信息
    private void initBattery() {
        // Percentage is level*100/scale; for example level 45 with scale 50 gives 4500/50 = 90.
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current state
        // right away.
        batteryLevelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                if (level >= 0 && scale > 0)
                    levelbaterry = (level * 100) / scale;
                qd_view_phone_state_batteryview.setProgress(levelbaterry);
            }
        };
        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registered on the activity, not the fragment, so onDestroyView must unregister it
        // through getActivity().
        getActivity().registerReceiver(batteryLevelReceiver, batteryLevelFilter);
    }

    //处理不同类型的View
    private void changeView() {
        // Create mode: title 创建群, button 提交, group-number row hidden. Other modes show the number
        // row. Edit mode colours name and notice blue and offers 解散该群; view mode greys them and
        // offers 退出该群. compareText matches these texts exactly, so a change to one label must be
        // mirrored there.
        if (type == CREATE_GROUP) {
            qd_social_create_title.setCenterTv("创建群");
            if (isScreenOriatationPortrait()){
                tv_delete.setText("提交");
                line_id.setVisibility(View.GONE);
            }else{
                qd_social_create_title.setRightTv("提交");
            }
            ll_cheyouqun_id.setVisibility(View.GONE);
        } else {
            qd_social_create_title.setCenterTv("群编辑");
            ll_cheyouqun_id.setVisibility(View.VISIBLE);
            if (type == EDIT_GROUP) {
                group_name_et.setTextColor(Color.parseColor("#0098ff"));
                group_notice_et.setTextColor(Color.parseColor("#0098ff"));
                if (isScreenOriatationPortrait()){
                    tv_delete.setText("解散该群");
                }else{
                    qd_social_create_title.setRightTv("解散该群");
                }
                // Only edit mode sets this explicitly; the row's click listener is attached in
                // every mode, and onClick decides what the edit screen allows.
                ll_cheyouqun_name.setClickable(true);
            } else if (type == 2) {
                if (isScreenOriatationPortrait()){
                    group_name_et.setTextColor(Color.parseColor("#888888"));
                    group_notice_et.setTextColor(Color.parseColor("#888888"));
                    tv_delete.setText("退出该群");

                }else{
                    group_name_et.setTextColor(getResources().getColor(R.color.unConnectedText50White));
                    group_notice_et.setTextColor(getResources().getColor(R.color.unConnectedText50White));
                    qd_social_create_title.setRightTv("退出该群");
                }
            }

        }
    }

    private void initData() {
        // The loading dialog is shown in every mode. Create mode fills defaults straight away and
        // closes it in the same call.
        showDialog("正在加载...");
        if (type == EDIT_GROUP || type == 2) {
            // The group request is sent 500 ms after the loading dialog appears. The success
            // callback stores the returned GroupVo and fills the page from it. On failure,
            // groupInfo is left as it was.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    QDriveNettyClient.getInstance().getGroupMessage(groupId, new NettyCallBack<GroupVo>() {
                        @Override
                        public void onSuccess(GroupVo groupVo) {
                            // Only the field assignment and logging happen directly in the
                            // callback; filling views and closing the dialog go through
                            // runUiThread.
                            groupInfo = groupVo;
                            Log.e(TAG,"groupInfo====" + groupInfo);
                            // Each member is logged as JSON to the link log.
                            for (int i = 0; i < groupVo.getUserList().size(); i++) {
                                NetLog.e_link(new Gson().toJson(groupVo.getUserList().get(i)));
                            }
                            runUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    changeData();
                                    dismisDialog();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int ret, String msg) {
                            onRequestFailure(msg);
                        }
                    });

                }
            }, 500);

        } else {
            changeData();
            dismisDialog();
        }
    }

    /**
     * Shared failure path for every request in this class: the loading dialog is closed and the
     * server message is shown as a short toast on the UI thread.
     */
    private void onRequestFailure(final String msg) {
        dismisDialog();
        runUiThread(new Runnable() {
            @Override
            public void run() {
                showShortToast(msg);
            }
        });
    }

    private void changeData() {
        // Fields are filled first because setGroupInfo copies the members into memberList, which
        // initMemberAdpater then hands to the adapter.
        setGroupInfo();
        initMemberAdpater();

    }

    private void setGroupInfo(){
        // Edit and view modes show the server data and write name, notice and members back into
        // the cached group in UserUtils when the cache has it. They then copy the members into
        // memberList and post RefreshBean(-1, 1) so other screens reload.
        if (type==EDIT_GROUP||type == 2){
                group_id_et.setText(groupInfo.getGroupNumber());
                group_name_et.setText(groupInfo.getGroupName());
                showGroupNotice(groupInfo.getGroupNotice());
                    if (UserUtils.getGroup(groupId)!=null){
                        UserUtils.getGroup(groupId).setGroupName(groupInfo.getGroupName());
                        UserUtils.getGroup(groupId).setGroupNotice(groupInfo.getGroupNotice());
                        UserUtils.getGroup(groupId).setUserList(groupInfo.getUserList());
                    }
                    if (groupInfo.getUserList()!=null){
                        memberList.clear();
                        memberList.addAll(groupInfo.getUserList());
                        Log.e(TAG, "传进来的成员数据赋给memberlist=====" + memberList);
                    }
                    EventBus.getDefault().post(new RefreshBean(-1, 1));

        }else{
            // Create mode: the name defaults to the user's nickname followed by 的群, and the notice
            // starts empty. Both are copied into the fresh groupInfo.
            randomString= UserUtils.getInstance().getUserInfo().getNickname()+"的群";
            group_name_et.setText(UserUtils.getInstance().getUserInfo().getNickname()+"的群");
            group_notice_et.setText("");
            groupInfo.setGroupName(group_name_et.getText().toString());
            groupInfo.setGroupNotice(group_notice_et.getText().toString().replaceAll("[　*]*$", ""));

    }}


    private void initMemberAdpater(){
        // Portrait uses 5 columns, landscape 8, each with its own divider drawable.
        if (isScreenOriatationPortrait()){
            gridLayoutManager=new GridLayoutManager(getContext(),5);
            gridview_addfriend.addItemDecoration(new DividerGridItemDecoration(MainActivity.ma, R.drawable.shape_divider_bg));
        }else{
            gridLayoutManager=new GridLayoutManager(getContext(),8);
            gridview_addfriend.addItemDecoration(new DividerGridItemDecoration(MainActivity.ma, R.drawable.shape_divider_bg_land));
        }
        gridview_addfriend.setLayoutManager(gridLayoutManager);
        // The adapter gets memberList itself, so later in-place changes show after
        // notifyDataSetChanged.
        memberRecycleAdapter= new MemberRecycleAdapter(getContext(), memberList,clickLitener,onPlusAndMinusClickLister);
        // The minus button is hidden in create and view modes. In edit mode it is hidden when the
        // list holds a single member and shown otherwise; for example 3 members shows it.
        if (type==CREATE_GROUP){
            memberRecycleAdapter.setShowMinus(false);
        }else    if (type==EDIT_GROUP){
            if (memberList.size()==1){
                memberRecycleAdapter.setShowMinus(false);
            }else   {
                memberRecycleAdapter.setShowMinus(true);
            }

        }else {
            memberRecycleAdapter.setShowMinus(false);
        }
        gridview_addfriend.setAdapter(memberRecycleAdapter);
    }
    /**
    *群成员头像点击事件
    */
    PMRecylerViewAdapter.OnItemClickLitener clickLitener=new PMRecylerViewAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(View view, int position) {
            // Opens FriendDetailFragment for the tapped member, passed as JSON; position is used
            // directly as an index into memberList.
            Log.e(TAG, "点击了成员头像~~~~~~~~");
            Bundle bundle=new Bundle();
            bundle.putString("friendDetail", new Gson().toJson(memberList.get(position)));
            autoSkipFragment(FriendDetailFragment.class, R.id.ll_main, bundle);
                    }

        // Long press is accepted but does nothing.
        @Override
        public void onItemLongClick(View view, int position) {

        }
    };
    /**
     *群成员加减点击事件
     */
    PMRecylerViewAdapter.OnPlusAndMinusClickLister onPlusAndMinusClickLister=new PMRecylerViewAdapter.OnPlusAndMinusClickLister() {
        @Override
        public void onPlus() {
            // Does nothing until the group is loaded, and only shows a toast once the user has
            // been removed. The cap compares groupInfo's member count with 20, so a group of 20
            // shows the limit toast. Otherwise ChoosePersonFragment opens in add mode
            // (plusordelete true) with the group as JSON.
            if (groupInfo==null){
                return;
            }
            if (outOfgroup){
                showShortToast("您已经被“"+groupInfo.getGroupName()+"”群移出群聊");
                return;
            }
            if (groupInfo!=null&&groupInfo.getUserList().size()>=20){
                showShortToast("群成员已达20人上限");
                return;
            }
            Log.e(TAG, "点击的是加号~~~~~~~");
            Bundle bundle=new Bundle();
            bundle.putBoolean("plusordelete", true);
            bundle.putBoolean("chooseorshow",true);
            bundle.putBoolean("isfloat",false);
            bundle.putString("groupInfo",new Gson().toJson(groupInfo));
            autoSkipFragment(ChoosePersonFragment.class, R.id.ll_main, bundle);
        }

        @Override
        public void onMinus() {
            // Same guards as onPlus but with no size cap; ChoosePersonFragment opens in remove
            // mode (plusordelete false).
            if (groupInfo==null){
                return;
            }
            if (outOfgroup){
                showShortToast("您已经被“"+groupInfo.getGroupName()+"”群移出群聊");
                return;
            }
            Log.e(TAG, "点击的是减号~~~~~~");
            Bundle bundle=new Bundle();
            bundle.putBoolean("plusordelete", false);
            bundle.putBoolean("chooseorshow",true);
            bundle.putBoolean("isfloat",false);
            bundle.putString("groupInfo",new Gson().toJson(groupInfo));
            autoSkipFragment(ChoosePersonFragment.class, R.id.ll_main, bundle);
        }
    };


    //显示群公告，并判断乱序是否换行
    private void showGroupNotice(String groupNotice) {
        StringBuffer sb = new StringBuffer();
        // A notice made only of digits and letters and longer than 21 characters gets one trailing
        // U+3000 before display; a 30-letter notice gains the space, while a 21-letter one or one
        // with punctuation is shown as is. The submit and change checks strip it again with the
        // trailing-padding regex.
        if (RegexUtils.isAllNumberAndLetter(groupNotice)&&groupNotice.length()>21) {
            sb.append(groupNotice + "\u3000");
        } else {
            sb.append(groupNotice);
        }
        group_notice_et.setText(sb.toString());
    }

    //调用创建群、解散群或退出群接口
    private void compareText(String submit_text) {
        Log.e(TAG,"~~~~~~~~~~~~");
        // The label is matched literally. 提交 creates the group at once, 解散该群 asks and then
        // dissolves it, and 退出该群 asks and then quits. Any other text does nothing.
        if (submit_text.equals("提交")) {
            Log.e(TAG, "submitList======" + memberList);
            Log.e(TAG,"userID===" + UserUtils.getInstance().getUserInfo().getUserId());
            Log.e(TAG,"group_name_et.getText().toString()===" + group_name_et.getText().toString());
            Log.e(TAG,"group_notice_et.getText().toString()===" + group_notice_et.getText().toString());
            showLoadingDialog();
            // The name is sent as shown, the notice with trailing padding stripped, and memberList
            // as the chosen members.
            QDriveNettyClient.getInstance().createGroup(group_name_et.getText().toString(), group_notice_et.getText().toString().replaceAll("[　*]*$", ""), memberList, new NettyCallBack<GroupVo>() {
                @Override
                public void onSuccess(GroupVo groupVo) {
                    // On success the user is flagged as owning a group, the new group is marked
                    // not-removed and added to the cached list, listeners refresh, and the stack
                    // is popped back to FormFragment.
                    UserUtils.setHasMaster(true);
                    Log.e(TAG, "createGroup_success");
                    groupVo.setRemoveUser(false);
                    Log.e(TAG, "groupVo.isRemoveUser()=====" + groupVo.isRemoveUser());
                    UserUtils.getInstance().getUserGroupList().add(groupVo);
                    Log.e(TAG, "创建的Group====" + groupVo);
                    EventBus.getDefault().post(new RefreshBean(-1, 1));
                    runUiThread(new Runnable() {
                        @Override
                        public void run() {
                            popALLStack(FormFragment.class.getName());
                        }
                    });
                    dismisDialog();
                }

                @Override
                public void onFailure(int ret, String msg) {
                    onRequestFailure(msg);
                }

            });
        } else  if (submit_text.equals("解散该群")) {
            // Dissolving needs the loaded group for its id.
            if (groupInfo == null) {
                return;
            }
             myDialog = new MyDialog.MyDialogBuilder(getActivity())
                    .setContextText("是否确认解散该车友群 ?")
                    .setLeftButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The voice session is left before the request is sent, whatever its
                            // outcome.
                            Speak.getInstance().exitSpeak();
                            myDialog.dismiss();
                            showLoadingDialog();
                            QDriveNettyClient.getInstance().delGroup(groupInfo.getGroupId(), new NettyCallBack<BaseBean>() {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    // Clears the owner flag and removes the group from the cache,
                                    // then persists the list. Listeners are told which group id
                                    // went away; then recording stops, the current group id resets
                                    // to 0, the map refreshes and location updates stop.
                                    UserUtils.setHasMaster(false);
                                    UserUtils.getInstance().getUserGroupList().remove(UserUtils.getGroup(groupInfo.getGroupId()));
                                    QDPreferenceUtils.setGroupList(UserUtils.getInstance().getUserGroupList());
                                    EventBus.getDefault().post(new RefreshBean(groupInfo.getGroupId(), 1));
                                    Speak.getInstance().isRecording=false;
                                    UserUtils.getInstance().setGroupID(0);
                                    EventBus.getDefault().post(new RefreshNaviMapBean());
                                    QDGps.getInstance().stopLocation();
                                    dismisDialog();
                                    myDialog.dismiss();
                                    runUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            popFragmentStack();
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(int ret, String msg) {
                                    onRequestFailure(msg);
                                }
                            });
                        }
                    }).setrightButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            myDialog.dismiss();
                        }
                    }).create();
            myDialog.show();
        } else if (submit_text.equals("退出该群")) {
            if (groupInfo == null) {
                return;
            }
            // A user already removed from the group cannot quit it again; only the toast is shown.
            if (outOfgroup){
                showShortToast("您已经被“"+groupInfo.getGroupName()+"”群移出群聊");
                return;
            }
            myDialog = new MyDialog.MyDialogBuilder(getActivity())
                    .setContextText("是否确认退出该车友群 ?")
                    .setLeftButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Speak.getInstance().exitSpeak();
                            myDialog.dismiss();
                            showDialog();
                            QDriveNettyClient.getInstance().quitGroup(groupInfo.getGroupId(), new NettyCallBack<BaseBean>() {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                        // The group is removed from the cache and the list is
                                        // persisted before listeners are told which id went away.
                                        UserUtils.getInstance().getUserGroupList().remove(UserUtils.getGroup(groupInfo.getGroupId()));
                                        QDPreferenceUtils.setGroupList(UserUtils.getInstance().getUserGroupList());
                                        EventBus.getDefault().post(new RefreshBean(groupInfo.getGroupId(), 1));
                                        // The current group id is reset only when it is this group
                                        // and positive. Quitting group 7 while 7 is active resets
                                        // it to 0; if 3 is active, it stays 3.
                                        if (groupInfo.getGroupId()==UserUtils.getInstance().getGroupId()&&UserUtils.getInstance().getGroupId()>0){
                                            UserUtils.getInstance().setGroupID(0);
                                        }
                                        EventBus.getDefault().post(new RefreshNaviMapBean());
                                        dismisDialog();
                                        runUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                popFragmentStack();
                                            }
                                        });
                                }

                                @Override
                                public void onFailure(int ret, String msg) {
                                    onRequestFailure(msg);
                                }
                            });

                        }
                    }).setrightButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            myDialog.dismiss();
                        }
                    }).create();
            myDialog.show();
        }
    }

    /**
     * ret 0 replaces the members when the event is for this group. Create mode then shows minus
     * when any member exists, edit mode hides it only when the owner is the sole member, and view
     * mode hides it and recomputes outOfgroup. ret 1 appends members for any group id and shows
     * minus. Other ret values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMember(RefreshMemberBean refreshMemberBean) {
        Log.e(TAG, "type=========" + type);
        Log.e(TAG, "refreshMemberBean.getRet()=======" + refreshMemberBean.getRet());
        Log.e(TAG, "refreshMemberBean.getGroupVo().getGroupId()=======" + refreshMemberBean.getGroupVo().getGroupId());
        Log.e(TAG, "groupId=======" + groupId);
        Log.e(TAG, "refreshMemberBean.getGroupVo().getUserList().size()=11=" + refreshMemberBean.getGroupVo().getUserList().size());
        if (refreshMemberBean.getRet() == 0) {
            if (refreshMemberBean.getGroupVo().getGroupId() == groupId) {
                if (memberList != null) {
                    memberList.clear();
                }
                Log.e(TAG, "refreshMemberBean.getGroupVo().getUserList().size()=22=" + refreshMemberBean.getGroupVo().getUserList().size());
                memberList.addAll(refreshMemberBean.getGroupVo().getUserList());
                groupInfo.setUserList(memberList);
                if (type==CREATE_GROUP) {
                    if (memberList.size() == 0) {
                        memberRecycleAdapter.setShowMinus(false);
                    } else {
                        memberRecycleAdapter.setShowMinus(true);

                    }
                    memberRecycleAdapter.notifyDataSetChanged();
                }else if (type==EDIT_GROUP){
                    // For example, in edit mode a list holding only the current user hides minus,
                    // while the user plus one other member shows it.
                    if (memberList.size() == 1&&memberList.get(0).getUserId()==UserUtils.getInstance().getUserInfo().getUserId()) {
                        memberRecycleAdapter.setShowMinus(false);
                    } else {
                        memberRecycleAdapter.setShowMinus(true);
                    }
                    memberRecycleAdapter.notifyDataSetChanged();
                }else {
                    memberRecycleAdapter.setShowMinus(false);
                    // In view mode, membership decides outOfgroup: if the user is still listed
                    // they can act again, otherwise they are treated as removed.
                    if (UserUtils.isIncludeMySelf(groupInfo)){
                        outOfgroup=false;
                    }else{
                        outOfgroup=true;
                    }
                    memberRecycleAdapter.notifyDataSetChanged();
                }
                }
            }else if (refreshMemberBean.getRet() == 1) {
                // Appends without clearing, so members already in the list stay.
                memberList.addAll(refreshMemberBean.getGroupVo().getUserList());
                groupInfo.setUserList(memberList);
                memberRecycleAdapter.setShowMinus(true);
                memberRecycleAdapter.notifyDataSetChanged();

            }

        }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createOutGroup(LeaveGroupBean leaveGroupBean){
        Log.e(TAG,"leaveGroupBean=====" + leaveGroupBean.getRet());
        Log.e(TAG,"leaveGroupBean=====" + leaveGroupBean.getGroupID());
        // Only ret 0 for this group id marks the user as removed, which blocks plus, minus and
        // quit until a view-mode membership refresh clears it.
        if (leaveGroupBean.getRet()==0){
            if (groupId==leaveGroupBean.getGroupID()){
                outOfgroup=true;
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCreatEdit(CreateEditBean createEditBean) {
        Log.e(TAG,"createEditBean.getType()=========" + createEditBean.getType());
        // Only create mode reacts. Type 0 carries a new name under group_name and type 1 a notice
        // under gnotice; each is shown and copied into groupInfo so the next edit screen and the
        // submit see it.
        if (type==CREATE_GROUP){
            if (createEditBean.getType()==0){
                group_name_et.setText(createEditBean.getBundle().getString("group_name"));
                groupInfo.setGroupName(group_name_et.getText().toString());
            }else if (createEditBean.getType()==1){
                group_notice_et.setText(createEditBean.getBundle().getString("gnotice"));
                groupInfo.setGroupNotice(group_notice_et.getText().toString());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEditContent(RefreshBean refreshBean) {
        // Reacts only to refresh type 2 for this positive group id. It reloads name and notice
        // from the UserUtils cache and mirrors them into groupInfo, with the notice padding
        // stripped. Events of type 1, like those posted here, are ignored.
        if (refreshBean.getRefresh_type() == 2) {
            if (refreshBean.getGroupid() > 0) {
                if (refreshBean.getGroupid() == groupId) {
                    if (UserUtils.getGroup(refreshBean.getGroupid()) != null) {
                            group_name_et.setText(UserUtils.getGroup(refreshBean.getGroupid()).getGroupName());
                            showGroupNotice(UserUtils.getGroup(refreshBean.getGroupid()).getGroupNotice());
                            groupInfo.setGroupName(group_name_et.getText().toString());
                            groupInfo.setGroupNotice(group_notice_et.getText().toString().replaceAll("[　*]*$", ""));
                    }

                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        Bundle bundle;
        // The name and notice rows open EditFragment with the group as JSON. The type key is 1 in
        // create mode and 2 in view mode, and is not set in edit mode. Clicks before groupInfo
        // exists are ignored. tv_delete exists only in portrait and passes its label to
        // compareText, as the landscape title button does.
        switch (view.getId()) {
            case R.id.ll_cheyouqun_name:
                bundle = new Bundle();
                bundle.putString("titlename", "群名称");
                if (groupInfo == null) {
                    return;
                }
                bundle.putString("groupInfo", new Gson().toJson(groupInfo));
                if (type==CREATE_GROUP) {
                    bundle.putInt("type", 1);
                } else if (type != EDIT_GROUP) {
                    bundle.putInt("type", 2);
                }
                autoSkipFragment(EditFragment.class, R.id.ll_main, bundle);
                break;
            case R.id.ll_cheyouqun_notice:
                bundle = new Bundle();
                bundle.putString("titlename","群公告");
                if (groupInfo == null) {
                    return;
                }
                bundle.putString("groupInfo", new Gson().toJson(groupInfo));
                if (type==CREATE_GROUP) {
                    bundle.putInt("type", 1);
                } else if (type != EDIT_GROUP) {
                    bundle.putInt("type", 2);
                }
                autoSkipFragment(EditFragment.class, R.id.ll_main, bundle);
                break;
                case R.id.tv_delete:
                String submit_text = tv_delete.getText().toString();
                Log.e(TAG,"submit_text=====" + submit_text);
                compareText(submit_text);
                break;
        }
    }

    /*根据标题判断点击返回逻辑*/
    private void backBtnOnClick() {
        // Only create mode asks. It asks when the name differs from the default, when the stripped
        // notice is non-empty, or when members were added; a default name, empty notice and no
        // members pops straight away. Submit creates the group as compareText does and also
        // persists the list, while cancel drops back to FormFragment. Any other title just pops.
        if (qd_social_create_title.getCenterTv().equals("创建群") && (!group_name_et.getText().toString().equals(randomString)||
                group_notice_et.getText().toString().replaceAll("[　*]*$", "").length()>0||memberList.size()>0)) {
            myDialog = new MyDialog.MyDialogBuilder(getActivity())
                    .setContextText("您未提交修改内容，是否提交？")
                    .setLeftButton("提交", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            myDialog.dismiss();
                            showLoadingDialog();
                            QDriveNettyClient.getInstance().createGroup(group_name_et.getText().toString(), group_notice_et.getText().toString().replaceAll("[　*]*$", ""), memberList, new NettyCallBack<GroupVo>() {
                                @Override
                                public void onSuccess(GroupVo groupVo) {
                                    groupVo.setRemoveUser(false);
                                    UserUtils.getInstance().getUserGroupList().add(groupVo);
                                    QDPreferenceUtils.setGroupList(UserUtils.getInstance().getUserGroupList());
                                    EventBus.getDefault().post(new RefreshBean(-1, 1));
                                    runUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            popALLStack(FormFragment.class.getName());
                                        }
                                    });
                                    dismisDialog();
                                }

                                @Override
                                public void onFailure(int ret, String msg) {
                                    onRequestFailure(msg);
                                }
                            });
                        }
                    }).setrightButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            myDialog.dismiss();
                            runUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    popALLStack(FormFragment.class.getName());

                                }
                            });
                        }
                    }).create();
            myDialog.show();
        } else {
            popFragmentStack();
        }
    }

    @Override
    public void popFragmentStack() {
        // After the base pop, the bottom bar stays hidden while the parent's subFragStack still
        // has entries and is shown once it is empty. Nothing changes without a parent fragment.
        super.popFragmentStack();
        BaseFragment f = (BaseFragment) getParentFragment();
        if (f != null) {
            Log.e(TAG, "f.subFragStack.size()=======" + f.subFragStack.size());
            if (!f.subFragStack.isEmpty()) {
                Log.e(TAG, "回退栈里不为空");
                if (getActivity()!=null) {
                    ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
                }
            } else {
                Log.e(TAG, "回退栈为空");
                if (getActivity()!=null) {
                    ((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void popALLStack(String fragmentName) {

        // Shows the bottom bar, then pops this fragment's child back stack once per entry counted
        // on the parent's child manager, then empties the parent's subFragStack. A parent fragment
        // is required, since its manager and stack are read without a null check.
        super.popALLStack(fragmentName);
        if (mainActivity != null) {
            mainActivity.setBottomVisible(View.VISIBLE);
        } else {
            Log.e(TAG,"mainActivity=====null");
        }
        BaseFragment f = (BaseFragment) getParentFragment();
        int count = f.getChildFragmentManager().getBackStackEntryCount();
        Log.e(TAG,"count======" + count);
        if (f.getChildFragmentManager().getBackStackEntryCount() > 0) {
            for (int i = 0; i < count; i++) {
                getChildFragmentManager().popBackStack();
            }
        }
        Log.e(TAG,"f.subFragStack.size()======" + f.subFragStack.size());
        if (f.subFragStack.size() > 0) {
            while (!f.subFragStack.isEmpty()) {
                f.subFragStack.pop();
            }
        }
        Log.e(TAG, "f.subFragStack.size()======" + f.subFragStack.size());
    }

    @Override
    public boolean onBackPressed() {
        // With a parent, its child back stack is popped along with the matching subFragStack
        // entry, the bottom bar is updated as in popFragmentStack, and true is returned. Without a
        // parent it returns false.
        BaseFragment f = (BaseFragment) getParentFragment();
        if (f != null) {
            FragmentManager fm = f.getChildFragmentManager();
            Log.e(TAG, "f.subFragStack.size()=======" + f.subFragStack.size());
            fm.popBackStack();
            Log.e(TAG, "f.subFragStack.size()=======" + f.subFragStack.size());
            if (!f.subFragStack.isEmpty()) {
                f.subFragStack.pop();
            }
            if (!f.subFragStack.isEmpty()) {
                Log.e(TAG, "回退栈里不为空");
                if (getActivity()!=null) {
                    ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
                }
            } else {
                Log.e(TAG, "回退栈为空");
                if (getActivity()!=null) {
                    ((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
                }
            }


            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Undoes what initView set up: the EventBus registration, the clock loop and the battery
        // receiver. The receiver is set to null so a second pass skips unregistering it.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (Timehandler != null) {
            Timehandler.removeCallbacksAndMessages(null);
        }
        if (batteryLevelReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(batteryLevelReceiver);
            batteryLevelReceiver = null;
        }
    }

    @Override
    public void onResume() {
        // Hides the bottom bar again whenever the fragment resumes; getActivity() is cast without
        // a null check.
        super.onResume();
        ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG,"hidden======" + hidden);
    }

    /*异地登录，退出当前页面*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remoteLoginBean(RemoteLoginBean remoteLoginBean) {
        // When the account logs in elsewhere, the page is left and the bottom bar is restored.
        Log.e("remoteLoginBean", "CreateGroupFragment");
        popFragmentStack();
        ((MainActivity)getActivity()).setBottomVisible(View.VISIBLE);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void linkScreenChange(LinkScreenBean linkScreenBean){
        // Exits the same way as on remote login when a LinkScreenBean arrives.
        Log.e("remoteLoginBean", "ChoosePerson");
        popFragmentStack();
        ((MainActivity)getActivity()).setBottomVisible(View.VISIBLE);
    }
}
