/*
 * Binds one offline-map row view to an OfflineMapCity and drives that region's download through an
 * OfflineMapManager. Callers construct it and then feed it a city or a province; a province is
 * copied into a city record by getCicy. Each feed sends the item's state and completion percentage
 * through notifyViewDisplay into a Handler, whose handleMessage picks one display method to
 * restyle the icon, status text and progress bar. A tap on the row reads the current state and
 * opens a dialog whose choices start, pause or remove the download, or open the map. The
 * isProvince flag must match how the row was fed, because startDownload uses it to choose the
 * province or the city download call.
 */
package com.neusoft.ssp.assistant.navi.navi.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.message.Log;

/**
 * 离线地图相关
 */
public class OfflineChild implements View.OnClickListener {

    private Context mContext;

    /**
     * Root of the inflated row; initView registers this object as its click listener, so taps
     * anywhere on the row reach onClick.
     */
    private View mOffLineChildView;
    private TextView mOffLineCityName;
    private TextView mOffLineCitySize;
    private ImageView iv_downpoint;// 未下载
    private TextView tv_downloadstatus;// 已下载 ，待更新，等待中 ，失败 ，暂停
    private RelativeLayout rl_offlinechild;
    private NumberProgressBar progressbar;// 下载进度条
    private TextView tv_beizhu;// 第一行备注
    private MyDialog myDialog;
    /**
     * Download manager passed in by the caller; it is shared with whatever else holds it, and
     * every start, pause, remove and update call for this row goes through it.
     */
    private OfflineMapManager amapManager;
    /**
     * Record that the row shows and acts on; it stays null until setOffLineCity or
     * setOffLineProvice succeeds. While it is null, onClick does nothing, getCityName returns null
     * and the loading display is skipped.
     */
    private OfflineMapCity mMapCity;

    /**
     * Set only by a successful geocode in getLatlon and then sent out in the broadcast.
     */
    private LatLng latLng;

    private boolean mIsDownloading = false; // 下载标识
    /**
     * Chooses downloadByProvinceName over downloadByCityName in startDownload; it must be set to
     * true by the caller when the row is fed through setOffLineProvice.
     */
    private boolean isProvince = false;

    public boolean isProvince() {
        return isProvince;
    }

    public void setProvince(boolean isProvince) {
        this.isProvince = isProvince;
    }

    /**
     * Returns null until a city or province has been set.
     */
    public String getCityName() {
        if (mMapCity != null) {
            return mMapCity.getCity();
        }
        return null;
    }

    public View getOffLineChildView() {
        return mOffLineChildView;
    }

    /**
     * initView only inflates and looks up views and does not use amapManager, so assigning the
     * manager after it is harmless.
     */
    public OfflineChild(Context mContext, OfflineMapManager amapManager) {
        this.mContext = mContext;
        initView();
        this.amapManager = amapManager;
    }

    private void initView() {
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the caller must attach the returned view itself, through
        // getOffLineChildView.
        mOffLineChildView = mLayoutInflater.inflate(R.layout.offline_child, null);
        mOffLineCityName = (TextView) mOffLineChildView
                .findViewById(R.id.tv_province);
        mOffLineCitySize = (TextView) mOffLineChildView
                .findViewById(R.id.tv_citysize);

        // 未下载
        iv_downpoint = (ImageView) mOffLineChildView
                .findViewById(R.id.iv_downpoint);
        // 已下载，待更新 ，等待中，失败，已暂停
        tv_downloadstatus = (TextView) mOffLineChildView
                .findViewById(R.id.tv_downloadstatus);
        // 整个item
        rl_offlinechild = (RelativeLayout) mOffLineChildView
                .findViewById(R.id.rl_offlinechild);
        // 下载进度条
        progressbar = (NumberProgressBar) mOffLineChildView
                .findViewById(R.id.progressbar);
        // 第一行备注
        tv_beizhu = (TextView) mOffLineChildView
                .findViewById(R.id.tv_beizhu);
        mOffLineChildView.setOnClickListener(this);
    }

    // 设置item的背景颜色
    public void setbackcolor(int color) {
        rl_offlinechild.setBackgroundColor(color);
    }

    /**
     * 第一行的备注
     *
     * @param isVisible    是否显示备注
     * @param mMapCityName 备注里面显示内容
     * @param color        备注字体颜色
     */
    public void setBeizhu(boolean isVisible, String mMapCityName, String color) {
        // When isVisible is false the text and color arguments are ignored, so color may be null
        // in that case.
        if (isVisible) {
            tv_beizhu.setVisibility(View.VISIBLE);
            tv_beizhu.setText(mMapCityName);
            // Color.parseColor throws IllegalArgumentException for an unrecognised string, so
            // color must be a form such as "#RRGGBB".
            tv_beizhu.setTextColor(Color.parseColor(color));
        } else {
            tv_beizhu.setVisibility(View.GONE);
        }
    }

    /**
     * A null city is ignored and leaves the previous record and display in place.
     */
    public void setOffLineCity(OfflineMapCity city) {
        if (city == null) {
            return;
        }

        this.mMapCity = city;
        mOffLineCityName.setText(city.getCity());
        // Bytes become megabytes truncated, not rounded, to two decimals: 5,500,000 bytes is
        // 5.2452... MB, times 100 gives 524.52, the int cast gives 524, and dividing by 100.0
        // gives 5.24, so the text reads "5.24 M".
        double cityValue = (int) (city.getSize() / 1024.0 / 1024.0 * 100) / 100.0;
        mOffLineCitySize.setText(String.valueOf(cityValue) + " M");

        Log.e("DTQ", "城市是 = " + mMapCity + " 状态是 = " + mMapCity.getState() + "完成百分比是 = " + mMapCity.getcompleteCode());

        // The display update is queued on the handler rather than applied here, so the views
        // change only after this method returns and the handler's looper runs.
        notifyViewDisplay(mMapCity.getState(), mMapCity.getcompleteCode(),
                mIsDownloading);
    }

    public void setOffLineProvice(OfflineMapProvince province) {
        if (province == null) {
            return;
        }
        // The province is replaced by a new city record that holds its name, size, progress, state
        // and url; later state writes from notifyViewDisplay go to that record, not to the
        // province object.
        mMapCity = getCicy(province);
        mOffLineCityName.setText(mMapCity.getCity());

        // The same truncating megabyte conversion as in setOffLineCity, applied to the province's
        // total size.
        double cityValue = (int) (mMapCity.getSize() / 1024.0 / 1024.0 * 100) / 100.0;
        mOffLineCitySize.setText(String.valueOf(cityValue) + " M");

        notifyViewDisplay(mMapCity.getState(), mMapCity.getcompleteCode(),
                mIsDownloading);
    }

    /**
     * Builds a fresh OfflineMapCity for each call; its city name is the province name, which is
     * what startDownload later passes to downloadByProvinceName when isProvince is true.
     */
    public OfflineMapCity getCicy(OfflineMapProvince pro) {
        OfflineMapCity city = new OfflineMapCity();
        city.setCity(pro.getProvinceName());
        city.setSize(pro.getSize());
        city.setCompleteCode(pro.getcompleteCode());
        city.setState(pro.getState());
        city.setUrl(pro.getUrl());
        return city;
    }

    /**
     * 根据下载状态设置
     */
    private void notifyViewDisplay(int status, int completCode, boolean isDownload) {
        // Stores the state first so that a later tap in onClick, and displayPauseStatus, read the
        // values that were last shown.
        if (mMapCity != null) {
            mMapCity.setState(status);
            mMapCity.setCompleteCode(completCode);
        }

        // what carries the state and obj the boxed percentage; handleMessage unboxes obj with an
        // int cast, so obj must always be a non-null Integer.
        Message msg = new Message();
        msg.what = status;
        msg.obj = completCode;
        handler.sendMessage(msg);
    }

    // 默认
    private void displayDefault() {
        // Resets the row for the undownloaded case and hides the progress bar that the loading or
        // paused display may have left visible.
        iv_downpoint.setVisibility(View.VISIBLE);
        iv_downpoint
                .setBackgroundResource(R.mipmap.gray_icon);
        tv_downloadstatus.setBackgroundResource(R.mipmap.download_btn);
        tv_downloadstatus.setText("");
        progressbar.setVisibility(View.GONE);
    }

    // 待更新
    private void displayHasNewVersion() {
        iv_downpoint.setVisibility(View.VISIBLE);
        iv_downpoint.setBackgroundResource(R.mipmap.bluedownload_icon);
    }

    // 等待中，下载中
    private void displayWaitingStatus(int completeCode) {
        // The percentage is not used and the progress bar is left as it was, so a row coming from
        // the paused state keeps its last bar visible.
        iv_downpoint.setVisibility(View.VISIBLE);
        iv_downpoint.setBackgroundResource(R.mipmap.bluedownload_icon);
        tv_downloadstatus.setText("下载中");
        tv_downloadstatus.setTextColor(Color.parseColor("#0397ff"));
        tv_downloadstatus.setBackground(null);
    }

    // 异常
    private void displayExceptionStatus() {
        iv_downpoint.setVisibility(View.VISIBLE);
        iv_downpoint.setBackgroundResource(R.mipmap.bluedownload_icon);
        tv_downloadstatus.setText("下载失败");
        tv_downloadstatus.setTextColor(0xffff0000);//红色
        tv_downloadstatus.setBackground(null);
    }

    //暂停
    private void displayPauseStatus(int completeCode) {
        // The stored record wins over the argument: a tap-time value of 40 is ignored if mMapCity
        // has since been set to 55, and the bar shows 55.
        int code = completeCode;
        if (mMapCity != null) {
            code = mMapCity.getcompleteCode();
        }

        iv_downpoint.setVisibility(View.VISIBLE);
        iv_downpoint.setBackgroundResource(R.mipmap.bluedownload_icon);
        tv_downloadstatus.setText("已暂停");
        tv_downloadstatus.setTextColor(0xffff0000);//红色
        tv_downloadstatus.setBackground(null);
        progressbar.setVisibility(View.VISIBLE);
        progressbar.setProgress(code);
    }

    // 已下载
    private void displaySuccessStatus() {
        // Unlike the other states, the icon's visibility is not changed here, so it relies on an
        // earlier display having made it visible.
        iv_downpoint.setBackgroundResource(R.mipmap.green_icon);
        tv_downloadstatus.setText("已下载");
        tv_downloadstatus.setTextColor(Color.parseColor("#888888"));//灰色
        tv_downloadstatus.setBackground(null);
        progressbar.setVisibility(View.GONE);
    }

    // 解压
    private void displayUnZIPStatus(int completeCode) {
        iv_downpoint.setBackgroundResource(R.mipmap.bluedownload_icon);
        // The completion value is shown as text only; the progress bar is neither updated nor
        // hidden here.
        tv_downloadstatus.setText("正在解压: " + completeCode + "%");
        tv_downloadstatus.setTextColor(Color.parseColor("#888888"));//灰色
        tv_downloadstatus.setBackground(null);
    }


    //下载中
    private void displyaLoadingStatus(int completeCode) {

        // Without a record the row is left untouched, even though the percentage alone would be
        // enough to draw the bar.
        if (mMapCity == null) {
            return;
        }
        iv_downpoint.setVisibility(View.VISIBLE);
        iv_downpoint.setBackgroundResource(R.mipmap.bluedownload_icon);
        tv_downloadstatus.setText("下载中");
        tv_downloadstatus.setTextColor(Color.parseColor("#0397ff"));
        tv_downloadstatus.setBackground(null);
        progressbar.setVisibility(View.VISIBLE);
        progressbar.setProgress(completeCode);
    }

    // 按下载状态刷新界面，what为状态，obj为完成百分比
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int completeCode = (int) msg.obj;
            int status = msg.what;
            // The cases follow the state meanings noted in onClick; for example, state 3 with obj
            // 40 goes to displayPauseStatus, which then draws the bar from mMapCity.
            switch (status) {
                case 0:
                    displyaLoadingStatus(completeCode);
                    break;
                case 1:
                    displayUnZIPStatus(completeCode);
                    break;
                case 2:
                    displayWaitingStatus(completeCode);
                    break;
                case -1:
                    displayExceptionStatus();
                    break;
                case 4:
                    displaySuccessStatus();
                    break;

                case 6:
                    displayDefault();
                    break;
                case 3:
                    displayPauseStatus(completeCode);
                    break;
                default:
                    // Of the other values, only 101 to 103 are drawn as failures; any other
                    // unknown state leaves the row as it was.
                    switch (status) {
                        case 101:
                        case 102:
                        case 103:
                            displayExceptionStatus();
                            break;
                    }
            }
        }
    };

    /**
     * 暂停下载
     */
    private synchronized void pauseDownload() {
        // Synchronized on this object together with startDownload and showDeleteDialog, so calls
        // made through one row cannot interleave with each other.
        amapManager.pause();
        amapManager.restart();
    }

    /**
     * 开始下载
     */
    private synchronized boolean startDownload() {
        // Returns false after printing the error and showing its message as a toast; callers use
        // the result to show either the waiting or the failure display.
        try {
            // 下载提交
            if (isProvince) {
                // For a province row, mMapCity holds the province name copied by getCicy.
                amapManager.downloadByProvinceName(mMapCity.getCity());
            } else {
                amapManager.downloadByCityName(mMapCity.getCity());
            }
        } catch (AMapException e) {
            e.printStackTrace();
            Toast.makeText(mContext, e.getErrorMessage(), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Dialog field shared by showDeleteDialog and showDeleteUpdateDialog; each call replaces it,
     * so their click handlers dismiss the dialog that was opened last.
     */
    Dialog dialog;

    @Override
    public void onClick(View v) {
        if (mMapCity == null) {
            return;
        }
        // The state and percentage are captured once, when the row is tapped, so each listener
        // below uses these values even if the row is refreshed while the dialog is open.
        final int status = mMapCity.getState();
        final int completeCode = mMapCity.getcompleteCode();

        // Each case opens a choice dialog whose first data entry is the region name; the listeners
        // act on positions 1 and 2, the indices of the action labels in the array passed to
        // setData.
        switch (status) {
            case -1://下载失败
                // A failed download offers a retry or removal; the retry starts directly, without
                // the network checks that the paused and default cases make.
                final HomeandCompanyDialog dialog_error = new HomeandCompanyDialog.Builder(mContext)
                        .setData(new String[]{mMapCity.getCity(), "继续下载", "取消下载"})
                        .setCancelable(true)
                        .setNegativeBtnShow(true).create();

                dialog_error.show();
                dialog_error.setOnitemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 2) {//取消下载
                            amapManager.remove(mMapCity.getCity());
                            dialog_error.dismiss();
                        } else if (position == 1) {
                            if (startDownload()) {
                                displayWaitingStatus(completeCode);
                            } else {
                                displayExceptionStatus();
                            }
                            dialog_error.dismiss();
                        }
                    }
                });
                break;

            // For a finished download, position 1 looks up the region's coordinates for the map
            // and position 2 asks for confirmation before removing the data.
            case 4://已下载
                final HomeandCompanyDialog dialog3 = new HomeandCompanyDialog.Builder(mContext)
                        .setData(new String[]{mMapCity.getCity(), "查看地图", "删除"})
                        .setCancelable(true)
                        .setNegativeBtnShow(true).create();

                dialog3.show();
                dialog3.setOnitemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The geocode runs asynchronously, so this dialog closes before any result
                        // or broadcast arrives.
                        if (position == 1) {//查看地图

                            getLatlon(mMapCity.getCity());//获取地点的经纬度

                            dialog3.dismiss();

                        } else if (position == 2) {//删除
                            dialog3.dismiss();
                            // The confirmation is kept in myDialog so that its own button
                            // listeners can dismiss it; the next dialog stored there replaces it.
                            myDialog = new MyDialog.MyDialogBuilder(mContext)
                                    .setContextText("是否删除" + mMapCity.getCity() + "的离线数据?")
                                    .setLeftButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            myDialog.dismiss();
                                        }
                                    })
                                    .setrightButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            amapManager.remove(mMapCity.getCity());
                                            myDialog.dismiss();
                                        }
                                    })
                                    .create();

                            myDialog.show();
                        }
                    }
                });
                break;

            case 0://下载中

                // Pausing switches the row to the paused display at once, with the bar taken from
                // mMapCity, rather than waiting for a state update.
                final HomeandCompanyDialog dialog_loading = new HomeandCompanyDialog.Builder(mContext)
                        .setData(new String[]{mMapCity.getCity(), "暂停下载", "取消下载"})
                        .setCancelable(true)
                        .setNegativeBtnShow(true).create();

                dialog_loading.show();
                dialog_loading.setOnitemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 1) {//暂停下载
                            pauseDownload();
                            displayPauseStatus(completeCode);
                            dialog_loading.dismiss();
                        } else if (position == 2) {//取消下载
                            amapManager.remove(mMapCity.getCity());
                            dialog_loading.dismiss();
                        }
                    }
                });
                break;

            // While the data is being unzipped a tap does nothing.
            case 1://解压中
                break;

            // Same actions as the downloading case, with the positions checked in the opposite
            // order.
            case 2://等待中
                final HomeandCompanyDialog dialog_waiting = new HomeandCompanyDialog.Builder(mContext)
                        .setData(new String[]{mMapCity.getCity(), "暂停下载", "取消下载"})
                        .setCancelable(true)
                        .setNegativeBtnShow(true).create();

                dialog_waiting.show();
                dialog_waiting.setOnitemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 2) {//取消下载
                            amapManager.remove(mMapCity.getCity());
                            dialog_waiting.dismiss();

                        } else if (position == 1) {
                            pauseDownload();
                            displayPauseStatus(completeCode);
                            dialog_waiting.dismiss();
                        }
                    }
                });
                break;

            case 3://暂停中
                // Resuming is gated on the network: on mobile data a confirmation must be accepted
                // first, with no network only a toast appears, and on any other connection the
                // download starts at once.
                final HomeandCompanyDialog dialog = new HomeandCompanyDialog.Builder(mContext)
                        .setData(new String[]{mMapCity.getCity(), "继续下载", "取消下载"})
                        .setCancelable(true)
                        .setNegativeBtnShow(true).create();

                dialog.show();
                dialog.setOnitemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 1) {//继续下载
                            // The choice dialog is closed before the network check, so in the
                            // no-network branch only the toast remains on screen.
                            dialog.dismiss();
                            if (NetUtils.getNetWorkState(mContext) == NetUtils.NETWORK_MOBILE) {

                                myDialog = new MyDialog.MyDialogBuilder(mContext)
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
                            } else if (NetUtils.getNetWorkState(mContext) == NetUtils.NETWORK_NONE)
                                Toast.makeText(mContext, "请检查网络后重试", Toast.LENGTH_SHORT).show();
                            else {
                                if (startDownload()) {
                                    displayWaitingStatus(completeCode);
                                } else {
                                    displayExceptionStatus();
                                }
                            }
                        } else if (position == 2) {//取消
                            amapManager.remove(mMapCity.getCity());
                            dialog.dismiss();
                        }
                    }
                });
                break;
            default:
                // Every other state, including the not-downloaded state drawn by displayDefault,
                // offers a download whose label carries the size in the same truncated megabyte
                // form used for the row.
                final HomeandCompanyDialog dialog2 = new HomeandCompanyDialog.Builder(mContext)
                        .setData(new String[]{mMapCity.getCity(), "下载地图(" + String.valueOf((int) (mMapCity.getSize() / 1024.0 / 1024.0 * 100) / 100.0) + " M" + ")"})
                        .setCancelable(true)
                        .setNegativeBtnShow(true).create();

                dialog2.show();
                dialog2.setOnitemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 1) {//下载地图
                            dialog2.dismiss();

                            if (NetUtils.getNetWorkState(mContext) == NetUtils.NETWORK_MOBILE) {
                                myDialog = new MyDialog.MyDialogBuilder(mContext)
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
                            } else if (NetUtils.getNetWorkState(mContext) == NetUtils.NETWORK_NONE) {
                                Toast.makeText(mContext, "请检查网络后重试", Toast.LENGTH_SHORT).show();
                            } else {
                                if (startDownload()) {
                                    displayWaitingStatus(completeCode);
                                } else {
                                    displayExceptionStatus();
                                }
                            }
                        } else if (position == 2) {//取消
                            dialog2.dismiss();
                        }
                    }
                });
        }
    }

    /**
     * 显示删除选择
     */
    public synchronized void showDeleteDialog(final String name) {
        // The handler below reads the dialog field, which is assigned further down; this works
        // because the handler only runs after the dialog is shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        String[] items = {"删除"};
        builder.setTitle(name);
        // No item starts selected; tapping the single item (which 0) removes the named download
        // and tapping Cancel only closes the dialog.
        builder.setSingleChoiceItems(items, -1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        OfflineChild.this.dialog.dismiss();
                        // The dialog is dismissed before this check, so a row with no manager
                        // simply closes the dialog.
                        if (amapManager == null) {
                            return;
                        }
                        if (which == 0) {
                            amapManager.remove(name);
                        }
                    }
                });
        builder.setNegativeButton("取消", null);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * 显示删除、检查更新选择
     */
    public void showDeleteUpdateDialog(final String name) {
        // Same flow as showDeleteDialog, with a second item that asks the manager to update the
        // named city; it is not synchronized.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        String[] items = {"删除", "检查更新"};
        builder.setTitle(name);
        builder.setSingleChoiceItems(items, -1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        OfflineChild.this.dialog.dismiss();
                        if (amapManager == null) {
                            return;
                        }
                        // which is the index in items: 0 removes the task and 1 requests an
                        // update; the title name is used for both.
                        switch (which) {
                            case 0:
                                // 移除下载任务
                                amapManager.remove(name);

                                break;
                            case 1:
                                // A failed update check is printed and shown to the user as a
                                // toast.
                                try {
                                    amapManager.updateOfflineCityByName(name);
                                } catch (AMapException e) {
                                    e.printStackTrace();
                                    Toast.makeText(mContext, e.getErrorMessage(), Toast.LENGTH_SHORT)
                                            .show();
                                }
                                break;
                        }
                    }
                });
        builder.setNegativeButton("取消", null);
        dialog = builder.create();
        dialog.show();

    }

    //获取目的地的经纬度
    private void getLatlon(String destination) {
        // A new search object and listener are created on each call; only the forward geocode
        // callback is acted on, and the reverse one is left empty.
        GeocodeSearch geocodeSearch = new GeocodeSearch(mContext);

        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                // Only result code 1000 is acted on; any other code returns silently and no
                // broadcast is sent.
                if (1000 == i) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() > 0) {
                        // Only the first match is used; with several matches for a region name,
                        // the others are ignored.
                        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                        double latitude = address.getLatLonPoint().getLatitude();
                        double longitude = address.getLatLonPoint().getLongitude();

                        latLng = new LatLng(latitude, longitude);

                        if (latLng == null) {
                            return;
                        }

                        //发送广播

                        Intent intent = new Intent();
                        // The coordinate is sent as a Parcelable extra named "point" with the
                        // action "tonavi", so receivers must read it under that key.
                        intent.setAction("tonavi");
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("point", latLng);
                        intent.putExtras(bundle);
                        mContext.sendBroadcast(intent);

                    } else {
                        // A code of 1000 with no addresses sends a different action that carries
                        // no point.
                        Intent intent = new Intent();
                        intent.setAction("tonaviallcounty");
                        mContext.sendBroadcast(intent);
                    }
                }
            }
        });

        // name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
        GeocodeQuery query = new GeocodeQuery(destination.trim(), "29");
        geocodeSearch.getFromLocationNameAsyn(query);
    }

}
