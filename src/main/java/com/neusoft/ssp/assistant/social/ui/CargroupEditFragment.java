/*
 * Shows a screen that either creates a car group or edits an existing one, depending on the
 * "action" and "Group" arguments set through instance or setArguments. initView inflates one
 * layout for both orientations and wires the listeners. initData then sets visibility and
 * editability for the mode, and in edit mode treats the user as master when the group's master id
 * matches the presenter's user id. The member grid is backed by CarGroupUsersAdapter, whose list
 * starts with placeholder increment/decrement entries; tapping one records a mode on observerAdd
 * or observerDelete for when friend-selection results arrive. Network calls go through
 * QDriveNettyClient callbacks that return to the UI thread. The observers and the EventBus
 * registration are undone in onDestroyView.
 */
package com.neusoft.ssp.assistant.social.ui;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.vo.SyncVo;
import com.neusoft.ssp.assistant.social.adapter.CarGroupUsersAdapter;
import com.neusoft.ssp.assistant.social.adapter.OnItemClick;
import com.neusoft.ssp.assistant.social.bean.Group;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.broadcast.Observer;
import com.neusoft.ssp.assistant.social.broadcast.QBundle;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.social.event.DeleteCarGroupSuccessEvent;
import com.neusoft.ssp.assistant.social.event.ModifyGroupNameOrNoticeSuccessEvent;
import com.neusoft.ssp.assistant.social.presenter.SocialPresenter;
import com.neusoft.ssp.assistant.social.view.MyGridView;
import com.neusoft.ssp.assistant.social.view.TouchLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.shape.RectLightShape;
import zhy.com.highlight.view.HightLightView;

public class CargroupEditFragment extends BackHandledFragment implements View.OnClickListener, OnItemClick<UserInfo>, TouchLinearLayout.OnInterceptTouchEvent, CompoundButton.OnCheckedChangeListener,
		SocialImpl {

	/**
	 * 增加
	 */
	private final static int TYPE_INCREMENT = 1;

	/**
	 * 减少
	 */
	private final static int TYPE_DECREMENT = 2;

	/**
	 * Values for the action argument. initData, onClick and the item handlers compare against them
	 * with equals, so any other string leaves the mode-specific setup and the grid adapter
	 * unconfigured.
	 */
	public final static String ACTION_ADD = "add";
	public final static String ACTION_EDIT = "edit";

	private ToggleButton tbtn_no_break;
	private MyGridView users_gv;
	private TextView tv_delete;
	private TextView tvTitle;
	private TextView tvRight;
	private EditText group_notice_et;
	private EditText group_id_et;
	private EditText group_name_et;
	private View layout_no_break;
	private View layout_group_id;
	private View id_line_view;
	private View no_break_line_view;
	private ImageView iv_creatchuyou_commit;

	private boolean isNoBreak;
	private CarGroupUsersAdapter adapter;
	private String action;
	private String group_name;
	private String group_notice;
	private Group group;
	/**
	 * True only in edit mode when the group's master id matches the current user. It chooses
	 * disband over exit and decides whether the decrement placeholder is shown.
	 */
	private boolean isMaster;
	/**
	 * Set by any click or focus change on the three text fields and not reset anywhere in this
	 * fragment. On back it triggers the edit_fragment_back call.
	 */
	private boolean isEditTextOnclick;
	/**
	 * Built lazily and cached by getNoDataList. isMaster must be settled before the first call,
	 * which initData does before calling updateAdapter.
	 */
	private List<UserInfo> noDataList;
	private SocialPresenter socialPresenter;

	/**
	 * Stores both values in the arguments bundle. The overridden setArguments copies them straight
	 * into fields, so they are set before any view is created.
	 */
	public static CargroupEditFragment instance(String action, Group group) {
		CargroupEditFragment createGroupFragment = new CargroupEditFragment();
		Bundle bundle = new Bundle();
		bundle.putString("action", action);
		bundle.putSerializable("Group", group);
		createGroupFragment.setArguments(bundle);
		return createGroupFragment;
	}

	/**
	 * Copies the arguments into fields each time a bundle is attached. A null bundle leaves action
	 * and group unchanged.
	 */
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		if (args != null) {
			action = args.getString("action");
			group = (Group) args.getSerializable("Group");
		}
	}

	/**
	 * Both orientation hooks share initView and the same layout. Only the flag handed to
	 * setStatusBarView differs.
	 */
	@Override
	protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView(inflater, container, false);
	}

	@Override
	protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView(inflater, container, true);

	}

	private View initView(LayoutInflater inflater, ViewGroup container, boolean isPortrait) {
		View view = inflater.inflate(R.layout.qd_social_create_group_fragment, container, false);
		setStatusBarView(view, isPortrait);
		TouchLinearLayout container_layout = (TouchLinearLayout) view.findViewById(R.id.container_layout);
		container_layout.setOnInterceptTouchEvent(this);
		tv_delete = (TextView) view.findViewById(R.id.tv_delete);
		group_name_et = (EditText) view.findViewById(R.id.group_name_et);
		group_id_et = (EditText) view.findViewById(R.id.group_id_et);
		layout_group_id = view.findViewById(R.id.layout_group_id);
		id_line_view = view.findViewById(R.id.id_line_view);
		layout_no_break = view.findViewById(R.id.layout_no_break);
		no_break_line_view = view.findViewById(R.id.no_break_line_view);
		tbtn_no_break = (ToggleButton) view.findViewById(R.id.tbtn_no_break);
		iv_creatchuyou_commit = (ImageView) view.findViewById(R.id.iv_creatchuyou_commit);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvRight = (TextView) view.findViewById(R.id.tv_right);
		group_notice_et = (EditText) view.findViewById(R.id.group_notice_et);
		users_gv = (MyGridView) view.findViewById(R.id.gridview_addfriend);
		// The flag is re-read from the real screen orientation after the status bar setup. The
		// first-run guide check below therefore uses the actual orientation, not whichever hook
		// was called.
		isPortrait = isScreenOriatationPortrait();
		addListener(view);
		initData();
		guidehelp(view);
		// The guide appears only on first run, in portrait, while the friend-guide flag is still
		// set. showNextKnownTipView clears that flag.
		if (MConstants.isfrist && isPortrait && MConstants.isfrist_friend) {

			// Waiting for layout gives the highlighted row real bounds. The listener stays
			// attached, so later layout passes fire too; the mHightLight null check lets only the
			// first one build the guide.
			view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (mHightLight == null) {
						showNextKnownTipView(view);
					}

				}
			});

		}

		// Registration follows initData, so a pending sticky name/notice event delivered on
		// register overwrites the text taken from the group argument. The guard matters because
		// EventBus throws when the same subscriber registers twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		return view;
	}

	/**
	 * A click on the guide's name tip hides the commit hint image and removes the overlay, if one
	 * exists.
	 */
	@Override
	public void clickView(int resId) {
		super.clickView(resId);
		if (resId == R.id.iv_cheyouqunname) {
			iv_creatchuyou_commit.setVisibility(View.GONE);
			if (mHightLight != null)
				mHightLight.remove();
		}
	}

	/**
	 * Guide overlay. It becomes non-null once shown and doubles as the shown-once marker for the
	 * layout listener.
	 */
	private HighLight mHightLight;

	/**
	 * Builds one highlight over the group name row using the cheyouqun_name tip layout. The tip's
	 * top margin is the row's bottom edge and its right margin is the row's left edge. With
	 * autoRemove(false) the tip stays until something removes it, as clickView does.
	 */
	private void showNextKnownTipView(View view) {
		iv_creatchuyou_commit.setVisibility(View.VISIBLE);
		// Cleared before showing, so later views of this screen skip the guide.
		MConstants.isfrist_friend = false;
		mHightLight = new HighLight(getActivity()).autoRemove(false).intercept(false).enableNext()
				.addHighLight(R.id.ll_cheyouqun_name, R.layout.cheyouqun_name, new HighLight.OnPosCallback() {
					@Override
					public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
						marginInfo.topMargin = rectF.bottom;
						marginInfo.rightMargin = rectF.left;

					}
				}, new RectLightShape());

		mHightLight.setOnRemoveCallback(new HighLightInterface.OnRemoveCallback() {
			@Override
			public void onRemove() {
			}
		}).setOnShowCallback(new HighLightInterface.OnShowCallback() {
			@Override
			public void onShow(HightLightView hightLightView) {
			}
		}).setOnNextCallback(new HighLightInterface.OnNextCallback() {
			@Override
			public void onNext(HightLightView hightLightView, View targetView, View tipView) {
			}
		}).maskColor(Color.parseColor("#80000000"));
		mHightLight.show();

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			isEditTextOnclick = true;
		}
	};

	/**
	 * Fires on both focus gain and loss, so focus simply moving through a field counts as touching
	 * the form.
	 */
	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			isEditTextOnclick = true;
		}
	};

	/**
	 * Friend list from the sync. It is null until the first successful result, and both observers
	 * do nothing while it is null or empty.
	 */
	private ArrayList<UserInfo> userInfosAll = null;

	@SuppressWarnings("unchecked")
	private void initData() {
		socialPresenter = SocialPresenter.getInstance(getActivity());
		// Both observers are attached under the friend-selection keys on every view creation;
		// onDestroyView detaches them.
		attachObserver("select_friends", observerAdd);
		attachObserver("select_friends_delete", observerDelete);
		// Add mode hides the id row, the no-break row, their divider lines and the delete button,
		// and shows the commit action.
		if (ACTION_ADD.equals(action)) {
			layout_no_break.setVisibility(View.GONE);
			layout_group_id.setVisibility(View.GONE);
			id_line_view.setVisibility(View.GONE);
			no_break_line_view.setVisibility(View.GONE);
			tvTitle.setText(R.string.build_group);
			tvRight.setVisibility(View.VISIBLE);
			tvRight.setText(R.string.commit);
			tv_delete.setVisibility(View.GONE);
			if (socialPresenter.syncFriendsListFlag == SocialPresenter.SYNC_SUCCESS) { // 这里是单例模式里面是查询
															// 的状态，当查询完成后，自定更新，这里根据查询状态，如果是查询状态就
															// 弹出对话框，查询完成后，不进行操作
				showDialog();
				// Starts both the presenter's friend list request and the netty sync. Only the
				// sync's callbacks dismiss the dialog shown just above.
				socialPresenter.getFriendsList();
				getSyncFriendList();
			}
			// In add mode isMaster is false, so the grid begins with only the increment
			// placeholder.
			updateAdapter(null);
		} else if (ACTION_EDIT.equals(action)) {
			tvTitle.setText(R.string.edit_group);
			// Without a group, the title is set but the fields stay blank and isMaster stays
			// false.
			if (group != null) {
				group_id_et.setEnabled(false);
				// Only the master gets the commit action, editable name and notice, and the
				// disband label. Others get read-only fields and the exit label. The id field is
				// disabled either way.
				if (group.groupMasterId == socialPresenter.getUserId()) {
					isMaster = true;
					tv_delete.setText(R.string.disband_group);
					tvRight.setText(R.string.commit); // 群主
					tvRight.setVisibility(View.VISIBLE); // 群主
					group_name_et.setEnabled(true);
					group_notice_et.setEnabled(true);

				} else {
					group_name_et.setEnabled(false);
					group_notice_et.setEnabled(false);
					tv_delete.setText(R.string.exit_group);
				}
				group_id_et.setText(String.valueOf(group.groupId));
				group_name_et.setText(group.groupName);
				group_notice_et.setText(group.groupNotice);
			}
			// In edit mode a master sees [increment, decrement] and a member sees only
			// [increment].
			updateAdapter(null);
		}
	}

	/**
	 * Sticky and on the main thread, so a change posted before this fragment registered is still
	 * delivered. Empty values are ignored, so the event never clears a field, and text is replaced
	 * only when it differs. The sticky event is not removed here, so it arrives again after each
	 * re-registration.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void getModifyGroupNameOrNoticeSuccess(ModifyGroupNameOrNoticeSuccessEvent event) {
		if (!TextUtils.isEmpty(event.getGroupName())) {
			if (!event.getGroupName().equals(group_name_et.getText().toString())) {
				group_name_et.setText(event.getGroupName());
			}
		}
		if (!TextUtils.isEmpty(event.getGroupNotice())) {
			if (!event.getGroupNotice().equals(group_notice_et.getText().toString())) {
				group_notice_et.setText(event.getGroupNotice());
			}
		}

	}

	@SuppressWarnings("unchecked")
	private void getSyncFriendList() {
		// UI work from both callbacks is posted through runUiThread, and both paths dismiss the
		// progress dialog.
		QDriveNettyClient.getInstance().syncData(new NettyCallBack<SyncVo>() {

			@Override
			public void onFailure(int code, final String message) {
				runUiThread(new Runnable() {
					@Override
					public void run() {
						dismisDialog();
						Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void onSuccess(SyncVo data) {
				// Locks the callback object around userInfosAll. The first result replaces the
				// null list, and later non-empty results are appended to it.
				synchronized (this) {
					if (userInfosAll == null) {
						userInfosAll = (ArrayList<UserInfo>) data.getUserBeanList();
					} else {
						if (data.getUserBeanList() != null && data.getUserBeanList().size() > 0) {
							for (UserInfo userInfo : userInfosAll) {
							}
							userInfosAll.addAll(data.getUserBeanList());
						}
					}
				}
				runUiThread(new Runnable() {

					@Override
					public void run() {
						dismisDialog();
					}
				});
			}

		});
	}

	/**
	 * Dereferences group, so it needs the group argument. On success a sticky
	 * DeleteCarGroupSuccessEvent carries the group to current and later subscribers, and then the
	 * fragment removes itself.
	 */
	private void groupMasterDeleteGroup() {
		QDriveNettyClient.getInstance().delGroup(group.groupId, new NettyCallBack<BaseBean>() {

			@Override
			public void onFailure(int code, final String message) {

				runUiThread(new Runnable() {
					@Override
					public void run() {
						dismisDialog();
						Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void onSuccess(BaseBean data) {
				runUiThread(new Runnable() {
					@Override
					public void run() {
						dismisDialog();
						EventBus.getDefault().postSticky(new DeleteCarGroupSuccessEvent(group));
						activityFragmentAction.removeFragment(CargroupEditFragment.this);
					}
				});
			}
		});
	}

	/**
	 * Same flow as the master's delete but calls quitGroup. It posts the same delete event, so
	 * subscribers handle leaving and disbanding alike.
	 */
	private void groupMemberExitGroup() {
		QDriveNettyClient.getInstance().quitGroup(group.groupId, new NettyCallBack<BaseBean>() {

			@Override
			public void onFailure(int code, final String s) {
				runUiThread(new Runnable() {
					@Override
					public void run() {
						dismisDialog();
						Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void onSuccess(BaseBean data) {
				runUiThread(new Runnable() {
					@Override
					public void run() {
						dismisDialog();
						EventBus.getDefault().postSticky(new DeleteCarGroupSuccessEvent(group));
						activityFragmentAction.removeFragment(CargroupEditFragment.this);
					}
				});
			}
		});
	}

	private void deleteGroupMember(final List<Integer> userIds, final int groupId) {
		QDriveNettyClient.getInstance().delGroupUser(userIds, groupId, new NettyCallBack<BaseBean>() {

			@Override
			public void onFailure(int code, final String s) {
				runUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void onSuccess(BaseBean data) {
				// On success, every entry flagged isDeleting is dropped from the adapter's own
				// list, with isSelect and the flag cleared first.
				runUiThread(new Runnable() {
					@Override
					public void run() {
						dismisDialog();
						if (adapter != null) {
							List<UserInfo> list = adapter.getList();
							if (list == null || list.isEmpty()) {
								return;
							}
							// Stepping i back after a removal rechecks the element that shifted
							// into slot i. For example, with flagged entries at 2 and 3, removing
							// 2 moves the other to 2, and i-- followed by i++ checks index 2
							// again.
							for (int i = 0; i < list.size(); i++) {
								UserInfo info = list.get(i);
								if (info != null) {
									if (info.getParamsMap().get("isDeleting") != null) {
										info.getParamsMap().put("isSelect", null);
										info.getParamsMap().remove("isDeleting");
										list.remove(i);
										i--;
									}
								}
							}
							adapter.notifyDataSetChanged();
						}
					}
				});
			}

		});
	}

	private void guidehelp(View view) {
	}

	/**
	 * tv_right and iv_back are looked up by id here rather than kept as fields. The three text
	 * fields share the listeners that mark the form as touched.
	 */
	private void addListener(View view) {
		view.findViewById(R.id.tv_right).setOnClickListener(this);
		view.findViewById(R.id.iv_back).setOnClickListener(this);
		tbtn_no_break.setOnCheckedChangeListener(this);
		tv_delete.setOnClickListener(this);
		group_notice_et.setOnClickListener(onClickListener);
		group_name_et.setOnClickListener(onClickListener);
		group_id_et.setOnClickListener(onClickListener);
		group_notice_et.setOnFocusChangeListener(onFocusChangeListener);
		group_name_et.setOnFocusChangeListener(onFocusChangeListener);
		group_id_et.setOnFocusChangeListener(onFocusChangeListener);

	}

	/**
	 * 监听选择好友（添加）的结果
	 */
	private Observer observerAdd = new Observer() {
		@Override
		protected void onUpdate(QBundle qBundle) {
			// Nothing happens until a friend sync has delivered at least one user.
			if (userInfosAll == null || userInfosAll.isEmpty()) {
				return;
			}
			// Holds the mode that onItemClick recorded when the increment placeholder was tapped.
			String action2 = getAction2();
			if (ACTION_ADD.equals(action2)) {
				// In add mode the grid is reset to only the placeholders from addHeader, which is
				// [increment, decrement] once friends are known.
				List<UserInfo> userInfos = new ArrayList<UserInfo>();
				if (adapter != null) {
					addHeader(userInfos);
					adapter.resetList(userInfos);
					adapter.notifyDataSetChanged();
				}
			} else if (ACTION_EDIT.equals(action2)) {
				if (addTmpList != null && addTmpList.size() > 0) {
					int[] userIds = new int[addTmpList.size()];
					List<Integer> ids = new ArrayList<Integer>();
					for (int i = 0; i < addTmpList.size(); i++) {
						UserInfo userInfo = addTmpList.get(i);
						if (userInfo != null && userInfo.userId > 0) {
							userIds[i] = userInfo.userId;
							ids.add(i, userInfo.userId);
						}
					}
					addGroupMember(ids, group.groupId);
				}
				// Emptied after each edit-mode update, even when nothing was sent, so each batch
				// of selected users is handled at most once.
				addTmpList.clear();
			}

		}
	};
	
	private Object emptyObject = new Object();
	/**
	 * Users waiting to be added in edit mode. observerAdd collects their ids and then empties the
	 * list.
	 */
	final List<UserInfo> addTmpList = new ArrayList<UserInfo>();

	private void addGroupMember(List<Integer> userIds, int groupId) {
	}

	private void createGroup() {
	}

	/**
	 * 监听选择好友（删除）的结果
	 */
	private Observer observerDelete = new Observer() {
		@Override
		protected void onUpdate(QBundle qBundle) {
			// Same guard as observerAdd: the handler waits for a non-empty friend list.
			if (userInfosAll == null || userInfosAll.isEmpty()) {
				return;
			}
			String action2 = getAction2();
			if (ACTION_ADD.equals(action2)) {
				List<UserInfo> userInfos = new ArrayList<UserInfo>();
				if (adapter != null) {
					addHeader(userInfos);
					adapter.resetList(userInfos);
					adapter.notifyDataSetChanged();
				}
			} else if (ACTION_EDIT.equals(action2)) {
				List<UserInfo> selectUser = new ArrayList<UserInfo>();
				if (selectUser != null && selectUser.size() > 0) {
					int[] userIds = new int[selectUser.size()];
					List<Integer> ids = new ArrayList<Integer>();
					for (int i = 0; i < selectUser.size(); i++) {
						UserInfo userInfo = selectUser.get(i);
						if (userInfo != null && userInfo.userId > 0) {
							userIds[i] = userInfo.userId;
							ids.add(i, userInfo.userId);
						}
					}
					deleteGroupMember(ids, group.groupId);
				}
			}

		}
	};

	/**
	 * Detaches the observers from initData and unregisters from EventBus, so a recreated view can
	 * attach and register again without duplicates.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		detachObserver(observerAdd);
		detachObserver(observerDelete);
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * The increment placeholder uses TYPE_INCREMENT both as its userId and as its "type" param,
	 * and onItemClick recognizes placeholders by that Integer param. A master in edit mode gets
	 * [increment(1), decrement(2)].
	 */
	private List<UserInfo> getNoDataList() {
		if (noDataList == null) {
			noDataList = new ArrayList<>();
			UserInfo info = new UserInfo();
			info.userId = TYPE_INCREMENT;
			info.getParamsMap().put("type", TYPE_INCREMENT);
			noDataList.add(info);
			if (isMaster && ACTION_EDIT.equals(action)) {
				noDataList.add(getDecrementUserInfo());
			}
		}
		return noDataList;
	}

	/**
	 * Built the same way as in getNoDataList, but these return a fresh instance on each call for
	 * addHeader.
	 */
	private UserInfo getIncrementUserInfo() {
		UserInfo info = new UserInfo();
		info.userId = TYPE_INCREMENT;
		info.getParamsMap().put("type", TYPE_INCREMENT);
		return info;
	}

	private UserInfo getDecrementUserInfo() {
		UserInfo info = new UserInfo();
		info.userId = TYPE_DECREMENT;
		info.getParamsMap().put("type", TYPE_DECREMENT);
		return info;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_right) {
			// checkInput returns the string id naming the missing field, or 0 when input is valid.
			int inputHintTipId = checkInput();
			if (inputHintTipId > 0) {
				// With an empty name, the input_hint_format string is filled with the group_name
				// string and shown as a toast.
				String hintTipStr = inputFormatToString(R.string.input_hint_format, inputHintTipId);
				Toast.makeText(getContext(), hintTipStr, Toast.LENGTH_SHORT).show();
			} else {
				showDialog(true);
				// This local Group shadows the field, so the existing id is read through
				// this.group in edit mode.
				Group group = new Group();
				group.groupName = group_name;
				group.groupNotice = group_notice;
				if (ACTION_ADD.equals(action)) {
					createGroup();
				} else if (ACTION_EDIT.equals(action)) {
					group.groupId = this.group.groupId;
				}
			}
		} else if (v.getId() == R.id.iv_back) {
			hideInputMethod(v);
			// The edit_fragment_back call is made before removal, and only when a text field was
			// touched.
			if (isEditTextOnclick) {
				execute("edit_fragment_back", null);
			}
			activityFragmentAction.removeFragment(CargroupEditFragment.this);
		} else if (v.getId() == R.id.tv_delete) {
			// The confirm text and the confirmed action both follow isMaster: disband for the
			// master, exit for a member.
			showConfirmDialog(isMaster ? getString(R.string.delete_cargroup_hint) : getString(R.string.exit_cargroup_hint), new OnConfirmCancel() {
				@Override
				public void onDialogConfirm() {
					showDialog(true);
					if (isMaster) {
						groupMasterDeleteGroup();
					} else {
						groupMemberExitGroup();
					}

				}
			});
		}

	}

	private int[] getUserIds(boolean isAddAction) {
		List<Integer> userIds = new ArrayList<Integer>();
		int[] userId = new int[userIds.size()];
		for (int i = 0; i < userIds.size(); i++) {
			userId[i] = userIds.get(i);
		}
		return userId;
	}

	private List<UserInfo> getSelectedUserInfo(boolean isAddAction) {
		List<UserInfo> selectUserInfos = new ArrayList<UserInfo>();
		return selectUserInfos;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Stores the no-break toggle state.
		isNoBreak = isChecked;
	}

	/**
	 * Copies the fields into group_name and group_notice for onClick. Only the name is required,
	 * and a whitespace-only name passes because TextUtils.isEmpty tests just null or zero length.
	 * The notice is read only once the name is present.
	 */
	private int checkInput() {
		group_name = group_name_et.getText().toString();
		if (TextUtils.isEmpty(group_name)) {
			return R.string.group_name;
		}
		group_notice = group_notice_et.getText().toString();
		return 0;
	}

	/**
	 * Inserts the tip string into the format string's placeholder, for example the group_name
	 * label into the input hint.
	 */
	private String inputFormatToString(int formatId, int tipId) {
		String part1 = getString(formatId);
		String part2 = getString(tipId);
		return String.format(part1, part2);
	}

	/**
	 * Builds a new list each time, placeholders first and then the given users; null shows only
	 * placeholders. The first call creates the adapter and binds it to the grid, and later calls
	 * reset and refresh it.
	 */
	private void updateAdapter(List<UserInfo> userInfos) {
		List<UserInfo> userInfoList = new ArrayList<UserInfo>();
		userInfoList.addAll(getNoDataList());
		if (userInfos != null) {
			userInfoList.addAll(userInfos);
		}
		if (adapter == null) {
			adapter = new CarGroupUsersAdapter(getActivity(), userInfoList);
			adapter.setOnItemClick(this);
			users_gv.setAdapter(adapter);
		} else {
			adapter.resetList(userInfoList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 点击增加/减少项时记录当前操作；点击用户时打开用户详情页面，
	 * look：查看自己，delete：已添加的用户，add：未添加的用户
	 * @param userInfo
	 */
	@Override
	public void onItemClick(UserInfo userInfo) {
		if (userInfo != null) {
			// Only placeholders carry an Integer "type". Tapping one records the mode on the
			// matching observer and returns without opening a page.
			Object object = userInfo.getParamsMap().get("type");
			if (object instanceof Integer) {
				int type = (Integer) object;
				if (type == TYPE_INCREMENT) {
					if (ACTION_ADD.equals(action)) {
						observerAdd.setAction2(ACTION_ADD);
					} else if (ACTION_EDIT.equals(action)) {
						observerAdd.setAction2(ACTION_EDIT);
					}
				} else if (type == TYPE_DECREMENT) {
					if (ACTION_ADD.equals(action)) {
						observerDelete.setAction2(ACTION_ADD);
					} else if (ACTION_EDIT.equals(action)) {
						observerDelete.setAction2(ACTION_EDIT);
					}
				}
				return;
			}
			// isme takes precedence over added, and a user with neither flag is offered add.
			String actionOnly = "delete";
			if (userInfo.getParamsMap().get("isme") != null) {
				actionOnly = "look";
			} else if (userInfo.getParamsMap().get("added") != null) {
				actionOnly = "delete";
			} else {
				actionOnly = "add";
			}
			UserInfoFragment instance = UserInfoFragment.instance(userInfo, actionOnly);
			activityFragmentAction.addFragment(instance);
		}
	}

	/**
	 * Inserting at index 0 in reverse order yields [increment, decrement] when friends are known,
	 * and only [decrement] otherwise.
	 */
	private void addHeader(List<UserInfo> userInfos) {
		if (userInfosAll == null || userInfosAll.isEmpty()) {
			userInfos.add(0, getDecrementUserInfo());
		} else {
			userInfos.add(0, getDecrementUserInfo());
			userInfos.add(0, getIncrementUserInfo());
		}
	}

	@Override
	public boolean onInterceptTouch() {
		hideInputMethod(group_notice_et);
		return false;
	}

}
