package com.neusoft.ssp.assistant.social.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.navi.navi.fragment.NaviFragment;
import com.neusoft.ssp.assistant.social.LG;
import com.neusoft.ssp.assistant.social.adapter.CarGroupsAdapter;
import com.neusoft.ssp.assistant.social.adapter.OnBellClickListener;
import com.neusoft.ssp.assistant.social.adapter.OnChatClickListener;
import com.neusoft.ssp.assistant.social.adapter.OnLocationClickListener;
import com.neusoft.ssp.assistant.social.adapter.OnTipClickListener;
import com.neusoft.ssp.assistant.social.bean.Chat;
import com.neusoft.ssp.assistant.social.bean.Group;
import com.neusoft.ssp.assistant.social.bean.Trip;
import com.neusoft.ssp.assistant.social.broadcast.Observer;
import com.neusoft.ssp.assistant.social.broadcast.QBundle;
import com.neusoft.ssp.assistant.social.db.GroupApply;
import com.neusoft.ssp.assistant.social.event.CreateCarGroupSuccessEvent;
import com.neusoft.ssp.assistant.social.event.DeleteCarGroupSuccessEvent;
import com.neusoft.ssp.assistant.social.event.GroupVoListEvent;
import com.neusoft.ssp.assistant.social.model.DataIntent;
import com.neusoft.ssp.assistant.social.presenter.CarGroupActionPushView;
import com.neusoft.ssp.assistant.social.presenter.CarGroupChatView;
import com.neusoft.ssp.assistant.social.presenter.CarGroupGetView;
import com.neusoft.ssp.assistant.social.presenter.CargroupChatUnreadView;
import com.neusoft.ssp.assistant.social.presenter.ChatReceiveView;
import com.neusoft.ssp.assistant.social.presenter.LogoutView;
import com.neusoft.ssp.assistant.social.presenter.NaviActionView;
import com.neusoft.ssp.assistant.social.presenter.SocialPresenter;
import com.neusoft.ssp.assistant.social.presenter.TargetApplyPushView;
import com.neusoft.ssp.assistant.social.presenter.TripGroupView;
import com.qrive.netty.client.NTLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的车队列表
 */
public class CarGroupsFragment extends BackHandledFragment
        implements CarGroupGetView,
        CarGroupChatView,
        ChatReceiveView,
        OnChatClickListener<Group>,
        CarGroupActionPushView,
        CargroupChatUnreadView,
        OnLocationClickListener<Group>, OnBellClickListener<Group>,
        TripGroupView, OnTipClickListener<Trip>, NaviActionView,
        TargetApplyPushView<GroupApply>, LogoutView,
        SocialImpl {
    /**
     * Shared presenter, obtained in onAttach; every view callback is registered on it there and
     * removed in onDetach.
     */
    private SocialPresenter socialPresenter;

    private AbsListView listView;
    private CarGroupsAdapter adapter;
    private OnCargroupNewMessage onCargroupNewMessage;

    private View tv_empty_data_hint;

    /**
     * 注册观察者
     */
    private Observer observerAdd = new Observer() {
        @Override
        protected void onUpdate(QBundle bundle) {
            LG.e("observerAdd onUpdate");
            if (bundle != null) {
                Group group = (Group) bundle.getObject("group");
                ArrayList<Group> list = new ArrayList<>(1);
                list.add(group);
                // A pushed new group is appended in mode 1; the two removal observers use mode -1.
                updateAdapter(list, Group.TYPE_ADD);
                return;
            } else {
                NTLog.e("CarGroupsFragment QBundle is null");
            }
        }
    };
    private Observer observerDelete = new Observer() {
        @Override
        protected void onUpdate(QBundle bundle) {
            LG.e("observerDelete onUpdate");
            if (bundle != null) {
                Group group = (Group) bundle.getObject("group");
                // When the current user is the master of the deleted group, the presenter's own
                // group is cleared before the row is removed.
                if (group.groupMasterId.intValue() == socialPresenter.getUserId()) {
                    socialPresenter.setMyGroup(null);
                }
                ArrayList<Group> list = new ArrayList<>(1);
                list.add(group);
                updateAdapter(list, Group.TYPE_REMOVE);
            } else {
                NTLog.e("CarGroupsFragment QBundle is null");
            }
        }
    };
    private Observer observerTripClose = new Observer() {
        @Override
        protected void onUpdate(QBundle bundle) {
            LG.e("observerExit onUpdate");
            if (bundle != null) {
                Trip trip = (Trip) bundle.getObject("trip");
                // A closed trip is removed from the list only when it is the user's own trip.
                if (trip.isMyTrip && adapter != null) {
                    adapter.removeTrip(trip);
                    adapter.notifyDataSetChanged();
                }
            } else {
                NTLog.e("CarGroupsFragment QBundle is null");
            }
        }
    };
    private Observer observerExit = new Observer() {
        @Override
        protected void onUpdate(QBundle bundle) {
            LG.e("observerExit onUpdate");
            if (bundle != null) {
                Group group = (Group) bundle.getObject("group");
                ArrayList<Group> list = new ArrayList<>(1);
                list.add(group);
                updateAdapter(list, Group.TYPE_REMOVE);
            } else {
                NTLog.e("CarGroupsFragment QBundle is null");
            }
        }
    };
    private Observer observerApplyDelete = new Observer() {
        @Override
        protected void onUpdate(QBundle bundle) {
            LG.e("observerExit onUpdate");
            if (bundle != null) {
                GroupApply ga = (GroupApply) bundle.getObject("groupApply");
                if (adapter != null) {
                    adapter.updateApplyCount(ga.groupId, -1);
                    adapter.notifyDataSetChanged();
                }
                // The count is lowered only while the adapter exists, but the apply record is
                // deleted through the presenter in every case.
                socialPresenter.deleteGroupApply(ga);
            } else {
                NTLog.e("CarGroupsFragment QBundle is null");
            }
        }
    };

    public void setOnCargroupNewMessage(OnCargroupNewMessage onCargroupNewMessage) {
        this.onCargroupNewMessage = onCargroupNewMessage;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        socialPresenter = SocialPresenter.getInstance(context);
        socialPresenter.addCarGroupActionPushView(this);
        socialPresenter.addCarGroupGetView(this);
        socialPresenter.addChatView(this);
        socialPresenter.setTripGroupView(this);
        socialPresenter.addGroupApplyPushView(this);
        socialPresenter.setGroupApplyPushCallback();
        socialPresenter.addNaviActionView(this);
        socialPresenter.addLogoutView(this);
        socialPresenter.addTripEndView(this);
        attachObserver("add_cargroup_success", observerAdd);
        attachObserver("delete_cargroup_success", observerDelete);
        attachObserver("exit_cargroup_success", observerExit);
        attachObserver("trip_close_success", observerTripClose);
        // Accepting and ignoring an apply share one observer, so either one lowers that group's
        // bell count by one.
        attachObserver("add_group_apply_success", observerApplyDelete);
        attachObserver("ignore_group_apply_success", observerApplyDelete);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration belongs to the view (see portOnCreateView), so it ends here. The check
        // pairs this with the conditional register.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        socialPresenter.removeCarGroupGetView(this);
        socialPresenter.removeCarGroupActionPushView(this);
        socialPresenter.removeChatView(this);
        socialPresenter.setTripGroupView(null);
        socialPresenter.removeNaviActionView(this);
        socialPresenter.removeLogoutView(this);
        socialPresenter.removeGroupApplyPushView(this);
        socialPresenter.removeTripEndView(this);
        detachObserver(observerAdd);
        detachObserver(observerDelete);
        detachObserver(observerExit);
        detachObserver(observerTripClose);
        detachObserver(observerApplyDelete);
    }

    @Override
    public void onChatClick(Group group) {
        if (group == null) {
            return;
        }
        // Marks this group's chat entries read with status 1 before the chat fragment opens.
        socialPresenter.updateNewCargroupChatListReadStatusDB(group.groupId, 1);
        activityFragmentAction.addFragment(CarGroupChatFragment.instance(group));
        // Records that the chat fragment was opened from here.
        putBundle(CarGroupChatFragment.class.getSimpleName(), true);
    }


    @Override
    public void onLocationClick(Group group) {
        // Uses the presenter's trip state, not this fragment's isInTriping field.
        if (socialPresenter.isInTriping()) {
            // 已经在车队开导航中，跳转到导航页面
            NaviFragment naviFragment = new NaviFragment();
            Bundle data = new Bundle();
            data.putSerializable("group", group);
            naviFragment.setArguments(data);
            activityFragmentAction.addFragment(naviFragment);
        } else {
            // 切换到导航显示
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).switchNaviPage();
            }
        }
    }

    @Override
    public void onBellClick(Group group) {
        activityFragmentAction.addFragment(GroupApplyFragment.instance(group));
    }

    /**
     * Set in onTripClick just before the dialog opens, so the confirm callback knows which branch
     * to take; logout resets it.
     */
    private boolean isInTriping;

    @Override
    public void onTripClick(final Trip trip) {
        if (trip != null) {
            LG.e("cong", trip.toString());
        }
        // A trip started by the current user is not opened from this list.
        if (trip.userid == socialPresenter.getUserId()) {
            Toast.makeText(getContext(), R.string.end_trip_hint, Toast.LENGTH_LONG).show();
            return;
        }

        Trip presentTrip = socialPresenter.getRunTrip();
        // Tapping the trip that is already running only switches to the navigation page, with no
        // dialog.
        if (presentTrip != null && presentTrip.tripid == trip.tripid) {
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).switchNaviPage();
            }
            return;
        }
        String msg = "";
        if (presentTrip != null) {
            msg = getString(R.string.in_trip_hint);
            isInTriping = true;
        } else {
            msg = "邀请你去：" + trip.address;
            isInTriping = false;
        }
        showConfirmDialog(msg, new OnConfirmCancel() {
            @Override
            public void onDialogConfirm() {
                if (isInTriping) {
                    showDialog();
                } else {
                    // 跳转到结组页面
                    FragmentActivity activity = getActivity();
                    if (activity instanceof MainActivity) {
                        Bundle bundle = new Bundle();
                        // The trip gets status 3 and is stored as the running trip before the
                        // switch, so the presenter holds it when the route page opens; the bundle
                        // passed is empty.
                        trip.setTripStatus(Trip.WILL_JOIN);
                        socialPresenter.setRunTrip(trip);
                        MainActivity mainActivity = (MainActivity) activity;
                        mainActivity.switchRoutePage(bundle);
                        mainActivity.setBottomVisible(View.GONE);
                    }
                }
            }
        });
    }


    @Override
    public void onGroupTripNaviOn(final Trip trip) {
        // A single trip is wrapped in a list to reuse onTripGroupSuccess, which posts to the UI
        // thread itself.
        final List<Trip> trips = new ArrayList<Trip>();
        trips.add(trip);
        runUiThread(new Runnable() {
            @Override
            public void run() {
                onTripGroupSuccess(trips);
            }
        });
    }

    @Override
    public void onGroupTripNaviOff(final Trip trip, boolean showTip, boolean isSelf) {
        // The user's own navi-off is skipped here; the end and leave callbacks remove the user's
        // own trips.
        if (isSelf) {
            return;
        }
        runUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.removeTrip(trip);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onLastGroupTrip(Trip trip) {

    }

    @Override
    public void onEndTripSuccess(final Trip trip) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                dismisDialog();
                if (adapter != null) {
                    adapter.removeTrip(trip);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onEndTripFailure(final String errmsg) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                dismisDialog();
                Toast.makeText(getContext(), errmsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onLeaveTripSuccess(final Trip trip) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                // Leaving a trip is rebroadcast as trip_close_success, so observerTripClose does
                // the removal for both paths.
                QBundle bundle = new QBundle();
                bundle.putObject("trip", trip);
                execute("trip_close_success", bundle);
            }
        });
    }

    @Override
    public void onLeaveTripFailure(String errmsg) {
        // A failed leave is handled like a failed end: the dialog is dismissed and the error is
        // shown in a toast.
        onEndTripFailure(errmsg);
    }

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Landscape reuses the portrait layout.
        LG.e("CarGroupsFragment landOnCreateView");
        return portOnCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LG.e("CarGroupsFragment portOnCreateView");
        View view = inflater.inflate(R.layout.qd_social_mycargroups_fragment, container, false);
        listView = (AbsListView) view.findViewById(R.id.list_view);
        tv_empty_data_hint = view.findViewById(R.id.tv_empty_data_hint);
        if (adapter != null) {
            listView.setAdapter(adapter);
        }

        // The guard avoids a second registration when the view is recreated. Because the
        // subscribers are sticky, registering at once delivers the last group list, create and
        // delete events, which refills the list on every new view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Checked on every new view, so a new-message count and a trip sync the presenter flagged
        // earlier take effect once the list can show them.
        if (socialPresenter.syncCarGroupListFlag == SocialPresenter.SYNC_SUCCESS && onCargroupNewMessage != null) {
            onCargroupNewMessage.cargroupMsgIncrement();
        }
        if (socialPresenter.syncGroupTripFlag == SocialPresenter.SYNC_SUCCESS) {
            socialPresenter.getAllGroupTripSync();
        }
    }

    @Override
    public void onBeAddedFromCarGroupSuccess(Group group, int flag) {
        final List<Group> groups = new ArrayList<>();
        groups.add(group);
        runUiThread(new Runnable() {
            @Override
            public void run() {
                LG.e("onBeAddedFromCarGroupSuccess");
                updateAdapter(groups, flag);
            }
        });
    }

    @Override
    public void onBeRemovedCarGroupSuccess(Group group, int flag) {
        final List<Group> groups = new ArrayList<>();
        groups.add(group);
        runUiThread(new Runnable() {
            @Override
            public void run() {
                LG.e("onBeRemovedCarGroupSuccess");
                updateAdapter(groups, flag);
            }
        });
    }

    /**
     * Sticky and on the main thread. A null group list is ignored, so it neither clears rows nor
     * shows the empty hint.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getCarGroupsSuccess(GroupVoListEvent event) {
        if (event.getGroupList() != null) {
            List<Group> groups = event.getGroupList();
            updateAdapter(groups, Group.TYPE_SET);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void createCarGroupsSuccess(CreateCarGroupSuccessEvent event) {
        ArrayList<Group> list = new ArrayList<>(1);
        list.add(event.getGroup());
        updateAdapter(list, Group.TYPE_ADD);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void deleteCarGroupsSuccess(DeleteCarGroupSuccessEvent event) {
        ArrayList<Group> list = new ArrayList<>(1);
        list.add(event.getGroup());
        updateAdapter(list, Group.TYPE_REMOVE);
    }


    @Override
    public void onGroupsFailure(String strJson) {

    }

    @Override
    public void onGroupsSuccess(final List<Group> groups) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                LG.e("CarGroupsFragment:onGroupsSuccess");
                // Cached before the null check. The cast needs the presenter to deliver an
                // ArrayList.
                putBundle("groupsCached", (ArrayList<Group>) groups);
                if (groups != null) {
                    updateAdapter(groups, Group.TYPE_SET);
                }
            }
        });
        // The trip sync is requested on the calling thread right after posting, so it can finish
        // before the list is built. onTripGroupSuccess ignores trips while no adapter exists.
        socialPresenter.getAllGroupTripSync();
    }


    @Override
    public void onTripGroupSuccess(final List<Trip> trips) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.updateTrip(trips);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onGroupsUserSyncSuccess(final int groupId, final int total) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.updateCount(groupId, total);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onGroupsApplySyncSuccess(final int groupId, final int unreadcount) {
        LG.e("cargroupsFragment onGroupsApplySyncSuccess 1");
        runUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    LG.e("cargroupsFragment onGroupsApplySyncSuccess 2");
                    adapter.updateApplyCount(groupId, unreadcount);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * @param groups 更改的相应车队
     * @param changeType  添加1    移除-1   同步0   更新2
     */
    private void updateAdapter(List<Group> groups, int changeType) {
        // A null or empty list never reaches the adapter; it only shows the empty-data hint and
        // returns, whatever the mode.
        if (groups == null || groups.isEmpty()) {
            tv_empty_data_hint.setVisibility(View.VISIBLE);
            return;
        }
        tv_empty_data_hint.setVisibility(View.GONE);
        if (adapter == null) {
            // With no adapter yet there is nothing to remove from, so a removal is dropped instead
            // of building a list out of the removed groups.
            if (changeType == Group.TYPE_REMOVE) {
                return;
            }
            LG.e(getClass().getSimpleName(), "updateAdapter 1");
            // The first call that is not a removal (sync, add or update) builds the adapter from
            // the given list, so a single added group becomes a one-row list.
            adapter = new CarGroupsAdapter(getContext(), groups);
            socialPresenter.setMyGroup(adapter.sortMyGroups(socialPresenter.getUserId()));
            adapter.setOnCachedRedMsgListener(socialPresenter);
            adapter.setOnCargroupNewMessage(onCargroupNewMessage);
            adapter.setOnChatClickListener(this);
            adapter.setOnLocationClickListener(this);
            adapter.setOnTipClickListener(this);
            adapter.setOnBellClickListener(this);
            listView.setAdapter(adapter);
            if (changeType == Group.TYPE_ADD) {
                tv_empty_data_hint.setVisibility(View.GONE);
            }
        } else {
            LG.e(getClass().getSimpleName(), "updateAdapter 2");
            // Modes: 0 replaces the whole list, -1 removes, 1 appends, 2 updates in place. Any
            // other value changes no rows but still re-sorts and refreshes.
            if (changeType == Group.TYPE_SET) {
                LG.e(getClass().getSimpleName(), "updateAdapter 2.1");
                adapter.resetList(groups);
            } else if (changeType == Group.TYPE_REMOVE) {
                LG.e(getClass().getSimpleName(), "updateAdapter 2.2");
                adapter.remove(groups);
                // The hint comes back only when a removal leaves the adapter with no rows.
                if (adapter.isEmpty()) {
                    tv_empty_data_hint.setVisibility(View.VISIBLE);
                }
            } else if (changeType == Group.TYPE_ADD) {
                LG.e(getClass().getSimpleName(), "updateAdapter 2.3");
                tv_empty_data_hint.setVisibility(View.GONE);
                adapter.addList(groups);
            } else if (changeType == Group.TYPE_UPDATE) {
                adapter.update(groups);
            }
            socialPresenter.setMyGroup(adapter.sortMyGroups(socialPresenter.getUserId()));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReceiveChat(Chat chat, final boolean isCurGroup) {
        if (chat == null) {
            return;
        }
        runUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The new-message counter rises only for chats in the current groups; other chats
                // only refresh the rows.
                if (onCargroupNewMessage != null && isCurGroup) {
                    onCargroupNewMessage.cargroupMsgIncrement();
                }
            }
        });
    }

    @Override
    public void onUnreadChat(DataIntent i, Set<Integer> curGroupsId) {
        LG.e("CarGroupsFragment onUnreadChat");
        runUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Raises the counter by one per call, whatever the number of unread chats.
                if (onCargroupNewMessage != null) {
                    onCargroupNewMessage.cargroupMsgIncrement();
                }
            }
        });
    }

    @Override
    public void onPushTargetApplySuccess(final GroupApply apply) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    // Each pushed apply raises the group's bell count by one; observerApplyDelete
                    // lowers it by one.
                    adapter.updateApplyCount(apply.groupId, 1);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onLogout() {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    // Logout empties the rows but keeps the adapter, so later calls update it
                    // instead of building a new one.
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                isInTriping = false;
            }
        });
    }


}
