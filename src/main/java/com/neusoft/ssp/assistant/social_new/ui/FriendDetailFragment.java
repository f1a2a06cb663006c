/*
 * Shows one user's profile (number, nickname, gender, location, avatar and any application
 * message) with a single action whose label and behaviour depend on a mode: delete a friend, send
 * a friend request, or accept or delete from a friend application. Each newInstance stores the
 * profile as JSON in the arguments and sets the static userId; initView binds the views and calls
 * initData, which decodes the arguments, settles TYPE, fills the views and wires the action
 * through titleRightOnClick. A click goes to acceptButtonAction, which opens a dialog, opens
 * SendRequestFragment, or calls QDriveNettyClient; results go out as EventBus FriendRefreshBean
 * events, which freshFriend uses to switch the mode. TYPE, userId and detailUserPo are static, so
 * every instance shares them, and getFriendRefreshBean can change them without a view. In
 * landscape the page also shows a clock and a battery bar, which onDestroyView stops along with
 * the EventBus registration.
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
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.bean.ApplyUpdateBean;
import com.neusoft.ssp.assistant.bean.FriendRefreshBean;
import com.neusoft.ssp.assistant.bean.LinkScreenBean;
import com.neusoft.ssp.assistant.bean.RemoteLoginBean;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.po.UserPo;
import com.neusoft.ssp.assistant.netty.vo.FriendApplyVo;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.util.Constant;
import com.neusoft.ssp.assistant.util.GlideUtils;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;
import com.neusoft.ssp.assistant.util.StringUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;
import com.neusoft.ssp.assistant.widget.BatteryProgressBar;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendDetailFragment extends BaseFragment {
    /**
     * Shown when there is no application message and hidden when there is one;
     * tv_detail_friendmessage takes the opposite visibility.
     */
    private View linearlayout04;
    private ViewTitleBar qd_social_frienddetail_titlebar;
    private TextView tv_detail_friendmessage, txt_userid, user_sex, txt_username, txt_userspace;
    private ImageView img_head;
    /**
     * Bound only in landscape, so this and the clock view below are null in portrait.
     */
    private BatteryProgressBar qd_view_phone_state_batteryview;
    private TextView qd_view_phone_state_sj;
    /**
     * Landscape action button, bound only when the screen is not portrait; in portrait the title
     * bar's right text plays this role, which is why every use is guarded by
     * isScreenOriatationPortrait.
     */
    private Button btn_frienddetail;
    private String strTime;
    /**
     * SELF_TYPE means the profile is the logged-in user; the action is hidden and the switch in
     * initData has no case for it, so no click handler is set.
     */
    public static final int SELF_TYPE = 3;
    public static final int DETAIL_TYPE = 0;
    public static final int REQUEST_TYPE = 1;
    public static final int ACCEPT_TYPE = 2;
    /**
     * Static, so it is shared by every instance; -1 means no "type" argument was given and
     * initData must work out the mode itself.
     */
    private static int TYPE = -1;
    /**
     * Static and set by each newInstance before the fragment exists, so it always holds the user
     * of the most recently created page; REQUEST_TYPE treats 0 as no usable ID.
     */
    private static int userId = 0;
    private static UserInfo detailUserPo;
    /**
     * Filled only when initData takes the application branch (ACCEPT_TYPE or any unknown type).
     */
    private FriendApplyVo friendApplyVo;
    private MyDialog myDialog;
    private UserInfo fromUserInfo;
    private Handler Timehandler;
    /**
     * Last computed battery percentage; it keeps its previous value (0 at first) when a broadcast
     * carries invalid extras.
     */
    private int levelbaterry;
    private BroadcastReceiver batteryLevelReceiver;

    public FriendDetailFragment() {

    }


    /**
     * Stores no "type", so initData resolves the mode by comparing the user with the logged-in
     * user and the friend list.
     */
    public static FriendDetailFragment newInstance(UserPo userPo) {
        userId = userPo.getUserId();
        Bundle bundle = new Bundle();
        bundle.putString("friendDetail", new Gson().toJson(userPo));
        FriendDetailFragment friendDetailFragment = new FriendDetailFragment();
        friendDetailFragment.setArguments(bundle);
        return friendDetailFragment;
    }

    public static FriendDetailFragment newInstance(UserInfo userInfo) {
        userId = userInfo.getUserId();
        Bundle bundle = new Bundle();
        bundle.putString("friendDetail", new Gson().toJson(userInfo));
        FriendDetailFragment friendDetailFragment = new FriendDetailFragment();
        friendDetailFragment.setArguments(bundle);
        return friendDetailFragment;
    }

    /**
     * The UserPo is written as JSON here, but initData reads it back as UserInfo for types 0, 1
     * and 3, or as FriendApplyVo for any other type.
     */
    public static FriendDetailFragment newInstance(UserPo
                                                           userPo, int type) {
        userId = userPo.getUserId();
        Bundle bundle = new Bundle();
        bundle.putString("friendDetail", new Gson().toJson(userPo));
        bundle.putInt("type", type);
        FriendDetailFragment friendDetailFragment = new FriendDetailFragment();
        friendDetailFragment.setArguments(bundle);
        return friendDetailFragment;
    }

    public static FriendDetailFragment newInstance(UserInfo userInfo, int type) {
        userId = userInfo.getUserId();
        Bundle bundle = new Bundle();
        bundle.putString("friendDetail", new Gson().toJson(userInfo));
        bundle.putInt("type", type);
        FriendDetailFragment friendDetailFragment = new FriendDetailFragment();
        friendDetailFragment.setArguments(bundle);
        return friendDetailFragment;
    }

    /**
     * 好友申请的详情页面
     */
    public static FriendDetailFragment newInstance(FriendApplyVo applyVo, int type) {
        // userId takes the applicant's ID (fromUserId), which is the ID later accepted or deleted.
        userId = applyVo.getFromUserId();
        Bundle bundle = new Bundle();
        bundle.putString("friendDetail", new Gson().toJson(applyVo));
        bundle.putInt("type", type);
        FriendDetailFragment friendDetailFragment = new FriendDetailFragment();
        friendDetailFragment.setArguments(bundle);
        return friendDetailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check lets initView attempt registration again without registering
        // twice, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater, container, false);
        return view;
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater, container, true);
        return view;
    }

    private View initView(LayoutInflater inflater, ViewGroup container, boolean isPort) {
        View view = inflater.inflate(R.layout.qd_social_fg_frienddetail, container, false);
        // Only the landscape layout path binds the battery bar, the clock and the action button
        // and starts their updates.
        if (!isScreenOriatationPortrait()) {
            qd_view_phone_state_batteryview = (BatteryProgressBar) view.findViewById(R.id.qd_view_phone_state_batteryview);
            qd_view_phone_state_sj = (TextView) view.findViewById(R.id.qd_view_phone_state_sj);
            getTime();
            initBattery();
            btn_frienddetail = (Button) view.findViewById(R.id.btn_frienddetail);
            if (getActivity() != null) {
                ((MainActivity) (getActivity())).setBottomVisible(View.VISIBLE);
            }
        }
        ((MainActivity) (getActivity())).setBottomVisible(View.GONE);

        qd_social_frienddetail_titlebar = (ViewTitleBar) view.findViewById(R.id.qd_social_frienddetail_titlebar);
        qd_social_frienddetail_titlebar.setCenterTv("详细资料");
        qd_social_frienddetail_titlebar.setLeftBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popFragmentStack();
            }
        });

        img_head = (ImageView) view.findViewById(R.id.img_head);
        txt_userid = (TextView) view.findViewById(R.id.txt_userid);
        txt_username = (TextView) view.findViewById(R.id.txt_username);
        user_sex = (TextView) view.findViewById(R.id.user_sex);
        txt_userspace = (TextView) view.findViewById(R.id.txt_userspace);
        tv_detail_friendmessage = (TextView) view.findViewById(R.id.tv_detail_friendmessage);
        // Lets a long application message scroll inside its fixed-size view.
        tv_detail_friendmessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        linearlayout04 = view.findViewById(R.id.linearlayout04);
        // initData writes into every view bound above, so it must run after all of them are found.
        initData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Posts message 1 at once; the callback then re-posts it every 2000 ms, so the clock loop runs
     * until onDestroyView removes the pending messages.
     */
    private void getTime() {
        Timehandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Gives a 24-hour time such as 14:05.
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    strTime = formatter.format(curDate);
                    qd_view_phone_state_sj.setText(strTime);
                    Timehandler.sendEmptyMessageDelayed(1, 2000);
                    return true;
                }
                return false;
            }
        });
        Timehandler.sendEmptyMessage(1);
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level at
     * once and then each change; onDestroyView unregisters it.
     */
    private void initBattery() {
        batteryLevelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra("level", -1); // 获得当前电量
                int scale = intent.getIntExtra("scale", -1);// 获得手机总电量
                // Missing extras come back as -1, so those broadcasts skip the update and the bar
                // is redrawn with the previous value.
                if (level >= 0 && scale > 0) {  // 计算电量的百分比
                    // Multiplying before dividing keeps integer division from truncating to 0:
                    // level 45 with scale 50 gives 4500 / 50 = 90.
                    levelbaterry = (level * 100) / scale;
                }
                qd_view_phone_state_batteryview.setProgress(levelbaterry);
            }
        };
        IntentFilter batteryLevelFilter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);
        getActivity().registerReceiver(batteryLevelReceiver, batteryLevelFilter);
    }

    private void initData() {
        // Defaults to -1 when the factory stored no type.
        TYPE = getArguments().getInt("type", -1);
        Log.e("ryo", "TYPE=========" + TYPE);
        Gson gson = new Gson();

        // Resolves the mode for a page created without a type: own ID gives SELF_TYPE, presence in
        // the friend list (indexOf, so UserInfo.equals) gives DETAIL_TYPE, otherwise REQUEST_TYPE.
        // The resolved value then selects the next branch.
        if (TYPE == -1) {

            detailUserPo = gson.fromJson(getArguments().getString("friendDetail"), UserInfo.class);
            userId = detailUserPo.getUserId();

            Log.e("ryo", "UserUtils.getInstance().getUserFriendList().indexOf(detailUserPo) ====" + UserUtils.getInstance().getUserFriendList().indexOf(detailUserPo));
            if (detailUserPo.getUserId() == UserUtils.getInstance().getUserInfo().getUserId()) {
                if (isScreenOriatationPortrait()) {
                    qd_social_frienddetail_titlebar.setRightTvInvisible();
                } else {
                    btn_frienddetail.setVisibility(View.GONE);
                }
                TYPE = SELF_TYPE;
            } else if (UserUtils.getInstance().getUserFriendList().indexOf(detailUserPo) > -1) {
                TYPE = DETAIL_TYPE;
            } else {
                TYPE = REQUEST_TYPE;
            }
            if (!StringUtils.isEmpty(detailUserPo.getApplyContent())) {
                tv_detail_friendmessage.setVisibility(View.VISIBLE);
                linearlayout04.setVisibility(View.GONE);
            } else {
                tv_detail_friendmessage.setVisibility(View.GONE);
                linearlayout04.setVisibility(View.VISIBLE);
            }
        }

        // Any TYPE other than DETAIL_TYPE, REQUEST_TYPE or SELF_TYPE reaches the else branch and
        // is parsed as FriendApplyVo. That includes ACCEPT_TYPE and any unknown value.
        if (TYPE == DETAIL_TYPE || TYPE == REQUEST_TYPE || TYPE == SELF_TYPE) {
            detailUserPo = gson.fromJson(getArguments().getString("friendDetail"), UserInfo.class);
            userId = detailUserPo.getUserId();
            Log.e("ryo", "detailUserPo========" + detailUserPo);
            Log.e("ryo", "detailUserPo.getUserId()=========" + detailUserPo.getUserId());
            Log.e("ryo", "UserUtils.getInstance().getUserInfo().getUserId()=========" + UserUtils.getInstance().getUserInfo().getUserId());
            Log.e("ryo", "detailUserPo.getUserNum()=========" + detailUserPo.getUserNum());
            // Concatenating "" turns the user number into the text shown.
            txt_userid.setText(detailUserPo.getUserNum() + "");
            txt_username.setText(detailUserPo.getNickname());
            setGenderText();
            showPersionLocation(detailUserPo.getProvince(), detailUserPo.getCity());
            // Avatar order: the icon URL if set, otherwise the built-in head picture at index
            // headPortraitNum - 1 (number 3 reads list item 2), otherwise the default image.
            if (!StringUtils.isEmpty(detailUserPo.getUserIcon())) {
                GlideUtils.loadRoundHornImageView(MApplication.getInstance(), detailUserPo.getUserIcon(), img_head, getResources().getDimension(R.dimen.x4));
            } else {
                if (detailUserPo.getHeadPortraitNum() > 0) {
                    GlideUtils.loadRoundHornImageView(MApplication.getInstance(), MAppUtil.getHeadPicList().get(detailUserPo.getHeadPortraitNum() - 1).getHeadRes(), img_head, getResources().getDimension(R.dimen.x4));
                } else {
                    GlideUtils.loadRoundHornImageView(MApplication.getInstance(), R.mipmap.mydeffalt, img_head, getResources().getDimension(R.dimen.x4));
                }
            }

            // Runs even when the caller passed a type, so a page passed DETAIL or REQUEST for the
            // user's own ID ends up as SELF_TYPE with the action hidden.
            if (detailUserPo.getUserId() == UserUtils.getInstance().getUserInfo().getUserId()) {
                if (isScreenOriatationPortrait()) {
                    qd_social_frienddetail_titlebar.setRightTvInvisible();
                } else {
                    btn_frienddetail.setVisibility(View.GONE);
                }
                TYPE = SELF_TYPE;
            } else {
                if (isScreenOriatationPortrait()) {
                    qd_social_frienddetail_titlebar.setRightTvVisible();
                } else {
                    btn_frienddetail.setVisibility(View.VISIBLE);
                }

            }
            getDetail(detailUserPo.getUserNum());
            if (!StringUtils.isEmpty(detailUserPo.getApplyContent())) {
                tv_detail_friendmessage.setVisibility(View.VISIBLE);
                tv_detail_friendmessage.setText(detailUserPo.getApplyContent());
                linearlayout04.setVisibility(View.GONE);
            } else {
                tv_detail_friendmessage.setVisibility(View.GONE);
                linearlayout04.setVisibility(View.VISIBLE);
            }
        } else {
            // Application branch: the same fields are read from the application object, whose
            // getter names differ (getProvinceName, getNickName).
            friendApplyVo = gson.fromJson(getArguments().getString("friendDetail"), FriendApplyVo.class);
            userId = friendApplyVo.getFromUserId();
            txt_userid.setText(friendApplyVo.getUserNum() + "");
            showPersionLocation(friendApplyVo.getProvinceName(), friendApplyVo.getCityName());
            txt_username.setText(friendApplyVo.getNickName());
            // Sex codes 1, 2 and 0 map to male, female and unknown; any other value leaves the
            // text as the layout set it.
            if (friendApplyVo.getUserSex() == 1) {
                user_sex.setText("男");
            } else if (friendApplyVo.getUserSex() == 2) {
                user_sex.setText("女");
            } else if (friendApplyVo.getUserSex() == 0) {
                user_sex.setText("未知");
            }
            if (!StringUtils.isEmpty(friendApplyVo.getUserIcon())) {
                GlideUtils.loadRoundHornImageView(MApplication.getInstance(), friendApplyVo.getUserIcon(), (img_head), getResources().getDimension(R.dimen.x4));
            } else {
                if (friendApplyVo.getHeadPortraitNum() > 0) {
                    GlideUtils.loadRoundHornImageView(MApplication.getInstance(), MAppUtil.getHeadPicList().get(friendApplyVo.getHeadPortraitNum() - 1).getHeadRes(), img_head, getResources().getDimension(R.dimen.x4));
                } else {
                    GlideUtils.loadRoundHornImageView(MApplication.getInstance(), R.mipmap.mydeffalt, img_head, getResources().getDimension(R.dimen.x4));
                }
            }
            if (!StringUtils.isEmpty(friendApplyVo.getApplyContent())) {
                tv_detail_friendmessage.setVisibility(View.VISIBLE);
                tv_detail_friendmessage.setText(friendApplyVo.getApplyContent());
                linearlayout04.setVisibility(View.GONE);
            } else {
                tv_detail_friendmessage.setVisibility(View.GONE);
                linearlayout04.setVisibility(View.VISIBLE);
            }
            getDetail(friendApplyVo.getUserNum() + "");
        }
        // SELF_TYPE and unknown types have no case here, so the action keeps no label or listener;
        // for ACCEPT_TYPE an application already accepted (isAdded) offers deletion instead.
        switch (TYPE) {
            case DETAIL_TYPE:
                titleRightOnClick("删除好友");
                break;

            case REQUEST_TYPE:
                titleRightOnClick("添加好友");
                break;

            case ACCEPT_TYPE:
                if (friendApplyVo.isAdded()) {
                    titleRightOnClick("删除好友");
                } else {
                    titleRightOnClick("接受");
                }
                break;
        }

    }


    /**
     * Same sex-code mapping as the application branch, read from the static detailUserPo.
     */
    private void setGenderText() {
        int sex = detailUserPo.getUserSex();
        if (sex == 1) {
            user_sex.setText("男");
        } else if (sex == 2) {
            user_sex.setText("女");
        } else if (sex == 0) {
            user_sex.setText("未知");
        }
    }

    /**
     * Reads the static TYPE at click time, so a mode switched by freshFriend or
     * getFriendRefreshBean after the page was built decides what a click does.
     */
    private void acceptButtonAction() {
        Log.e("ryo", "TYPE======" + TYPE);
        switch (TYPE) {
            case DETAIL_TYPE:
                UserInfo userInfoDel = detailUserPo;
                if (userInfoDel == null) return;
                String userNick= userInfoDel.getNickname();
                String confirmText = "是否确认删除好友";
                String text=confirmText+" "+userNick+" ?";
                SpannableString spannableString = new SpannableString(text);
                ForegroundColorSpan sp =new ForegroundColorSpan(Color.parseColor("#0098ff"));
                // 只给昵称上色
                int start=confirmText.length()+1;
                int end=spannableString.length()-1;
                spannableString.setSpan(sp, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The left button confirms and deletes; the right button cancels and also closes
                // the page.
                myDialog = new MyDialog.MyDialogBuilder(getActivity()).setSpanContextText(spannableString)
                        .setLeftButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                                Log.e("sam", "del:+" + userId);
                                // Deletes by the static userId, not by detailUserPo's ID.
                                delFriendsRequest(userId);
                            }
                        }).setrightButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        popFragmentStack();
                    }
                }).create();
                myDialog.show();
                break;

            case REQUEST_TYPE:
                Log.e("ryo", "userId====" + userId);
                if (userId == 0) {//userId=0 表示为null，用不了
                    return;
                }
                // Hands the target ID to SendRequestFragment, which opens in the R.id.ll_main
                // container.
                Bundle bundle = new Bundle();
                bundle.putInt("userId", userId);
                autoSkipFragment(SendRequestFragment.class, R.id.ll_main, bundle);
                break;

            case ACCEPT_TYPE:
                if (friendApplyVo == null) return;
                // An accepted application gets the same confirm-then-delete dialog without the
                // nickname; an open one is accepted at once, without confirmation.
                if (friendApplyVo.isAdded()) {
                    myDialog = new MyDialog.MyDialogBuilder(getActivity()).setContextText("是否确认删除该好友?")
                            .setLeftButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    myDialog.dismiss();
                                    Log.e("sam", "del:+" + userId);
                                    delFriendsRequest(userId);
                                }
                            }).setrightButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                            popFragmentStack();
                        }
                    }).create();
                    myDialog.show();
                } else {
                    addFriendsRequest(userId);
                }
                break;


        }
    }

    /**
     * Accepts the application. On success every stored application from this applicant is flagged
     * as added and the list is saved, then a UserInfo built from the application is posted as an
     * ADD_FRIEND event, which freshFriend turns into DETAIL_TYPE, followed by an ApplyUpdateBean.
     */
    private void addFriendsRequest(int userId) {
        showLoadingDialog();
        QDriveNettyClient.getInstance().admitAddFriend(userId, new NettyCallBack<UserInfo>() {
            @Override
            public void onSuccess(final UserInfo s) {
                Log.e("sam", "接受好友请求成功");
                // The loop does not stop at the first match, so duplicate applications from the
                // same sender are all flagged.
                for (FriendApplyVo vo : UserUtils.getInstance().getUserFriendApplyList()) {
                    if (vo.getFromUserId() == friendApplyVo.getFromUserId()) {
                        vo.setAdded(true);
                    }
                }
                dismisDialog();
                // Saves the updated flags so a later read of the stored apply list sees the
                // application as added.
                QDPreferenceUtils.setFriendApplyList(UserUtils.getInstance().getUserFriendApplyList());
                UserInfo friendPo = new UserInfo();
                friendPo.setUserId(friendApplyVo.getFromUserId());
                friendPo.setUserIcon(friendApplyVo.getUserIcon());
                friendPo.setNickname(friendApplyVo.getNickName());
                friendPo.setUserNum(friendApplyVo.getUserNum() + "");
                friendPo.setUserSex(friendApplyVo.getUserSex());
                friendPo.setHeadPortraitNum(friendApplyVo.getHeadPortraitNum());
                EventBus.getDefault().post(new FriendRefreshBean(friendPo, FriendRefreshBean.ADD_FRIEND));
                EventBus.getDefault().post(new ApplyUpdateBean());
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e("sam", "接受好友失败");
                // Failure only closes the loading dialog; the mode and the button stay as they
                // were.
                FriendDetailFragment.this.dismisDialog();

            }
        });
    }

    private void delFriendsRequest(int userId) {
        // A user who is not in the local friend list (matched by UserInfo.equals on new
        // UserInfo(userId)) gets no server call. The type-2 removal event is posted only when the
        // static detailUserPo is this user (an application's page may hold another), and the page
        // closes.
        if (!UserUtils.getInstance().getUserFriendList().contains(new UserInfo(userId))) {
            if (detailUserPo != null && detailUserPo.getUserId() == userId) {
                EventBus.getDefault().post(new FriendRefreshBean(detailUserPo, FriendRefreshBean.DELETE_FRIEND));
            }
            popFragmentStack();
            return;
        }
        showLoadingDialog();
        // Only success posts the type-2 event, for this userId even when detailUserPo holds
        // another user. The page is not popped here; it changes through freshFriend when the
        // event comes back. Failure shows the server's message.
        QDriveNettyClient.getInstance().delFriends(userId, new NettyCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean s) {
                Log.e("ryo", "success=======" + new Gson().toJson(detailUserPo));
                dismisDialog();
                EventBus.getDefault().post(new FriendRefreshBean(detailUserPo != null && detailUserPo.getUserId() == userId ? detailUserPo : new UserInfo(userId), FriendRefreshBean.DELETE_FRIEND));

            }

            @Override
            public void onFailure(int code, final String msg) {
                Log.e("ryo", "failure=====" + code + "=====" + new Gson().toJson(detailUserPo));
                dismisDialog();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showShortToast(msg);
                        }
                    });
                }
            }
        });
    }

    private void showPersionLocation(String province, String city) {
        StringBuffer location = new StringBuffer();
        // The province is left out when it is empty or appears in Constant.zhixiaCity;
        // Arrays.binarySearch gives correct results only if that array is sorted.
        if (!StringUtils.isEmpty(province) && Arrays.binarySearch(Constant.zhixiaCity, province) < 0) {
            location.append(province);
        }
        // A hyphen joins the two parts only when both exist: province "A" and city "B" give "A-B",
        // city alone gives "B", and neither gives "未知".
        if (!StringUtils.isEmpty(city)) {
            if (!StringUtils.isEmpty(location)) {
                location.append("-");
            }
            location.append(city);
        }
        if (StringUtils.isEmpty(location)) {
            location.append("未知");
        }
        txt_userspace.setText(location);
    }

    private void getDetail(String userNum) {
        // 请求用户详情，结果未使用
        QDriveNettyClient.getInstance().getUserInfo(userNum, new NettyCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo s) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Matches a type-1 event by the event user's userId and a type-2 event by its userFriendId,
     * each against the static userId. Type 1 stores the event user and relabels the action to
     * delete; type 2 relabels it to add.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshFriend(FriendRefreshBean friendRefreshBean) {
        Log.e("sam", "friendRefreshBean.getUserPo().getUserId()" + friendRefreshBean.getUserInfo().getUserId());
        Log.e("sam", "friendRefreshBean.getUserPo().getUserId()___________userId" + userId);
        if ((friendRefreshBean.getUserInfo().getUserId() == userId) && friendRefreshBean.getType() == 1) {
            TYPE = DETAIL_TYPE;
            detailUserPo = friendRefreshBean.getUserInfo();
            titleRightOnClick("删除好友");
        }
        if ((friendRefreshBean.getUserInfo().getUserFriendId() == userId) && friendRefreshBean.getType() == 2) {
            TYPE = REQUEST_TYPE;
            titleRightOnClick("添加好友");
        }
    }

    /**
     * Static counterpart of freshFriend that changes only the shared TYPE and detailUserPo, so it
     * works with no view; labels stay unchanged until something relabels them, but the next click
     * follows the new TYPE.
     */
    public static void getFriendRefreshBean(FriendRefreshBean friendRefreshBean) {
        if ((friendRefreshBean.getUserInfo().getUserId() == userId) && friendRefreshBean.getType() == 1) {
            TYPE = DETAIL_TYPE;
            detailUserPo = friendRefreshBean.getUserInfo();
            Log.e("ryo", "getFriendRefreshBean.detailUserPo=====" + detailUserPo);
        }
        if ((friendRefreshBean.getUserInfo().getUserFriendId() == userId) && friendRefreshBean.getType() == 2) {
            TYPE = REQUEST_TYPE;
        }

    }

    /**
     * Portrait puts the action on the title bar's right text and landscape on btn_frienddetail;
     * both route to acceptButtonAction, and each call replaces the previous label and listener.
     */
    private void titleRightOnClick(String strBtnTxt) {
        if (isScreenOriatationPortrait()) {
            qd_social_frienddetail_titlebar.setRightTv(strBtnTxt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    acceptButtonAction();
                }
            });
        } else {
            btn_frienddetail.setText(strBtnTxt);
            btn_frienddetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    acceptButtonAction();
                }
            });
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the pending clock message, ending the loop started in getTime.
        if (Timehandler != null) {
            Timehandler.removeCallbacksAndMessages(null);
        }
        // Nulling the receiver after unregistering keeps a second pass from unregistering it
        // again, which Android rejects with an exception.
        if (batteryLevelReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(batteryLevelReceiver);
            batteryLevelReceiver = null;
        }
        // Unregistered here rather than in onDestroy, so a recreated view registers again through
        // initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Pops the parent's child back stack and the subFragStack that mirrors it; the bottom bar
        // becomes INVISIBLE while pages remain and VISIBLE at the root. Returns true when handled,
        // false when there is no parent.
        BaseFragment parentFragment = ((BaseFragment) getParentFragment());
        if (parentFragment != null) {
            parentFragment.getChildFragmentManager().popBackStack();
            if (!parentFragment.subFragStack.isEmpty()) {
                parentFragment.subFragStack.pop();
            }
            if (!parentFragment.subFragStack.isEmpty()) {
                Log.e("ryo", "回退栈里不为空");
                if (getActivity() != null) {
                    ((MainActivity) (getActivity())).setBottomVisible(View.INVISIBLE);
                }
            } else {
                Log.e("ryo", "回退栈为空");
                if (getActivity() != null) {
                    ((MainActivity) (getActivity())).setBottomVisible(View.VISIBLE);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void popFragmentStack() {
        super.popFragmentStack();
        // Checks the parent's subFragStack after the base pop and sets the bottom bar by the same
        // rule as onBackPressed.
        BaseFragment parentFragment = ((BaseFragment) getParentFragment());//找到父
        if (parentFragment != null) {
            if (!parentFragment.subFragStack.isEmpty()) {//栈里是否为空
                Log.e("ryo", "回退栈里不为空");
                if (getActivity() != null) {
                    ((MainActivity) (getActivity())).setBottomVisible(View.INVISIBLE);
                }
            } else {//为空
                Log.e("ryo", "回退栈为空");
                if (getActivity() != null) {
                    ((MainActivity) (getActivity())).setBottomVisible(View.VISIBLE);
                }
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) (getActivity())).setBottomVisible(View.INVISIBLE);
    }

    /**
     * A RemoteLoginBean event closes this page and shows the bottom bar again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remoteLoginBean(RemoteLoginBean remoteLoginBean){
        Log.e("remoteLoginBean","FriendDetailFragment");
        popFragmentStack();
        ((MainActivity) (getActivity())).setBottomVisible(View.VISIBLE);
    }
    /**
     * A LinkScreenBean event closes the page and restores the bottom bar, the same as a remote
     * login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void linkScreenChange(LinkScreenBean linkScreen){
        Log.e("remoteLoginBean","ChoosePerson");
        popFragmentStack();
        ((MainActivity) (getActivity())).setBottomVisible(View.VISIBLE);
    }
}
