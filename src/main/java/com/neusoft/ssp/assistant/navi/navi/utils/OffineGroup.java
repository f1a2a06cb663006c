/*
 * Drives one inflated list row for an AMap offline-map province, showing its name, size in MB and
 * a download-state icon and label, and turning taps on the status label into pause, resume, remove
 * or start actions on a shared OfflineMapManager. setOffLineProvice stores the province and calls
 * notifyViewDisplay, which writes state and percent back into it. notifyViewDisplay then reduces
 * the city list to a summary code through getProvinceState and posts that code to a Handler, which
 * switches the row to the default, downloaded or failed look. onClick branches on the stored
 * province's state, and the delete dialogs act on the manager by name.
 */
package com.neusoft.ssp.assistant.navi.navi.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.widget.MyDialog;

import java.util.List;

public class OffineGroup implements View.OnClickListener {
	private Context mContext;
	/**
	 * Holds the most recent AlertDialog from either delete dialog. Their item listeners dismiss
	 * through this field, so a newer dialog replaces the reference.
	 */
	Dialog dialog;

	private TextView mOffLineCityName;
	private TextView mOffLineCitySize;
	private TextView tv_downloadstatus;

	private ImageView iv_downpoint;


	private RelativeLayout rl_offlinechild;
	private OfflineMapManager amapManager;
	private View mOffLineChildView;
	/**
	 * Null until setOffLineProvice receives a province. onClick and displyaLoadingStatus return
	 * early while it is null.
	 */
	private OfflineMapProvince mMapProvince;
	private boolean mIsDownloading = false;
	/**
	 * While false, startDownload requests nothing but still returns true.
	 */
	private boolean isProvince = false;
	private LinearLayout ll_mapsize;
	private ImageView iv_upanddown;
	private NumberProgressBar progressbar;
	private MyDialog myDialog;

	public boolean isProvince() {
		return this.isProvince;
	}

	public void setProvince(boolean isProvince) {
		this.isProvince = isProvince;
	}

	public OffineGroup(Context context, OfflineMapManager amapManagers) {
		mContext = context;
		// initView never touches the manager, so assigning it afterwards is harmless.
		initView();
		this.amapManager = amapManagers;

	}

	public View getOffLineChildView() {
		return mOffLineChildView;
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the row has no layout params until setheight supplies
		// them.
		mOffLineChildView = inflater.inflate(R.layout.offline_child, null);
		mOffLineCityName = (TextView) mOffLineChildView.findViewById(R.id.tv_province);
		mOffLineCitySize = (TextView) mOffLineChildView.findViewById(R.id.tv_citysize);
		iv_downpoint = (ImageView) mOffLineChildView.findViewById(R.id.iv_downpoint);
		tv_downloadstatus = (TextView) mOffLineChildView.findViewById(R.id.tv_downloadstatus);
		rl_offlinechild = (RelativeLayout) mOffLineChildView.findViewById(R.id.rl_offlinechild);
		progressbar = (NumberProgressBar) mOffLineChildView.findViewById(R.id.progressbar);
		ll_mapsize = (LinearLayout) mOffLineChildView.findViewById(R.id.ll_mapsize);
		iv_upanddown = (ImageView) mOffLineChildView.findViewById(R.id.iv_upanddown);
		tv_downloadstatus.setOnClickListener(this);

	}

	/**
	 * 设置背景颜色
	 */
	public void setbackcolor(int backcolorid) {
		rl_offlinechild.setBackgroundColor(backcolorid);
	}

	public void setOffLineProvice(boolean showsize, OfflineMapProvince province) {
		if (!showsize) {
			if (province != null) {
				mMapProvince = province;
				mOffLineCityName.setText(mMapProvince.getProvinceName());
				// Bytes become MB truncated to two decimals: 5,500,000 bytes is 5.2452 MB, then
				// 524 after ×100 and the int cast, and so 5.24.
				double size = mMapProvince.getSize() / 1024.0 / 1024.0;
				size = ((int) (size * 100)) / (double) 100;
				mOffLineCitySize.setText(String.valueOf(size) + " M");
				notifyViewDisplay(mMapProvince.getState(), mMapProvince.getcompleteCode(), mIsDownloading);// 展示进度
			}

		} else {
			if (province != null) {
				mOffLineCityName.setText(province.getProvinceName());
				// This branch uses getFirstCicySize, which wraps the size in parentheses and sums
				// several cities for the special bundle.
				mOffLineCitySize.setText(getFirstCicySize(province));
				mMapProvince = province;
				// notifyViewDisplay stores this state back, but the row's look comes from
				// getProvinceState over the city list.
				notifyViewDisplay(mMapProvince.getState(), mMapProvince.getcompleteCode(), mIsDownloading);
			}
		}
	}

	/**
	 * 是否显示向上 向下图标
	 * 
	 * @param setshow
	 */
	public void setIv_upanddown(boolean setshow, boolean mdirecton) {
		if (setshow) {
			iv_upanddown.setVisibility(View.VISIBLE);
			if (mdirecton) {
				iv_upanddown.setBackgroundResource(R.mipmap.off_icon_down);
			} else {
				iv_upanddown.setBackgroundResource(R.mipmap.off_icon_up);
			}

		} else {
			iv_upanddown.setVisibility(View.GONE);
		}
	}

	public void setheight(int height) {
		RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				MPhoneUtil.getInstance().dip2px(mContext, height));
		mOffLineChildView.setLayoutParams(Params);
		// A height of 30 dp selects the compact header look with size and status hidden. Any other
		// height gets the full row.
		if(height==30){
			mOffLineCityName.setTextSize(13);
			rl_offlinechild.setBackgroundColor(Color.parseColor("#efeff4"));
			ll_mapsize.setVisibility(View.GONE);
			tv_downloadstatus.setVisibility(View.GONE);
			mOffLineCityName.setTextColor(Color.parseColor("#888888"));
		}else{
			mOffLineCityName.setTextSize(16);
			rl_offlinechild.setBackgroundColor(Color.parseColor("#ffffff"));
			ll_mapsize.setVisibility(View.VISIBLE);
			tv_downloadstatus.setVisibility(View.VISIBLE);
			mOffLineCityName.setTextColor(Color.parseColor("#000000"));
		}
	}

	/**
	 * Copies the province's fields into a new city object, so province must not be null.
	 */
	public OfflineMapCity getCicy(OfflineMapProvince province) {
		OfflineMapCity city = new OfflineMapCity();
		city.setCity(province.getProvinceName());
		city.setSize(province.getSize());
		city.setCompleteCode(province.getcompleteCode());
		city.setState(province.getState());
		city.setUrl(province.getUrl());
		return city;
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The cast assumes msg.obj is an Integer, which notifyViewDisplay always boxes. The
			// no-argument Handler binds to the looper of the thread that built this object.
			int percents = (Integer) msg.obj;
			switch (msg.what) {
			// notifyViewDisplay sends only getProvinceState codes, which are 0, 4 or 6.
			case -1:
			case 1:
			case 2:
			case 3:
			case 5:
				break;
			case 0:
				// 更新进度
				displyaLoadingStatus(percents);
				break;
			case 4:
				// 已下载
				displaySuccessStatus();
				break;
			case 6:
				displayDefault();
				break;
			case 101:
			case 102:
			case 103:
				// 下载失败，请重试
				displayExceptionStatus();
				break;

			default:
				break;
			}
		}

	};

	// 更新省份状态并通知界面刷新
	private void notifyViewDisplay(int state, int percent, boolean singleCabinetMeeting) {
		if (mMapProvince != null) {
			mMapProvince.setState(state);
			mMapProvince.setCompleteCode(percent);
		}
		Message message = new Message();
		// getProvinceState reads the city list before its try block. This class reaches this line
		// only after storing a non-null province.
		message.what = getProvinceState(mMapProvince);
		message.obj = percent;
		// The row changes on a later pass of the handler, not during this call.
		handler.sendMessage(message);
	}

	private void displayDefault() {
		iv_downpoint.setVisibility(View.VISIBLE);
		iv_downpoint.setBackgroundResource(R.mipmap.gray_icon);
		tv_downloadstatus.setBackgroundResource(R.mipmap.download_btn);
		tv_downloadstatus.setText("");
		progressbar.setVisibility(View.GONE);
	}

	// 显示状态：有新版本，需要更新
	private void displayHasNewVersion() {
		iv_downpoint.setVisibility(View.VISIBLE);
		iv_downpoint.setBackgroundResource(R.mipmap.bluedownload_icon);

	}

	// 显示状态：等待中
	private void displayWaitingStatus(int percent) {
		iv_downpoint.setVisibility(View.VISIBLE);
		iv_downpoint.setBackgroundResource(R.mipmap.bluedownload_icon);
		tv_downloadstatus.setText("" + "");
		tv_downloadstatus.setTextColor(Color.parseColor("#0397ff"));
		tv_downloadstatus.setBackground(null);
	}

	// 显示状态：下载失败
	private void displayExceptionStatus() {
		iv_downpoint.setVisibility(View.VISIBLE);
		iv_downpoint.setBackgroundResource(R.mipmap.bluedownload_icon);
		tv_downloadstatus.setText("下载失败");
		tv_downloadstatus.setTextColor(Color.RED);
		tv_downloadstatus.setBackground(null);
	}

	// 显示状态：已暂停
	private void displayPauseStatus(int percent) {
		if (mMapProvince != null) {
			// A stored province overrides the argument, so the argument is used only when no
			// province has been set.
			percent = mMapProvince.getcompleteCode();
		}
		iv_downpoint.setVisibility(View.VISIBLE);
		iv_downpoint.setBackgroundResource(R.mipmap.bluedownload_icon);
		tv_downloadstatus.setText("已暂停");
		tv_downloadstatus.setTextColor(Color.RED);
		tv_downloadstatus.setBackground(null);
		progressbar.setVisibility(View.VISIBLE);
		progressbar.setProgress(percent);
	}

	// 显示状态：已下载
	private void displaySuccessStatus() {
		iv_downpoint.setBackgroundResource(R.mipmap.green_icon);
		tv_downloadstatus.setText("已下载");
		tv_downloadstatus.setTextColor(Color.parseColor("#888888"));
		tv_downloadstatus.setBackground(null);
		progressbar.setVisibility(View.GONE);
	}

	// 显示状态：正在解压
	private void displayUnZIPStatus(int percents) {
		iv_downpoint.setBackgroundResource(R.mipmap.bluedownload_icon);
		tv_downloadstatus.setText("正在解压: " + percents + "%");
		tv_downloadstatus.setTextColor(Color.parseColor("#888888"));
		tv_downloadstatus.setBackground(null);
	}

	private void displyaLoadingStatus(int percents) {
		if (mMapProvince == null) {
			return;
		}
		 tv_downloadstatus.setText("" + "");
		tv_downloadstatus.setTextColor(Color.parseColor("#0397ff"));
		tv_downloadstatus.setBackground(null);

	}

	/**
	 * 暂停下载
	 */
	private synchronized void pauseDownload() {
		// Both calls go to the shared manager without naming this province.
		amapManager.pause();
		amapManager.restart();
	}

	/**
	 * 开始下载
	 */
	private synchronized boolean startDownload() {
		try {
			if (isProvince) {
				// The special bundle is fetched city by city. If one request throws, the cities
				// already requested stay requested, and the user sees the error message while the
				// call returns false.
				if (mMapProvince.getProvinceName().equals("基础功能包+直辖市")) {
					for (int i = 0; i < mMapProvince.getCityList().size(); i++) {
						amapManager.downloadByCityName(mMapProvince.getCityList().get(i).getCity());
					}
				} else {
					amapManager.downloadByProvinceName(mMapProvince.getProvinceName());
				}
			}
			return true;
		} catch (AMapException e) {
			e.printStackTrace();
			Toast.makeText(mContext, e.getErrorMessage(), Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	public String getFirstCicySize(OfflineMapProvince province) {
		if (province.getProvinceName().equals("基础功能包+直辖市")) {
			// Each lookup result is used directly, so every one of the seven named items must be
			// known to the manager.
			long size = amapManager.getItemByCityName("全国概要图").getSize() + amapManager.getItemByCityName("北京市").getSize()
					+ amapManager.getItemByCityName("上海市").getSize() + amapManager.getItemByCityName("天津市").getSize()
					+ amapManager.getItemByCityName("重庆市").getSize() + amapManager.getItemByCityName("香港特别行政区").getSize()
					+ amapManager.getItemByCityName("澳门特别行政区").getSize();
			double size1 = ((double) size) / 1024;
			double size2 = size1 / 1024;
			// Truncates to two decimals the same way as setOffLineProvice, for example 12.3456 to
			// 12.34.
			size2 = ((int) (size2 * 100)) / (double) 100;
			return "(" + String.valueOf(size2) + " M)";
		}

		double size = ((double) province.getSize()) / 1024;
		double size2 = size / 1024;
		size2 = ((int) (size2 * 100)) / (double) 100;
		return "(" + String.valueOf(size2) + " M)";
	}

	@Override
	public void onClick(View v) {

		if (mMapProvince == null) {
			return;
		}
		// State and percent come from the stored province, which notifyViewDisplay keeps in sync.
		// State 0 pauses, 1 and 4 do nothing, 3 offers resume or remove, and any other state
		// offers a download.
		int status = mMapProvince.getState();
		int completeCode = mMapProvince.getcompleteCode();
		switch (status) {
		case 0:
			pauseDownload();
			displayPauseStatus(completeCode);
			break;
		case 1:
		case 4:

			break;
		case 3:
			// Only positions 1 and 2 are handled, and any other tap leaves the dialog open.
			final HomeandCompanyDialog contdialog=new HomeandCompanyDialog.Builder(mContext).setData(new String[]{mMapProvince.getProvinceName(), "继续下载","取消下载"}).setCancelable(true).setNegativeBtnShow(true).create();
			contdialog.show();
			contdialog.setOnitemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(position==1){
						if (startDownload()) {
							// completeCode is the value read when the row was tapped, not a fresh
							// one.
							displayWaitingStatus(completeCode);
						} else {
							displayExceptionStatus();
						}
						contdialog.dismiss();
					}else if(position==2){
						// Removing does not redraw this row; it changes only when
						// setOffLineProvice runs again.
						amapManager.remove(mMapProvince.getProvinceName());
						contdialog.dismiss();
					}
				}
			});
			break;
		default:
			// The second entry carries the formatted size from getFirstCicySize.
			final HomeandCompanyDialog localdialog=new HomeandCompanyDialog.Builder(mContext).setData(new String[]{mMapProvince.getProvinceName(),"下载地图"+getFirstCicySize(mMapProvince)}).setCancelable(true).setNegativeBtnShow(true).create();
			localdialog.show();
			localdialog.setOnitemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(position==1){
						localdialog.dismiss();
							// A mobile connection asks for confirmation before starting, no
							// connection only shows a toast, and any other state starts at once.
							if (NetUtils.getNetWorkState(mContext) == NetUtils.NETWORK_MOBILE) {
								// 非Wi-Fi网络，先提示流量费用
								myDialog=new MyDialog.MyDialogBuilder(mContext)
										.setContextText("当前为非Wi-Fi网络，下载离线地图数据将产生流量费用，是否继续下载?")
										.setLeftButton("取消", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												myDialog.dismiss();
											}
										})
										.setrightButton("确定", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												if (startDownload()) {
													displayWaitingStatus(completeCode);
												} else {
													displayExceptionStatus();
												}
												myDialog.dismiss();
											}
										})
										.create();
								myDialog.show();
							} else if (NetUtils.getNetWorkState(mContext) == NetUtils.NETWORK_NONE){
								Toast.makeText(mContext, "请检查网络后重试", Toast.LENGTH_SHORT).show();
							} else {
								if (startDownload()) {
									displayWaitingStatus(completeCode);
								} else {
									displayExceptionStatus();
								}
							}
					}else if(position==2){
						localdialog.dismiss();
					}
				}
			});

			break;
		}

	}
	public synchronized void showDeleteDialog(final String name) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(name);
		// The single item has index 0, so which 0 is the only case that removes.
		builder.setSingleChoiceItems(new String[] { "删除" }, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Runs only after the dialog field has been assigned below, so it dismisses this
				// same dialog.
				OffineGroup.this.dialog.dismiss();
				if (amapManager == null) {
					return;
				}
				switch (which) {
				case 0:
					amapManager.remove(name);
					break;
				}
			}
		});
		builder.setNegativeButton("取消", null);
		dialog = builder.create();
		dialog.show();
	}

	public void showDeleteUpdateDialog(final String name) {
		String[] itemStrs = new String[] { "删除", "检查更新" };
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(name);
		builder.setSingleChoiceItems(itemStrs, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				OffineGroup.this.dialog.dismiss();
				if (amapManager == null) {
					return;
				}
				switch (which) {
				case 0:
					amapManager.remove(name);
					break;
				case 1:
					// 检查更新
					try {
						// A failed update check is only printed, and the row stays unchanged.
						amapManager.updateOfflineCityByName(name);
					} catch (AMapException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		});
		builder.setNegativeButton("取消", null);
		dialog = builder.create();
		dialog.show();
	}

	// 获取省份数据
	public int getProvinceState(OfflineMapProvince province) {
		// Reduces the cities to one code: 4 if every city has state 4, else 6 if any city is null
		// or in state 6, else 0. An empty list yields 0.
		List<OfflineMapCity> city = province.getCityList();
		try {
			int i = 0;
			// Stops at the first city not in state 4. With three cities all in state 4, i reaches
			// 2 = size - 1 and returns 4.
			for(;i < city.size() && city.get(i).getState() == 4;){
				if(i == city.size() -1){
					return 4;
				}
				i++;
			}
			
			// Also reached when the first pass found a city not in state 4, so a single state-6
			// city turns the row to the default look.
			for (int j = 0; j < city.size(); j++) {
				if (city.get(j) == null) {
					return 6;
				}
				if (city.get(j).getState() == 6) {
					return 6;
				}
			}

			return 0;
		} catch (NullPointerException e) {
			e.printStackTrace();
			return 6;
		}
	}

}
