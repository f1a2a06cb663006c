/*
 * Runs H.264 screen mirroring to a connected head unit over USB or Wi-Fi, driven by broadcasts and
 * by lifecycle hooks named QDLinkonCreate, QDLinkonResume, QDLinkonNewIntent,
 * QDLinkonActivityResult and QDLinkonDestroy. A registered receiver turns each mirror broadcast
 * into a QD_MirrorData with a status and, for "start", an encoder Bundle. It routes that data to
 * executeMirror with either the USB ScmanagerServer or ProgressUtil.assisStub as the data sink.
 * prepareMirror builds the cast manager and command object, but capture only begins in
 * onStartMirror, which needs the screen-capture permission result cached by
 * QDLinkonActivityResult. isStartMirror is shared by these paths and blocks a second start until
 * stopMirror or relese clears it.
 */
package com.neusoft.ssp.qdrive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.neu.ssp.mirror.screencap.interfaces.MiScreenDataTransInterface;
import com.neu.ssp.mirror.screencap.interfaces.MiScreenMirrorActionInterface;
import com.neu.ssp.mirror.screencap.managers.MiScreenCastManager;
import com.neu.ssp.mirror.screencap.managers.MiScreenCommand;
import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.ScmanagerServer;
import com.neusoft.ssp.assis2.AssisApi;
import com.neusoft.ssp.assis2.core.ProgressUtil;
import com.neusoft.ssp.qdrive.interfaces.QD_ActivityManagerInterface;
import com.neusoft.ssp.qdrive.interfaces.QD_MirrorData;
import com.neusoft.ssp.qdrive.util.QD_AppAndGpsUseUtil;
import com.neusoft.ssp.qdrive.util.QD_LogUtil;

/**
 * Mirror actions come back through MiScreenMirrorActionInterface, and USB accessory events through
 * QD_ActivityManagerInterface.
 */
public class QD_H264MirrorActivity extends FragmentActivity implements MiScreenMirrorActionInterface,QD_ActivityManagerInterface{
	private boolean registMirror = false;
	private MiScreenCastManager mScreenCastManager;
	private boolean isStartMirror;
	private Intent dataCached;
	private int resultCodeCached;
	private MiScreenCommand mScreenCommand;
	/**
	 * Set to the current instance in QDLinkonCreate and never cleared here.
	 */
	public static QD_H264MirrorActivity qda;
	/**
	 * The receiver declares locals with the same names, so broadcasts never change these static
	 * defaults.
	 */
	public static int wi = 800;
	public static int he = 480;
	/**
	 * Passed as the flags argument of the three-argument registerReceiver, which is only used on
	 * API 33 and above.
	 */
	private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;
	private static final int SDK_TIRAMISU = 33;

	/**
	 * Handles three actions: USB mirror, Wi-Fi mirror, and a request to start the main screen with
	 * a result code.
	 */
	private BroadcastReceiver mirrorReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			QD_LogUtil.i("mirrorReceiver main onReceive");
			if(intent != null){
				String action = intent.getAction();
				QD_LogUtil.i("mirrorReceiver main action:" + action);
				if("ACTION_MIRROR_H264".equalsIgnoreCase(action)){
					// MediaProjection screen capture needs API 21 (Lollipop), so older systems get
					// a toast and the broadcast is dropped.
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
						Toast.makeText(context, "镜像要求系统版本5.0以上", Toast.LENGTH_SHORT).show();
						return;
					}
					String status = intent.getStringExtra("status");
					QD_LogUtil.i("mirrorReceiver main onReceive " + status);

					int width = intent.getIntExtra("width", 800);
					int height = intent.getIntExtra("height", 480);
					int frameRate = intent.getIntExtra("frameRate", 24);
					// The default bitrate is three bits per pixel, so with the default 800x480 it
					// is 800*480*3 = 1,152,000.
					int bitRate = intent.getIntExtra("bitRate",width * height* 3);
					int frameInterval = intent.getIntExtra("frameInterval", 1);
					int capType = intent.getIntExtra("capType", 3);

					QD_LogUtil.i(width + "|" + height);
					// Orientation is normalized so wi is the longer side and he the shorter. For
					// example, width 480 and height 800 give wi 800 and he 480, and equal sides
					// give the same value to both.
					int wi = width > height ? width : height;
					int he = height < width ? height : width;

					QD_MirrorData md = new QD_MirrorData();
					md.status = status;
					
					// Only "start" carries encoder settings; pause, continue and stop send the
					// status alone.
					if("start".equalsIgnoreCase(status)){
						QD_LogUtil.i("mirrorReceiver main onReceive start");
						
						Bundle bundle = new Bundle();
						bundle.putInt("CLIENT_WIDTH",  wi);
						bundle.putInt("CLIENT_HEIGHT", he);
						bundle.putInt("CLIENT_FRAME_RATE", frameRate);
						bundle.putInt("CLIENT_BITRATE", bitRate);
						bundle.putInt("CLIENT_FRAME_INTERVAL", frameInterval);
						
						// capType 1 and 3 each map to their own cap-type code, and any other value
						// puts no CLIENT_SCREEN_CAP_TYPE key in the bundle.
						switch (capType) {
						case 1:
							bundle.putInt("CLIENT_SCREEN_CAP_TYPE", 983042);
							break;
						case 3:
							bundle.putInt("CLIENT_SCREEN_CAP_TYPE", 983041);
							break;
						default:
							break;
						}
						md.bundle = bundle;
						
						QD_LogUtil.i("mirrorReceiver main onReceive start usb wi = " + wi + " he = " + he + " frameRate = " + frameRate
								+ " bitRate = " + bitRate + " frameInterval = " + frameInterval);
					}

					// The sink follows the USB flag. When qdlm is missing, getScmanagerServer
					// returns null and that null is passed on as the sink.
					if(AssisApi.usbConnectFlag){
						executeMirror(md, getScmanagerServer());
					}else {
						executeMirror(md, ProgressUtil.assisStub);
					}
					
				}else if("ACTION_MIRROR_H264_WIFI".equalsIgnoreCase(action)){
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
						Toast.makeText(context, "镜像要求系统版本5.0以上", Toast.LENGTH_SHORT).show();
						return;
					}
					String status = intent.getStringExtra("status");
					int width = intent.getIntExtra("width", 800);
					int height = intent.getIntExtra("height", 480);
					
					int pixelFormat = intent.getIntExtra("pixelFormat", 5);
					int frameRate = intent.getIntExtra("frameRate", 24);
					int bitRate = intent.getIntExtra("bitRate",width * height* 3);
					// Wi-Fi defaults to a frame interval of 4, against 1 on the USB path.
					int frameInterval = intent.getIntExtra("frameInterval", 4);
					int encodingType = intent.getIntExtra("encodingType", 3);

					QD_LogUtil.i(width + "|" + height);
					int wi = width > height ? width : height;
					int he = height < width ? height : width;
					
					QD_LogUtil.i("mirrorReceiver main onReceive " + status);
					QD_MirrorData md = new QD_MirrorData();
					md.status = status;
					
					if("start".equalsIgnoreCase(status)){
						QD_LogUtil.i("mirrorReceiver main onReceive start wifi wi = " + wi + " he = " + he +
								",pixelFormat= "+pixelFormat+" frameRate = " + frameRate
								+ " bitRate = " + bitRate + 
								" ,encodingType="+encodingType+" frameInterval = " + frameInterval);
						
						Bundle bundle = new Bundle();
						bundle.putInt("CLIENT_WIDTH",  wi);
						bundle.putInt("CLIENT_HEIGHT", he);
						bundle.putInt("CLIENT_FRAME_RATE", frameRate);
						bundle.putInt("CLIENT_BITRATE", bitRate);
						bundle.putInt("CLIENT_FRAME_INTERVAL", frameInterval);
						
						// encodingType 3 gets the same cap-type code as USB capType 3, and every
						// other value gets a third code.
						if(encodingType ==3 ){
							bundle.putInt("CLIENT_SCREEN_CAP_TYPE", 983041);
						}else {
							bundle.putInt("CLIENT_SCREEN_CAP_TYPE", 983043);
						}
						md.bundle = bundle;
					}

					if(AssisApi.usbConnectFlag){
						executeMirror(md, getScmanagerServer());
					}else {
						executeMirror(md, ProgressUtil.assisStub);
					}
					
				}else if("ACTION_UPGRADERET_START_MAINA".equalsIgnoreCase(action)){
					// A missing "result" extra falls back to 5 before it reaches
					// startMainActivity(int).
					int result = intent.getIntExtra("result", 5);
					startMainActivity(result);
				}
				
			}else {
				QD_LogUtil.i("intent is null !!!");
			}
		}
	};

	/**
	 * Returns null whenever QD_LinkManager has no instance yet.
	 */
	private ScmanagerServer getScmanagerServer(){
		if(QD_LinkManager.qdlm != null){
			return QD_LinkManager.qdlm.getScmanagerServer();
		}else {
			return null;
		}
	}
	
	/**
	 * Looks up the USB server itself and does nothing when it is null. Apart from that it
	 * dispatches the same way as the two-argument form.
	 */
	private void executeMirror(QD_MirrorData md){
		ScmanagerServer scmanagerServer = getScmanagerServer();
		if(scmanagerServer == null){
			QD_LogUtil.i("scmanagerServer is null");
			return;
		}
		
		if(md != null){
			QD_LogUtil.i("executeMirror " + md.toString());
			if("start".equalsIgnoreCase(md.status)){
				QD_LogUtil.i("mirrorReceiver start");
				if(isStartMirror){
					QD_LogUtil.i("is StartMirror ed !!!");
					return;
				}
				prepareMirror(scmanagerServer, md.bundle);
			}else if("pause".equalsIgnoreCase(md.status)){
				QD_LogUtil.i("mirrorReceiver pause");
				stopMirror();
			}else if("continue".equalsIgnoreCase(md.status)){
				// nothing to do on continue
			}else if("stop".equalsIgnoreCase(md.status)){
				QD_LogUtil.i("mirrorReceiver stop");
				stopMirror();
			}
		}else {
			QD_LogUtil.i("MirrorData is null !!!");
		}
	}
	
	/**
	 * "pause" and "stop" both tear mirroring down fully, "continue" is a no-op, and any other
	 * status is ignored. isStartMirror is not set here; onStartMirror sets it.
	 */
	private void executeMirror(QD_MirrorData md,MiScreenDataTransInterface assisStub ){
		QD_LogUtil.i("wifi写入--- executeMirror(MirrorData md) ");
		if(md != null){
			QD_LogUtil.i("wifi写入--- "+md.status);
			QD_LogUtil.i("MirrorData is not null");
			if("start".equalsIgnoreCase(md.status)){
				// Repeated "start" broadcasts are ignored while mirroring; the flag is cleared
				// by stopMirror and relese.
				if(isStartMirror){
					QD_LogUtil.i("wifi写入--- isStartMirror");
					QD_LogUtil.i("isStartMirror");
					return;
				}
				QD_LogUtil.i("mirrorReceiver start");
				prepareMirror(assisStub, md.bundle);
				QD_LogUtil.i("wifi写入--- h264prepareMirror(ProgressUtil.assisStub, md.bundle)");
			}else if("pause".equalsIgnoreCase(md.status)){
				QD_LogUtil.i("mirrorReceiver pause");
				stopMirror();
			}else if("continue".equalsIgnoreCase(md.status)){
				// nothing to do on continue
			}else if("stop".equalsIgnoreCase(md.status)){
				QD_LogUtil.i("mirrorReceiver stop");
				stopMirror();
			}
		}else {
			QD_LogUtil.i("MirrorData is null");
		}
	}
	
	/**
	 * Builds the cast manager lazily and registers this activity for its stop callback. The data
	 * sink is replaced on every call, so a later start can switch between USB and Wi-Fi.
	 */
	private void prepareMirror(MiScreenDataTransInterface dataT2USB,Bundle bundle){
		QD_LogUtil.i("prepareMirror");
		if(null==mScreenCastManager){
			QD_LogUtil.i("prepareMirror new");
			mScreenCastManager = new MiScreenCastManager(this);
			mScreenCastManager.setOnStopMirrorImpl(this);
		}
		// Set before PrepareMirror, so the prepared session already knows where to send encoded
		// frames.
		mScreenCastManager.setScreenDataT2USB(dataT2USB);
		//获取镜像控制端命令对象
		if(null==mScreenCommand){
			mScreenCommand = new MiScreenCommand();
		}
		//创建镜像环境
		mScreenCommand.PrepareMirror(bundle);
	}
	
	/**
	 * The command object is kept for reuse. The cast manager is destroyed and nulled, so the next
	 * prepareMirror or startScreenCaptureIntent builds a fresh one.
	 */
	private void stopMirror(){
		QD_LogUtil.i("stopMirror");
		//发送镜像停止
		if(mScreenCommand!=null){
			mScreenCommand.StopMirror();
		}

		isStartMirror = false;
		if(mScreenCastManager != null){
			mScreenCastManager.onDestroy();
			mScreenCastManager = null;
		}
	}

	/**
	 * Runs from QDLinkonResume when the launch intent asked for capture. It reuses an existing
	 * cast manager or creates one with the same stop callback.
	 */
	private void startScreenCaptureIntent(){
		QD_LogUtil.i("startScreenCaptureIntent start");
		if(null==mScreenCastManager){
			QD_LogUtil.i("startScreenCaptureIntent ininin");
			mScreenCastManager = new MiScreenCastManager(this);
			mScreenCastManager.setOnStopMirrorImpl(this);
		}
		mScreenCastManager.startScreenCaptureIntent();
		QD_LogUtil.i("startScreenCaptureIntent end");
	}
	
	/**
	 * Does nothing unless a permission result is cached. It assumes prepareMirror has already
	 * created mScreenCastManager and mScreenCommand, because both are dereferenced without null
	 * checks.
	 */
	@Override
	public void onStartMirror() {
		QD_LogUtil.i("onStartMirror start");
		if(isStartMirror){
			return;
		}
		if (dataCached != null) {
			QD_LogUtil.i("onStartMirror==" + resultCodeCached);
			// The projection is built from the cached result before StartMirror, so the encoder
			// has a source when frames are requested.
			mScreenCastManager.prepareMediaProjection(resultCodeCached, dataCached);
			mScreenCommand.StartMirror();
			isStartMirror = true;
			return;
		}
		QD_LogUtil.i("onStartMirror end");
	}

	/**
	 * Only stops screen capture. isStartMirror and the manager instance are left for stopMirror or
	 * relese to reset.
	 */
	@Override
	public void onStopMirror() {
		QD_LogUtil.i("onStopMirror start");
		if(mScreenCastManager!=null){
			mScreenCastManager.stopScreenCapture();
		}
		QD_LogUtil.i("onStopMirror end");
	}

	/**
	 * A one-shot flag: startScreenCapture(Intent) sets it and QDLinkonResume consumes it.
	 */
	private boolean startScreenCapture = false;

	/**
	 * Runs on its own thread and blocks until QD_LinkManager.initok is true, polling every 50 ms.
	 * It then waits one second when isSleep2SendState is set and calls startLink if a link manager
	 * exists. Both branches do the same work once init is done.
	 */
	private Runnable usbRunnable = new Runnable() {
		@Override
		public void run() {
			QD_LogUtil.i("prepareUSBLink start");
			if (QD_LinkManager.initok) {
				QD_LogUtil.i("prepareUSBLink initok");
				try {
					QD_LogUtil.i( "prepareUSBLink initok isSleep2SendState==" + QD_LinkManager.isSleep2SendState);
					if(QD_LinkManager.isSleep2SendState){
						Thread.sleep(1000);
					}

					if(QD_LinkManager.qdlm != null){
						QD_LogUtil.i("prepareUSBLink startLink");
						QD_LinkManager.qdlm.startLink();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else {
				QD_LogUtil.i("prepareUSBLink initok false");
				// 界面层需要在链接上之后进行下一步操作，所以需要卡住线程来等待链接上的状态
				while (!QD_LinkManager.initok) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				QD_LogUtil.i("prepareUSBLink initok !!!");
				try {
					QD_LogUtil.i("prepareUSBLink initok isSleep2SendState==" + QD_LinkManager.isSleep2SendState);
					if(QD_LinkManager.isSleep2SendState){
						Thread.sleep(1000);
					}

					if(QD_LinkManager.qdlm != null){
						QD_LogUtil.i("prepareUSBLink startLink");
						QD_LinkManager.qdlm.startLink();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	};

	/**
	 * Acts only when neither USB nor Wi-Fi is connected. In that case it re-registers the receiver
	 * (a no-op if already registered) and, for a USB accessory-attached launch, starts connection
	 * setup. isNewIntent is only logged.
	 */
	private void onMirror264(boolean isNewIntent, Intent intent) {
		QD_LogUtil.i("onMirror264 onNewIntent " + isNewIntent);
		
		QD_LogUtil.i("usbConnectFlag==" + AssisApi.usbConnectFlag);
		QD_LogUtil.i("wifiConnectFlag==" + AssisApi.wifiConnectFlag);

		boolean notLink = false; //没有连接上
		if(!AssisApi.usbConnectFlag && !AssisApi.wifiConnectFlag){
			notLink = true;
			
			registMirror();
		}
		
		if(intent==null){
			QD_LogUtil.i( "Intent is null");
		}else {
			String action = intent.getAction();
			QD_LogUtil.i( "onMirror264 Action==" + action);
			boolean isUSBAct = "android.hardware.usb.action.USB_ACCESSORY_ATTACHED".equalsIgnoreCase(action);
			if(isUSBAct){
				QD_LogUtil.i( "is start by usb");
				if(notLink){
					QD_LogUtil.i( "start");
					
					applicationInitConn();  //初始化连接

					// Moved off the calling thread because usbRunnable may poll until the link
					// manager finishes initializing.
					new Thread(usbRunnable).start();
				}
			}
		}
	}
	
	/**
	 * Protected hook that only logs in this class.
	 */
	protected void applicationInitConn(){
		QD_LogUtil.i("applicationInitConn");
	}
	
	protected void startMainActivity(boolean retbo){
		QD_LogUtil.i("startMainActivity retbo==" + retbo);
	}
	
	protected void startMainActivity(int ret){
		QD_LogUtil.i("startMainActivity ret==" + ret);
	}
	
	protected void destoryLinkActivity(){
		QD_LogUtil.i( "destoryLinkActivity");
	}
	
	@Override
	public void onUsbAccessoryRelease() {
		QD_LogUtil.i("onUsbAccessoryRelease");
		// Passes false so the link itself stays up while mirroring state is released.
		relese(false);
	}
	
	@Override
	public void onManagerInitOK() {
		QD_LogUtil.i("onManagerInitOK");
	}
	
	/**
	 * onDestroy and the nulling share one try block, so if onDestroy throws, mScreenCastManager
	 * keeps its old reference. The link is stopped only when isExitApp is true.
	 */
	private void  relese(boolean isExitApp){
		QD_LogUtil.i("relese start");
		unregistMirror();
		isStartMirror = false;
		
		if(mScreenCastManager != null){
			try {
				mScreenCastManager.onDestroy();  //释放镜像相关的服务
				mScreenCastManager = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
        QD_AppAndGpsUseUtil.getCurrentTime(0);
		
		if(isExitApp){
			if(QD_LinkManager.qdlm != null){
				QD_LinkManager.qdlm.stopLink();
			}
		}
	}
	
	private void registMirror(){
		QD_LogUtil.i("registMirror start");
		// The flag makes repeated calls register the receiver only once.
		if(!registMirror){
			QD_LogUtil.i("registMirroring...");
			registMirror = true;
			IntentFilter mirrorFilter = new IntentFilter();
			mirrorFilter.addAction("ACTION_MIRROR_H264");
			mirrorFilter.addAction("ACTION_MIRROR_H264_WIFI");
			mirrorFilter.addAction("ACTION_UPGRADERET_START_MAINA");
			if(Build.VERSION.SDK_INT >= SDK_TIRAMISU){
				registerReceiver(mirrorReceiver, mirrorFilter, RECEIVER_NOT_EXPORTED_FLAG);
			}else {
				registerReceiver(mirrorReceiver, mirrorFilter);
			}
		}
		QD_LogUtil.i("registMirror end");
	}
	
	private void unregistMirror(){
		QD_LogUtil.i("unregistMirror start --- " + registMirror);
		// The flag is cleared before unregistering, so a failed unregister still leaves the
		// receiver counted as gone.
		if(registMirror){
			registMirror = false;
			try {
				unregisterReceiver(mirrorReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		QD_LogUtil.i("unregistMirror end");
	}
	
	/**
	 * Order matters: the receiver is registered first, then the launch intent is checked for a
	 * capture request, then for a USB-accessory launch.
	 */
	public void QDLinkonCreate(){
		QD_LogUtil.i("onCreate");
		qda = this;
		registMirror();
		
		Intent startIntent = getIntent();
		startScreenCapture(startIntent);

		onMirror264(false, startIntent);

	}
	
	public void QDLinkonResume(){
		QD_LogUtil.i( "onResume");
		// A pending capture request wins. The support result is delivered on a later resume, and
		// each flag fires once.
		if(startScreenCapture){
			startScreenCapture = false;
			startScreenCaptureIntent();
		}else if(startMainBySupportResult){
			startMainBySupportResult = false;
			QD_LogUtil.i("startMainBySupportResult " + supportResult);
			startMainActivity(supportResult);
		}
	}
	
	public void QDLinkonDestroy(){
		QD_LogUtil.i("onDestroy");
		relese(true);

	}
	
	/**
	 * Repeats the launch-intent checks for a reused activity, but without setting qda or
	 * registering the receiver directly.
	 */
	public void QDLinkonNewIntent(Intent intent){
		QD_LogUtil.i("onNewIntent");
		startScreenCapture(intent);
		onMirror264(true, intent);

	}
	
	private void startScreenCapture(Intent intent){
		if(intent!=null){
			String action = intent.getAction();
			QD_LogUtil.i("Action==" + action);
			if("ACTION_SURPPORT_START_USBA".equals(action)){
				QD_LogUtil.i("ACTION_SURPPORT_START_USBA !!!");
				startScreenCapture = true;
			}
		}
	}

	private boolean supportResult = false;
	
	/**
	 * Only request code 123 is handled. With null data the user is told to grant capture
	 * permission and supportResult stays false. Otherwise the result is cached for onStartMirror
	 * and mirror support is reported once. Either way the next resume calls startMainActivity with
	 * supportResult.
	 */
	public void QDLinkonActivityResult(int requestCode, int resultCode, Intent data){
		QD_LogUtil.i("EVENT_SCREEN_CAPTRURE_ACT_RES:123");
		switch (requestCode) {
		case 123:
			QD_LogUtil.i("h264 req");
			supportResult = false;
			if (data == null) {
				Toast.makeText(this, "镜像需录屏权限，请开启应用的录屏权限", Toast.LENGTH_LONG).show();
			}else {
				QD_LogUtil.i("h264 true");
				resultCodeCached = resultCode;  //镜像权限请求结果返回
				dataCached = data;
				supportResult = true;
				if (!sendSurportH264) {
					new AccessoryManager().replyMirrorSurpport(true);
					sendSurportH264 = true;
				}
			}
			startMainBySupportResult = true;
			QD_LogUtil.i("resultCodeCached==" + resultCodeCached);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Makes sure the mirror-support reply is sent at most once per activity instance.
	 */
	private boolean sendSurportH264 = false;
	/**
	 * Set after every 123 result and cleared when QDLinkonResume acts on it.
	 */
	private boolean startMainBySupportResult = false;
}
