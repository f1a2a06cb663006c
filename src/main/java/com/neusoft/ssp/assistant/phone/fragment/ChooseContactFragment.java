/*
 * Lets the user pick a phone contact to fill one quick-call slot held by the parent PhoneFragment.
 * A worker thread reads and sorts the contacts and hands the list to mhandler, and resfreshList
 * then chooses between the progress, empty and list states. A load starts from init, from onResume
 * and from the reload button. A tap copies the contact into the slot at mposition, saves the
 * parent's whole quick-call list, refreshes the parent and pops this fragment off the parent's
 * child back stack. A touch strip beside the list jumps to the first contact for a letter.
 */
package com.neusoft.ssp.assistant.phone.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.phone.Entity.EQuickCall;
import com.neusoft.ssp.assistant.phone.Entity.SortModel;
import com.neusoft.ssp.assistant.phone.PhoneFragment;
import com.neusoft.ssp.assistant.phone.adapter.PhoneAdapter;
import com.neusoft.ssp.assistant.phone.utils.ContectListUtil;
import com.neusoft.ssp.assistant.phone.widget.CircleProgressSOneView;
import com.neusoft.ssp.assistant.phone.widget.StickyListHeadersListView;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;

import java.util.List;

public class ChooseContactFragment extends BaseFragment implements
		AbsListView.OnScrollListener {

	private String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	private StickyListHeadersListView lv;
	private FrameLayout layout;
	private View listLayout;
	private CircleProgressSOneView pb;
	private PhoneAdapter madapter;
	private List<SortModel> mdata;
	private Handler mhandler;
	/**
	 * The what code of the message that brings a newly loaded contact list to mhandler.
	 */
	private final int UPDATE_LIST = 1;

	private View emptyTv;
	private View backBt;

	/**
	 * Index into the parent's quick-call list that a tap fills; it stays 0 when no argument is
	 * passed.
	 */
	private int mposition = 0;

	@Override
	protected View landOnCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.qd_frag_choose_contact, container,
				false);
		lv = (StickyListHeadersListView) v
				.findViewById(R.id.qd_frag_choose_contact_lv);
		layout = (FrameLayout) v
				.findViewById(R.id.qd_frag_choose_contact_slide_layout);
		listLayout = v.findViewById(R.id.qd_frag_choose_contact_layout);
		pb = (CircleProgressSOneView) v
				.findViewById(R.id.qd_frag_choose_contact_pb);
		emptyTv = v.findViewById(R.id.qd_frag_choose_contact_empty_tv);
		backBt = v.findViewById(R.id.qd_frag_choose_contact_back_bt);
		init();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		getContacts();
	}

	private void init() {

		lv.setOnScrollListener(this);
		lv.setDrawingListUnderStickyHeader(true);

		backBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getParentFragment().getChildFragmentManager().popBackStack();
			}
		});

		emptyTv.setVisibility(View.GONE);
		pb.setVisibility(View.VISIBLE);
		pb.setReloadOnlickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChooseContactFragment.this.pb.startProgressing();
				getContacts();
			}
		});
		listLayout.setVisibility(View.GONE);
		setAlpabetListener();
		pb.startProgressing();

		// quick call slot to fill with the chosen contact
		Bundle args = getArguments();
		if (args != null) {
			mposition = args.getInt(
					MConstants.IntentKey.QUICK_CALL_CHOOSED_POSITION, 0);
		}

		// Created in init on the thread that builds the view, so mdata and every view change
		// happen on that thread while getContacts reads contacts on its own thread.
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case UPDATE_LIST:
					ChooseContactFragment.this.mdata = (List<SortModel>) msg.obj;
					// The list is shown here first; resfreshList may hide it again for a null or
					// empty result.
					ChooseContactFragment.this.emptyTv.setVisibility(View.GONE);
					ChooseContactFragment.this.pb.setVisibility(View.GONE);
					ChooseContactFragment.this.listLayout
							.setVisibility(View.VISIBLE);
					ChooseContactFragment.this.resfreshList();
					break;
				}
				super.handleMessage(msg);
			}
		};
		madapter = new PhoneAdapter(getActivity());
		// mdata is still null at this point, so the adapter starts empty until the first load
		// arrives.
		madapter.setData(mdata);
		lv.setAdapter(madapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Changes the parent's own EQuickCall object, then saves the parent's whole list
				// under the "quickcalldata" key before asking the parent to redraw.
				EQuickCall call = ((PhoneFragment) getParentFragment())
						.getDatas().get(mposition);
				call.setName(mdata.get(position).getName());
				call.setNum(mdata.get(position).getNumber());
				MSharePreferenceUtil.getInstance().putListData(
						getActivity(), "quickcalldata",
						((PhoneFragment) getParentFragment()).getDatas());
				((PhoneFragment) getParentFragment()).reFreshQuickCall();
				getParentFragment().getChildFragmentManager().popBackStack();
			}
		});
		getContacts();
	}

	/**
	 * Every call starts a new thread, so loads can overlap; each one posts its own list, and
	 * whichever is handled last replaces mdata.
	 */
	private void getContacts() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (getActivity() == null)
					return;
				// Each load sorts its own list before it is shared: init and onResume both load.
				final List<SortModel> list = ContectListUtil.getInstance().sortContectList(ContectListUtil.getInstance()
						.getPhoneContacts((BaseActivity) getActivity()));
				// Checked again after the slow read, because the fragment may have lost its
				// activity in the meantime.
				if (getActivity() == null || mhandler == null)
					return;
				mhandler.obtainMessage(UPDATE_LIST, list).sendToTarget();
			}
		}).start();

	}

	/**
	 * A null list shows the progress view in its load-failure state, or in its permission-failure
	 * state when the READ_CONTACTS check fails. An empty list shows the empty text only when the
	 * permission is granted. Any other list is pushed into the adapter.
	 */
	private void resfreshList() {
		if (mdata == null) {
			emptyTv.setVisibility(View.GONE);
			pb.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.GONE);
			if (MPhoneUtil.CheckPermissions(getActivity(),
					"android.permission.READ_CONTACTS")) {
				pb.failedLoading();
			} else {
				pb.permissionFail();
			}
			return;
		}
		if (mdata == null) {
			emptyTv.setVisibility(View.GONE);
			pb.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.GONE);
			if (MPhoneUtil.CheckPermissions(getActivity(),
					"android.permission.READ_CONTACTS")) {
				pb.failedLoading();
			} else {
				pb.permissionFail();
			}
			return;
		}
		if (mdata.size() == 0) {
			if (MPhoneUtil.CheckPermissions(getActivity(),
					"android.permission.READ_CONTACTS")) {
				emptyTv.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				listLayout.setVisibility(View.GONE);
			} else {
				emptyTv.setVisibility(View.GONE);
				pb.setVisibility(View.VISIBLE);
				listLayout.setVisibility(View.GONE);
				pb.permissionFail();
			}
			return;
		}
		madapter.setData(mdata);
		madapter.notifyDataSetChanged();
	}

	@Override
	protected View portOnCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns a blank view; the contact screen is built only in landOnCreateView.
		return new View(getActivity());
	}

	private void setAlpabetListener() {

		layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float offset = v.getHeight();
				// Splits the strip's height into 27 equal slots, one per character of alphabet.
				// With a height of 540 and y of 130, 130 / 540 * 27 = 6.5, truncated to 6, which
				// is G. Touches above or below the strip clamp to A or #.
				int index = (int) (event.getY() / offset / (1.0F / 27));
				if (index < 0) {
					index = 0;
				} else if (index > 26) {
					index = 26;
				}
				int pos = getPositionFromLetters(String.valueOf(alphabet
						.charAt(index)));
				// A letter with no contacts consumes the touch without moving the list.
				if (pos == -1) {
					return true;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					lv.setSelection(pos);
					return true;
				}
				case MotionEvent.ACTION_MOVE: {
					lv.setSelection(pos);
					return true;
				}
				default:
					return false;
				}
			}

			// Returns the getRepresentPosition value of the first row whose sort key equals the
			// letter, or -1 when the list is null, empty or has no such row.
			private int getPositionFromLetters(String s) {
				if (mdata == null || mdata.isEmpty())
					return -1;
				for (int i = 0; i < mdata.size(); i++) {
					if (s.equals(mdata.get(i).getSortKey()))
						return mdata.get(i).getRepresentPosition();
				}
				return -1;
			}

		});

	}

	// first visible item of the list
	private int firstVisible;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisible = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
