/*
 * Lets the user enter a group notice with a live character counter, in a landscape or portrait
 * form built from one layout. The arguments carry an action string and a Group, which setArguments
 * caches for the save handlers. In "add" mode a save posts a sticky
 * ModifyGroupNameOrNoticeSuccessEvent with the group's existing name and the new notice, then
 * closes the fragment. In "edit" mode it sends both fields through QDriveNettyClient and posts the
 * event only on success. The counter is updated by a TextWatcher on the edit field and by the
 * prefill step.
 */
package com.neusoft.ssp.assistant.social.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public class EditGroupNoticeFragment extends BackHandledFragment implements SocialImpl, View.OnClickListener{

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
    private TextView mInputCount;

    private String mAction;
    private Group mGroup;

    /**
     * setArguments is overridden below, so the fields are filled here, before any view is created.
     */
    public static EditGroupNoticeFragment instance(String action, Group group){
        EditGroupNoticeFragment editGroupListFragment = new EditGroupNoticeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putSerializable("Group", group);
        editGroupListFragment.setArguments(bundle);
        return editGroupListFragment;
    }

    /**
     * Caches the action and group from the bundle. Both save paths read mGroup's name and, in edit
     * mode, its groupId, so the caller must supply a Group.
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
        return initView(inflater,container,true);
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater,container,false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Landscape wires the title, the commit text and the back icon to onClick. Portrait gives the
     * ViewTitleBar a back listener that hides the keyboard and closes the fragment, plus a save
     * listener that validates more strictly than the landscape commit.
     */
    private View initView(LayoutInflater inflater, ViewGroup container, boolean isLand){
        View view = inflater.inflate(R.layout.fragment_edit_group_notice, container, false);
        if (isLand) {
            mTitle_land = (TextView)view.findViewById(R.id.tv_title);
            mTitle_land.setText(R.string.edit_group_notice);
            mCommit = (TextView) view.findViewById(R.id.tv_commit);
            mCommit.setOnClickListener(this);
            view.findViewById(R.id.iv_back).setOnClickListener(this);
        } else {
            mTitle_port = (ViewTitleBar) view.findViewById(R.id.qd_social_edit_group_notice_layout);
            mTitle_port.setLeftBackBtn(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideInputMethod(v);
                    activityFragmentAction.removeFragment(EditGroupNoticeFragment.this);
                }
            }).setCenterTv(getResources().getString(R.string.edit_group_notice)).setRightTv(getString(R.string.baocun), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the notice when the user clicks; mEditText is assigned later in
                    // initView, before any click can arrive.
                    String name = mEditText.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        showShortToast(getString(R.string.qungonggaobunengweikong));
                    } else {
                        //不能全为空格
                        Pattern pt = Pattern.compile("\\s+|\t+|\r+|\n+");
                        Matcher m = pt.matcher(name);
                        // True only when every character is whitespace: "\n\n" is rejected, while
                        // "Hi\n" passes and is sent untrimmed.
                        boolean matches = m.matches();
                        if(matches){
                            showShortToast(getString(R.string.qungonggaobunengweikong));
                        } else {
                            // In add mode the dialog is dismissed straight away; in edit mode it
                            // stays until a modifyGroupInfo callback dismisses it.
                            showDialog();
                            if (ACTION_ADD.equals(mAction)) {
                                dismisDialog();
                                // Sticky, so a subscriber that registers after this fragment
                                // closes still receives the latest event; the group name is passed
                                // through unchanged.
                                EventBus.getDefault().postSticky(new ModifyGroupNameOrNoticeSuccessEvent(mGroup.groupName, mEditText.getText().toString()));
                                activityFragmentAction.removeFragment(EditGroupNoticeFragment.this);
                            } else if (ACTION_EDIT.equals(mAction)) {
                                modifyGroupInfo(mGroup.groupId, mGroup.groupName, mEditText.getText().toString());
                            }
                        }
                    }
                }
            });
        }

        mEditText = (EditText) view.findViewById(R.id.group_notice_et);
        // afterTextChanged dereferences mInputCount, which is looked up just below, so no text may
        // be set on the field between these two steps; the prefill comes after both.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, a notice of "Hello" shows "5/140". The code here only displays the
                // count and does not limit the input to 140.
                mInputCount.setText(s.length() + "/140");
            }
        });

        mInputCount = (TextView) view.findViewById(R.id.tv_count);

        // Prefills only a non-empty notice; setText already fires the watcher, and the explicit
        // counter update writes the same value. With no notice, the counter keeps the layout's
        // initial text.
        if (mGroup != null && mGroup.groupNotice != null && !"".equals(mGroup.groupNotice)){
            mEditText.setText(mGroup.groupNotice);
            mInputCount.setText(mGroup.groupNotice.length()+"/140");
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Handles the landscape back and commit controls; the portrait title bar uses its own
        // listeners.
        switch (v.getId()) {
            case R.id.iv_back:
                hideInputMethod(v);
                activityFragmentAction.removeFragment(this);
                break;
            case R.id.tv_commit:
                // This path only checks for empty text, so unlike the portrait save it accepts a
                // notice made only of whitespace.
                if (TextUtils.isEmpty(mEditText.getText().toString())){
                    Toast.makeText(getContext(),"请输入群公告",Toast.LENGTH_LONG).show();
                } else {
                    showDialog(true);
                    if (ACTION_ADD.equals(mAction)) {
                        dismisDialog();
                        EventBus.getDefault().postSticky(new ModifyGroupNameOrNoticeSuccessEvent(mGroup.groupName, mEditText.getText().toString()));
                        activityFragmentAction.removeFragment(this);
                    } else if (ACTION_EDIT.equals(mAction)) {
                        modifyGroupInfo(mGroup.groupId, mGroup.groupName, mEditText.getText().toString());
                    }
                }
                break;

        }
    }

    /**
     * Sends the unchanged group name together with the new notice, because changeGroupMessage
     * takes both fields; the final parameters are captured by the callbacks.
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
                        // Posts the values that were sent, not a fresh read of the edit field,
                        // then closes the fragment.
                        EventBus.getDefault().postSticky(new ModifyGroupNameOrNoticeSuccessEvent(groupName, groupNotice));
                        activityFragmentAction.removeFragment(EditGroupNoticeFragment.this);
                    }
                });
            }
        });
    }
}
