/*
 * Lets the user enter a group name and hands it back to the screen that opened it, in a landscape
 * or portrait form built from one layout. The factory packs an action string and a Group into the
 * arguments, and setArguments copies them into fields that the save handlers read. In "add" mode a
 * save posts a sticky ModifyGroupNameOrNoticeSuccessEvent with the new name and the group's
 * existing notice, then closes the fragment. In "edit" mode it first sends the change through
 * QDriveNettyClient and posts the same event only once the server reports success.
 */
package com.neusoft.ssp.assistant.social.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.social.bean.Group;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.social.event.ModifyGroupNameOrNoticeSuccessEvent;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class EditGroupNameFragment extends BackHandledFragment implements SocialImpl, View.OnClickListener {

    /**
     * Values compared against mAction; with any other value a save shows the progress dialog and
     * takes neither branch.
     */
    public static final String ACTION_ADD = "add";
    public static final String ACTION_EDIT = "edit";

    private TextView mTitle_land;
    private TextView mCommit;
    private ViewTitleBar mTitle_port;
    private EditText mEditText;
    private ImageView iv_clear;

    private String mAction;
    private Group mGroup;

    /**
     * setArguments is overridden below, so the fields are filled here, before any view is created.
     */
    public static EditGroupNameFragment instance(String action, Group group) {
        EditGroupNameFragment editGroupListFragment = new EditGroupNameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putSerializable("Group", group);
        editGroupListFragment.setArguments(bundle);
        return editGroupListFragment;
    }

    /**
     * Caches the action and group from the bundle. Both save paths read mGroup, so the caller must
     * supply a Group.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            mAction = args.getString("action");
            mGroup = (Group) args.getSerializable("Group");
        }
    }

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, true);
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Shared by both orientations. Landscape wires the title, the commit text and the back icon to
     * onClick, while portrait configures the ViewTitleBar with its own save listener; the edit
     * field and the clear icon are wired the same way in both.
     */
    private View initView(LayoutInflater inflater, ViewGroup container, boolean isLand) {
        View view = inflater.inflate(R.layout.fragment_edit_group_name, container, false);
        if (isLand) {
            mTitle_land = (TextView) view.findViewById(R.id.tv_title);
            mTitle_land.setText(R.string.edit_group_name);
            mCommit = (TextView) view.findViewById(R.id.tv_commit);
            mCommit.setOnClickListener(this);
            view.findViewById(R.id.iv_back).setOnClickListener(this);
        } else {
            mTitle_port = (ViewTitleBar) view.findViewById(R.id.qd_social_edit_group_name_layout);
            // mEditText is assigned further down in this method, before any click can reach this
            // listener.
            mTitle_port.setLeftBackBtn(null).setCenterTv(getResources().getString(R.string.edit_group_name)).setRightTv(getString(R.string.baocun), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = mEditText.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        showShortToast(getString(R.string.qunnichengbunei));
                    } else {
                        //不能全为空格
                        Pattern pt = Pattern.compile("\\s+|\t+|\r+|\n+");
                        Matcher m = pt.matcher(name);
                        // matches() needs the whole input to be whitespace, so "   " is rejected
                        // while " a " passes; accepted text is sent untrimmed.
                        boolean matches = m.matches();
                        if(matches){
                            showShortToast(getString(R.string.qunnichengbunei));
                        } else {
                            // In add mode the dialog is dismissed straight away; in edit mode it
                            // stays until a modifyGroupInfo callback dismisses it.
                            showDialog();
                            if (ACTION_ADD.equals(mAction)) {
                                dismisDialog();
                                // Sticky, so a subscriber that registers after this fragment
                                // closes still receives the latest event; the notice is passed
                                // through unchanged.
                                EventBus.getDefault().postSticky(new ModifyGroupNameOrNoticeSuccessEvent(mEditText.getText().toString(), mGroup.groupNotice));
                                activityFragmentAction.removeFragment(EditGroupNameFragment.this);
                            } else if (ACTION_EDIT.equals(mAction)) {
                                modifyGroupInfo(mGroup.groupId, mEditText.getText().toString(), mGroup.groupNotice);
                            }
                        }
                    }
                }
            });
        }

        mEditText = (EditText) view.findViewById(R.id.group_name_et);
        // Prefills only a non-empty existing name; otherwise the field keeps the layout's initial
        // content.
        if (mGroup != null && mGroup.groupName != null && !"".equals(mGroup.groupName)) {
            mEditText.setText(mGroup.groupName);
        }

        iv_clear = (ImageView) view.findViewById(R.id.iv_delete);
        iv_clear.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Handles the landscape controls and the clear icon; the portrait save goes through the
        // title bar listener instead.
        switch (v.getId()) {
            case R.id.iv_back:
                hideInputMethod(v);
                activityFragmentAction.removeFragment(this);
                break;
            case R.id.iv_delete:
                mEditText.setText("");
                break;
            case R.id.tv_commit:
                // This path only checks for empty text, so unlike the portrait save it accepts a
                // name made only of whitespace.
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    Toast.makeText(getContext(), "请输入群名称", Toast.LENGTH_LONG).show();
                } else {
                    showDialog(true);
                    if (ACTION_ADD.equals(mAction)) {
                        dismisDialog();
                        EventBus.getDefault().postSticky(new ModifyGroupNameOrNoticeSuccessEvent(mEditText.getText().toString(), mGroup.groupNotice));
                        activityFragmentAction.removeFragment(this);
                    } else if (ACTION_EDIT.equals(mAction)) {
                        modifyGroupInfo(mGroup.groupId, mEditText.getText().toString(), mGroup.groupNotice);
                    }
                }
                break;

        }
    }

    /**
     * Sends the new name together with the unchanged notice, because changeGroupMessage takes both
     * fields; the final parameters are captured by the callbacks.
     */
    private void modifyGroupInfo(int groupId, final String groupName, final String groupNotice) {
        QDriveNettyClient.getInstance().changeGroupMessage(groupId, groupName, groupNotice, new NettyCallBack<BaseBean>() {
            @Override
            public void onFailure(int code, final String message) {
                // Both callbacks go through runUiThread before touching the dialog or the fragment
                // stack. On failure the fragment stays open with the server's message shown, so
                // the user can try again.
                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismisDialog();
                        showShortToast(message);
                    }
                });
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                runUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismisDialog();
                        // Posts the values that were sent, not a fresh read of the edit field.
                        EventBus.getDefault().postSticky(new ModifyGroupNameOrNoticeSuccessEvent(groupName, groupNotice));
                        activityFragmentAction.removeFragment(EditGroupNameFragment.this);
                    }
                });
            }
        });
    }

}
