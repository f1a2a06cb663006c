/*
 * Lists the apps that DaoUtil holds for the current car type and vehicle factory, and lets the
 * user select some or all of them and delete them after a confirmation dialog. AppGLAdapter holds
 * the selection, and qbqxState mirrors whether every row is selected, which drives the select-all
 * toggle. setQcState enables the delete button only when something is selected. setData reloads
 * the list, resets select-all and runs again after each deletion.
 */
package com.neusoft.ssp.assistant.mine.acitvity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.entity.VehicleEntity;
import com.neusoft.ssp.assistant.mine.adapter.AppGLAdapter;
import com.neusoft.ssp.assistant.util.DownLoadManager;
import com.neusoft.ssp.assistant.util.UtilCarType;
import com.neusoft.ssp.assistant.util.apputil.dao.APPDaoBean;
import com.neusoft.ssp.assistant.util.apputil.dao.DaoUtil;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.List;

public class CJBGLActivity extends BaseActivity implements View.OnClickListener {
	private View qcBt;
	private ListView lv;
	private AppGLAdapter mAdapter;
	private TextView lsazTv;
	private TextView qxTv;
	private boolean qbqxState = false; // 当前全选状态
	private ViewTitleBar titleBar;
	private MyDialog myDialog;
	private View empty_view;

	@Override
	protected void portOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.qd_act_cjbgl);

		titleBar = (ViewTitleBar) findViewById(R.id.qd_act_cjbgl_titlebar);
		lv = (ListView) findViewById(R.id.qd_act_cjbgl_lv);
		qcBt = (View) findViewById(R.id.qd_act_cjbgl_qcbt);
		lsazTv = (TextView) findViewById(R.id.qd_act_cjbgl_lsaztv);
		qxTv = (TextView) findViewById(R.id.qd_act_cjbgl_qxbt);
		empty_view = findViewById(R.id.empty_view);

		initView();
	}

	private void initView() {
		titleBar.setLeftBackBtn(null).setCenterTv(getString(R.string.chejibaoguanli));
		// Delete starts disabled because nothing is selected until a row or select-all is tapped.
		qcBt.setEnabled(false);
		qxTv.setOnClickListener(this);
		qcBt.setOnClickListener(this);

		mAdapter = new AppGLAdapter(this);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mAdapter == null) {
					return;
				}
				mAdapter.selectItem(position);
				setQcState();
				// Select-all state comes from comparing counts. With 3 rows and 3 selected the
				// toggle shows as selected; deselecting one row gives 2 of 3 and clears it.
				if (mAdapter.getSelectedPoi() != null && mAdapter.getSelectedPoi().size() == mAdapter.getCount()) {
					qxTv.setSelected(true);
					qbqxState = true;
				} else {
					qxTv.setSelected(false);
					qbqxState = false;
				}
			}
		});
		setData();
	}
	
	private void setQcState() {
		if (mAdapter.getSelectedPoi() == null || mAdapter.getSelectedPoi().size() == 0) {
			qcBt.setEnabled(false);
		} else {
			qcBt.setEnabled(true);
		}
	}
	
	private void setData() {
		// 获取车型厂商
		qxTv.setEnabled(false);
		VehicleEntity ve = UtilCarType.getCurrentCarType();
		if (ve == null) {
			empty_view.setVisibility(View.VISIBLE);
			return;
		}
		// Apps are filtered by both the car type and the factory name of the current vehicle.
		List<APPDaoBean> appBeans = DaoUtil.queryALLbyCarAndFactoryOK(ve.getCarType(), ve.getVehiclefactoryName());
		mAdapter.setData(appBeans);
		mAdapter.notifyDataSetChanged();
		// A null list counts as zero. With 4 apps the label is the resource text followed by "4)".
		lsazTv.setText(getString(R.string.lishianzhuang) + (appBeans == null ? 0 : appBeans.size()) + ")");
		
		if(appBeans == null || appBeans.size() == 0) {
			qxTv.setEnabled(false);
			empty_view.setVisibility(View.VISIBLE);
		} else {
			qxTv.setEnabled(true);
		}
		// Each reload ends with select-all cleared, whatever was selected before.
		qxTv.setSelected(false);
		qbqxState = false;
	}
	
	@Override
	protected void landOnCreate(Bundle savedInstanceState) {
		// Creation in landscape finishes the activity at once.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qd_act_cjbgl_qcbt:
			// The dialog is rebuilt on each tap and kept in myDialog so its button handlers can
			// dismiss it.
			myDialog = new MyDialog.MyDialogBuilder(this).setContextText(getString(R.string.quedingshanchu))
			.setrightButton(getString(R.string.quxiao),	new View.OnClickListener() {
				public void onClick(View v) {
					myDialog.dismiss();
				}
			}).setLeftButton(getString(R.string.queding), new View.OnClickListener() {
				public void onClick(View v) {
					if(mAdapter == null) {
						myDialog.dismiss();
						return;
					}
					List<APPDaoBean> selectedItem = mAdapter.getSelectedItem();
					if(selectedItem == null) {
						myDialog.dismiss();
						return;
					}
					// The selected rows are deleted from the database first. Then each deleted app
					// id is removed from DownLoadManager's app map if it is present there.
					DaoUtil.deleteAPPSetbyBean(selectedItem);
					for (APPDaoBean appDaoBean : selectedItem) {
						if(DownLoadManager.getInstance().getAppBeanMap().containsKey(appDaoBean.getApp_id())) {
							DownLoadManager.getInstance().getAppBeanMap().remove(appDaoBean.getApp_id());
						}
					}
					// Reloading refreshes the list and the count label and resets select-all.
					// setQcState then re-evaluates the delete button from the adapter's selection.
					setData();
					setQcState();
					myDialog.dismiss();
				}
			}).create();
			myDialog.show();
			break;
		case R.id.qd_act_cjbgl_qxbt:
			if(mAdapter == null) {
				return;
			}
			if (qbqxState) { // 如果当前已全选，设置为全不选
				mAdapter.clearSelected();
				qxTv.setSelected(false);
				qbqxState = false;
			} else { // 如果当前非全选，设置为全选
				mAdapter.allSelected();
				qxTv.setSelected(true);
				qbqxState = true;
			}
			// Either branch changes the selection, so the delete button is re-evaluated.
			setQcState();
			break;
		default:
			break;
		}
	}
}
