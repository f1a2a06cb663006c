/*
 * Turns server pushes from the netty client into local state changes, EventBus events, dialogs,
 * toasts and intercom audio. init must run once with a Context; it registers one callback per push
 * type on the QDriveNettyClient singleton. Group-member pushes are applied at once only after
 * MAppUtil.SYNC_FINISH is set and are parked in UserUtils before that. Add and delete friend
 * pushes are queued in the same way until MAppUtil.inited is set. Voice chunks go through
 * cache1sSpeak, which buffers them, plays them in sorted batches and, on the final chunk,
 * schedules the mic release on the main-looper handler. The static buffer, counter and flags are
 * shared between the push callbacks and that handler.
 */
package com.neusoft.ssp.assistant.qdpush;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.bean.ApplySizeFresh;
import com.neusoft.ssp.assistant.bean.FriendApplyRefreshBean;
import com.neusoft.ssp.assistant.bean.FriendRefreshBean;
import com.neusoft.ssp.assistant.bean.LeaveGroupBean;
import com.neusoft.ssp.assistant.bean.PhoneExitGroup;
import com.neusoft.ssp.assistant.bean.PushGpsBean;
import com.neusoft.ssp.assistant.bean.RefreshMemberBean;
import com.neusoft.ssp.assistant.bean.RefreshNaviMapBean;
import com.neusoft.ssp.assistant.bean.RemoteLoginBean;
import com.neusoft.ssp.assistant.bean.SpeakBean;
import com.neusoft.ssp.assistant.bean.SwitchRoutePageBean;
import com.neusoft.ssp.assistant.bean.TokenOverdueBean;
import com.neusoft.ssp.assistant.floatwindow.MyWindowManager;
import com.neusoft.ssp.assistant.netty.GroupPersonChangeCallback;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.po.GpsPo;
import com.neusoft.ssp.assistant.netty.vo.FriendApplyVo;
import com.neusoft.ssp.assistant.netty.vo.GpsPushVo;
import com.neusoft.ssp.assistant.netty.vo.GroupVo;
import com.neusoft.ssp.assistant.netty.vo.TalkVo;
import com.neusoft.ssp.assistant.netty.vo.TripPushVo;
import com.neusoft.ssp.assistant.netty.vo.UserVo;
import com.neusoft.ssp.assistant.social.bean.Trip;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.social.presenter.SocialPresenter;
import com.neusoft.ssp.assistant.social.ui.OnConfirmCancel;
import com.neusoft.ssp.assistant.speak.Speak;
import com.neusoft.ssp.assistant.util.DialogUtils;
import com.neusoft.ssp.assistant.util.NetLog;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;
import com.neusoft.ssp.assistant.util.ToastUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;
import com.neusoft.ssp.assistant.widget.GroupSettingDialog;
import com.qrive.netty.client.NTLog;
import com.qrive.netty.client.NettyBean;
import com.qrive.netty.client.PushCallback;
import com.tencent.mm.sdk.platformtools.MMApplicationContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class PushMessage {
    /**
     * Set true when a voice chunk for the current group is accepted for playback, and false
     * whenever playback is stopped or the end-of-talk release runs.
     */
    public static boolean isRun;
    /**
     * Keeps the what == 2 handler loop rescheduling itself; once it is false, the next tick ends
     * the loop.
     */
    public static boolean needGPS;
    /**
     * Voice chunks of the current talk that are waiting to be played; emptied after each flush and
     * whenever a talk is dropped.
     */
    public static List<SpeakBean> speakBuffList = new ArrayList<>();
    /**
     * Counts the non-final chunks received since the last flush; it is compared with the 20/40
     * flush threshold and also sizes the release delay at the end of a talk.
     */
    public static int speakCacheBuffPos; //推送语音最大缓存区
    private static PushMessage pushMessage;
    private static final String TAG = "PushMessage";
    /**
     * Holds the current group id only while updateLessPerson runs, so a later step can tell
     * whether the group that was left was the active one; reset to 0 at the end.
     */
    private static int ls_groupId;
    /**
     * While non-empty and needGPS is true, the what == 2 loop passes this to sendHeadPortrait
     * every 5 s; it is cleared as soon as needGPS is false.
     */
    public static String carTeamMsg = "";
    /**
     * Group id of the most recently accepted voice push.
     */
    public static int speakGroup;
    private ExecutorService speakWindowService = Executors.newSingleThreadExecutor();
    private Context context;
    /**
     * Last share-trip push received; the confirm dialog reads its own final copy instead.
     */
    private TripPushVo newTrip;

    /**
     * The context must be stored before the callbacks are registered, since any of them may fire
     * as soon as it is registered.
     */
    public void init(Context context) {
        this.context = context;
        updateGroupPush();
        addFriendsPush();
        delFriendsPush();
        requestFriendsPush();
        micRequireCallback();
        micTalkingCallback();
        shareTripCallback();
        remoteLoginCallback();
        pushGPS();
        pushToken();
    }

    /**
     * Lazily creates the shared instance on first call; there is no locking around the null check.
     */
    public static PushMessage getInstance() {
        if (pushMessage == null) {
            pushMessage = new PushMessage();
        }
        return pushMessage;
    }
    /**
     * Runs on the main looper. Every message that carries an obj shows it as a toast; the what == 2
     * GPS ticks carry none.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                String s = String.valueOf(msg.obj);
                ToastUtils.showToast(s);
            }
            Log.e("GPS刷新","GPS刷新");
            // what == 2 drives a polling loop. With carTeamMsg set and needGPS true, it reposts
            // itself every 5 s and sends the message. With carTeamMsg empty, it polls every 1 s
            // until a message appears. needGPS false ends the loop.
            if (msg.what == 2) {
                if (!TextUtils.isEmpty(carTeamMsg)) {
                    if (needGPS) {
                        handler.sendEmptyMessageDelayed(2,5*1000);
                        sendHeadPortrait(carTeamMsg);
                    } else {
                        carTeamMsg = "";
                    }
                } else {
                    if (needGPS) {
                        handler.sendEmptyMessageDelayed(2,1*1000);
                    }
                }
            }
        }
    };
    private static void sendHeadPortrait(String s){
    }
    /**
     * True once otherRequireMic has opened playback for the current talk, so per-chunk handling
     * does not open it again; reset in cache1sSpeak at end of talk and cleared when a mute is
     * active.
     */
    public boolean initAudio = false;

    /**
     * 处理群成员变动推送
     */
    private void updateGroupPush() {
        Log.e(TAG,"推送群信息时MainActivity.SYNC_FINISH========" + MAppUtil.SYNC_FINISH);
        // Three cases are handled: members added, members removed, and a removal that carries its
        // own notice text.
        QDriveNettyClient.getInstance().updateGroupPush(new GroupPersonChangeCallback<GroupVo>() {

            @Override
            public void morePerson(GroupVo groupVo) {
                // Records the kind of the latest group push (1 for added, 2 for removed) before
                // the sync check, so it also applies to a groupVo that is parked rather than
                // applied.
                MAppUtil.PUSH_TYPE = 1;
                Log.e(TAG,"群中morePerson的推送groupVo===" + new Gson().toJson(groupVo));

                // Before the initial sync finishes, the groupVo is handed to UserUtils instead of
                // being merged into the local group list.
                if (MAppUtil.SYNC_FINISH) {
                    updateMorePerson(groupVo);
                } else {
                    UserUtils.getInstance().setPushGroupVo(groupVo);
                }


            }

            @Override
            public void lessPerson(GroupVo groupVo) {
                MAppUtil.PUSH_TYPE = 2;
                Log.e(TAG,"群中lessPerson的推送groupVo===" + new Gson().toJson(groupVo));

                if (MAppUtil.SYNC_FINISH) {

                    updateLessPerson(groupVo, true);
                } else {
                    UserUtils.getInstance().setPushGroupVo(groupVo);
                }

            }


            @Override
            public void lessPerson(GroupVo groupVo, String title) {
                // Unlike the other lessPerson, this path skips the SYNC_FINISH check and the
                // built-in removal toast; the title supplied by the push is toasted instead.
                updateLessPerson(groupVo, false);
                // A plain Message with only obj set (what 0) makes the handler show it as a toast
                // and nothing more.
                Message message = new Message();
                message.obj = title;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 处理加好友推送
     */
    private void addFriendsPush() {
        QDriveNettyClient.getInstance().addFriendsPush(new PushCallback<UserInfo>(UserInfo.class) {
            @Override
            public void onResult(NettyBean i, UserInfo basebean) {
                // Every push callback here returns at once when no user info is loaded, so pushes
                // received while logged out are dropped.
                if (UserUtils.getInstance().getUserInfo() == null) {
                    return;
                }
                Log.e("hou", "addFriend:" + basebean);

                Log.e("hou", "addFriend" + MAppUtil.inited + "_" + basebean.getUserId()
                +"_"+basebean.getNickname());
                // Before MAppUtil.inited is set, the change is queued in the temporary friend list
                // instead of being posted.
                if (MAppUtil.inited) {

                    EventBus.getDefault().post(new FriendRefreshBean(basebean, FriendRefreshBean.ADD_FRIEND));
                } else {
                    UserUtils.getInstance().getTempPushFriend().add(new FriendRefreshBean(basebean, FriendRefreshBean.ADD_FRIEND));
                }
            }
        });
    }

    /**
     * 处理删好友推送
     */
    private void delFriendsPush() {
        QDriveNettyClient.getInstance().delFriendsPush(new PushCallback<UserInfo>(UserInfo.class) {
            @Override
            public void onResult(NettyBean i, UserInfo basebean) {
                if (UserUtils.getInstance().getUserInfo() == null) {
                    return;
                }
                Log.e("hou", "basebean=======" + new Gson().toJson(basebean));
                if (MAppUtil.inited) {
                    EventBus.getDefault().post(new FriendRefreshBean(basebean, FriendRefreshBean.DELETE_FRIEND));
                } else {
                    UserUtils.getInstance().getTempPushFriend().add(new FriendRefreshBean(basebean, FriendRefreshBean.DELETE_FRIEND));
                }
            }
        });
    }


    /**
     * 处理请求加好友推送
     */
    private void requestFriendsPush() {
        // Apply requests are not held back on MAppUtil.inited; they are merged into the apply list
        // at once.
        QDriveNettyClient.getInstance().requestFriendsPush(new PushCallback<FriendApplyVo>(FriendApplyVo.class) {
            @Override
            public void onResult(NettyBean i, FriendApplyVo friendApplyVo) {
                if (UserUtils.getInstance().getUserInfo() == null) {
                    return;
                }
                Log.e("hou", "Friend:推送======" + friendApplyVo);
                Log.e("hou", "MAppUtil.inited=====" + MAppUtil.inited);
                refreshApplyData(friendApplyVo);
                EventBus.getDefault().post(new FriendApplyRefreshBean());
            }
        });
    }

    /****
     * 收到抢麦的回调
     * *****/
    private void micRequireCallback() {
        // Handles another member taking the mic: it waits until this device has released the mic,
        // then opens or only shows the speaker.
        QDriveNettyClient.getInstance().micRequireActionPush(new PushCallback<UserVo>(UserVo.class) {
            @Override
            public void onResult(NettyBean i, UserVo userVo) {
                if (UserUtils.getInstance().getUserInfo() == null) {
                    return;
                }
                Log.e("群成员抢麦回调", "===micRequireCallback====" + new Gson().toJson(userVo));
                Log.e("对讲log", "群成员抢麦回调");
                //自己发起的抢麦不响应
                if (userVo.getUserId() != UserUtils.getInstance().getUserInfo().getUserId()) {
                    Log.e("群成员抢麦回调", "  Speak.getInstance().otherRequireMic(userVo);");
                    if (!TextUtils.isEmpty(userVo.getNickname())) {
                        MyWindowManager.speakName = userVo.getNickname();
                    }
                    // Blocks the callback's thread, polling every 200 ms while this device holds
                    // the mic, then waits a further 1 s before marking someone else as speaking.
                    while (Speak.getInstance().hasMic) {
                        Log.e("群成员抢麦回调", "===66666666");
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    Log.e("群成员抢麦回调", "===77777777");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.e("群成员抢麦回调", "===88888888888");
                    // Set before the group check, so a mic request from another group also marks
                    // speaking.
                    Speak.isSpeaking = true;
                    // Only a request for the current group opens audio. While muted, only the
                    // speaker is shown and initAudio stays false. Otherwise playback opens and
                    // initAudio is set, so voice chunks do not open it again.
                    if (userVo.getGroupId() == UserUtils.getInstance().getGroupId()) {
                        if (MAppUtil.INTERIM_MUTE || MAppUtil.MUTE) {
                            Log.e("群成员抢麦回调", "===aaaaaaaaaaaa");

                            initAudio = false;
                            Speak.getInstance().onlyShowSpeak(userVo);
                        } else {
                            Log.e("群成员抢麦回调", "===999999999999");
                            initAudio = true;
                            Speak.getInstance().otherRequireMic(userVo);
                        }
                    }
                } else {
                    Log.e("没有抢麦", "userVo.getUserId() " + userVo.getUserId());
                    Log.e("没有抢麦", "UserUtils.getInstance().getUserPo().getUserId() " + UserUtils.getInstance().getUserInfo().getUserId());
                }
            }
        });
    }

    private void micTalkingCallback() {
        QDriveNettyClient.getInstance().getTalkPush(new PushCallback<TalkVo>(TalkVo.class) {

            @Override
            public void onResult(NettyBean i, final TalkVo talkVo) {
                if (UserUtils.getInstance().getUserInfo() == null) {
                    return;
                }
                Log.e("对讲log", "群成员语音推送======getIsEnd" + talkVo.getIsEnd());
                Log.e("群成员语音推送", "群成员语音推送======Index" + talkVo.getIndex());
                Log.e("PRETTYLOGGER", "群成员语音推送======getIsEnd" + talkVo.getIsEnd() + "Index" + talkVo.getIndex());
                // Chunks whose NettyBean user id is this user's own are ignored; the check uses
                // the envelope's id, not talkVo's.
                if (UserUtils.getInstance().getUserInfo().getUserId() == i.getUserId()) {
                    Log.e("小康对讲释放麦", "===接收自己的释放麦====");
                    return;
                }

                // The first chunk from the current group marks speaking, even if no mic-require
                // push came first.
                if(!Speak.isSpeaking&&talkVo.getGroupId() == UserUtils.getInstance().getGroupId()){
                    Speak.isSpeaking = true;
                }

                Log.e("disMissListenMsgView", "===接收他人说话====");
                //不是在同一个群中那么我直接不需要进行弹框
                if (talkVo.getGroupId() != UserUtils.getInstance().getGroupId()) {
                    Log.e("小康对讲", "不是在同一个群中，不需要进行弹框");
                    // The release runs on the main looper, but the buffers are cleared right away
                    // on the calling thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isRun = false;
                            Log.e("对讲log", "直接停止播放1111111111");
                            Log.e("对讲log", "  Speak.isSpeaking = false111111111111111");
                            Speak.isSpeaking = false;
                            Speak.getInstance().releaseMIC();
                        }
                    });

                    speakBuffList.clear();
                    speakCacheBuffPos = 0;
                    return;
                }
                if (PushMessage.speakGroup != talkVo.getGroupId()) {
                    speakGroup = talkVo.getGroupId();
                }
                // Records when the last accepted chunk arrived.
                PushService.LAST_SPEAK_TIME = System.currentTimeMillis();
                MyWindowManager.speakName = talkVo.getName();
                // During a phone call, chunks are discarded and the buffers emptied, but no
                // release is scheduled here.
                if (MAppUtil.isCalling) {
                    Log.e("对讲==电话","屏蔽了回调");
                    if (speakBuffList.size() > 0) {
                        speakBuffList.clear();
                    }
                    if (speakCacheBuffPos > 0) {
                        speakCacheBuffPos = 0;
                    }
                    return;
                } else {
                    Log.e("对讲==电话","没有屏蔽回调");
                }
                Log.e("小康对讲接收===", "=======" + talkVo.getIsEnd() + "===index====" + talkVo.getIndex() + "===ID====" + i.getId());
                isRun = true;
                NTLog.e("小康对讲===语音推送时间===" + i.getId() + "===index====" + talkVo.getIndex());

                // While muted, chunk content is dropped. Only the final chunk (isEnd == 1)
                // schedules the release, and the buffers are emptied on every chunk.
                if (MAppUtil.INTERIM_MUTE || MAppUtil.MUTE) {
                    if (talkVo.getIsEnd() == 1) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                isRun = false;
                                Log.e("对讲log", "直接停止播放1111111111");
                                Log.e("对讲log", "  Speak.isSpeaking = false111111111111111");
                                Speak.isSpeaking = false;
                                Speak.getInstance().releaseMIC();
                            }
                        });
                    }
                    if (speakBuffList == null) {
                        speakBuffList = new ArrayList<SpeakBean>();
                    }
                    if (speakBuffList.size() > 0) {
                        speakBuffList.clear();
                    }

                    if (speakCacheBuffPos != 0) {
                        speakCacheBuffPos = 0;
                    }
                } else {
                    // If no mic-require push opened playback, it is opened here from the chunk's
                    // own group, name and user id.
                    if (!initAudio) {
                        UserVo userVo = new UserVo();
                        userVo.setGroupId(talkVo.getGroupId());
                        userVo.setNickname(talkVo.getName());
                        userVo.setUserId(talkVo.getUserId());
                        Speak.getInstance().otherRequireMic(userVo);
                        initAudio = true;
                    }

                    cache1sSpeak(talkVo);
                }
            }
        });
    }

    private void shareTripCallback() {
        QDriveNettyClient.getInstance().shareTripPush(new PushCallback<TripPushVo>(TripPushVo.class) {
            @Override
            public void onResult(NettyBean nettyBean, TripPushVo tripPushVo) {
                if (UserUtils.getInstance().getUserInfo() == null) {
                    return;
                }
                // Also stored in a field; the dialog uses its own copy, so a second share push
                // arriving before confirmation does not change the destination used.
                newTrip = tripPushVo;
                // A final copy, so the dialog callbacks run later on the main thread can read it.
                final TripPushVo trip = tripPushVo;
                Log.e("分享行程推送", "===" + new Gson().toJson(tripPushVo));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Built on the main looper because it shows a dialog on MainActivity.ma;
                        // the text uses the sharer's nickname and the destination.
                        DialogUtils.showConfirmDialog(MainActivity.ma, trip.getUserVo().getNickname() + " 邀请您去：" + trip.getDestination(),
                                new OnConfirmCancel() {

                                    @Override
                                    public void onDialogConfirm() {
                                        // Closes an open group settings dialog before switching to
                                        // the route page.
                                        if (GroupSettingDialog.isShow()) {
                                            GroupSettingDialog.dialogDismiss();
                                        }
                                        Bundle bundle = new Bundle();
                                        // The shared destination becomes the running trip with
                                        // status WILL_JOIN and the coordinates from the push's
                                        // GpsPo; the route page event carries an empty Bundle.
                                        Trip tipShareInfo = new Trip();
                                        tipShareInfo.setTripStatus(Trip.WILL_JOIN);
                                        tipShareInfo.latitude = trip.getGpsPo().getLat();
                                        tipShareInfo.longitude = trip.getGpsPo().getLog();
                                        tipShareInfo.address = trip.getDestination();
                                        SocialPresenter.getInstance(MMApplicationContext.getContext()).setRunTrip(tipShareInfo);
                                        EventBus.getDefault().post(new SwitchRoutePageBean(bundle));
                                    }
                                });
                    }
                });
            }
        });
    }

    private void remoteLoginCallback() {
        QDriveNettyClient.getInstance().remoteLoginPush(new PushCallback<RemoteLoginBean>(RemoteLoginBean.class) {
            @Override
            public void onResult(NettyBean i, RemoteLoginBean remoteLoginBean) {
                if (UserUtils.getInstance().getUserInfo() == null) {
                    return;
                }
                Log.e("remoteLoginCallback", "异地登录推送");
                // Order matters: the user is removed and the logout record saved as JSON before
                // the events go out. A NullPointerException in any step skips the remaining steps
                // and is only logged.
                try {
                    MApplication.getInstance().removeUser();
                    QDPreferenceUtils.saveLogout(new Gson().toJson(remoteLoginBean));
                    EventBus.getDefault().post(remoteLoginBean);
                    EventBus.getDefault().post(new RefreshNaviMapBean());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Log.e("异地登录推送", "NullPointerException");
                }
            }
        });
    }

    private void pushGPS() {
        QDriveNettyClient.getInstance().updateGPSPush(new PushCallback<GpsPushVo>(GpsPushVo.class) {
            @Override
            public void onResult(NettyBean i, GpsPushVo gpsPushVo) {
                if (UserUtils.getInstance().getUserInfo() == null) {
                    return;
                }
                // A group id of 0 means the user is in no group, so positions are ignored; this
                // check comes before the null check on the push.
                if (UserUtils.getInstance().getGroupId() == 0) {
                    NetLog.e_link("用户Gps推送UserUtils.getInstance().getGroupId() == 0");
                    return;
                } else if (gpsPushVo == null) {
                    NetLog.e_link("用户Gps推送==空==");
                    return;
                } else {
                    NetLog.e_link("pushGPS===用户Gps推送");
                    // Each member's position is copied into a UserInfo, together with its nickname
                    // and icon fields for the account, QQ, WeChat and Weibo.
                    List<UserInfo> userFriendList = new ArrayList<>();
                    if (gpsPushVo.getList() != null && gpsPushVo.getList().size() > 0) {
                        for (GpsPo gpsPo : gpsPushVo.getList()) {
                            UserInfo friendInfo = new UserInfo();
                            friendInfo.setNickname(gpsPo.getUserName());
                            friendInfo.setUserIcon(gpsPo.getIconUrl());

                            friendInfo.nickNameQq = gpsPo.getNickNameQq();
                            friendInfo.iconUrlQq = gpsPo.getIconUrlQq();

                            friendInfo.wxNickname = gpsPo.getWxNickname();
                            friendInfo.wxImageUrl = gpsPo.getWxImageUrl();

                            friendInfo.nickNameSinawb = gpsPo.getNickNameSinawb();
                            friendInfo.iconUrlSinawb = gpsPo.getIconUrlSinawb();

                            friendInfo.setHeadPortraitNum(gpsPo.getHeadPortraitNum());

                            friendInfo.setUserId(gpsPo.getUserId());
                            // A member with a null or non-numeric coordinate is skipped.
                            try {
                                friendInfo.longitude = Double.parseDouble(gpsPo.getLog());
                                friendInfo.latitude = Double.parseDouble(gpsPo.getLat());
                            } catch (NumberFormatException | NullPointerException e) {
                                continue;
                            }
                            friendInfo.groupId = gpsPo.getGroupId();
                            friendInfo.isMaster = gpsPo.getIsMaster();
                            userFriendList.add(friendInfo);
                        }
                    }
                    Log.e("用户Gps推送", new Gson().toJson(userFriendList));
                    // Posted even when the list is empty, for example when the push has no members
                    // or every coordinate failed to parse.
                    EventBus.getDefault().post(new PushGpsBean(userFriendList));
                }
            }
        });
    }

    private void pushToken() {
        QDriveNettyClient.getInstance().getTokenOverduePush(new PushCallback<BaseBean>(BaseBean.class) {

            @Override
            public void onResult(NettyBean i, BaseBean basebean) {
                if (UserUtils.getInstance().getUserInfo() == null) {
                    return;
                }
                // Only the server's errmsg is forwarded; what to do about the expired token is
                // left to the subscribers.
                EventBus.getDefault().post(new TokenOverdueBean(basebean.getErrmsg()));
            }
        });
    }

    /**
     * 群成员增多
     */
    public static void updateMorePerson(GroupVo groupVo) {
        //如果我没有加入过这个组
        if (UserUtils.getGroup(groupVo.getGroupId()) == null) //判断账号原来是不是在本群 不在 新增一个
        {
            // A group not yet known locally is added as not removed. It goes in at index 1 when
            // UserUtils.isHasMaster() is true, leaving the entry at index 0 first, and at index 0
            // otherwise.
            groupVo.setRemoveUser(false);
            Log.e(TAG, "UserUtils.isHasMaster()==================" + UserUtils.isHasMaster());
            if (UserUtils.isHasMaster()) {
                UserUtils.getInstance().getUserGroupList().add(0 + 1, groupVo);
            } else {
                UserUtils.getInstance().getUserGroupList().add(0, groupVo);
            }
        } else {

            // For a known group, the member list is replaced. If this user had been marked removed
            // and the new list includes them again, the flag is cleared and the name refreshed.
            UserUtils.getGroup(groupVo.getGroupId()).setUserList(groupVo.getUserList());
            Log.e(TAG, "我是否被移除了这个群======" + UserUtils.getGroup(groupVo.getGroupId()).isRemoveUser());
            Log.e(TAG, "我是否又被加到这个群中了======" + UserUtils.isIncludeMySelf(groupVo));
            if (UserUtils.getGroup(groupVo.getGroupId()).isRemoveUser() && UserUtils.isIncludeMySelf(groupVo)) {
                UserUtils.getGroup(groupVo.getGroupId()).setRemoveUser(false);
                UserUtils.getGroup(groupVo.getGroupId()).setGroupName(groupVo.getGroupName());
            }

        }

        // Both branches persist the whole group list and post a member refresh.
        QDPreferenceUtils.setGroupList(UserUtils.getInstance().getUserGroupList());
        EventBus.getDefault().post(new RefreshMemberBean(groupVo, 0));
    }


    /**
     * 群减少（离开群）
     *
     * @param groupVo
     * @param showMessage
     */
    public static void updateLessPerson(GroupVo groupVo, boolean showMessage) {
        // Pushes for groups missing from the local list are ignored.
        if (UserUtils.getGroup(groupVo.getGroupId()) == null) {
            return;
        }

        //更新本地群的成员列表
        UserUtils.getGroup(groupVo.getGroupId()).setUserList(groupVo.getUserList());

        Log.e(TAG, "UserUtils.isIncludeMySelf(groupVo)======" + UserUtils.isIncludeMySelf(groupVo));
        // If this user is still a member, only other members left; the list is persisted and a
        // refresh posted.
        if (UserUtils.isIncludeMySelf(groupVo))//移除群成员的同时，且包含我自己时
        {
            QDPreferenceUtils.setGroupList(UserUtils.getInstance().getUserGroupList());
            EventBus.getDefault().post(new RefreshMemberBean(groupVo, 0));
        } else {
            Log.e(TAG, "UserUtils.groupID==========" + UserUtils.getInstance().getGroupId());
            // Being removed from the active group also tears down the intercom on the main looper:
            // the speak window closes, and recording and mic ownership stop. Then the in-group
            // count is zeroed and the active group id is set to 0.
            if (groupVo.getGroupId() == UserUtils.getInstance().getGroupId())//当前离的群，刚好是当前所在群
            {
                if (MyWindowManager.speakWindow != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MyWindowManager.removeSpeakWindow(MApplication.getInstance());
                            if (Speak.getInstance().isRecording) {
                                Speak.getInstance().isRecording = false;
                                Log.e("推送删除群成员", "录音停止");
                            }

                            if (Speak.getInstance().hasMic) {
                                Speak.getInstance().hasMic = false;
                                Log.e("查看消去bug", "4444444444444444444444");
                                Speak.getInstance().releaseMIC();
                                Log.e("推送删除群成员", "播放停止");
                            }
                        }
                    });
                }
                // Saved before setGroupID(0), so the check further down can still tell that the
                // active group was the one left.
                ls_groupId = UserUtils.getInstance().getGroupId();

                UserUtils.getGroup(ls_groupId).setInGroupCount(0);

                UserUtils.getInstance().setGroupID(0);

            }

            // The name is read before the group is flagged removed and is used in the toast text.
            String name = UserUtils.getGroup(groupVo.getGroupId()).getGroupName();

            UserUtils.getGroup(groupVo.getGroupId()).setRemoveUser(true);//设置为true，即别人把我移除了
            QDPreferenceUtils.setGroupList(UserUtils.getInstance().getUserGroupList());
            EventBus.getDefault().post(new LeaveGroupBean(0, groupVo.getGroupId()));
            if (showMessage) {
                Message message = new Message();
                message.obj = "您已经被“" + name + "”群移出群聊";
                handler.sendMessage(message);
                // Only when the active group was left do the exit and map refresh events follow.
                // The title-bearing lessPerson passes showMessage false, so it skips these as well
                // as the toast.
                if (groupVo.getGroupId() == ls_groupId) {
                    EventBus.getDefault().post(new PhoneExitGroup());
                    EventBus.getDefault().post(new RefreshNaviMapBean());
                }
            }
        }
        // Cleared on every path that gets past the unknown-group check.
        ls_groupId = 0;
    }


    /**
     * @param friendApplyVo
     * @Description:刷新申请数据
     */
    private void refreshApplyData(FriendApplyVo friendApplyVo) {
        // The request is ignored if the sender is already a friend; this relies on UserInfo
        // equality against one built from only the sender id.
        if (UserUtils.getInstance().getUserFriendList() != null && UserUtils.getInstance().getUserFriendList().contains(new UserInfo(friendApplyVo.getFromUserId())))  //本地有这个好友了，就不显示这个好友申请
            return;
        // An empty list just gets the request appended.
        if (UserUtils.getInstance().getUserFriendApplyList() == null || UserUtils.getInstance().getUserFriendApplyList().size() <= 0) {
            UserUtils.getInstance().getUserFriendApplyList().add(friendApplyVo);
        } else {
            // A new request goes to the head. A known one (by FriendApplyVo equality) moves to the
            // head only if the stored createTime sorts before the new one as a string: "09" vs
            // "10" moves it, while an equal or later time, or a null stored time, leaves it in
            // place.
            if (!UserUtils.getInstance().getUserFriendApplyList().contains(friendApplyVo)) {
                UserUtils.getInstance().getUserFriendApplyList().add(0, friendApplyVo);//从第一个开始
            } else {
                int index = UserUtils.getInstance().getUserFriendApplyList().indexOf(friendApplyVo);
                FriendApplyVo befor = UserUtils.getInstance().getUserFriendApplyList().get(index);
                String beforCreatetime = befor.getCreateTime();
                if (beforCreatetime != null) {
                    if (beforCreatetime.compareTo(friendApplyVo.getCreateTime()) < 0) { //使用create_time判断，说明之前好友申请内容改变，所以重新添加一次申请记录
                        UserUtils.getInstance().getUserFriendApplyList().remove(friendApplyVo);
                        UserUtils.getInstance().getUserFriendApplyList().add(0, friendApplyVo);
                    }
                }
            }
        }
        // The apply list is persisted and both refresh events are posted on every path except the
        // already-a-friend return.
        QDPreferenceUtils.setFriendApplyList(UserUtils.getInstance().getUserFriendApplyList());
        EventBus.getDefault().post(new ApplySizeFresh());
        EventBus.getDefault().post(new FriendApplyRefreshBean());
    }

    /**
     * Synchronized on the instance, so chunks delivered concurrently cannot interleave their
     * buffer updates.
     */
    private synchronized void cache1sSpeak(TalkVo talkVo) {
        if (speakBuffList == null) {
            speakBuffList = new ArrayList<SpeakBean>();
        }
        // A chunk with empty content is not buffered but still counts toward the flush threshold.
        if (!TextUtils.isEmpty(talkVo.getContent())) {
            speakBuffList.add(new SpeakBean(talkVo.getContent(), talkVo.getIndex()));
        }
        if (talkVo.getIsEnd() == 0) {
            // Flush threshold: 40 while the chunk index is 50 or less, 20 after that. The counter
            // rises only on non-flushing chunks, so with index ≤ 50 chunks 1–40 raise it to 40,
            // and the 41st plays all 41 buffered chunks.
            if (speakCacheBuffPos >= (talkVo.getIndex() > 50 ? 20 : 40)) {
                // Sorted by SpeakBean's natural ordering so a batch plays in a stable order,
                // whatever order the chunks arrived in.
                Collections.sort(speakBuffList);
                for (int i = 0; i < speakBuffList.size(); i++) {
                    Log.e("小康对讲===语音推送时间===播放的数据", "顺序" + speakBuffList.get(i).getIndex());
                    Speak.getInstance().playSpeak(speakBuffList.get(i).getContext());
                }
                speakCacheBuffPos = 0;
                speakBuffList.clear();
            } else {
                speakCacheBuffPos++;
            }
        } else {
            // Captured before playback; it decides whether the extra 1000 ms is added to the
            // release delay.
            boolean noSpeakWindow = MyWindowManager.speakWindow == null;
            if (speakBuffList != null && speakBuffList.size() > 0) {
                Collections.sort(speakBuffList);
                // After sorting, an entry with index 0 at the head is copied to the end and the
                // original removed, so it plays last.
                if (speakBuffList.get(0).getIndex() == 0) {
                    speakBuffList.add(new SpeakBean(speakBuffList.get(0).getContext(), speakBuffList.get(0).getIndex()));
                    speakBuffList.remove(0);
                }
                for (int i = 0; i < speakBuffList.size(); i++) {
                    Log.e("小康对讲===语音推送时间===播放的数据", "顺序" + speakBuffList.get(i).getIndex());
                    Log.e("对讲log", "播放音频中");
                    Speak.getInstance().playSpeak(speakBuffList.get(i).getContext());
                }
            }
            // Release delay is 130 ms per chunk counted since the last flush, plus 1000 ms when a
            // speak window is open. For example, a counter of 10 with a window gives 10 × 130 +
            // 1000 = 2300 ms.
            int delayTime = speakCacheBuffPos * 130 + (noSpeakWindow ? 0 : 1000);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isRun = false;
                    Log.e("对讲log", "播放结束消去view");
                    Log.e("小康语音焦点releaseMIC", "MyWindowManager.speakName");
                    Log.e("对讲log", "  Speak.isSpeaking = false22222222222");
                    Speak.isSpeaking = false;
                    Speak.getInstance().releaseMIC();

                }
            }, delayTime);
            // The buffers and initAudio are reset right after the release is scheduled; the
            // delayed task only resets the flags and releases the mic.
            speakCacheBuffPos = 0;
            speakBuffList.clear();
            initAudio = false;
        }
    }

}
