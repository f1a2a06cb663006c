/*
 * Backs the download-task list screen: a list adapter whose row callback looks up each app's task
 * in the shared Config.DownloadTaskMap and draws the icon, size, progress, speed and a control
 * button whose label and click action depend on the task's numeric status. Row clicks and the
 * static bulk methods change those statuses, store them through Dao, cancel the xUtils HttpHandler
 * kept in Config.HttpHandlerMap or start DownloadUtil.download, and then ask RefreshUtil or
 * AppTabActivity's handler to redraw. Row views live in instance fields, so helpers such as
 * setonpauseOr and setWaitWifi act on whichever row was bound last. The dustbin icon deletes a
 * task, with or without its files, after a confirmation dialog.
 */
package com.neusoft.ssp.faw.cv.assistant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.neusoft.ssp.downloadfile.bean.AppInfoBean;
import com.neusoft.ssp.faw.cv.assistant.common.Config;
import com.neusoft.ssp.faw.cv.assistant.common.DownloadTaskInfo;
import com.neusoft.ssp.faw.cv.assistant.common.Snippet;
import com.neusoft.ssp.faw.cv.assistant.utils.AlertWidget;
import com.neusoft.ssp.faw.cv.assistant.utils.AppUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.ArithUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.BitmapLoaderUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.Dao;
import com.neusoft.ssp.faw.cv.assistant.utils.DownloadUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.FileCacheUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.RefreshUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.XmlUtil;
import com.neusoft.ssp.faw.cv.listener.AdapterListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Hands listener to BaseAdp through setConditions in the constructor; all per-row drawing happens
 * in listener.onGetView, and the class itself overrides no getView.
 */
public class DownLstAdp extends BaseAdp{
	
	/**
	 * Holds the count of tasks in status 1; setAllPausebyState recounts it from the map, so the
	 * increment made in the status-1 branch is replaced straight away.
	 */
	private int pause_i=0;
	/**
	 * These row views are fields rather than locals: each bind reassigns them from the row's
	 * Cache, and setonpauseOr, setoninstallOr and setWaitWifi change whatever row they point at
	 * then.
	 */
	private TextView currentdown;
	private TextView bias;
	private TextView appsize;
	private TextView speed;
	private TextView onpause;
	private String appVersion;
	/**
	 * Scratch values refilled from the "setting" store on every call to isOnlyWifi or isOnWifi.
	 */
	String status;
	String isWifiCon;
	XmlUtil xml;
	Boolean isWifiCon1;
	/**
	 * Static, so every adapter instance shares one bulk-start thread; setAllTaskStart replaces it
	 * and runs runAllTaskStart on it.
	 */
	private static Thread thread;
	/**
	 * Holds the task of the row bound last; the dustbin handler declares its own local with the
	 * same name instead of reading this.
	 */
	private DownloadTaskInfo downloadApp1;
	private ImageView dustbin;
	private CheckBox checkBox;
	/**
	 * Status of the task whose dustbin was last tapped; the dialog's confirm handler reads it
	 * again to choose how much to delete.
	 */
	private  int downstatus;
	private Activity activity;
	 /**
     * 列表
     */
    private ArrayList<AppInfoBean> list;
    private ImageView imgApp;
    private TextView txtAppName;
    private ProgressBar progressBar;
    private TextView txtStatus;
    /**
     * 控制按钮
     */
    private Button btnControl;
    /**
     * 图像工具
     */
    private BitmapLoaderUtil bitLoader;
    /**
     * AdapterListener回调监听器
     */
    private AdapterListener listener = new AdapterListener() {
		// Binds one row: it reuses or inflates the view, then branches on the task status to set
		// texts, progress and the button action. Statuses 3 and 2 return early and skip the
		// progress-bar sizing at the end; a row whose app has no task schedules its own removal.
		@Override
		public View onGetView(final int position, View view) {
			Cache cache;
			// A null view means a new row: inflate it, look each child up once, keep the children
			// in a Cache on the view's tag, and attach the dustbin listener once for that view.
			if (view == null) {
				view = LayoutInflater.from(activity).inflate(
						R.layout.app_list_item, null);
				imgApp = (ImageView) view.findViewById(R.id.list_app_icon);
				txtAppName = (TextView) view.findViewById(R.id.list_app_name);
				progressBar = (ProgressBar) view.findViewById(R.id.down_prg_bar);
				txtStatus = (TextView) view.findViewById(R.id.down_times);
				btnControl = (Button) view.findViewById(R.id.down_btn);
				dustbin = (ImageView) view.findViewById(R.id.dustbin);
				currentdown =(TextView) view.findViewById(R.id.currentdown);
				bias =(TextView) view.findViewById(R.id.bias);
				appsize = (TextView) view.findViewById(R.id.appsize);
				speed =(TextView) view.findViewById(R.id.speed);
				onpause =(TextView) view.findViewById(R.id.onpaused);
				
				cache = new Cache();
				cache.imgApp = imgApp;
				cache.txtAppName = txtAppName;
				cache.progressBar = progressBar;
				cache.txtStatus = txtStatus;
				cache.btnControl = btnControl;
				cache.dustbin = dustbin;
				cache.currentdown=currentdown;
				cache.bias=bias;
				cache.appsize=appsize;
				cache.speed=speed;
				cache.onpause=onpause;
				cache.currentdown=currentdown;
				cache.bias=bias;
				cache.appsize=appsize;
				cache.speed=speed;
				cache.onpause=onpause;
				
				
				// Attached only at inflation, so the listener does not capture the position
				// parameter; it reads the position from the tag that every bind refreshes.
				dustbin.setOnClickListener( new OnClickListener()
				{
					@Override
				    public void onClick(View arg0)
					{ 
						// This position indexes Config.DownloadAppInfoList, which both delete
						// helpers also index.
						final int position = (Integer) arg0.getTag();
						DownloadTaskInfo downloadApp1 = Config.DownloadTaskMap.get(Config.DownloadAppInfoList.get(position).getAppId());
                        if(downloadApp1!=null){
					    downstatus=downloadApp1.getStatus();
                        }
			         // A task in status 0 is paused first (set to 1, stored, its HTTP handler
			         // cancelled, adapters refreshed) so the transfer stops before the dialog
			         // opens; downstatus keeps the 0 read just before.
			         if(downloadApp1!=null&&DownLstAdp.this.downstatus==0){
					   downloadApp1.setStatus(1);	
			           Dao.getInstance(activity).insertOrUpdateDownloadApp(downloadApp1);
			           if(Config.HttpHandlerMap.get(downloadApp1.getAppId())!=null)
				       Config.HttpHandlerMap.get(downloadApp1.getAppId()).cancel();
			            RefreshUtil.notifyAllAdp();
	    					}
			         //第一步~~确认是仅删除任务还是连同安装包一起删除
					   final AlertWidget alert = new AlertWidget(activity);
					   alert.show(R.layout.alert_del);
					   Window window = alert.getWindow();				   
					   	// Kept in a field; the confirm handler reads its checked state when the
					   	// user taps clear.
					   	checkBox=(CheckBox)window.findViewById(R.id.check_delOr);
						Button btnCancel = (Button)window.findViewById(R.id.btnCancel);
						btnCancel.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								alert.close();
							}
						});
				   		Button btnClear = (Button)window.findViewById(R.id.btnClear);
		          	// Checked box: files are deleted and delDownloadTask(position) removes the
		          	// list entry, map entry, database row and handler whatever the status.
		          	// Unchecked: the two-argument variant runs, which for status 2 drops only the
		          	// list entry.
		          	btnClear.setOnClickListener(new OnClickListener(){
				    		@Override
				    		public void onClick(View v) {
				    			//第二步：区分删除任务的类型
				    			if (checkBox.isChecked())
				    			{
				    				//1、选中状态，任务、安装包都删除
				    				delDownloadFile(Config.DownloadAppInfoList.get(position));
				    				// For a finished task (status 3) the in-memory car package
				    				// list is reloaded from the Dao after its files are gone; if
				    				// the load throws, an empty list replaces it.
				    				if(downstatus==3){
										 try {
												Config.CAR_PACKAGE_LIST = Dao.getInstance(activity).getCarPackageDownload();
											} catch (Exception e) {
												Config.CAR_PACKAGE_LIST = new ArrayList<>();
											}
								   }
				    				delDownloadTask(position);
				    			}else
				    			{
				    				//2、未选状态， 仅删除任务
				    				delDownloadTask(position, downstatus);
				    			}
				    			alert.close();
				    			// After every adapter refreshes, the tab title is rewritten from
				    			// the new size of Config.DownloadAppInfoList, e.g. 下载任务(3) after
				    			// deleting one of four tasks.
				    			RefreshUtil.notifyAllAdp();
				    			//更新主界面任务数量
				    			AppTabActivity.downlistsize.setText("下载任务("+Config.DownloadAppInfoList.size()+")");
				    			 Log.v("jyw", "11");
				    		}
				    });
					}
			    });
				
				// Stores the children on the row so later binds skip findViewById.
				view.setTag(cache);
		
			} else {
				// A recycled row: the fields are pointed at this row's children before anything is
				// drawn.
				cache = (Cache) view.getTag();
				imgApp = cache.imgApp;
				txtAppName = cache.txtAppName;
				progressBar = cache.progressBar;
				txtStatus = cache.txtStatus;
				btnControl = cache.btnControl;
				dustbin = cache.dustbin;
				currentdown=cache.currentdown;
				bias=cache.bias;
				appsize=cache.appsize;
				speed=cache.speed;
				onpause=cache.onpause;
			} 
			// Refreshed on every bind because a recycled view can show a different position from
			// the one it had when its dustbin listener was attached.
			dustbin.setTag(position);
			// Reads from the list handed to the constructor; the same position is used for
			// Snippet's check below.
			final AppInfoBean appInfo = list.get(position);
			  Log.e("jiang",   "Downlstadp" + list+"" );
			//如果该应用已安装，显示车机版安装包的大小
			if (AppUtil.isAppInstalled(activity, Dao.getInstance(activity).getAppPackageName(appInfo))&&!Config.IS_SHOW_ALL_SIZE
					||Snippet.getInstance().isInstall_QTorKL(activity, list.get(position)))
			{
				// The car package size is shown when (the phone app is installed and
				// Config.IS_SHOW_ALL_SIZE is false) or Snippet.isInstall_QTorKL is true; otherwise
				// the full app size. Both sizes are strings, and Long.parseLong throws
				// NumberFormatException on text that is not a number.
				appsize.setText(FileCacheUtil.getInstance(activity).formatFileSize(Long.parseLong(appInfo.getPackageInfo().getCar().getSize())));		
			}else
			{
				appsize.setText(FileCacheUtil.getInstance(activity).formatFileSize(Long.parseLong(appInfo.getSize())));
			}
			// The icon loads only when its URL differs from the tag the image view already
			// carries, so redraws of an unchanged row skip the loader.
			if(!appInfo.getIconPath().getPhone().equals(imgApp.getTag()) ){
				  bitLoader.display(cache.imgApp, appInfo.getIconPath().getPhone());
			  }
			txtAppName.setText(appInfo.getName());
			final DownloadTaskInfo downloadApp = Config.DownloadTaskMap.get(appInfo.getAppId());
			// Records the last bound task in the field; the row's own logic uses the final local
			// so its click handlers keep this row's task.
			downloadApp1=downloadApp;
			if (downloadApp != null){
			  if(downloadApp.getStatus() == 0)
				{   //待下载状态。 如果手机端设置仅在wifi下载 并且 用户点击的是立即下载时，修改按钮为等待wifi状态，挂起任务，等待wifi环境。
					// getisOnlyWifi becomes true only after the direct-download click in
					// keepWaitingForWifi, so a task the user forced past the Wi-Fi rule is not
					// sent back to status 6 here.
					if (isOnlyWifi()&&!downloadApp.getisOnlyWifi()){
						downloadApp.setStatus(6);
						Dao.getInstance(activity).insertOrUpdateDownloadApp(Config.DownloadTaskMap.get(appInfo.getAppId()));
						if (Config.HttpHandlerMap.get(appInfo.getAppId())!=null)
							Config.HttpHandlerMap.get(appInfo.getAppId()).cancel();
						setWaitWifi();
					}else{
						// A running row sets the global all-tasks state to 1 and the tab's
						// all-button label to 暂停.
						AppTabActivity.DnTskStats=1;
						AppTabActivity.alldownTextView.setText("暂停");
						// Downloaded bytes over total size, times 100, cut to an int and capped at
						// 100; e.g. a ratio of 0.25 shows 25%. The total here is the full app size
						// even when the car size is shown.
						int percentage = (int)ArithUtil.mul(100D, ArithUtil.div(Long.parseLong(downloadApp.getDownloadSize()), Long.parseLong(appInfo.getSize()), 2));
						if(percentage>=100){
							percentage=100;
						}
						currentdown.setText(FileCacheUtil.getInstance(activity).formatFileSize(Long.parseLong(downloadApp.getDownloadSize())));
						speed.setText(FileCacheUtil.getInstance(activity).formatFileSize(downloadApp.getSpeed()) + "/s");
						txtStatus.setText(percentage + "%");
						setonpauseOr(2);
						btnControl.setText("等待");
						btnControl.setText("暂停");//暂停
						//暂停button颜色
						btnControl.setTextColor(Color.rgb(111,181,215));
						btnControl.setBackgroundResource(R.drawable.normal9);
						// Pause: status becomes 1, is stored, any running handler is cancelled,
						// and the redraw then takes the status-1 branch.
						btnControl.setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								Config.DownloadTaskMap.get(appInfo.getAppId()).setStatus(1);
								Dao.getInstance(activity).insertOrUpdateDownloadApp(Config.DownloadTaskMap.get(appInfo.getAppId()));
								if (Config.HttpHandlerMap.get(appInfo.getAppId())!=null)
								Config.HttpHandlerMap.get(appInfo.getAppId()).cancel();
								RefreshUtil.notifyAllAdp();
								 Log.v("jyw", "12");
							}
						});
					}
				} else if (downloadApp.getStatus() == 6){
					//等待wifi状态，如果当前为wifi环境，则任务转换为下载中状态
					if (isOnWifi()){
						// Status 5 is set before the download starts, so a redraw caused by this
						// refresh takes the status-5 branch and does not start the download a
						// second time.
						Config.DownloadTaskMap.get(appInfo.getAppId()).setStatus(5);
						RefreshUtil.notifyAllAdp();
						 Log.v("jyw", "6");
						downloadUtil.download(appInfo);
					}else{
						//如果当前为非wifi环境，则任务保持在 等待wifi 状态下
						keepWaitingForWifi(appInfo, downloadApp);
					}
				}else if (downloadApp.getStatus() == 1){
					//如果当前为暂停，则按钮切换为继续
					downloadApp.setOnlyWifi(false);
				    // The Wi-Fi-only flag is cleared on each paused bind, so a resumed task is
				    // once more subject to the Wi-Fi-only check in status 0.
				    pause_i=pause_i+1;
					setAllPausebyState();
					txtStatus.setText("暂停");
					btnControl.setText("继续");
					onpause.setText("已暂停");
					btnControl.setBackgroundResource(R.drawable.not_normal9);
					btnControl.setTextColor(Color.rgb(215,105,34));
					setonpauseOr(1);
					btnControl.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v) {	
							
							// Resume: with the Wi-Fi-only setting active the row switches to the
							// waiting layout and status 6; otherwise the task is stored, any old
							// handler is cancelled, status is set to 0 and the download restarts.
							if(isOnlyWifi()){
							setWaitWifi(cache);
							Config.DownloadTaskMap.get(appInfo.getAppId()).setStatus(6);
							RefreshUtil.notifyAllAdp();
							}else{
							Dao.getInstance(activity).insertOrUpdateDownloadApp(Config.DownloadTaskMap.get(appInfo.getAppId()));
							if (Config.HttpHandlerMap.get(appInfo.getAppId())!=null)
							Config.HttpHandlerMap.get(appInfo.getAppId()).cancel();
							Config.DownloadTaskMap.get(appInfo.getAppId()).setStatus(0);
							 Log.v("jyw", "13");
							downloadUtil.download(appInfo);
							}
						}
					});
				} else if (downloadApp.getStatus() == 3){
					txtStatus.setText("100%");
					// A max of 1 with progress 1 fills the bar whatever the byte sizes are.
					progressBar.setMax(1);
					progressBar.setProgress(1);
					// A package name from the Dao turns the button into R.string.open, launching
					// that package; without one the button shows R.string.complete and gets an
					// empty listener. Visibility value 8 is View.GONE.
					final String appPackageName = Dao.getInstance(activity).getAppPackageName(appInfo);
					if (appPackageName != null)
					{
						bias.setVisibility(8);
						appsize.setVisibility(8);
						btnControl.setText(activity.getString(R.string.open));
						currentdown.setText("");
						//点击事件打开应用
						btnControl.setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View v) {
								AppUtil.openApp(activity, appPackageName);
							}
						});
					}else
					{
						btnControl.setText(activity.getResources().getString(R.string.complete));
						setoninstallOr(1);
						btnControl.setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
							}
						});
					}
					// Returns before the progress-bar sizing below so the full bar set above stays
					// in place.
					return view;
				}else if(downloadApp.getStatus() == 2){
					// Status 2 shows an install button that hands the app to
					// DownloadUtil.installApk; the early return again keeps the full bar.
					btnControl.setText("安装");
					btnControl.setTextColor(Color.rgb(111,181,215));
					btnControl.setBackgroundResource(R.drawable.normal9);
					txtStatus.setText("100%");
					progressBar.setMax(1);
					progressBar.setProgress(1);
					setonpauseOr(2);
					setoninstallOr(1);
					btnControl.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							downloadUtil.installApk(appInfo);
						}
					});
					return view;
				}else if(downloadApp.getStatus() == 4){//下载失败
					//如果app设置仅在wifi下下载，任务需要设置为等待wifi。
					if (isOnlyWifi()&&!downloadApp.getisOnlyWifi()){
						downloadApp.setStatus(6);
						keepWaitingForWifi(appInfo, downloadApp);
						} else{	
							// getStatusFail sets the global state to 2 when no task is in status
							// 0, and setAlldownTxtViw then writes the label for the current global
							// state, e.g. 重试 for 2.
							getStatusFail();
							setAlldownTxtViw();
							int percentage = (int)ArithUtil.mul(100D, ArithUtil.div(Long.parseLong(downloadApp.getDownloadSize()), Long.parseLong(appInfo.getSize()), 2));
							if(percentage>=100){
								percentage=100;
							}
							currentdown.setText(FileCacheUtil.getInstance(activity).formatFileSize(Long.parseLong(downloadApp.getDownloadSize())));
							speed.setText(FileCacheUtil.getInstance(activity).formatFileSize(downloadApp.getSpeed()) + "/s");
							txtStatus.setText(percentage + "%");
							setonpauseOr(2);
							btnControl.setText("重试");
							setBtnNotnrml(btnControl);
							// Retry follows the same Wi-Fi rule as resume, but starts the download
							// without cancelling or storing first.
							btnControl.setOnClickListener(new OnClickListener()
							{
								@Override
								public void onClick(View v) {
									if(isOnlyWifi()){
										setWaitWifi(cache);
										Config.DownloadTaskMap.get(appInfo.getAppId()).setStatus(6);
										RefreshUtil.notifyAllAdp();	
									}else{
									 	downloadUtil.download(appInfo);
									}
								}
							});
						}
				}else if(downloadApp.getStatus() == 5)
		 	 	{
		 	 		// Same percentage and speed display as status 0; the button gets an empty
		 	 		// listener so a handler left over from a recycled row cannot fire.
		 	 		int percentage = (int)ArithUtil.mul(100D, ArithUtil.div(Long.parseLong(downloadApp.getDownloadSize()), Long.parseLong(appInfo.getSize()), 2));
		 	 		if(percentage>=100){
						percentage=100;
					}
		 	 		currentdown.setText(FileCacheUtil.getInstance(activity).formatFileSize(Long.parseLong(downloadApp.getDownloadSize())));
					speed.setText(FileCacheUtil.getInstance(activity).formatFileSize(downloadApp.getSpeed()) + "/s");
					txtStatus.setText(percentage + "%");
					setonpauseOr(2);
					//正在下载
					btnControl.setText("等待");
					btnControl.setTextColor(Color.rgb(111,181,215));
					btnControl.setBackgroundResource(R.drawable.normal9);
					btnControl.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v) {
						}
					});
				}
				// The bar's maximum uses the same size choice as the size text, so progress is
				// downloaded bytes against the size shown.
				if(AppUtil.isAppInstalled(activity, Dao.getInstance(activity).getAppPackageName(appInfo))&&!Config.IS_SHOW_ALL_SIZE
						||Snippet.getInstance().isInstall_QTorKL(activity, list.get(position)))
				{
					progressBar.setMax((int)Long.parseLong(appInfo.getPackageInfo().getCar().getSize()));
				}else
				{
					progressBar.setMax((int)Long.parseLong(appInfo.getSize()));
				}
					// A task with no downloaded size yet counts as 0.
					progressBar.setProgress((int)Long.parseLong((downloadApp.getDownloadSize() == null ? "0" : downloadApp.getDownloadSize())));
			    }else{
			    	 // A row whose app has no download task is dropped from the list after the
			    	 // current layout pass, and the adapter is refreshed.
			    	 activity.getWindow().getDecorView().post(new Runnable(){
			    		 @Override
			    		 public void run() {
			    			 // Posted to the decor view so the list is not changed during the
			    			 // current bind; the adapter then redraws without the row.
			    			 list.remove(appInfo);
			    			 Log.v("jyw", "24");
			    			 DownLstAdp.this.notifyDataSetChanged();
			    		 }
			    	 });
			    }
		
			return view;
		}
	};
	private DownloadUtil downloadUtil;
    /**
     * Keeps the activity and the list reference also given to BaseAdp, sets fail_bitmap as the
     * icon loader's placeholder and takes the DownloadUtil instance.
     */
    public DownLstAdp(Activity activity, ArrayList<AppInfoBean> list){
    	this.activity = activity;
    	this.list = list;

    	this.bitLoader = new BitmapLoaderUtil(this.activity);
        this.bitLoader.setDefaultLoadingImage(R.drawable.fail_bitmap);
    	this.setConditions(list, listener);
    	this.downloadUtil = DownloadUtil.getInstance(activity);
    }
    /*控制中间字体是否显示（暂停 或 进行中）*/
	public void setonpauseOr(int status) {
		// 1 hides the byte and speed texts and shows the paused label; 2 does the reverse; any
		// other value changes nothing.
		switch (status){
			case 1:
		    	currentdown.setVisibility(View.GONE);
				bias.setVisibility(View.GONE);
				appsize.setVisibility(View.GONE);
				speed.setVisibility(View.GONE);
				onpause.setVisibility(View.VISIBLE);
				break;
			case 2:
		    	currentdown.setVisibility(View.VISIBLE);
		    	bias.setVisibility(View.VISIBLE);
				appsize.setVisibility(View.VISIBLE);
				speed.setVisibility(View.VISIBLE);
		    	onpause.setVisibility(View.GONE);
		    	
		    	 break;
		}
	}
	/*控制中间字体是否隐藏（安装完成）*/
	public void setoninstallOr(int status) {
		// Only 1 is handled: all five texts become INVISIBLE, keeping their space, unlike the GONE
		// used by setonpauseOr.
		switch (status){
			case 1:
		    	currentdown.setVisibility(View.INVISIBLE);
				bias.setVisibility(View.INVISIBLE);
				appsize.setVisibility(View.INVISIBLE);
				speed.setVisibility(View.INVISIBLE);
				onpause.setVisibility(View.INVISIBLE);
				break;
		}
	}
	
	
	/**
	 * 删除下载任务 ，只删除任务不删除安装包和解压后PCKG文件夹
	 * @param position 下载任务列表中选中任务的位置
	 */
	private void delDownloadTask(int position)
	{
		//拿到这次任务对应的appId;
		AppInfoBean appInfo = Config.DownloadAppInfoList.get(position);
		// The appId is read before the list entry is removed, since the map, database and handler
		// map are keyed by it.
		String appId=appInfo.getAppId();
		//从下载任务列表中移除该任务
		Config.DownloadAppInfoList.remove(position);
		Log.v("jyw", "25");
		
		Config.DownloadTaskMap.remove(appId);
		// A new DownloadTaskInfo carrying only the appId is what the Dao delete receives.
		DownloadTaskInfo taskInfo = new DownloadTaskInfo();
		taskInfo.setAppId(appId);
		
		//从数据库中删除
		Dao.getInstance(activity).delDownloadApp(taskInfo);
		//查看下载句柄是否还存在，存在则终止并移除
		HttpHandler handler = Config.HttpHandlerMap.get(appId);
		if (handler != null)
		{
			// The handler is cancelled and then removed, so no later lookup finds it.
			handler.cancel();
			Config.HttpHandlerMap.remove(appId);
		}
		RefreshUtil.notifyAllAdp();	
		Log.v("jyw", "14");
	}
	/**
	 * 删除下载任务 ，只删除任务不删除安装包和解压后PCKG文件夹
	 * @param position 下载任务列表中选中任务的位置
	 * @param downloadApp 任务状态，为2时只从列表中移除
	 */
	private void delDownloadTask(int position, int downloadApp){
		//拿到这次任务对应的appId;
		AppInfoBean appInfo = Config.DownloadAppInfoList.get(position);
		//从下载任务列表中移除该任务
		Config.DownloadAppInfoList.remove(position);
		Log.v("jyw", "25");
		// For status 2 only the list entry goes; the map entry, database row and handler stay, and
		// no refresh is sent from here.
		if(downloadApp!=2){
		Config.DownloadTaskMap.remove(appInfo.getAppId());
		DownloadTaskInfo downloadTask = new DownloadTaskInfo();
		downloadTask.setAppId(appInfo.getAppId());
		
		//从数据库中删除
		Dao.getInstance(activity).delDownloadApp(downloadTask);
		//查看下载句柄是否还存在，存在则终止并移除
		HttpHandler handler = Config.HttpHandlerMap.get(appInfo.getAppId());
		if (handler != null)
		{
			handler.cancel();
			Config.HttpHandlerMap.remove(appInfo.getAppId());
		}
		RefreshUtil.notifyAllAdp();	
		}
		Log.v("jyw", "14");
	}
	/**
	 * 删除下载的安装包和PCKG包
	 * @param appInfo 任务对应的应用信息
	 */
	private void delDownloadFile(AppInfoBean appInfo)
	{
		//拿到这次任务的手机安装包包名
		String phonePackageName = appInfo.getPackageInfo().getPhone().getPackageName();
		// The phone APK file is the download directory plus "/" plus the phone package name; any
		// exception while deleting it is swallowed.
		if (phonePackageName != null)
		{
			try
			{
				//试着将下载安装包从SD目录中删除掉。
				File appFile = new File(FileCacheUtil.getInstance(activity).getDownloadAppPathName() + "/" + phonePackageName);
				appFile.delete();
			}catch (Exception exception){}
		}
		//拿到这次任务的应用对应的车机安装包文件（包括解压后PCKG文件）
		String carPackageName = appInfo.getPackageInfo().getCar().getPackageName();
		// The car package file and its unpacked copy, named by the car package name's hashCode,
		// are deleted in separate try blocks so one failure does not stop the other.
		if (carPackageName != null)
		{
			try
			{
				//试着将下载安装包从SD目录中删除掉。
				File carPackageFile = new File(FileCacheUtil.getInstance(activity).getDownloadCarPathName() + "/" + carPackageName);
				carPackageFile.delete();
			}catch (Exception exception){}
			try
			{
				//试着将下载安装包解压后的文件从SD目录中删除掉。
				File carPackageFile = new File(FileCacheUtil.getInstance(activity).getDownloadCarPathName() + "/" + carPackageName.hashCode());
				carPackageFile.delete();
			}catch (Exception exception){}
			try
			{
				//从内存中的车机安装包列表中移除该应用
				if (Config.CAR_PACKAGE_LIST == null)
				{
					// Leaving here skips only the list cleanup, which is the last step.
					return;
				}
				boolean isMatch = false;
				int index = 0;
				// Only the first entry whose appId matches is removed; any later duplicates stay
				// in the list.
				for (int i = 0; i < Config.CAR_PACKAGE_LIST.size(); i++)
				{
					if (Config.CAR_PACKAGE_LIST.get(i).getAppId().equals(appInfo.getAppId()))
					{                             
						 isMatch = true;
						 index = i;
						 break;
					}
				}
				if (isMatch == true)
				{
					//如果列表中存在该应用则将其移除掉（因为上面从SD目录中移除掉安装包和解压包了）
					Config.CAR_PACKAGE_LIST.remove(index);
				}
			}catch (Exception exception){}
		}
	}
	/**
	 * 全部任务都已暂停时，设置全部按钮为开始
	 * @return 
	 */
	private boolean setAllPausebyState(){
		// pause_i is recounted here as the number of paused (1) tasks in the map. The global
		// button switches to "开始" (state 3) once that count reaches the number of tasks in the map.
		int paused=0;
		for(DownloadTaskInfo task:Config.DownloadTaskMap.values()){
			if(task.getStatus()==1)
				paused++;
		}
		pause_i=paused;
		// Example: three tasks in the map, all in status 1, gives 3 <= 3, so the global state
		// becomes 3 and the label 开始; with one still running it returns false and changes nothing.
		if(Config.DownloadTaskMap.size()<=pause_i)
		{
			AppTabActivity.DnTskStats=3;
			AppTabActivity.alldownTextView.setText("开始");
			return true;
		}else
		   return false;
	}
	/**
	 *获取下载任务列表全部的状态以便控制全部的是开始、暂停、重试的显示
	 */
 	private int getDnTskStats()
	{
		// Walks the map until it finds a task in status 0, 1 or 4 and sets the global state to 1,
		// 3 or 2 from the first such task in iteration order; other statuses leave the state as it
		// was, and that global value is returned.
		if (Config.DownloadTaskMap != null){
			Iterator iterator = Config.DownloadTaskMap.keySet().iterator();
			int stats = 0;
			while (stats == 0 && iterator.hasNext()){
				String appId = (String)iterator.next();
				DownloadTaskInfo taskInfo = Config.DownloadTaskMap.get(appId);
				int appStatus = taskInfo.getStatus();
				switch (appStatus)
				{
					case 0:	//等待状态
						AppTabActivity.DnTskStats=1;//暂停
						stats = AppTabActivity.DnTskStats;
						break;
					case 1://暂停状态
						AppTabActivity.DnTskStats=3;//下一步视图控制是以开始展示
						stats = AppTabActivity.DnTskStats;
						break;
					case 4://下载失败状态
						AppTabActivity.DnTskStats=2;//下一步视图控制是以重试展示
						stats = AppTabActivity.DnTskStats;
						break;
				}
			 }
	    }
		return AppTabActivity.DnTskStats;
	}
	public void setAlldownTxtViw(){
		// Maps the global state to the all-button label; 0 and 1 both show 暂停, and other values
		// leave the label unchanged.
		switch (AppTabActivity.DnTskStats)
		{
			case 0:
				AppTabActivity.alldownTextView.setText("暂停");
				break;
			case 1://暂停状态
				AppTabActivity.alldownTextView.setText("暂停");
				break;
			case 2://重试
				AppTabActivity.alldownTextView.setText("重试");
				break;
			case 3:
				AppTabActivity.alldownTextView.setText("开始");
				break;
		}
	}
	/**
	 * 改变全部任务状态，暂停等待和下载中的任务
	 */
	public static synchronized void setAllTaskPause()
	{
	    // Synchronized on the class, so two bulk pauses cannot run over the map together.
	    if (Config.DownloadTaskMap != null)
	    {
	      for(String appId:Config.DownloadTaskMap.keySet())
	      {
	    	  //除了等待和下载状态的其他任务均不进行操作
	    	  if(Config.DownloadTaskMap.get(appId).getStatus() != 0
	    			  && Config.DownloadTaskMap.get(appId).getStatus() != 5)
	    		  continue;
	    	  //遇到下载任务,且下载线程存在时则终止
	    	  if (Config.HttpHandlerMap.get(appId)!=null)
	    	  {
	    		  // Each running transfer is cancelled before its status is set to 1 and stored;
	    		  // the adapters refresh once, after the loop.
	    		  Config.HttpHandlerMap.get(appId).cancel();
	    	  }
	    	  Config.DownloadTaskMap.get(appId).setStatus(1);
	    	  Dao.getInstance(AppTabActivity.INSTANCE).insertOrUpdateDownloadApp(Config.DownloadTaskMap.get(appId));
	      }
	      RefreshUtil.notifyAllAdp();
	      Log.v("jyw", "15");
	    }
	}
	/**
	 * 改变全部任务状态，暂停等待、下载中和等待wifi的任务
	 */
	public static synchronized void setAllTaskPause_c_direct()
	{
	    // Same as setAllTaskPause, but tasks waiting for Wi-Fi (status 6) are paused too.
	    if (Config.DownloadTaskMap != null)
	    {
	      for(String appId:Config.DownloadTaskMap.keySet())
	      {
	    	  //除了等待、下载和等待wifi状态的其他任务均不进行操作
	    	  if(Config.DownloadTaskMap.get(appId).getStatus() != 0
	    			  && Config.DownloadTaskMap.get(appId).getStatus() != 5
	    			  && Config.DownloadTaskMap.get(appId).getStatus() != 6)
	    		  continue;
	    	  //遇到下载任务,且下载线程存在时则终止
	    	  if (Config.HttpHandlerMap.get(appId)!=null)
	    	  {
	    		  Config.HttpHandlerMap.get(appId).cancel();
	    	  }
	    	  Config.DownloadTaskMap.get(appId).setStatus(1);
	    	  Dao.getInstance(AppTabActivity.INSTANCE).insertOrUpdateDownloadApp(Config.DownloadTaskMap.get(appId));
	      }
	      RefreshUtil.notifyAllAdp();
	      Log.v("jyw", "15");
	    }
	}
	public static void setAllTaskStart()
	{
		try{
			// A live thread is stopped and replaced with a new runner; a finished or absent thread
			// is also replaced. If anything throws, a new thread starts only when no thread is
			// alive.
			if(thread!=null){
				if(thread.isAlive()){
					thread.stop();
					thread = new Thread(new Runnable(){
						@Override
						public void run()
						{
							runAllTaskStart();
						}
					});
					thread.start();	
				}else{
					thread = new Thread(new Runnable(){
						@Override
						public void run()
						{
							runAllTaskStart();
						}
					});
					thread.start();	
				}
			}else{
				thread = new Thread(new Runnable()
				{
					@Override
					public void run() {
						runAllTaskStart();
					}
				});
				thread.start();
			}
		}catch(Exception e){
			if(thread!=null&&thread.isAlive())
				return;
			thread = new Thread(new Runnable()
			{
				@Override
				public void run() {
					runAllTaskStart();
				}
			});
			thread.start();
		}
	}
	public static void runAllTaskStart()
	{
		// Starts tasks in status 1 or 5 in list order; status is set to 5 only when a handler
		// already exists, and each task is stored after download is called.
		if (Config.DownloadTaskMap != null)
	    {
		  for(AppInfoBean appInfo:Config.DownloadAppInfoList)
	    	{
			  if(Config.DownloadTaskMap.get(appInfo.getAppId()).getStatus() != 1
					  && Config.DownloadTaskMap.get(appInfo.getAppId()).getStatus() != 5)
				{
					continue;
				}
			  if(Config.HttpHandlerMap.get(appInfo.getAppId())!=null){
				  Config.DownloadTaskMap.get(appInfo.getAppId()).setStatus(5);
			  }
				  
			  DownloadUtil.getInstance(AppTabActivity.INSTANCE).download(appInfo);
			  Dao.getInstance(AppTabActivity.INSTANCE).insertOrUpdateDownloadApp(Config.DownloadTaskMap.get(appInfo.getAppId()));
	    	}
		  // Runs on the thread from setAllTaskStart, so the UI is told through
		  // AppTabActivity.handler with message 100 rather than through RefreshUtil.
		  AppTabActivity.handler.sendEmptyMessage(100);
		  Log.v("jyw", "16");
		}	
	}
	//重试
	public static  void setAllTaskTry()
	{
		// Restarts only tasks in status 4, marking them 5 when a handler exists, storing each, and
		// refreshing the adapters once at the end.
		if (Config.DownloadTaskMap != null)
	    {
		for(AppInfoBean appInfo:Config.DownloadAppInfoList){
			if(Config.DownloadTaskMap.get(appInfo.getAppId()).getStatus()==4){
	    	   	if(Config.HttpHandlerMap.get(appInfo.getAppId())!=null){
	    	    	Config.DownloadTaskMap.get(appInfo.getAppId()).setStatus(5);
	    		}
	    	    DownloadUtil.getInstance(AppTabActivity.INSTANCE).download(appInfo);
	    	    Dao.getInstance(AppTabActivity.INSTANCE).insertOrUpdateDownloadApp(Config.DownloadTaskMap.get(appInfo.getAppId()));

	    	}
	    }
		  RefreshUtil.notifyAllAdp(); 
		  Log.v("jyw", "17");
	    }	
	}
	public static boolean getStatusFail(){
		// Returns true when no task is in status 0, which includes an empty or null map, and then
		// sets the global state to 2; e.g. statuses {1, 4} give true, while {4, 0} give false and
		// leave the state alone.
		boolean flag=true;
		if (Config.DownloadTaskMap != null){
			Iterator iterator = Config.DownloadTaskMap.keySet().iterator();
			while (flag && iterator.hasNext()){
			    String appId = (String)iterator.next();
			    DownloadTaskInfo taskInfo = Config.DownloadTaskMap.get(appId);
			    int appStatus = taskInfo.getStatus();
				switch (appStatus)
				{
				    case 0:
				    	flag=false;
				    	break;
				}
			 }
		}
		if(flag==true){
		     AppTabActivity.DnTskStats =2;
	    }
         return flag;
	}
    public static boolean isAppInstalled(Activity activity, String packageName)
    {
        // A null package is not installed; otherwise installed means the label lookup below found
        // the package.
        if(packageName == null)
        	return false;
        String appName = getAppNameByPackageName(activity, packageName);
        if(appName != null)
        	return true;
        else
        	return false;
    }
    /**
     * 根据app包名获取app名称。
    */
    public static String getAppNameByPackageName(Context context, String packageName)
    {
    	PackageManager packageManager = context.getPackageManager();
    	String name = null;
    	try{
    		// 128 is PackageManager.GET_META_DATA; a package that is not found leaves name null.
    		name= packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 128)).toString();
    Log.e("jiang", "name" + name);
    	}catch(PackageManager.NameNotFoundException e){
    	}
    	return name;
    }
    public static String getAppVersion(Context context,String packageName)
    {
    	
    	PackageManager packageManager = context.getPackageManager();
    	// If the package is not found, the blank PackageInfo stays and its versionName, null by
    	// default, is returned.
    	PackageInfo packageInfo = new PackageInfo();
    	try{
    		packageInfo = packageManager.getPackageInfo(packageName, 0);
    	}catch(PackageManager.NameNotFoundException e){
    		e.printStackTrace();
    	}
    	if(packageInfo!=null)
    		return packageInfo.versionName;
    	else
    		return null;
    
        
    }
    
	private static boolean returnResult(int result)
	{
		// 0 maps to true; 1 and every other value map to false.
		if (result == 0)
		{
			return true;
		}
		else if (result == 1)
		{
			return false;
		}
		return false;
	}
	
	private void setBtnNotnrml(Button newBtn)
	{
		// Orange text on the not_normal9 background, the same styling the paused and
		// waiting-for-Wi-Fi rows use.
		newBtn.setTextColor(Color.rgb(215,105,34));
		newBtn.setBackgroundResource(R.drawable.not_normal9);
	}
	
	/** Stores the task waiting for Wi-Fi, cancels its handler and shows the wait on this row. */
	private void keepWaitingForWifi(final AppInfoBean appInfo, final DownloadTaskInfo downloadApp) {
		Dao.getInstance(activity).insertOrUpdateDownloadApp(Config.DownloadTaskMap.get(appInfo.getAppId()));
		if (Config.HttpHandlerMap.get(appInfo.getAppId())!=null)
		Config.HttpHandlerMap.get(appInfo.getAppId()).cancel();
		setWaitWifi();
		// Direct download: the task is stored, any old handler cancelled and the download started;
		// the Wi-Fi-only flag is then set so the status-0 branch lets it run.
		btnControl.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Dao.getInstance(activity).insertOrUpdateDownloadApp(Config.DownloadTaskMap.get(appInfo.getAppId()));
				if (Config.HttpHandlerMap.get(appInfo.getAppId())!=null)
				Config.HttpHandlerMap.get(appInfo.getAppId()).cancel();
				downloadUtil.download(appInfo);
				downloadApp.setOnlyWifi(true);
			}
		});
	}

	private void setWaitWifi(){
		// Replaces the byte and speed texts with the waiting label and gives the button the orange
		// direct-download styling.
		btnControl.setText("直接下载");
		onpause.setVisibility(View.VISIBLE);
		onpause.setText("等待wifi环境下载");
		currentdown.setVisibility(View.GONE);
		bias.setVisibility(View.GONE);
		appsize.setVisibility(View.GONE);
		speed.setVisibility(View.GONE);
		btnControl.setBackgroundResource(R.drawable.not_normal9);
		btnControl.setTextColor(Color.rgb(215,105,34));
		
	}
	private void setWaitWifi(Cache c){
		// Points the fields at the given row's views first, because the click can come after other
		// rows were bound and the fields moved to them.
		btnControl=c.btnControl;
		onpause=c.onpause;
		currentdown=c.currentdown;
		bias=c.bias;
		appsize=c.appsize;
		speed=c.speed;
		setWaitWifi();
	}
	private  boolean  isOnlyWifi(){
		
		// Reads the setting afresh on every call: true only when isWifiCon parses to false and
		// download_wifi equals "on", e.g. ("false", "on") gives true and ("true", "on") gives
		// false; Boolean.parseBoolean treats null as false.
		xml=new XmlUtil(activity, "setting");
		status = xml.get("download_wifi");
		isWifiCon = xml.get("isWifiCon");
		isWifiCon1=Boolean.parseBoolean(isWifiCon);
		
		return (!isWifiCon1&&status.equals("on"))?true:false;		
	}
	private boolean isOnWifi()
	{
		xml=new XmlUtil(activity, "setting");
		status = xml.get("download_wifi");
		isWifiCon = xml.get("isWifiCon");
		isWifiCon1=Boolean.parseBoolean(isWifiCon);
		// Reports only the stored isWifiCon flag; download_wifi is read but plays no part in the
		// result.
		return isWifiCon1;
	}
    /**
     * View holder kept on each row's tag, one per inflated row, so binds reuse the looked-up
     * children.
     */
    class Cache
    {
        private ImageView imgApp;
        private TextView txtAppName;
        private ProgressBar progressBar;
        private Button btnControl;
        private TextView txtStatus;
        private ImageView dustbin;
        private TextView currentdown;
    	private TextView bias;
    	private TextView appsize;
    	private TextView speed;
    	private TextView onpause;
    }
}
