/*
 * Shows a two-row swipe list of the user's vehicles, where each row shows either a stored vehicle
 * or a prompt to bind one through CaptureActivity. Both create-view paths inflate the same layout
 * and hand off to initView. initView reloads the list from UtilCarType, ticks the row whose
 * vehicle type name matches the car type in the user info JSON, and wires the back, tap and
 * swipe-menu handlers. Taps, deletes and a RESULT_OK from the scanner change the bindings, save
 * the user info and call initView again to rebuild the rows.
 */
package com.neusoft.ssp.assistant.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.bean.CarTypeBean;
import com.neusoft.ssp.assistant.entity.VehicleEntity;
import com.neusoft.ssp.assistant.mine.acitvity.captureactivity.CaptureActivity;
import com.neusoft.ssp.assistant.mine.widget.SwipeMenu;
import com.neusoft.ssp.assistant.mine.widget.SwipeMenuCreator;
import com.neusoft.ssp.assistant.mine.widget.SwipeMenuItem;
import com.neusoft.ssp.assistant.mine.widget.SwipeMenuListView;
import com.neusoft.ssp.assistant.util.GsonUtils;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;
import com.neusoft.ssp.assistant.util.PreferenceManager;
import com.neusoft.ssp.assistant.util.StringUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.UtilCarType;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 切换车型
 */
public class QHCXFragment extends BaseFragment {
	private ViewTitleBar titleBar;
	private SwipeMenuListView listView;
	/**
	 * Rows and handlers index into this list by position; initView replaces it on every call, so
	 * handlers registered earlier read whatever the latest call stored.
	 */
	private List<VehicleEntity> datas;
	/**
	 * Delete confirmation dialog; its own buttons dismiss it through this field.
	 */
	private MyDialog myDialog;

	@Override
	protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.qd_frag_qhcx, container, false);
		listView = (SwipeMenuListView) view.findViewById(R.id.qd_act_qhcx_ly);
		titleBar = (ViewTitleBar) view.findViewById(R.id.qd_act_qhcx_title);
		// Seeds two empty entries under "alreadyhascar" only when no list is held yet; initView
		// replaces datas right after in either case.
		if (datas == null) {
			datas = new ArrayList<VehicleEntity>();
			datas.add(new VehicleEntity());
			datas.add(new VehicleEntity());
			MSharePreferenceUtil.getInstance().putListData(getActivity(), "alreadyhascar", datas);
		}
		initView();
		return view;
	}

	@Override
	protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.qd_frag_qhcx, container, false);
		listView = (SwipeMenuListView) view.findViewById(R.id.qd_act_qhcx_ly);
		titleBar = (ViewTitleBar) view.findViewById(R.id.qd_act_qhcx_title);
		// A null stored list falls back to two empty entries, which are saved; initView still
		// replaces datas with UtilCarType's list.
		datas = PreferenceManager.getCarTypeList(getActivity());
		if (datas == null) {
			datas = new ArrayList<VehicleEntity>();
			datas.add(new VehicleEntity());
			datas.add(new VehicleEntity());
			MSharePreferenceUtil.getInstance().putListData(getActivity(), "alreadyhascar", datas);
		}
		initView();
		return view;
	}

	private void initView() {
		datas = UtilCarType.getCarTypeList();
		// Two empty placeholders keep positions 0 and 1 usable by the row loop when no list is
		// returned.
		if (datas == null) {
			datas = new ArrayList<VehicleEntity>();
			datas.add(new VehicleEntity());
			datas.add(new VehicleEntity());
		}
		// Without user info nothing below runs: the title, menu, adapter and listeners stay as
		// they were, since the car type read further down comes from the user info.
		if (UserUtils.getInstance().getUserInfo() == null) {
			return;
		}
		titleBar.setCenterTv(getString(R.string.qiehuanchexing)).setLeftBackBtn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popFragmentStack();
			}
		});
		// Items are added in this order, so the menu listener's index 0 is the switch item and
		// index 1 the delete item.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "switch" item
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
				openItem.setBackground(R.color.unConnectedBaseGrayba);
				openItem.setWidth(MPhoneUtil.getInstance().dip2px(getActivity(), 90));
				openItem.setTitle(getString(R.string.qiehuanchexing));
				openItem.setTitleSize(15);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				deleteItem.setBackground(new ColorDrawable(Color.RED));
				deleteItem.setWidth(MPhoneUtil.getInstance().dip2px(getActivity(), 60));
				deleteItem.setTitle(getString(R.string.shanchu));
				deleteItem.setTitleSize(15);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(creator);
		List<Map<String, Object>> datas2 = new ArrayList<Map<String, Object>>();
		// A null bean here means no row gets the tick.
		CarTypeBean car = GsonUtils.fromJson(UserUtils.getInstance().getUserInfo().carType, CarTypeBean.class);
		// Per-row flag handed to the list view: -1 for a row showing a vehicle, the row's own
		// index for a row showing the bind prompt; e.g. one named vehicle at index 0 gives {-1,
		// 1}.
		int[] nopositions = { -1, -1 };
		// Exactly two rows are built, whatever the size of datas.
		for (int i = 0; i < 2; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// A row is ticked only when its entry exists and its vehicle type name equals the
			// user's car type; 0 is stored for no tick.
			if (datas.size() > i && car != null && !StringUtils.isEmpty(car.getCarType())
					&& (car.getCarType().equals(datas.get(i).getVehicletypeName()))) {
				map.put("state", R.mipmap.selected_icon);
			} else {
				map.put("state", 0);
			}
			// An entry with a non-empty name shows its own icon and name; a missing or unnamed
			// entry shows the bind button image and prompt text instead.
			if (datas.size() > i && !TextUtils.isEmpty(datas.get(i).getName())) {
				map.put("ic", datas.get(i).getResid());
				map.put("name", datas.get(i).getName());
				nopositions[i] = -1;
			} else {
				nopositions[i] = i;
				map.put("ic", R.drawable.qd_selector_qhcx_item_bt);
				map.put("name", getString(R.string.saoyisaobangding));
			}
			datas2.add(map);
		}
		// The keys map in order to the icon, text and tick views of the item layout.
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), datas2, R.layout.qd_item_qhcx,
				new String[] { "ic", "name", "state" }, new int[] { R.id.qd_item_qhcx_iv, R.id.qd_item_qhcx_tv,
						R.id.qd_item_qhcx_gouxuan_iv });
		listView.setAdapter(adapter);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// The open menu is closed before the scanner starts.
					listView.smoothCloseMenu();
					Intent intent1 = new Intent(getActivity(), CaptureActivity.class);
					// The row position doubles as the request code, and the row's vehicle type
					// name goes along as "car_type".
					intent1.putExtra("car_type", datas.get(position).getVehicletypeName());
					startActivityForResult(intent1, position);
					break;
				case 1:
					// The car type is read again at tap time; with at most one type left, or none
					// readable, a different warning is shown and confirming also leaves this
					// screen.
					CarTypeBean car = GsonUtils.fromJson(UserUtils.getInstance().getUserInfo().carType,
							CarTypeBean.class);
					if (car == null || car.getTypes() == null || car.getTypes().size() <= 1) {
						myDialog = new MyDialog.MyDialogBuilder(getActivity())
								.setContextText(getString(R.string.shanchugaibangdingchexinghou))
								.setLeftButton(getString(R.string.quxiao), new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										myDialog.dismiss();
									}
								}).setrightButton(getString(R.string.queding), new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Deletes by type name, applies the change, saves the user
										// info, then rebuilds the rows before closing the dialog.
										UtilCarType.deleteCarType(datas.get(position).getVehicletypeName());
										UtilCarType.upDateCarType(getActivity());
										UserUtils.getInstance().saveUserInfo();
										initView();
										myDialog.dismiss();
										popFragmentStack();
									}
								}).create();
						myDialog.show();

					} else {
						myDialog = new MyDialog.MyDialogBuilder(getActivity())
								.setContextText(getString(R.string.quedingshanchusuoxuan))
								.setLeftButton(getString(R.string.quxiao), new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										myDialog.dismiss();
									}
								}).setrightButton(getString(R.string.queding), new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										UtilCarType.deleteCarType(datas.get(position).getVehicletypeName());
										UtilCarType.upDateCarType(getActivity());
										UserUtils.getInstance().saveUserInfo();
										initView();
										myDialog.dismiss();
									}
								}).create();
						myDialog.show();

					}
					break;
				}
				return true;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// A tap on a row holding a named vehicle rebinds from the current car type to that
				// row's type; any other tap opens the scanner with the row position as request
				// code.
				if (datas.size() > arg2 && datas.get(arg2) != null
						&& !TextUtils.isEmpty(datas.get(arg2).getName())) {
					UtilCarType.bandedCarType(
							UtilCarType.getCurrentCarType().getVehicletypeName(),
									datas.get(arg2).getVehicletypeName());
					UtilCarType.upDateCarType(getActivity());
					UserUtils.getInstance().saveUserInfo();
					initView();
				} else {
					startActivityForResult(new Intent(getActivity(), CaptureActivity.class), arg2);
				}
			}
		});
		// Set on every rebuild so the flags follow the rows just built.
		listView.setNoMenuPosition(nopositions);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan leaves the rows as they are; only RESULT_OK rebuilds them, whatever the
		// request code.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		initView();
	}
}
