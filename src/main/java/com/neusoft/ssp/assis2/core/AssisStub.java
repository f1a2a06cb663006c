/*
 * Links phone apps to a car head unit: each app registers a binder callback per app ID, and frames
 * from the car either go to that callback or launch the matching app. USB chunks from
 * setReceiveData, or bytes from the Wi-Fi stream, are appended to sb by a receive thread. That
 * thread slices out frames starting with "A6A6" and queues them on msgList for a read thread that
 * runs dataHandler. Outgoing text goes through send, either over USB in 511 KB chunks or over the
 * Wi-Fi stream. Mirror frames get a ScreenHeader written in front and go to
 * H264Config.outputStream; startWork starts the worker threads through an exit poller, and
 * exitAllThread stops them.
 */
package com.neusoft.ssp.assis2.core;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.neu.ssp.mirror.screencap.interfaces.MiScreenDataTransInterface;
import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.AoaDataListener;
import com.neusoft.hclink.aoa.InputControl;
import com.neusoft.hclink.aoa.ScmanagerServer;
import com.neusoft.hclink.aoa.ScreenHeader;
import com.neusoft.hclink.aoa.Utilities;
import com.neusoft.parse.DataParser;
import com.neusoft.ssp.aidl.ITaskCallback;
import com.neusoft.ssp.aidl.MyAIDL;
import com.neusoft.ssp.api.SSP_ASSISTANT_QDRIVE_API;
import com.neusoft.ssp.assis2.AssisApi;
import com.neusoft.ssp.assis2.common.Constants;
import com.neusoft.ssp.qdrive.QD_H264MirrorActivity;
import com.zenlara.subapputil.SubAppUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Serves the binder interface used by registered apps and the mirror data sink interface. It is
 * also a sensor listener, used only to sample the display rotation.
 */
@SuppressWarnings("deprecation")
public class AssisStub extends MyAIDL.Stub implements
		MiScreenDataTransInterface, SensorEventListener {
	/**
	 * Used for system services, preferences, package queries and starting activities; the
	 * constructor dereferences it at once, so it must not be null.
	 */
	private Context context;
	private static final String TAG = "AssisStub_Dev";
	/**
	 * Persists the appID-to-package pairs from register in a preferences file; dispatch reads them
	 * back to decide which package to notify or launch.
	 */
	private PreferenceHelper helper;
	private static final String PREFERENCE_NAME = "ssp_preference_v2";
	public static int hhh;
	/**
	 * Set by the mirror header builders to the smaller of the two screen dimensions.
	 */
	public static int www;
	/**
	 * Loop condition for both worker threads. startThreads sets it, and requestExitThreads,
	 * exitAllThread and the receive error path clear it; startThreads refuses to start while it is
	 * true.
	 */
	private boolean recvFlag = false;
	/**
	 * Each worker sets its running flag on entry and clears it on exit; the exit poller restarts
	 * the workers only when both flags are false.
	 */
	private boolean isRecvRunning = false;
	private boolean isReadRunning = false;
	/**
	 * Keeps the exit poller looping; startWork sets it and exitAllThread clears it.
	 */
	private boolean isExitRunning = false;
	/**
	 * Wi-Fi input stream. When it is null in Wi-Fi mode the receive thread stops, and the receive
	 * error path closes it and sets it to null.
	 */
	private InputStream is;
	/**
	 * Wi-Fi output stream used by sendData; it is set to null after a failed retry, which makes
	 * send skip the Wi-Fi write.
	 */
	private OutputStream os;
	// Registered over binder while the read and link threads look callbacks up, so every access
	// is synchronized on the map.
	private Map<String, ITaskCallback> cbList = Collections.synchronizedMap(new HashMap<String, ITaskCallback>());
	/**
	 * Complete frames passed from the receive thread, which adds at the head, to the read thread,
	 * which takes from the tail, so frames are handled in arrival order; both sides lock on the
	 * list itself.
	 */
	private LinkedList<String> msgList = new LinkedList<String>();
	/**
	 * Decoded text not yet sliced into frames; it may end in a partial frame or a partial marker
	 * that is carried into the next pass.
	 */
	private StringBuffer sb = new StringBuffer();
	private DataParser parser = new DataParser();
	/**
	 * Prebuilt control frames: heartMsg is written by the heartbeat timer, the two screen-state
	 * frames by the screen broadcast receiver, and phoneMirrorOff by sendWifiExit.
	 */
	String heartMsg = DataParser.createData(0, "HEARTBEAT", "heartbeat");
	String screenOpenMsg = DataParser.createData(0, "SCREEN_STATE",
			"SCREEN_OPEN");
	String screenLockedMsg = DataParser.createData(0, "SCREEN_STATE",
			"SCREEN_LOCKED");
	String phoneMirrorOff = DataParser.createData(0, "PHONE_MIRROR_STATE",
			"PHONE_MIRROR_OFF");
	/**
	 * USB chunks and their valid lengths, kept as two parallel lists whose entries are added and
	 * removed together; a chunk's array may be longer than its length.
	 */
	private LinkedList<byte[]> recByteBufferList = new LinkedList<byte[]>();
	private LinkedList<Integer> recByteSizeList = new LinkedList<Integer>();
	private LinkedList<String> sendDataList = new LinkedList<String>();
	/**
	 * USB transport; while it is null, every USB send path returns -1 or only logs.
	 */
	private ScmanagerServer sendServer = null;
	private AoaDataListener revDataListener;
	boolean isAppStart = false;
	private Thread requestExitThread = null;
	private Thread ReadDataThread = null;
	private Thread RecvDataThread = null;
	private int sendCnt = 0;
	/**
	 * Largest single USB write: 511 * 1024 = 523264 bytes. Longer messages are split into chunks
	 * of this size.
	 */
	private int sendSizeMaxValue = 511; // kb
	/**
	 * Bound on busy retries in sendDataToCar_Android. With a 50 ms sleep before each retry, 201
	 * retries take about ten seconds before -3 is returned.
	 */
	private int reSendMax = 200;
	/**
	 * SDK level read once in the constructor; resetXY uses the real display metrics only from API
	 * 17 on.
	 */
	private int versinAndroid;
	private WindowManager mWindow;
	private Display display;
	/**
	 * Both orientation fields are set by onSensorChanged. screenOrientationTemp is 0 for rotations
	 * 0 and 180 and 1 for 90 and 270, and sensorOrientation holds the rotation in degrees.
	 */
	private int screenOrientationTemp;
	private int sensorOrientation;
	/**
	 * Display size in pixels. resetXY refreshes it before each header is built, and InputControl
	 * sizes can replace it.
	 */
	private volatile int mHeightPx;
	private volatile int mWidthPx;
	/**
	 * Allocated anew for every packet in the ByteBuffer form of appendBytes; its backing array
	 * becomes the outgoing packet.
	 */
	private ByteBuffer mBuffer;
	/**
	 * A single header object that is overwritten for every outgoing packet, so two packets built
	 * at the same time would share it.
	 */
	private ScreenHeader obj = new ScreenHeader();
	private int packetSize = 10240;
	/**
	 * Called by the exit poller: it clears queued frames and leftover text so the new workers
	 * start empty, then tries to start the workers.
	 */
	private final ThreadStatusObserver observer = new ThreadStatusObserver() {
		@Override
		public void notifyThreadsExited() {
			synchronized (msgList) {
				msgList.clear();
			}
			sb.delete(0, sb.length());

			// startThreads returns false while recvFlag is still true, so only the first call
			// after the old workers report stopped starts new ones; the clearing above happens on
			// every call.
			AssisStub.this.startThreads(dataHandler);
		}
	};
	/**
	 * Created in Wi-Fi mode by startThreads and unregistered by exitAllThread; a non-null value
	 * means the receiver is registered.
	 */
	private AssisStubBroadcastReceiver assisStubBroadcastReceiver = null;
	/**
	 * Runs once per frame on the read thread. It parses the frame, normalizes appID and records
	 * app usage. Then it either delivers the frame to the registered callback or launches the
	 * target app.
	 */
	private ReadDataHandler dataHandler = new ReadDataHandler() {

		@Override
		public void handleData(String PkgData) {
			AssisLog.e("hcxy", "assis stub....data:" + PkgData);
			// Frames are dropped while AssisApi.serverControl is true or when the parser rejects
			// them; appID and funID are then read from the parser's state.
			if (!AssisApi.serverControl && parser.parse(PkgData.getBytes())) {
				String appID = parser.getAppID();
				String funID = parser.getLogicID();
				AssisLog.e("hcxy", "appID=========:" + appID);
				AssisLog.e("hcxy", "funID=========:" + funID);
				// The group helper decides whether appID belongs to its group. The first frame
				// carrying a new ID from the group is recorded as current, and the next step
				// rewrites every ID in the group to one shared ID, so a single callback serves
				// them all.
				if (!SSP_ASSISTANT_QDRIVE_API.IsCurAppId(appID)
						&& SSP_ASSISTANT_QDRIVE_API.CoverAppId(appID)) {
					SSP_ASSISTANT_QDRIVE_API.getInstance().setAppId(appID);
				}

				if (SSP_ASSISTANT_QDRIVE_API.CoverAppId(appID)) {
					appID = "QDRIVE_ASSISTANT";
				}
				// A request to open the screen wakes and unlocks the phone; the frame is then
				// routed like any other.
				if ("SCREEN_STATE".equals(appID)
						&& "OPEN_SCREEN_REQ".equals(funID)) {
					AccessoryManager.wakeUpAndUnlock(context);
				}
				// Usage reporting runs for every parsed frame, before routing, whether or not a
				// target app is found.
				setAppUseSituation(appID, funID);

				ITaskCallback remoteCallBack = null;
				// Default outgoing text is a prebuilt type-1 frame. Only the mirror-navigation
				// exit case keeps it; every other case replaces it with the raw frame PkgData.
				String outMsg = DataParser.createData(1,
						"CHERY_ASSISTANT", "NAVI-09");
				// A mirror-navigation exit is rerouted: appID and funID are replaced, and the
				// prebuilt message goes to the callback registered under the replacement ID.
				if ("Android_mirror_navi".equals(appID) && "exit".equals(funID)) {
					appID = "CHERY_ASSISTANT";
					funID = "NAVI-09";
					AssisLog.e("hcxy", "appID=========2:"
							+ "CHERY_ASSISTANT");
					AssisLog.e("hcxy", "funID=========2:" + "NAVI-09");
					remoteCallBack = cbList.get("CHERY_ASSISTANT");
					AssisLog.e("hcxy", "cb========3:" + remoteCallBack);
				} else {
					remoteCallBack = cbList.get(appID);
					AssisLog.e("hcxy", "cb========:" + remoteCallBack);
					outMsg = PkgData;
				}
				// When a callback exists, delivery ends here. The frame is passed on only if the
				// package stored for appID is installed, and is dropped otherwise; a
				// RemoteException falls through to the launch logic below.
				if (remoteCallBack != null) {

					try {
						// notify to dispacher...
						String packageName = helper.getValue(appID);
						if (isPackageExist(packageName, outMsg)) {
							// For either of two fixed packages, a wake function ID also starts
							// that app's activity by action before the callback gets the frame;
							// isBackground's result is only logged.
							if (packageName
									.equals(SubAppUtil.KAOLA_PACKAGENAME)
									|| packageName
											.equals(SubAppUtil.KAOLA_CLIENT_PACKAGENAME)) {
								AssisLog.e("xy", "functionid:"
										+ parser.getLogicID());
								if ("wakeup".equals(parser.getLogicID())) {
									AssisLog.e("xy", "packName:"
											+ packageName);
									isBackground(packageName);
									Intent intent = new Intent();
									intent.setAction(SubAppUtil.KAOLA_ACTION);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra("carNotfiyOpen", "carOpen");
									if (Constants.serviceAction != null) {
										intent.putExtra("bindAction",
												Constants.serviceAction);
									}
									context.startActivity(intent);

									AssisLog.e("xy", "not exit...");
								}
							}
							
							// For another fixed package, a different wake function ID starts its
							// activity by action; the callback is still notified afterwards.
							if (packageName.equals("com.itings.myradio")) {
								
								AssisLog.e("devcasey", "functionid new kaola:"
										+ parser.getLogicID());
								if ("kaolawakeup".equals(parser.getLogicID())) {
									Intent intent = new Intent();
									intent.setAction("com.kaolafm.vehicle.action.NEU");
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra("carNotfiyOpen", "carOpen");
									if (Constants.serviceAction != null) {
										intent.putExtra("bindAction",
												Constants.serviceAction);
									}
									context.startActivity(intent);

								}
							} else if (packageName.equals("com.sina.weibo.sdk.demo")) {

								AssisLog.e("xy", "weibo notify function");
								// For this package, an exit function ID stops its service and
								// kills its background processes, then returns without notifying
								// the callback.
								if ("FUNCID_EXIT_WEIBO_SERVICE".equals(parser
										.getLogicID())) {
									AssisLog.e("xy", "wb exit start");
									Context context1 = AssisStub.this.context;
									Context context2 = AssisStub.this.context;

									ActivityManager am = (ActivityManager) context1
											.getSystemService(Context.ACTIVITY_SERVICE);
									Intent intent = new Intent(
											"com.sina.weibo.sdk.demo.service");
									AssisStub.this.context
											.stopService(intent);
									am.killBackgroundProcesses("com.sina.weibo.sdk.demo");

									AssisLog.e("xy", "wb exit end");
									return;
								}
							}
							remoteCallBack.notifyRequest(outMsg);
							return;
						} else {
							return;
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				// Reached with no callback, or after a failed delivery. The stored package for
				// appID decides what to launch; a null value falls back to a fixed package for a
				// known set of IDs.
				String packageName = helper.getValue(appID);
				if (packageName == null) {
					// Each fallback needs its fixed package installed, otherwise the frame is
					// dropped. IDs with no fallback leave packageName null, and nothing is
					// launched.
					if (appID.equals("Android_navi")
							|| appID.equals("Android_mirror_navi")) {
						AssisLog.e("xy",
								appID + "== com.qdrive.navi");
						if (isPackageExist("com.qdrive.navi", outMsg)) {
							packageName = "com.qdrive.navi";
						} else {
							return;
						}
					}
					if (appID.equals("QIEFM")) {
						AssisLog.e("xy", "QIEFM == com.tencent.radio");
						if (isPackageExist("com.tencent.radio", outMsg)) {
							packageName = "com.tencent.radio";
						} else {
							return;
						}
					}
					if (appID.equals("Weather")) {
						AssisLog.e("xy", "Weather == com.android");
						if (isPackageExist("com.android", outMsg)) {
							packageName = "com.android";
						} else {
							return;
						}
					}
					if (appID.equals("HEARTBEAT")) {

						AssisLog.e("homejo", "appId heart");
					}
					if (appID.equals("APPLINK_WEIBO")) {
						AssisLog.e("xy", "APPLINK_WEIBO == "
								+ "com.sina.weibo.sdk.demo");
						if (isPackageExist("com.sina.weibo.sdk.demo", outMsg)) {
							packageName = "com.sina.weibo.sdk.demo";
						} else {
							return;
						}
					}
					if (appID.equals("KOALAFM")) {
						AssisLog.e("devcasey", "KOALAFM == KOALA_PACKNAME");
						AssisLog.e("devcasey", "KOALAFM == funID == " + funID);
						// Some fallbacks also require a specific wake function ID; any other
						// function ID for these app IDs is dropped here.
						if ("wakeup".equals(funID)) {
							if (isPackageExist(SubAppUtil.KAOLA_PACKAGENAME, outMsg)) {
								packageName = SubAppUtil.KAOLA_PACKAGENAME;
								AssisLog.e("xy", "functionid:"
										+ parser.getLogicID());

								if ("exit".equals(parser.getLogicID())) {
									AssisLog.e("xy", "koalafm....exit.....");
									return;
								}

							} else {
								return;
							}
						} else {
							return;
						}
					}
					if (appID.equals("KAOLA")) {
						AssisLog.e("devcasey", "KAOLA == KAOLA_PACKNAME");
						AssisLog.e("devcasey", "KOALA == funID == " + funID);
						if ("kaolawakeup".equals(funID)) {
							if (isPackageExist("com.itings.myradio", outMsg)) {
								packageName = "com.itings.myradio";
								AssisLog.e("devcasey","functionid:"
										+ parser.getLogicID());

								if ("exit".equals(parser.getLogicID())) {
									AssisLog.e("devcasey","koalafm....exit.....");
									return;
								}

							} else {
								return;
							}
						} else {
							return;
						}
					}
					if (appID.equals("QINGTING")) {
						AssisLog.e("xy", "QINGTING == " + "fm.qingting.qtradio");
						AssisLog.e("xy", "QINGTING == funID == " + funID);
						if ("wakeup".equals(funID)) {
							if (isPackageExist("fm.qingting.qtradio", outMsg)) {
								packageName = "fm.qingting.qtradio";
								AssisLog.e("xy", "functionid:"
										+ parser.getLogicID());

								if ("exit".equals(parser.getLogicID())) {
									AssisLog.e("xy", "QINGTING....exit.....");
									return;
								}
							} else {
								return;
							}
						} else {
							return;
						}
					}
					if (appID.equals("SSPCommon")) {
						AssisLog.e("xy", "SSPCommon == "
								+ "com.navigator.navi");
						AssisLog.e("xy", "SSPCommon == funID == " + funID);
						if ("wakeup".equals(funID)) {
							if (isPackageExist("com.navigator.navi", outMsg)) {
								packageName = "com.navigator.navi";
								AssisLog.e("xy", "functionid:"
										+ parser.getLogicID());
								if ("exit".equals(parser.getLogicID())) {
									AssisLog.e("xy", "SSPCommon....exit.....");
									return;
								}
							} else {
								return;
							}
						} else {
							return;
						}
					}
				} else {
					AssisLog.e("xy", "else ...Weather packageName:"
							+ packageName);
					// With a stored package, the Weather ID is still redirected to a fixed
					// package. For other IDs the stored package must be installed, and exit frames
					// for three fixed packages end here without a launch.
					if (appID.equals("Weather")) {
						AssisLog.e("xy", "Weather == com.android");
						if (isPackageExist("com.android", outMsg)) {
							packageName = "com.android";
							AssisLog.e("xy", "functionid:"
									+ parser.getLogicID());
							if ("exit".equals(parser.getLogicID())) {
								AssisLog.e("xy", "Weather....exit.....");
								return;
							}
						} else {
							return;
						}
					} else {
						AssisLog.v("xy",
								"判断是否安装的包packageName" + packageName);
						if (isPackageExist(packageName, outMsg)) {
							AssisLog.v("xy",
									"parser.getLogicID():" + parser.getLogicID());
							if ((SubAppUtil.KAOLA_PACKAGENAME.equals(packageName) || SubAppUtil.KAOLA_CLIENT_PACKAGENAME
									.equals(packageName))
									&& "exit".equals(parser.getLogicID())) {
								AssisLog.v("xy","packageName not null koalafm....exit.....");
								return;
							}else if ("fm.qingting.qtradio".equals(packageName)
									&& "exit".equals(parser.getLogicID())) {
								AssisLog.e("xy",
										"packageName not null qtingFm....exit.....");
								return;
							}

						} else {
							return;
						}
					}

				}
				// Launch step. In each branch, an installed target is reached by first bringing
				// the assistant package forward through gotoApk and then starting the target; if
				// the target is missing, notifyExit sends the car an exit frame.
				if (packageName != null && context != null) {
					AssisLog.e("xy", "intent start");

					AssisLog.e("xy", "packageName:" + packageName);
					if (packageName.equals(SubAppUtil.KAOLA_PACKAGENAME)
							|| packageName.equals(SubAppUtil.KAOLA_CLIENT_PACKAGENAME)) {
						// Availability is checked against the first of the two packages even when
						// packageName is the other one, and the activity is started by action
						// rather than by package.
						if (isAvilible(context, SubAppUtil.KAOLA_PACKAGENAME)) {
							AssisLog.e("xy", "start koala");
							try {
								gotoApk(AssisApi.ASSISTANTPACKAGE);
								Intent intent = new Intent();
								intent.setAction(SubAppUtil.KAOLA_ACTION);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("carNotfiyOpen", "carOpen");
								if (Constants.serviceAction != null) {
									intent.putExtra("bindAction", Constants.serviceAction);
								}
								context.startActivity(intent);
							} catch (ActivityNotFoundException e) {
								AssisLog.e("xy", "start koala error:"
										+ e.toString());
							}
						} else {
							
							// notify app exit
							AssisLog.e("xy", "koala is not aviliable");
							notifyExit(appID);
						}
						
					} else if ("com.tencent.radio".equals(packageName)) {
						// This package is opened by a view Intent with a custom URI that repeats
						// the extras as query parameters, with serviceAction appended as text.
						if ("wakeup".equals(funID)) {
							if (isAvilible(context, packageName)) {
								try {
									AssisLog.e("xy", "start QIEFM:"
											+ packageName);
									gotoApk(AssisApi.ASSISTANTPACKAGE);
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("carNotfiyOpen", "carOpen");
									AssisLog.e("xy", "serviceAction:"
											+ Constants.serviceAction);
									if (Constants.serviceAction != null) {
										intent.putExtra("bindAction",
												Constants.serviceAction);
									}
									intent.setData(Uri
											.parse("nextradio://a/ssp?carNotfiyOpen=carOpen&bindAction="
													+ Constants.serviceAction));
									context.startActivity(intent);
								} catch (ActivityNotFoundException e) {
									AssisLog.e("xy", "QIEFM error:"
											+ e.toString());
								}
							} else {
								// notify app exit
								AssisLog.e("xy",
										"QIEFM not aviliable:" + packageName);
								notifyExit(appID);
							}
						}
					} else if ("com.itings.myradio".equals(packageName)) {
						if ("kaolawakeup".equals(funID)) {
							if (isAvilible(context, packageName)) {
								AssisLog.e("xy", "start new koala");
								try {
									gotoApk(AssisApi.ASSISTANTPACKAGE);
									Intent intent = new Intent();
									intent.setAction("com.kaolafm.vehicle.action.NEU");
							
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra("carNotfiyOpen","carOpen");
									if (Constants.serviceAction != null) {
										intent.putExtra("bindAction", Constants.serviceAction);
									}
									context.startActivity(intent);
								} catch (ActivityNotFoundException e) {
									AssisLog.e("xy", "start new koala error:"
											+ e.toString());
								}
							} else {
								// notify app exit
								AssisLog.e("xy",
										"koala new is not aviliable");
								notifyExit(appID);
							}
						}
					} else if ("fm.qingting.qtradio".equals(packageName)) {
						// Packages started by their launcher Intent get background=true, the frame
						// text under data, and the same notify and bind extras; if there is no
						// launcher Intent, nothing is started.
						if ("wakeup".equals(funID)) {
							if (isAvilible(context, packageName)) {
								gotoApk(AssisApi.ASSISTANTPACKAGE);
								Intent intent = context
										.getPackageManager()
										.getLaunchIntentForPackage(packageName);
								AssisLog.e("xy", "intent end" + intent);
								if (intent != null) {
									intent.putExtra("background", true);
									intent.putExtra("data", outMsg);
									intent.putExtra("carNotfiyOpen", "carOpen");
									if (Constants.serviceAction != null) {
										intent.putExtra("bindAction",
												Constants.serviceAction);
									}

									try {
										AssisLog.e("xy", "startActivity:"
												+ packageName);
										context.startActivity(intent);
									} catch (ActivityNotFoundException e) {
										AssisLog.e("xy",
												"ActivityNotFoundException");
									}

								}
							} else {

								// notify app exit
								AssisLog.e("xy", "qingting is not aviliable");
								notifyExit(appID);
							}
						}
					} else if ("com.navigator.navi".equals(packageName)) {
						if ("wakeup".equals(funID)) {
							if (isAvilible(context, packageName)) {
								gotoApk(AssisApi.ASSISTANTPACKAGE);
								Intent intent = context
										.getPackageManager()
										.getLaunchIntentForPackage(packageName);
								AssisLog.e("xy", "intent end" + intent);
								if (intent != null) {
									intent.putExtra("background", true);
									intent.putExtra("data", outMsg);
									intent.putExtra("carNotfiyOpen", "carOpen");
									if (Constants.serviceAction != null) {
										intent.putExtra("bindAction",
												Constants.serviceAction);
									}

									try {
										AssisLog.e("xy", "startActivity:"
												+ packageName);
										context.startActivity(intent);
									} catch (ActivityNotFoundException e) {
										AssisLog.e("xy",
												"ActivityNotFoundException");
									}

								} 
							} else {
								// notify app exit
								AssisLog.e("xy", "navigator is not aviliable");
								notifyExit(appID);
							}
						}
					} else {
						// Any other stored package is launched this way whatever funID is.
						if (isAvilible(context, packageName)) {
							gotoApk(AssisApi.ASSISTANTPACKAGE);
							
							Intent intent = context
									.getPackageManager()
									.getLaunchIntentForPackage(packageName);
							AssisLog.e("xy", "intent end" + intent);
							if (intent != null) {
								intent.putExtra("background", true);
								intent.putExtra("data", outMsg);
								intent.putExtra("carNotfiyOpen", "carOpen");
								if (Constants.serviceAction != null) {
									intent.putExtra("bindAction",
											Constants.serviceAction);
								}

								try {
									AssisLog.e("xy", "startActivity:"
											+ packageName);
									context.startActivity(intent);
								} catch (ActivityNotFoundException e) {
									AssisLog.e("xy",
											"ActivityNotFoundException");
								}

							}
						} else {
							// notify app exit
							AssisLog.e("xy",
									"app not aviliable:" + packageName);

							notifyExit(appID);
						}

					}
				}
			}

		}

	};
	long startTime = System.currentTimeMillis();
	/**
	 * 在Handler中写入镜像数据{@link AssisStub#handler}
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Ignores the message contents and writes whatever the public fields hold, passing
			// totalLength as the zero-fill start. The handler runs on the looper of the thread
			// that built this stub.
			write(bytes, captureDataSize, totalLength);
			return false;
		}
	});
	/**
	 * Set by the caller before posting to handler and read only there.
	 */
	public byte[] bytes;
	public int captureDataSize;
	public int totalLength;
	private Lock myWriteLock = new ReentrantLock();
	/**
	 * Panel sizes, given as portrait width by height, that resetTargetWH maps to the reduced
	 * target sizes.
	 */
	private WH[] whArray = new WH[] { new WH(1440, 2678), new WH(1080, 2008),
			new WH(720, 1339), new WH(720, 1396), new WH(1080, 2094),
			new WH(1440, 2792), new WH(1440, 2560) };

	/**
	 * Registers for accelerometer events only to get periodic callbacks in which the display
	 * rotation is sampled. The AOA listener created below forwards USB chunks to setReceiveData
	 * once setSendServer installs it.
	 */
	public AssisStub(Context context) {
		this.context = context;
		SensorManager sm = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		helper = new PreferenceHelper(context, PREFERENCE_NAME);
		revDataListener = new AoaDataListener() {
			@Override
			public void reciveData(byte[] buffer, int length) {
				AssisLog.e("AssisStub", "reciveData : " + length);
				setReceiveData(buffer, length);
			}
		};
		versinAndroid = Build.VERSION.SDK_INT;

	}

	public void setReceiveData(final byte[] buffer, final int length) {
		
		AssisLog.e("hcxy", "~~~setReceiveData start");
		
		// The receive thread takes both lists under recByteSizeList and waits on it while holding
		// recByteBufferList, so only recByteSizeList is locked here.
		synchronized (recByteSizeList) {
			AssisLog.e("hcxy", "recByteBufferList start");
			// New chunks go to the head and the receive thread takes from the tail, so chunks are
			// consumed in arrival order. The array is stored as is, so the caller must not refill
			// it before it is consumed.
			recByteBufferList.addFirst(buffer);
			AssisLog.e("hcxy", "buffer list");
			AssisLog.e("hcxy", "recByteSizeList start");
			recByteSizeList.addFirst(Integer.valueOf(length));
			AssisLog.e("hcxy", "buffer size");
		}

		AssisLog.e("hcxy", "~~~setReceiveData end");
	
		
	}

	/**
	 * Attaching a server also subscribes revDataListener to its incoming app data; passing null
	 * only clears the transport here.
	 */
	public void setSendServer(ScmanagerServer sendServer) {
		this.sendServer = sendServer;
		if (this.sendServer != null) {
			this.sendServer.setRevAppMsgListener(this.revDataListener);
		}
	}

	/**
	 * In Wi-Fi mode both streams must be set before startWork, because the receive thread reports
	 * an error and exits when is is null.
	 */
	public void setIOS(InputStream is, OutputStream os) {
		this.is = is;
		this.os = os;
	}

	/**
	 * Told about link failures by sendData and the receive thread. While it is null, those
	 * failures are only logged and the receive thread's flags stay set.
	 */
	public SocketStatusObserver socketObserver;

	public void setSocketObserver(SocketStatusObserver observer) {
		this.socketObserver = observer;
	}

	/**
	 * Expects "packageName,appId"; any text that does not split into exactly two parts is ignored.
	 * A later registration for the same appId replaces both the callback and the stored package,
	 * e.g. "a.b.c,MUSIC" maps MUSIC to package a.b.c.
	 */
	@Override
	public void register(final String msg, final ITaskCallback cb)
			throws RemoteException {
		if (msg != null) {

			String[] arr = msg.split(",");
			if (arr != null && arr.length == 2) {
				// 应用包名,注册应用id
				String packageName = arr[0];
				String appId = arr[1];
				cbList.put(appId, cb);
				AssisLog.e("xy", "register appID:" + appId);
				AssisLog.e("xy", "register packageName:" + packageName);
				AssisLog.e("xy", "register packageName==="
						+ cbList.get(appId));
				helper.setValue(appId, packageName);
			}
		}

	}

	private TimerNotification sendTimer;

	/**
	 * Cancels any running heartbeat timer and starts a new one with the given interval; its ticks
	 * write heartMsg straight to the Wi-Fi stream. send calls this on every Wi-Fi send, so each
	 * send restarts the timer.
	 */
	private void sendHeart(final int time) {
		// cancel old
		if (sendTimer != null) {
			sendTimer.cancel();
			sendTimer = null;
		}
		// start new
		sendTimer = new TimerNotification(0, time,
				time);
		sendTimer.start(new TimerNotify() {

			@Override
			public void time(Message msg) {
				// send heart
				try {
					AssisLog.e("homejo", "heart----------");
					sendData(heartMsg);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void time(String msg) {
				try {
					// send heart
					AssisLog.e("homejo", "msg heart----------");
					sendData(heartMsg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
private TimerNotification reciveTimer;
	/**
	 * Each call replaces the previous timer. When the timer fires, the link listener's disConnect
	 * is called; the receive thread calls this again after each decoded Wi-Fi burst.
	 */
	private void reciveHeart(final int time) {
		// cancel old
		if (reciveTimer != null) {
			reciveTimer.cancel();
			reciveTimer = null;
		}
		// start new
		reciveTimer = new TimerNotification(0,
				time, time);
		reciveTimer.start(new TimerNotify() {

			@Override
			public void time(Message msg) {
				AssisLog.e("tebiedelog", ">5s disConnect");
				// notify connect lost
				AssisApi.getLinkListener().disConnect();
			}

			@Override
			public void time(String msg) {
				AssisLog.e("tebiedelog", "msg >5s disConnect");
				AssisApi.getLinkListener().disConnect();
			}
		});
	}

	/**
	 * 开启线程发送手机镜像断开消息
	 */
	public void sendWifiExit() {
		// Writes on a new thread so the caller does not block on the socket. It calls sendData
		// directly, so it uses the Wi-Fi stream whatever link mode is active.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					AssisLog.e("logudpdev1", "AssisStub sendWifiExit() phoneMirrorOff:"+phoneMirrorOff);
					sendData(phoneMirrorOff);
				} catch (Exception e) {
					AssisLog.e("logudpdev1", "AssisStub sendWifiExit() Exception e:" + e.toString());
				}
			}

		}).start();
		
	}
	
	/**
	 * Called by the screen broadcast receiver when the screen turns on; it uses the same direct
	 * Wi-Fi write.
	 */
	public void sendScreenOpenMsg() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					AssisLog.e("logudpdev1", "AssisStub sendWifiExit() phoneMirrorOff:"+phoneMirrorOff);
					sendData(screenOpenMsg);
				} catch (Exception e) {
					AssisLog.e("logudpdev1", "AssisStub sendWifiExit() Exception e:" + e.toString());
				}
			}

		}).start();
		
	}
	
	/**
	 * Called by the screen broadcast receiver when the screen turns off.
	 */
	public void sendScreenLockedMsg() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					AssisLog.e("logudpdev1", "AssisStub sendWifiExit() phoneMirrorOff:"+phoneMirrorOff);
					sendData(screenLockedMsg);
				} catch (Exception e) {
					AssisLog.e("logudpdev1", "AssisStub sendWifiExit() Exception e:" + e.toString());
				}
			}

		}).start();
		
	}

	/**
	 * Binder entry for outgoing text. It uses USB when usbConnectFlag is set, otherwise Wi-Fi when
	 * wifiConnectFlag is set, and otherwise drops the text; the USB senders' result codes are
	 * discarded. Locking on this serializes it with sendByte and the synchronized sendData.
	 */
	@Override
	public void send(String msg) throws RemoteException {
		if (msg == null) {
			AssisLog.e("xy", "msg == null");
			return;
		}
		synchronized (this) {
			if (AssisApi.usbConnectFlag) {
				AssisLog.e("xy", "send usb mode");
				if (sendServer != null) {
					AssisLog.e("linkssp", "hclink....send goto..."
							+ msg.getBytes().length);
					sendCnt = 0;

					AssisLog.e("systemType:", "" + Constants.SYSTEM_TYPE);
					// A "wince" system type uses sendDataToCar_Wince, which sends app data with no
					// busy retry; "android", "linux" and any other value use
					// sendDataToCar_Android.
					if ("android".equals(Constants.SYSTEM_TYPE) || "linux".equals(Constants.SYSTEM_TYPE)) {
						sendDataToCar_Android(msg);

						AssisLog.e("systemType1:", "" + Constants.SYSTEM_TYPE);
					} else if ("wince".equals(Constants.SYSTEM_TYPE)) {
						sendDataToCar_Wince(msg);
						AssisLog.e("systemType2:", "" + Constants.SYSTEM_TYPE);
					} else {
						sendDataToCar_Android(msg);
						AssisLog.e("systemType3:", "" + Constants.SYSTEM_TYPE);
					}
				} else {
					AssisLog.e("xy", "send server is null");
				}
			} else if (AssisApi.wifiConnectFlag) {
				AssisLog.e("xy", "send wifi mode");
				// Every Wi-Fi send restarts the 3000 ms heartbeat timer.
				sendHeart(3000);
				if (os != null) {

					AssisLog.e("linkssp", "assis....send goto..."
							+ (msg.getBytes().length));
					sendData(msg);
				}

			}
		}

	}

	/**
	 * Writes the text's bytes and flushes. On any failure it waits 50 ms and tries once more; if
	 * the retry throws IOException, the stream is closed and set to null and socketObserver is
	 * notified, so send skips Wi-Fi until setIOS supplies a new stream.
	 */
	private synchronized void sendData(String msg) {
		try {

			AssisLog.e("xydev",
					"send.....................msg.getBytes()"
							+ msg.getBytes().length);
			os.write(msg.getBytes());
			os.flush();
		
		} catch (Exception e) {
			e.printStackTrace();
			AssisLog.e("xydev", "Exception:" + e.toString());
			try {
				Thread.sleep(50);
				os.write(msg.getBytes());
				os.flush();
			} catch (IOException e2) {
				e2.printStackTrace();
				try {
					AssisLog.e("xydev",
							"trysend.....................IOException"
									+ e2);
					os.close();
				} catch (Exception e3) {
				}
				os = null;
				if (socketObserver != null) {
					AssisLog.e("xy",
							"send.....................notifyStatusError");

					// notify connect lost
					socketObserver.notifyStatusError();
				}
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Raw bytes for the USB link only, sent through sendDataByteToCar; the result code is dropped.
	 */
	public void sendByte(byte[] buffer) throws RemoteException {
		synchronized (this) {
			if (sendServer != null) {
				// send to car
				sendDataByteToCar(buffer);
			} else {
				AssisLog.e("xy", "send server is null");
			}
		}

	}

	/**
	 * 发送数据包
	 * 
	 * @param buffer
	 * @return 0 发送0个字符 -1 发送异常，数据通道异常（如：USB断开） -2 参数异常，buffer长度超出上限
	 */
	private int sendDataByteToCar(byte buffer[]) {
		// 单次发送上限，单位kb
		int lengthSend = 0;
		int sendSizeBiger = buffer.length;

		int singleMax = sendSizeMaxValue * 1024;
		if (sendSizeBiger <= singleMax) {
			if (sendServer != null) {
				lengthSend = sendServer.sendAppData(buffer, sendSizeBiger);
				if (lengthSend == -1) {
					return -1;// 发送异常，数据通道异常（如：USB断开）
				} else if (lengthSend == -2) {
					return -2;// 参数异常，buffer长度超出上限
				} else if (lengthSend == sendSizeBiger) {
					return lengthSend;// 发送成功
				} else {
					AssisLog.e("hcxy", "未知情况" + lengthSend);
					return 0;// 未知情况
				}

			} else {
				return -1;// 发送异常，数据通道异常（如：USB断开）
			}
		} else {
			// 判断切分份数
			int forCnt = (int) Math.ceil(sendSizeBiger
					/ (double) (sendSizeMaxValue * 1024));
			AssisLog.e("linkssp", "forCnt:" + forCnt);
			byte[] temp;
			int start = 0;
			// Example: a 1,200,000-byte buffer exceeds 523,264, so it goes out as ceil(2.29) = 3
			// chunks of 523,264, 523,264 and 153,472 bytes. The first failure code stops the
			// remaining chunks.
			for (int i = 0; i < forCnt; i++) {

				// The last chunk takes whatever remains from start; each earlier chunk is full
				// size and moves start forward by 523,264.
				if (i == forCnt - 1) {
					// 如果是最后一个
					temp = new byte[sendSizeBiger - start];
					System.arraycopy(buffer, start, temp, 0, temp.length);
				} else {
					temp = new byte[singleMax];
					System.arraycopy(buffer, start, temp, 0, singleMax);

					start = (i + 1) * (sendSizeMaxValue * 1024);
				}

				AssisLog.e("linkssp", "forCnt loop:" + i);
				int sendSize = temp.length;
				if (sendServer != null) {
					lengthSend = sendServer.sendAppData(temp, sendSize);
					AssisLog.e("linkssp", "sendAppMsg");
					if (lengthSend == -1) {
						AssisLog.e("linkssp",
								"-1 发送异常，数据通道异常（如：USB断开）");
						return lengthSend;
					} else if (lengthSend == -2) {
						AssisLog.e("linkssp", "-2 参数异常，buffer长度超出上限");
						return lengthSend;
					} else if (lengthSend == sendSize) {
						AssisLog.e("linkssp",
								"发送成功for" + System.currentTimeMillis());
					} else {
						AssisLog.e("linkssp", "0未知");
						return 0;// 未知情况
					}
				} else {
					return -1;// 发送异常，数据通道异常（如：USB断开）
				}

			}

			return sendSizeBiger;// 发送成功

		}

	}

	/**
	 * Splits text the same way as sendDataByteToCar but sends it with sendAppData. A busy code
	 * (-3) is not retried and comes back as 0. msg must have at least four characters, because the
	 * log line takes a four-character substring.
	 */
	private int sendDataToCar_Wince(String msg) {
		// 单次发送上限，单位kb
		int lengthSend = 0;
		AssisLog.e("linkssp", "sendMsg.getBytes() start");
		// Length is counted in encoded bytes, not characters, because the payload is
		// msg.getBytes().
		int sendSizeBiger = msg.getBytes().length;
		AssisLog.e("linkssp", "sendMsg.getBytes() end");

		int singleMax = sendSizeMaxValue * 1024;
		if (sendSizeBiger <= singleMax) {
			AssisLog.e("linkssp", "send len:" + sendSizeBiger);
			AssisLog.e("linkssp", "sendMsg top 4 value:"
					+ msg.substring(0, 4));
			byte sendData[] = msg.getBytes();

			if (sendServer != null) {
				lengthSend = sendServer.sendAppData(sendData, sendSizeBiger);

				if (lengthSend == -1) {
					AssisLog.e("linkssp",
							"-1:发送异常，数据通道异常（如：USB断开）");
					return -1;// 发送异常，数据通道异常（如：USB断开）
				} else if (lengthSend == -2) {
					AssisLog.e("linkssp", "-2:参数异常，buffer长度超出上限");
					return -2;// 参数异常，buffer长度超出上限
				} else if (lengthSend == sendSizeBiger) {
					AssisLog.e("linkssp", "发送成功"
							+ System.currentTimeMillis());
					return lengthSend;// 发送成功
				} else {
					AssisLog.e("hcxy", "未知情况" + lengthSend);
					return 0;// 未知情况
				}

			} else {
				return -1;// 发送异常，数据通道异常（如：USB断开）
			}
		} else {
			// 判断切分份数
			byte[] buffer = msg.getBytes();
			double bufferSize = buffer.length;
			double singleMax2 = sendSizeMaxValue * 1024;
			int forCnt = (int) Math.ceil(bufferSize / singleMax2);
			AssisLog.e("linkssp", "forCnt:" + forCnt);
			byte[] temp;
			int start = 0;
			for (int i = 0; i < forCnt; i++) {
				temp = new byte[(int) singleMax2];
				if (i == forCnt - 1) {
					// 如果是最后一个
					temp = new byte[(int) (bufferSize - start)];
					System.arraycopy(buffer, start, temp, 0, temp.length);
					AssisLog.e("linkssp", "temp22:" + temp.length);
				} else {
					temp = new byte[(int) singleMax2];
					System.arraycopy(buffer, start, temp, 0, (int) singleMax2);

					start = (i + 1) * (sendSizeMaxValue * 1024);
					AssisLog.e("linkssp", "temp:" + temp.length);
				}

				AssisLog.e("linkssp", "forCnt loop:" + i);
				int sendSize = temp.length;
				if (sendServer != null) {
					AssisLog.e("linkssp", "sendSize：" + sendSize);
					AssisLog.e("linkssp", "sendData.length：" + temp.length);
					lengthSend = sendServer.sendAppData(temp, sendSize);
					AssisLog.e("linkssp", "sendAppData");
					if (lengthSend == -1) {
						AssisLog.e("linkssp",
								"-1 发送异常，数据通道异常（如：USB断开）");
						return lengthSend;
					} else if (lengthSend == -2) {
						AssisLog.e("linkssp", "-2 参数异常，buffer长度超出上限");
						return lengthSend;
					} else if (lengthSend == sendSize) {
						AssisLog.e("linkssp",
								"发送成功for" + System.currentTimeMillis());
					} else {
						AssisLog.e("linkssp", "0未知");
						return 0;// 未知情况
					}
				} else {
					return -1;// 发送异常，数据通道异常（如：USB断开）
				}

			}

			return sendSizeBiger;// 发送成功

		}
	}

	/**
	 * 发送消息数据
	 * 
	 * @param msg
	 * @return 大于0 发送msg.length个字符 0 未知情况 -1 发送异常，数据通道异常（如：USB断开） -2
	 *         参数异常，buffer长度超出上限 -3 链路繁忙
	 */
	private int sendDataToCar_Android(String msg) {
		// 单次发送上限，单位kb
		int lengthSend = 0;
		AssisLog.e("linkssp", "sendMsg.getBytes() start");
		int sendSizeBiger = msg.getBytes().length;
		AssisLog.e("linkssp", "sendMsg.getBytes() end");

		int singleMax = sendSizeMaxValue * 1024;
		if (sendSizeBiger <= singleMax) {
			AssisLog.e("linkssp", "send len:" + sendSizeBiger);
			// msg must have at least four characters, or this substring throws before anything is
			// sent.
			AssisLog.e("linkssp", "sendMsg top 4 value:"
					+ msg.substring(0, 4));
			byte sendData[] = msg.getBytes();
			if (sendServer != null) {
				// sendAppMsg can return -3 when the link is busy. The whole message is then
				// retried every 50 ms, with sendCnt counting 1 to 201, and -3 is returned if the
				// link is still busy.
				lengthSend = sendServer.sendAppMsg(sendData, sendSizeBiger);

				if (lengthSend == -1) {
					AssisLog.e("linkssp",
							"-1:发送异常，数据通道异常（如：USB断开）");
					return -1;// 发送异常，数据通道异常（如：USB断开）
				} else if (lengthSend == -2) {
					AssisLog.e("linkssp", "-2:参数异常，buffer长度超出上限");
					return -2;// 参数异常，buffer长度超出上限
				} else if (lengthSend == -3) {
					sendCnt = 0;
					while (sendCnt <= reSendMax) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						sendCnt++;
						AssisLog.e("linkssp", "40re send cnt:" + sendCnt);
						if (sendServer != null) {
							lengthSend = sendServer.sendAppMsg(sendData,
									sendSizeBiger);
							if (lengthSend == -1) {
								AssisLog.e("linkssp",
										"-1:发送异常，数据通道异常（如：USB断开）");
								return -1;// 发送异常，数据通道异常（如：USB断开）
							} else if (lengthSend == -2) {
								AssisLog.e("linkssp",
										"-2:参数异常，buffer长度超出上限");
								return -2;// 参数异常，buffer长度超出上限
							} else if (lengthSend == -3) {
								AssisLog.e("linkssp", "-3:链路繁忙");
								continue;
							} else if (lengthSend == sendSizeBiger) {
								AssisLog.e("linkssp", "发送成功resend"
										+ System.currentTimeMillis());
							} else {
								AssisLog.e("linkssp", "未知情况");
								return 0;// 未知情况
							}
							// Reached only after a full send; every other code has already
							// returned above.
							return lengthSend;
						} else {
							return -1;
						}
					}
					AssisLog.e("linkssp", "重复发了，不发了，不然就死LOOP了");
					return -3;
				} else if (lengthSend == sendSizeBiger) {
					AssisLog.e("linkssp", "发送成功"
							+ System.currentTimeMillis());
					return lengthSend;// 发送成功
				} else {
					AssisLog.e("hcxy", "未知情况" + lengthSend);
					return 0;// 未知情况
				}

			} else {
				return -1;// 发送异常，数据通道异常（如：USB断开）
			}
		} else {
			// 判断切分份数
			byte[] buffer = msg.getBytes();
			double bufferSize = buffer.length;
			double singleMax2 = sendSizeMaxValue * 1024;
			// The chunk count is computed in doubles; e.g. 600,000 bytes gives ceil(1.147) = 2
			// chunks of 523,264 and 76,736 bytes.
			int forCnt = (int) Math.ceil(bufferSize / singleMax2);
			AssisLog.e("linkssp", "forCnt:" + forCnt);
			byte[] temp;
			int start = 0;
			for (int i = 0; i < forCnt; i++) {
				temp = new byte[(int) singleMax2];
				if (i == forCnt - 1) {
					// 如果是最后一个
					temp = new byte[(int) (bufferSize - start)];
					System.arraycopy(buffer, start, temp, 0, temp.length);
					AssisLog.e("linkssp", "temp22:" + temp.length);
				} else {
					temp = new byte[(int) singleMax2];
					System.arraycopy(buffer, start, temp, 0, (int) singleMax2);

					start = (i + 1) * (sendSizeMaxValue * 1024);
					AssisLog.e("linkssp", "temp:" + temp.length);
				}

				AssisLog.e("linkssp", "forCnt loop:" + i);
				int sendSize = temp.length;
				if (sendServer != null) {
					AssisLog.e("linkssp", "sendSize：" + sendSize);
					AssisLog.e("linkssp", "sendData.length：" + temp.length);
					lengthSend = sendServer.sendAppMsg(temp, sendSize);
					AssisLog.e("linkssp", "sendAppMsg");
					// A busy chunk is retried on its own with the same 201-retry bound; success
					// breaks out to the next chunk, so chunks already sent are not resent.
					if (lengthSend == -3) {
						sendCnt = 0;
						while (true) {
							if (sendCnt > reSendMax) {
								AssisLog.e("linkssp",
										"重复发了，不发了，不然就死LOOP了");
								return -3;
							}
							try {
								Thread.sleep(50);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							sendCnt++;
							AssisLog.e("linkssp", "40re send cnt:" + sendCnt);
							if (sendServer != null) {
								lengthSend = sendServer.sendAppMsg(temp,
										sendSize);
								if (lengthSend == -1) {
									AssisLog.e("linkssp",
											"-1:发送异常，数据通道异常（如：USB断开）");
									return -1;
								} else if (lengthSend == -2) {
									AssisLog.e("linkssp",
											"-2:参数异常，buffer长度超出上限");
									return -2;
								} else if (lengthSend == -3) {
									AssisLog.e("linkssp", "-3:链路繁忙");
									continue;
								}
								if (lengthSend == sendSize) {
									AssisLog.e("linkssp", "发送成功resend"
											+ System.currentTimeMillis());
									break;
								}
								AssisLog.e("linkssp", "未知情况");
								return 0;// 未知情况
							} else {
								return -1;
							}

						}
					} else if (lengthSend == -1) {
						AssisLog.e("linkssp",
								"-1 发送异常，数据通道异常（如：USB断开）");
						return lengthSend;
					} else if (lengthSend == -2) {
						AssisLog.e("linkssp", "-2 参数异常，buffer长度超出上限");
						return lengthSend;
					} else if (lengthSend == sendSize) {
						AssisLog.e("linkssp",
								"发送成功for" + System.currentTimeMillis());
					} else {
						AssisLog.e("linkssp", "0未知");
						return 0;// 未知情况
					}
				} else {
					return -1;// 发送异常，数据通道异常（如：USB断开）
				}

			}

			return sendSizeBiger;// 发送成功

		}

	}

	/**
	 * Standalone demo of the chunk arithmetic: a 12-character string split into 5-character pieces
	 * over ceil(2.4) = 3 rounds prints abcqw, ertyu, then io.
	 */
	public void testGetSubString() {
		String mark = "abcqwertyuio";
		double len = 2.4;
		int forCnt = (int) Math.ceil(len);
		int start = 0;
		for (int i = 0; i < forCnt; i++) {
			if (i == forCnt - 1) {
				// 如果是最后一个
				System.out.println("start last:" + start);
				System.out.println("end last:" + 12f);
				String temp3 = mark.substring(start, (int) 12f);
				System.out.println("temp last:" + temp3);
			} else {
				System.out.println("start:" + start);
				System.out.println("end:" + (i + 1) * 5);
				String temp2 = mark.substring(start, (i + 1) * 5);
				System.out.println("temp:" + temp2);
				start = (i + 1) * 5;
			}
		}
	}

	@Override
	public void writeData(ByteBuffer byteBuffer) {
	}

	@Override
	public void writeDataWithCodecInfo(ByteBuffer byteBuffer, int size) {
	}

	/**
	 * Raw frames are forwarded unchanged, with no header.
	 */
	@Override
	public void writeData(byte[] byArray) {
		writeDataToCar(byArray);
	}

	/**
	 * Builds the header into byArray in place before sending; the whole length of byArray is the
	 * packet size.
	 */
	@Override
	public void writeData(byte[] byArray, int currentCaptureSize, int zeroFrom) {
		write(byArray, currentCaptureSize, zeroFrom);
	}
	
	@Override
	public void writeDataWithCodecInfo(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
		AssisLog.e("wifi写入---3", "writeDataWithCodecInfo" + bufferInfo.size);
		
	}

	/**
	 * The capture size arguments are ignored; the header takes those values from AssisApi and the
	 * mirror activity instead.
	 */
	@Override
	public void writeData(byte[] byArray, int currentCaptureSize, int zeroFrom,
			int oCaptureWidth0, int oCaptureHeight0) {
		write(byArray, currentCaptureSize, zeroFrom);
	}

	/**
	 * Passes totalsize into the header; the packet written is still the whole of byArray.
	 */
	@Override
	public void writeData(byte[] byArray, int currentCaptureSize, int zeroFrom,
			int oCaptureWidth0, int oCaptureHeight0, int totalsize) {
		write(byArray, currentCaptureSize, zeroFrom, totalsize);
	}
	
	
	private RandomAccessFile mH264DataFile;
	/**
	 * Lazily opens mirror-record/h264_log under external storage, creating the folder and file as
	 * needed, then writes each slice at the file pointer. The pointer starts at 0 on opening, so a
	 * new session overwrites the start of an old file, and later calls continue after earlier
	 * ones.
	 */
	private void saveH264DataToFile(byte[] data, int offset, int count) {
		try {
			if (mH264DataFile == null) {
				File mFile = null;
				StringBuilder builder = new StringBuilder();
				String savePathLast = android.os.Environment
						.getExternalStorageDirectory().getPath();
				builder.append(savePathLast).append(File.separator)
						.append("mirror-record");
				savePathLast = builder.toString();
				mFile = new File(savePathLast + "/h264_log");

				if (!mFile.getParentFile().exists()) {
					mFile.getParentFile().mkdirs();
				}
				if (!mFile.exists()) {
					mFile.createNewFile();
				}
				try {
					mH264DataFile = new RandomAccessFile(mFile, "rw");

				} catch (FileNotFoundException e) {
				}
			}
			mH264DataFile.write(data, offset, count);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Adds the header and zero tail, then makes one blocking write; the elapsed time is logged.
	 */
	private void write(byte[] byArray, int oCaptureDataSize, int zeroFrom) {

		long start = System.currentTimeMillis();
		byArray = appendBytes(byArray, oCaptureDataSize, zeroFrom);
		writeDataToCar(byArray);

		long end = System.currentTimeMillis();

		long e = end - start;

		AssisLog.e("wifisendtime", "wifisendtime:" + e + " ms");

	}
	private void write(byte[] byArray, int oCaptureDataSize, int zeroFrom,
			int totalsize) {

		long start = System.currentTimeMillis();
		byArray = appendBytes(byArray, oCaptureDataSize, zeroFrom, totalsize);
		writeDataToCar(byArray);

		AssisLog.e("wifisendtime",
				("wifisendtime:" + (System.currentTimeMillis() - start))
						+ " ms");

	}
	/**
	 * Nothing is written while H264Config.outputStream is null. A failed write is only logged, so
	 * the packet is lost and the caller is not told.
	 */
	private void writeDataToCar(byte[] byArray) {
		try {
			if (H264Config.outputStream != null) {
				H264Config.outputStream.write(byArray);
				H264Config.outputStream.flush();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Copies the encoder data into a freshly padded packet from appendBytes and writes the whole
	 * array; unlike writeDataToCar it does not flush.
	 */
	private void write(ByteBuffer byteBuffer, int size) {
		long start = System.currentTimeMillis();
		byte[] byArray = new byte[size];
		byteBuffer.clear();
		byteBuffer.get(byArray, 0, size);
		AssisLog.e("zzzzzzzzzzzzzzz3",
				(System.currentTimeMillis() - start) + " ms");
		Buffer buffer = appendBytes(byteBuffer, size);
		AssisLog.e("zzzzzzzzzzzzzzz4",
				(System.currentTimeMillis() - start) + " ms");
		try {
			AssisLog.e("assisstub--", buffer.bytes.length + "|"
					+ System.currentTimeMillis());
			if (H264Config.outputStream != null) {
				H264Config.outputStream.write(buffer.bytes);
				AssisLog.e("assisstub--", (System.currentTimeMillis() - start)
						+ " ms |" + System.currentTimeMillis());
			}
			start = System.currentTimeMillis();
		} catch (IOException e) {
			e.printStackTrace();
		}
		AssisLog.e("zzzzzzzzzzzzzzz7",
				(System.currentTimeMillis() - start) + " ms");

	}

	/**
	 * Pairs a packet array with its meaningful length; in appendBytes the two are equal, because
	 * the array is allocated to exactly that length.
	 */
	class Buffer {
		byte[] bytes;
		int length;

		public Buffer(byte[] bytes, int length) {
			this.bytes = bytes;
			this.length = length;
		}
	}

	/**
	 * Maps a listed panel size to 960 by 1920 (1920 by 960 in landscape, matched with width and
	 * height swapped), and any other size to 1080 by 1920 or 1920 by 1080. Example: portrait
	 * 1080x2008 is listed and gives 960x1920; portrait 1080x2340 is not and gives 1080x1920.
	 */
	public WH resetTargetWH(int screenWidth, int screenHeight, boolean isVport) {
		for (WH wh : whArray) {
			if (isVport) {
				if (wh.width == screenWidth && wh.height == screenHeight) {
					AssisLog.e("cong",
							"resetTargetWH:" + wh.toString());
					WH mWH = new WH(960, 1920);
					return mWH;
				}
			} else {
				if (wh.width == screenHeight && wh.height == screenWidth) {
					AssisLog.e("logudpdev",
							"resetTargetWH:" + wh.toString());
					return new WH(1920, 960);
				}
			}
		}
		if (isVport) {
			return new WH(1080, 1920);
		} else {
			return new WH(1920, 1080);
		}
	}

	/**
	 * Builds a new packet from the header, then captureLen bytes read from the start of
	 * byteBuffer, then zeros. totalsize is 512 plus the data padded up to a multiple of 512.
	 * Example: 1000 data bytes leave 1000 % 512 = 488, so 24 padding bytes are added and totalsize
	 * is 1536.
	 */
	private Buffer appendBytes(ByteBuffer byteBuffer, int oCaptureDataSize) {
		//原始数据长度
		int captureLen = oCaptureDataSize;
		//补齐到512的整数倍
		int cha = 0;
		if ((cha = captureLen % 512) != 0) {
			cha = 512 - cha;
		}
		obj.totalsize = 512 + captureLen + cha;
		
		obj.oCaptureWidth = obj.mCaptureWidth;
		obj.oCaptureHeight = obj.mCaptureHeight;                                                            //基础参数更新
		obj.oScreenOrientation = screenOrientationTemp;
		obj.oCaptureWidth0 = 1920;
		obj.oCaptureHeight0 = 1080;
		obj.oCaptureDataSize = oCaptureDataSize;
		obj.oCaptureEncodingType = 3;
		obj.action = 1;
		
		resetXY();
		//切换方向
		WH wh = resetTargetWH(mWidthPx, mHeightPx, obj.oScreenOrientation == 0);
		obj.oScreenWidth = wh.width;
		obj.oScreenHeight = wh.height;
		
		for (int i = 0; i < obj.mark.length; i++) {
			obj.mark[i] = (byte) (i + 32);
		}

		byte obtainHeader[] = obj.getBuffer();
		byte[] byteArray2 = obtainHeader;
		int totalLen = obj.totalsize;
		AssisLog.e("cong", obj.toString());
		AssisLog.e("cong", "mBuffer is allocate!");
		//totalLen决定了总包长 
		mBuffer = ByteBuffer.allocate(totalLen);                                //分配最大长度
		mBuffer.clear();                                                          //清除
		mBuffer.put(byteArray2);               //放头进去(即obj.getBuffer()的字节数组)
		// clear() resets the position to 0 and the limit to capacity, so reading starts at the
		// buffer's first byte whatever its earlier position.
		byteBuffer.clear();                 //重置读取位置
		//正式数据
		for (int i = 0; i < captureLen; i++) {
			byte position = byteBuffer.get(); 
			mBuffer.put(position);//放入原始数据
		}
		//空白
		int zeroLen = totalLen - obtainHeader.length - captureLen;
		for (int j1 = 0; j1 < zeroLen; j1++) {
			mBuffer.put((byte) 0);
		}
		AssisLog.e("cong", "totalLen:" + totalLen + " cap:" + captureLen + " mBuffer.array()" + mBuffer.array().length );
		  
		return new Buffer(mBuffer.array(), totalLen);
	}

	/**
	 * Fills in the header inside an existing packet: byArray must already hold the encoded data
	 * after the header area, and its length is taken as totalsize. The header overwrites the front
	 * of byArray and everything from zeroFrom to the end is zeroed, so zeroFrom must not fall
	 * inside the data.
	 */
	private byte[] appendBytes(byte[] byArray, int oCaptureDataSize, int zeroFrom) {
		long start = System.currentTimeMillis();
		//总包长就是传递过来的数组长度
		obj.totalsize = byArray.length;
		
		obj.mCaptureWidth = AssisApi.mCaptureWidth;
		obj.mCaptureHeight = AssisApi.mCaptureHeight;
		obj.oCaptureWidth = obj.mCaptureWidth;
		obj.oCaptureHeight = obj.mCaptureHeight;
		obj.oCaptureDataSize = oCaptureDataSize;
		obj.oCaptureEncodingType = 3;
		obj.oScreenOrientation = screenOrientationTemp;
		obj.oScreenDirect = sensorOrientation;
		resetXY();
		// When both InputControl sizes are positive they replace the display size, which also
		// changes mWidthPx and mHeightPx for the lines below.
		if (InputControl.wi>0&&InputControl.hi>0) {
			mWidthPx=InputControl.wi;
			mHeightPx=InputControl.hi;
			if (obj.oScreenOrientation == 0) {
				obj.oScreenWidth = (mWidthPx<mHeightPx)?mWidthPx:mHeightPx;
				obj.oScreenHeight = (mWidthPx<mHeightPx)?mHeightPx:mWidthPx;
			}else {
				obj.oScreenWidth = (mWidthPx<mHeightPx)?mHeightPx:mWidthPx;
				obj.oScreenHeight = (mWidthPx<mHeightPx)?mWidthPx:mHeightPx;
			}
		}else {
			WH wh = resetTargetWH(mWidthPx, mHeightPx, obj.oScreenOrientation == 0);
			if (obj.oScreenOrientation == 0) {
				obj.oScreenWidth = wh.width;
				obj.oScreenHeight = wh.height;
			}else {
				obj.oScreenWidth = wh.height;
				obj.oScreenHeight = wh.width;
			}
		}
		
		// These lines set the final header size: width becomes the larger of mWidthPx and
		// mHeightPx and height the smaller, replacing what the branch above chose, and www records
		// the smaller. Example: 1080 by 2340 gives 2340 by 1080 with www 1080.
		obj.oScreenWidth=mWidthPx;
		obj.oScreenHeight=mHeightPx;
		if (mWidthPx>mHeightPx) {
			obj.oScreenWidth=mWidthPx;
			obj.oScreenHeight=mHeightPx;
			www=mHeightPx;
		} else {
			obj.oScreenWidth=mHeightPx;
			obj.oScreenHeight=mWidthPx;
			www=mWidthPx;
		}
		
		// The capture size comes from the mirror activity's static fields.
		obj.oCaptureWidth0=QD_H264MirrorActivity.wi;
		obj.oCaptureHeight0=QD_H264MirrorActivity.he;
		
		// The final values swap the pair: oScreenOrientation gets the rotation in degrees and
		// oScreenDirect gets the 0/1 flag, after the branch above has used the flag.
		obj.oScreenOrientation=sensorOrientation;
		obj.oScreenDirect=screenOrientationTemp;
		
		AssisLog.e("sssssssssssss---", obj.oScreenWidth + "|" + obj.oScreenHeight + "\n" + obj.oCaptureWidth0
				+ "|" + obj.oCaptureHeight0 + "\n" + obj.mCaptureWidth + "|" + obj.mCaptureHeight + "\n" + 
				obj.oScreenOrientation + "|" + obj.oScreenDirect + "\n" + mWidthPx + "|" + mHeightPx+ "\n");
		
		// Mark byte i is set to i + 32, so a 32-byte mark, the size getObjFromBuffer reads, holds
		// 32 through 63.
		for (int i = 0; i < obj.mark.length; i++) {
			obj.mark[i] = (byte) (i + 32);
		}                                                                 //固定头信息

		byte obtainHeader[] = obj.getBuffer();
	
		// obj.getBuffer() must not be longer than byArray, or arraycopy throws.
		System.arraycopy(obtainHeader, 0, byArray, 0, obtainHeader.length);
		//空白
		int zeroOff = 0;
		for (int k = zeroFrom; k < byArray.length; k++) {
			zeroOff = 0;
			byArray[k] = (byte) zeroOff;
		}
		AssisLog.e("zzzzzzzzzzzzzzz3.4", (System.currentTimeMillis() - start) + " ms");
		return byArray;
	}
	
	/**
	 * Works like the three-argument form, except that totalsize comes from the caller and the
	 * header's capture size ends up fixed at 1080 by 1920, replacing the 1920 by 1080 set first.
	 */
	private byte[] appendBytes(byte[] byArray, int oCaptureDataSize,
			int zeroFrom, int totalsize) {
		long start = System.currentTimeMillis();
		obj.totalsize = totalsize;	
		//切换方向
		obj.mCaptureWidth = AssisApi.mCaptureWidth;
		obj.mCaptureHeight = AssisApi.mCaptureHeight;
		obj.oCaptureWidth = obj.mCaptureWidth;
		obj.oCaptureHeight = obj.mCaptureHeight;
		obj.oCaptureWidth0 = 1920;
		obj.oCaptureHeight0 = 1080;
		
		obj.oCaptureDataSize = oCaptureDataSize;
		obj.oCaptureEncodingType = 3;
		obj.oScreenOrientation = screenOrientationTemp;
		obj.oScreenDirect = sensorOrientation;
		resetXY();
		if (InputControl.wi>0&&InputControl.hi>0) {
			mWidthPx=InputControl.wi;
			mHeightPx=InputControl.hi;
			if (obj.oScreenOrientation == 0) {
				obj.oScreenWidth = (mWidthPx<mHeightPx)?mWidthPx:mHeightPx;
				obj.oScreenHeight = (mWidthPx<mHeightPx)?mHeightPx:mWidthPx;
			}else {
				obj.oScreenWidth = (mWidthPx<mHeightPx)?mHeightPx:mWidthPx;
				obj.oScreenHeight = (mWidthPx<mHeightPx)?mWidthPx:mHeightPx;
			}
		}else {
			WH wh = resetTargetWH(mWidthPx, mHeightPx, obj.oScreenOrientation == 0);
			if (obj.oScreenOrientation == 0) {
				obj.oScreenWidth = wh.width;
				obj.oScreenHeight = wh.height;
			}else {
				obj.oScreenWidth = wh.height;
				obj.oScreenHeight = wh.width;
			}
		}
		obj.oScreenWidth=mWidthPx;
		obj.oScreenHeight=mHeightPx;
		if (mWidthPx>mHeightPx) {
			obj.oScreenWidth=mWidthPx;
			obj.oScreenHeight=mHeightPx;
			www=mHeightPx;
		} else {
			obj.oScreenWidth=mHeightPx;
			obj.oScreenHeight=mWidthPx;
			www=mWidthPx;
		}
		
		
		obj.oCaptureWidth0 = 1080;
		obj.oCaptureHeight0 =1920;
		
		obj.oScreenOrientation=sensorOrientation;
		obj.oScreenDirect=screenOrientationTemp;
		AssisLog.e("sssssssssssss---", obj.oScreenWidth + "|" + obj.oScreenHeight + "\n" + obj.oCaptureWidth0
				+ "|" + obj.oCaptureHeight0 + "\n" + obj.mCaptureWidth + "|" + obj.mCaptureHeight + "\n" + 
				obj.oScreenOrientation + "|" + obj.oScreenDirect + "\n" + mWidthPx + "|" + mHeightPx+ "\n");
		for (int i = 0; i < obj.mark.length; i++) {
			obj.mark[i] = (byte) (i + 32);
		}                                                                 

		AssisLog.e("zzzzzzzzzzzzzzz3.2", (System.currentTimeMillis() - start) + " ms");
		byte obtainHeader[] = obj.getBuffer();
	
		System.arraycopy(obtainHeader, 0, byArray, 0, obtainHeader.length);
		AssisLog.e("zzzzzzzzzzzzzzz3.3", (System.currentTimeMillis() - start)
				+ " ms ,headByte.length:" + obtainHeader.length + obj.toString());
		//空白
		for (int k = zeroFrom; k < byArray.length; k++) {
			byArray[k] = 0;
		}
		AssisLog.e("zzzzzzzzzzzzzzz3.4", (System.currentTimeMillis() - start) + " ms");
		return byArray;
	}

	/**
	 * Reads the full display size through getRealMetrics on API 17 and later, and through the
	 * older Display getters before that. It also stores mWindow, which onSensorChanged needs
	 * before it records anything.
	 */
	private void resetXY() {
		mWindow = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		if (versinAndroid >= 17) {
			DisplayMetrics realSizeDpm = new DisplayMetrics();
			mWindow.getDefaultDisplay().getRealMetrics(realSizeDpm);
			mHeightPx = realSizeDpm.heightPixels;
			mWidthPx = realSizeDpm.widthPixels;
		} else {
			display = mWindow.getDefaultDisplay();
			mWidthPx = display.getWidth();
			mHeightPx = display.getHeight();
		}
	}

	/**
	 * Reads a header made of seven 4-byte ints, a 32-byte mark and 29 more 4-byte ints, 176 bytes
	 * in all from start, so buffer must hold at least start + 176 bytes. Byte order is whatever
	 * Utilities.byteArrayToInt uses.
	 */
	public ScreenHeader getObjFromBuffer(byte[] buffer, int start) {
		ScreenHeader header = new ScreenHeader();
		int offset = start;
		header.dataType = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.totalsize = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.headersize = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.commonHeaderSize = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.requestHeaderSize = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.responseHeaderSize = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.action = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		for (int i = 0; i < 32; i++) {
			header.mark[i] = buffer[offset + i];
		}
		offset += 32;
		header.mCaptureWidth = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.mCaptureHeight = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.mPixelFormat = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.mPixelSize = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.mEncodingType = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.mScreenOrientation = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.mScreenDirect = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.oCaptureDataSize = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.oNo = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.oScreenWidth = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.oScreenHeight = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.oScreenPixelFormat = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.oScreenPixelSize = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.oCaptureWidth = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.oCaptureHeight = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.oCapturePixelFormat = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.oCapturePixelSize = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.oCaptureEncodingType = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.oScreenOrientation = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.oScreenDirect = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.oCaptureDisplayCount = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.oCaptureWidth0 = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.oCaptureHeight0 = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.oCaptureWidth1 = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.oCaptureHeight1 = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.oCaptureWidth2 = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.oCaptureHeight2 = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.oCaptureWidth3 = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		header.oCaptureHeight3 = Utilities.byteArrayToInt(buffer, offset);
		return header;
	}

	/**
	 * Thin wrapper over one SharedPreferences file; with a null context, setValue returns false
	 * and getValue returns null instead of throwing.
	 */
	class PreferenceHelper {
		private SharedPreferences preferences;
		private SharedPreferences.Editor editor;

		public PreferenceHelper(Context context, String name) {
			if (context != null) {
				preferences = context.getSharedPreferences(name,
						Context.MODE_PRIVATE);
			}
			if (preferences != null) {
				editor = preferences.edit();
			}

		}

		/**
		 * commit writes synchronously, so the mapping is stored before register returns.
		 */
		public boolean setValue(String key, String value) {
			if (editor != null) {
				editor.putString(key, value);
				editor.commit();
				return true;
			} else {
				return false;
			}
		}

		public String getValue(String key) {
			if (preferences != null) {
				return preferences.getString(key, null);
			} else {
				return null;
			}
		}
	}

	/**
	 * Cancels both timers and unregisters the screen receiver in one block, where any exception
	 * skips the rest of that block. It then interrupts the three threads and clears the flags
	 * their loops test.
	 */
	public void exitAllThread() {
		try {
			if (sendTimer != null) {
				sendTimer.cancel();
				sendTimer = null;
			}
			if (reciveTimer != null) {
				reciveTimer.cancel();
				reciveTimer = null;
			}
			if (assisStubBroadcastReceiver != null) {
				context.unregisterReceiver(assisStubBroadcastReceiver);
				assisStubBroadcastReceiver = null;
			}
		} catch (Exception e) {

		}
		try {
			if (RecvDataThread != null && RecvDataThread.isAlive()) {
				RecvDataThread.interrupt();
				RecvDataThread = null;
				AssisLog.i("exitThread", "RecvDataThread");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (ReadDataThread != null && ReadDataThread.isAlive()) {
				ReadDataThread.interrupt();
				ReadDataThread = null;
				AssisLog.i("exitThread", "ReadDataThread");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (requestExitThread != null && requestExitThread.isAlive()) {
				requestExitThread.interrupt();
				requestExitThread = null;
				AssisLog.i("exitThread", "requestExitThread");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clearing these flags is what ends the loops: isExitRunning stops the poller and recvFlag
		// stops both workers, even when an interrupt was absorbed by a wait.
		isExitRunning = false;

		recvFlag = false;
		AssisLog.i("exitThread", "recvFlag:" + recvFlag);
	}

	/**
	 * Starts a fresh receive cycle. It marks both workers stopped and launches the exit poller,
	 * which clears recvFlag and starts new workers once both flags read false. It then drops
	 * chunks left from the previous cycle, and notifying the size list wakes a receive thread
	 * waiting on it.
	 */
	public void startWork() {
		AssisLog.e("hcxy", "startWork start");
		this.isExitRunning = true;
		this.isReadRunning = false;
		this.isRecvRunning = false;
		requestExitThreads(observer);
		AssisLog.e("hcxy", "startWork middle");
		synchronized (recByteBufferList) {
			recByteBufferList.clear();
			recByteBufferList.notify();
			AssisLog.e("AssisStub_Dev", "recByteBufferList clear() notify()");
		}
		synchronized (recByteSizeList) {
			recByteSizeList.clear();
			recByteSizeList.notify();
			AssisLog.e("AssisStub_Dev", "recByteSizeList clear() notify()");
		}
		sendDataList.clear();
		AssisLog.e("hcxy", "startWork end");
	}

	/**
	 * Only one fixed app ID is told about the connection, and only if it has a callback; nothing
	 * happens when no app has registered.
	 */
	public void connectSuccess() {
		if (cbList.size() != 0) {
			AssisLog.e("xy", "connectSuccess start");

			String msg = DataParser.createData(0, "KOALAFM",
					"connectSuccess");
			AssisLog.e("xy", "connectSuccess msg:" + msg);

			try {
				if (cbList.containsKey("KOALAFM")) {
					cbList.get("KOALAFM").notifyRequest(msg);
					AssisLog.e("xy",
							"kkkkk KOALAFM connectSuccess msg notifyRequest");
				}
				AssisLog.e("xy", "connectSuccess msg notifyRequest");
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Stops both timers, then tells each registered app ID from a fixed set that the link failed,
	 * mostly with a connectFail message followed by an exit message for that ID. A RemoteException
	 * from any callback skips the remaining notifications; nothing happens when no app has
	 * registered.
	 */
	public void connectFail() {
		if (cbList.size() != 0) {
			AssisLog.e("xy", "connectFail start");

			String msg = DataParser.createData(0, "KOALAFM",
					"connectFail");
			String msg2 = DataParser.createData(0, "KOALAFM", "exit");

			String msgKaola = DataParser.createData(0, "KAOLA",
					"connectFail");
			String msgKaola2 = DataParser.createData(0, "KAOLA", "kaolaexit");

			String msgQT = DataParser.createData(0, "QINGTING",
					"connectFail");
			String msgQT2 = DataParser.createData(0, "QINGTING", "exit");
			String msgXiami = DataParser.createData(0, "XIAMI",
					"connectFail");

			String msgNavi2 = DataParser.createData(0, "Android_navi", "exit");
			String msgNavi = DataParser.createData(0, "Android_navi",
					"connectFail");
			String msgMirrorNavi2 = DataParser.createData(0,
					"Android_mirror_navi", "exit");

			String msgQiFM = DataParser.createData(0, "QIEFM",
					"connectFail");
			String msgQiFM2 = DataParser.createData(0, "QIEFM", "exit");
			String msgMxNavi = DataParser.createData(0,
					"android_navi_mx", "connectFail");

			String weatherMsg = DataParser.createData(0,"Weather", "connectFail");

			String musicMsg = "";

			musicMsg = DataParser.createData(0, "MUSIC", "exit");

			String qdriveMusicExit = DataParser.createData(0,"QDriveMusic", "exit");

			String qdriveFMExit = DataParser.createData(0, "QDriveFM","exit");

			String ygmusicExit = DataParser.createData(0, "YGMUSIC","exit","{\"funcId\":\"exit\"}");

			AssisLog.e("xy", "connectFail msg:" + msg);

			AssisLog.e("xy", "connectFail msgQT:" + msgQT);
			AssisLog.e("devmorgan", "connectFail msgXiami:" + msgXiami);

			// Cancelling the timers first stops heartbeats and the receive watchdog once the link
			// is known to be down.
			try {
				if (sendTimer != null) {
					sendTimer.cancel();
					sendTimer = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (reciveTimer != null) {
					reciveTimer.cancel();
					reciveTimer = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (cbList.containsKey("MUSIC")) {
					cbList.get("MUSIC").notifyRequest(musicMsg);
					cbList.get("MUSIC").notifyRequest(msg2);
					AssisLog.e("xy",
							" kkkkk MUSIC exit msg notifyRequest");
				}
				if (cbList.containsKey("KOALAFM")) {
					cbList.get("KOALAFM").notifyRequest(msg);
					cbList.get("KOALAFM").notifyRequest(msg2);
					AssisLog.e("xy",
							" kkkkk KOALAFM connectFail msg notifyRequest");
				}
				if (cbList.containsKey("KAOLA")) {
					cbList.get("KAOLA").notifyRequest(msgKaola);
					cbList.get("KAOLA").notifyRequest(msgKaola2);	
					AssisLog.e("xy",
							" kkkkk KAOLA connectFail msg notifyRequest");
				}
				if (cbList.containsKey("QINGTING")) {
					cbList.get("QINGTING").notifyRequest(msgQT);
					cbList.get("QINGTING").notifyRequest(msgQT2);
					AssisLog.e("xy",
							" kkkkk QINGTING connectFail msg notifyRequest");
				}
				if (cbList.containsKey("Android_navi")) {
					cbList.get("Android_navi").notifyRequest(msgNavi);
					cbList.get("Android_navi").notifyRequest(msgNavi2);
					AssisLog.e("xy",
							" kkkkk Android_navi connectFail msg notifyRequest");
				}
				if (cbList.containsKey("Android_mirror_navi")) {
					cbList.get("Android_mirror_navi").notifyRequest(
							msgMirrorNavi2);
					AssisLog.e(
							"xy",
							" kkkkk Android_mirror_navi connectFail msg notifyRequest");
				}
				if (cbList.containsKey("QIEFM")) {
					cbList.get("QIEFM").notifyRequest(msgQiFM);
					cbList.get("QIEFM").notifyRequest(msgQiFM2);
					AssisLog.e("xy",
							" kkkkk QIEFM connectFail msg notifyRequest");
				}
				if (cbList.containsKey("android_navi_mx")) {
					cbList.get("android_navi_mx").notifyRequest(msgMxNavi);
					AssisLog.v("xy",
							" kkkkk android_navi_mx connectFail msg notifyRequest");
				}
				if (cbList.containsKey("XIAMI")) {
					cbList.get("XIAMI").notifyRequest(msgXiami);
					AssisLog.e("devmorgan",
							" kkkkk Xiami connectFail msg notifyRequest");
				}
				if (cbList.containsKey("Weather")) {
					cbList.get("Weather").notifyRequest(weatherMsg);
				}
				if (cbList.containsKey("QDriveMusic")) {
					AssisLog.v("xy",
							" kkkkk QDriveMusic connectFail msg notifyRequest");
					cbList.get("QDriveMusic").notifyRequest(qdriveMusicExit);
				}
				if (cbList.containsKey("QDriveFM")) {
					AssisLog.v("xy",
							" kkkkk QDriveFM connectFail msg notifyRequest");
					cbList.get("QDriveFM").notifyRequest(qdriveFMExit);
				}
				if (cbList.containsKey("YGMUSIC")) {
					AssisLog.v("xy",
							" kkkkk YGMUSIC connectFail msg notifyRequest");
					cbList.get("YGMUSIC").notifyRequest(ygmusicExit);
				}
				if (isAppStart && AssisApi.getAppUseListener() != null) {
					AssisLog.e("devcasey", "AppID===助手===end");
					AssisApi.getAppUseListener().notifyAssistantUse("close");
					isAppStart = false;
				}
				AssisLog.e("xy", "connectFail msg notifyRequest");
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Used when a target app is not installed. If any app has registered, both timers are
	 * cancelled; then, if appID is one of a fixed set and has a callback, an exit frame for it is
	 * sent to the car through send.
	 */
	public void notifyExit(String appID) {
		if (cbList.size() != 0) {
			AssisLog.e("xy", "notifyExit start");

			String msg = DataParser.createData(0, "KOALAFM", "exit");

			String msgKaola = DataParser.createData(0, "KAOLA", "kaolaexit");

			String msgQT = DataParser.createData(0, "QINGTING", "exit");

			String msgNavi = DataParser.createData(0, "Android_navi","exit");
			String msgMirrorNavi = DataParser.createData(0,"Android_mirror_navi", "exit");
			String msgQiFM = DataParser.createData(0, "QIEFM", "exit");
			AssisLog.e("xy", "notifyExit msg:" + msg);

			AssisLog.e("xy", "notifyExit msgQT:" + msgQT);

			if (sendTimer != null) {
				sendTimer.cancel();
				sendTimer = null;
			}
			if (reciveTimer != null) {
				reciveTimer.cancel();
				reciveTimer = null;
			}
			try {

				if (cbList.containsKey("KOALAFM")
						&& "KOALAFM".equals(appID)) {
					send(msg);
					AssisLog.e("xy", " KOALAFM msg eixt");
				}
				if (cbList.containsKey("KAOLA")
						&& "KAOLA".equals(appID)) {
					send(msgKaola);
					AssisLog.e("xy", " KAOLA msg eixt");
				}
				if (cbList.containsKey("QINGTING")
						&& "QINGTING".equals(appID)) {
					send(msgQT);
					AssisLog.e("xy", "QINGTING  msg exit");
				}
				if (cbList.containsKey("Android_navi")
						&& "Android_navi".equals(appID)) {
					send(msgNavi);
					// Navigation alone is also told through its own callback, besides the frame
					// sent to the car.
					cbList.get("Android_navi").notifyRequest(msgNavi);
					AssisLog.e("xy", "Android_navi  msg msgNaviExit");
				}
				if (cbList.containsKey("Android_mirror_navi")
						&& "Android_mirror_navi".equals(appID)) {
					send(msgMirrorNavi);
					AssisLog.e("xy", " Android_mirror_navi msg msgMirrorNaviExit");
				}
				if (cbList.containsKey("QIEFM")
						&& "QIEFM".equals(appID)) {
					send(msgQiFM);
					AssisLog.e("xy", "QIEFM msg msgQiFMExit");
				}

				AssisLog.e("xy", " msg eixt");

			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Called by the exit poller on each pass that finds both workers stopped.
	 */
	private interface ThreadStatusObserver {
		void notifyThreadsExited();
	}

	/**
	 * Receives each complete frame on the read thread.
	 */
	private interface ReadDataHandler {
		void handleData(String data);
	}

	/**
	 * Registers the screen on/off receiver once in Wi-Fi mode. It then starts both workers only if
	 * recvFlag is false and neither reports running, and returns whether it started them; setting
	 * recvFlag first makes the poller's next call decline.
	 */
	private boolean startThreads(ReadDataHandler handler) {

		AssisLog.e("xy", "startThreads start");
		if (AssisApi.wifiConnectFlag && assisStubBroadcastReceiver == null) {
			assisStubBroadcastReceiver = new AssisStubBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			// Registered on the stub's context; it is unregistered only by exitAllThread.
			context.registerReceiver(assisStubBroadcastReceiver, filter);
		}

		if (!recvFlag && !isReadRunning && !isRecvRunning) {
			AssisLog.e("xy", "startThreads ininin");
			recvFlag = true;
			startRecvDataThread();
			AssisLog.e("xy", "startThreads RecvDataThread");
			startReadDataThread();
			AssisLog.e("xy", "startThreads ReadDataThread");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Drains msgList from the tail, waking every 30 ms to recheck recvFlag. Frames are handled
	 * outside the lock, so the receive thread can keep queueing while a frame is being handled.
	 */
	private void startReadDataThread() {

		ReadDataThread = new Thread() {

			@Override
			public void run() {
				// The flag is set inside the thread, so a poller pass right after start can still
				// see it as false.
				isReadRunning = true;
				AssisLog.e("devcasey", "ReadDataThread start");
				if (dataHandler != null) {
					while (recvFlag && !Thread.currentThread().isInterrupted()) {
						String data;

						synchronized (msgList) {
							if (msgList.size() <= 0) {
								try {
									// Catching InterruptedException clears the interrupt status,
									// so after an interrupt here the loop keeps running until
									// recvFlag goes false.
									msgList.wait(30);
								} catch (InterruptedException e) {

									e.printStackTrace();
									AssisLog.e("devcasey",
											"InterruptedException=="
													+ e.toString());
								}
								continue;
							} else {
								data = msgList.removeLast();
								AssisLog.e("hcxy", "data:" + data);

							}
						}
						AssisLog.e("SSP", "handle data: " + data);
						// 获取指令
						dataHandler.handleData(data);
					}
				}
				isReadRunning = false;
			}
		};

		ReadDataThread.start();
	}

	/**
	 * Turns link bytes into frames. USB mode drains chunks queued by setReceiveData, and Wi-Fi
	 * mode blocks on is.read. Either way the bytes are decoded with the default charset, appended
	 * to sb, sliced and queued on msgList.
	 */
	private void startRecvDataThread() {

		RecvDataThread = new Thread() {

			@Override
			public void run() {
				AssisLog.e("xy", "RecvDataThread....run...start");

				// usb连接，或者不是wifi连接，或者wifi输入流存在
				if (AssisApi.usbConnectFlag || !AssisApi.wifiConnectFlag
						|| is != null) {
					isRecvRunning = true;
					int iRecvLen = 0;
					// Size of each Wi-Fi read; USB chunks arrive whole from setReceiveData.
					byte[] readBuffer = new byte[4096];
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					try {
						// 等待读取数据
						AssisLog.e("xy", "recvFlag:" + recvFlag);
						// The link flags are read again on each pass, so a change of link mode
						// takes effect without restarting the thread.
						while (recvFlag && !Thread.currentThread().isInterrupted()) {
							AssisLog.e("xy", "usbConnectFlag:"
									+ AssisApi.usbConnectFlag);
							AssisLog.e("xy", "wifiConnectFlag:"
									+ AssisApi.wifiConnectFlag);
							if (AssisApi.usbConnectFlag) {
								try {

									AssisLog.e("xy", "Usbmode");
									// Holding the size-list lock keeps each buffer paired with its
									// length, since setReceiveData adds both under that lock.
									// wait(30) releases only the size-list monitor, so the
									// buffer-list monitor stays held during the wait.
									synchronized (recByteSizeList) {

									synchronized (recByteBufferList) {
										byte[] tempBuf;
										if (recByteSizeList.size() > 0) {
											AssisLog.e("hcxy", "iRecvLen start:"+iRecvLen);
											tempBuf = recByteBufferList.removeLast();
											int tempBufSize = recByteSizeList.removeLast();
											AssisLog.e("hcxy", "tempBufSize:"
													+ tempBufSize);
											baos.write(tempBuf, 0,
													tempBufSize);
											AssisLog.e("hcxy", "iRecvLen end:"+iRecvLen);
											baos.flush();
											sb.append(baos.toString());
											AssisLog.e("hcxy", "sb:" + sb);
											// 重置
											baos.reset();
											String[] datas = sliceDatasFromStringBuffer();
											AssisLog.e("hcxy", "msgs.len:"
													+ datas.length);
											// 存入队列
											if (datas != null) {
												for (String data : datas) {
													synchronized (msgList) {
														msgList.addFirst(data);
														msgList.notify();
													}
												}
											}
											continue;
										} else {
											try {
												recByteSizeList.wait(30);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											continue;
										}

									}
									}
								} catch (Exception e) {
									AssisLog.e("xy",
											"usb recv Exception:" + e.toString());
									continue;
								}
							} else if (AssisApi.wifiConnectFlag) {

								AssisLog.e("xy", "wifimode");
								if (is == null) {
									AssisLog.e("xy", "is == null");
									break;
								}
								AssisLog.e("xy", "is.read");
								iRecvLen = is.read(readBuffer);

								AssisLog.e("xy", "iRecvLen:" + iRecvLen);
								// Read data stays in baos until the stream reports nothing more
								// available, so a burst is decoded and sliced as one piece.
								if (iRecvLen > 0) {
									baos.write(readBuffer, 0, iRecvLen);
									if	(is.available() > 0) {

									} else {
										// available <= 0
										System.out.println("available <= 0");
										baos.flush();
										sb.append(baos.toString());

										AssisLog.e("hcxy", "wifi sb:" + sb);
										// reset
										baos.reset();
										String[] datas = sliceDatasFromStringBuffer();
										// 存入队列
										if (datas != null) {
											for (String data : datas) {
												synchronized (msgList) {
													msgList.addFirst(data);
													msgList.notify();
												}
											}

											// sliceDatasFromStringBuffer never returns null, so
											// this runs after every decoded burst, even one that
											// yields no frame.
											reciveHeart(8000);
										}

									}
								} else {
									AssisLog.e("xy", "break799--iRecvLen:" + iRecvLen);
									// A non-positive read means the peer closed the stream; it is
									// turned into an IOException so the shared error path below
									// handles it.
									throw new IOException("end of stream");
								}
							} else {
								AssisLog.e("xy", "not wifi not usb break go");
								break;
							}

						}
					} catch (IOException e) {
						// Error path: in Wi-Fi mode the input stream is closed and dropped, both
						// receive flags are cleared and socketObserver reports the failure.
						// Without an observer, the thread just ends and its flags stay set.
						AssisLog.e("xy", "IOException");
						e.printStackTrace();
						AssisLog.e("xy", "socketObserver == null");
						if (socketObserver != null) {
							AssisLog.e("xy", "socketObserver.notifyStatusError825");
							// close origin
							if (AssisApi.wifiConnectFlag) {
								AssisLog.e("xy", "wifiConnectFlag true");
								try {
								if (is != null) {
									AssisLog.e("xy", "is.close()");
									is.close();
								}
								} catch (IOException e1) {
									AssisLog.e("xy", "is.close() IOException");
								}
								AssisLog.e("xy", "lihaid is = null");
								is = null;
							}
							recvFlag = false;
							isRecvRunning = false;
							socketObserver.notifyStatusError();
						}

					}

				} else {
					// Wi-Fi mode with no input stream: the failure is reported at once, and no
					// running flag is set.
					AssisLog.e("xy", "is == null");
					if (socketObserver != null) {
						AssisLog.e("xy",
								"is == null socketObserver.notifyStatusError");
						socketObserver.notifyStatusError();
					}
				}

			}
		};

		RecvDataThread.start();
	}

	/**
	 * Calls the single-frame slicer until it sets the stop flag, collecting each frame it returns.
	 * An empty array means no whole frame was ready, and leftover text stays in sb for the next
	 * pass.
	 */
	private String[] sliceDatasFromStringBuffer() {
		ArrayList<String> list = new ArrayList<String>();
		SliceResult result = new SliceResult();
		while (true) {
			String dataString = sliceDataFromStringBuffer(result);
			if (dataString != null) {
				list.add(dataString);
			}
			if (result.flag) {
				break;
			}
			
			
		}

		return list.toArray(new String[0]);

	}

	/**
	 * Out flag that the slicer sets when it can make no more progress with the current text.
	 */
	private class SliceResult {
		boolean flag = false;
	}

	/**
	 * A frame starts with the marker "A6A6", and characters 6 to 13 hold an 8-digit hex count of
	 * the frame's bytes, counted from the marker. Returns one frame and removes it from sb, or
	 * returns null after dropping text or deciding to wait. Example: "A6A6", two more characters,
	 * "00000010" and "ab" make 16 characters, so datLen 16 matches and that text is returned.
	 */
	private String sliceDataFromStringBuffer(SliceResult result) {
		int index = sb.indexOf("A6A6");
		// With no marker, everything is dropped except a tail that could begin one; e.g. "xyzA6A"
		// keeps "A6A", so a marker split across two reads is still found.
		if (index < 0) {

			int lastLen = sb.length();
			if (lastLen >= 4) {
				// 最后一段是否为A
				String lastSub = sb.substring(lastLen - 3, lastLen);
				if (lastSub.endsWith("A6A")) {
					sb.delete(0, lastLen - 3);
				} else if (lastSub.endsWith("A6")) {
					sb.delete(0, lastLen - 2);
				} else if (lastSub.endsWith("A")) {
					sb.delete(0, lastLen - 1);
				} else {
					sb.delete(0, lastLen);
				}
			} else if (lastLen == 3) {
				if (!sb.toString().equalsIgnoreCase("A6A")) {
					sb.delete(0, sb.length());
				}

			} else if (lastLen == 2) {
				if (!sb.toString().equalsIgnoreCase("A6")) {
					sb.delete(0, sb.length());
				}
			} else if (lastLen == 1) {
				if (!sb.toString().equalsIgnoreCase("A")) {
					sb.delete(0, sb.length());
				}
			}
			result.flag = true;
		} else if (index != 0) {

			// Text before the marker is discarded, and slicing restarts at the marker.
			sb.delete(0, index);

			return sliceDataFromStringBuffer(result);
		}

		else {
			// starts with A6A6
			if (sb.length() > 14) {
				// 下一段字符起始索引
				int nextIndex = sb.indexOf("A6A6", 1);
				// The hex length field is read from characters 6 to 13; characters 4 and 5 are not
				// read here.
				String datLenHex = sb.substring(6, 14);
				try {
					int datLen = Integer.parseInt(datLenHex, 16);
					// With no second marker, the buffer is one of three things: exactly one frame,
					// a frame plus the start of the next marker, or an incomplete frame that is
					// left in place for the next read.
					if (nextIndex < 1) {

						String tempData = sb.substring(0, sb.length());
						byte[] bytes = tempData.getBytes();
						if (bytes.length == datLen) {
							sb.delete(0, sb.length());
							result.flag = true;
							return tempData;
						} else if (bytes.length > datLen) {
							int sbLen = sb.length();
							String last3 = sb.substring(sbLen - 3, sbLen);

							if (last3.endsWith("A6A")) {
								tempData = sb.substring(0, sbLen - 3);
								if (tempData.getBytes().length == datLen) {
									sb.delete(0, sbLen - 3);
									result.flag = true;
									return tempData;
								}
							} else if (last3.endsWith("A6")) {
								tempData = sb.substring(0, sbLen - 2);
								if (tempData.getBytes().length == datLen) {
									sb.delete(0, sbLen - 2);
									result.flag = true;
									return tempData;
								}
							} else if (last3.endsWith("A")) {
								tempData = sb.substring(0, sbLen - 1);
								if (tempData.getBytes().length == datLen) {
									sb.delete(0, sbLen - 1);
									result.flag = true;
									return tempData;
								}
							}
							result.flag = true;

						} else {
							result.flag = true;
						}
					} else {
						// With a second marker, the text up to it is a whole frame only if its
						// byte count matches. Returning without the stop flag makes the caller try
						// the next frame.
						String tempData = sb.substring(0, nextIndex);

						if (tempData.getBytes().length == datLen) {
							sb.delete(0, nextIndex);
							return tempData;
						} else if (tempData.getBytes().length < datLen) {
							// 数据中可能含有A6A6，继续向后查找
							int temNextIndex = nextIndex;
							while (true)

							{

								// A candidate shorter than datLen means the marker found lies
								// inside the payload, so later markers are tried as the frame end.
								// If a candidate overshoots or the markers run out, text up to the
								// first inner marker is dropped and slicing restarts there.
								temNextIndex = sb.indexOf("A6A6", temNextIndex + 1);
								if (temNextIndex > 0) {
									tempData = sb.substring(0, temNextIndex);
									if (tempData.getBytes().length == datLen) {
										sb.delete(0, temNextIndex);
										return tempData;
									} else if (tempData.getBytes().length > datLen) {
										sb.delete(0, nextIndex);
										return sliceDataFromStringBuffer(result);
									}

								} else {
									sb.delete(0, nextIndex);
									return sliceDataFromStringBuffer(result);
								}

							}

						} else {
							// A candidate longer than datLen is discarded up to the next marker,
							// and null is returned without the stop flag, so the caller tries
							// again.
							sb.delete(0, nextIndex);
						}

					}
				} catch (NumberFormatException e) {
					// An unparsable length drops text up to the next marker, or the whole buffer
					// if there is none; in that case the flag stays false, and the caller's next
					// pass finds an empty buffer and stops.
					e.printStackTrace();
					if (nextIndex >= 1) {
						sb.delete(0, nextIndex);
						return sliceDataFromStringBuffer(result);
					} else {
						sb.delete(0, sb.length());

					}

				}

			} else {
				// Fewer than 15 characters: stop and wait for the length field to arrive.
				result.flag = true;
			}

		}

		return null;

	}

	/**
	 * Reports whether the first running process named packageName has background importance;
	 * returns false when no process has that name.
	 */
	private boolean isBackground(String packageName) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();

		for (ActivityManager.RunningAppProcessInfo info : infos) {

			if (info.processName.equals(packageName)) {
				if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					AssisLog.e("xy", "后台");
					return true;

				} else {
					AssisLog.e("xy", "前台");
					return false;
				}
			}

		}
		AssisLog.e("xy", "isBackground end");
		return false;
	}

	/**
	 * Looks the package up in the package manager and returns false when it is missing. If the
	 * missing name is a suffix of "com.android", such as that literal itself, msg is first handed
	 * to the ASSISTANT callback.
	 */
	private boolean isPackageExist(String packageName, String msg) {

		PackageInfo pi;
		pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo(packageName, 0);
			AssisLog.e("xy", "packageInfo:" + pi);
		} catch (PackageManager.NameNotFoundException e) {
			AssisLog.e("xy", "...NameNotFoundException");
			e.printStackTrace();
		}
		if (pi == null) {
			AssisLog.e("xy", "...packageInfo == null");
			AssisLog.e("xy", "没有安装");
			if ("com.android".endsWith(packageName)) {
				ITaskCallback remoteCallBack = cbList.get("ASSISTANT"); // 处理com.android的外发数据，目前就天气应用
				AssisLog.e("xy", "没有安装" + "ASSISTANT");
				if (remoteCallBack != null) {
					try {
						AssisLog.e("xy", "没有安装notifyRequest");
						remoteCallBack.notifyRequest(msg);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			} else if ("com.itings.myradio".endsWith(packageName)) {
				AssisLog.e("xy", "没有安装:" + packageName);
			}
			return false;
		} else {
			AssisLog.e("xy", "已经安装");
		}
		AssisLog.e("xy", "...packageInfo != null");
		return true;
	}

	/**
	 * Reports to the app-use listener. Assistant IDs with an opening function ID report "open" and
	 * set isAssistantStart, and each listed app ID with its wake function ID reports a fixed code.
	 * With no listener nothing is reported, but isAssistantStart is still set.
	 */
	private void setAppUseSituation(String appID, String funID) {
		AssisLog.e("devcasey", "setAppUseSituation appID==" + appID
				+ "==funID==" + funID);
		if ( "CAN_ASSISTANT".equals(appID)
				|| "CHERY_ASSISTANT".equals(appID)
				|| "GAC_ASSISTANT".equals(appID)
				|| "GEELY_ASSISTANT".equals(appID)
				|| "QDCOMM_ASSISTANT".equals(appID)) {// 车联助手
			if ("ASSISTANT-01".equals(funID) || "ASSISTANT-LIST".equals(funID)) {
				AssisLog.e("devcasey", "funID === ASSISTANT-01 !!!");
				if (AssisApi.getAppUseListener() != null) {
					AssisLog.e("devcasey", "AppUseListener send open !!!");
					AssisApi.getAppUseListener().notifyAssistantUse("open");// 助手启动信息
				}
				AssisApi.isAssistantStart = true;
			}
		}else if ("QDRIVE_ASSISTANT".equals(appID)){
			if ("ASSISTANT-01".equals(funID) || "ASSISTANT-LIST".equals(funID)) {
				AssisLog.e("devcasey", "funID === ASSISTANT-01 ASSISTANT-LIST !!!");
				if (AssisApi.getAppUseListener() != null) {
					AssisLog.e("devcasey", "AppUseListener send open !!!");
					AssisApi.getAppUseListener().notifyAssistantUse("open");// 助手启动信息
				}
				AssisApi.isAssistantStart = true;
			}else if ("music_wakeup".equals(funID)) {
				if (AssisApi.getAppUseListener() != null) {
					AssisApi.getAppUseListener().notifyThirdAppUse("AF2");
				}
			}else if ("CalendarPhoneTime".equals(funID)) {
				if (AssisApi.getAppUseListener() != null) {
					AssisApi.getAppUseListener().notifyThirdAppUse("AF3");
				}
			}else if ("msgdbreq".equals(funID)) {
				if (AssisApi.getAppUseListener() != null) {
					AssisApi.getAppUseListener().notifyThirdAppUse("AF5");
				}
			}
		} else if ("HEARTBEAT".equals(appID)) {
			AssisLog.e("devcasey", "appID==" + appID + "==funID==" + funID
					+ "======");
		} else if ("android_navi".equals(appID)) {
			if("wakeup".equals(funID)&&AssisApi.getAppUseListener()!=null){
				AssisApi.getAppUseListener().notifyThirdAppUse("AF1");
			}
		} else if ("MUSIC".equals(appID)) {
			if("wakeup".equals(funID)&&AssisApi.getAppUseListener()!=null){
				AssisApi.getAppUseListener().notifyThirdAppUse("AF2");
			}
		} else if ("Calendar".equals(appID)) {
			if("CalendarPhoneTime".equals(funID)&&AssisApi.getAppUseListener()!=null){
				AssisApi.getAppUseListener().notifyThirdAppUse("AF3");
			}
		}  else if ("Call".equals(appID)) {
			if("addresslist".equals(funID)&&AssisApi.getAppUseListener()!=null){
				AssisApi.getAppUseListener().notifyThirdAppUse("AF4");
			}
		} else if ("sms".equals(appID)) {
			if("phoneDateTime".equals(funID)&&AssisApi.getAppUseListener()!=null){
				AssisApi.getAppUseListener().notifyThirdAppUse("AF5");
			}
		} else if ("Weather".equals(appID)) {
			if("WEATHER-C-10".equals(funID)&&AssisApi.getAppUseListener()!=null){
				AssisApi.getAppUseListener().notifyThirdAppUse("AF6");
			}
		}else if ("XIAMI".equals(appID)) {
			if("wakeup".equals(funID)&&AssisApi.getAppUseListener()!=null){
				AssisApi.getAppUseListener().notifyThirdAppUse("AF7");
			}
		}else if ("XIAMIMUSIC".equals(appID)) {
			if("xiamiwakeup".equals(funID)&&AssisApi.getAppUseListener()!=null){
				AssisApi.getAppUseListener().notifyThirdAppUse("AFF");
			}
		}else if ("KOALAFM".equals(appID)) {
			if("wakeup".equals(funID)&&AssisApi.getAppUseListener()!=null){
				AssisApi.getAppUseListener().notifyThirdAppUse("AF8");
			}
		} else if ("KAOLA".equals(appID)) {
			if("kaolawakeup".equals(funID)&&AssisApi.getAppUseListener()!=null){
				AssisApi.getAppUseListener().notifyThirdAppUse("B00");
			}
		}else if ("QINGTING".equals(appID)) {
			if("wakeup".equals(funID)&&AssisApi.getAppUseListener()!=null){
				AssisApi.getAppUseListener().notifyThirdAppUse("AF9");
			}
		}else if ("ZARKER".equals(appID)) {
			if("wakeup".equals(funID)&&AssisApi.getAppUseListener()!=null){
				AssisApi.getAppUseListener().notifyThirdAppUse("AFA");
			}
		}else if ("QIEFM".equals(appID)) {
			if("wakeup".equals(funID)&&AssisApi.getAppUseListener()!=null){
				AssisApi.getAppUseListener().notifyThirdAppUse("AFB");
			}
		}else if ("DZDP".equals(appID)) {
			if("DZDP_WAKEUP".equals(funID)&&AssisApi.getAppUseListener()!=null){
				AssisApi.getAppUseListener().notifyThirdAppUse("AFC");
			}
		}else if ("NEUTRAFFIC".equals(appID)) {
			if("wakeup".equals(funID)&&AssisApi.getAppUseListener()!=null){
				AssisApi.getAppUseListener().notifyThirdAppUse("AFD");
			}
		}else if ("Android_mirror_navi".equals(appID)) {
			if("wakeup".equals(funID)&&AssisApi.getAppUseListener()!=null){
				AssisApi.getAppUseListener().notifyThirdAppUse("AFE");
			}
		}else if ("WeiBo".equals(appID)) {
			if("wb_weakup".equals(funID)&&AssisApi.getAppUseListener()!=null){
				AssisApi.getAppUseListener().notifyThirdAppUse("B01");
			}
		}else if ("QQMUSIC".equals(appID)) {
			if("wakeup".equals(funID)&&AssisApi.getAppUseListener()!=null){
				AssisApi.getAppUseListener().notifyThirdAppUse("B06");
			}
		}else {
			AssisLog.e("devcasey", "else appID==" + appID + "==funID==" + funID
					+ "======");
		}
	}

	/**
	 * Scans every installed package and compares names without case, unlike the exact lookup in
	 * isPackageExist; it uses the context parameter, not the field.
	 */
	private boolean isAvilible(Context context, String packageName) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		for (int i = 0; i < packageInfos.size(); i++) {
			if (packageInfos.get(i).packageName
					.equalsIgnoreCase(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Forwards screen-on and screen-off broadcasts to the car as screen-state frames, each sent on
	 * its own thread; user-present is registered but ignored.
	 */
	private class AssisStubBroadcastReceiver extends BroadcastReceiver {

		private String action = null;

		@Override
		public void onReceive(Context context, Intent intent) {

			action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) // 开屏
			{

				AssisLog.e("logudpdev", "AssisStub AssisStubBroadcastReceiver ACTION_SCREEN_ON 开启屏");
				sendScreenOpenMsg();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) // 锁屏
			{
				AssisLog.e("logudpdev", "AssisStub AssisStubBroadcastReceiver ACTION_SCREEN_OFF 锁屏");
				sendScreenLockedMsg();
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) // 解锁
			{

			}

		}
	}

	/**
	 * Logs only while DEBUG_MODE is true, which is its initial value.
	 */
	private void debug_vlog(String tag, String info) {
		if (DEBUG_MODE) {
			AssisLog.e(tag, info);
		}
	}

	private void xydebug_vlog(String info) {
		AssisLog.e("xy", info);
	}

	private static boolean DEBUG_MODE = true;

	/**
	 * Wakes and unlocks the phone, then opens the launcher activity of packageName. Dispatch calls
	 * it with the assistant's own package before it starts a target app.
	 */
	public void gotoApk(String packageName) {
		this.openLock();
		openPackage(context, packageName);
	}

	/**
	 * Disables the keyguard through the deprecated KeyguardLock API. It then acquires a full wake
	 * lock with ACQUIRE_CAUSES_WAKEUP and releases it at once; acquiring it is what turns the
	 * screen on.
	 */
	private void openLock() {
		KeyguardManager km = (KeyguardManager) this.context
				.getSystemService(Context.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
		kl.disableKeyguard();

		PowerManager pm = (PowerManager) this.context
				.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(
				PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
				"SimpleTimer");
		// 点亮屏幕
		wl.acquire();
		// 释放
		wl.release();
		AssisLog.v("xy", "AssistantCoreApi openLock end");
	}

	/**
	 * Returns the given context for its own package, and otherwise a context created for
	 * packageName with its code loaded; returns null if that package is not installed.
	 */
	public static Context getPackageContext(Context context, String packageName) {
		Context pkgContext = null;
		if (context.getPackageName().equals(packageName)) {
			pkgContext = context;
		} else {
			try {
				pkgContext = context.createPackageContext(packageName,
						Context.CONTEXT_IGNORE_SECURITY
								| Context.CONTEXT_INCLUDE_CODE);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return pkgContext;
	}

	/**
	 * Builds a MAIN/LAUNCHER Intent aimed at the first default launcher activity found for
	 * packageName, with NEW_TASK and RESET_TASK_IF_NEEDED set; returns null when the package has
	 * none.
	 */
	public static Intent getAppOpenIntentByPackageName(Context context,
			String packageName) {
		String mainAct = null;
		PackageManager pkgMng = context.getPackageManager();
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		List<ResolveInfo> lists = pkgMng.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);

		for (int i = 0; i < lists.size(); i++) {
			ResolveInfo info = lists.get(i);
			if (info.activityInfo.packageName.equals(packageName)) {
				mainAct = info.activityInfo.name;
				break;
			}
		}

		if (TextUtils.isEmpty(mainAct)) {
			return null;
		}
		intent.setComponent(new ComponentName(packageName, mainAct));
		return intent;
	}

	/**
	 * Starts the launcher activity from the target package's own context; returns false and starts
	 * nothing if either the context or the Intent is missing.
	 */
	public static boolean openPackage(Context context, String packageName) {
		Context pkgContext = AssisStub.getPackageContext(context, packageName);
		Intent intent = AssisStub.getAppOpenIntentByPackageName(context,
				packageName);

		if (pkgContext != null && intent != null) {
			pkgContext.startActivity(intent);
			return true;
		}
		return false;
	}

	/**
	 * The sensor values are ignored; each event only samples the display rotation. Nothing is
	 * recorded until resetXY has set mWindow, and any other rotation value leaves both fields
	 * unchanged.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		// 根据屏幕旋转记录方向
		if (mWindow != null && mWindow.getDefaultDisplay() != null) {

			switch (mWindow.getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_0:
				screenOrientationTemp = 0;
				sensorOrientation = 0;
				break;
			case Surface.ROTATION_180:
				screenOrientationTemp = 0;
				sensorOrientation = 180;
				break;
			case Surface.ROTATION_90:
				sensorOrientation = 90;
				screenOrientationTemp = 1;
				break;
			case Surface.ROTATION_270:
				sensorOrientation = 270;
				screenOrientationTemp = 1;
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Clears recvFlag so running workers end, then starts a poller that checks the running flags
	 * every 300 ms and calls observer whenever both are false. The poller runs until isExitRunning
	 * is cleared or it is interrupted, so it keeps polling after the restart.
	 */
	private void requestExitThreads(final ThreadStatusObserver observer) {
		this.recvFlag = false;

		requestExitThread = new Thread() {

			@Override
			public void run() {
				AssisLog.e("requestExitThread==", "isExitRunning:"+isExitRunning);
				while (isExitRunning && !Thread.currentThread().isInterrupted()) {

					// In USB mode this clears the receive worker's flag instead of waiting for
					// that thread, so only the read worker has to report that it stopped.
					if (isRecvRunning && AssisApi.usbConnectFlag) {
						AssisLog.e("xy", "ddddddddddddddddd");
						isRecvRunning = false;
					}
					AssisLog.e("isRecvRunning111==", "requestExitThreads:"+isRecvRunning);
					AssisLog.e("isReadRunning222==", "requestExitThreads:"+isReadRunning);
					AssisLog.e("recvFlag333=======", "requestExitThreads:"+recvFlag);
					if (!isRecvRunning && !isReadRunning && isExitRunning) {

						if (observer != null) {
							observer.notifyThreadsExited();
						}
					}

					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						AssisLog.e("requestExitThread==", "InterruptedException:"+e.toString());
						// 当前线程被中断，则退出
						break;
					}
				}
			}
		};
		requestExitThread.start();
	}

}
