/*
 * Shows the phone's contacts in a sticky-header list and dials the tapped contact's number. A
 * worker thread reads and sorts the contacts and posts them to mhandler on the view's thread, and
 * resfreshList then picks between the progress, empty and list states. A load starts from init,
 * from onResume and from the reload button. A touch strip beside the list scrolls to the first
 * contact filed under the touched letter.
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
import com.neusoft.ssp.assistant.phone.Entity.SortModel;
import com.neusoft.ssp.assistant.phone.adapter.PhoneAdapter;
import com.neusoft.ssp.assistant.phone.utils.ContectListUtil;
import com.neusoft.ssp.assistant.phone.widget.CircleProgressSOneView;
import com.neusoft.ssp.assistant.phone.widget.StickyListHeadersListView;
import com.neusoft.ssp.assistant.util.MPhoneUtil;

import java.util.List;

public class ContactListFragment extends BaseFragment implements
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
	 * The what code of the message that carries a loaded contact list to mhandler.
	 */
	private final int UPDATE_LIST = 1;

	private View emptyTv;

	@Override
	protected View landOnCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.qd_frag_contect_list, container,
				false);
		lv = (StickyListHeadersListView) v
				.findViewById(R.id.qd_frag_contact_list_lv);
		layout = (FrameLayout) v
				.findViewById(R.id.qd_frag_contact_list_slide_layout);
		listLayout = v.findViewById(R.id.qd_frag_contact_list_layout);
		pb = (CircleProgressSOneView) v
				.findViewById(R.id.qd_frag_contact_list_pb);
		emptyTv = v.findViewById(R.id.qd_frag_contact_empty_tv);
		init();
		return v;
	}

	private void init() {

		lv.setOnScrollListener(this);
		lv.setDrawingListUnderStickyHeader(true);
		emptyTv.setVisibility(View.GONE);
		pb.setVisibility(View.VISIBLE);
		listLayout.setVisibility(View.GONE);
		setAlpabetListener();
		pb.setReloadOnlickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pb.startProgressing();
				getContacts();
			}
		});
		pb.startProgressing();

		// Bound to the thread running init, so mdata and the views are updated only there and
		// never on the loading thread.
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case UPDATE_LIST:
					ContactListFragment.this.mdata = (List<SortModel>) msg.obj;
					ContactListFragment.this.emptyTv.setVisibility(View.GONE);
					ContactListFragment.this.pb.setVisibility(View.GONE);
					ContactListFragment.this.listLayout
							.setVisibility(View.VISIBLE);
					ContactListFragment.this.resfreshList();
					break;
				}
				super.handleMessage(msg);
			}
		};
		madapter = new PhoneAdapter(getActivity());
		// mdata is null on first setup, so the list stays empty until a load finishes.
		madapter.setData(mdata);
		lv.setAdapter(madapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				MPhoneUtil.getInstance().callTel((BaseActivity)getActivity(), mdata.get(position).getNumber());
			}
		});
		getContacts();
	}

	/**
	 * Each call starts its own thread; when loads overlap, each one posts a message and the last
	 * one handled sets mdata.
	 */
	private void getContacts() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (getActivity() == null)
					return;
				// Each load sorts its own list before it is shared: init and onResume both load.
				List<SortModel> list = ContectListUtil.getInstance().sortContectList(ContectListUtil.getInstance()
						.getPhoneContacts((BaseActivity) getActivity()));
				// The read can be slow, so the fragment is checked again before the list is
				// posted.
				if (getActivity() == null || mhandler == null)
					return;
				mhandler.sendMessage(mhandler.obtainMessage(UPDATE_LIST, list));
			}
		}).start();

	}

	@Override
	public void onResume() {
		super.onResume();
		getContacts();
	}

	/**
	 * Treats a null list as a failed load, or as a missing READ_CONTACTS permission when the check
	 * fails. An empty list shows only the empty text when the permission is granted. A non-empty
	 * list is handed to the adapter and redrawn.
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
		// Returns a blank view; only landOnCreateView builds the contact list.
		return new View(getActivity());
	}

	private void setAlpabetListener() {

		layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float offset = v.getHeight();
				// Maps the touch to one of 27 equal slots of alphabet. For example, y 410 on a
				// 540-pixel strip gives 410 / 540 * 27 = 20.5, which becomes slot 20, the letter
				// U. Out-of-range touches clamp to the first or last slot.
				int index = (int) (event.getY() / offset / (1.0F / 27));
				if (index < 0) {
					index = 0;
				} else if (index > 26) {
					index = 26;
				}
				int pos = getPositionFromLetters(String.valueOf(alphabet
						.charAt(index)));
				// When no row has that letter, the touch is still consumed and the list does not
				// move.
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

			// Scans mdata for the first row whose sort key equals the letter and returns its
			// getRepresentPosition value, which onTouch passes to setSelection. It returns -1 when
			// there is no match.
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
