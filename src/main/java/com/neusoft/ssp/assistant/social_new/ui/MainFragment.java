/*
 * Shows the user's groups and friends as two pages of a ViewPager, with a "new friend" header on
 * the friend page whose badge counts unchecked friend applications. Both lists are read from the
 * shared UserUtils singleton and kept current by the EventBus subscribers below, which are
 * registered in initView and unregistered in onDestroyView. A NettyStateBean with state 1 reloads
 * both lists. Tapping a group does one of four things: it shows a removed-from-group dialog, opens
 * the group's settings, enters the group through QDriveNettyClient, or switches to navigation if
 * it is already the current group. Entering or leaving a group posts an IsInGroupBean, which
 * fetches online counts into the GroupVo objects and redraws the rows.
 */
package com.neusoft.ssp.assistant.social_new.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.bean.ApplySizeFresh;
import com.neusoft.ssp.assistant.bean.ExitGroupBean;
import com.neusoft.ssp.assistant.bean.FriendApplyRefreshBean;
import com.neusoft.ssp.assistant.bean.FriendRefreshBean;
import com.neusoft.ssp.assistant.bean.IsInGroupBean;
import com.neusoft.ssp.assistant.bean.LeaveGroupBean;
import com.neusoft.ssp.assistant.bean.NettyStateBean;
import com.neusoft.ssp.assistant.bean.PerSonalRefreshBean;
import com.neusoft.ssp.assistant.bean.RefreshBean;
import com.neusoft.ssp.assistant.bean.RefreshMemberBean;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.floatwindow.MyWindowManager;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.OnlineNumVo;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.vo.FriendApplyVo;
import com.neusoft.ssp.assistant.netty.vo.GroupVo;
import com.neusoft.ssp.assistant.rvadapter.BaseQuickAdapter;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.social.ui.BackHandledFragment;
import com.neusoft.ssp.assistant.social.view.TitlePopup;
import com.neusoft.ssp.assistant.social_new.adapter.DividerGridItemDecoration;
import com.neusoft.ssp.assistant.social_new.adapter.FriendRecycleAdapter;
import com.neusoft.ssp.assistant.social_new.adapter.GroupRecycleAdapter;
import com.neusoft.ssp.assistant.social_new.adapter.MyPageAdapter;
import com.neusoft.ssp.assistant.social_new.ui.vhandler.MainPortraitViewHandlerImpl;
import com.neusoft.ssp.assistant.speak.Speak;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;
import com.neusoft.ssp.assistant.widget.MyDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as four listeners at once. onClick(View) handles the two tab buttons, onItemClick handles
 * the popup menu, the page-change methods follow the ViewPager, and the no-argument onClick()
 * handles taps on the friend list header.
 */
public class MainFragment extends BackHandledFragment implements View.OnClickListener, TitlePopup.OnItemOnClickListener, ViewPager.OnPageChangeListener, FriendRecycleAdapter.OnHeaderItemClickListener {

    private RecyclerView rv_myfriend;
    private FriendRecycleAdapter myFriendRecycleAdapter;
    private FrameLayout fl_parent;
    private RelativeLayout rl_parentcover;
    private LinearLayout ll_friend;
    private RelativeLayout rl_addfriend;
    private ImageView iv_addfriendbig;
    private ImageView iv_addfriendbig2;
    private ImageView iv_addfriend_info;
    private ImageView iv_addfriend_info_video;
    private RecyclerView rv_mygroup;
    private GroupRecycleAdapter myGroupRecycleAdapter;
    private GridLayoutManager mygroup_GridLayoutManager;
    private View view_main_group;
    private View view_main_friend;
    private ViewPager vp_main;
    private MyPageAdapter myPageAdapter;
    private LinearLayout qd_lybottom_big;
    private LinearLayout ll_newfriend;
    /**
     * Root view of the inflated layout. It must be assigned before initView runs, because
     * initViewPager looks up vp_main in it.
     */
    private View view;
    /**
     * Shared by the row-click and child-click listeners of the group list, so a tap on either one
     * within 1000 ms of an accepted tap on the other is also ignored.
     */
    private long lastClickTime;
    private View friendEmpttView;
    private View groupEmtyView;
    /**
     * Set to true when the first-run guide is dismissed. The global layout listener in
     * guidehelp_fr reads it to restore the bottom bar and detach itself.
     */
    private boolean isKnown = false;
    private MainPortraitViewHandlerImpl mainViewHandler;
    private static final String TAG = "hou";
    private MyDialog myDialog;
    private TextView tv_newfriendnum;
    private int pagePosition;
    /**
     * Red dot that is shown and hidden together with the numeric badge in setApplySize.
     */
    private View view_friend_new;
    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.qd_social_fg_main, container, false);
        initView(true, view);
        return view;
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.qd_social_fg_main, container, false);
        initView(false, view);
        guidehelp_fr(view);
        return view;
    }
    private View friendHeaderView;

    /**
     * Registers for events before anything is posted, so this fragment's own getNettyState
     * receives the NettyStateBean below. Registration is checked first because EventBus rejects
     * registering the same subscriber twice.
     */
    private View initView(boolean isNeedHeader, final View view) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MAppUtil.MAINFRAGMENT_HASINIT = true;
        view_friend_new = (ImageView) view.findViewById(R.id.view_friend_new);
        mainViewHandler = new MainPortraitViewHandlerImpl(view, this, isScreenOriatationPortrait());
        initViewPager();
        //重新进入应用后 重新获取好友列表
        Log.e(TAG, "MAppUtil.SYNC_FINISH====" + MAppUtil.SYNC_FINISH);
        // The adapters exist by this point, so when the earlier sync has already finished,
        // getNettyState fills both lists from UserUtils straight away instead of waiting for the
        // next network state change.
        if (MAppUtil.SYNC_FINISH) {
            EventBus.getDefault().post(new NettyStateBean(1));
        }

        return view;


    }

    /**
     * Page 0 is the group list and page 1 the friend list. onClick and onPageSelected both depend
     * on this order. The page views are inflated without a parent because MyPageAdapter attaches
     * them.
     */
    private void initViewPager() {
        view_main_group = getLayoutInflater().inflate(R.layout.view_main_group, null);
        view_main_friend = getLayoutInflater().inflate(R.layout.view_main_friend, null);
        List<View> pageViewList = new ArrayList<>();
        pageViewList.add(view_main_group);
        pageViewList.add(view_main_friend);
        vp_main = (ViewPager) view.findViewById(R.id.vp_main);
        vp_main.addOnPageChangeListener(this);
        myPageAdapter = new MyPageAdapter(pageViewList);
        vp_main.setAdapter(myPageAdapter);
        vp_main.setCurrentItem(0);
        initMyGroup(view_main_group);
        initMyFriend(view_main_friend);
    }

    /**
     * The adapter starts with no data; getNettyState later supplies UserUtils' friend list. The
     * "new friend" header is kept so its badge field tv_newfriendnum is available to setApplySize.
     */
    private void initMyFriend(View view) {
        rv_myfriend = (RecyclerView) view.findViewById(R.id.rv_myfriend);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myFriendRecycleAdapter = new FriendRecycleAdapter(R.layout.qd_social_item_friend, null, 0);
        myFriendRecycleAdapter.setHeaderFooterEmpty(true, false);
        myFriendRecycleAdapter.setOnHeaderClickListener(this);
        friendHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.qd_social_main_newfriend, null);
        tv_newfriendnum = (TextView) friendHeaderView.findViewById(R.id.tv_newfriendnum);
        myFriendRecycleAdapter.addHeaderView(friendHeaderView);

        myFriendRecycleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                Gson gson = new Gson();
                // The tapped UserInfo is serialized to JSON under "friendDetail", with DETAIL_TYPE
                // under "type", and FriendDetailFragment is opened in the ll_main container with
                // that bundle.
                String jsonMsg = gson.toJson((UserInfo) adapter.getItem(position));
                bundle.putInt("type",FriendDetailFragment.DETAIL_TYPE);
                bundle.putString("friendDetail", jsonMsg);
                autoSkipFragment(FriendDetailFragment.class, R.id.ll_main, bundle);
            }
        });
        initEmptyFriend();
        rv_myfriend.setLayoutManager(layoutManager);
        rv_myfriend.setAdapter(myFriendRecycleAdapter);

    }

    //空布局
    private void initEmptyFriend() {
        friendEmpttView = LayoutInflater.from(getActivity()).inflate(R.layout.item_nofriend, null);
        myFriendRecycleAdapter.setEmptyView(friendEmpttView);
    }


    /**
     * Portrait uses a single column and starts from the group list stored in QDPreferenceUtils, so
     * rows appear before the network sync. Landscape uses two columns and mode 1, and starts with
     * no data. Each orientation uses its own divider drawable.
     */
    private void initMyGroup(View view) {
        rv_mygroup = (RecyclerView) view.findViewById(R.id.rv_mygroup);
        if (isScreenOriatationPortrait()) {
            mygroup_GridLayoutManager = new GridLayoutManager(getActivity(), 1);
            myGroupRecycleAdapter = new GroupRecycleAdapter(R.layout.qd_social_item_group, QDPreferenceUtils.getGroupList(), 0);
            rv_mygroup.addItemDecoration(new DividerGridItemDecoration(getActivity(), R.drawable.shape_divider_group));
        } else {
            mygroup_GridLayoutManager = new GridLayoutManager(getActivity(), 2);
            myGroupRecycleAdapter = new GroupRecycleAdapter(R.layout.qd_social_item_group, null, 1);
            rv_mygroup.addItemDecoration(new DividerGridItemDecoration(getActivity(), R.drawable.shape_divider_bg_land));
        }
        rv_mygroup.setLayoutManager(mygroup_GridLayoutManager);
        mygroup_GridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);


        // Child-view taps go to the group settings page, unless the user has been removed from the
        // group. With lastClickTime at 10000, a tap at 10600 (600 ms later) is ignored. A tap at
        // 11000 is accepted and moves lastClickTime to 11000.
        myGroupRecycleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                long curTime = System.currentTimeMillis();
                if (curTime - lastClickTime >= 1000) {
                    lastClickTime = curTime;
                } else {
                    return;
                }
                //群列表为空
                if (UserUtils.getInstance().getUserGroupList() == null || UserUtils.getInstance().getUserGroupList().size() == 0) {
                    return;
                }
                // The row position is looked up in UserUtils' group list, which is the list the
                // subscribers below pass to setNewData. An empty list returns before this lookup.
                final int click_groupID = UserUtils.getInstance().getUserGroupList().get(position).getGroupId();
                if(UserUtils.getGroup(click_groupID).isRemoveUser()){
                    // The dialog names the group. Its only button closes it and, if the user is
                    // still marked as removed, drops the group's row.
                    myDialog = new MyDialog.MyDialogBuilder(getActivity()).setContextText("您已经被“" + UserUtils.getInstance().getUserGroupList().get(position).getGroupName() + "”群移出群聊").setLeftButton("知道啦！", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            myDialog.dismiss();

                            if(UserUtils.getGroup(click_groupID).isRemoveUser()){
                                // The loop looks up the group by id in the adapter data, in case
                                // the list shifted while the dialog was open, and the last match
                                // wins. Nothing is removed if the group is no longer listed.
                                int removePosition = -1;
                                for (int i  =0;i < myGroupRecycleAdapter.getData().size();i ++){
                                    if(myGroupRecycleAdapter.getData().get(i).getGroupId() == click_groupID){
                                        removePosition = i;
                                    }
                                }
                                if (removePosition >= 0) {
                                    myGroupRecycleAdapter.remove(removePosition);
                                }
                                // Saves the adapter's remaining groups, so the portrait start-up
                                // list read in initMyGroup no longer contains the removed group.
                                QDPreferenceUtils.setGroupList(myGroupRecycleAdapter.getData());
                            }

                        }
                    }).create();
                    myDialog.show();

                    return;
                }

                // The group master opens CreateGroupFragment with Type 1, and any other member
                // opens it with Type 2. Both pass the same GroupId.
                if (UserUtils.getInstance().getUserInfo().getUserId() == UserUtils.getGroup(click_groupID).getGroupMasterId()) {
                    //群主
                    Bundle bundle = new Bundle();
                    bundle.putInt("Type", 1);
                    bundle.putInt("GroupId", click_groupID);
                    autoSkipFragment(CreateGroupFragment.class, R.id.ll_main, bundle);
                } else {
                    //群成员
                    Bundle bundle = new Bundle();
                    bundle.putInt("Type", 2);
                    bundle.putInt("GroupId", click_groupID);
                    autoSkipFragment(CreateGroupFragment.class, R.id.ll_main, bundle);
                }

            }
        });

        // Row taps share the debounce and the removed-user dialog with the child-click handler.
        // After those checks, the tap either enters the group or, if it is already the current
        // group, jumps to navigation.
        myGroupRecycleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                long curTime = System.currentTimeMillis();
                if (curTime - lastClickTime >= 1000) {
                    lastClickTime = curTime;
                } else {
                    return;
                }
                //群列表为空
                if (UserUtils.getInstance().getUserGroupList() == null || UserUtils.getInstance().getUserGroupList().size() == 0) {
                    return;
                }
                final int click_groupID = UserUtils.getInstance().getUserGroupList().get(position).getGroupId();
                if(UserUtils.getGroup(click_groupID).isRemoveUser()){
                    myDialog = new MyDialog.MyDialogBuilder(getActivity()).setContextText("您已经被“" + UserUtils.getInstance().getUserGroupList().get(position).getGroupName() + "”群移出群聊").setLeftButton("知道啦！", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            myDialog.dismiss();
                            if(UserUtils.getGroup(click_groupID).isRemoveUser()){
                                int removePosition = -1;
                                for (int i  =0;i < myGroupRecycleAdapter.getData().size();i ++){
                                    if(myGroupRecycleAdapter.getData().get(i).getGroupId() == click_groupID){
                                        removePosition = i;
                                    }
                                }
                                if (removePosition >= 0) {
                                    myGroupRecycleAdapter.remove(removePosition);
                                }
                                QDPreferenceUtils.setGroupList(myGroupRecycleAdapter.getData());
                            }
                            Log.e(TAG, "点完知道了后的本地存储========"+QDPreferenceUtils.getGroupList());
                        }
                    }).create();
                    myDialog.show();
                    return;
                }

                //相同群不重复加群
                if (UserUtils.getInstance().getGroupId() != click_groupID) {

                    // Any voice session is shut down before entering the new group: encoding ends,
                    // the mic flag is cleared and the speak window is removed. Only when a
                    // recording was in progress are the mute flag reset and a talking message with
                    // flag 1 sent.
                    if (Speak.getInstance().isRecording) {
                        Speak.getInstance().encodeEnd();
                        Speak.getInstance().hasMic = false;
                        Speak.getInstance().isRecording = false;
                        MyWindowManager.removeSpeakWindow(getActivity());
                        MApplication.MUTE = false;
                        // getGroupId() still returns the old group here, because the new id is
                        // stored only in enterGroup's onSuccess. The talking message therefore
                        // goes to the group being left.
                        QDriveNettyClient.getInstance().sendTalkingMessage(UserUtils.getInstance().getGroupId(), "", 1);
                        enterGroup(click_groupID);
                    } else {
                        Speak.getInstance().encodeEnd();
                        Speak.getInstance().hasMic = false;
                        Speak.getInstance().isRecording = false;
                        MyWindowManager.removeSpeakWindow(getActivity());
                        enterGroup(click_groupID);
                    }


                } else {
                    // Tapping the group the user is already in does not rejoin it. The activity
                    // switches to its navigation page, and landscape also sends the "skiptonavi"
                    // broadcast.
                    MainActivity mainActivityNew = (MainActivity) getActivity();
                    mainActivityNew.switchNaviPage(); //点击同一群聊的时候跳到导航页面
                    if (!isScreenOriatationPortrait()) {
                        getActivity().sendBroadcast(new Intent("skiptonavi")); //发送广播，切换到导航
                    }
                }
            }
        });


        initEmptyGroup();
        rv_mygroup.setAdapter(myGroupRecycleAdapter);
    }

    /**
     * The old group id is read before setGroupID so that both ids reach refreshInGroup. For
     * example, moving from group 5 to group 8 posts IsInGroupBean(0, 5, 8), and both counts are
     * fetched. On failure the current group id stays as it was.
     */
    private void enterGroup(final int click_groupID) {
        QDriveNettyClient.getInstance().enterGroup(click_groupID, new NettyCallBack<BaseBean>() {

            @Override
            public void onSuccess(BaseBean result) {
                result.getErrcode();
                Log.e("groupid", "==========" + click_groupID);
                int outGroupId = UserUtils.getInstance().getGroupId();
                UserUtils.getInstance().setGroupID(click_groupID);
                EventBus.getDefault().post(new IsInGroupBean(0, outGroupId, click_groupID));
                Log.e("groupid", "=====UserUtils.groupID =====" + UserUtils.getInstance().getGroupId());

                // Runs after the new group id is stored in UserUtils.
                Speak.getInstance().joinTrip(); //重新进入群聊的时候调用接口

            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private void initEmptyGroup() {
        // Shown by the adapter when the group list has no rows.
        groupEmtyView = LayoutInflater.from(getActivity()).inflate(R.layout.qd_social_mycargroups_fragment, null);
        myGroupRecycleAdapter.setEmptyView(groupEmtyView);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume", "MainFragment-----onResume");
        //从视频页面返回
        if (MSharePreferenceUtil.getInstance().getString(MApplication.getInstance(), "has_skip_video").equals("true")) {
            MSharePreferenceUtil.getInstance().putString(MApplication.getInstance(), "has_skip_video", "false");
            Log.e(TAG, "进入到mainfragment中的onResume~~~~~~~ .HAS_SKIP_VIDEO");
            ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
        }
        if (MAppUtil.SYNC_FINISH) {
            EventBus.getDefault().post(new NettyStateBean(1));
        }
        // The online count is requested only for a real group id; 0 means no group. The count
        // goes to that group's row.
        if (UserUtils.getInstance().getGroupId() > 0) {
            final int groupId = UserUtils.getInstance().getGroupId();
            QDriveNettyClient.getInstance().getOnlineCount(groupId, new NettyCallBack<OnlineNumVo>() {
                @Override
                public void onFailure(int code, String msg) {

                }

                @Override
                public void onSuccess(OnlineNumVo vo) {
                    showOnlineCount(groupId, vo);
                }
            });
        }
    }

    /**
     * Looks up the overlay views of the first-run guide. The info button dismisses the guide, and
     * the video button opens a web video in an external viewer.
     */
    private void guidehelp_fr(View view) {
        iv_addfriendbig = (ImageView) view.findViewById(R.id.iv_addfriendbig);
        rl_addfriend = (RelativeLayout) view.findViewById(R.id.rl_addfriend);
        iv_addfriendbig2 = (ImageView) view.findViewById(R.id.iv_addfriendbig2);
        rl_parentcover = (RelativeLayout) view.findViewById(R.id.rl_parentcover);
        iv_addfriend_info = (ImageView) view.findViewById(R.id.iv_addfriend_info);
        iv_addfriend_info_video = (ImageView) view.findViewById(R.id.iv_addfriend_info_video);
        qd_lybottom_big = (LinearLayout) view.findViewById(R.id.qd_lybottom_big);
        fl_parent = (FrameLayout) view.findViewById(R.id.container_layout);

        iv_addfriend_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-enables the container, hides every part of the overlay and sets isKnown,
                // which the layout listener below needs before it shows the bottom bar again.
                fl_parent.setClickable(true);
                iv_addfriendbig2.setVisibility(View.GONE);
                qd_lybottom_big.setVisibility(View.GONE);
                rl_parentcover.setVisibility(View.GONE);
                rl_addfriend.setVisibility(View.GONE);
                isKnown = true;
            }
        });


        iv_addfriend_info_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://m.v.qq.com/play.html?vid=p0537gdvbd5&ptag=v_qq_com%23v.play.adaptor%233");//这里添加的是视频连接
                // The URI is handed to any activity that handles ACTION_VIEW. The flag stored next
                // lets onResume recognize the return from that activity.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getActivity().startActivity(intent);
                MSharePreferenceUtil.getInstance().putString(MApplication.getInstance(), "has_skip_video", "true");
            }
        });


        // The first-run guide is shown only in portrait. While the guide is up, the container is
        // made non-clickable and the bottom bar is hidden (View.GONE).
        if (MConstants.isfrist && isScreenOriatationPortrait()) {
            fl_parent.setClickable(false);

            rl_parentcover.setOnClickListener(null);
            qd_lybottom_big.setVisibility(View.VISIBLE);
            rl_parentcover.setVisibility(View.VISIBLE);
            iv_addfriendbig.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).setBottomVisible(View.GONE);
            // Runs on every layout pass while the guide is up. As long as the first-run flag
            // holds, it keeps the bottom bar INVISIBLE. Once isKnown is true, the same pass sets
            // the bar VISIBLE and removes the listener, so the final state is VISIBLE even when
            // both checks match in that pass.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    if ((MConstants.isfrist && isScreenOriatationPortrait())) {
                        ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
                    }
                    if (isKnown) {
                        ((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    }
                }
            });
        } else {
            // No guide in this case: the overlay parts are hidden, the container stays clickable
            // and the bottom bar is shown.
            fl_parent.setClickable(true);
            iv_addfriendbig2.setVisibility(View.GONE);
            qd_lybottom_big.setVisibility(View.GONE);
            rl_parentcover.setVisibility(View.GONE);
            rl_addfriend.setVisibility(View.GONE);
            ((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_group_layout:
                vp_main.setCurrentItem(0);
                mainViewHandler.switchSelectedBtn(true, getResources());
                break;
            case R.id.my_friend_layout:
                vp_main.setCurrentItem(1);
                mainViewHandler.switchSelectedBtn(false, getResources());
                break;
        }
    }

    @Override
    public void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.tv_popup_addfriend:
                autoSkipFragment(AddFriendFragment.class, R.id.ll_main, null);
                break;
            case R.id.tv_popup_formgroup:
                Log.e(TAG, "点击组队");
                autoSkipFragment(FormFragment.class, R.id.ll_main, null);
                break;
        }
    }

    /**
     * @param bean 刷新我的群列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startRefresh(RefreshBean bean) {

        // Only refresh types 1 and 2 are handled. The group list is reordered by
        // orderMasterGroupList, stored back into UserUtils and shown. Other types are ignored.
        if (bean.getRefresh_type() == 1 || bean.getRefresh_type() == 2) {
            UserUtils.getInstance().setUserGroupList(MApplication.getInstance().orderMasterGroupList
                    (UserUtils.getInstance().getUserGroupList()));
            myGroupRecycleAdapter.setNewData(UserUtils.getInstance().getUserGroupList());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void memberRefresh(RefreshMemberBean bean) {
        if (bean.getRet() == 0) {
            myGroupRecycleAdapter.setNewData(UserUtils.getInstance().getUserGroupList());

            // Requires a positive current group id, so a group with id 0 never matches here.
            if (bean.getGroupVo().getGroupId() == UserUtils.getInstance().getGroupId() && UserUtils.getInstance().getGroupId() > 0) {
                EventBus.getDefault().post(new IsInGroupBean(0, 0, UserUtils.getInstance().getGroupId()));
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainOutGroup(LeaveGroupBean bean) {
        if (bean.getRet() == 0) {
            myGroupRecycleAdapter.setNewData(UserUtils.getInstance().getUserGroupList());
            if (bean.getGroupID() == UserUtils.getInstance().getGroupId() && UserUtils.getInstance().getGroupId() > 0) {
                EventBus.getDefault().post(new IsInGroupBean(0, 0, UserUtils.getInstance().getGroupId()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitGroup(ExitGroupBean bean) {
        if (UserUtils.getInstance().getGroupId() > 0) {
            UserUtils.getInstance().setGroupID(0);
            myGroupRecycleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param bean 刷新好友列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshFriend(FriendRefreshBean bean) {
        Log.e("刷新好友列表", "freshFriend:" + bean.getType());
        if (bean.getType() == 1) {
            if (!UserUtils.getInstance().getUserFriendList().contains(bean.getUserInfo())) {
                UserUtils.getInstance().getUserFriendList().add(0, bean.getUserInfo());
            }
            //找到对方的好友申请，标记为已添加
            for (FriendApplyVo friendApplyVo : UserUtils.getInstance().getUserFriendApplyList()) {
                if (bean.getUserInfo().getUserId() == friendApplyVo.getFromUserId()) {
                    //已经成为好友
                    friendApplyVo.setAdded(true);
                    friendApplyVo.setCheck(true);
                    break;
                }
            }

        } else if (bean.getType() == 2) {
            UserInfo userInfo = new UserInfo();
            // The id being removed is userFriendId when it is non-zero, otherwise userId. For
            // example, userFriendId 0 with userId 42 removes user 42. Removal matches through
            // UserInfo's equals.
            userInfo.setUserId(bean.getUserInfo().getUserFriendId() == 0 ? bean.getUserInfo().getUserId() : bean.getUserInfo().getUserFriendId());
            UserUtils.getInstance().getUserFriendList().remove(userInfo);
            for (FriendApplyVo friendApplyVo : UserUtils.getInstance().getUserFriendApplyList()) {
                Log.e("jyw", "friendApplyVo:___" + friendApplyVo.getFromUserId() + userInfo.getUserFriendId());
                if (friendApplyVo.getFromUserId() == userInfo.getUserId()) {
                    // The break directly after removing keeps the for-each loop from continuing
                    // over a list it has just changed, which would throw
                    // ConcurrentModificationException.
                    UserUtils.getInstance().getUserFriendApplyList().remove(friendApplyVo);
                    break;
                }
            }
        }
        QDPreferenceUtils.setFriendApplyList(UserUtils.getInstance().getUserFriendApplyList());

        UserUtils.getInstance().getUserInfo().clearSend(bean.getUserInfo().getUserId());
        Log.e(TAG, "mainfragment中getSendRequestList()======" + UserUtils.getInstance().getUserInfo().
                getSendRequestList());
        //刷新好友申请
        EventBus.getDefault().post(new FriendApplyRefreshBean());
        //更新红点数据
        EventBus.getDefault().post(new ApplySizeFresh());
        myFriendRecycleAdapter.notifyDataSetChanged();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUser(PerSonalRefreshBean bean) {
        bean.getRefresh_type();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setApplySize(ApplySizeFresh fresh) {
        //更新红点数据
        int i = 0;
        Log.e(TAG, "UserUtils.getInstance().getUserFriendApplyList()....." +
                UserUtils.getInstance().getUserFriendApplyList());
        for (FriendApplyVo vo : UserUtils.getInstance().getUserFriendApplyList()) {
            if (!vo.isCheck()) {
                i++;
            }
        }
        Log.e(TAG, "count=========" + i);
        tv_newfriendnum.setText(i + "");
        if (i > 99) {
            tv_newfriendnum.setText("···");
        }
        if(i > 0){
            tv_newfriendnum.setVisibility(View.VISIBLE);
            view_friend_new.setVisibility(View.VISIBLE);
        }else{
            tv_newfriendnum.setVisibility(View.GONE);
            view_friend_new.setVisibility(View.GONE);
        }
    }

    private void getApplyData() {
        //获取红点数据
        EventBus.getDefault().post(new ApplySizeFresh());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshInGroup(IsInGroupBean bean) {
        final int outGroupId = bean.getOutGroupId();
        final int inGroupId = bean.getInGroupId();
        if (bean.getRet() == 0) {
            Log.e(TAG, "进入群空间或退出群空间~~~~~");
            if (outGroupId > 0) {
                //切换群组时请求退出群的在线数
                Log.e(TAG, "outGroupId======" + outGroupId);
                QDriveNettyClient.getInstance().getOnlineCount(outGroupId, new NettyCallBack<OnlineNumVo>() {
                    @Override
                    public void onSuccess(OnlineNumVo vo) {
                        showOnlineCount(outGroupId, vo);
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });

            }
            if (inGroupId > 0) {
                //切换群组时请求进入群的在线数
                Log.e(TAG, "inGroupId======" + inGroupId);
                QDriveNettyClient.getInstance().getOnlineCount(inGroupId, new NettyCallBack<OnlineNumVo>() {
                    @Override
                    public void onSuccess(OnlineNumVo vo) {
                        showOnlineCount(inGroupId, vo);
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNettyState(NettyStateBean bean) {
        if (bean.getState() == 1) {
            myGroupRecycleAdapter.setNewData(UserUtils.getInstance().getUserGroupList());
            myFriendRecycleAdapter.setNewData(UserUtils.getInstance().getUserFriendList());
            //刷新好友申请
            EventBus.getDefault().post(new FriendApplyRefreshBean());
            EventBus.getDefault().post(new ApplySizeFresh());
            dismisDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            mainViewHandler.switchSelectedBtn(true, getResources());
        } else {
            mainViewHandler.switchSelectedBtn(false, getResources());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick() {
        Log.e(TAG, "响应了点击新的好友~~~~~~");
        autoSkipFragment(NewFriendFragment.class, R.id.ll_main, null);
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        Log.e(TAG, "onFragmentVisible");
        Log.e(TAG, "UserUtils.getInstance().getGroupId()======" + UserUtils.getInstance().getGroupId());
        // While in a group, the group list is hidden and a loading dialog is shown until the
        // online count comes back.
        if (UserUtils.getInstance().getGroupId() > 0) {
            //如果当前时候处于进群状态请求群在线数
            rv_mygroup.setVisibility(View.GONE);
            showLoadingDialog();
            // The id is captured before the request so that a later change of group does not
            // redirect the count.
            final int groupId = UserUtils.getInstance().getGroupId();
            QDriveNettyClient.getInstance().getOnlineCount(groupId, new NettyCallBack<OnlineNumVo>() {
                @Override
                public void onSuccess(OnlineNumVo vo) {
                    showOnlineCount(groupId, vo);
                    // Both outcomes dismiss the loading dialog and show the list again, so a
                    // failed request does not leave the list hidden.
                    showGroupList();
                }

                @Override
                public void onFailure(int code, String msg) {
                    showGroupList();
                }
            });

        }
    }

    /**
     * Stores a group's online count, shown in its row as "在线 : n/m", and redraws the rows.
     */
    private void showOnlineCount(int groupId, OnlineNumVo vo) {
        // Does nothing for a group no longer held by UserUtils except redraw. The adapter refresh
        // is posted through runUiThread, since this method is reached from the network callbacks.
        GroupVo group = UserUtils.getGroup(groupId);
        if (group != null) {
            group.setInGroupCount(vo.getCount());
        }
        runUiThread(new Runnable() {
            @Override
            public void run() {
                myGroupRecycleAdapter.notifyDataSetChanged();
            }
        });
    }

    private void showGroupList() {
        // Dismisses the loading dialog shown by onFragmentVisible, then makes the group list
        // visible again on the UI thread.
        dismisDialog();
        runUiThread(new Runnable() {
            @Override
            public void run() {
                rv_mygroup.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onFragmentGone() {
        super.onFragmentGone();
        Log.e(TAG, "onFragmentGone");
    }
}
