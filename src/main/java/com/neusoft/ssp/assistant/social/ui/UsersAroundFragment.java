/*
 * Shows nearby users page by page in a ListView, with the data pushed in by SocialPresenter. The
 * fragment registers as the presenter's UsersAroundView in onAttach and removes itself in
 * onDestroyView and again in onDestroy. A loading dialog is shown once the view exists and
 * dismissed by either the success or the failure callback. Tapping a row or a head opens
 * UserInfoFragment in "add" mode, and the add button opens ApplyMsgFragment.
 */
package com.neusoft.ssp.assistant.social.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.social.adapter.OnAddClickListener;
import com.neusoft.ssp.assistant.social.adapter.OnHeadClickListener;
import com.neusoft.ssp.assistant.social.adapter.OnItemClick;
import com.neusoft.ssp.assistant.social.adapter.UsersAroundAdapter;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.presenter.SocialPresenter;
import com.neusoft.ssp.assistant.social.presenter.UsersAroundView;

import java.util.List;

public class UsersAroundFragment extends BackHandledFragment implements UsersAroundView,
        OnItemClick<UserInfo>, OnAddClickListener<UserInfo>, OnHeadClickListener<UserInfo>,SocialImpl {

    /**
     * Starts at 1 and is incremented once per non-empty page, so after the first page it is 2.
     */
    private int startPageNum = 1;
    private int pageSize = 20;
    private UsersAroundAdapter usersAroundAdapter;
    private ListView listView;
    private SocialPresenter socialPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration happens before any view exists, so callbacks depend on listView having been
        // created by the time a result arrives.
        this.socialPresenter = SocialPresenter.getInstance(context);
        this.socialPresenter.setUsersAroundView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed again in onDestroy; that call is guarded against a null presenter.
        socialPresenter.removeUsersAroundView();
    }

    @Nullable
    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Landscape reuses the portrait view unchanged.
        return portOnCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the layout's root to be a ViewGroup, because the ListView is created
        // in code and added to it.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.qd_social_users_around_fragment, container, false);
        listView = new ListView(getContext());
        view.addView(listView);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog stays up until onAroundUsersFailed or onAroundUsersSuccess dismisses it.
        showDialog(true);
    }

    @Override
    public void onAroundUsersFailed(final String msg) {
        // Callbacks are posted to the UI thread before the dialog or toast is touched.
        runUiThread(new Runnable() {
            @Override
            public void run() {
                dismisDialog();
                Toast.makeText(getContext(), msg,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onAroundUsersSuccess(final List<UserInfo> users) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                dismisDialog();
                // A null or empty page only dismisses the dialog: no message, no page increment,
                // and the list is unchanged.
                if (users != null && !users.isEmpty()) {
                    startPageNum++;
                    if (usersAroundAdapter == null) {
                        // The first non-empty page creates the adapter with all three listeners
                        // and shows it in the list. Later pages are appended and the list is
                        // notified.
                        usersAroundAdapter = new UsersAroundAdapter(getContext(), users);
                        usersAroundAdapter.setOnItemClick(UsersAroundFragment.this);
                        usersAroundAdapter.setAddOnClickListener(UsersAroundFragment.this);
                        usersAroundAdapter.setHeadOnClickListener(UsersAroundFragment.this);
                        listView.setAdapter(usersAroundAdapter);
                    } else {
                        usersAroundAdapter.addList(users);
                        usersAroundAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onAddClick(UserInfo userInfo) {
        Bundle bundle=new Bundle();
        // Same "userIdApply" key that the profile screen uses for its add action.
        bundle.putInt("userIdApply",userInfo.userId);
        ApplyMsgFragment applyMsgFragment=new ApplyMsgFragment();
        applyMsgFragment.setArguments(bundle);

        activityFragmentAction.addFragment(applyMsgFragment);
    }

    @Override
    public void onItemClick(UserInfo u) {
        if(u!=null) {
            // Nearby users always open in "add" mode, so the profile shows the add-friend button
            // and hides send-message.
            activityFragmentAction.addFragment(UserInfoFragment.instance(u, "add"));
        }
    }

    @Override
    public void onHeadClick(UserInfo userInfo) {
        if(userInfo!=null) {
            activityFragmentAction.addFragment(UserInfoFragment.instance(userInfo, "add"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (socialPresenter != null) {
            socialPresenter.removeUsersAroundView();
        }
    }
}
