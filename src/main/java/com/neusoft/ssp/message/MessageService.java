package com.neusoft.ssp.message;

import android.Manifest;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.Telephony.Sms;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.AlphabetIndexer;

import com.cn.zenlara.sms.SendMsg;
import com.cn.zenlara.sms.SimTool;
import com.neusoft.ssp.api.Message_RequestListener;
import com.neusoft.ssp.assistant.phone.Entity.SortModel;
import com.neusoft.ssp.assistant.phone.utils.CharacterParserUtil;
import com.neusoft.ssp.api.SSP_MESSAGE_API;
import com.neusoft.ssp.api.SSP_MESSAGE_API.MsgExeData;
import com.neusoft.ssp.api.SSP_MESSAGE_API.MsgReExeData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Runs as a bound service: onCreate wires every listener and observer, and onBind starts the API
 * worker and hands the caller a MyBinder, so a caller can rerun individual steps after the service
 * is already running.
 */
public class MessageService extends Service {
    private static final String TAG = "MessageServiceTag";
    /**
     * Static, so it is shared by every instance; onCreate fills it with the application data
     * directory, and getDATABASE_NAME reads it to build the path of the contacts database file.
     */
    private static String packageNameValue;
    private SMSBroadcastReceiver mSMSBroadcastReceiver;
    /**
     * The userData object from the last notifyMessageStart or notifyMSGRecentDB call; doMethod
     * passes it back to the recent-message builders, so a rerun step replies to the same request.
     */
    private Object tempUserDate;
    private String actionName="";
    //车机发送的
    private final static int SEND_MSG = 1;
    //重发短信
    private final static int RESEND_MSG = 2;
    //重发联系人库
    private final static int RESEND_ADDRESSLIST = 3;
    //新发短信
    private final static int NEW_SEND_MSG = 4;
    //获取最后一条短信的id
    private final int SELECTLASTID = 110;
    //监听短信变化的状态
    private final int SMSSELFCHANGE = 111;
    //生成最近短信库
    private final int GETRECENTMSG_DB = 112;
    //生成最近短信库并回复车机
    private final int GETRECENTMSG_DB_OLD = 113;
    //绑定成功
    private final int BIND_SUCCESS = 114;
    //注册短信监听
    private final int SMS_LISTENER = 115;
    /**
     * Static watermark: the highest inbox _id already accounted for, -1 until selectLastId finds a
     * row. onDbChange forwards only a row whose _id is strictly greater than this value, then
     * raises the watermark to that _id.
     */
    static int Mylast_id = -1;
    private String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
    //获取通讯录
    private final static int DATABASE_SEND = 130;
    /**
     * Column positions within PHONES_PROJECTION: display name is at index 0 and number at index 1.
     */
    public static final int PHONES_DISPLAY_NAME_INDEX = 0;
    public static final int PHONES_NUMBER_INDEX = 1;
    public static AlphabetIndexer indexer;
    public static boolean isnotified;
    public static ArrayList<SortModel> list_SModel;
    /**
     * Label table indexed by a Phone.TYPE value minus one in changeType; only types 1 to 7 reach
     * it, so index 0 to 6 is used.
     */
    public static String[] numberType = {"\u5bb6\u5ead", "\u624b\u673a", "\u5de5\u4f5c", "\u5de5\u4f5c\u4f20\u771f",
            "\u5bb6\u5ead\u4f20\u771f", "\u5bfb\u547c\u673a", "\u5176\u4ed6", "\u56de\u62e8\u53f7\u7801"};
    /**
     * Projection for the raw_contacts query in CreatDatabase, which reads the columns by position:
     * 0 is the display name, 1 is the raw contact row id (later stored as Contact.ID), 2 is the
     * primary sort key.
     */
    private static final String[] RAWCONTACTS_PROJECTION = new String[]{//
            Phone.DISPLAY_NAME,//联系人名字  
            Phone._ID,  //raw_contact_id  
            Phone.SORT_KEY_PRIMARY//sort_key
    };
    /**
     * Projection for the contacts data query, which is also read by position: 0 number, 1 type, 2
     * label, 3 raw contact id, 4 data row id. Reordering these entries changes which values land
     * in each Contact_Data column.
     */
    private static final String[] DATA_PROJECTION = new String[]{//
            Phone.NUMBER, //data1  //
            Phone.TYPE,   //data2  //
            Phone.LABEL,  //data3  //
            Phone.RAW_CONTACT_ID,//
            Data._ID
    };
    private static final String[] PHONES_PROJECTION = new String[]{//
            Phone.DISPLAY_NAME,//联系人名字  
            Phone.NUMBER,//联系电话
            Phone.TYPE, //号码类型
            Phone.LABEL//自定义标签
    };
    private static final Uri THREAD_ID_CONTENT_URI = Uri.parse(
            "content://mms-sms/threadID");
    private static final String[] ID_PROJECTION = new String[]{//
            Sms._ID,
    };
    /**
     * Set to this service in onCreate before any query or permission check runs, and reassigned in
     * sms_listener; null until onCreate, so the helpers that use it need the service created
     * first.
     */
    private Context context;
    /**
     * Cache of the whole contacts database file as NO_WRAP Base64, written at the end of a
     * successful CreatDatabase; notifyMSGAddressList sends it as is once ContactStart is true.
     */
    private String ContStr;
    /**
     * Cache of the recent-messages database file as NO_WRAP Base64, written by getRecentMSG_DB on
     * every exit path that reaches the encoding; notifyMSGRecentDB replies with it after a start
     * call.
     */
    private String RecentStr;
    private MyBinder myBinder;
    /**
     * Handle to the contacts database, opened and closed inside each CreatDatabase or
     * CreatDatabase0 run; it is a field, not a local, so one build's handle is overwritten by the
     * next.
     */
    SQLiteDatabase mSQLiteDatabase;
    private long threadID;
    /**
     * Columns that onDbChange requests from the inbox; each is then found by name with
     * getColumnIndex, so the order here does not matter.
     */
    String[] projection = new String[]{"_id", "address", "person", "body", "date", "type", //
            "status", "read"};
    /**
     * Page size for contact icons: CreatDatabase0 sets iconsum to the number of pages needed, for
     * example 125 collected icons / 60 rounds up to 3.
     */
    private int limitnum = 60;
    private int iconsum;
    public ContentResolver liuresolver;
    private ArrayList<String[]> contact_icon;
    public SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String label = null;
    private String pinyin = null;
    private String fpinyin = null;
    private String tempbody = "";
    /**
     * Set to true when the broadcast receiver reports a message. From then on onDbChange only
     * refreshes Mylast_id and returns, so the receiver path does the forwarding.
     */
    boolean smsbool = false;
    /**
     * Set to true after onDbChange forwards a message itself. The next broadcast callback then
     * skips its own forward and clears the flag, so a message seen on both paths goes out once.
     */
    boolean dbboolfirst = false;
    /**
     * Reassigned by CreatDatabase to the raw_contacts and then the data URI before each query.
     */
    Uri uri = Phone.CONTENT_URI  ;
    ContentResolver resolver;
    ContentResolver resolver0;
    Cursor phoneCursor;
    Cursor phoneCursor0;
    private SmSPermissionListener mSmSPermissionListener;
    /**
     * Holds msg.obj of the message mHandler is currently handling; the switch cases pass it on as
     * the reply target.
     */
    Object UserData = null;
    //远程通信sdk 对象
    private SSP_MESSAGE_API msg_api = SSP_MESSAGE_API.getInstance();
    /**
     * Stores the data directory passed in by onCreate; this must run before the first
     * getDATABASE_NAME call.
     */
    public static  void setPackageName(String packageNameValue){
        MessageService.packageNameValue = packageNameValue;
        Log.e(TAG,"packageNameValue:"+MessageService.packageNameValue);
    };
    /**
     * getDATABASE_NAME replaces %s with the app's data directory ("/data/data/<package>" on a
     * device), which the services pass to setPackageName.
     */
    private static final String DATABASE_NAME = "%s/databases/Cont.db";
    /**
     * Requires setPackageName first: data directory "/data/data/a.b" gives
     * "/data/data/a.b/databases/Cont.db". A null value makes replace throw NullPointerException.
     */
    public static String getDATABASE_NAME() {

        String result = DATABASE_NAME.replace("%s", packageNameValue);
        Log.e(TAG,"getDATABASE_NAME:"+result);
        return result;
    }

    /**
     * Table names of the contacts file, matching the names in the two create statements.
     */
    private static final String DATABASE_TABLE1 = "Contact";
    private static final String DATABASE_TABLE2 = "Contact_Data";

    /**
     * Contact has no primary key; ID holds the raw contact id, and CreatDatabase fills all seven
     * columns. CreatDatabase0 omits SZM from its insert, so that column stays null there.
     * ImagePath is always written as a single space.
     */
    private static final String DATABASE_CREATE1 =
            "create table Contact("
                    + " ID integer,"//联系人ID
                    + "Name varchar(20) ,"//联系人名字
                    + "NameSZM varchar(20), "//联系人名字首字母
                    + "Sort varchar(50), "//拼音用于索引排序
                    + "GroupName varchar(20), "//首拼
                    + "ImagePath varchar(256), "//头像路径
                    + "SZM varchar(20) "//联系人名字的首字母
                    +

                    " );";

    /**
     * Contact_Data links to Contact through ID (the raw contact id); its _ID primary key takes the
     * contacts data row id, so each phone data row can appear only once.
     */
    private static final String DATABASE_CREATE2 =

            "create table Contact_Data("
                    + "_ID integer primary key,"
                    + "ID integer,"//联系人ID
                    + "Number_Phone varchar(20),"//联系人电话
                    + "Type varchar(20)"//号码类型
                    +
                    ");";
    /**
     * Dispatches on msg.what with the same actions as the listener callbacks. Each case takes its
     * parameters from the message Bundle and replies through msg_api to the userData carried in
     * msg.obj.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            UserData = msg.obj;
            ArrayList<String> number = null;
            ArrayList<String> number_id;
            String MsgContent;
            Bundle data;
            switch (msg.what) {
                //发送短信
                case SEND_MSG:
                    // SEND_MSG expects the Bundle keys "number" (string list) and "MsgContent"; a
                    // missing key gives null, which is passed on unchanged.
                    data = msg.getData();
                    number = data.getStringArrayList("number");
                    MsgContent = data.getString("MsgContent");
                    new SendMsg(UserData, context, number, MsgContent, msg_api);
                    break;
                //重发
                case RESEND_MSG:
                    // Each "number_id" entry has the form number_id, as produced by onDbChange;
                    // confirmIsReSendSMS splits it back.
                    data = msg.getData();
                    number_id = data.getStringArrayList("number_id");
                    MsgContent = data.getString("MsgContent");
                    try {
                        confirmIsReSendSMS(number_id, MsgContent, UserData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                //发送联系人列表
                case RESEND_ADDRESSLIST:
                    try {
                        // The file is rebuilt before it is read, so the reply always reflects
                        // current contacts. Status 0 carries the Base64 file; any exception during
                        // the build or the encoding yields status 1 with an empty string.
                        CreatDatabase();
                        String Contact_Str = Base64.encodeToString(convertTo(new File(getDATABASE_NAME())), Base64.NO_WRAP);
                        msg_api.replyAddressList(UserData, 0, Contact_Str);
                    } catch (Exception e) {
                        msg_api.replyAddressList(UserData, 1, "");
                    }
                    break;
                //发送新短信
                case NEW_SEND_MSG:
                    data = msg.getData();
                    // NEW_SEND_MSG carries a parallel "UserID" list next to the numbers, and both
                    // go to the six-argument SendMsg constructor.
                    ArrayList<String> userID = data.getStringArrayList("UserID");
                    number = data.getStringArrayList("number");
                    MsgContent = data.getString("MsgContent");
                    new SendMsg(UserData, context, userID, number, MsgContent, msg_api);
                    break;
                case DATABASE_SEND:

                    // DATABASE_SEND replies to myObject rather than to msg.obj, and only while
                    // isDatingBycar is true. isdatebase_error picks status 1 and an empty string
                    // over sending the file.
                    if (isDatingBycar) {
                        if (isdatebase_error) {
                            Log.v("devlog_c", "devlog_c通话记录请求异常：");
                            msg_api.replyAddressList(myObject, 1, "");
                        } else {
                            String DBfile = Base64.encodeToString(convertTo(new File(getDATABASE_NAME())), Base64.NO_WRAP);
                            Log.d("devlog_c", "DBfile=" + DBfile);
                            Log.v("devlog_b", "replyAddressList  to car。。start");
                            msg_api.replyAddressList(myObject, 0, DBfile);
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Each bind creates a fresh MyBinder and calls startWork on the API; onCreate has already
     * installed the listener that startWork's requests reach.
     */
    @Override
    public IBinder onBind(Intent intent) {
        //创建代理对象，其中有本地服务和方法
        myBinder = new MyBinder();

        msg_api.startWork();

        return myBinder;
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops onChange from calling onDbChange after the service is gone;
        // clearing the field keeps a later sms_listener call from unregistering it again.
        if (mSmsIn != null) {
            getContentResolver().unregisterContentObserver(mSmsIn);
            mSmsIn = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        // The data directory must be stored before anything builds a database path, and context
        // must be set before selectLastId, because selectLastId and reqeustPermission both read
        // it.
        setPackageName(getApplicationInfo().dataDir);
        Log.e("devlog_a","setPackageName:"+getPackageName()+"1.0.2");
        context =this;
        // Seeds Mylast_id from the current inbox, so messages already stored are not forwarded as
        // new when the first change notification arrives.
        selectLastId();
        msg_api.setContext(this);

        // Several callbacks move to a new thread because they query content providers or write
        // database files. Results always go back through msg_api with the userData the callback
        // received.
        msg_api.setListener(new Message_RequestListener() {

            /**
             * 车机发送短信
             */
            @Override
            public void notifySendMsg(Object userData, ArrayList<String> numbers, String msgContent) {
                // Send requests are handed straight to a new SendMsg on the calling thread, with
                // msg_api so that it can reply.
                new SendMsg(userData, context, numbers, msgContent, msg_api);
            }

            /**
             * 重发短信
             */
            @Override
            public void notifyReSendMsg(Object userData, ArrayList<String> number_ids, String msgContent) {
                try {
                    // JSONException and IOException are only printed. A NumberFormatException from
                    // a malformed id is not caught here, so it propagates out of the callback.
                    confirmIsReSendSMS(number_ids, msgContent, userData);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            /**
             * 通讯录准备开始
             */
            @Override
            public void notifyAddressListStart(final Object userData) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Both flags are set before the build. CreatDatabase can clear ContactInit
                        // when a provider query throws, and the catch below clears it for any
                        // other failure, so the reply is 1 if either happened and 0 otherwise;
                        // ContStr then serves later requests.
                        ContactStart = true;
                        ContactInit = true;
                        try {
                            Log.e("devlog_d", "259");
                            CreatDatabase();

                        } catch (Exception e) {
                            Log.e("devlog_d", "263");
                            Log.v("devlog_c", "devlog_c通话记录请求异常：");
                            ContactInit = false;

                        }
                        msg_api.replyAddressListStart(userData, ContactInit ? 0 : 1);

                    }
                }).start();

            }
            @Override
            public void notifyMSG2read(Object userData, String ID) {

            }
            /**
             * 请求通讯录
             */

            @Override
            public void notifyMSGAddressList(final Object userData) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // After a start call the cached ContStr is sent as is, with status 0 or 1
                        // taken from ContactInit. Without a start call the file is built and
                        // encoded now, and any exception gives status 1 with an empty string.
                        if (ContactStart) {
                            Log.e("MessageServiceTag", "contactstart...");
                            if (ContactInit) {
                                Log.e("MessageServiceTag", "notifyMSGAddressList ContactInit..."
                                        + String.valueOf(ContactInit));
                                msg_api.replyAddressList(userData, 0, ContStr);
                            } else {
                                Log.e("MessageServiceTag", "notifyMSGAddressList ContactInit..."
                                        + String.valueOf(ContactInit));
                                msg_api.replyAddressList(userData, 1, ContStr);
                            }
                        } else {
                            Log.e("MessageServiceTag", "not contactstart...");

                            try {
                                Log.v("MessageServiceTag", "车机请求通讯录");
                                //先创建联系人库
                                CreatDatabase();
                                Log.v("MessageServiceTag", "创建数据库完成");
                                String Contact_Str = Base64.encodeToString(convertTo(new File(getDATABASE_NAME())), Base64.NO_WRAP);
                                Log.d("MessageServiceTag", "DBfile=" + Contact_Str);
                                Log.v("MessageServiceTag", "replyAddressList  to car。。start");
                                msg_api.replyAddressList(userData, 0, Contact_Str);
                                Log.v("MessageServiceTag", "replyAddressList  to car。。end");
                            } catch (Exception e) {
                                Log.v("MessageServiceTag", "replyAddressList fail to car。。start");
                                msg_api.replyAddressList(userData, 1, "");
                                Log.v("MessageServiceTag", "replyAddressList fail to car。。end");
                            }
                        }
                    }
                }).start();

            }

            /**
             * 短信库准备开始
             */
            @Override
            public void notifyMessageStart(final Object userData) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Mirrors the contacts start: the flags are set, userData is kept in
                        // tempUserDate for a possible doMethod rerun, and the last 10
                        // conversations with up to 5 messages each are built into RecentStr. The
                        // reply status comes from RecentInit, which only getRecentMSG_DB's catch
                        // clears.
                        RecentStart = true;
                        RecentInit = true;
                        tempUserDate = userData;
                        getRecentMSG_DB(userData, 10, 5);
                        msg_api.replyMessageStart(userData, RecentInit ? 0 : 1);
                    }
                }).start();
            }

            /**
             * 短信库
             */
            @Override
            public void notifyMSGRecentDB(final Object userData) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // With a prior start, RecentStr is sent as cached. Otherwise
                        // getRecentMSG_DB_Old builds the database and replies by itself, on this
                        // worker thread.
                        if (RecentStart) {
                            Log.e("devlog_d", "recentstart....");
                            if (RecentInit) {
                                msg_api.replyRecentMsg(userData, 0, RecentStr);
                            } else {
                                msg_api.replyRecentMsg(userData, 1, RecentStr);
                            }
                        } else {
                            Log.e("devlog_d", "not recentstart....");
                            tempUserDate = userData;
                            getRecentMSG_DB_Old(userData, 10, 5);
                        }
                    }
                }).start();
            }

            /**
             * 新建短信发送
             */
            @Override
            public void notifyNewSendMsg(Object UserData, ArrayList<String> UserID, ArrayList<String> number, String MsgContent) {
                // New-message requests carry user ids alongside numbers and go to the six-argument
                // SendMsg constructor.
                new SendMsg(UserData, context, UserID, number, MsgContent, msg_api);
            }

            /*
            获得头像
             */

            @Override
            public void notifyContsIcon(Object userData, int number_id, ArrayList<String> str) {
                // For each requested id, the contact photo is decoded, scaled to 50x50, compressed
                // to PNG and Base64-encoded with DEFAULT flags, which insert line breaks. An entry
                // with status 1 and an empty string marks an id with no photo or a failed
                // encoding.
                final Object userDatatemp = userData;
                final ArrayList<String> strtemp = str;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<SSP_MESSAGE_API.MsgPersonIcon> icon = new ArrayList<SSP_MESSAGE_API.MsgPersonIcon>();
                        String Icon_Str = null;
                        try {
                            for (String IconId : strtemp) {
                                Icon_Str = null;
                                // getBitToStr is called once to test for a photo and again to get
                                // the bitmap, so each id with a photo triggers two provider reads.
                                if (getBitToStr(IconId) != null) {
                                    Log.v("devlog_b", "replyImageToCar...bitmap != null");
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    zoomImage(getBitToStr(IconId), 50, 50).compress(Bitmap.CompressFormat.PNG, 70, baos);
                                    try {
                                        baos.flush();
                                        byte[] bytes = baos.toByteArray();
                                        baos.close();
                                        Icon_Str = Base64.encodeToString(bytes, Base64.DEFAULT);
                                    } catch (IOException e) {
                                        Log.v("devlog_b", "IOException:" + e.getMessage());
                                    }
                                }
                                if (TextUtils.isEmpty(Icon_Str)) {
                                    icon.add(msg_api.personIcon(IconId, 1, ""));
                                } else {
                                    icon.add(msg_api.personIcon(IconId, 0, Icon_Str));
                                }
                            }

                        } catch (Exception e) {

                        }
                    }
                }).start();
            }

            @Override
            public void notifyContSingleIcon(final Object userData, final String contact_id) {

                // The photo goes through getPngFile, which writes <contact_id>.png in the cache
                // directory, and is read back as bytes for NO_WRAP Base64. With no photo the
                // bitmap is null, compress then throws, and the catch replies status 1 with an
                // empty string.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String Icon_Str = null;
                        Icon_Str = null;
                        try {
                            Bitmap PhotoBmp;

                            PhotoBmp = getBit(contact_id);
                            File PngFile = getPngFile(PhotoBmp, contact_id + ".png");
                            byte[] bt = null;
                            bt = convertTo(PngFile);
                            Icon_Str = Base64.encodeToString(bt, Base64.NO_WRAP);
                            if (TextUtils.isEmpty(Icon_Str)) {
                                msg_api.replySingleConsIcon(userData, 1, contact_id, "");
                            } else {
                                msg_api.replySingleConsIcon(userData, 0, contact_id, Icon_Str);
                            }

                        } catch (Exception e) {
                            msg_api.replySingleConsIcon(userData, 1, contact_id, "");
                        }
                    }
                }).start();
            }

            @Override
            public void notifyContact_icon_data_req(Object userData, int type) {

            }
        });

        // SimTool's static SIMFlag and NotAirModeFlag are read later by confirmIsReSendSMS to
        // decide whether a resend can go out.
        new SimTool(this);

        // Registers the inbox observer. Without READ_SMS it returns early after launching
        // SmsActivity, and doMethod(SMS_LISTENER) can register it later.
        sms_listener(context);
        //将广播接受者实例化
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        //设置广播接受者监听
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {

            @Override
            public void OnReceived(String smsName, String address,
                                   String message, String service_center) {
                // Marks the receiver path as active, then replaces the sender's number with the
                // contact's display name when a PhoneLookup match exists. On any exception the
                // +86-stripped number stays as the name.
                Log.e("devlog_a","address:"+address);
                smsbool = true;
                String tempAddress = address;
                try {
                    // Removes the country prefix before the lookup, for example "+86123456"
                    // becomes "123456", so the lookup and the name fallback use the local form.
                    if (address != null
                            && address.startsWith("+86")) {
                        tempAddress = (String) address.subSequence(3,
                                address.length());
                    }
                    Cursor cursor = context.getContentResolver()
                            .query(Uri.withAppendedPath(
                                    PhoneLookup.CONTENT_FILTER_URI,
                                    tempAddress),
                                    new String[]{
                                            PhoneLookup._ID,
                                            PhoneLookup.NUMBER,
                                            PhoneLookup.DISPLAY_NAME,
                                            PhoneLookup.TYPE,
                                            PhoneLookup.LABEL},
                                    null, null, null);

                    if (cursor != null
                            && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        String nameString = cursor
                                .getString(cursor
                                        .getColumnIndex(PhoneLookup.DISPLAY_NAME));
                        // 过滤失败时保留原名字
                        tempAddress = nameString;
                        tempAddress = filterEmoji(nameString);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                } catch (Exception c) {
                    Log.e("devlog_d",
                            "c:" + c);
                }
                Log.e("smsdb",
                        "message:" + message);
                // If onDbChange has just forwarded a message, this callback only clears the flag;
                // otherwise it forwards. The prefix-stripped smsName goes as the id, the resolved
                // name as the number, and service_center in the last argument position.
                if (!dbboolfirst) {
                    String number = smsName;
                    if (smsName.startsWith("+86")) {
                        number = (String) smsName.subSequence(3,
                                smsName.length());
                    }
                    sendRecvJsonData(number, tempAddress, message, service_center);
                    Log.e("smsdb",
                            "brmessage:发给车机"
                                    + message);
                } else {
                    dbboolfirst = false;
                }
            }
        });
    }

    /**
     * Scales each axis separately, so the aspect ratio is not kept: a 200x100 bitmap with a 50x50
     * target gets factors 0.25 and 0.5 and comes out 50x50. Filtering is enabled for smoother
     * results.
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的 Matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;

    }

    /**
     * Scales both axes by the same factor, with 0 treated as 1; for example 100x80 at 0.5 gives
     * 50x40. The bitmap's own dimensions are passed, so the whole image is used.
     */
    public static Bitmap scaleImage(Bitmap bmpOriginal, float scaleValue) {
        int w = bmpOriginal.getWidth();
        int h = bmpOriginal.getHeight();
        float scaleFactor = scaleValue == 0 ? 1 : scaleValue;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleFactor, scaleFactor);
        // 按比例缩放的Bitmap
        return Bitmap.createBitmap(bmpOriginal, 0, 0, w, h, matrix, true);
    }

    //一些变量
    private boolean isdatebase_error = false;
    private boolean isDatingBycar = false;
    protected Object myObject = null;

    /**
     * Exposes the create statements and table names as static accessors; the builders go through
     * these rather than the constants directly.
     */
    public static String getDATABASE_CREATE1() {
        return DATABASE_CREATE1;
    }

    public static String getDATABASE_CREATE2() {
        return DATABASE_CREATE2;
    }

    public static String getDATABASE_TABLE1() {
        return DATABASE_TABLE1;
    }

    public static String getDATABASE_TABLE2() {
        return DATABASE_TABLE2;
    }

    String[] contactsStrings = new String[]{
            Phone.DISPLAY_NAME, //姓名
            Phone.SORT_KEY_PRIMARY,//sort
            Phone.NUMBER,//电话
            Phone.PHOTO_ID,//photoId
            Phone.CONTACT_ID,//联系人id
    };

    private int contact_count = 0;
    public int contact_version = 0;
    public int contact_id = 0;
    private List<Map<String, Object>> contact_datalist = null;
    private Bitmap contactPhoto = null;

    private SmsInReceiver mSmsIn;

    public void sms_listener(Context context) {
        if (reqeustPermission(SMS_LISTENER))  return;
        this.context  =context;
        // Unregistering the previous observer first keeps repeated calls from stacking observers,
        // each of which would run onDbChange on every change.
        if (mSmsIn != null) {
            this.context.getContentResolver().unregisterContentObserver(mSmsIn);
        }
        // A Handler built with no arguments attaches to the looper of the thread calling this
        // method; onCreate runs on the main thread, so onChange callbacks are delivered there.
        SmsInReceiver smsIn = new SmsInReceiver(new Handler(), context);
        mSmsIn = smsIn;
        this.context.getContentResolver().registerContentObserver(
                Uri.parse("content://sms"), true, smsIn);
    }

    /**
     * Reads the inbox sorted by _id descending and takes column 0 of the first row as the newest
     * id; with a null projection, that column is expected to be _id. An empty inbox leaves
     * Mylast_id unchanged, and any exception is only logged.
     */
    public void selectLastId() {
        if (reqeustPermission(SELECTLASTID))  return;
        Uri uriSMS = Uri.parse("content://sms/inbox");
        Cursor cur ;
        ContentResolver cr;
        Log.e(TAG,"selectLastId:"+Mylast_id);
        try{
            cr=context.getContentResolver();
             cur = cr.query(uriSMS, null, null, null, "_id desc");
            if (cur != null ) {
                if (cur.moveToFirst()) {
                    Mylast_id = cur.getInt(0);
                }
                cur.close();
            }
        }catch (Exception e){
            Log.e("trycatchlog","e.toString():"+e.toString());
        }

    }

    /**
     * Builds one resend result record from indexID, simStatus and exeStatus and appends it to the
     * caller's list; the number argument is not stored in the record.
     */
    public void JsonReSendMakeUp(String number, String indexID, int simStatus,
                                 int execStatus, List<MsgReExeData> msgReExeData) {

        MsgReExeData temp_msgReExeData;

        temp_msgReExeData = msg_api.newMsgReExeData();

        temp_msgReExeData.Id = indexID;

        temp_msgReExeData.simStatus = simStatus;
        temp_msgReExeData.exeStatus = execStatus;
        msgReExeData.add(temp_msgReExeData);
    }

    /**
     * Passes a send status straight through to the API with no change.
     */
    public void sendStatusJson(Object userData, int status, String result) throws IOException {

        msg_api.replyMsgSendStatus(userData, status, result);
    }

    /**
     * The count sent is always the list size, so the peer receives exactly the number of records
     * in msgExeData.
     */
    public void reply_SendExecToCar(Object userData,
                                    List<MsgExeData> msgExeData) throws JSONException {
        msg_api.replyMsgSendExeStatus(userData, msgExeData, msgExeData.size());

    }

    public void reply_ReSendExecToCar(Object userData,
                                      List<MsgReExeData> msgReExeData) throws JSONException {
        msg_api.replyMsgReSendExeStatus(userData, msgReExeData, msgReExeData.size());


    }

    //把收到的短信发给车机
    public void sendRecvJsonData(String userId, String number,
                                 String content, String date) {

        number = filterEmoji(number);
        content = filterEmoji(content);
        content = content.replaceAll("[\\uff5f-\\uffff]", "");
        if (content.length() > 300) {
            content = content.substring(0, 300);
        }
        msg_api.replyReceiveMsg(userId, number, content, date);
    }

    //重发确认
    public void confirmIsReSendSMS(List<String> number_id,
                                   String MsgContent, Object userData) throws JSONException, IOException {
        String userID = "";
        List<MsgReExeData> msgReExeData = new ArrayList<MsgReExeData>();

        userID = "";

        for (int i = 0; i < number_id.size(); i++) {

            // 分割出读取的电话号码
            String[] num_id = number_id.get(i).split("_");
            userID = num_id[0];

            // An entry with no underscore has no id: type 5 is written for id 0 and the record
            // reports id "0" with simStatus 1 and exeStatus 0.
            if (num_id.length < 2) {

                SendMsg.update_msgType(context, "5", 0);
                JsonReSendMakeUp(userID, Integer.toString(0), 1, 0,
                        msgReExeData);

                continue;
            }
            // 获取数据库id
            int id = Integer.parseInt(num_id[1]);
            FileLogUtil.fileLog("重发的id" + id);
            // Record codes by case: a number rejected by checkPhone gives id "-1", 1, 0. A SIM
            // present and not in airplane mode gives the id, 0, 1 after marking type 4. An
            // exception while sending gives type 5 and 0, 2. No usable SIM gives type 5 and 1, 0.
            if (SendMsg.checkPhone(userID)) {
                if (SimTool.SIMFlag && SimTool.NotAirModeFlag) {
                    try {
                        // 把此时的 短信更新为发送状态 状态为 4
                        SendMsg.update_msgType(context, "4", id);
                        new SendMsg(userData, msg_api, userID, MsgContent, id, context);

                        // 这个id 直接从车机拿的id

                        JsonReSendMakeUp(userID, Integer.toString(id), 0, 1,
                                msgReExeData);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // 拿着短信 id 去更新状态 状态为5
                        SendMsg.update_msgType(context, "5", id);
                        JsonReSendMakeUp(userID, Integer.toString(id), 0, 2,
                                msgReExeData);

                    }
                } else {
                    SendMsg.update_msgType(context, "5", id);
                    JsonReSendMakeUp(userID, Integer.toString(id),
                            1, 0, msgReExeData);
                }
            } else {
                JsonReSendMakeUp(userID, "-1", 1, 0,
                        msgReExeData);
            }
        }
        // A reply is sent only when at least one record was built, so an empty number_id list
        // sends nothing.
        if (msgReExeData != null) {
            if (msgReExeData.size() > 0) {
                reply_ReSendExecToCar(userData, msgReExeData);
            }
        }
    }

    //按指定格式获取当前时间
    public static String getTime(String format) {
        SimpleDateFormat timeFormat = new SimpleDateFormat(format);
        Date date = new Date();
        return timeFormat.format(date);
    }

    //把代理对字符（如表情）替换为*
    public static String filterEmoji(String source) {
        source = source.replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", "*");
        return source;
    }

    /**
     * type is the Phone.TYPE string and label is the custom label. Types 1 to 7 map to
     * numberType[type-1], so "2" gives numberType[1]. Type "0" or 8 and above falls back to the
     * label, null type gives "", and non-numeric text throws NumberFormatException.
     */
    public static String changeType(String type, String label) {
        int typeInt = 0;
        if (type != null) {
            typeInt = Integer.parseInt(type);
            if (typeInt != 0 && typeInt < 8) {
                return numberType[typeInt - 1];
            } else return label;
        }
        return "";
    }

    /**
     * Only ASCII letters count, uppercased by subtracting 32: "zhang" gives "Z", "Anna" gives "A",
     * and "3a" gives "#". An empty name throws StringIndexOutOfBoundsException, which
     * CreatDatabase catches to skip that contact.
     */
    public static String FirstA(String name) {
        int field = name.charAt(0);
        if (field >= 'A' && field <= 'Z') {
            return "" + (char) field;
        } else if (field >= 'a' && field <= 'z') {
            field = field - 32;
            return "" + (char) field;
        } else return "#";
    }

    /**
     * Drops spaces, uppercases ASCII lowercase letters and keeps every other character: "Li ming"
     * gives "LIMING" and "a b3" gives "AB3". Non-ASCII characters pass through unchanged.
     */
    public static String ShowA(String name) {
        int field = 0;
        String fieldstr = "";
        for (int i = 0; i < name.length(); i++) {
            String enstart = " ";
            String enstartstr = name.charAt(i) + "";
            if (enstart.equals(enstartstr)) {
                continue;
            }
            field = name.charAt(i);
            if (field >= 'a' && field <= 'z') {
                field = field - 32;
                fieldstr += (char) field;
            } else {
                fieldstr += (char) field;
            }
        }
        return fieldstr;

    }

    /**
     * Splits on single spaces and keeps the uppercased first letter of each word that starts with
     * an ASCII letter. "zhang san feng" gives "ZSF"; the empty tokens that a double space produces
     * are skipped, and words starting with digits add nothing.
     */
    public static String kongGe(String name) {

        String[] str = name.split(" ");

        String fieldstr = "";
        for (int i = 0; i < str.length; i++) {

            String enstart = " ";
            String minstart = "";
            if (enstart.equals(str[i])) {
                continue;
            }

            if (minstart.equals(str[i])) {
                continue;
            }
            if (str[i] == null) {
                continue;
            }
            int field = str[i].charAt(0);
            if (field >= 'A' && field <= 'Z') {
                fieldstr += (char) field;
            } else if (field >= 'a' && field <= 'z') {
                field = field - 32;
                fieldstr += (char) field;
            }
        }
        return fieldstr;
    }

    /**
     * Pairs a thread id (consequence) with the latest message time in milliseconds. compareTo
     * orders larger times first, so Collections.sort puts the most recent thread at index 0. A
     * non-numeric date throws NumberFormatException in the constructor.
     */
    class DateSequenceDimensen implements Comparable<DateSequenceDimensen> {
        long longdate;
        String date;
        String consequence;

        @Override
        public String toString() {
            return consequence + " " + date;
        }

        public DateSequenceDimensen(String consequence, String date) {
            this.date = date;
            this.consequence = consequence;
            longdate = Long.valueOf(date);
        }

        @Override
        public int compareTo(DateSequenceDimensen arg0) {
            if (longdate > arg0.longdate) {

                return -1;

            } else if (longdate < arg0.longdate) {

                return 1;
            } else {
                return 0;
            }
        }

    }

    /**
     * A multimap from thread id to every message time seen in that thread; putlong creates the
     * list for the first value of a key, and later values are appended.
     */
    class Myhashmap extends HashMap<String, ArrayList<Long>> {
        private static final long serialVersionUID = 1L;

        void putlong(String key, long value) {
            if (get(key) != null) {
                get(key).add(Long.valueOf(value));
            } else {
                put(key, new ArrayList<Long>());
                get(key).add(Long.valueOf(value));
            }
        }
    }

    /**
     * Runs sendRecvJsonData on its own thread with the values captured in the constructor.
     */
    class ConMyThread extends Thread {
        private String number_id;
        private String nameString;
        private String RecvMsg;
        private String date;

        public ConMyThread(String number_id, String nameString,
                           String RecvMsg, String date) {
            this.number_id = number_id;
            this.nameString = nameString;
            this.RecvMsg = RecvMsg;
            this.date = date;
        }

        @Override
        public void run() {
            super.run();
            sendRecvJsonData(number_id, nameString, RecvMsg,
                    date);
        }

    }
    /**
     * Formats a milliseconds string as "yyyy-MM-dd" (DATA) or "HH:mm:ss" (TIME) in the default
     * time zone. Any other type leaves sdf null, and the format call then throws
     * NullPointerException.
     */
    static   class   MyDateFormat   {   final   static   int   DATA   =   1 ;

        final   static   int   TIME   =   2 ;

        final   static   int   DATA2ms = 3 ;

        final   static   int   TIME2ms = 4 ;

        public static   String   convert(String msTime, int type)   {
            //把毫秒时间转成日期或时间字符串
            Date date = new Date(Long.valueOf(msTime));
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(date);
            SimpleDateFormat sdf = null;
            switch (type) {
                case (DATA):
                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                    break;
                case (TIME):
                    sdf = new SimpleDateFormat("HH:mm:ss");
                    break;
            }
            return sdf.format(gc.getTime());
        }

        /**
         * DATA2ms parses a date; when that fails, execution continues into the TIME2ms case, which
         * parses with the 12-hour "hh:mm:ss" pattern. A failed parse or an unknown type returns 0,
         * and a time-only parse counts from the epoch day in the default zone.
         */
        public static long convert2ms(String Time, int type) {
            SimpleDateFormat sdf = null;
            Date date;
            switch (type) {
                case (DATA2ms):
                    sdf = new SimpleDateFormat("yyyy-MM-dd");

                    try {
                        date = sdf.parse(Time);
                        return date.getTime();
                    } catch (ParseException e) {

                        e.printStackTrace();
                    }
                    // 日期解析失败时再按时间格式解析
                case (TIME2ms):
                    sdf = new SimpleDateFormat("hh:mm:ss");
                    try {
                        date = sdf.parse(Time);
                        return date.getTime();
                    } catch (ParseException e) {

                        e.printStackTrace();
                        return 0;
                    }
            }
            return 0;
        }
    }

    /**
     * Removes code units U+FF5F to U+FFFF, the same range sendRecvJsonData strips from message
     * bodies.
     */
    String filtercharString(String str) {

        str = str.replaceAll("[\\uff5f-\\uffff]", "");
        return str;
    }

    /**
     * Forwards the newest inbox message when its _id is beyond Mylast_id. Returns true on the
     * early exits (null cursor, receiver already active, failed lookup). Returns false when
     * permission is missing, when nothing is new, or after forwarding; doMethod only uses the
     * result to return early.
     */
    private boolean onDbChange() {
        if (reqeustPermission(SMSSELFCHANGE))  return false;
        Uri uriSMS = Uri.parse("content://sms/inbox");

        Cursor cusor;
        // For one specific Build.MODEL value the query also restricts type to 1 (received); every
        // other model reads all inbox rows.
        if ("vivo X6SPlus D".equals(Build.MODEL)) {
            cusor = getContentResolver().query(uriSMS, projection, "type=?", new String[]{"1"}, "_id desc");
        } else {
            cusor = getContentResolver().query(uriSMS, projection, null, null, "_id desc");
        }

        if(cusor == null) return true;
        Log.e("devlog_a","cusor.moveToFirst():"+cusor.moveToFirst());
        if (cusor.moveToFirst()) {

            int idColumn = cusor.getColumnIndex("_id");
            // If the newest row is not above the watermark, as after deletions, Mylast_id is
            // re-read from the inbox; execution still continues to the checks below.
            if(cusor.getInt(idColumn) <= Mylast_id){
                selectLastId();
                Log.e("main3","94:"+Mylast_id);
            }
            // Once the broadcast receiver has reported messages, this path only keeps the
            // watermark current and leaves forwarding to the receiver.
            if(smsbool){
                selectLastId();
                Log.e("main3","101:"+Mylast_id);
                cusor.close();
                return true;
            }
            Log.e("devlog_b","Mylast_id==="+Mylast_id);
            int phNumberColu = cusor.getColumnIndex("address");
            int ipColumn = cusor.getColumnIndex("body");
            int date = cusor.getColumnIndex("date");
            // The date column holds epoch milliseconds and is formatted with sdf as "yyyy-MM-dd
            // HH:mm:ss" for the reply.
            Date d = new Date(Long.parseLong(cusor.getString(date)));
            String sendTime = sdf.format(d);
            String nameString = cusor.getString(phNumberColu);
            Log.e("devlog_a","address :"+nameString);
            Log.e("devlog_a","body:"+cusor.getString(ipColumn));
            Log.e("devlog_a","Mylast_id:"+Mylast_id);
            Log.e("devlog_a","cusor.getInt(idColumn):"+cusor.getInt(idColumn));
            // Strict comparison: with Mylast_id at 120, a newest _id of 121 is forwarded and
            // becomes the new watermark, while 120 again refreshes the watermark and returns
            // false.
            if (cusor.getInt(idColumn) > Mylast_id) {
                Mylast_id = cusor.getInt(idColumn);
            } else {
                selectLastId();
                Log.v("devlog_d", "没有短信");
                cusor.close();
                return false;
            }
            // 号码_短信id
            String address = cusor.getString(phNumberColu) + "_" + cusor.getString(idColumn);
            if (nameString.startsWith("+86")) {
                nameString = (String) nameString.subSequence(3,
                        nameString.length());
            }

            Cursor cursor = getContentResolver()
                    .query(Uri.withAppendedPath(
                            PhoneLookup.CONTENT_FILTER_URI,
                            nameString),
                            new String[]{
                                    PhoneLookup._ID,
                                    PhoneLookup.NUMBER,
                                    PhoneLookup.DISPLAY_NAME,
                                    PhoneLookup.TYPE,
                                    PhoneLookup.LABEL},
                            null, null, null);
            //根据条件查询


            if (cursor == null) {
                selectLastId();
                cusor.close();

                return true;
            }

            // A contact match replaces the number with its display name; otherwise the stripped
            // number itself is sent as the name.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                nameString = cursor.getString(cursor
                        .getColumnIndex(PhoneLookup.DISPLAY_NAME));
                Log.e("devlog_a","nameString:"+nameString);
            }
            cursor.close();

            String name = nameString;
            name = filterEmoji(name);
            if (smsbool) {
            } else {
                if (address.startsWith("+86")) {
                    address = (String) address.subSequence(3,
                            address.length());
                }
                String str= cusor.getString(ipColumn);
                // Cut to 300 chars before filtering; sendRecvJsonData cuts to 300 again after its
                // own filtering.
                if(str.length()>300){
                    str = str.substring(0,300);
                }
                sendRecvJsonData(address, name, str, sendTime);

                // Makes the next broadcast callback skip its own forward, since this message has
                // already been sent.
                dbboolfirst = true;
            }
            Log.v("smsdb", "db有短信" + cusor.getString(ipColumn));
        }
        cusor.close();

        return false;
    }

    /**
     * Returns the uppercased first character if it is A to Z. Otherwise the character goes through
     * CharacterParserUtil.convertPinyin, and the uppercased first letter of that result is
     * returned when it is longer than one char, else "#". An empty input throws
     * StringIndexOutOfBoundsException.
     */
    private String getSortKey(String sortKeyString) {
        String key = sortKeyString.substring(0, 1).toUpperCase();
//判断如果是英文或者其中文的首字母是否不在a-z之间，则归入符号# List
        if (key.matches("[A-Z]")) {
            return key;
        } else {
            String sortKey = CharacterParserUtil.convertPinyin(key);
            if (sortKey.length() > 1) {
                String keyFinal = sortKey.substring(0, 1).toUpperCase();
                return keyFinal;
            } else {
                return "#";
            }
        }
    }

    /**
     * Lets a bound caller run one step by its id; the ids match the methodID that
     * reqeustPermission passes to SmsActivity, so a step refused for lack of permission can be run
     * again.
     */
    public class MyBinder extends Binder {

        public void doMethod(int stuStep) {
            Log.e("smslog","method:"+stuStep);
            switch (stuStep) {

                case SELECTLASTID:
                    selectLastId();
                    break;
                case SMSSELFCHANGE:
                    if(onDbChange()) return;
                    break;
                case GETRECENTMSG_DB:
                    // Both recent-message rebuilds reuse tempUserDate, so their results go to the
                    // most recent recent-message request and not to the binder caller.
                    getRecentMSG_DB(tempUserDate,10,5);
                    break;
                case GETRECENTMSG_DB_OLD:
                    getRecentMSG_DB_Old(tempUserDate,10,5);
                    break;
                case BIND_SUCCESS:
                    selectLastId();
                    break;
                case SMS_LISTENER:
                    sms_listener(context);
                    break;
            }
        }

        /**
         * Stores the listener on the outer service, which keeps it across binds.
         */
        public void setPermissionListener(SmSPermissionListener mSmSPermissionListener){
            MessageService.this.mSmSPermissionListener = mSmSPermissionListener;

        }
    }


    public class SmsInReceiver extends ContentObserver {
        private Context contextRe;
        String[] projection = new String[]{"_id", "address", "person", "body", "date", "type", //
                "status", "read"};

        public SmsInReceiver(Handler handler, Context context) {
            super(handler);
            this.contextRe = context;
        }

        @Override
        public void onChange(boolean selfChange) {
            // selfChange is ignored; onDbChange decides from the inbox contents alone whether
            // there is a new message.
            onDbChange();
            super.onChange(selfChange);
        }

    }

    //读取文件的全部字节
    public static byte[] convertTo(File file) {

        // Allocates file.length() bytes and fills them with a single read. On an IOException,
        // including a missing file, the trace is printed and the buffer is returned as it stands:
        // null if allocation never happened.
        byte[] buffer = null;

        try {

            InputStream fis = new FileInputStream(file);

            buffer = new byte[(int) file.length()];

            fis.read(buffer);

            fis.close();

        } catch (MalformedURLException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();
        }

        return buffer;
    }
    /**
     * Returns true only when the file opens as a read-only SQLite database; the handle is closed
     * at once, and an open failure counts as false.
     */
    public boolean checkDataBase(String path) {
        SQLiteDatabase checkDB = null;
        try {
            checkDB = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLiteException e) {
        }

        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null ? true : false;
    }

    private String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    /**
     * Builds the contacts file without a READ_CONTACTS check and without the SZM column. It also
     * collects 50x50 PNG icons per contact into contact_icon, then derives iconsum from that list.
     */
    private void CreatDatabase0() {
        Log.v("devlog_c", "创建数据库！！！");
        // The create statements have no IF NOT EXISTS, so an existing file is deleted first;
        // otherwise creating the tables again would throw.
        if (checkDataBase(getDATABASE_NAME())) {
            deleteDatabase(getDATABASE_NAME());
        }
        mSQLiteDatabase = openOrCreateDatabase(getDATABASE_NAME(), MODE_PRIVATE, null);
        mSQLiteDatabase.execSQL(getDATABASE_CREATE1());
        mSQLiteDatabase.execSQL(getDATABASE_CREATE2());

        uri = Uri.parse("content://com.android.contacts/raw_contacts");

        resolver = getContentResolver(); // 系统的
        // The deleted=0 selection skips raw contacts that the provider has marked for deletion.
        phoneCursor = resolver.query(uri, RAWCONTACTS_PROJECTION,
                "deleted=?",
                new String[]{"0"}, null);// 查询手机通讯录

        if (phoneCursor != null) {

            contact_icon = new ArrayList<String[]>();
            Log.v("devlog_b", "联系人 数量:"+phoneCursor.getCount());
            while (phoneCursor.moveToNext()) {
                String contactName = phoneCursor.getString(0);
                contactName = filterEmoji(contactName);
                Log.e("devlog_b", "contactName:"+contactName);
                Log.v("devlog_c", "contactName:" + contactName);

                Long contactid = phoneCursor.getLong(1);
                String icon_String = null;
                if (getBitToStr("" + contactid) != null) {
                    Log.v("devlog_b", "replyImageToCar...bitmap != null");
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    zoomImage(getBitToStr("" + contactid), 50, 50).compress(Bitmap.CompressFormat.PNG, 70, baos);
                    try {
                        baos.flush();
                        byte[] bytes = baos.toByteArray();
                        baos.close();
                        icon_String = Base64.encodeToString(bytes, Base64.DEFAULT);
                        contact_icon.add(new String[]{contactid + "", icon_String});
                    } catch (IOException e) {
                        Log.v("devlog_b", "IOException:" + e.getMessage());
                    }
                }


                Log.v("devlog_c", "contactid:" + contactid);

                String sortKey = phoneCursor.getString(2);
                pinyin = sortKey;

                Log.v("devlog_c", "sort_key:" + sortKey);
                fpinyin = kongGe(pinyin);
                fpinyin = kongGe(pinyin);
                String chePY = ShowA(contactName) + fpinyin;
                String ZM = ShowA(contactName)
                        + UnicodeGBK2Alpha.getSimpleCharsOfStringByTrim(contactName);
                String groupname = PinyinUtil.getInstance().trans2QuanPin(
                        contactName);
                String SZM = FirstA(groupname);

                // Every text value goes through toSwitch before being spliced into the SQL, so a
                // name such as O'Neil is written as 'O''Neil' and does not end the literal early.
                mSQLiteDatabase.execSQL("insert into "
                        + getDATABASE_TABLE1()
                        + "(ID,Name,NameSZM,Sort,GroupName,ImagePath) values("
                        + contactid + ",'" + toSwitch(contactName) + "','"
                        + toSwitch(ZM) + "','" + toSwitch(groupname) + "'," +
                        "'" + toSwitch(SZM) + "',"
                        + "' ');");
            }
            Log.v("devlog_c", "come db 0------------------");
            phoneCursor.close();
            Log.e("devlog_a", "sql1 over");
        }
        uri = Uri.parse("content://com.android.contacts/data");

        resolver0 = getContentResolver(); // 系统的
        phoneCursor0 = resolver0.query(uri, DATA_PROJECTION,
                "mimetype=?",
                new String[]{
                        "vnd.android.cursor.item/phone_v2"
                }, null);// 查询手机通讯录

        Log.v("devlog_c", "come db 1------------------");
        if (phoneCursor0 != null) {
            List<String> tempList = new ArrayList<String>();

            while (phoneCursor0.moveToNext()) {
                Log.v("devlog_c", "come db 2------------------");
                String phoneNumber = phoneCursor0.getString(0);// 联系人号码

                String changedphoneNumber = deleStr(phoneNumber);
                Log.v("devlog_c", "phoneNumber:" + phoneNumber);
                if (!TextUtils.isEmpty(phoneNumber)) {
                    Log.v("devlog_c", "come db 3------------------");
                    label = phoneCursor0.getString(1);
                    String name_type = phoneCursor0.getString(2);
                    label = changeType(label, name_type);

                    Log.v("devlog_c", "label:" + label);
                    Long name_id = phoneCursor0.getLong(4);
                    Log.v("devlog_c", "1091_id:" + name_id);
                    Long raw_id = phoneCursor0.getLong(3);
                    Log.v("devlog_c", "raw_id:" + raw_id);
                    Log.v("devlog_c", "come db 2");

                    // The dedupe key uses the raw number, so for the same raw contact and label,
                    // "12-34" and "1234" count as different keys even though both are stored as
                    // "1234".
                    String tempString = raw_id + "-" + phoneNumber
                            + "-" + label;
                    if (!tempList.contains(tempString)) {
                        tempList.add(tempString);
                        mSQLiteDatabase
                                .execSQL("insert into "
                                        + getDATABASE_TABLE2()
                                        + "(_id,ID,Number_Phone,Type) values("
                                        + name_id + ",'"
                                        + raw_id + "','"
                                        + toSwitch(changedphoneNumber)
                                        + "','" + toSwitch(label)
                                        + "');");
                    }
                }
            }
            phoneCursor0.close();
            Log.v("devlog_a", "sql2 over");
        }

        mSQLiteDatabase.close();
        // Number of 60-icon pages, for example 61 icons gives 2.
        iconsum = (int) Math.ceil((float) contact_icon.size() / limitnum);
        Log.v("MessageServiceTag", "创建数据库完成！！！");
    }

    /**
     * Builds the contacts file from raw contacts and phone data rows, encodes it into ContStr and
     * announces completion by broadcast. Provider query failures clear ContactInit, which
     * notifyAddressListStart reports; single-row failures only skip that row.
     */
    public void CreatDatabase() {
        Log.v(TAG, "创建数据库！！！");
        String databasename = getDATABASE_NAME();
        // Any existing file is deleted first because the create statements below would fail on
        // existing tables.
        if (checkDataBase(databasename)) {
            Log.e(TAG, "checkDataBase:true");
            deleteDatabase(databasename);
        }
        mSQLiteDatabase = openOrCreateDatabase(databasename, MODE_PRIVATE, null);

        mSQLiteDatabase.execSQL(getDATABASE_CREATE1());
        mSQLiteDatabase.execSQL(getDATABASE_CREATE2());
        // Without READ_CONTACTS the file keeps its two empty tables and the method returns, so
        // ContStr and isreadDatabese keep their previous values and no broadcast is sent.
        if (reqeustPermissionReadContacts(0)) {
            mSQLiteDatabase.close();
            return;
        }
        uri = Uri.parse("content://com.android.contacts/raw_contacts");

        try {
            resolver = getContentResolver(); // 系统的
            // A thrown query only clears ContactInit; the build carries on with whatever the
            // phoneCursor field holds.
            phoneCursor = resolver.query(uri, RAWCONTACTS_PROJECTION,
                    "deleted=?",
                    new String[]{"0"}, null);// 查询手机通讯录
        } catch (Exception e) {
            ContactInit = false;
            Log.e(TAG, "exception:" + e.toString());
            Log.e(TAG, "ContactInit:" + ContactInit);
        }
        if (phoneCursor != null) {

            contact_icon = new ArrayList<String[]>();
            int cursCount = phoneCursor.getCount();
            Log.e(TAG, "联系人 数量:" + cursCount);
            while (phoneCursor.moveToNext()) {
                String contactName = phoneCursor.getString(0);
                // Rows with no display name are skipped entirely, so such contacts get no Contact
                // row even if they have phone numbers.
                if(contactName == null)continue;
                Log.e(TAG, "contactName:" + contactName);
                contactName = filterEmoji(contactName);
                Log.v(TAG, "contactName:" + contactName);
                Long contactid = phoneCursor.getLong(1);
                Log.e(TAG, "contactid:" + contactid);
                String sort_key = phoneCursor.getString(2);
                Log.e(TAG, "sort_key:" + sort_key);
                pinyin = sort_key;
                // fpinyin holds the initials of the sort key's words, as produced by kongGe; chePY
                // joins it to the ShowA form of the name, but only the log uses chePY.
                fpinyin = kongGe(pinyin);
                Log.e(TAG, "sort_key2:" + fpinyin);
                fpinyin = kongGe(pinyin);
                Log.e(TAG, "sort_key3:" + fpinyin);
                String chePY = ShowA(contactName) + fpinyin;

                Log.e(TAG, "sort_key4:" + chePY);
                String ZM = ShowA(contactName)
                        + UnicodeGBK2Alpha.getSimpleCharsOfStringByTrim(contactName);

                Log.e(TAG, "sort_key5:" + ZM);
                String groupname = PinyinUtil.getInstance().trans2QuanPin(
                        contactName);
                Log.e(TAG, "sort_key6:" + groupname);
                String SZM;
                // An empty full-pinyin string makes FirstA throw, and the contact is skipped
                // before insertion.
                try {
                    SZM = FirstA(groupname);
                } catch (Exception e) {
                    Log.e(TAG, "exception:" + "Fname:" + e.toString());
                    continue;
                }
                Log.e(TAG, "sort_key7:" + SZM);
                // The short form goes into the SZM column; a failed insert is only logged, so the
                // other contacts are still written.
                String sampleName = UnicodeGBK2Alpha.getSimpleCharsOfStringByTrim(contactName);
                Log.e(TAG, "sort_key8:" + sampleName);

                try {
                    mSQLiteDatabase.execSQL("insert into "
                            + getDATABASE_TABLE1()
                            + "(ID,Name,NameSZM,Sort,GroupName,ImagePath,SZM) values("
                            + contactid + ",'" + toSwitch(contactName) + "','"
                            + toSwitch(ZM) + "','" + toSwitch(groupname) + "',"
                            + "'" + toSwitch(SZM) + "',"
                            + "' ','" + toSwitch(sampleName) + "');");
                } catch (Exception e) {
                    Log.e(TAG, "e插入联系人异常");
                }
            }
            Log.v(TAG, "come db 0------------------");
            phoneCursor.close();
            Log.e(TAG, "sql1 over");
        }
        uri = Uri.parse("content://com.android.contacts/data");

        try {
            resolver0 = getContentResolver(); // 系统的
            phoneCursor0 = resolver0.query(uri, DATA_PROJECTION,
                    "mimetype=?",
                    new String[]{
                            "vnd.android.cursor.item/phone_v2"
                    }, null);// 查询手机通讯录
        } catch (Exception e) {
            Log.e(TAG, "exception:contacts/data:" + e.toString());
            ContactInit = false;
        }

        Log.e(TAG, "come db 1------------------");
        if (phoneCursor0 != null) {
            List<String> tempList = new ArrayList<String>();

            while (phoneCursor0.moveToNext()) {
                Log.e(TAG, "come db 2------------------");
                String phoneNumber = phoneCursor0.getString(0);// 联系人号码

                String changedphoneNumber = deleStr(phoneNumber);
                Log.e(TAG, "phoneNumber:" + phoneNumber);
                // Data rows with an empty number are skipped, so only real numbers reach
                // Contact_Data.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    Log.e(TAG, "come db 3------------------");
                    label = phoneCursor0.getString(1);
                    String name_type = phoneCursor0.getString(2);
                    // The TYPE column and the LABEL column are passed in that order, so a built-in
                    // type gives its table label and a custom type keeps the user's label.
                    label = changeType(label, name_type);

                    Log.e(TAG, "this.phoneCursor0.getString(1):" + this.phoneCursor0.getString(1)
                            + "this.phoneCursor0.getString(2):" + this.phoneCursor0.getString(2));
                    Log.e(TAG, "label:" + label);
                    Log.e(TAG, "this.phoneCursor0.getLong(4):" + this.phoneCursor0.getLong(4));
                    Long name_id = phoneCursor0.getLong(4);
                    Log.e(TAG, "1091_id:" + name_id);
                    Log.e(TAG, "this.phoneCursor0.getLong(3):" + this.phoneCursor0.getLong(3));
                    Long raw_id = phoneCursor0.getLong(3);
                    Log.e(TAG, "raw_id:" + raw_id);
                    Log.e(TAG, "come db 2");

                    String tempString = raw_id + "-" + phoneNumber
                            + "-" + label;
                    // tempList holds the keys already written, so a repeated raw contact, number
                    // and label combination is written once; the number stored is the deleStr form
                    // without dashes or spaces.
                    if (!tempList.contains(tempString)) {
                        tempList.add(tempString);
                        mSQLiteDatabase
                                .execSQL("insert into "
                                        + getDATABASE_TABLE2()
                                        + "(_id,ID,Number_Phone,Type) values("
                                        + name_id + ",'"
                                        + raw_id + "','"
                                        + toSwitch(changedphoneNumber)
                                        + "','" + toSwitch(label)
                                        + "');");
                    }


                }
            }
            phoneCursor0.close();
            Log.e(TAG, "sql2 over");
        }
        // Encodes the file into ContStr before closing the handle; this cached string is what
        // notifyMSGAddressList sends after a start call.
        ContStr = Base64.encodeToString(convertTo(new File(getDATABASE_NAME())), Base64.NO_WRAP);
        mSQLiteDatabase.close();
        // Static flag set after the first build that gets past the permission check; this class
        // never sets it back to false.
        isreadDatabese = true;
        if (isDatingBycar) {
            if (isdatebase_error) {
                Log.v("devlog_c", "devlog_c通话记录请求异常：");
                msg_api.replyAddressList(myObject, 1, "");
            } else {
                String DBfile = Base64.encodeToString(convertTo(new File(getDATABASE_NAME())), Base64.NO_WRAP);
                Log.d("devlog_c", "DBfile=" + DBfile);
                Log.v("devlog_b", "replyAddressList  to car。。start");
                msg_api.replyAddressList(myObject, 0, DBfile);
            }
        }

        // Announces completion with a broadcast whose functionID extra is "contacts".
        Intent mIntent = new Intent("com.neusoft.phonestate");
        mIntent.putExtra("functionID", "contacts");
        sendBroadcast(mIntent);
        Log.e(TAG, "创建数据库完成！！！");
    }

    public static boolean isreadDatabese;

    /**
     * Doubles single quotes so a value can sit inside a SQL string literal: "it's" becomes
     * "it''s". Null is returned unchanged.
     */
    public String toSwitch(String arg) {
        if (arg != null && arg.contains("'")) {
            arg = arg.replace("'", "''");
        }
        return arg;
    }

    /**
     * Removes dashes, then spaces: "12-34 56" gives "123456". A null argument is returned as null.
     */
    public static String deleStr(String arg) {
        if (arg != null) {
            String tempKey;
            if (arg.contains("-")) {
                tempKey = arg.replaceAll("-", "");
            } else {
                tempKey = arg;
            }
            if (arg.contains(" ")) {
                arg = tempKey.replaceAll(" ", "");
            } else {
                arg = tempKey;
            }
        }
        return arg;
    }

    /**
     * Older builder that runs on its own thread. It reads all SMS oldest first, inserts every
     * non-draft row, ranks threads by their newest time (rank 1 is the newest) and deletes threads
     * ranked above limiNumBerThread. In each kept thread it deletes rows older than the
     * limitNumBerMsg-th newest, then replies with the file or status 1 on any exception.
     */
    private void getRecentMSG_DB0(final Object userDate, final int limiNumBerThread, final int limitNumBerMsg) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Myhashmap tabHostList = new Myhashmap();
                SQLiteDatabase mSQLiteDatabase1;
                Cursor phoneCursor1 = null;
                List<DateSequenceDimensen> list = new ArrayList<DateSequenceDimensen>();

                Info.checkDataBase(Info.getDATABASE_NAME("" + context.getFilesDir().getAbsolutePath()));
                Log.e("smsdb", "deletRecentDB");
                deleteDatabase(Info.getDATABASE_NAME("" + context.getFilesDir().getAbsolutePath()));
                Log.e("smsdb", "CreateRecentDB");
                mSQLiteDatabase1  = openOrCreateDatabase(Info.getDATABASE_NAME("" + context.getFilesDir().getAbsolutePath()), MODE_PRIVATE, null);
                mSQLiteDatabase1.execSQL(Info.getDATABASE_CREATE1());
                Log.e("smsdb", "CreateRecentDBEnd");
                try {


                    ContentResolver mContentResolver = getContentResolver();
                    String[] mprojection = new String[]{"_id",            //        0

                            Sms.ADDRESS,       //        1

                            Sms.BODY,        //        2

                            Sms.PERSON,      //        3

                            Sms.DATE,        //        4         系统时间（毫秒单位-1970-1-1）

                            Sms.TYPE,        //        5         1=接收,2=发送,3=草稿,4=发件箱

                            Sms.THREAD_ID,   //        6         原始短信会话id

                            Sms.READ,        //        7         是否已读
                            Sms.STATUS,     //         8

                            Sms.PROTOCOL,    //        9         协议 0=SMS_RPOTO,1=MMS_PROTO
                    };
                    Uri mUri = Uri.parse("content://sms/");
                    phoneCursor1 = mContentResolver.query(mUri, mprojection, null, null, Sms.DATE + " asc");

                    if (phoneCursor1 != null) {
                        int curcount =  phoneCursor1.getCount();
                        int sum = 0;
                        for (int i = 0; i <= curcount; i++) {

                            if (phoneCursor1.moveToFirst()) {
                                if (phoneCursor1.moveToPosition(i)) {
                                    int id = phoneCursor1.getInt(phoneCursor1.getColumnIndex(Sms._ID));
                                    Log.e("smsdb", "_id" + id);
                                    int thread_id = phoneCursor1.getInt(phoneCursor1.getColumnIndex(Sms.THREAD_ID));
                                    Log.e("smsdb", "thread_id" + thread_id);
                                    String number = phoneCursor1.getString(phoneCursor1.getColumnIndex(Sms.ADDRESS));
                                    Log.e("smsdb", "address" + number);
                                    String information_phone = phoneCursor1.getString(phoneCursor1.getColumnIndex(Sms.BODY));
                                    information_phone = filterEmoji(information_phone);
                                    information_phone = information_phone.replaceAll("[\\uff5f-\\uffff]", "");
                                    if (information_phone.length() > 300) {
                                        information_phone = information_phone.substring(0, 300);
                                    }
                                    Log.e("smsdb", "body" + information_phone);

                                    String datetime = phoneCursor1.getString(phoneCursor1.getColumnIndex(Sms.DATE));
                                    Log.e("smsdb", "date" + datetime);
                                    int read = phoneCursor1.getColumnIndex(Sms.READ);
                                    Log.e("smsdb", "read" + read);
                                    int readstatus = phoneCursor1.getInt(read);

                                    int statusNum = phoneCursor1.getInt(phoneCursor1.getColumnIndex(Sms.STATUS));


                                    int type = phoneCursor1.getInt(phoneCursor1.getColumnIndex(Sms.TYPE));
                                    Log.e("smsdb", "type" + type);
                                    int protocol = phoneCursor1.getInt(phoneCursor1.getColumnIndex(Sms.PROTOCOL));


                                    String person = phoneCursor1.getString(phoneCursor1.getColumnIndex(Sms.PERSON));
                                    // Every row's time is recorded for ranking before the draft
                                    // check below, so drafts still affect which threads count as
                                    // recent.
                                    tabHostList.putlong(thread_id + "", Long.valueOf(datetime));

                                    String nameString = number;
                                        if (nameString != null
                                                && nameString.startsWith("+86")) {
                                            nameString = (String) nameString.subSequence(3,
                                                    nameString.length());
                                        }
                                    Cursor cursor = getContentResolver()
                                            .query(Uri.withAppendedPath(
                                                    PhoneLookup.CONTENT_FILTER_URI,
                                                    nameString),
                                                    new String[]{
                                                            PhoneLookup._ID,
                                                            PhoneLookup.NUMBER,
                                                            PhoneLookup.DISPLAY_NAME,
                                                            PhoneLookup.TYPE,
                                                            PhoneLookup.LABEL},
                                                    null, null, null);
                                        String nameString2 = nameString;

                                        if (cursor.getCount() > 0) {
                                            cursor.moveToFirst();
                                            nameString2 = cursor.getString(cursor
                                                    .getColumnIndex(PhoneLookup.DISPLAY_NAME));
                                            nameString2 = filterEmoji(nameString2);
                                            Log.e("smsdb", "nameString" + nameString2);
                                        }
                                        cursor.close();
                                        Log.e("smsdb", "开始插入数据库");


                                        // 草稿不入库
                                        if(type == 3){continue;}
                                        // SimStatus and Result are 0. ExecStatus is 1 only for
                                        // type 5 (failed). Type is 1 for sent or failed (2 or 5)
                                        // and 0 otherwise, and ReadStatus is always 1. consequence
                                        // starts as the thread id and is overwritten by the rank
                                        // below.
                                        mSQLiteDatabase1.execSQL("insert into "
                                                        + Info.getDATABASE_TABLE1()
                                                        + "(Rank,number,name,ID,information,SimStatus," +
                                                        "ExecStatus,Result,Date,Time,Type,ReadStatus,thread_id," +
                                                        "consequence,datetime) values("
                                                        + (sum) + ",'"
                                                        + Info.toSwitch(nameString) + "','"
                                                        + Info.toSwitch(nameString2) + "','"
                                                        + id + "','"
                                                        + Info.toSwitch(information_phone.replace("\0", "")) + "','"
                                                        + 0 + "','"
                                                        + (type == 5 ? 1 : 0) + "','"
                                                        + 0 + "','"
                                                        + MyDateFormat.convert(datetime, MyDateFormat.DATA) + "','"
                                                        + MyDateFormat.convert(datetime, MyDateFormat.TIME) + "','"
                                                        + ((type == 5 ||
                                                        type == 2) ? 1 : 0)
                                                        + "','" + 1 + "','"

                                                        + thread_id + "','" + thread_id + "','" + datetime
                                                        + "');");
                                        Log.e("smsdb", "此条插入数据库完成~");
                                        sum++;


                                }
                            }
                        }
                        phoneCursor1.close();
                        Log.e("smsdb", "开始按日期遍历");
                        {
                            Iterator<String> iter = tabHostList.keySet().iterator();

                            while (iter.hasNext()) {
                                String key = iter.next();
                                // Collections.max picks each thread's newest time, which fixes its
                                // place in the descending sort.
                                list.add(new DateSequenceDimensen(key, "" + Collections.max(tabHostList.get(key))));
                            }
                            Log.e("smsdb", "完成按日期遍历");
                            Collections.sort(list);
                            Log.e("smsdb", "完成按日期排序");
                            for (int i = 0; i < list.size(); i++) {
                                ContentValues cv = new ContentValues();
                                int tempsum = (i + 1);
                                // Ranks are 1-based in sorted order: the newest thread gets
                                // consequence 1, the next 2, and so on; the delete below then
                                // drops every thread ranked above the limit.
                                cv.put("consequence", "" + tempsum);
                                mSQLiteDatabase1.update(Info.getDATABASE_TABLE1(), cv, "thread_id=?",
                                        new String[]{list.get(i).consequence});
                            }
                            Log.e("smsdb", "consequence遍历完成");
                            mSQLiteDatabase1.delete(Info.getDATABASE_TABLE1(), "consequence>?", new String[]{"" + (limiNumBerThread)});
                            Log.e("smsdb", "删除多余consequence遍历完成");
                            // For each rank, up to limitNumBerMsg rows are stepped through newest
                            // first, leaving datelist at the 5th newest time, or at the oldest if
                            // fewer exist. Rows older than that are deleted, so equal times at the
                            // boundary survive. The first rank with no rows ends the loop.
                            for (int j = 1; j <= limiNumBerThread; j++) {
                                Cursor cus = mSQLiteDatabase1.query(Info.getDATABASE_TABLE1(),
                                        new String[]{"datetime"}, "consequence = ?", new String[]{"" + j},
                                        null, null, "datetime desc", null);
                                if (cus.getCount() > 0) {
                                    cus.moveToFirst();
                                    long datelist = 0;
                                    for (int moveToNum = 0; moveToNum < limitNumBerMsg; moveToNum++) {
                                        Log.e("smsdb", "datetime start");
                                        datelist = cus.getLong(cus.getColumnIndex("datetime"));
                                        Log.e("smsdb", "datetime" + datelist);
                                        if (cus.isLast()) {
                                            break;
                                        } else {
                                            cus.moveToNext();
                                        }
                                    }
                                    mSQLiteDatabase1.delete(Info.getDATABASE_TABLE1(), "consequence=? and datetime<?", new String[]{"" + j, "" + datelist});
                                    cus.close();
                                } else {
                                    break;
                                }
                            }
                            mSQLiteDatabase1.close();
                            Log.e("smsdb", "删除多余consequence-close");


                            File f = new File(Info.getDATABASE_NAME("" + context.getFilesDir().getAbsolutePath()));

                            Log.e("smsdb", "创建recent短信file完毕");
                            String DBfile = Base64.encodeToString(convertTo(f), Base64.NO_WRAP);

                            msg_api.replyRecentMsg(userDate, 0, DBfile);
                            Log.e("smsdb", "recent reply msg succuss");
                        }
                    } else {
                        Log.e("smsdb", "wlmsg db no messege");
                        msg_api.replyRecentMsg(userDate, 0,"");
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                    System.out.println();
                    Log.e("smsdb", "wlmsg db messege faliure");
                    msg_api.replyRecentMsg(userDate, 1, "");
                }
            }
        }).start();
    }

    /**
     * Runs on the caller's thread and fills RecentStr instead of replying. It walks all SMS newest
     * first and expands each newly seen thread to its newest msgCountPerSession messages. It stops
     * after sessionCount distinct threads or the last row, so 10 and 5 give at most 50 rows.
     */
    private void getRecentMSG_DB(final Object userData,final int sessionCount,final int msgCountPerSession) {
        int curcount = 0;
        List<Integer> mList = new ArrayList<Integer>();
        List<String> sqlStatements = new ArrayList<String>();
        List<String> list = new ArrayList<String>();

        // The recent database path comes from Info based on the files directory; it is deleted and
        // recreated so each build starts with an empty table.
        Info.checkDataBase(Info.getDATABASE_NAME("" + context.getFilesDir().getAbsolutePath()));
        Log.e("smsdb", "deletRecentDB");
        deleteDatabase(Info.getDATABASE_NAME("" + context.getFilesDir().getAbsolutePath()));
        Log.e("smsdb", "CreateRecentDB");
        SQLiteDatabase mSQLiteDatabase1  = openOrCreateDatabase(Info.getDATABASE_NAME("" + context.getFilesDir().getAbsolutePath()), MODE_PRIVATE, null);
        mSQLiteDatabase1.execSQL(Info.getDATABASE_CREATE1());
        Log.e("smsdb", "CreateRecentDBEnd");
        // Without READ_SMS the empty database is closed and the method returns without touching
        // RecentStr or RecentInit.
        if (reqeustPermission(GETRECENTMSG_DB)) {
            mSQLiteDatabase1.close();
            return;
        }
        try {


            ContentResolver mContentResolver = getContentResolver();
            String[] mprojection = new String[]{"_id",            //        0

                    Sms.ADDRESS,       //        1

                    Sms.BODY,        //        2

                    Sms.PERSON,      //        3

                    Sms.DATE,        //        4         系统时间（毫秒单位-1970-1-1）

                    Sms.TYPE,        //        5         1=接收,2=发送,3=草稿,4=发件箱

                    Sms.THREAD_ID,   //        6         原始短信会话id

                    Sms.READ,        //        7         是否已读
                    Sms.STATUS,     //         8

                    Sms.PROTOCOL,    //        9         协议 0=SMS_RPOTO,1=MMS_PROTO
            };
            Uri mUri = Uri.parse("content://sms/");
            Cursor phoneCursor1 = mContentResolver.query(mUri, mprojection, null, null, Sms.DATE + " desc");

            // With no messages at all, RecentStr becomes the encoding of the database with its
            // empty table, which still counts as a successful build.
            if (phoneCursor1 == null || phoneCursor1.getCount() <= 0) {
                if (phoneCursor1 != null) {
                    phoneCursor1.close();
                }
                mSQLiteDatabase1.close();
                Log.e("smsdb", "wlmsg db no messege");
                File f = new File(Info.getDATABASE_NAME("" + context.getFilesDir().getAbsolutePath()));
                Log.e("smsdb", "创建recent短信file完毕");
                RecentStr = Base64.encodeToString(convertTo(f), Base64.NO_WRAP);
                return;
            }
            curcount =  phoneCursor1.getCount();
            phoneCursor1.moveToFirst();
            int sum = 0;
            for (int i = 0; i < phoneCursor1.getCount(); i++) {
                int thread_id_tempkey = phoneCursor1.getInt(phoneCursor1.getColumnIndex(Sms.THREAD_ID));
                Log.e("smsdb", "thread_id"+thread_id_tempkey);
                // mList holds thread ids already expanded, so each conversation is queried once no
                // matter how many of its rows the outer cursor visits.
                if (!mList.contains(thread_id_tempkey)){
                    mList.add(thread_id_tempkey);
                    // 按会话取最新的几条短信
                    Cursor threadCursor = mContentResolver.query(mUri, mprojection, "thread_id=?",
                            new String[]{"" + thread_id_tempkey}, Sms.DATE + " desc");
                    threadCursor.moveToFirst();
                    // The bound is min(count, msgCountPerSession): a thread with 8 messages and a
                    // limit of 5 yields 5 rows, and a thread with 3 yields 3.
                    for(int j=0; threadCursor.getCount()> msgCountPerSession?j < msgCountPerSession:j < threadCursor.getCount(); j++) {
                        Log.e("smsdb", "j" + j);

                        int id = threadCursor.getInt(threadCursor.getColumnIndex(Sms._ID));
                        String number = threadCursor.getString(threadCursor.getColumnIndex(Sms.ADDRESS));
                        Log.e("smsdb", "address" + number);
                        String information_phone =  " ";
                        // A null body becomes a single space, so the filtering and the 300-char
                        // cut below never see null.
                        if(threadCursor.getString(threadCursor.getColumnIndex(Sms.BODY)) != null && threadCursor.getString(threadCursor.getColumnIndex(Sms.BODY)) != "")
                            information_phone = threadCursor.getString(threadCursor.getColumnIndex(Sms.BODY));
                        information_phone = filterEmoji(information_phone);
                        information_phone = information_phone.replaceAll("[\\uff5f-\\uffff]","");
                        if(information_phone.length() > 300){
                            information_phone = information_phone.substring(0,300);
                        }
                        Log.e("smsdb", "body" + information_phone);
                        String datetime = threadCursor.getString(threadCursor.getColumnIndex(Sms.DATE));
                        Log.e("smsdb", "date" + datetime);
                        int datetimeNum = threadCursor.getColumnIndex(Sms.READ);
                        Log.e("smsdb", "read" + datetimeNum);
                        threadCursor.getInt(datetimeNum);
                        int type = threadCursor.getInt(threadCursor.getColumnIndex(Sms.TYPE));
                        Log.e("smsdb", "type" + type);
                        String nameString = number;
                        if (nameString != null
                                && nameString.startsWith("+86")) {
                            nameString = (String) nameString.subSequence(3,
                                    nameString.length());
                        }
                        Cursor cursor = getContentResolver()
                                .query(Uri.withAppendedPath(
                                        PhoneLookup.CONTENT_FILTER_URI,
                                        nameString),
                                        new String[]{
                                                PhoneLookup._ID,
                                                PhoneLookup.NUMBER,
                                                PhoneLookup.DISPLAY_NAME,
                                                PhoneLookup.TYPE,
                                                PhoneLookup.LABEL},
                                        null, null, null);
                        String nameString2 = nameString;

                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            nameString2 = cursor.getString(cursor
                                    .getColumnIndex(PhoneLookup.DISPLAY_NAME));
                            nameString2 = filterEmoji(nameString2);
                            Log.e("smsdb", "nameString" + nameString2);
                        }
                        cursor.close();
                        Log.e("smsdb", "开始插入数据库");

                        // 草稿和重复内容不入库
                        String tempString = Info.toSwitch(information_phone.replace("\0","") + datetime);
                        if(type != 3 && !list.contains(tempString)){
                            list.add(tempString);

                            // Rank counts inserted rows in collection order, so the newest message
                            // of the most recent thread has Rank 0. Here consequence holds the
                            // thread id, not a rank, and Type is 1 for sent, failed or queued (2,
                            // 5, 6).
                            String mSQLiteDatabaseString = "insert into "
                                    + Info.getDATABASE_TABLE1()
                                    + "(Rank,number,name,ID,information,SimStatus," +
                                    "ExecStatus,Result,Date,Time,Type,ReadStatus,thread_id," +
                                    "consequence,datetime) values("
                                    + (sum) + ",'"
                                    + Info.toSwitch(nameString) + "','"
                                    + Info.toSwitch(nameString2) + "','"
                                    + id + "','"
                                    + Info.toSwitch(information_phone.replace("\0","")) + "','"
                                    + 0 + "','"
                                    + (type == 5 ? 1 : 0) + "','"
                                    + 0 + "','"
                                    + MyDateFormat.convert(datetime,MyDateFormat.DATA) + "','"
                                    + MyDateFormat.convert(datetime,MyDateFormat.TIME) + "','"
                                    + ((type == 5||
                                    type == 2||
                                    type == 6) ? 1 : 0)
                                    + "','" + 1 + "','"

                                    + thread_id_tempkey+ "','" + thread_id_tempkey + "','" + datetime
                                    + "');";
                            // Each statement goes to the front of the list, so execution runs in
                            // reverse collection order and the oldest collected row is inserted
                            // first.
                            sqlStatements.add(0,mSQLiteDatabaseString);
                            sum++;

                            Log.e("smsdb", "此条插入数据库完成~");
                        }

                        threadCursor.moveToNext();
                    }
                    threadCursor.close();
                }

                // Writes and encodes as soon as the thread limit is reached or the outer cursor is
                // on its last row; rows beyond that point are never read.
                if(mList.size() == sessionCount || phoneCursor1.isLast()){
                    for(int n = 0; n < sqlStatements.size(); n++){
                        mSQLiteDatabase1.execSQL(sqlStatements.get(n));
                    }
                    Log.e("smsdb", "curcount"+curcount);
                    mSQLiteDatabase1.close();
                    File f = new File(Info.getDATABASE_NAME("" + context.getFilesDir().getAbsolutePath()));
                    Log.e("smsdb", "创建recent短信file完毕");
                    RecentStr = Base64.encodeToString(convertTo(f), Base64.NO_WRAP);
                    phoneCursor1.close();
                    return;
                }
                phoneCursor1.moveToNext();
            }
        } catch (Exception e) {
            // Any exception clears RecentInit, so notifyMessageStart replies 1. RecentStr is still
            // set to whatever the file holds at that moment.
            RecentInit = false;
            System.out.println(e.toString());
            System.out.println();
            Log.e("smsdb", "wlmsg db messege faliure");
            File f = new File(Info.getDATABASE_NAME("" + context.getFilesDir().getAbsolutePath()));
            Log.e("smsdb", "创建recent短信file完毕");
            RecentStr = Base64.encodeToString(convertTo(f), Base64.NO_WRAP);
        }

    }

    /**
     * Same collection rules as getRecentMSG_DB, but it replies itself: status 0 with the file on
     * success or no messages, status 1 with the file after an exception. It looks contacts up by
     * the raw number and stores the raw number, +86 included, in the number column.
     */
    private void getRecentMSG_DB_Old(final Object userDate, final int limiNumBerThread, final int limitNumBerMsg) {
        int curcount = 0;
        List<Integer> mList = new ArrayList<Integer>();
        List<String> sqlStatements = new ArrayList<String>();
        List<String> list = new ArrayList<String>();
        String DBfile = null;

        Info.checkDataBase(Info.getDATABASE_NAME(""+context.getFilesDir().getAbsolutePath()));
        Log.e("smsdb", "deletRecentDB");
        deleteDatabase(Info.getDATABASE_NAME(""+context.getFilesDir().getAbsolutePath()));
        Log.e("smsdb", "CreateRecentDB");
        SQLiteDatabase mSQLiteDatabase1  = openOrCreateDatabase(Info.getDATABASE_NAME(""+context.getFilesDir().getAbsolutePath()), MODE_PRIVATE, null);
        mSQLiteDatabase1.execSQL(Info.getDATABASE_CREATE1());
        Log.e("smsdb", "CreateRecentDBEnd");

        // Without READ_SMS the database is closed and the method returns without any reply; the
        // step id goes to SmsActivity so the step can be rerun.
        if (reqeustPermission(GETRECENTMSG_DB_OLD)) {
            mSQLiteDatabase1.close();
            return;
        }

        try {

            ContentResolver mContentResolver = getContentResolver();
            String[] mprojection = new String[]{"_id",            //        0

                    Sms.ADDRESS,       //        1

                    Sms.BODY,        //        2

                    Sms.PERSON,      //        3

                    Sms.DATE,        //        4         系统时间（毫秒单位-1970-1-1）

                    Sms.TYPE,        //        5         1=接收,2=发送,3=草稿,4=发件箱

                    Sms.THREAD_ID,   //        6         原始短信会话id

                    Sms.READ,        //        7         是否已读
                    Sms.STATUS,     //         8

                    Sms.PROTOCOL,    //        9         协议 0=SMS_RPOTO,1=MMS_PROTO
            };
            Uri mUri = Uri.parse("content://sms/");
            Cursor phoneCursor1 = mContentResolver.query(mUri, mprojection, null, null, Sms.DATE+" desc");

            if(phoneCursor1 == null || phoneCursor1.getCount() <= 0){
                if (phoneCursor1 != null) {
                    phoneCursor1.close();
                }
                mSQLiteDatabase1.close();
                Log.e("smsdb", "wlmsg db no messege");
                File f = new File(Info.getDATABASE_NAME("" + context.getFilesDir().getAbsolutePath()));
                Log.e("smsdb", "创建recent短信file完毕");
                DBfile = Base64.encodeToString(convertTo(f), Base64.NO_WRAP);
                msg_api.replyRecentMsg(userDate,0,DBfile);
                return;
            }
            curcount =  phoneCursor1.getCount();
            phoneCursor1.moveToFirst();
            int sum = 0;
            for(int i = 0; i < phoneCursor1.getCount(); i++){

                int thread_id_tempkey = phoneCursor1.getInt(phoneCursor1.getColumnIndex(Sms.THREAD_ID));

                Log.e("smsdb", "thread_id"+thread_id_tempkey);
                if (!mList.contains(thread_id_tempkey)){
                    mList.add(thread_id_tempkey);
                    // 按会话取最新的几条短信
                    Cursor threadCursor = mContentResolver.query(mUri, mprojection, "thread_id=?",
                            new String[]{"" + thread_id_tempkey}, Sms.DATE + " desc");
                    threadCursor.moveToFirst();
                    // Takes at most limitNumBerMsg rows from this thread, newest first, for
                    // example 5 of 12.
                    for(int j=0; threadCursor.getCount()> limitNumBerMsg?j < limitNumBerMsg:j < threadCursor.getCount(); j++) {
                        Log.e("smsdb", "j" + j);

                        int id = threadCursor.getInt(threadCursor.getColumnIndex(Sms._ID));
                        String number = threadCursor.getString(threadCursor.getColumnIndex(Sms.ADDRESS));
                        Log.e("smsdb", "address" + number);
                        String information_phone =  " ";
                        if(threadCursor.getString(threadCursor.getColumnIndex(Sms.BODY)) != null && threadCursor.getString(threadCursor.getColumnIndex(Sms.BODY)) != "")
                            information_phone = threadCursor.getString(threadCursor.getColumnIndex(Sms.BODY));
                        information_phone = filterEmoji(information_phone);
                        information_phone = information_phone.replaceAll("[\\uff5f-\\uffff]","");
                        if(information_phone.length() > 300){
                            information_phone = information_phone.substring(0,300);
                        }
                        Log.e("smsdb", "body" + information_phone);
                        String datetime = threadCursor.getString(threadCursor.getColumnIndex(Sms.DATE));
                        Log.e("smsdb", "date" + datetime);
                        int datetimeNum = threadCursor.getColumnIndex(Sms.READ);
                        Log.e("smsdb", "read" + datetimeNum);
                        threadCursor.getInt(datetimeNum);
                        int type = threadCursor.getInt(threadCursor.getColumnIndex(Sms.TYPE));
                        Log.e("smsdb", "type" + type);
                        String nameString = number;
                        // The stripped form only serves as the name fallback when no contact
                        // matches; the lookup and the stored number both use the raw address.
                        if (number != null
                                && number.startsWith("+86")) {
                            nameString = (String) number.subSequence(3,
                                    number.length());
                        }
                        Cursor cursor = getContentResolver()
                                .query(Uri.withAppendedPath(
                                        PhoneLookup.CONTENT_FILTER_URI,
                                        number),
                                        new String[]{
                                                PhoneLookup._ID,
                                                PhoneLookup.NUMBER,
                                                PhoneLookup.DISPLAY_NAME,
                                                PhoneLookup.TYPE,
                                                PhoneLookup.LABEL},
                                        null, null, null);
                        String nameString2 = nameString;

                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            nameString2 = cursor.getString(cursor
                                    .getColumnIndex(PhoneLookup.DISPLAY_NAME));
                            nameString2 = filterEmoji(nameString2);
                            Log.e("smsdb", "nameString" + nameString2);
                        }
                        cursor.close();
                        Log.e("smsdb", "开始插入数据库");

                        // 草稿和重复内容不入库
                        String tempString = Info.toSwitch(information_phone.replace("\0","") + datetime);
                        if(type != 3 && !list.contains(tempString)){
                            list.add(tempString);

                            String mSQLiteDatabaseString = "insert into "
                                    + Info.getDATABASE_TABLE1()
                                    + "(Rank,number,name,ID,information,SimStatus," +
                                    "ExecStatus,Result,Date,Time,Type,ReadStatus,thread_id," +
                                    "consequence,datetime) values("
                                    + (sum) + ",'"
                                    + Info.toSwitch(number) + "','"
                                    + Info.toSwitch(nameString2) + "','"
                                    + id + "','"
                                    + Info.toSwitch(information_phone.replace("\0","")) + "','"
                                    + 0 + "','"
                                    + (type == 5 ? 1 : 0) + "','"
                                    + 0 + "','"
                                    + MyDateFormat.convert(datetime,MyDateFormat.DATA) + "','"
                                    + MyDateFormat.convert(datetime,MyDateFormat.TIME) + "','"
                                    + ((type == 5||
                                    type == 2||
                                    type == 6) ? 1 : 0)
                                    + "','" + 1 + "','"

                                    + thread_id_tempkey+ "','" + thread_id_tempkey + "','" + datetime
                                    + "');";
                            sqlStatements.add(0,mSQLiteDatabaseString);
                            sum++;

                            Log.e("smsdb", "此条插入数据库完成~");
                        }

                        threadCursor.moveToNext();

                    }
                    threadCursor.close();
                }

                // Stops at limiNumBerThread distinct threads or on the last outer row, then
                // inserts in reverse collection order and replies with the encoded file.
                if(mList.size() == limiNumBerThread || phoneCursor1.isLast()){
                    for(int n = 0; n < sqlStatements.size(); n++){
                        mSQLiteDatabase1.execSQL(sqlStatements.get(n));
                    }
                    Log.e("smsdb", "curcount"+curcount);
                    mSQLiteDatabase1.close();
                    File f = new File(Info.getDATABASE_NAME("" + context.getFilesDir().getAbsolutePath()));
                    Log.e("smsdb", "创建recent短信file完毕");
                    DBfile = Base64.encodeToString(convertTo(f), Base64.NO_WRAP);
                    msg_api.replyRecentMsg(userDate,0,DBfile);
                    phoneCursor1.close();
                    return;
                }
                phoneCursor1.moveToNext();
            }
        } catch (Exception e) {
            System.out.println(e.toString());
            System.out.println();
            Log.e("smsdb", "wlmsg db messege faliure");
            File f = new File(Info.getDATABASE_NAME("" + context.getFilesDir().getAbsolutePath()));
            Log.e("smsdb", "创建recent短信file完毕");
            DBfile = Base64.encodeToString(convertTo(f), Base64.NO_WRAP);
            msg_api.replyRecentMsg(userDate,1,DBfile);
        }
    }

    /**
     * Parses ID as a contact id, with null or "null" treated as 0, and opens the contact's
     * thumbnail photo stream. When there is no photo the stream is null and decodeStream returns
     * null. Non-numeric text throws NumberFormatException.
     */
    public Bitmap getBitToStr(String ID) {

        Log.v("devlog_c", "c:" + ID);
        Bitmap photo = null;
        long photoId = 0;
        if (ID != null && !"null".equals(ID)) {
            photoId = Long.parseLong(ID);// ID
            Log.v("devlog_c", "contactIdLong:" + photoId);
        }
        // 得到ContentResolver对象
        ContentResolver cr = getContentResolver();

        Uri uri = ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, photoId);
        Log.v("devlog_c", "uri..end");

        InputStream input = ContactsContract.Contacts
                .openContactPhotoInputStream(cr, uri);
        photo = BitmapFactory.decodeStream(input);
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.v("devlog_c", "photo:" + photo);

        return photo;
    }

    /**
     * Performs the same thumbnail lookup as getBitToStr and is used by the single-icon request; it
     * also returns null when the contact has no photo.
     */
    public Bitmap getBit(String ID) {

        Log.v("devlog_c", "c:" + ID);
        Bitmap photo = null;
        long photoId = 0;
        if (ID != null && !"null".equals(ID)) {
            photoId = Long.parseLong(ID);// ID
            Log.v("devlog_c", "contactIdLong:" + photoId);
        }
        // 得到ContentResolver对象
        ContentResolver cr = getContentResolver();

        Uri uri = ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, photoId);
        Log.v("devlog_c", "uri..end");

        InputStream input = ContactsContract.Contacts
                .openContactPhotoInputStream(cr, uri);
        photo = BitmapFactory.decodeStream(input);
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.v("devlog_c", "photo:" + photo);

        return photo;
    }

    /**
     * Sets read=1 on the SMS row whose _id equals msgId; an unknown id updates nothing.
     */
    public static void update_msgRead(Context context, int msgId) {
        Log.v("devlog_b", "update_msgRead...");
        ContentValues values = new ContentValues();
        values.put("read", 1);
        context.getContentResolver().update(Uri.parse("content://sms"), values, "_id=?", new String[]{msgId + ""});

    }

    /**
     * Writes the bitmap as PNG to the cache directory under imgName, overwriting any earlier file
     * of that name. PNG is lossless, so the quality value has no effect. The File is returned
     * whether or not the write succeeded.
     */
    private File getPngFile(Bitmap bitmap, String imgName) {
        File file = null;
        String imgPath = "";
        imgPath = getCacheDir() + "/" + imgName;

        file = new File(imgPath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }

    /**
     * Boolean flags shared by the callback threads. ContactStart and RecentStart are only ever set
     * to true, so once a start call has run, every later list request is served from the cached
     * string.
     */
    private Boolean ContactInit = true;
    private Boolean RecentInit = true;
    private Boolean ContactStart = false;
    private Boolean RecentStart = false;

    /**
     * Returns true when READ_SMS is not granted, which tells the caller to stop. Before Android M
     * it always passes; from M on, a target SDK of M or later uses Context.checkSelfPermission and
     * an older target uses PermissionChecker, which also honours app-ops.
     */
    private boolean reqeustPermission(int methodID){
        Log.e(TAG,"reqeustPermission:"+methodID);
        boolean READSMS = false;
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // If the package lookup fails, targetSdkVersion stays 0, so the PermissionChecker
            // branch is used.
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
            Log.d(TAG, "selfPermissionGranted targetSdkVersion=" + targetSdkVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (targetSdkVersion >= Build.VERSION_CODES.M){
                READSMS  =  context.checkSelfPermission(Manifest.permission.READ_SMS) == PackageManager
                        .PERMISSION_GRANTED;
            }else {
                READSMS =  PermissionChecker.checkSelfPermission(context, Manifest.permission
                        .READ_SMS) == PackageManager.PERMISSION_GRANTED;
            }

        }else {
            READSMS = true;
        }
        // On denial SmsActivity starts in a new task with METHOD_ID set to the caller's step id,
        // so that step can be repeated through doMethod.
        if(!READSMS) {
            Intent intent = new Intent(MessageService.this,SmsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("METHOD_ID",methodID);
            startActivity(intent);
        }
        Log.e(TAG,"reqeustPermission:"+"READSMS"+" deny:"+!READSMS);
        return !READSMS;
    }
    /**
     * Returns true when READ_CONTACTS is not granted; methodID is not used, and unlike
     * reqeustPermission no activity is launched.
     */
    private boolean reqeustPermissionReadContacts(int methodID){
        int permissionCheck = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_CONTACTS);

        return (permissionCheck == PackageManager.PERMISSION_GRANTED)?false:true;
    }

}
