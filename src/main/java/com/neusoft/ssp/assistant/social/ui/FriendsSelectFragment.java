/*
 * Shows a checkable list of friends taken from the list passed to instance(), filtered by the mode
 * key: "select_friends" keeps entries with no "isSelect" value in their params map, and
 * "select_friends_delete" keeps entries that have one. Arguments are read in onAttach, initView
 * builds the view, and onViewCreated filters the list and fills the adapter. The adapter reports
 * check counts back through onCheckCountUpdate, which writes the count onto the confirm button.
 * Confirming with at least one checked friend calls execute with the mode key, then closes the
 * fragment. Friend lists from the presenter arrive through onFriendsSuccess, minus the users
 * already passed in.
 */
package com.neusoft.ssp.assistant.social.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.social.adapter.FriendsSelectAdapter;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.presenter.FriendListView;
import com.neusoft.ssp.assistant.social.presenter.SocialPresenter;

import java.util.ArrayList;
import java.util.List;

public class FriendsSelectFragment extends BackHandledFragment implements FriendListView, View.OnClickListener,
        FriendsSelectAdapter.OnCheckCountListener, SocialImpl, CompoundButton.OnCheckedChangeListener {
    private ListView listView;
    private FriendsSelectAdapter friendsAdapter;
    private TextView rightTv, tv_select_all;
    /**
     * List handed over through the "list" argument. onViewCreated filters it, and onFriendsSuccess
     * removes its users from fetched results.
     */
    private ArrayList<UserInfo> srcUserInfos;
    private SocialPresenter socialPresenter;
    private TextView tv_empty_data_hint;
    /**
     * Mode key that chooses the filter in onViewCreated and is also passed as the action to
     * execute on confirm.
     */
    private String mKey;
    private boolean ischecked = false;
    private CheckBox check_box;
    private RelativeLayout rl_selectfriend;
    /**
     * Flipped on every checkbox change while an adapter exists, then passed to the adapter's
     * selectAll. It starts false, so the first change passes true.
     */
    private boolean selectAll ;

    /**
     * Packs the key and list under "key" and "list", the same names onAttach reads back.
     */
    public static FriendsSelectFragment instance(String key, ArrayList<UserInfo> list) {
        FriendsSelectFragment fragment = new FriendsSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key",key);
        bundle.putSerializable("list", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is fetched at attach time, so onViewCreated and onDestroyView can use it
        // without a null check.
        socialPresenter = SocialPresenter.getInstance(context);
        Bundle bundle = getArguments();
        if(bundle!=null){
            mKey = (String) bundle.get("key");
            // Without arguments, srcUserInfos stays null and onViewCreated returns before filling
            // any list.
            srcUserInfos = (ArrayList<UserInfo>) bundle.get("list");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches this fragment from the presenter's friend-list callbacks once its views are
        // gone.
        socialPresenter.removeFriendListView(this);
    }

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater,container, false );
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater,container, true );
    }

    /**
     * Both orientations inflate the same layout; the flag only feeds setStatusBarView.
     */
    private View initView(LayoutInflater inflater, ViewGroup container, boolean isPortrait) {
        View rootView = inflater.inflate(R.layout.qd_social_myfriend_select_fragment, container, false);

        TextView titleTv = (TextView) rootView.findViewById(R.id.tv_title);
        check_box = (CheckBox) rootView.findViewById(R.id.check_box);
        rl_selectfriend = (RelativeLayout) rootView.findViewById(R.id.rl_selectfriend);
        titleTv.setText(R.string.select_user);
        tv_empty_data_hint = (TextView) rootView.findViewById(R.id.tv_empty_data_hint);
        listView = (ListView) rootView.findViewById(R.id.list_view);

        tv_select_all = (TextView) rootView.findViewById(R.id.tv_select_all);
        rightTv = (TextView) rootView.findViewById(R.id.tv_right);
        rightTv.setText(R.string.confirm);
        rightTv.setOnClickListener(this);
        tv_select_all.setOnClickListener(this);
        rl_selectfriend.setOnClickListener(this);
        // Both the select-all text and the row only toggle this checkbox, so every select-all
        // change goes through onCheckedChanged.
        check_box.setOnCheckedChangeListener(this);
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        setStatusBarView(rootView, isPortrait);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no list there is no updateAdapter call, so the empty hint keeps whatever visibility
        // the layout gives it.
        if (srcUserInfos == null) {
            return;
        }
        // Adding shows the unselected friends, deleting shows the selected ones; the current user is skipped
        List<UserInfo> sets = new ArrayList<>();
        if ("select_friends".equals(mKey)) {
            for (UserInfo info : srcUserInfos) {
                if (info != null && info.userId != socialPresenter.getUserId()) {
                    // Null is written under "isCheckBox" for every candidate before the isSelect
                    // test, so entries that are filtered out are changed too.
                    info.getParamsMap().put("isCheckBox", null);
                    Object isSelect = info.getParamsMap().get("isSelect");
                    if (isSelect == null) {
                        sets.add(info);
                    }
                }

            }
        }else if ("select_friends_delete".equals(mKey)) {
            for (UserInfo info : srcUserInfos) {
                if (info != null && info.userId != socialPresenter.getUserId()) {
                    info.getParamsMap().put("isCheckBox", null);
                    Object isSelect = info.getParamsMap().get("isSelect");
                    if (isSelect !=null) {
                        sets.add(info);
                    }
                }

            }
        }
        // Any other key leaves sets empty, and updateAdapter then shows the empty hint and hides
        // the confirm button.
        updateAdapter(sets);
    }

    @Override
    public void onFriendsFailed(final String msg) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onFriendsSuccess(final List<UserInfo> userInfos) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                // removeAll matches through UserInfo.equals and changes the received list in
                // place. For example, fetched [A, B, C] with passed [B] leaves [A, C].
                if (srcUserInfos != null && srcUserInfos.size() > 0)
                    userInfos.removeAll(srcUserInfos);
                updateAdapter(userInfos);
            }
        });
    }

    /**
     * The first non-empty list creates the adapter and registers this fragment for check counts.
     * Later lists replace its contents. A null or empty list shows the hint and hides select-all
     * and confirm.
     */
    public void updateAdapter(List<UserInfo> userInfos) {
        if (userInfos != null && userInfos.size() > 0) {
            rightTv.setVisibility(View.VISIBLE);
            if (friendsAdapter == null) {
                friendsAdapter = new FriendsSelectAdapter(getContext(), userInfos);
                friendsAdapter.setOnCheckCountListener(this);
                listView.setAdapter(friendsAdapter);
            } else {
                friendsAdapter.resetList(userInfos);
                friendsAdapter.notifyDataSetChanged();
            }
        } else {
            if(tv_empty_data_hint !=null) {
                tv_empty_data_hint.setVisibility(View.VISIBLE);
                rl_selectfriend.setVisibility(View.INVISIBLE);
            }
            tv_select_all.setVisibility(View.GONE);
            rightTv.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_right) {

            // Confirming with nothing checked skips execute, but the fragment is still removed
            // below.
            if (friendsAdapter != null && friendsAdapter.getCheckedCount() > 0) {
                execute(mKey, null);
            }
            activityFragmentAction.removeFragment(this);

        } else if (v.getId() == R.id.iv_back) {
            activityFragmentAction.removeFragment(this);
        } else if (v.getId() == R.id.tv_select_all || v.getId() == R.id.rl_selectfriend) {
            check_box.toggle();
        }
    }

    /**
     * A positive count is appended in parentheses to the confirm text, so 3 shows the confirm
     * string followed by "(3)". Zero shows the plain text.
     */
    private void setSelectCount(int count) {
        if (count > 0) {
            String confirm = getResources().getString(R.string.confirm);
            rightTv.setText(confirm + "(" + count + ")");
        } else {
            rightTv.setText(R.string.confirm);
        }
    }


    @Override
    public void onCheckCountUpdate(int count) {
        setSelectCount(count);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
        this.ischecked = ischecked;
        if (friendsAdapter != null) {
            check_box.setChecked(this.ischecked);
            // selectAll is flipped before the call. The adapter returns the resulting checked
            // count, which goes straight onto the button.
            int count = friendsAdapter.selectAll(selectAll = !selectAll);
            setSelectCount(count);
        }
    }
}
