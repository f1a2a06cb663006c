/*
 * Presents the in-navigation group menu: a mute toggle, return to the social page, fetch the group
 * destination, leave the group, invite friends and view members. showDialog builds an instance
 * bound to a fragment and keeps it in a static field that isShow, dialogDismiss and the
 * destination confirmation read. show() places the window by screen orientation, onCreate wires
 * the views, and onClick dispatches on view id. Network actions go through QDriveNettyClient, and
 * their callbacks post UI work through PushMessage.handler.
 */
package com.neusoft.ssp.assistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.MainBaseActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.bean.IsInGroupBean;
import com.neusoft.ssp.assistant.bean.RefreshNaviMapBean;
import com.neusoft.ssp.assistant.bean.SwitchRoutePageBean;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.vo.TripPushVo;
import com.neusoft.ssp.assistant.qdpush.PushMessage;
import com.neusoft.ssp.assistant.social.bean.Trip;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.social.presenter.SocialPresenter;
import com.neusoft.ssp.assistant.social.ui.OnConfirmCancel;
import com.neusoft.ssp.assistant.social_new.ui.ChoosePersonActivity;
import com.neusoft.ssp.assistant.speak.Speak;
import com.neusoft.ssp.assistant.util.DialogUtils;
import com.neusoft.ssp.assistant.util.QDGps;
import com.neusoft.ssp.assistant.util.ToastUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页加入导航状态进行语音、退出群聊、目的地、组员的Dialog
 */
public class GroupSettingDialog extends Dialog implements View.OnClickListener {

    private TextView tv_addFriend;
    private Context context;
    /**
     * Toast text for any group action taken while the stored group id is 0.
     */
    private static final String OUT_GROUP = "您没有在群聊中";
    private BaseFragment fragment;
    private TextView tv_seeGroup;
    private TextView tv_returnGroup;
    private ImageView iv_close;
    private CheckBox checkBox;
    /**
     * Holds the instance most recently made by showDialog; each call replaces it, and instances
     * built directly with a constructor are not stored here.
     */
    private static GroupSettingDialog dialog;

    /**
     * fragment stays null with this constructor, while the destination action calls methods on it.
     */
    public GroupSettingDialog(@NonNull Context context) {
        super(context, R.style.group_setting_dialog);
        this.context = context;
    }

    public GroupSettingDialog(@NonNull Context context, BaseFragment fragment) {
        super(context, R.style.group_setting_dialog);
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * 根据fragment实例化Dialog
     */
    public static void showDialog(@Nullable BaseFragment fragment) {
        // Replaces any earlier static instance without dismissing it.
        dialog = new GroupSettingDialog(fragment.getContext(), fragment);
        dialog.show();
    }

    /**
     * 返回 dialog 是否显示
     */
    public static boolean isShow() {
        // False when showDialog has never run.
        if (dialog == null) {
            return false;
        } else {
            return dialog.isShowing();
        }

    }

    /**
     * 关闭dialog
     */
    public static void dialogDismiss() {
        // Does nothing when showDialog has never run; otherwise it dismisses the stored instance,
        // even if it is already hidden.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Window placement is recomputed on every show, so a dialog reopened after a rotation
        // follows the new orientation.
        initBottomStyle(isScreenOriatationPortrait());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_group_setting);
        // Fields are kept for the three actions whose enabled state the leave flow toggles;
        // destination and exit need no field.
        tv_addFriend = findViewById(R.id.tv_invite_friend);//邀请好友
        tv_addFriend.setOnClickListener(this);
        tv_seeGroup = findViewById(R.id.tv_look_member);//查看组员
        tv_seeGroup.setOnClickListener(this);
        findViewById(R.id.tv_destination).setOnClickListener(this);//目的地的绑定事件
        findViewById(R.id.tv_exit_group_talking).setOnClickListener(this);//退出群聊
        tv_returnGroup = findViewById(R.id.tv_back_social);//返回群聊
        tv_returnGroup.setOnClickListener(this);
        iv_close = findViewById(com.neusoft.ssp.assistant.R.id.iv_close);
        checkBox = findViewById(R.id.tv_no_voice);
        // The checkbox starts from the global MUTE flag; the listener is set only afterwards, so
        // this initial setChecked triggers nothing.
        if (MAppUtil.MUTE) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle writes the global MUTE flag directly.
                if (isChecked) {
                    MAppUtil.MUTE = true;

                } else {
                    MAppUtil.MUTE = false;
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Only in landscape does a click on v_group close the dialog; this is decided once, at
        // creation.
        if (!isScreenOriatationPortrait()) {
            findViewById(R.id.v_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

    }

    public boolean isScreenOriatationPortrait() {
        // True only for ORIENTATION_PORTRAIT, so landscape and undefined orientations both get the
        // side placement and the v_group dismissal.
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private void initBottomStyle(boolean isScreenOriatationPortrait) {
        // Portrait is bottom-anchored, full width, with height wrapping the content. Landscape is
        // anchored left and centered vertically, with full width and full height.
        this.getWindow().setWindowAnimations(R.style.AnimDialogBottom);
        WindowManager.LayoutParams wl = this.getWindow().getAttributes();
        wl.gravity = isScreenOriatationPortrait ? Gravity.BOTTOM : Gravity.LEFT | Gravity.CENTER_VERTICAL;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = isScreenOriatationPortrait ? WindowManager.LayoutParams.WRAP_CONTENT : WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(wl);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_social://返回群聊
                // Dismisses first, then switches page. Landscape sends the skiptosocial broadcast,
                // and portrait casts context to MainActivity, so in portrait the dialog must be
                // built on a MainActivity context or the cast throws ClassCastException.
                dismiss();
                if (!isScreenOriatationPortrait()) {
                    context.sendBroadcast(new Intent("skiptosocial"));
                } else {
                    ((MainActivity) context).switchSocialPage();
                }
                break;
            case R.id.tv_destination://获取目的地
                // A group id of 0 means not in a group: show the toast and stop.
                if (UserUtils.getInstance().getGroupId() == 0) {
                    ToastUtils.showToast(OUT_GROUP);
                    return;
                }
                // The fragment's loading dialog is closed in both callbacks below.
                fragment.showLoadingDialog();
                QDriveNettyClient.getInstance().getTripTermini(UserUtils.getInstance().getGroupId(), new NettyCallBack<TripPushVo>() {
                    @Override
                    public void onFailure(int errorCode, String message) {
                        Log.e("获取目的地", "onFailure");
                        // Callbacks post through PushMessage.handler before showing toasts or
                        // touching dialogs; a failure shows the server message.
                        PushMessage.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(message);
                                fragment.dismisDialog();
                            }
                        });

                    }

                    @Override
                    public void onSuccess(TripPushVo bean) {
                        Log.e("获取目的地", "onSuccess");
                        PushMessage.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                fragment.dismisDialog();
                                // The invitation text joins the inviter's nickname and the
                                // destination, so nickname A and destination B give "A 邀请您去：B".
                                DialogUtils.showConfirmDialog((MainBaseActivity) fragment.getActivity(), bean.getNickname() + " 邀请您去：" + bean.getDestination(), new OnConfirmCancel() {
                                    @Override
                                    public void onDialogConfirm() {
                                        // Dismisses the static instance from showDialog, not
                                        // necessarily this one. It then stores a WILL_JOIN Trip
                                        // holding the destination's coordinates and address as the
                                        // running trip, and posts SwitchRoutePageBean with an
                                        // empty Bundle.
                                        dialog.dismiss();
                                        Bundle bundle = new Bundle();
                                        Trip trip = new Trip();
                                        trip.setTripStatus(Trip.WILL_JOIN);
                                        trip.latitude = bean.getGpsPo().getLat();
                                        trip.longitude = bean.getGpsPo().getLog();
                                        trip.address = bean.getDestination();
                                        SocialPresenter.getInstance(getContext()).setRunTrip(trip);
                                        EventBus.getDefault().post(new SwitchRoutePageBean(bundle));
                                    }
                                });
                            }
                        });

                    }
                });

                break;
            case R.id.tv_exit_group_talking://退出群聊
                // Not in a group: show the toast and stop before any view is disabled or voice is
                // exited.
                if (UserUtils.getInstance().getGroupId() == 0) {
                    ToastUtils.showToast(OUT_GROUP);
                    return;
                }
                if (UserUtils.getInstance().getGroupId() != 0) {
                    // The three group actions are disabled while the leave request is pending; a
                    // failure re-enables them, while success dismisses the dialog.
                    tv_returnGroup.setEnabled(false);
                    tv_addFriend.setEnabled(false);
                    tv_seeGroup.setEnabled(false);
                    DialogUtils.showLoadingDialog(context);
                    // Voice is exited before the request is sent, whatever its result.
                    Speak.getInstance().exitSpeak();
                    QDriveNettyClient.getInstance().leaveGroup(UserUtils.getInstance().getGroupId(), new NettyCallBack<BaseBean>() {
                        @Override
                        public void onFailure(int errorCode, String message) {
                            Log.e("退出群聊", "onFailure");
                            PushMessage.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    tv_returnGroup.setEnabled(true);
                                    tv_addFriend.setEnabled(true);
                                    tv_seeGroup.setEnabled(true);
                                    DialogUtils.dismissLoadingDialog();
                                    ToastUtils.showToast(message);
                                }
                            });
                        }

                        @Override
                        public void onSuccess(BaseBean bean) {
                            Log.e("退出群聊", "onSuccess");
                            PushMessage.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // On success the recording flag is cleared, the group id is
                                    // reset to 0, events are posted and location is stopped. Then
                                    // comes the same page switch as the return action, including
                                    // its MainActivity cast in portrait.
                                    DialogUtils.dismissLoadingDialog();
                                    Speak.getInstance().isRecording = false;
                                    // The old id is read before the reset so IsInGroupBean can
                                    // carry it alongside the new value 0.
                                    int oldGroupId = UserUtils.getInstance().getGroupId();
                                    UserUtils.getInstance().setGroupID(0);
                                    EventBus.getDefault().post(new IsInGroupBean(0,oldGroupId,0));
                                    EventBus.getDefault().post(new RefreshNaviMapBean());
                                    QDGps.getInstance().stopLocation();
                                    if (!isScreenOriatationPortrait()) {
                                        context.sendBroadcast(new Intent("skiptosocial"));
                                    } else {
                                        ((MainActivity) context).switchSocialPage();
                                    }
                                    dismiss();
                                }
                            });
                        }
                    });

                }
                break;
            case R.id.tv_invite_friend://邀请好友
                if (UserUtils.getInstance().getGroupId() == 0) {
                    ToastUtils.showToast(OUT_GROUP);
                    return;
                }
                // Invite and view-members open the same ChoosePersonActivity, told apart by the
                // isChoose extra: true here, false for viewing members.
                Intent addPepInt = new Intent(getContext(), ChoosePersonActivity.class);
                addPepInt.putExtra("isChoose", true);
                context.startActivity(addPepInt);
                break;
            case R.id.tv_look_member://查看组员
                if (UserUtils.getInstance().getGroupId() == 0) {
                    ToastUtils.showToast(OUT_GROUP);
                    return;
                }
                Intent seePepInt = new Intent(getContext(), ChoosePersonActivity.class);
                seePepInt.putExtra("isChoose", false);
                context.startActivity(seePepInt);
                break;
        }
    }
}
