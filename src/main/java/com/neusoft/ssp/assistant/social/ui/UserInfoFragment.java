/*
 * Shows one user's profile (id, display name, address, car type, sex icon and head image) and
 * offers one action chosen by an action string. The UserInfo and the action travel in the fragment
 * arguments written by instance and are read back in onViewCreated. In "add" mode the right-hand
 * button opens ApplyMsgFragment. In "delete" mode it asks for confirmation, then deletes through
 * QDriveNettyClient. Delete mode also registers this fragment as the presenter's FriendDeleteView
 * and unregisters it in onDestroyView. Any other action hides the button. Both orientations share
 * one layout through initView.
 */
package com.neusoft.ssp.assistant.social.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.bean.CarTypeBean;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.entity.VehicleEntity;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.broadcast.QBundle;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.social.event.DeleteFriendEvent;
import com.neusoft.ssp.assistant.social.http.ImageHttpUtil;
import com.neusoft.ssp.assistant.social.presenter.FriendDeleteView;
import com.neusoft.ssp.assistant.social.presenter.SocialPresenter;
import com.neusoft.ssp.assistant.util.GsonUtils;

import org.greenrobot.eventbus.EventBus;

public class UserInfoFragment extends BackHandledFragment implements View.OnClickListener, FriendDeleteView, SocialImpl {
    private TextView txt_userspace, txt_username, txt_userid,txt_cartype;//地址，昵称，ID,车型
    private TextView tv_right, tv_sendmessage;
    private ImageView img_head, user_sex;
    private UserInfo fromUserInfo;
    private SocialPresenter socialPresenter;
    private String action;

    /**
     * The Bundle keys "mUserInfo" and "action" must match the reads in onViewCreated; arguments
     * are kept by the framework when the fragment is recreated.
     */
    public static UserInfoFragment instance(UserInfo mUserInfo, String action) {
        UserInfoFragment userInfoFragment = new UserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mUserInfo", mUserInfo);
        bundle.putString("action", action);
        userInfoFragment.setArguments(bundle);
        return userInfoFragment;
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
        final View view = inflater.inflate(R.layout.qd_social_userinfo_fragment, container, false);
        // The orientation flag is passed only here, so it is the single difference between the
        // landscape and portrait views.
        setStatusBarView(view, isPort);
        img_head = (ImageView) view.findViewById(R.id.img_head);
        user_sex = (ImageView) view.findViewById(R.id.user_sex);
        txt_userid = (TextView) view.findViewById(R.id.txt_userid);
        txt_username = (TextView) view.findViewById(R.id.txt_username);
        txt_userspace = (TextView) view.findViewById(R.id.txt_userspace);
        txt_cartype = view.findViewById(R.id.txt_cartype);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_sendmessage = (TextView) view.findViewById(R.id.tv_sendmessage);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(R.string.detail_info);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        tv_sendmessage.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments no field is filled in, tv_right gets no click listener, and the action
        // stays null.
        if (bundle != null) {
            this.fromUserInfo = (UserInfo) bundle.get("mUserInfo");
            this.action = (String) bundle.get("action");

            tv_right.setOnClickListener(this);
            tv_right.setVisibility(View.VISIBLE);

            // Matching ignores case, and a null action fails both tests, so it reaches the branch
            // that hides the button.
            if ("add".equalsIgnoreCase(action)) {
                tv_right.setText(R.string.add_friend);
                tv_sendmessage.setVisibility(View.GONE);
            } else if ("delete".equalsIgnoreCase(action)) {
                tv_right.setText(R.string.delete_friend);
                tv_sendmessage.setVisibility(View.VISIBLE);
                // Registering lets the presenter deliver onFriendDeleteSuccess and
                // onFriendDeleteFailure to this screen; the matching unregister is in
                // onDestroyView.
                SocialPresenter.getInstance(getActivity()).setFriendDeleteView(this);
            }else{
                tv_right.setVisibility(View.GONE);
            }
            loadUserInfo(fromUserInfo);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only delete mode registered a view, so only delete mode clears it.
        if ("delete".equalsIgnoreCase(action)) {
            SocialPresenter.getInstance(getActivity()).setFriendDeleteView(null);
        }
    }

    private void loadUserInfo(@NonNull UserInfo userInfo) {
        // A null user returns before any view is set, leaving the layout defaults.
        if (userInfo == null) {
            return;
        }
        txt_userid.setText(userInfo.userId + "");//用户ID
        //昵称优先设置TA的自定义昵称，没有的话再设置微信昵称
        txt_username.setText(userInfo.wxNickname);
        // When both nicknames are empty, the wxNickname value set just above stays in the view.
        if (!TextUtils.isEmpty(userInfo.nickname)) {
            txt_username.setText(userInfo.nickname);
        } else if (!TextUtils.isEmpty(userInfo.wxNickname)) {
            txt_username.setText(userInfo.wxNickname);
        }
        txt_userspace.setText(userInfo.address);//地址
        // The car type is stored as a JSON string and parsed into a CarTypeBean. When the bean is
        // null, or no vehicle matches its name, txt_cartype keeps its layout text.
        CarTypeBean carTypeBean = GsonUtils.fromJson(userInfo.carType, CarTypeBean.class);
        VehicleEntity vehicleEntity = carTypeBean == null ? null : MConstants.VEHICLE_MAP_GET_BySCanName(carTypeBean.getCarType());
        if(vehicleEntity!=null) {
            txt_cartype.setText(vehicleEntity.getName());
        }
        if (TextUtils.isEmpty(String.valueOf(userInfo.userSex))) {
            user_sex.setImageResource(0);
        } else {
            // A sex value of 1 selects one icon; every other value selects the other.
            if (userInfo.getUserSex() == 1) {
                user_sex.setImageResource(R.mipmap.cheyou_mam);
            } else {
                user_sex.setImageResource(R.mipmap.cheyou_woman);
            }
        }

        // The head image is taken from the fromUserInfo field, which is the object onViewCreated
        // passes in, and requested at 480 by 480.
        ImageHttpUtil.getInstance().loadImageView(
                getContext(),
                img_head,
                fromUserInfo.userIcon, 480, 480);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_right) {
            //添加或删除好友
            if (this.fromUserInfo != null) {
                if ("add".equalsIgnoreCase(action)) {
                    Bundle bundle = new Bundle();
                    // The target's id goes to ApplyMsgFragment under "userIdApply", the same key
                    // the user-list fragments use.
                    bundle.putInt("userIdApply", fromUserInfo.userId);
                    ApplyMsgFragment fragment = new ApplyMsgFragment();
                    fragment.setArguments(bundle);
                    activityFragmentAction.addFragment(fragment);
                } else if ("delete".equalsIgnoreCase(action)) {
                    showConfirmDialog(R.string.delete_friend_hint, fromUserInfo.wxNickname, new OnConfirmCancel() {
                        @Override
                        public void onDialogConfirm() {
                            // The delete request goes straight to the netty client. The failure
                            // callback posts its toast through runUiThread, so the message is
                            // shown on the UI thread.
                            QDriveNettyClient.getInstance().delFriends(fromUserInfo.userId, new NettyCallBack<BaseBean>() {
                                @Override
                                public void onFailure(int code, final String message) {
                                    runUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    // A sticky post keeps the last DeleteFriendEvent so that
                                    // subscribers registering later still receive it; the profile
                                    // screen then closes itself.
                                    EventBus.getDefault().postSticky(new DeleteFriendEvent(fromUserInfo));
                                    activityFragmentAction.removeFragment(UserInfoFragment.this);
                                }

                                @Override
                                public void onPushSuccess(BaseBean baseBean) {
                                    super.onPushSuccess(baseBean);
                                }
                            });
                        }

                        @Override
                        public void onDialogCancel() {

                        }
                    });
                }
            } else {
                Toast.makeText(getActivity(), "userinfo is null", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.iv_back) {
            activityFragmentAction.removeFragment(this);
        } else if (v.getId() == R.id.tv_sendmessage) {//发消息，进入好友聊天模块
            // Portrait opens FriendChatFromGroupFragment and landscape opens FriendChatFragment.
            // Both store true under FriendChatFragment's simple class name through putBundle.
            if(isScreenOriatationPortrait()) {
                activityFragmentAction.addFragment(FriendChatFromGroupFragment.instance(fromUserInfo));//进入私聊
                putBundle(FriendChatFragment.class.getSimpleName(), true);
            }else{
                activityFragmentAction.addFragment(FriendChatFragment.instance(fromUserInfo));//进入私聊
                putBundle(FriendChatFragment.class.getSimpleName(), true);
            }
        }
    }

    @Override
    public void onFriendDeleteSuccess(UserInfo u) {
        // The presenter-driven success path sends "delete_friend_success" with the user through
        // execute, then closes this screen on the UI thread.
        runUiThread(new Runnable() {
            @Override
            public void run() {
                QBundle mbundle = new QBundle();
                mbundle.putObject("userInfo", u);
                execute("delete_friend_success", mbundle);
                activityFragmentAction.removeFragment(UserInfoFragment.this);
            }
        });
    }

    @Override
    public void onFriendDeleteFailure(final String msg) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
