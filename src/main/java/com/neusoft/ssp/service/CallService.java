/*
 * Runs as a sticky background service that links the phone's calls, call log and contacts to a car
 * head unit through the SSP_PHONE_API singleton. Car requests arrive as Call_RequestListener
 * callbacks registered in onCreate; some act at once and the rest are posted to mHandler by
 * message code. Phone-side call state reaches the class twice, through the PhoneReceiver
 * broadcasts and the MyPhoneStateListener callbacks, each handled on a fresh thread. Both paths
 * update the static PHONE_* fields and shared boolean flags, then send packets to the car, a
 * phonestate broadcast and CallListener callbacks. Call-log rows are loaded once at start, kept
 * current by a ContentObserver and served to the car on request.
 */
package com.neusoft.ssp.service;

import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.cn.zenlara.sms.SimTool;
import com.cn.zenlara.sms.TelephonyInfo;
import com.neusoft.ssp.api.Call_RequestListener;
import com.neusoft.ssp.api.SSP_PHONE_API;
import com.neusoft.ssp.api.SSP_PHONE_API.CallLogsBean;
import com.neusoft.ssp.message.Info;
import com.neusoft.ssp.message.MessageService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onCreate stores this instance in both callService and cService. onDestroy undoes each
 * registration onCreate makes, so any new receiver, listener or observer added there needs a
 * matching removal.
 */
public class CallService extends Service {
	
	/**
	 * Function IDs passed as the second argument of sendCallPhone and as the "functionID" extra of
	 * the phonestate broadcast, so the car and local receivers see the same event names.
	 */
	private static final String FUNC_ID_SC_HANGOFF = "sc_hangoff";
	private static final String FUNC_ID_SC_CALLPHONE = "sc_callphone";
	private static final String FUNC_ID_SC_ANSWERCALL = "sc_answercall";
	private static final String FUNC_ID_SC_SILENCE = "sc_silence";
	private static final String FUNC_ID_SC_REMIND = "sc_remind";
	
	int tag=1;
	/**
	 * _ID of the newest call-log row already taken into recordAll. It is -1 until the first load.
	 * getLastCallLog builds a new entry only when the newest row's _ID is greater than this.
	 */
	public static int calllast_id = -1;
	/**
	 * Contact names from the newest call-log rows, in log order and possibly repeated;
	 * getRecentPerson removes repeats. getrecord4VR sets it to null when no row had a contact
	 * name.
	 */
	public static List<String> recentContact = new ArrayList<String>();
	/**
	 * Rows for local display with keys strNumber, strName, type and time, newest first;
	 * getLastCallLog inserts each new row at index 0.
	 */
	public static List<Map<String, Object>> callog4phone = new ArrayList<Map<String, Object>>();
	public static Map<String, Object> temcalllogs ;
	public static Map<String, Object> temmap;
	public static boolean isLogingByphone = false;
	/**
	 * isreadlog turns true once the startup load in getrecord4VR ends, whether it succeeded or
	 * failed. iscalllog_error marks a failure, which makes every call-log reply carry status 1.
	 */
	public static boolean isreadlog = false;
	public static boolean iscalllog_error = false;
	public Boolean isconn=false;
	
	
	/**
	 * Column positions in the projection getPhoneContacts builds: name, number, photo id, contact
	 * id.
	 */
	private static final int liuPHONES_DISPLAY_NAME_INDEX = 0;
	private static final int liuPHONES_NUMBER_INDEX = 1;
	private static final int liuPHONES_PHOTO_ID_INDEX = 2;
	private static final int liuPHONES_CONTACT_ID_INDEX = 3;
	
	/**
	 * Column positions in PHONES_PROJECTION, as read by getIncomContacts.
	 */
	public static final int PHONES_DISPLAY_NAME_INDEX = 0;
	public static final int PHONES_NUMBER_INDEX = 1;
	public static final int PHONES_TYPE_INDEX = 2;
	public static final int PHONES_DATA3_INDEX = 3;
	
	
	public static String PHONE_NUMBER;
	public static String PHONE_NAME;
	public static Bitmap PHONE_IMG;
	
	/**
	 * The hang-up paths read this value. notifyHangOFF and HANGOFF wait for a state change while
	 * it is 3 or 1, and replyhandFreeToCar reports speaker state only while it is not 3.
	 */
	public static int PHONE_STATE = 3;// 1:拨打 2:接听    3:挂断    5:来电
	

	/**
	 * Queried against the Phone data table: display name, number (data1), type code (data2) and
	 * custom label (data3).
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
        "display_name", "data1", "data2", "data3"};
	/**
	 * CreatDatabase reads these by position: 0 name, 1 raw contact _id, 2 sort key.
	 */
	private static final String[] RAWCONTACTS_PROJECTION = new String[] {  
        "display_name",  
        "_id",  
        "sort_key" };
	/**
	 * CreatDatabase reads these by position: 0 number, 1 type, 2 label, 3 raw_contact_id; the last
	 * links each number to a row of the first table.
	 */
	private static final String[] DATA_PROJECTION = new String[] { 
        "data1",  
        "data2",  
        "data3",  
        "raw_contact_id" }; 
	
	/**
	 * mHandler message codes. The handler also switches on the literal codes 10, 110, 120 and 130
	 * and on CALL_PHONE_FAIL (345), so a new code must not reuse any of these values.
	 */
	private static final int ANSWERCALL = 2;  //接听电话
	private static final int CALLPHONE = 1;  //拨打电话
	private static final int HANGOFF = 3;  //挂断电话 
	private static final int SILENCE = 4;  //静音
	private static final int ADDRESSLIST = 5;	//通讯录
    private static final int CALLLOG = 6;  //通话记录
    private static final int CALLLOG_YJ = 7;  //已接通讯记录
    private static final int CALLLOG_HC = 8;  //呼出通讯记录
    private static final int CALLLOG_WJ = 9;  //未接通讯记录
	
	private static final int RING = 5;
	private final int CALL_PHONE_FAIL = 345;
	/**
	 * Insert statements built once in onCreate; CreatDatabase compiles them for every contact and
	 * every number it writes.
	 */
	private StringBuffer sql_insert; 
	private StringBuffer sql_insert2; 
	SQLiteDatabase mSQLiteDatabase;
	Uri uri;
	ContentResolver resolver,resolver0;
	Cursor phoneCursor,phoneCursor0;
	public ContentResolver liuresolver;
	/**
	 * Hang-up bookkeeping shared by the receiver and the listener. isoffhook marks an OFFHOOK seen
	 * by the receiver. ishangoffReciver and ishangoffListener record which side reported the last
	 * hang-up; each IDLE branch skips reporting when the other side's flag says that side already
	 * did it.
	 */
	private boolean isringFlag; 
	private boolean isoffhook; 
	private boolean ishangoffListener; 
	private boolean ishangoffReciver;
	
	/**
	 * Static, so setCallListener can be called before the service exists. It receives callout on a
	 * dial, incoming on a ring and hangoff when a hang-up is reported.
	 */
	private static CallListener calllistener;
	/**
     * 是 电话 得全局参数, 且参数均为 可变得 boolean. 防止多次得 电话回调.
     */
	public  boolean incom=false;
	/**
	 * Gates the hang-up report in the receiver's IDLE branch and in handler code 110. ring_action
	 * and the dial branch set it; the listener's OFFHOOK branch and those reports clear it.
	 */
	public  boolean incomFlag=true;
	/**
	 * Set when the car asks to dial. The receiver's dial branch then skips the sc_callphone packet
	 * once and clears the flag.
	 */
	public  boolean iscarCall = false;
	public  boolean iscarCall4Dieniel = false;
	/**
	 * Set when the car asks to answer. The listener's OFFHOOK branch then skips the sc_answercall
	 * packet once and clears the flag.
	 */
	public  boolean iscarOffLook = false;
	/**
	 * Set when the car asks to hang up. The receiver's IDLE branch and handler code 110 then skip
	 * the sc_hangoff packet and clear the flag.
	 */
	public  boolean iscarEndCall = false;
	/**
	 * True from ring_action until answer, hang-up or the first screen-off. While it is true, a
	 * screen-off is reported to the car as a silence press.
	 */
	private boolean ringFlag= false;
	
	/**
	 * Lists sent in replyCallLogs. recordAll holds up to 200 startup rows plus rows prepended as
	 * the log changes. The per-type lists are filled on demand and cleared after their replies.
	 */
	private ArrayList<CallLogsBean> recordAll = new ArrayList<CallLogsBean>();
	private ArrayList<CallLogsBean> record_WJ = new ArrayList<CallLogsBean>();
	private ArrayList<CallLogsBean> record_YJ = new ArrayList<CallLogsBean>();
	private ArrayList<CallLogsBean> record_HC = new ArrayList<CallLogsBean>();
	private List<String> hotContact = new ArrayList<String>();
	
	
	
    private SSP_PHONE_API call_api = SSP_PHONE_API.getInstance();
    
    String label = null;
    
    public List<Map<String, Object>> calllogs ;
    private Date date;
    int getNameIndex;
    String[] CallLogsStrings = {"number", "name", "type", "date", "_id"};
    
    /**
     * today_sfd gives the day key compared by getCurrDay2. Rows from today show hour_sfd time
     * only, older rows year_sfd date and time, and sdf formats every CallLogsBean date.
     */
    SimpleDateFormat today_sfd = new SimpleDateFormat("yyyy-MM-dd");//获取当天时间的年月日
    SimpleDateFormat year_sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//获取年月日小时
    SimpleDateFormat hour_sfd = new SimpleDateFormat("HH:mm:ss");//获取当天时间的小时
    public SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Method method = null;
	private IBinder binder = null;
	/**
	 * Resolved in onCreate through reflection on ServiceManager. It stays null if that lookup
	 * fails; the reflective calls then throw into the media-button fallbacks of answerCall and
	 * endCall.
	 */
	public ITelephony telephony = null;// 通话类
	private String NEW_OUTGOING_CALL = "android.intent.action.NEW_OUTGOING_CALL";
	private String INTETN_PHONE_STATE = "android.intent.action.PHONE_STATE";
	private IntentFilter mFilter1 = null;

	private CallService cService;
	
	private static int currVolume;
	private AudioManager aManager; 
	private TelephonyManager manager;
	/**
	 * Which path claimed the current ring, so ring_action runs only once per ring; the listener's
	 * IDLE branch clears both.
	 */
	private boolean is_ring_listener;
	private boolean is_ring_reciever = false;
	/**
	 * Ringer mode saved in onCreate and again in ring_action; the listener's IDLE branch restores
	 * it after a car silence request.
	 */
	private int silence;
	private boolean iscarSilence;
	private MyPhoneStateListener phoneListener;
	private PhoneReceiver callReceiver;
	/**
	 * Kept so onDestroy can unregister the same observer instance.
	 */
	private ContentObserver callLogObserver;
    
	/**
	 * Parallel lists: the same index in each gives one looked-up entry. getIncomContacts only ever
	 * appends to them, so the scan loops below end on the last matching index, which is the most
	 * recent lookup for a number.
	 */
	private ArrayList<String> mContactsName = new ArrayList<String>();  
    private ArrayList<String> mContactsNumber = new ArrayList<String>();  
    private ArrayList<String> mPhoneType = new ArrayList<String>();  
    /**
     * Projection read by position everywhere: 0 _ID, 1 DATE, 2 TYPE, 3 CACHED_NAME, 4 NUMBER, 5
     * CACHED_NUMBER_TYPE, 6 CACHED_NUMBER_LABEL.
     */
    private String[] callLog = new String[] { Calls._ID, Calls.DATE,
			Calls.TYPE, Calls.CACHED_NAME, Calls.NUMBER ,
			Calls.CACHED_NUMBER_TYPE,Calls.CACHED_NUMBER_LABEL};
    
    /**
     * Scratch values reused for each contact row in CreatDatabase.
     */
    private String pinyin = null;
	private String fpinyin = null;
	/**
	 * Filled by getPhoneContacts and handed to Addrestlist as references; they are never cleared
	 * here, so each call appends to earlier results.
	 */
	private ArrayList<String> liumContactsName = new ArrayList<String>();
	private ArrayList<String> liumContactsNumber = new ArrayList<String>();
	private ArrayList<Bitmap> liumContactsPhonto = new ArrayList<Bitmap>();
	/**
	 * A car call-log request that comes before the startup load ends is parked here. CALLLOG
	 * stores its userData in myObject and sets isLogingBycar; code 130 answers it once the load is
	 * done.
	 */
	private boolean isLogingBycar = false;
	private Object myObject;
	
	
	/**
	 * 获取最新通话记录
	 */
	public Map<String, Object> getLastCallLog() {
		// Runs on mHandler's thread, because the call-log observer was registered with mHandler.
		// The liuresolver check means nothing happens before onCreate.
		try {
			if (liuresolver != null && CallLogsStrings != null) {
				Cursor c4 = null;
				try {
					Logc.v("dev_b", "logs table");
					 // Sorted by date descending, so position 0 is the newest call; a null cursor
					 // is queried once more.
					 c4 = this.getContentResolver().query(Calls.CONTENT_URI,callLog, null, null,  
			                    "date desc");
					if (c4 == null) {
						Logc.v("dev_b", "logs null calls table");
						c4 = this.getContentResolver().query(Calls.CONTENT_URI,
								callLog, null, null, "date desc");
					}
				} catch (Exception e) {
					Logc.v("dev_b", "logs error calls table");
					c4 = this.getContentResolver().query(Calls.CONTENT_URI,
							callLog, null, null, "date desc");
				}
				
				if (c4 != null && c4.getCount() > 0) {
					
					if (c4.getCount() > 0) {
						Map<String, Object> row = new HashMap<String, Object>();
						c4.moveToPosition(0);
						// Only a row newer than the last one taken becomes an entry. Example: with
						// calllast_id 41, a newest row with _ID 42 builds the entry and returns
						// it, while a newest row with _ID 41 is skipped and null is returned.
						if (c4.getInt(0) <= calllast_id) {
							calllast_id = c4.getInt(0);
						} else {
								// 拿电话号码去查询联系人名称
								String name2 = getNameBynumber(c4.getString(4));

								if ("".equalsIgnoreCase(name2) || name2 == null) {
									if ("".equalsIgnoreCase(name2)
											|| name2 == null) {
										name2 = c4.getString(4);
									}
								} 

								calllast_id = c4.getInt(0);

								
								SSP_PHONE_API.CallLogsBean record = call_api
										.callLogsBean();
								Date d = new Date(Long.parseLong(c4
										.getString(1)));
								String t = sdf.format(d);
								String numtype = MessageService.changeType(c4
										.getString(5),"");
								record.date = t;
								record.type = c4.getInt(2);
								record.name = name2;
								record.number = c4
										.getString(4);
								record.numType = numtype;// 号码类型;

								// Prepended so recordAll stays newest first, the order
								// getrecord4VR loaded it in.
								recordAll.add(0, record);

								row.put("strNumber", c4.getString(4));
								row.put("strName", name2);
								row.put("type",
										c4.getInt(2) + "");
								Date date1 = new Date(
										Long.parseLong(c4.getString(1)));
								// A call from today gets only a time such as 14:05:09; an older
								// one gets the full yyyy-MM-dd HH:mm:ss text.
								if (getCurrDay2(today_sfd.format(date1))){  
									row.put("time",
											  hour_sfd.format(date1));  
					            }else{   
										  row.put("time",
										  year_sfd.format(date1));  
								      }
								callog4phone.add(0, row);
								
								// Tells local receivers that callog4phone changed.
								Intent intent2 = new Intent("com.neusoft.phonestate");
								intent2.putExtra("functionID","calllog");
								sendBroadcast(intent2);
								
								// A non-null return is what makes the observer post codes 120 and
								// 130.
								return row;
								
							
						}
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return null;
	}
	
	 /**
     * 车机电话回调
     */
	public static void setCallListener(CallListener callListener){
    	// Static setter, so the listener can be installed before or after the service starts; a
    	// later call replaces the earlier listener.
    	Logc.e("dev_d", "setCallListener:"+callListener);
    	calllistener = callListener;
    }
    
    public static CallListener getCallListener(){
    	return calllistener;
    }
    
	/**
	 * Starts the API's work on bind and returns null, so binding clients get no interface object.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		call_api.startWork();
		Logc.e("dev_c", "onbind---------------------------------------------------");
		return null;
	}
	
	/**
	 * Order matters: the insert SQL and the API listener come first, then the telephony handle,
	 * listeners and receivers, then the startup call-log load, and the observer last.
	 */
	@Override
	public void onCreate() {
		cService = this;
		// Publishes the instance for getInstance.
		callService = this;
		liuresolver = this.getContentResolver();
		android.util.Log.e("dev_c", "oncreate---------------------------------------------------"+ "callsdk+1.0.7amend crash");
		sql_insert = new StringBuffer();   
        sql_insert.append("INSERT INTO "+MessageService.getDATABASE_TABLE1() + "(ID,Name,NameSZM,Sort,GroupName)");   
        sql_insert.append("VALUES(?, ?, ?, ?, ?)");   
        
        sql_insert2 = new StringBuffer();   
        sql_insert2.append("INSERT INTO "+MessageService.getDATABASE_TABLE2() + "(ID,Number_Phone,Type)");   
        sql_insert2.append("VALUES(?, ?, ?)");   
		
		// Passes the app's data directory to MessageService.
		MessageService.setPackageName(getApplicationInfo().dataDir);
		call_api.setContext(this);
		// Car requests arrive through these callbacks. Dial, answer and hang-up act directly;
		// call-log and silence requests are posted to mHandler.
		call_api.setListener(new Call_RequestListener() {
            @Override
            public void notifyCallPhone(Object userData, String strNumber) {
            	// Clearing iscarCallOff stops any hang-up polling loop still running from an
            	// earlier car request.
            	HangoffManage.iscarCallOff = false;//使挂断的时候不执行重复的挂断指令
            	
            	iscarCall = true;//车机发送拨打电话指令，不再发送拨打电话报文
                
            	// Dashes are dropped before checkPhone, which accepts only digits, *, # and +.
            	// Example: "12-34" becomes "1234" and passes.
            	strNumber = strNumber.replaceAll("-", "");
              if (checkPhone(strNumber)) {
                  // Reply codes: (0,2) for a number with other characters; (1,0) for no ready SIM,
                  // airplane mode, an emergency number or 3 characters or fewer; startCall itself
                  // replies (0,1) or (0,2).
                  if (isSimExist() || TelephonyInfo.getInstance(cService).isSim1or2Ready()) {
                  	// 1. 判断sim卡是否存在
							if (isAirplaneMode()) {// 2. 判断是否存在飞行模式
                      call_api.replyCallPhone(userData, 1, 0);
          						}else {// 3. 执行拨打电话逻辑
          							// A 3-character number such as "123" is rejected here and
          							// never dialled.
          							if (!PhoneNumberUtils.isEmergencyNumber(strNumber)&& strNumber.length() > 3) {
      								startCall(strNumber, userData);
          							} else {
          								call_api.replyCallPhone(userData, 1, 0);
          							}
          						}
                  } else {
                  call_api.replyCallPhone(userData, 1, 0);
              				}
      			} else {
                  call_api.replyCallPhone(userData, 0, 2);
              }
            }
            
            // The reply needs the shared record lists, so it is handled through mHandler.
            @Override
			public void notifyCallLog(Object userData) {// 通话记录请求
				Message msg = new Message();
				msg.what = CALLLOG;
				msg.obj = userData;
				mHandler.sendMessage(msg);
			}
            @Override
            public void notifyCallReplySMS(Object userData, String msgID,
            		String content) {
            }
            // iscarOffLook is set before answering so the listener's OFFHOOK branch does not echo
            // an answer packet back to the car. The (0,1) reply follows answerCall even when only
            // its fallback broadcasts were sent.
            @Override
            public void notifyAnswerCall(Object userData) {
            	iscarOffLook  = true;//车机发送接听电话指令，不再发送接听电话报文
                if (isSimExist() ||TelephonyInfo.getInstance(cService).isSim1or2Ready()) {
                    if (SimTool.NotAirModeFlag) {
                    	answerCall(userData);
					call_api.replyCallPhone(userData, 0, 1);
                    } else {
						call_api.replyCallPhone(userData, 1, 0);
                    }
				} else {
					call_api.replyCallPhone(userData, 1, 0);
                }
            }
            
            // In state 3 or 1, a poll runs up to 100 times at 200 ms, about 20 seconds. Once
            // PHONE_STATE leaves 3 it calls endCall and replies each round, until an IDLE branch
            // clears iscarCallOff. Example: a hang-up while dialing (state 1) ends the call after
            // the first 200 ms sleep. In other states the call ends at once.
            @Override
			public void notifyHangOFF(Object userData) {//车机挂断电话
			  iscarEndCall  = true;//车机发送挂断电话指令，不再发送挂断电话报文
            // The poll thread reads userData from HangoffManage, not from this callback's
            // argument.
            HangoffManage.userdata = userData;
            if(3 == PHONE_STATE || 1 == PHONE_STATE){
              Logc.e("dev_c", "--------calls:266"+PHONE_STATE);
              HangoffManage.iscarCallOff = true;
              new Thread(new Runnable() {
                  @Override
                  public void run() {
                   for (int a = 0; a < 100; a++) { 
                    if (HangoffManage.iscarCallOff) {   
                     try {
                      Thread.sleep(200);
                     } catch (InterruptedException e) {
                      e.printStackTrace();
                     }   
                     if (3 != PHONE_STATE) {
                      endCall(HangoffManage.userdata);
                      call_api.replyCallPhone(HangoffManage.userdata, 0, 1);
                    }   
                   }else {  
                    break; 
                   }  
                  }  
                  HangoffManage.iscarCallOff = false;
                 }
              }).start();  
          }else{
              Logc.e("dev_c", "--------calls:270"+PHONE_STATE);
              HangoffManage.iscarCallOff = false;
              
                   endCall(userData);
                   call_api.replyCallPhone(userData, 0, 1);
            }
           }
            
            // Posted so the ringer change and its reply run on the handler's thread.
            @Override
            public void notifySilence(Object userData) {
				Message msg = new Message();
				msg.what = SILENCE;
				msg.obj = userData;
				mHandler.sendMessage(msg);
            }
            
            // The contacts export runs on its own thread because it reads every contact and
            // number. The whole database file is sent as one Base64 string without line breaks.
            @Override
			public void notifyAddressList(final Object userData) {// 电话联系人

				new Thread(new Runnable() {
					public void run() {
						try {

							Logc.v("dev_d", "车机请求通讯录");
							CreatDatabase();
							Logc.v("dev_d", "创建数据库完成");
							String DBfile = Base64.encodeToString(MessageService
									.convertTo(new File(MessageService.getDATABASE_NAME())), Base64.NO_WRAP);
							Logc.d("dev_a", "DBfile=" + DBfile);
							Logc.v("dev_d", "call...replyAddressList  to car。。start");
							call_api.replyAddressList(userData, 0, DBfile);
							Logc.v("dev_d", "call...replyAddressList  to car。。end");
						} catch (Exception e) {
							// Any failure closes what CreatDatabase left open and replies status 1
							// with an empty string.
							closeContactsBuild();
							Logc.v("dev_d", "call...replyAddressList fail to car。。start");
							call_api.replyAddressList(userData, 1, "");
							Logc.v("dev_d", "call...replyAddressList fail to car。。end");
						}
					}
				}).start();
			}

			@Override
			public void notifyYJCallLog(Object userData) {
				Message msg = new Message();
				msg.what = CALLLOG_YJ;
				msg.obj = userData;
				mHandler.sendMessage(msg);
			}

			@Override
			public void notifyHCCallLog(Object userData) {
				Message msg = new Message();
				msg.what = CALLLOG_HC;
				msg.obj = userData;
				mHandler.sendMessage(msg);
			}

			@Override
			public void notifyWJCallLog(Object userData) {
				Message msg = new Message();
				msg.what = CALLLOG_WJ;
				msg.obj = userData;
				mHandler.sendMessage(msg);
			}
        });
        
        // Gets the hidden "phone" service binder by reflection; failure only logs, leaving
        // telephony null.
        try {
			method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
			binder = (IBinder) method.invoke(null, "phone");
			telephony = ITelephony.Stub.asInterface(binder);
		} catch (Exception e) {
			Logc.e("CallError", "Failed to creat telephony service", e);
			
		}
		
		Logc.v("dev_a", "开始监听手机状态");
		// Only call-state changes are delivered to MyPhoneStateListener.
		manager  = (TelephonyManager) this.getSystemService(Service.TELEPHONY_SERVICE);
		manager.listen(phoneListener = new MyPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
		  
        aManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE); 
        // The initial ringer mode is saved so a car silence request can be undone even before the
        // first ring updates it.
        silence = aManager.getRingerMode();
		callReceiver = new PhoneReceiver();
		// Both actions reach PhoneReceiver: a dial broadcast and every phone-state broadcast.
		mFilter1 = new IntentFilter( NEW_OUTGOING_CALL);    //拨出
		mFilter1.addAction(INTETN_PHONE_STATE);//手机状态
		this.registerReceiver(callReceiver, mFilter1);//注册接打电话
		Logc.v("dev_a", "注册NEW_OUTGOING_CALL");
		// Screen-off is watched so it can count as a silence press while ringing.
		IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_OFF");
		this.registerReceiver(mBatInfoReceiver, filter);//注册灭屏
		
		
		Logc.e("dev_c", "988");
		// getrecord4VR only starts a thread, so this catch covers a failure to start it; that
		// failure marks the load done with an error so car requests are answered with status 1 at
		// once.
		try {
			Logc.e("dev_c", "991");
			getrecord4VR();
		} catch (Exception e) {
			Logc.e("dev_c", "995");
			isreadlog = true;
			iscalllog_error = true;
		}

		// Watches the call log and its descendants; callbacks run on mHandler's thread. When a new
		// row appears, code 120 reports a hang-up and code 130 resends logs to a waiting car
		// request.
		getContentResolver().registerContentObserver(Calls.CONTENT_URI, true,
				callLogObserver = new ContentObserver(mHandler) {
					public void onChange(boolean selfChange) {
						super.onChange(selfChange);
						Map<String, Object> temcalllogs = getLastCallLog();

						if (temcalllogs != null) {
							mHandler.sendEmptyMessage(120);
							mHandler.sendEmptyMessage(130);
						}
					}

					// Also reports changes this app makes itself.
					public boolean deliverSelfNotifications() {
						return true;
					};
				});
	}
	
    /**
     * 打电话，直接回调
    */
    public class PhoneReceiver extends BroadcastReceiver {//拨打电话的监听
        /**
         * Every call-state broadcast is handled on a fresh thread. NEW_OUTGOING_CALL reports a
         * dial. Other actions read the current call state instead of trusting the broadcast's
         * state extra; a ring takes its number from the broadcast.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
        	
        	// Interrupts callthread if one has been assigned, before the new work thread starts.
        	if (callthread!=null) {
        		callthread.interrupt();
			}
        		
        	new Thread(new Runnable() {
        		
        		@Override
        		public void run() {
        			// prepare() gives this thread a Looper so Handlers can be created on it.
        			// The looper is told to quit once the broadcast is handled, so loop() runs
        			// what is already queued, returns and the thread ends.
        			Looper.prepare();
        			// Dial branch: the number comes from the NEW_OUTGOING_CALL extra.
        			if (intent.getAction().equals(NEW_OUTGOING_CALL)) {
        			    
                        // Set before any lookup, so the hang-up poll in notifyHangOFF sees the
                        // dial as soon as it starts.
                        PHONE_STATE = 1;
                        hangoffMethod(true);
                        isringFlag = false;
                        Logc.v("dev_a", "拨出拨出拨出！");
                        Logc.i("dev_d", "call----拨打电话");
                        if (getCallListener()!=null) {
                        	getCallListener().callout();
						}
                        String outPhoneNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
                        Logc.v("dev_a", "拨出电话："+outPhoneNumber);
                        try {
                        	// Appends the dialled number's matches to the parallel contact lists;
                        	// an unknown number is appended as its own name.
                        	getIncomContacts("replace(data1,' ','') =?", new String[]{outPhoneNumber}, null);
						} catch (Exception e2) {
							Logc.v("dev_a", "拨号电话失败"+e2);
						}
                        incom = true;
                        Logc.v("dev_a", "拨打电话");
                        // getContactId matches loosely; null or "null" means no contact, and
                        // getBitToStr then looks up contact id 0.
                        String c = getContactId(context,outPhoneNumber);
                        String photo = getBitToStr(c);
                        Logc.v("dev_b", "  打电话号码为:"+outPhoneNumber);
                        String phoneType = null;
                        int index = 0;
                        // Keeps the last index whose number equals the dialled one exactly; it
                        // stays 0 when none matches. Example: numbers [A, B, A] with A dialled
                        // gives index 2.
                        if(mContactsNumber != null&&mContactsNumber.size()>0){
                        	Logc.v("dev_b", "mContactsNumber!=null:"+mContactsNumber);
                        	int size = mContactsNumber.size();
                        	for (int i = 0; i < size; i++) {
                        		Logc.v("dev_b", "mContactsNumber.get(i):"+i+":"+mContactsNumber.get(i));
                        		if(outPhoneNumber.equals(mContactsNumber.get(i))){
                        			Logc.v("dev_b", i+"   incomingNumber:"+outPhoneNumber);
                        			index = i;
                        		}
                        	}
                        }
                	
                	Intent intent = new Intent("com.neusoft.phonestate");
					intent.putExtra("functionID",FUNC_ID_SC_CALLPHONE);
					intent.putExtra("incomingNumber",outPhoneNumber);
					PHONE_NUMBER = outPhoneNumber;
					
					try {
						PHONE_NAME = getNameBynumber(PHONE_NUMBER);
					} catch (Exception e) {
						PHONE_NAME = "";
					}
					// Falls back to the number when no contact name is found.
					PHONE_NAME = PHONE_NAME.equals("")?PHONE_NUMBER:PHONE_NAME;
					
					intent.putExtra("name", PHONE_NAME);
					try {
						PHONE_IMG = getBit(c);
					} catch (Exception e) {
						PHONE_IMG = getBit("");
					}
					sendBroadcast(intent);
					
					Logc.e("dev_c", "执行免提");
					// Checks the speaker state for the car 2 seconds later, on its own thread.
					replyhandFreeToCar(2);
					// Only a dial the car did not request is sent to the car as sc_callphone.
					if (iscarCall ) {
						Logc.v("dev_a","车机发送的拨打电话指令，不发送拨打电话报文");
						iscarCall = false;
			    	}else{
			    		try {
                   			getIncomContacts("replace(data1,' ','') =?", new String[]{outPhoneNumber}, null);
						} catch (Exception e) {
							Logc.e("dev_c", "684"+e);
						}
                       Logc.v("dev_a", "拨打电话");
                           if (mContactsName != null&&mContactsName.size()>0) {
                           	for(int i = 0; i<mContactsName.size();i++){
                           		Logc.v("dev_b", "mContactsName "+i+":"+mContactsName.get(i));
                           	}
                           }
                           // phoneType stays null when the index is past the end of mPhoneType.
                           if (mPhoneType!=null&&index < mPhoneType.size()) {
                        	   phoneType = mPhoneType.get(index);
						} 
                           call_api.sendCallPhone(0,FUNC_ID_SC_CALLPHONE,outPhoneNumber,PHONE_NAME,phoneType,photo);
                           incom = false;
                   }    
                // Lets the later IDLE branch report the hang-up of this outgoing call.
                incomFlag = true;
                Logc.v("dev_e", "car send calling, incomFlag = true");
            } else {
                    // 通话状态: 0:挂断 1:来电 2:接听
                    switch (((TelephonyManager) context
                            .getSystemService(Service.TELEPHONY_SERVICE))
                            .getCallState()) {
                    // The state comes from TelephonyManager, not from the broadcast extra. IDLE
                    // reports a hang-up only after this receiver saw OFFHOOK and only when the
                    // listener has not already reported it.
                    case TelephonyManager.CALL_STATE_IDLE:
                        
                        if (isoffhook&&!ishangoffListener) {
                        	hangoffMethod(false);
                            Logc.e("dev_c1129", "call884----挂断电话");
                        	// Marks the call ended and stops any hang-up polling loop.
                        	PHONE_STATE = 3;
                        	HangoffManage.iscarCallOff = false;
                            
                            isringFlag = false;
                            if (incomFlag) {
                            	incomFlag = false;
                                Logc.v("dev_a", " 手机挂断  ");
                            	ringFlag= false;
                            	// A hang-up the car asked for is not sent back as sc_hangoff; the
                            	// flag is used once.
                            	if (iscarEndCall) {
    								Logc.v("dev_a","车机发送的挂断电话指令，不发送挂断电话报文，只发送挂电话反馈报文");
    								iscarEndCall = false;
    							}else {
    								Logc.v("dev_a", "发送挂断报文");
    	                            call_api.sendCallPhone(0,FUNC_ID_SC_HANGOFF,"","","","");
								}
                          
                                // Local receivers get the hang-up with empty number and name.
                                Intent intent = new Intent("com.neusoft.phonestate");
                                intent.putExtra("functionID",FUNC_ID_SC_HANGOFF);
                                intent.putExtra("incomingNumber","");
                        		intent.putExtra("name", "");
                        		intent.putExtra("photo",getBit(""));
                        		
                                sendBroadcast(intent);
                                
                                PHONE_NUMBER = "";
                    			PHONE_NAME = "";
                                Logc.i("dev_d", "call----挂断电话");
                                if (getCallListener()!=null) {
                                	getCallListener().hangoff();
								}
                            }
                            
                            // Marks the receiver as the reporter, so the listener's IDLE branch
                            // skips this hang-up.
                            isoffhook = false;
                            ishangoffReciver = true;
                            ishangoffListener = false;
						}

					break;
				case TelephonyManager.CALL_STATE_RINGING:
					// Exactly one of the two ring paths claims ringing. If the receiver fires
					// first, it sets is_ring_reciever and the listener's RINGING branch does not
					// call ring_action for this ring; the listener's IDLE branch clears both flags
					// when the call ends. The number comes from the broadcast.
					if (!is_ring_listener) {
						is_ring_reciever = true;
						ring_action(intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
					}
					break;
				// Records the connected call; isoffhook makes the next IDLE count as a hang-up for
				// this receiver.
				case TelephonyManager.CALL_STATE_OFFHOOK:
					PHONE_STATE = 2;
					Logc.e("dev_c", "answer1011"+System.currentTimeMillis());
					isoffhook = true;

					break;
				}
			}
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
            
		}).start();
        }
    }
    
	/**
	 * Call-state callbacks from TelephonyManager, each processed on a new thread with the number
	 * the platform supplies.
	 */
	public class MyPhoneStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(final int state, final String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			new Thread(new Runnable() {
				@Override
				public void run() {
					Logc.v("dev_a", " state====" + state);
					// Looks up the contact for the number and records the last exact match in the
					// shared getNameIndex, which the IDLE branch and handler code 110 read.
					String c = getContactId(getBaseContext(), incomingNumber);
					try {
						getIncomContacts("replace(data1,' ','') =?", new String[]{incomingNumber}, null);
					} catch (Exception e1) {
						Logc.e("dev_c", "996"+e1);
					}     
                    if(mContactsNumber != null&&mContactsNumber.size()>0){
                    	Logc.v("dev_b", "mContactsNumber!=null:"+mContactsNumber);
                    	int size = mContactsNumber.size();
                    	for (int i = 0; i < size; i++) {
                    		Logc.v("dev_b", "mContactsNumber.get(i):"+i+":"+mContactsNumber.get(i));
                    		if(incomingNumber.equals(mContactsNumber.get(i))){
                    			Logc.v("dev_b", i+"   incomingNumber:"+incomingNumber);
                    			getNameIndex = i;
                    		}
                    	}
                    }
					switch (state) {
					case TelephonyManager.CALL_STATE_IDLE:
						Logc.e("dev_c1129", "-----------1182--------挂断电话");
						// The call is over: the next ring is claimed afresh, and a ringer the car
						// silenced gets back its mode from the ring's start.
						is_ring_listener = false;
						// The ring claim is released here so the next ring can be claimed by
						// either path.
						is_ring_reciever = false;
						// Puts back the ringer mode saved when the ring began, only after a car
						// silence request.
						if (iscarSilence) {
							iscarSilence = false;
							aManager.setRingerMode(silence);
						}
						// Reports the hang-up unless the receiver already did for this call.
						if (!ishangoffReciver) {
							hangoffMethod(false);
                        	PHONE_STATE = 3;
                        	
                        	HangoffManage.iscarCallOff = false;
                            Logc.e("dev_c1129", "-----------1184--------挂断电话");
                            
                            isringFlag = false;
                            
                            // In this branch the packet is sent whatever iscarEndCall holds; the
                            // check further down only clears that flag.
                            call_api.sendCallPhone(0,FUNC_ID_SC_HANGOFF,"","","","");
                            Intent intent = new Intent("com.neusoft.phonestate");
                            intent.putExtra("functionID",FUNC_ID_SC_HANGOFF);
                            intent.putExtra("incomingNumber",incomingNumber);
                    		// The name at getNameIndex, or "" when that index is missing.
                    		try {
    							intent.putExtra("name", mContactsName.get(getNameIndex));
							} catch (Exception e) {
								intent.putExtra("name", "");
							}  
                    		try {
                    			intent.putExtra("photo",getBit(c));
							} catch (Exception e) {
								intent.putExtra("photo", "");
							}
                    		
                            sendBroadcast(intent);
                            // Unlike the receiver path, this keeps the number of the ended call in
                            // PHONE_NUMBER.
                            PHONE_NUMBER = incomingNumber;
                			PHONE_NAME = "";
                			try {
								PHONE_IMG = getBit(c);
							} catch (Exception e) {
								PHONE_IMG = getBit("");
							}
                            Logc.i("dev_d", "call----挂断电话");
                            if (getCallListener()!=null) {
                            	getCallListener().hangoff();
							}
                            if (incomFlag) {
                                Logc.v("dev_a", " 手机挂断  ");
                                ringFlag= false;
                            	if (iscarEndCall) {
    								Logc.v("dev_a","车机发送的挂断电话指令，不发送挂断电话报文，只发送挂电话反馈报文");
    								iscarEndCall = false;
    							}else {
    								Logc.v("dev_a", "发送挂断报文");
								}
                            } 
                            // Marks the listener as the reporter, so the receiver's IDLE branch
                            // skips this hang-up.
                            ishangoffListener = true;
                            ishangoffReciver = false;  
						}
						
						break;
					case TelephonyManager.CALL_STATE_RINGING:
						// This is the listener side of the ring claim. It only runs ring_action if
						// the broadcast receiver has not claimed this ring.
						if (!is_ring_reciever) {
							is_ring_listener = true;
							ring_action(incomingNumber);
						}
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
						PHONE_STATE = 2;
						Logc.e("dev_c", "answer1367"+System.currentTimeMillis());
						// Clearing incomFlag keeps the receiver's IDLE branch and code 110 from
						// reporting this call's hang-up.
						incomFlag = false;
                        Intent intent = new Intent("com.neusoft.phonestate");
                        intent.putExtra("functionID",FUNC_ID_SC_ANSWERCALL);
                        intent.putExtra("incomingNumber",incomingNumber);
                		try {
							intent.putExtra("name", PHONE_NAME);
						} catch (Exception e) {
							intent.putExtra("name", "");
						}
                        sendBroadcast(intent);
						PHONE_NUMBER = incomingNumber;
						try {
							PHONE_IMG = getBit(c);
						} catch (Exception e) {
							PHONE_IMG = getBit("");
						}
                    	ringFlag= false;
                    	// The answer packet goes out only for a ring (isringFlag), not for an
                    	// outgoing call, and not when the car itself asked to answer.
                    	if (incom) {
                            Logc.v("dev_a", " 电话接通 ");
                            if (iscarOffLook) {
								Logc.v("dev_a","车机发送的接听电话指令，不发送接听电话报文,只发送反馈报文");
								iscarOffLook  = false;
							}else if (isringFlag) {
								call_api.sendCallPhone(0, FUNC_ID_SC_ANSWERCALL, "", "", "", "");
								isringFlag = false;
							}

                    	}
                        // Checks the speaker state for the car 1 second after the call connects.
                        replyhandFreeToCar(1);
                        
						break;
					}
				}
			}).start();

		}
	}
	
	
	/**
	 * An emergency number gets ACTION_DIAL, which opens the dialer instead of calling; the callers
	 * already reject those numbers. Without CALL_PHONE permission startActivity throws, so the
	 * catch posts a toast through mHandler and replies (0,2).
	 */
	public void startCall(String phoneNumber, Object userData) {
		try {
			Logc.v("dev_a", "进入拨打电话方法");
			boolean returnAction = (phoneNumber != null && PhoneNumberUtils.isEmergencyNumber(phoneNumber) ? true : false);
			String action = returnAction ? Intent.ACTION_DIAL : Intent.ACTION_CALL;
            Intent intent = new Intent(action, Uri.parse("tel:" + phoneNumber));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Logc.v("dev_b", "call startActivity");
            startActivity(intent);
			// Success is replied as soon as the call intent is started, not when the call
			// connects.
			call_api.replyCallPhone(userData, 0, 1);
			Logc.v("dev_b", "replyCallPhone(userData,0,1) end");
		} catch (Exception e) {
			Logc.v("dev_a","进入startCall catch");
				Logc.v("dev_a", "startCall e.getMessage()===="+e.getMessage());
			e.printStackTrace();
				Logc.v("dev_a", "startCall反馈0,2 sim卡有效 ，拨打失败");
			mHandler.sendEmptyMessage(CALL_PHONE_FAIL);
			call_api.replyCallPhone(userData, 0, 2);
		}	
	}
	
	/**
	 * Tries AcceptCallActivity first. If starting it throws, it sends a headset-hook key down and
	 * up as ordered broadcasts plus a package-specific answer action. The outer catch repeats the
	 * hook presses and replies (0,2) only if that fallback throws too.
	 */
	public void answerCall(Object userData) {
		try {
			Logc.d("Phone", "autoAnswerPhone");
        try {
            acceptCall8();
        } catch (Exception e) {
        	Intent headSetUnPLuggedintent1 = new Intent(Intent.ACTION_MEDIA_BUTTON)
					.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(
							KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
			Intent headSetUnPLuggedintent2 = new Intent(
					Intent.ACTION_MEDIA_BUTTON).putExtra(
					Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP,
							KeyEvent.KEYCODE_HEADSETHOOK));
			sendOrderedBroadcast(headSetUnPLuggedintent1,
					"android.permission.CALL_PRIVILEGED");
			sendOrderedBroadcast(headSetUnPLuggedintent2,
					"android.permission.CALL_PRIVILEGED");
			
			Intent i = new Intent();  
			i.setAction(getPackageName()+"_action_service_direction_answer"); 
			sendBroadcast(i); 
			
			Logc.e("Callservice", "answer2222222222222222222"); 
		}
		} catch (Exception e) {
			Logc.e("Phone", "answerCall in high version", e);
			e.printStackTrace();
			try {
				Logc.v("dev_a", "come answer 1");
				Intent headSetUnPLuggedintent1 = new Intent(Intent.ACTION_MEDIA_BUTTON);
				headSetUnPLuggedintent1.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
				sendOrderedBroadcast(headSetUnPLuggedintent1, "android.permission.CALL_PRIVILEGED");
				Logc.v("dev_a", "come answer 2");
				Intent headSetUnPLuggedintent2 = new Intent(Intent.ACTION_MEDIA_BUTTON);
				headSetUnPLuggedintent2.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
				sendOrderedBroadcast(headSetUnPLuggedintent2, "android.permission.CALL_PRIVILEGED");
				Logc.v("dev_a", "come answer 3");
				
			} catch (Exception e1) {
				Logc.v("dev_a", "Failed to answer"+e1.getMessage());
				call_api.replyCallPhone(userData, 0, 2);
			}
		}
		
	}
	/**
	 * Same answering path without a reply: refreshes the telephony handle, calls answerRingingCall
	 * by reflection, and falls back to headset-hook key broadcasts.
	 */
	public void answerCall() {
		try {
			method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
			binder = (IBinder) method.invoke(null, "phone");
			telephony = ITelephony.Stub.asInterface(binder);
		} catch (Exception e) {
			Logc.e("CallError", "Failed to creat telephony service", e);
		}
		try {
			Logc.d("Phone", "autoAnswerPhone");
			telephony.getClass().getMethod("answerRingingCall").invoke(telephony);
		} catch (Exception e) {
			Logc.e("Phone", "answerCall in high version", e);
			e.printStackTrace();
			try {
				Logc.v("dev_a", "come answer 1");
				Intent headSetUnPLuggedintent1 = new Intent(Intent.ACTION_MEDIA_BUTTON);
				headSetUnPLuggedintent1.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
				sendOrderedBroadcast(headSetUnPLuggedintent1, "android.permission.CALL_PRIVILEGED");
				Logc.v("dev_a", "come answer 2");
				Intent headSetUnPLuggedintent2 = new Intent(Intent.ACTION_MEDIA_BUTTON);
				headSetUnPLuggedintent2.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
				sendOrderedBroadcast(headSetUnPLuggedintent2, "android.permission.CALL_PRIVILEGED");
				Logc.v("dev_a", "come answer 3");
				
			} catch (Exception e1) {
				Logc.v("dev_a", "Failed to answer"+e1.getMessage());
			}
		}
		
	}
	
	
	/**
	 * Calls endCall on the hidden telephony interface by reflection. On failure it sends
	 * headset-hook key presses and a headset-unplug broadcast limited to registered receivers. It
	 * replies (0,2) only if those broadcasts also throw.
	 */
	public void endCall(Object userData) {
		try {
			Logc.e("dev_a", "endCall before");
			telephony.getClass().getMethod("endCall").invoke(telephony);
			Logc.e("dev_a", "endCall after");
		} catch (Exception e) {
			Logc.e("Phone", "endCall in high version", e);
			
			try {
				Logc.d("Phone", "come answer 4");
				Intent headSetUnPLuggedintent1 = new Intent(Intent.ACTION_MEDIA_BUTTON);
				headSetUnPLuggedintent1.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
				sendOrderedBroadcast(headSetUnPLuggedintent1, "android.permission.CALL_PRIVILEGED");
				Logc.d("Phone", "come answer 5");
				Intent headSetUnPLuggedintent2 = new Intent(Intent.ACTION_MEDIA_BUTTON);
				headSetUnPLuggedintent2.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
				sendOrderedBroadcast(headSetUnPLuggedintent2, "android.permission.CALL_PRIVILEGED");
				Logc.d("Phone", "come answer 6");
				Intent in = new Intent(Intent.ACTION_HEADSET_PLUG);
				in.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				in.putExtra("state", 0);
				in.putExtra("microphone", 1);
				in.putExtra("name", "Headset");
				sendOrderedBroadcast(in, "android.permission.CALL_PRIVILEGED"); 
			} catch (Exception e1) {
				Logc.d("CallError", "Failed to endCall" + e1);
				call_api.replyCallPhone(userData, 0, 2);
			}
		}
		
	}
	
	
	/**
	 * Rebuilds the export database from scratch: an existing file is deleted first, so each export
	 * holds only current contacts. The first table gets one row per raw contact and the second one
	 * row per phone number, joined on the raw contact id.
	 */
	public void CreatDatabase(){   
		Logc.v("dev_a", "创建数据库！！！");
		if (Info.checkDataBase(MessageService.getDATABASE_NAME())) {
			Logc.v("dev_a", "异常22222");
			deleteDatabase(MessageService.getDATABASE_NAME());
		}   
		Logc.v("dev_a", "异常33333");
		mSQLiteDatabase = this.openOrCreateDatabase(MessageService.getDATABASE_NAME(), Context.MODE_PRIVATE, null);  
		Logc.v("dev_a", "异常44444");
		mSQLiteDatabase.execSQL(MessageService.getDATABASE_CREATE1());  
		Logc.v("dev_a", "异常55555");        
		mSQLiteDatabase.execSQL(MessageService.getDATABASE_CREATE2());  
		Logc.v("dev_a", "异常66666");
		
        uri = Uri.parse("content://com.android.contacts/raw_contacts");
        Logc.v("dev_a", "异常77777");
        resolver=this.getContentResolver();
        //查询未删除的联系人，取名称、_id和排序拼音
        phoneCursor = resolver.query(uri, RAWCONTACTS_PROJECTION, "deleted=?", new String[]{"0"}, null);
    	Logc.v("dev_a", "异常88888");
        // Only raw contacts with deleted=0 are read.
        if (phoneCursor !=null) {
            while (phoneCursor.moveToNext()) {
            	 Logc.v("dev_a", "异常99999");
            //取出联系人名字
                int nameFieldColumnIndex = 0;  
                String name = phoneCursor.getString(nameFieldColumnIndex);  
                Logc.v("dev_a", "异常10101010   name =="+name);
                //取出唯一标志
                Long contactid = phoneCursor.getLong(1);  
                Logc.v("dev_a", "异常11 11 11   contactid =="+contactid);
                // The sort key fills Sort. NameSZM gets ShowA(name) followed by kongGe(sort key),
                // and GroupName gets FirstA(sort key).
                pinyin = phoneCursor.getString(2);
                Logc.v("dev_a", "异常12 12 12   pinyin =="+pinyin);//获取拼音
            				
           		 fpinyin = MessageService.kongGe(pinyin);
           		 Logc.v("dev_a", "异常13 13 13   fpinyin =="+fpinyin);	
           		 String name1 = ""+MessageService.ShowA(name)+fpinyin;
           		 Logc.v("dev_a", "异常14 14 14   name1 =="+name1);
           		 String Fname = MessageService.FirstA(pinyin);
           		Logc.v("dev_a", "异常15 15 15   Fname =="+Fname);
            	  
            	  // The statement is compiled anew for each row and bound in column order ID,
            	  // Name, NameSZM, Sort, GroupName.
            	  SQLiteStatement stat = mSQLiteDatabase.compileStatement(sql_insert.toString());   
    			  stat.bindLong(1, contactid); 
    			  stat.bindString(2, name);   
      			  stat.bindString(3, name1);   
      			  stat.bindString(4, pinyin);   
      			  stat.bindString(5, Fname                       );  
    			  stat.executeInsert();  
    			  Logc.v("dev_a", "异常16 16 16 ");
            }
            phoneCursor.close();
		}
      //获取联系人电话
        uri = Uri.parse("content://com.android.contacts/data");
        resolver0=this.getContentResolver();
        // Only data rows with the phone mimetype are read.
        phoneCursor0 = resolver0.query(uri, DATA_PROJECTION, "mimetype=?", new String[]{"vnd.android.cursor.item/phone_v2"}, null);
        if (phoneCursor0 !=null) {
            while (phoneCursor0.moveToNext()) {
            //取出联系人手机号码并去空格
                String number = phoneCursor0.getString(0);
                // deleStr removes dashes and spaces, for example "010-1234 5678" becomes
                // "01012345678"; rows with an empty number are skipped.
                String numbernospace = deleStr(number);
                if(TextUtils.isEmpty(number)){
                	continue;
                }
                // Type label built from the type code and the custom label.
                label = MessageService.changeType(phoneCursor0.getString(1),phoneCursor0.getString(2));
                        //取出所属联系人的raw_contact_id
                        Long contactid = phoneCursor0.getLong(3);  
                   	 	 SQLiteStatement stat = mSQLiteDatabase.compileStatement(sql_insert2.toString());   
             			 stat.bindLong(1, contactid); 
             			 stat.bindString(2,numbernospace);   
             			 stat.bindString(3, label);   
           			     stat.executeInsert();  
            }
            phoneCursor0.close();
        }
        // Closed here so the caller reads a complete file when it encodes it.
        mSQLiteDatabase.close();     
        Logc.v("dev_a", "创建数据库完成！！！");
	}

	/** Closes the cursors and database that a failed CreatDatabase left open. */
	private void closeContactsBuild() {
		if (phoneCursor != null) {
			phoneCursor.close();
		}
		if (phoneCursor0 != null) {
			phoneCursor0.close();
		}
		if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
			mSQLiteDatabase.close();
		}
	}
    /**
     * Runs four queries: all calls (at most 60 kept) and types 1, 2 and 3 (at most 30 each), all
     * newest first. Example: 75 rows in the log give 60 entries in recordAll.
     */
    private void sendRecord(){//查询所有记录
    	Logc.v("dev_a","进入sendRecord方法");
    	Cursor c,c2,c3,c4;
		c = this.getContentResolver().query(Calls.CONTENT_URI, callLog,  
                "type=1",//已接电话
                null,  
                "date DESC");
		c2 = this.getContentResolver().query(Calls.CONTENT_URI, callLog,  
                "type=2",//呼出电话
                null,  
                "date DESC");
		c3 = this.getContentResolver().query(Calls.CONTENT_URI, callLog,  
                "type=3",//未接电话
                null,  
                "date DESC");
		
		try {
			Logc.v("dev_b", "logs table");
			c4 = this.getContentResolver().query(Calls.CONTENT_URI, callLog,  
                  null,  
                  null,  
                  "date desc");
			if (c4==null) {
				Logc.v("dev_b", "logs null calls table");
				c4 = this.getContentResolver().query(Calls.CONTENT_URI, callLog,  
		                null,  
		                null,  
		                "date desc");
				
			}
		} catch (Exception e) {
			Logc.v("dev_b", "logs error calls table");
			c4 = this.getContentResolver().query(Calls.CONTENT_URI, callLog,  
	                null,  
	                null,  
	                "date desc");
		}
		Logc.v("dev_a", "执行完查询语句");
		Logc.v("dev_b", "c4.getCount():"+c4.getCount());
		if(c4.getCount()>60){
      		for (int i = 0; i < 60; i++) {
      			
      			CallLogsBean record = call_api.callLogsBean();
      			c4.moveToPosition(i);
      			// The all-calls list looks names up through contacts and falls back to the number.
      			String name = getNameBynumber(c4.getString(4));
      			if ("".equalsIgnoreCase(name) || null == name) {
							if (!"".equalsIgnoreCase(name) && name != null) {
								Logc.e("dev_c", "2967" + name);
							} else {
								name = c4.getString(4);
				Logc.e("dev_c", "1973"+name);
      				}
      			}
      			// Only the first row sets calllast_id, and only when no id was recorded yet.
      			if (calllast_id == -1) {  
							calllast_id = c4.getInt(0);
      			}
      			Date d = new Date(Long.parseLong(c4.getString(1)));
      			String t = sdf.format(d);
						String numtype = MessageService.changeType(c4.getString(5),"");
      			record.date =t;
      			record.type = c4.getInt(2);
      			record.name =name;
      			record.number = c4.getString(4);
      			record.numType = numtype;	
      			recordAll.add(record); 
      		}
      		
		}else{
			for (int i = 0; i < c4.getCount(); i++) {
				CallLogsBean record = call_api.callLogsBean();
				c4.moveToPosition(i);
				Logc.v("dev_b", "moveToPosition");
				String name = getNameBynumber(c4.getString(4));
				if ("".equalsIgnoreCase(name) || null == name) {
					if (!"".equalsIgnoreCase(name) && name != null) {
						Logc.e("dev_c", "2017" + name);
					} else {
						name = c4.getString(4);
						Logc.e("dev_c", "2020" + name);
					}

				}
				if (calllast_id == -1) {
					calllast_id = c4.getInt(0);
				}
				Logc.v("dev_b", "11111111111" + c4.getString(1));
				Date d = new Date(Long.parseLong(c4.getString(1)));
				Logc.v("dev_b", "aaaaaa");
				String t = sdf.format(d);
				Logc.v("dev_b", "bbbbbbb" + c4.getString(5));
				String numtype = MessageService.changeType(c4.getString(5),"");
				Logc.v("dev_b", "22222222222222");
				record.date = t;
				record.type = c4.getInt(2);
				record.name = name;
				record.number = c4.getString(4);
				record.numType = numtype;
				recordAll.add(record);
				Logc.v("dev_b", "i:" + i);
			}
		}
		
		// Per-type entries use the log's cached name, or the number when it is empty, and leave
		// record.type unset.
		if(c.getCount()>30){
      		for (int i = 0; i < 30; i++) {
      			CallLogsBean record = call_api.callLogsBean();
      			c.moveToPosition(i);
						String name = "".equalsIgnoreCase(c.getString(3)) || c.getString(3) == null ? c.getString(4) : c.getString(3);
      			Date d =new Date(Long.parseLong(c.getString(1)));  
      			String t=sdf.format(d);
						String numtype = MessageService.changeType(c.getString(5),"");
      			record.date =t;
      			record.name =name;
      			record.number = c.getString(4);
      			record.numType = numtype;	
      			record_YJ.add(record);
      		}
		}else{
			for (int i = 0; i < c.getCount(); i++) {
				CallLogsBean record = call_api.callLogsBean();
				c.moveToPosition(i);
						String name = "".equalsIgnoreCase(c.getString(3)) || c.getString(3) == null ? c.getString(4) : c.getString(3);
				Date d = new Date(Long.parseLong(c.getString(1)));
  			String t=sdf.format(d);
						String numtype = MessageService.changeType(c.getString(5),"");
  			record.date =t;
      			record.name =name;
      			record.number = c.getString(4);
      			record.numType = numtype;
      			record_YJ.add(record);
      		}
		}
        
        if(c2.getCount()>30){
      		for (int i = 0; i < 30; i++) {
      			CallLogsBean record = call_api.callLogsBean();
      			c2.moveToPosition(i);
						String name = "".equalsIgnoreCase(c2.getString(3)) || c2.getString(3) == null ? c2.getString(4) : c2.getString(3);
      			Date d =new Date(Long.parseLong(c2.getString(1)));  
      			String t=sdf.format(d);
      			String numtype = MessageService.changeType(c2.getString(5),"");
      			record.date =t;
      			record.name =name;
      			record.number = c2.getString(4);
      			record.numType = numtype;	
      			record_HC.add(record);
      		}
		}else{
			for (int i = 0; i < c2.getCount(); i++) {
				CallLogsBean record = call_api.callLogsBean();
				c2.moveToPosition(i);
						String name = "".equalsIgnoreCase(c2.getString(3)) || c2.getString(3) == null ? c2.getString(4) : c2.getString(3);
				Date d = new Date(Long.parseLong(c2.getString(1)));
  			String t=sdf.format(d);
      			String numtype = MessageService.changeType(c2.getString(5),"");
  			record.date =t;
      			record.name =name;
      			record.number = c2.getString(4);
      			record.numType = numtype;	
      			record_HC.add(record);
      		}
		}
        
        if(c3.getCount()>30){
      		for (int i = 0; i < 30; i++) {
      			CallLogsBean record = call_api.callLogsBean();
      			c3.moveToPosition(i);
						String name = "".equalsIgnoreCase(c3.getString(3)) || c3.getString(3) == null ? c3.getString(4) : c3.getString(3);
      			Date d =new Date(Long.parseLong(c3.getString(1)));  
      			String t=sdf.format(d);
      			String numtype = MessageService.changeType(c3.getString(5),"");
      			record.date =t;
      			record.name =name;
      			record.number = c3.getString(4);
      			record.numType = numtype;	
      			record_WJ.add(record);
      		}
		}else{
			for (int i = 0; i < c3.getCount(); i++) {
				CallLogsBean record = call_api.callLogsBean();
				c3.moveToPosition(i);
						String name = "".equalsIgnoreCase(c3.getString(3)) || c3.getString(3) == null ? c3.getString(4) : c3.getString(3);
				Date d = new Date(Long.parseLong(c3.getString(1)));
  			String t=sdf.format(d);
      			String numtype = MessageService.changeType(c3.getString(5),"");
  			record.date =t;
      			record.name =name;
      			record.number = c3.getString(4);
      			record.numType = numtype;	
      			record_WJ.add(record);
      		}
		}

		if (c != null) {
			c.close();
		}
		if (c2 != null) {
			c2.close();
		}
		if (c3 != null) {
			c3.close();
		}
		if (c4 != null) {
			c4.close();
		}
    } 
    
    /**
     * Appends up to 30 newest type-1 rows to record_YJ. The CALLLOG_YJ handler clears the list
     * before and after, so each reply holds only this query.
     */
    public void getYJRecord(){
    	Logc.v("dev_a","进入getYJRecord方法");
    	Cursor c;
		c = this.getContentResolver().query(Calls.CONTENT_URI, callLog,  
                "type=1",//已接电话
                null,  
                "date DESC");
		
		if(c.getCount()>30){
      		for (int i = 0; i < 30; i++) {
      			CallLogsBean record = call_api.callLogsBean();
      			c.moveToPosition(i);
						String name = "".equalsIgnoreCase(c.getString(3)) || c.getString(3) == null ? c.getString(4) : c.getString(3);
      			Date d =new Date(Long.parseLong(c.getString(1)));  
      			String t=sdf.format(d);
						String numtype = MessageService.changeType(c.getString(5),"");
      			record.date =t;
      			record.name =name;
      			record.number = c.getString(4);
      			record.numType = numtype;	
      			record_YJ.add(record);
      		}
		}else{
			for (int i = 0; i < c.getCount(); i++) {
				CallLogsBean record = call_api.callLogsBean();
				c.moveToPosition(i);
						String name = "".equalsIgnoreCase(c.getString(3)) || c.getString(3) == null ? c.getString(4) : c.getString(3);
				Date d = new Date(Long.parseLong(c.getString(1)));
  			String t=sdf.format(d);
						String numtype = MessageService.changeType(c.getString(5),"");
  			record.date =t;
      			record.name =name;
      			record.number = c.getString(4);
      			record.numType = numtype;	
      			record_YJ.add(record);
      		}
		}
		if (c != null) {
			c.close();
		} 
    }
    
    /**
     * Appends up to 30 newest type-2 rows to record_HC; the name is the cached name or else the
     * number.
     */
    public void getHCRecord(){
    	Logc.v("dev_a","进入getHCRecord方法");
    	Cursor c;
		c = this.getContentResolver().query(Calls.CONTENT_URI, callLog,  
                "type=2",//呼出电话
                null,  
                "date DESC");
		
		if(c.getCount()>30){
      		for (int i = 0; i < 30; i++) {
      			CallLogsBean record = call_api.callLogsBean();
      			c.moveToPosition(i);
						String name = "".equalsIgnoreCase(c.getString(3)) || c.getString(3) == null ? c.getString(4) : c.getString(3);
      			Date d =new Date(Long.parseLong(c.getString(1)));  
      			String t=sdf.format(d);
      			String numtype = MessageService.changeType(c.getString(5),"");
      			record.date =t;
      			record.name =name;
      			record.number = c.getString(4);
      			record.numType = numtype;
      			record_HC.add(record);
      		}
		}else{
			for (int i = 0; i < c.getCount(); i++) {
				CallLogsBean record = call_api.callLogsBean();
				c.moveToPosition(i);
						String name = "".equalsIgnoreCase(c.getString(3)) || c.getString(3) == null ? c.getString(4) : c.getString(3);
				Date d = new Date(Long.parseLong(c.getString(1)));
  			String t=sdf.format(d);
      			String numtype = MessageService.changeType(c.getString(5),"");
  			record.date =t;
      			record.name =name;
      			record.number = c.getString(4);
      			record.numType = numtype;	
      			record_HC.add(record);
      		}
		}
		if (c != null) {
			c.close();
		}
    }
    
    /**
     * Appends up to 30 newest type-3 rows to record_WJ; the name is the cached name or else the
     * number.
     */
    public void getWJRecord(){
    	Logc.v("dev_a","进入getWJRecord方法");
    	Cursor c;
		c = this.getContentResolver().query(Calls.CONTENT_URI, callLog,  
                "type=3",//未接电话
                null,  
                "date DESC");
		
		if(c.getCount()>30){
      		for (int i = 0; i < 30; i++) {
      			CallLogsBean record = call_api.callLogsBean();
      			c.moveToPosition(i);
						String name = "".equalsIgnoreCase(c.getString(3)) || c.getString(3) == null ? c.getString(4) : c.getString(3);
      			Date d =new Date(Long.parseLong(c.getString(1)));  
      			String t=sdf.format(d);
      			String numtype = MessageService.changeType(c.getString(5),"");
      			record.date =t;
      			record.name =name;
      			record.number = c.getString(4);
      			record.numType = numtype;	
      			record_WJ.add(record);
      		}
		}else{
			for (int i = 0; i < c.getCount(); i++) {
				CallLogsBean record = call_api.callLogsBean();
				c.moveToPosition(i);
						String name = "".equalsIgnoreCase(c.getString(3)) || c.getString(3) == null ? c.getString(4) : c.getString(3);
				Date d = new Date(Long.parseLong(c.getString(1)));
  			String t=sdf.format(d);
      			String numtype = MessageService.changeType(c.getString(5),"");
  			record.date =t;
      			record.name =name;
      			record.number = c.getString(4);
      			record.numType = numtype;	
      			record_WJ.add(record);
      		}
		}
		if (c != null) {
			c.close();
		}
    }
    /**
     * Callers pass "replace(data1,' ','') =?", which compares stored numbers with spaces removed
     * against the given number exactly. With no match, the number is appended as both name and
     * number with an empty type, so index lookups still find an entry.
     */
    public void getIncomContacts(String where, String[] selectionArgs,String sortOrder){//来电号码
    	if(null==where||null==selectionArgs){
    		return;
    	}
    	uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;  
		Cursor phoneCursor = getContentResolver().query(uri,PHONES_PROJECTION,where,selectionArgs,sortOrder); 
		if (phoneCursor.getCount()==0) {
			Logc.v("dev_a", "陌生人电话！"+selectionArgs[0]);
			Logc.v("dev_b", "陌生人电话！"+selectionArgs[0]);
             mContactsName.add(selectionArgs[0]); 
             mContactsNumber.add(selectionArgs[0]); 
             mPhoneType.add("");
		}else if (phoneCursor!=null) {
				while (phoneCursor.moveToNext()) {
					String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);   
					 Logc.v("dev_a", "来电号码:"+phoneNumber);
					// Matched rows with an empty number are skipped; every other match appends one
					// entry to each of the three lists.
					if(TextUtils.isEmpty(phoneNumber))   
						continue;   
					String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);   
					Logc.v("dev_a", "联系人名称:"+contactName);
					label = MessageService.changeType(phoneCursor.getString(PHONES_TYPE_INDEX),phoneCursor.getString(PHONES_DATA3_INDEX));
					mContactsName.add(contactName);  
					mContactsNumber.add(phoneNumber);  
					mPhoneType.add(label);
				} 
				phoneCursor.close();
		}
    } 
    
    
    /**
     * Encodes as PNG, which ignores the quality value, then Base64 on one line. A null bitmap or
     * an IOException gives "".
     */
    private String bitmapToString(Bitmap bitmap){  
        String string="";  
        if (bitmap!=null) {
        	 try {
                 ByteArrayOutputStream bStream=new ByteArrayOutputStream();  
                 bitmap.compress(Bitmap.CompressFormat.PNG, 80, bStream);  
                 bStream.flush();  
                 byte[] bytes=bStream.toByteArray();  
                 bStream.close();  
                 Logc.v("dev_d", "bitmapToString:"+Base64.encodeToString(bytes,Base64.NO_WRAP));
                 string=Base64.encodeToString(bytes,Base64.NO_WRAP);  
             }catch (IOException e) {  
                 e.printStackTrace(); 
                 Logc.v("dev_d", "bitmapToString....IOException:");
             }   
		}
       
        return string;  
    }  
    
    /**
     * A null or "null" id leaves contact id 0. Any failure while opening or decoding the photo
     * returns "", and a missing photo also ends as "" through bitmapToString.
     */
    public String getBitToStr(String c) {
        Logc.v("dev_a","c:"+c);
        long contactIdLong=0;
		if (c != null && !"null".equals(c)) {
			contactIdLong = Long.parseLong(c);
			Logc.v("dev_a", "contactIdLong:" + contactIdLong);
		}
        String imageStr = "";
        try {
            ContentResolver cr = this.getContentResolver();
            Uri uri = ContentUris.withAppendedId(
                    ContactsContract.Contacts.CONTENT_URI, contactIdLong);
            Logc.v("dev_a","uri..end");
            InputStream isPhoto = ContactsContract.Contacts.openContactPhotoInputStream(
                cr, uri);
          Bitmap photo = BitmapFactory.decodeStream(isPhoto);
          Logc.v("dev_a","photo:"+photo);
          imageStr=bitmapToString(photo);
          
        } catch (Exception e) {
            return ""; 
        }
        return imageStr;
    }
    
    /**
     * Like getBitToStr but returns the Bitmap; "" is also taken as id 0, and a failure returns
     * null.
     */
    public Bitmap getBit(String c) {
        Logc.v("dev_a","c:"+c);
        long contactIdLong=0;
        if (c!=null&& !"null".equals(c) && !"".equals(c)) {
        	contactIdLong = Long.parseLong(c);
        	Logc.v("dev_a","contactIdLong:"+contactIdLong);
		}
        Bitmap photo = null;
        try {
            ContentResolver cr = this.getContentResolver();
            Uri uri = ContentUris.withAppendedId(
                    ContactsContract.Contacts.CONTENT_URI, contactIdLong);
            Logc.v("dev_a","uri..end");
            InputStream isPhoto = ContactsContract.Contacts.openContactPhotoInputStream(
                cr, uri);
          photo = BitmapFactory.decodeStream(isPhoto);
          Logc.v("dev_a","photo:"+photo);
        } catch (Exception e) {
            return null; 
        }
        return photo;
    }
    
    /**
     * Scans every phone row and returns the contact id of the first row PhoneNumberUtils.compare
     * matches. This loose match tolerates formatting differences, unlike the exact match in
     * getIncomContacts. It returns null when nothing matches or the query fails; the cursor is
     * closed in finally.
     */
    public static String getContactId(Context ct, String callerNumber) {  
    	Cursor cursor = null;
    	try{
        cursor = ct.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,  
                new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);  
        if (cursor != null && cursor.moveToFirst()) {  
            while (!cursor.isAfterLast()) {  
                if (PhoneNumberUtils.compare(callerNumber, cursor.getString(1))) {
                    String contactId = cursor.getString(0);
                    return contactId;
                    }  
                cursor.moveToNext();  
                }  
            }  
        }catch (Exception e) {
			Logc.v("dev_d", "getContactId error:",e);
		}finally{
		if (cursor != null) {
			cursor.close();
		}
        
    }  
    	return null;  
    } 
    
    /**
     * Removes every '-' and ' '; null is returned unchanged.
     */
    public static String deleStr(String str) {    
	    if (str!=null) {
	    	if (str.contains("-")) {
	    		str= str.replaceAll("-", "");
			}
	    	if (str.contains(" ")) {
	    		str=str.replaceAll(" ", "");
			}
		}
	    return str;    
    }
	private  static CallService callService;


    /** The service the system created, or null before onCreate. */
    public  static CallService getInstance(){
        return callService;

    }
	/**
	 * Builds the name, number and photo lists from every phone row. Rows without a photo get the
	 * platform star drawable. The results are appended to the liumContacts fields, which
	 * Addrestlist then shares.
	 */
	public Addrestlist getPhoneContacts() {
		Addrestlist addrestlist = new Addrestlist();
		ContentResolver resolver = getContentResolver();
		// 获取手机联系人
		// Read by the liuPHONES_*_INDEX: 0 name, 1 number, 2 photo id, 3 contact id.
		Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] {"display_name", "data1", "photo_id", "contact_id"}, null, null, null);

		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {

				// 得到手机号码
				String phoneNumber = phoneCursor.getString(liuPHONES_NUMBER_INDEX);
				// Spaces are removed before the empty-number check, so a number of only spaces is
				// skipped.
				phoneNumber = phoneNumber.replace(" ", "");
				// 当手机号码为空或者为空字段 跳过当前循环
				if (phoneNumber == null || phoneNumber.equals("")
						|| phoneNumber.length() <= 0)
					continue;

				// 得到联系人名称
				String contactName = phoneCursor.getString(liuPHONES_DISPLAY_NAME_INDEX);

				// 得到头像id
				Long photoid = phoneCursor.getLong(liuPHONES_PHOTO_ID_INDEX);

				// 得到联系人ID
				Long contactid = phoneCursor.getLong(liuPHONES_CONTACT_ID_INDEX);

				Bitmap contactPhoto = null;

				// photoid 大于0 表示联系人有头像 如果没有给此人设置头像则给他一个默认的
				if (photoid > 0) {
					// photo_id above 0 means the contact has a photo, which is opened by contact
					// id.
					Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
					InputStream input = ContactsContract.Contacts
							.openContactPhotoInputStream(resolver, uri); 
					contactPhoto = BitmapFactory.decodeStream(input);
				} else {
					contactPhoto = BitmapFactory.decodeResource(getResources(),
							android.R.drawable.btn_star);
				}

				liumContactsName.add(contactName);
				liumContactsNumber.add(phoneNumber);
				liumContactsPhonto.add(contactPhoto);
			}

			phoneCursor.close();

			addrestlist.setLiumContactsName(liumContactsName);
			addrestlist.setLiumContactsNumber(liumContactsNumber);
			addrestlist.setLiumContactsPhonto(liumContactsPhonto);

			return addrestlist;
		}
		
		return addrestlist;
	}
	
	/**
	 * Reads through the resolver field that CreatDatabase assigns and replaces calllogs with a new
	 * list on each call. Rows use the same keys as callog4phone.
	 */
	public List<Map<String, Object>> getCallLogs(){
		Cursor c = this.resolver.query(CallLog.Calls.CONTENT_URI,  
			                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,  
			                        CallLog.Calls.TYPE, CallLog.Calls.DATE  
			                }, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);  
			        calllogs = new ArrayList<Map<String, Object>>();  
				  	for (int i = 0; i < c.getCount(); i++) {  
			            Map<String, Object> row = new HashMap<String, Object>();  
			            c.moveToPosition(i);  
			            row.put("strNumber", c.getString(0));  
			            row.put("strName", c.getString(1));  
			            row.put("type", c.getInt(2)+"");
			            SimpleDateFormat year_sfd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");//获取年月日小时
			            SimpleDateFormat hour_sfd = new SimpleDateFormat("HH:mm:ss");//获取当天时间的小时
			            date = new Date(Long.parseLong(c.getString(3)));  
			            if (getCurrDay(year_sfd.format(date))){  
			            	row.put("time", hour_sfd.format(date));  
			            }else{   
			              row.put("time",year_sfd.format(date));  
			            }
			           
			            calllogs.add(row);  
			        }
					return calllogs;  
			    }
			     
	/**
	 * True when the argument equals today's date formatted yyyy/MM/dd.
	 */
	public boolean getCurrDay(String year_sfd) {  
	    boolean flag = false;       
	    Calendar c = Calendar.getInstance();      
	      
	    SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd");       
	    if (f.format(c.getTime()).equals(year_sfd)) {  
	      flag = true;  
	        
	    Logc.e("tag", "f.format(c.getTime())="+f.format(c.getTime()));  
	    Logc.e("tag", "year_sfd="+year_sfd);  
	    }       
	    return flag;  
	  }  
	
	/**
	 * True when the argument equals today's date in today_sfd form. Example: today_sfd.format of
	 * any time today gives true.
	 */
	public boolean getCurrDay2(String year_sfd) {  
	    boolean flag = false;       
	    Calendar c = Calendar.getInstance();   
	    if (today_sfd.format(c.getTime()).equals(year_sfd)) {  
	      flag = true;  
	    }       
	    return flag;  
	  }  
	
	/**
	 * Same as endCall(Object) without the failure reply to the car.
	 */
	public void endCall() {// 挂断当前通话
		try {
			Logc.v("dev_a", "endCall before");
			telephony.getClass().getMethod("endCall").invoke(telephony);
			Logc.v("dev_a", "endCall after");
		} catch (Exception e) {
			Logc.e("Phone", "endCall in high version", e);
		
			try {
				Logc.d("Phone", "come answer 4");
				Intent headSetUnPLuggedintent1 = new Intent(Intent.ACTION_MEDIA_BUTTON);
				headSetUnPLuggedintent1.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
				sendOrderedBroadcast(headSetUnPLuggedintent1, "android.permission.CALL_PRIVILEGED");
				Logc.d("Phone", "come answer 5");
				Intent headSetUnPLuggedintent2 = new Intent(Intent.ACTION_MEDIA_BUTTON);
				headSetUnPLuggedintent2.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
				sendOrderedBroadcast(headSetUnPLuggedintent2, "android.permission.CALL_PRIVILEGED");
				Logc.d("Phone", "come answer 6");
				Intent in = new Intent(Intent.ACTION_HEADSET_PLUG);
				in.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				in.putExtra("state", 0);
				in.putExtra("microphone", 1);
				in.putExtra("name", "Headset");
				sendOrderedBroadcast(in, "android.permission.CALL_PRIVILEGED"); 
			} catch (Exception e1) {
				Logc.d("CallError", "Failed to endCall" + e1);
			}
		}
		
	}
	
	
	/**
	 * Undoes the three registrations and the observer from onCreate.
	 */
	@Override
	public void onDestroy() {
		manager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(callReceiver);
		unregisterReceiver(mBatInfoReceiver);
		getContentResolver().unregisterContentObserver(callLogObserver);
		super.onDestroy();  
	}
	
	/**
	 * Both branches start AcceptCallActivity the same way. setFlags replaces the flags added just
	 * before it, so the intent carries only FLAG_ACTIVITY_NEW_TASK, which a start from a service
	 * context requires.
	 */
	public void acceptCall8(){
		 if (Build.VERSION.SDK_INT >= 21) {
			 Intent intent = new Intent(this, AcceptCallActivity.class);
			 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK); 
			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 startActivity(intent);
		 }else {
			 Intent intent = new Intent(this, AcceptCallActivity.class);
			 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 startActivity(intent);
		}
	}
	

	
	public boolean isSpeak(){//是否免提
		return ((AudioManager)this.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn();
	}
	
	/**
	 * Returns false only when an A2DP proxy is already held and reports a connected device.
	 * getProfileProxy answers asynchronously, so this call sees the proxy from an earlier request
	 * and returns true while none has arrived yet.
	 */
	private boolean isConnectFreeset() {//判断是否与免提模块相连
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
			public void onServiceDisconnected(int profile) {
				System.out.println("disconnected");
				a2dp = null;
			}
			public void onServiceConnected(int profile, BluetoothProfile proxy) {
				System.out.println("connected");
				a2dp = (BluetoothA2dp) proxy;
			}
		};
		System.out.println(adapter.getProfileConnectionState(BluetoothProfile.A2DP));
		adapter.getProfileProxy(getApplicationContext(), serviceListener,BluetoothProfile.A2DP);
		if (a2dp != null) {
			List<BluetoothDevice> lis = a2dp.getConnectedDevices();
			System.out.println(lis.size());
			if (lis != null && lis.size() > 0) {
				return false;
			}
		}
		return true;
	}
	
	private boolean isConnectCar() {//车机与设备的连接状态
		return isconn;
	}
	

	
	/**
	 * Set and cleared by the A2DP proxy callbacks in isConnectFreeset.
	 */
	BluetoothA2dp a2dp;
	
    
	/**
	 * 打开免提
	 */
	public void OpenSpeaker() {

	}

	/**
	 * 关闭免提
	 */
	public void CloseSpeaker() {

	}
	
	public void hangoffMethod(boolean isCallOut) {

	}
	
	/**
	 * The argument is a delay in seconds; the check runs on its own thread after sleeping that
	 * long. While a call is still up and no A2DP device is connected, it replies 0 with a success
	 * or failure text from isSpeakerphoneOn, or 1 when the setting check fails.
	 */
	private void replyhandFreeToCar(final int seconds) {//反馈免提给车机
		Logc.e("dev_c", "进入replyhandfreetocar");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Logc.e("dev_c", "进入run");
				try {
					Thread.sleep(seconds * 1000);
				} catch (Exception e) {

				}
				Logc.e("dev_c", "call2860");
				if (PHONE_STATE != 3 && isConnectFreeset()) {//非挂断状态且未连接蓝牙A2DP设备
					Logc.e("dev_c", "call2863");
					if (isConnectCar()) {
						Logc.e("dev_c", "没互联呢还");
					}
					if (isSettinghandfree()) {
						Logc.e("dev_c", "开免提");
						OpenSpeaker();
						if (isSpeak()) {
							 call_api.replySpeakerState(0, "OpenSpeaker success.");
						}else {
							 call_api.replySpeakerState(0, "OpenSpeaker failure.");
						}
					}else {
						 call_api.replySpeakerState(1, "Setting is not open");
					}
				}
			}
		}).start();

	}
	
	private boolean isSettinghandfree(){
		
		boolean	isSetting = true;
		
		return isSetting;
	}

	
	
	private Thread callthread;

	/**
	 * Startup load on a worker thread: up to 200 newest rows fill recordAll and callog4phone in
	 * step. Example: 350 rows give 200 entries, and row 0's _ID becomes calllast_id. Only names
	 * found in contacts go to recentContact.
	 */
	private void getrecord4VR() {
		new Thread(new Runnable() {

			public void run() {

				Logc.v("dev_c", "进入sendRecord方法");
				Cursor c4;

				try {
					Logc.v("dev_c", "logs table");
					c4 = getContentResolver().query(Calls.CONTENT_URI,callLog, null,null, "date desc");
					if (c4 == null) {
						Logc.v("dev_c", "logs null calls table");
				        c4 = getContentResolver().query(Calls.CONTENT_URI, callLog, null, null,"date desc");
						// Reached only when the retried query also gave null; the load is then
						// marked done with an error.
						isreadlog = true;
						iscalllog_error = true;

					}

					Logc.v("dev_c", "执行完查询语句");
					if (null != c4) {
						if (c4.getCount() > 0) {
							Logc.v("dev_c", "c4.getCount():" + c4.getCount());
							int a = c4.getCount() < 200 ? c4.getCount() : 200;
							for (int i = 0; i < a; i++) {
								c4.moveToPosition(i);

								String name2 = getNameBynumber(c4.getString(4));
								Logc.e("dev_c", "3581" + name2);
								if ("".equalsIgnoreCase(name2) || name2 == null) {
									name2 = c4.getString(4);
									if (!"".equalsIgnoreCase(name2)
											&& name2 != null) {
										Logc.e("dev_c", "2967" + name2);
									}
								} else {
									recentContact.add(name2);
									Logc.e("dev_c", "2976" + name2);
								}
								Logc.e("dev_c", "3600" + name2);

								SSP_PHONE_API.CallLogsBean record = call_api.callLogsBean();

								if (i == 0) {
									calllast_id = c4.getInt(0);
								}
								Date d = new Date(Long.parseLong(c4
										.getString(1)));
								String t = sdf.format(d);
								String numtype = MessageService.changeType(c4.getString(5),"");
								record.date = t;
								record.type = c4.getInt(2);
								record.name = name2;
								record.number = c4.getString(4);
								record.numType = numtype;

								recordAll.add(record);
								Map<String, Object> row = new HashMap<String, Object>();

								row.put("strNumber", c4.getString(4));
								row.put("strName", name2);
								row.put("type",
										c4.getInt(2) + "");

								Date date1 = new Date(
										Long.parseLong(c4.getString(1)));
								if (getCurrDay2(today_sfd.format(date1))) {
									row.put("time",
											hour_sfd.format(date1));
								} else {
									row.put("time",
											year_sfd.format(date1));
								}

								callog4phone.add(row);
							}

						}else {
							// An empty log still counts as loaded; the loop below does nothing
							// when the count is 0.
							isreadlog = true;
						
						for (int i = 0; i < c4.getCount(); i++) {
							c4.moveToPosition(i);
							Logc.v("dev_c", "moveToPosition");

							String name2 = getNameBynumber(c4.getString(4));
							if (!"".equalsIgnoreCase(name2) && name2 != null) {
								recentContact.add(name2);
							}

						}
						}

						if (c4 != null) {
							c4.close();
						}
						if (recentContact != null && recentContact.size() > 0)
							Logc.e("dev_c",
									"recentContact.size()"
											+ recentContact.size());
						else {
							// With no contact names found, recentContact becomes null, and
							// getRecentPerson then returns an empty list.
							recentContact = null;
						}
						
						// Marks the load done, answers a car request that came in during loading
						// (code 130), and tells local receivers the log is ready.
						isreadlog = true;
						mHandler.sendEmptyMessage(130);
						Intent intent2 = new Intent("com.neusoft.phonestate");
						intent2.putExtra("functionID", "calllog");
						sendBroadcast(intent2);

					}
				} catch (Exception e) {
					isreadlog = true;
					iscalllog_error = true;
					Logc.v("dev_c", "logs error calls table");

				}
			}
		}).start();

	}
	
	
	

	/**
	 * Created when the service object is built, so it runs on that thread's looper; messages from
	 * worker threads arrive here one at a time.
	 */
	private Handler mHandler = new Handler() {  
		@Override
		public void handleMessage(Message msg) {

			final Object userData = msg.obj;

			switch (msg.what) {
			// Hang-up report like the receiver's IDLE branch, gated by incomFlag. PHONE_NAME takes
			// the number at getNameIndex, or "" when that index is missing.
			case 110:
				Logc.e("dev_c1129", "call428----挂断电话");
				PHONE_STATE = 3;
				HangoffManage.iscarCallOff = false;
				isringFlag = false;
				if (incomFlag) {
					incomFlag = false;
					Logc.v("dev_a", " 手机挂断  ");
					ringFlag = false;
					if (iscarEndCall) {
						Logc.v("dev_a","车机发送的挂断电话指令，不发送挂断电话报文，只发送挂电话反馈报文");
						iscarEndCall = false;
					} else {
						Logc.v("dev_a", "发送挂断报文");
						call_api.sendCallPhone(0, FUNC_ID_SC_HANGOFF, "", "", "", "");
					}
					Intent intent = new Intent("com.neusoft.phonestate");
					intent.putExtra("functionID", FUNC_ID_SC_HANGOFF);
					intent.putExtra("incomingNumber", "");
					try {
						intent.putExtra("name", mContactsName.get(getNameIndex));
					} catch (Exception e) {
						intent.putExtra("name", "");
					}
					sendBroadcast(intent);
					try {
						PHONE_NAME = mContactsNumber.get(getNameIndex);
					} catch (Exception e) {
						PHONE_NAME = "";
					}
					Logc.i("dev_d", "call----挂断电话");
					if (getCallListener() != null) {
						getCallListener().hangoff();
					}
				}
				isoffhook = false;
				ishangoffReciver = true;
				ishangoffListener = false;
				break;
			// Posted by the call-log observer when a new row appears; it reports a hang-up
			// unconditionally on a worker thread and resets the shared call state.
			case 120:
				new Thread(new Runnable() {
					@Override
					public void run() {
						hangoffMethod(false);
						Logc.e("dev_c1129", "call884----挂断电话");
						PHONE_STATE = 3;
						HangoffManage.iscarCallOff = false;
						isringFlag = false;
						Logc.v("dev_a", "发送挂断报文");
						call_api.sendCallPhone(0, FUNC_ID_SC_HANGOFF, "", "", "", "");
						Intent intent = new Intent("com.neusoft.phonestate");
						intent.putExtra("functionID", FUNC_ID_SC_HANGOFF);
						intent.putExtra("incomingNumber", "");
						intent.putExtra("name", "");
						intent.putExtra("photo", getBit(""));
						sendBroadcast(intent);
						PHONE_NUMBER = "";
						PHONE_NAME = "";
						isoffhook = false;
						ishangoffReciver = true;
						ishangoffListener = false;
					}
				}).start();
				break;
			// Answers a parked car request from CALLLOG with status 1 on load error and 0
			// otherwise. isLogingBycar stays set, so each later 130 sends the lists again to the
			// same myObject.
			case 130:
				if (isLogingBycar) {
					if (iscalllog_error) {
						Logc.v("dev_a", "ccy通话记录请求异常：");
						call_api.replyCallLogs(myObject, 1, recordAll.size(),recordAll,
								record_YJ.size(), record_YJ, record_HC.size(),record_HC, 
								record_WJ.size(), record_WJ);

					} else {
						call_api.replyCallLogs(myObject, 0, recordAll.size(),recordAll,
								record_YJ.size(), record_YJ, record_HC.size(),record_HC, 
								record_WJ.size(), record_WJ);
					}
					
				}
				break;
			// Replies at once if the startup load is done; otherwise it parks the request for code
			// 130. The per-type lists are cleared afterwards, while recordAll is kept.
			case CALLLOG:
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (isreadlog) {
							if (iscalllog_error) {
								Logc.v("dev_a", "ccy通话记录请求异常：");
								call_api.replyCallLogs(userData, 1, recordAll.size(),recordAll,
										record_YJ.size(), record_YJ, record_HC.size(),record_HC, 
										record_WJ.size(), record_WJ);

							} else {
								call_api.replyCallLogs(userData, 0, recordAll.size(),recordAll,
										record_YJ.size(), record_YJ, record_HC.size(),record_HC, 
										record_WJ.size(), record_WJ);
							}
						}else {
							myObject = userData;
							isLogingBycar = true;
						}
						
						if (recordAll != null) {
							record_YJ.clear();
						}
						if (recordAll != null) {
							record_HC.clear();
						}
						if (recordAll != null) {
							record_WJ.clear();
						}
					}
				}).start();
				break;
			// Clear, reload, reply, clear: each reply holds only this query. Any exception replies
			// status 1 with a count of 0 and a null list.
			case CALLLOG_YJ:
				try {
					if (record_YJ != null && record_YJ.size() > 0)
						record_YJ.clear();
					getYJRecord();
					call_api.replyYJCallLogs(userData, 0, record_YJ.size(),record_YJ);
					record_YJ.clear();
				} catch (Exception e) {
					Logc.v("dev_a", "已接通话记录请求异常：" + e);
					call_api.replyYJCallLogs(userData, 1, 0, null);
				}
				break;
			case CALLLOG_HC:
				try {
					if (record_HC != null && record_HC.size() > 0)
						record_HC.clear();
					getHCRecord();
					call_api.replyHCCallLogs(userData, 0, record_HC.size(),record_HC);
					record_HC.clear();
				} catch (Exception e) {
					Logc.v("dev_a", "呼出通话记录请求异常：" + e);
					call_api.replyHCCallLogs(userData, 1, 0, null);
				}
				break;
			case CALLLOG_WJ:
				try {
					if (record_WJ != null && record_WJ.size() > 0)
						record_WJ.clear();
					getWJRecord();
					call_api.replyWJCallLogs(userData, 0, record_WJ.size(),record_WJ);
					record_WJ.clear();
				} catch (Exception e) {
					Logc.v("dev_a", "未接来电通话记录请求异常：" + e);
					call_api.replyWJCallLogs(userData, 1, 0, null);
				}
				break;
			// Posted here so the toast shows on the handler's looper thread even when startCall
			// ran on another thread.
			case CALL_PHONE_FAIL:
				Toast.makeText(CallService.this,
						"拨打电话失败，请查看拨打电话权限是否开启", Toast.LENGTH_SHORT).show();

				break;
			// Same checks as notifyCallPhone, with the number in the "number" entry of the
			// message's data bundle. Precedence makes the first test (no SIM and no ready Sim1or2)
			// or airplane mode.
			case CALLPHONE:
				HangoffManage.iscarCallOff = false;
				iscarCall = true;

				String strNumber = msg.getData().getString("number").replaceAll("-", "");
				if (checkPhone(strNumber)) {
					if (!isSimExist() && !TelephonyInfo.getInstance(cService).isSim1or2Ready() || isAirplaneMode()) {
						call_api.replyCallPhone(userData, 1, 0);
					} else if (!PhoneNumberUtils.isEmergencyNumber(strNumber) && strNumber.length() > 3) {
						startCall(strNumber, userData);
					} else {
						call_api.replyCallPhone(userData, 1, 0);
					}
				} else {
					call_api.replyCallPhone(userData, 0, 2);
				}
				break;
			// Same flow as notifyAnswerCall, run on the handler's thread.
			case ANSWERCALL:// 接听电话
				iscarOffLook = true;
				if (isSimExist() ||TelephonyInfo.getInstance(cService).isSim1or2Ready()) {
					
						if (SimTool.NotAirModeFlag) {
							answerCall(userData);
							call_api.replyCallPhone(userData, 0, 1);
						}else {
							call_api.replyCallPhone(userData, 1, 0);
						}
						
					
				} else {
					call_api.replyCallPhone(userData, 1, 0);
				}
				break;
			// Same wait-then-end logic as notifyHangOFF, except that the poll posts code 10 so
			// endCall and its reply run on this handler.
			case HANGOFF:// 挂掉电话
				iscarEndCall = true;//车机发送挂断电话指令，不再发送挂断电话报文
				HangoffManage.userdata = userData;
				if(3 == PHONE_STATE || 1 == PHONE_STATE){
					Logc.e("dev_c", "--------calls:266"+PHONE_STATE);
					HangoffManage.iscarCallOff = true;
					new Thread(new Runnable() {
				        @Override
				        public void run() {
				         for (int a = 0; a < 100; a++) { 
				          if (HangoffManage.iscarCallOff) {   
				           try {
				            Thread.sleep(200);
				           } catch (InterruptedException e) {
				            e.printStackTrace();
				           }
				           if (3 != PHONE_STATE) {
				        	 Message msg = new Message();
				                msg.what = 10;
				                mHandler.sendMessage(msg);
				          }   
				         }else {  
				          break; 
				         }  
				        }  
				        HangoffManage.iscarCallOff = false;
				       }
					}).start();
				}else{
					Logc.e("dev_c", "--------calls:270"+PHONE_STATE);
					HangoffManage.iscarCallOff = false;//使挂断的时候不执行重复的挂断指令
					endCall(userData);
					call_api.replyCallPhone(userData, 0, 1);
				}
               
				break;
			// Ends the call for the car request stored in HangoffManage.userdata and replies
			// (0,1).
			case 10://等待状态变化后再挂断
				
				endCall(HangoffManage.userdata);
				call_api.replyCallPhone(HangoffManage.userdata, 0, 1);
				
				break;

			// Silences only with a ready SIM and SimTool.NotAirModeFlag set; success replies (0,1)
			// and every other case (1,0).
			case SILENCE:// 设置静音
				if (isSimExist() ||TelephonyInfo.getInstance(cService).isSim1or2Ready()) {
						if (SimTool.NotAirModeFlag) {
							Logc.v("dev_a", "执行静音方法");
							// Sets the whole ringer to silent, not just the current ring. The
							// listener's IDLE branch restores the mode saved when the ring began.
							iscarSilence = true;
							aManager.setRingerMode(AudioManager.RINGER_MODE_SILENT); 
							call_api.replyCallPhone(userData, 0, 1);
						} else {
							call_api.replyCallPhone(userData, 1, 0);
						}
					
				} else {
					call_api.replyCallPhone(userData, 1, 0);
				}

				break;
			// Same export as notifyAddressList, but run on the handler's thread.
			case ADDRESSLIST:
				try {
					Logc.v("dev_a", "异常11111");
					CreatDatabase();
					String DBfile = Base64.encodeToString(MessageService
							.convertTo(new File(MessageService.getDATABASE_NAME())), Base64.NO_WRAP);
					Logc.d("dev_a", "DBfile=" + DBfile);
					call_api.replyAddressList(userData, 0, DBfile);
				} catch (Exception e) {
					closeContactsBuild();
					Logc.v("dev_a", "异常:" + e);
					call_api.replyAddressList(userData, 1, "");
				}
				break;

			}
		}
	};
	
	/**
	 * Handles one ring, whichever path claimed it. It sets PHONE_STATE 5, incomFlag and
	 * isringFlag, looks up the caller, notifies CallListener and sends sc_remind to the car. A
	 * null number, such as a hidden caller, sends sc_remind with empty fields and a fixed name.
	 */
	private void ring_action(String incomingNumber) {
		PHONE_STATE = 5;
		hangoffMethod(false);
		//来电
		incomFlag = true;
		isringFlag = true;
		Logc.i("dev_d", "call----来电");
		String c = getContactId(getBaseContext(), incomingNumber);
		try {
			getIncomContacts("replace(data1,' ','') =?", new String[]{incomingNumber}, null);
		} catch (Exception e1) {
			Logc.e("dev_c", "1146"+e1);
		}
        if (mContactsNumber != null&&mContactsNumber.size()>0) {
        	Logc.v("dev_b", "mContactsNumber!=null:"+mContactsNumber);
        	int size = mContactsNumber.size();
        	for (int i = 0; i < size; i++) {
        		Logc.v("dev_b", "mContactsNumber.get(i):"+i+":"+mContactsNumber.get(i));
        		if(incomingNumber!=null&&incomingNumber.equals(mContactsNumber.get(i))){
        			Logc.v("dev_b", i+"   incomingNumber:"+incomingNumber);
        			getNameIndex = i;
        		}
        	}
        }
		if (getCallListener()!=null) {
        	getCallListener().incoming();
		}
        // Saves the ringer mode before the car may silence this ring, so the listener's IDLE
        // branch can restore it.
        silence = aManager.getRingerMode();
		Logc.v("dev_e", "car send calling, incomFlag = true");
        ringFlag= true;
		incom = true;
		Logc.v("dev_a", "  手机铃声响了，来电号码:" + incomingNumber);
		if (incomingNumber != null) {
			try {
				getIncomContacts("replace(data1,' ','') =?", new String[]{incomingNumber}, null);
			} catch (Exception e) {
				Logc.e("dev_c", "");
			}

			String imageStr = getBitToStr(c);
			int index = 0;
						Logc.v("dev_b", "  手机铃声响了，来电号码:" + incomingNumber);
			if (mContactsNumber != null && mContactsNumber.size() > 0) {
				Logc.v("dev_b",
						"mContactsNumber!=null:" + mContactsNumber);
				int size = mContactsNumber.size();
				for (int i = 0; i < size; i++) {
					Logc.v("dev_b", "mContactsNumber.get(i):" + i + ":"
							+ mContactsNumber.get(i));
					// Every exact match sends an sc_ring broadcast and sets PHONE_*; index keeps
					// the last match and stays 0 when none matches.
					if (incomingNumber.equals(mContactsNumber.get(i))) {
						Logc.v("dev_b", i + "   incomingNumber:" + incomingNumber);
						Intent intent = new Intent("com.neusoft.phonestate");
						intent.putExtra("functionID","sc_ring");
						intent.putExtra("incomingNumber",incomingNumber);
						intent.putExtra("name", mContactsName.get(i));
						intent.putExtra("photo", getBit(c));
		
						try {
			
							PHONE_NAME = getNameBynumber(incomingNumber);
						} catch (Exception e) {
			
						}
						PHONE_NAME = "".equals(PHONE_NAME)?incomingNumber:PHONE_NAME;
						PHONE_NUMBER = incomingNumber;
						PHONE_IMG = getBit(c);
						sendBroadcast(intent);						
						index = i;
					}
				}
			}
			if (mContactsName != null&&mContactsName.size()>0) {
				
				for(int i = 0; i<mContactsName.size();i++){
					Logc.v("dev_b", "mContactsName "+i+":"+mContactsName.get(i));
				}
			}

			
			Logc.v("dev_a", "imageStr:"+imageStr);
			// mPhoneType.get(index) reads the type of the matched entry, or index 0 when no entry
			// matched.
			call_api.sendCallPhone(0, FUNC_ID_SC_REMIND, incomingNumber,
					PHONE_NAME, mPhoneType.get(index), imageStr);

		} else {
			call_api.sendCallPhone(0, FUNC_ID_SC_REMIND, "", "未知", "", "");
		}
	}
	
	
	/**
	 * Reads the airplane-mode setting, treating a missing value as 0 (off).
	 */
	public boolean isAirplaneMode() {//检测飞行模式是否开启
		return Settings.System.getInt(getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) == 1;

	}
	
	/**
	 * Replaces recentContact with a copy without repeats, then returns at most a names. Example:
	 * [A, B, A, C] with a=2 gives [A, B]. A sublist is a view backed by recentContact, and a null
	 * list gives a new empty list.
	 */
	public static List<String> getRecentPerson(int a) {
		if (recentContact != null) {
			recentContact = removeDup(recentContact);
			if (recentContact.size() < a) {
				return recentContact;
			} else {
				List<String> restContact = recentContact.subList(0, a);
				return restContact;
			}
		}
		return new ArrayList<String>();
	}
	
	/**
	 * Keeps the first occurrence of each string in order; each contains check scans the output
	 * list, so the cost grows with the square of the size.
	 */
	public static List<String> removeDup(List<String> list) { 
		  List<String> listTemp = new ArrayList<String>(); 
		  for(int i=0;i<list.size();i++){ 
		   if(!listTemp.contains(list.get(i))){ 
		    listTemp.add(list.get(i)); 
		   } 
		  }
		  return listTemp; 
		 }
	
	/**
	 * Looks the number up through PhoneLookup and returns the first row's display name with
	 * supplementary characters masked. It returns "" when nothing matches or the query throws,
	 * including for a null number.
	 */
	public String getNameBynumber(String number) {

		String name2 = "";

		try {

			Cursor rData = getContentResolver().query(Uri.withAppendedPath(
					ContactsContract.PhoneLookup.CONTENT_FILTER_URI, number),
					new String[] { ContactsContract.PhoneLookup._ID,
							ContactsContract.PhoneLookup.NUMBER,
							ContactsContract.PhoneLookup.DISPLAY_NAME,
							ContactsContract.PhoneLookup.TYPE,
							ContactsContract.PhoneLookup.LABEL }, null, null,
					null);
			if (rData != null && rData.getCount() > 0) {
				rData.moveToFirst();
				name2 = rData.getString(2);

				name2 = filterEmoji(name2);
			}

			rData.close();

		} catch (Exception e) {

			Logc.e("dev_c", "" + "c:" + e);

		}

		return name2;
	}
	
	/**
	 * Java regex matches by code point, so the first range covers every supplementary character,
	 * most emoji among them, and turns each into one '*'; the second range catches any lone
	 * surrogate.
	 */
	public static String filterEmoji(String source) {
	    return source.replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", "*");
	}
	
	/**
	 * Only SIM_STATE_READY gives true; absent, locked and every other state give false.
	 */
	public boolean isSimExist() {// SIM卡状态为READY时返回true
		boolean b = false;
		TelephonyManager telephony = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		switch(telephony.getSimState()){
	      case TelephonyManager.SIM_STATE_ABSENT:
	         b = false;
	         break;  
	      case TelephonyManager.SIM_STATE_READY: 
	         b = true;  
	         break;


		}
		return b;
	}
	
	/**
	 * START_STICKY asks the system to recreate the service after it is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int onStartCmd, int startId) {
		return Service.START_STICKY;
	}
	
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){   
		 
        @Override   
        public void onReceive(Context arg0, Intent intent) {   
            // A screen-off while ringing counts as a silence press: sc_silence goes to the car and
            // locally once, and ringFlag is cleared so later screen-offs send nothing.
            String action = intent.getAction();   
            if(Intent.ACTION_SCREEN_OFF.equals(action)){//屏幕灭屏     
           
            	if (ringFlag) {
					Logc.v("dev_a", "按了KEYCODE_POWER键-----静音！！");
					call_api.sendCallPhone(0,FUNC_ID_SC_SILENCE,"","","","");
					Intent intent2 = new Intent("com.neusoft.phonestate");
					intent2.putExtra("functionID",FUNC_ID_SC_SILENCE);
					sendBroadcast(intent2);
					ringFlag = false;
				} 
            }
        }   
    };
    
    /**
     * Result holder for getPhoneContacts; setters replace the list references without copying.
     */
    public class Addrestlist {
		//通讯录数据

		private ArrayList<String> liumContactsName = new ArrayList<String>();
		private ArrayList<String> liumContactsNumber = new ArrayList<String>();
		private ArrayList<Bitmap> liumContactsPhonto = new ArrayList<Bitmap>();

		public ArrayList<String> getLiumContactsName() {
			return liumContactsName;
		}

		public void setLiumContactsName(ArrayList<String> liumContactsName) {
			this.liumContactsName = liumContactsName;
		}

		public ArrayList<String> getLiumContactsNumber() {
			return liumContactsNumber;
		}

		public void setLiumContactsNumber(ArrayList<String> liumContactsNumber) {
			this.liumContactsNumber = liumContactsNumber;
		}

		public ArrayList<Bitmap> getLiumContactsPhonto() {
			return liumContactsPhonto;
		}

		public void setLiumContactsPhonto(ArrayList<Bitmap> liumContactsPhonto) {
			this.liumContactsPhonto = liumContactsPhonto;
		}

	}
    
    /**
     * Static state shared by the car hang-up callback, the handler and the polling thread.
     * userdata is the latest car hang-up request, and iscarCallOff keeps the poll running until an
     * IDLE branch or a new dial clears it.
     */
    static class HangoffManage {
        static Object userdata;
        static boolean iscarCallOff;
    }
    
    static class CallPhoneManage {
        static long call_start_time;
    }
    
    /**
     * True only when every character is a digit, *, # or +. Example: "+12#" passes and "12a"
     * fails. An empty string passes, and null throws.
     */
    public static boolean checkPhone(String phone) {
		List<String> asList = Arrays.asList("1", "2", "3", "4", "5", "6",
				"7", "8", "9", "0", "*", "#", "+");
		for (int i = 0; i < phone.length(); i++) {
            char charAt = phone.charAt(i);
            String valueOf = String.valueOf(charAt);
            if (!asList.contains(valueOf)) {
                return false;
            }
        }
        return true;
	}
    
}
