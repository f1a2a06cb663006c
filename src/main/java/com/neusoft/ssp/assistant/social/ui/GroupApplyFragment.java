/*
 * Lists pending applications to join the group passed to instance(). onViewCreated registers this
 * fragment with the presenter as the add view and the application-list view, then requests the
 * group's applications, which arrive in onTargetApplysSuccess. The outcomes of adding and ignoring
 * come back through presenter callbacks. On success the application is removed from the adapter,
 * and execute carries it under "groupApply" in a QBundle. Every presenter callback posts its UI
 * work through runUiThread. onDestroyView removes both registrations. Tapping an applicant's
 * avatar opens their profile.
 */
package com.neusoft.ssp.assistant.social.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.social.adapter.GroupApplyAdapter;
import com.neusoft.ssp.assistant.social.adapter.OnAddClickListener;
import com.neusoft.ssp.assistant.social.adapter.OnHeadClickListener;
import com.neusoft.ssp.assistant.social.adapter.OnLongItemClickListener;
import com.neusoft.ssp.assistant.social.bean.Group;
import com.neusoft.ssp.assistant.social.broadcast.QBundle;
import com.neusoft.ssp.assistant.social.db.GroupApply;
import com.neusoft.ssp.assistant.social.presenter.SocialPresenter;
import com.neusoft.ssp.assistant.social.presenter.TargetAddView;
import com.neusoft.ssp.assistant.social.presenter.TargetApplysView;

import java.util.List;

public class GroupApplyFragment extends BackHandledFragment
        implements View.OnClickListener, OnAddClickListener<GroupApply> ,
                    TargetAddView<GroupApply>, OnHeadClickListener<GroupApply>,
                    OnLongItemClickListener<GroupApply>,TargetApplysView<List<GroupApply>>, SocialImpl {
    private ListView listView;
    private GroupApplyAdapter adapter;
    private SocialPresenter socialPresenter;
    private TextView tv_empty_data_hint;
    /**
     * Filled in the setArguments override, so it is already set when instance() returns. Later
     * passed to getGroupApply.
     */
    private Group mGroup;

    public static GroupApplyFragment instance(Group group) {
        GroupApplyFragment fragment = new GroupApplyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("group", group);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Reads the group at the moment arguments are attached, not in a lifecycle callback.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        mGroup = (Group) args.getSerializable("group");
    }

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, false);
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, true);
    }

    private View initView(final LayoutInflater inflater, ViewGroup container, boolean isPortrait) {
        // Reuses the friend-application layout, then sets a group-specific empty hint and title.
        View rootView = inflater.inflate(R.layout.qd_social_friends_apply_fragment, container, false);
        setStatusBarView(rootView, isPortrait);
        tv_empty_data_hint = (TextView) rootView.findViewById(R.id.tv_empty_data_hint);
        tv_empty_data_hint.setText(R.string.null_group_apply);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(R.string.title_group_notify);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is obtained here, and both views are registered before getGroupApply is
        // requested.
        socialPresenter = SocialPresenter.getInstance(getActivity());
        socialPresenter.setGroupApplyAddView(this);
        socialPresenter.addGroupApplyMsgsView(this, true);
        socialPresenter.getGroupApply(mGroup);
    }

    @Override
    public void onTargetApplysSuccess(final List<GroupApply> applys) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                updateAdatper(applys);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the two registrations made in onViewCreated.
        socialPresenter.removeGroupApplyAddView();
        socialPresenter.removeGroupApplyMsgsView(this);
    }

    /**
     * Builds the adapter and its three listeners on the first non-empty list, and replaces the
     * contents afterwards. A null or empty list only shows the empty hint and leaves any existing
     * adapter as it is.
     */
    public void updateAdatper(List<GroupApply> applys) {
        if (applys != null && !applys.isEmpty()) {
            if (adapter == null) {
                adapter = new GroupApplyAdapter(getActivity(), applys);
                adapter.setOnAddClickListener(this);
                adapter.setHeadOnClickListener(this);
                adapter.setOnLongItemClickListener(this);
                listView.setAdapter(adapter);
            }else {
                adapter.resetList(applys);
                adapter.notifyDataSetChanged();
            }
        }else {
            tv_empty_data_hint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            activityFragmentAction.removeFragment(this);
        }
    }
    @Override
    public void onAddClick(final GroupApply groupApply) {}

    @Override
    public void onLongItemClick(final GroupApply groupApply) {
        // The "xxx" placeholder in the hint is replaced by the applicant's nickname. A null
        // nickname becomes an empty string.
        showConfirmDialog(getString(R.string.delete_group_apply_hint).replace("xxx",
                groupApply.nickname == null ? "":groupApply.nickname), new OnConfirmCancel() {
            @Override
            public void onDialogConfirm() {

            }

            @Override
            public void onDialogCancel() {

            }

        });
    }


    @Override
    public void onIgnoreTargetApplySuccess(final GroupApply ga) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                // The ignore broadcast is sent only when an adapter exists. In onTargetAddSuccess
                // the broadcast is sent regardless.
                if (adapter!=null) {
                    adapter.remove(ga);
                    // Removing the last application shows the empty hint.
                    if (adapter.isEmpty()) {
                        tv_empty_data_hint.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    QBundle bundle = new QBundle();
                    bundle.putObject("groupApply",ga);
                    execute("ignore_group_apply_success",bundle);
                }
            }
        });
    }

    @Override
    public void onIgnoreTargetApplyFailure(final String errMsg) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), errMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onHeadClick(final GroupApply ga) {
        // Opens the applicant's profile from the userInfo stored on the application, with null as
        // the second argument.
        UserInfoFragment fragment = UserInfoFragment.instance(ga.userInfo, null);
        activityFragmentAction.addFragment(fragment);
    }

    @Override
    public void onTargetAddSuccess(final GroupApply apply) {
        // Deletes the accepted application through the presenter on the callback's own thread,
        // before the UI update is posted.
        socialPresenter.deleteGroupApply(apply);
        runUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.remove(apply);
                    if (adapter.isEmpty()) {
                        tv_empty_data_hint.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
                QBundle bundle = new QBundle();
                bundle.putObject("groupApply",apply);
                // The broadcast names this accepted application even when no adapter was ever
                // built.
                execute("add_group_apply_success",bundle);
            }
        });
    }

    @Override
    public void onTargetAddFailure(final String errMsg) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), errMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onTargetApplysFailure(String errMsg) {

    }

}
