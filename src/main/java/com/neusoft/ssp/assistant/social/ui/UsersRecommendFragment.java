/*
 * Shows recommended users page by page in a ListView, fed by SocialPresenter through the
 * UsersRecommendView callbacks. Registration happens in onAttach, and removal happens in
 * onDestroyView and again in onDestroy. A loading dialog is shown once the view exists and closed
 * by either callback. The first non-empty page creates the adapter, and later pages are appended.
 * An empty or null page shows a toast saying there is nothing more. Row and head taps open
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
import com.neusoft.ssp.assistant.social.adapter.UsersRecommendAdapter;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.presenter.SocialPresenter;
import com.neusoft.ssp.assistant.social.presenter.UsersRecommendView;

import java.util.List;

public class UsersRecommendFragment extends BackHandledFragment implements UsersRecommendView,
        OnItemClick<UserInfo>, OnAddClickListener<UserInfo>,OnHeadClickListener<UserInfo>,SocialImpl {

    /**
     * Starts at 1 and grows by one per non-empty page; an empty page leaves it unchanged.
     */
    private int startPageNum = 1;
    private int pageSize = 20;
    /**
     * Despite its name, this field holds the UsersRecommendAdapter for this screen.
     */
    private UsersRecommendAdapter usersAroundAdapter;
    private ListView listView;
    private SocialPresenter socialPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.socialPresenter = SocialPresenter.getInstance(context);
        // Set in onAttach so results can be delivered to this fragment; the later removals undo
        // it.
        this.socialPresenter.setUsersRecommendView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        socialPresenter.removeUsersRecommendView();
    }

    @Nullable
    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Landscape and portrait build the same view.
        return portOnCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares the nearby-users layout; the ListView is added in code, so the root must be a
        // ViewGroup.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.qd_social_users_around_fragment, container, false);
        listView = new ListView(getContext());
        view.addView(listView);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unlike the nearby screen this calls the no-argument showDialog; the dialog lasts until a
        // callback dismisses it.
        showDialog();
    }

    @Override
    public void onRecommendUsersFailed(final String msg) {
        // Posted to the UI thread so the dialog and the toast are touched there.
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
    public void onRecommendUsersSuccess(final List<UserInfo> users) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                dismisDialog();
                if (users != null && !users.isEmpty()) {
                    startPageNum++;
                    if (usersAroundAdapter == null) {
                        // The first non-empty page creates the adapter, wires the item, add and
                        // head listeners and shows it in the list. Later pages are appended and
                        // notified.
                        usersAroundAdapter = new UsersRecommendAdapter(getContext(), users);
                        usersAroundAdapter.setOnItemClick(UsersRecommendFragment.this);
                        usersAroundAdapter.setAddOnClickListener(UsersRecommendFragment.this);
                        usersAroundAdapter.setHeadOnClickListener(UsersRecommendFragment.this);
                        listView.setAdapter(usersAroundAdapter);
                    } else {
                        usersAroundAdapter.addList(users);
                        usersAroundAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty or null page still dismisses the dialog, then shows this long
                    // toast, so the user learns that no more recommendations came back.
                    Toast.makeText(getContext(), "没有更多了", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    @Override
    public void onAddClick(UserInfo u) {
        Bundle bundle=new Bundle();
        // The target's id goes under "userIdApply", the key shared with the other screens that
        // open ApplyMsgFragment.
        bundle.putInt("userIdApply",u.userId);
        ApplyMsgFragment applyMsgFragment=new ApplyMsgFragment();
        applyMsgFragment.setArguments(bundle);
        activityFragmentAction.addFragment(applyMsgFragment);
    }

    @Override
    public void onItemClick(UserInfo userInfo) {
        if(userInfo!=null) {
            // Recommended users open their profile in "add" mode, the same as a head tap.
            activityFragmentAction.addFragment(UserInfoFragment.instance(userInfo, "add"));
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
        // The null check covers a presenter that was never set because onAttach did not run.
        if (socialPresenter != null) {
            socialPresenter.removeUsersRecommendView();
        }
    }
}
