/*
 * Sends text messages for an SSP_MESSAGE_API or SSP_Call_API object and reports the per-number
 * outcome back to it. The list constructor walks the distinct numbers in confirmSendMsgIfNeeded.
 * Valid numbers go through prepareSendMsg, which takes the next SMS id from getCursor, writes an
 * outbox row on releases below 19, splits long bodies and sends each part through sendMsg. Invalid
 * numbers get a failure entry. All entries collected in a MsgExeData list are replied in one batch
 * at the end. Each send registers a MyServiceReceiver for an action naming the number and id, and
 * its onReceive updates the stored message type and replies the final status.
 */
package com.cn.zenlara.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.gsm.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.neusoft.ssp.api.SSP_Call_API;
import com.neusoft.ssp.api.SSP_MESSAGE_API;
import com.neusoft.ssp.api.SSP_MESSAGE_API.MsgExeData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class SendMsg {
	ArrayList<Integer> addr_ids = new ArrayList<Integer>();
	String addr_string = "";
	/**
	 * numStr records the numbers confirmSendMsgIfNeeded has already handled, so a number listed
	 * twice is processed once. Only the list constructor creates it.
	 */
	List<String> num,numStr;
	String content;
	/**
	 * Replies go here only when this is an SSP_MESSAGE_API or SSP_Call_API instance; for any other
	 * type they are skipped.
	 */
	Object api;
	/**
	 * Created on the first sendMsg call and registered again for every later part, so its pending
	 * count tracks the results still outstanding for this instance.
	 */
	private MyServiceReceiver mReceiver01;
	public final static int PHONES_DISPLAY_NAME_INDEX = 0;	//联系人显示名称
	public final static int PHONES_NUMBER_INDEX = 1;	//电话号码
	private static final Uri THREAD_ID_CONTENT_URI = Uri
			.parse("content://mms-sms/threadID");		//得到线程ID
	private static final String[] ID_PROJECTION = { "_id" };//线程id
	static final String[] PHONES_PROJECTION = new String[]{//联系人
		android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,	//联系人显示名称
		android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER,			//电话号码
		android.provider.ContactsContract.CommonDataKinds.Phone.TYPE,			//电话类型
		android.provider.ContactsContract.CommonDataKinds.Phone.LABEL};			//电话label
             
	private static final String[] DATA_PROJECTION = new String[] {       
		android.provider.ContactsContract.Data.DATA1,       
		android.provider.ContactsContract.Data.DATA2,       
		android.provider.ContactsContract.Data.DATA3,       
		android.provider.ContactsContract.Data.RAW_CONTACT_ID,   
	};
	/**
	 * Rebuilt on each send as SMS_SEND_ACTIOIN-number-id, and onReceive splits it on '-' to get
	 * the number and id back.
	 */
	private String actionName="";
	private String SMS_SEND_ACTIOIN="SMS_SEND_ACTIOIN";
	private long threadID;
	
	
	/**
	 * Longest body sent as a single message; prepareSendMsg cuts longer bodies into pieces of this
	 * many characters.
	 */
	private int msgLength = 68;//msglen
	public SendMsg(){
		
	}
	public SendMsg(Object userData,Context context,List<String> num,String content,Object api) {
		this.num=num;
		this.content=content;
		this.api = api;
		numStr=new ArrayList<String>();
		// numStr has to exist before this call because confirmSendMsgIfNeeded uses it to skip
		// repeated numbers. A JSONException is only logged.
		try {
			int contentLen=content.length();
			Log.e("jin_x", "SendMsg 5 over , begin confirmSendMsgIfNeeded");
			confirmSendMsgIfNeeded(num,content,userData,context,api);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("jin_x", "SendMsg 61 exception:"+e.getMessage());
		}
	}
	/**
	 * A new message to contacts the head unit picked: userIds are the head unit's references, the
	 * numbers get the message as in the five-argument form.
	 */
	public SendMsg(Object userData,Context context,List<String> userIds,List<String> num,String content,Object api) {
		this(userData, context, num, content, api);
	}
	/**
	 * 发送短信，发送结果由广播返回
	 */
	public  SendMsg(Object userData,Object receiverApi,String number,String msg,int id,Context context){
		Log.e("chuxl", "sendMsg....start");
		// Sends a single message right away, with a receiver of its own rather than the shared
		// mReceiver01.
		actionName=SMS_SEND_ACTIOIN + "-"+number+"-"+id;
		Log.e("chuxl", "sendMsg...."+actionName);
		Log.e("chuxl", "UserData :"+userData);
             
			SmsManager smsManager = SmsManager.getDefault(); 
			IntentFilter mFilter01; 
			MyServiceReceiver mReceiver01;
			mFilter01 = new IntentFilter(actionName);
			//当短息发送失败，会接收到广播
			mReceiver01 = new MyServiceReceiver(receiverApi,userData);
			mReceiver01.register(context, mFilter01);
			Intent mIntent=new Intent(actionName);
			// The request code is the current time cut to an int. FLAG_UPDATE_CURRENT reuses any
			// PendingIntent that matches both the request code and the action.
			PendingIntent mPI = PendingIntent.getBroadcast(context.getApplicationContext(), (int) System.currentTimeMillis(),
					mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Only a sent intent is passed and no delivery intent, so the receiver learns whether
			// the radio sent the message, not whether it arrived.
			smsManager.sendTextMessage(number, null, msg, mPI, null); 
			Log.e("chuxl", "sendMsg....end");
	}
	
	/**
	 * Handles the numbers of addr in order. For each new number that passes checkPhone, it asks
	 * getCursor for the next id and hands the number to prepareSendMsg. Any other new number gets
	 * an entry with id "-1", simStatus 1 and exeStatus 0.
	 */
	public  void confirmSendMsgIfNeeded(List<String> addr,String body,Object userData,Context context,Object api) throws JSONException{
		List<MsgExeData> msgDataList=new ArrayList<MsgExeData>();
		int errorNumber=0;
		for (int i = 0; i < addr.size(); i++) {
			if(!numStr.contains(addr.get(i))){
				numStr.add(addr.get(i));
				boolean isNumber=checkPhone(addr.get(i));
				Log.v("chuxl", "isNumber:"+isNumber);
				if(isNumber){
					prepareSendMsg(userData,null,context,errorNumber,0,body,getCursor(null, context, 0), i,addr,msgDataList,api);
					Log.v("chuxl", "电话号码格式正确");
				}
				else {
					Log.v("chuxl", "电话号码格式不正确");
					errorNumber=1;
					JsonSendMakeUp(addr.get(i), "-1", 1, 0,msgDataList,context);
				}
			}
		}

		Log.e("jin_x", "msgDataList.size():"+msgDataList.size());
		// Each call sends one batch reply with every entry and its count, then clears the list.
		if (msgDataList != null && msgDataList.size() > 0) {
			if (this.api instanceof SSP_MESSAGE_API) {
				((SSP_MESSAGE_API)this.api).replyMsgSendExeStatus(userData, msgDataList, msgDataList.size());
				FileLogUtil.fileLog("jiang "+msgDataList.size());
				Log.e("jin_x", "SSP_MESSAGE_API msgDataList.size()"+msgDataList.size());
			} else if (this.api instanceof SSP_Call_API) {
				((SSP_Call_API)this.api).replyMsgSendExeStatus(userData, msgDataList, msgDataList.size());
				Log.e("jin_x", "SSP_Call_API msgDataList.size()"+msgDataList.size());
			}
			msgDataList.clear();
		}
	}
	
	/**
	 * 获取某一个短信会话的ID
	 * @return 返还该会话的ID
	 */
	public static long getOrCreateThreadId(Context context, List<String> list) {
		// Adds one recipient parameter per address and returns the _id in the first row. With no
		// row it logs and throws IllegalArgumentException.
		Uri.Builder uriBuilder = THREAD_ID_CONTENT_URI.buildUpon();
		for (String rec : list) {
		    uriBuilder.appendQueryParameter("recipient", rec);
		}
		Uri uri = uriBuilder.build();
		Cursor cursor = context.getContentResolver().query(uri, ID_PROJECTION, null,null, null);
		Log.v("Threads", "getOrCreateThreadId cursor cnt: " + cursor.getCount());
		if (cursor != null) {
		    try {
		    	if (cursor.moveToFirst()) {
		        	return cursor.getLong(0);
		    	} else {
		    		Log.e("Threads", "getOrCreateThreadId returned no rows!");		    	
		      	}
		    } finally {
		    	cursor.close();
		    }
	    }
		
		Log.e("Threads", "getOrCreateThreadId failed with uri " + uri.toString());
		throw new IllegalArgumentException("Unable to find or allocate a thread ID.");
	}
	/*发送短信*/
	public void sendMsg(Object userData,Object receiverApi,String number,String msg,int id,Context ctx) {
		// Uses the same send path as the third constructor but reuses mReceiver01. The receiverApi
		// and userData given on the first call stay in effect for every later call.
		Log.e("chuxl", "sendMsg.start");
		actionName=SMS_SEND_ACTIOIN + "-"+number+"-"+id;
		Log.e("chuxl", "sendMsg"+actionName);
		Log.e("chuxl", "UserData :"+userData);
			SmsManager smsManager = SmsManager.getDefault(); 
			IntentFilter mFilter01; 
			mFilter01 = new IntentFilter(actionName);
			//当短息发送失败，会接收到广播
			if(mReceiver01==null){
				mReceiver01 = new MyServiceReceiver(receiverApi,userData);
			}
			// Each call adds this part's action filter to the same receiver and raises its pending
			// count by one.
			mReceiver01.register(ctx, mFilter01);
			Intent mIntent=new Intent(actionName);
			PendingIntent mPI = PendingIntent.getBroadcast(ctx.getApplicationContext(), (int) System.currentTimeMillis(),
					mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			Log.e("jin_x", "msgContext:"+msg);
			smsManager.sendTextMessage(number, null, msg, mPI, null); 
		Log.e("chuxl", "sendMsg.end");
	}
	public static boolean checkPhone(String phone) {
		// Checks one character at a time. For example, "+12345" passes and "123-45" fails at '-'.
		// An empty string returns true because the loop never runs.
		List<String> list=Arrays.asList("1","2","3","4","5","6","7","8","9","0","*","#","+");
		for (int i = 0; i < phone.length(); i++) {
			if(!list.contains(String.valueOf(phone.charAt(i)))){
				return false;
			}
		}
		return true;

    }
	
	//根据号码获取姓名
	public static String selectName(String bd, String number, Context context){
		// A leading "+86" is removed; for example, "+8612345" becomes "12345".
		if (number.startsWith("+86"))  
        {  
               number = number.substring(3);
        }
		Uri uri = Uri.parse("content://com.android.contacts/data");     
    	// Scans every phone data row and only logs the raw contact id of rows whose DATA1 equals
    	// the stripped number. The method returns that number, not a name.
    	Cursor cursor = context.getContentResolver().query(uri, DATA_PROJECTION, "mimetype=?", new String[]{"vnd.android.cursor.item/phone_v2"}, null);
    	if (cursor != null) {  
    		while (cursor.moveToNext()) {                                
    			if(cursor.getString(0).equals(number)){
    				Log.e("chuxl", "raw_id:"+cursor.getLong(3));
    			}               
    		}
    		cursor.close();
       }  
    	return number;  
	}
	/**
	 * 更改消息的type值
	 */
	public static void update_msgType(Context context,String type,int id){
		// Changes only the row whose _id equals id; if no such row exists, nothing changes.
		Log.v("chuxl", "update_msgType...");
		ContentValues values = new ContentValues(); 
		values.put("type", type);//1代表收件箱，2代表发件箱
		Uri updateSmsUri = Uri.parse("content://sms");
		context.getContentResolver().update(updateSmsUri,values,"_id=?",new String[]{id+""});
	}
	/**
	 * 发送短信状态的事件
	 */
	public  void sendStatusJson(Object userData,Object api,int status,String numberId) throws IOException{    
		// Within this class, status 0 means sent and 1 means failed, and numberId has the form
		// number_id.
		Log.v("chuxl", "sendStatusJson...");
		if(api instanceof SSP_MESSAGE_API){
			Log.v("chuxl", "SSP_MESSAGE_API...");
			((SSP_MESSAGE_API)api).replyMsgSendStatus(userData, status,numberId);
		}else if(api instanceof SSP_Call_API){
			Log.v("chuxl", "SSP_Call_API...");
			((SSP_Call_API)api).replyMsgSendStatus(userData, status,numberId);
		}
	}
	/**
	 * 批量发送短信状态的事件
	 */
	public static void JsonSendMakeUp(String msgNumber,String id,int simStatus,int exeStatus,List<MsgExeData> msgDataList,Context ctx){

		// Uses the display name of the first PhoneLookup match. If there is no cursor or no match,
		// the number itself stands in as the name.
		Cursor cursor = ctx.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, msgNumber),
       		 new String[] { ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, //得到号码 
	                   ContactsContract.PhoneLookup.DISPLAY_NAME,//得到姓名 
	                   ContactsContract.PhoneLookup.TYPE, ContactsContract.PhoneLookup.LABEL }, null, null,
	           null);
		String nameString=msgNumber;
		if(cursor==null||cursor.getCount()==0){
			nameString=msgNumber;
			Log.e("jin_x", "没找到电话号码");
		}else if(cursor.getCount()>0){
			  cursor.moveToFirst();
			  nameString = cursor.getString(2);//得到姓名 
			  Log.e("jin_x", "nameString:"+nameString);
		}
		if(cursor!=null){
			cursor.close();
		}
		// The entry is always built through SSP_MESSAGE_API's instance, even when the batch later
		// goes to SSP_Call_API.
		MsgExeData msg = SSP_MESSAGE_API.getInstance().newMsgExeData();
		msg.Id = id;
		msg.msgNumber = msgNumber;
		msg.name = nameString;
		Log.e("chuxl", "select:replace(data1,' ','') =?");
		msg.simStatus = simStatus;
		msg.exeStatus = exeStatus;
		msgDataList.add(msg);
	}
	
	/**
	 * 检查msg是否要发送
	 * 改变短信箱状态
	 */
	public  void prepareSendMsg(Object userData,Cursor c, Context ctx,int errorNumber, int tid, 
			String msgBody, int current_id ,int i,List<String> addr,List<MsgExeData> msgDataList,Object receiverApi){

		// Ends one of three ways. With no usable SIM, it replies failure and adds entry (simStatus
		// 1, exeStatus 0). Otherwise it sends the message and adds entry (0, 1), or (0, 2) if any
		// step throws.
		Log.e("chuxl", "prepareSendMsg");
		Log.e("chuxl", "current_id:"+current_id);
		Log.e("jin_x", "i:"+i);
		if(i==0){
			Log.e("jin_x", "i==0 threadID is not null over") ;
		}
			ContentValues newValues = new ContentValues();
			
			newValues.put("date", System.currentTimeMillis());//字段之--发送日期
			newValues.put("thread_id", threadID);//用于标识该短信属于某一个对话的

			newValues.put("read", 1);
			// The type here depends only on NotAirModeFlag at this moment. The row itself is
			// written only in the branch for releases below 19.
			if(SimTool.NotAirModeFlag)
			{
				newValues.put("type", "6");
			}
			else
			{
				newValues.put("type", "5");
			}
			
			newValues.put("address", addr.get(i));//收件人号码
			newValues.put("body", msgBody);
			// The SIM counts as unusable only when SimTool.SIMFlag is false and isSim1or2Ready()
			// also returns false. In that case a failure goes out under current_id and that row is
			// set to type 5.
			if(!SimTool.SIMFlag&&!TelephonyInfo.getInstance(ctx).isSim1or2Ready())
			{
				Log.v("chuxl", "sim卡不可用");
				try {
					sendStatusJson(userData,api,1,addr.get(i)+"_"+current_id);
				} catch (IOException e) {
					e.printStackTrace();
				}
				JsonSendMakeUp(addr.get(i), Integer.toString(current_id), 1, 0,msgDataList,ctx);
				update_msgType(ctx,"5", current_id);
				//若SIM卡不可用写入数据库
				Log.e("chuxl", "simInvalid.....");
			}
			
			else{
				try {
					String msgContext = msgBody;
					// Below API 19 the row is inserted here, and update_msgType then targets
					// current_id, which getCursor computed as the newest _id plus one.
					if (Integer.parseInt(Build.VERSION.SDK) < 19) {
						ctx.getContentResolver().insert(Uri.parse("content://sms"), newValues);	//表示发件箱
						update_msgType(ctx, "2", current_id);
						Log.e("jin_x", "values put over");
					} else {
						Log.e("jin_x", "adk >=19");
					}
					
						Log.e("chuxl", "sendMsg...start");
						// With msgLength 68, a 150-character body gives part_num (150+67)/68 = 3.
						// The parts are characters 0-67, 68-135 and 136-149, sent with ids
						// current_id, current_id+1 and current_id+2. A body of exactly 68
						// characters goes whole through the else branch.
						if(msgBody.length()>msgLength){
							int part_num=(msgBody.length()+msgLength-1)/msgLength;
							for(int n=0;n<part_num;n++){
								if(n == part_num - 1){
									msgContext = msgBody.substring(n*msgLength);
								} else{
									msgContext = msgBody.substring(n*msgLength, (n+1)*msgLength);
								}
								int part_id=current_id+n;
								// While NotAirModeFlag is false, a failure status for each part is
								// sent before that part's send is attempted, and the send still
								// goes ahead.
								if(!SimTool.NotAirModeFlag){
									sendStatusJson(userData,api,1,addr.get(i)+"_"+part_id);
								}
								//长于msgLength就分条发
								Log.e("jin_x", "msgBody.length() > msgLength for:under ~ !SimTool.NotAirModeFlag ");
								
								sendMsg(userData,receiverApi,addr.get(i), msgContext,part_id,ctx);
							}
						}
						else{
							if(!SimTool.NotAirModeFlag){
									Log.e("jin_x", "msgBody.length() > msgLength else !SimTool.NotAirModeFlag if~");
									sendStatusJson(userData,api,1,addr.get(i)+"_"+current_id);
								}
							Log.e("jin_x", "msgBody.length() > msgLength else under~!SimTool.NotAirModeFlag");
							sendMsg(userData,receiverApi,addr.get(i), msgBody,current_id,ctx);
						}
					// A single entry under current_id marks the number as handed over, however
					// many parts were sent. Per-part results arrive later through
					// MyServiceReceiver.
					JsonSendMakeUp(addr.get(i), Integer.toString(current_id), 0, 1,msgDataList,ctx);
					Log.e("chuxl", "confirmSendMsgIfNeeded....edit_Execjson");
				} catch (Exception e) {
					e.printStackTrace();
					update_msgType(ctx,"5", current_id);
					JsonSendMakeUp(addr.get(i), Integer.toString(current_id), 0, 2,msgDataList,ctx);
					//更改短信发送的状态
					Log.e("chuxl", " confirmSendMsgIfNeeded....catch.");
				}			
			}
	}

	public int getCursor(Cursor c,Context ctx,int current_id){

		// Returns the newest row's _id by date plus one; for example, 41 gives 42, and an empty
		// table gives 1. If the query returns no cursor, the current_id passed in comes back
		// unchanged, which is 0 from confirmSendMsgIfNeeded.
		String inbox = "content://sms";
		String[] projection = new String[] { 
				"_id", "address","person", "body", "date", "type","status","read"
				};
		//按日期排序
		String orderBy = "date desc";

		c = ctx.getContentResolver().query(Uri.parse(inbox), projection, null, null, orderBy);
		if (c != null) {
		c.moveToFirst();
		int id = 0;
		if(c.getCount()>0){
			id = c.getInt(c.getColumnIndex("_id"));
			Log.e("chuxl", "cusor.getInt(0):"+c.getInt(c.getColumnIndex("_id")));
		}
		current_id = id + 1;
		Log.e("chuxl", "当前Id为：" + current_id);
		c.close();
		}
		return current_id;
	}
	/**
	 * 发送短信状态的广播接收类
	 */
	class MyServiceReceiver extends BroadcastReceiver {
		Object receiverApi,userData ;
		/**
		 * pending counts registrations still waiting for a result. register raises it, each
		 * onReceive lowers it, and the receiver unregisters when it reaches zero.
		 */
		int pending;
		public MyServiceReceiver(Object api,Object user){
			receiverApi = api;userData = user;	
		}
		/**
		 * Synchronized with the decrement in onReceive so the count and the registrations stay in
		 * step. Registering on the application context ties the receiver to the process rather
		 * than to the calling component.
		 */
		private synchronized void register(Context ctx, IntentFilter filter){
			pending++;
			ctx.getApplicationContext().registerReceiver(this, filter);
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.v("sms", "MyServiceReceiver...onReceive:");
			try {
				String getActionName = intent.getAction();
				Log.v("sms", "getActionName==" + getActionName);
				if(getActionName.startsWith(SMS_SEND_ACTIOIN)){
					
					// For example, "SMS_SEND_ACTIOIN-12345-42" splits into three pieces, giving
					// number_id "12345_42" and row id 42.
					String[] get_action=getActionName.split("-");
					String number_id=get_action[1]+"_"+get_action[2];
					Log.e("jin_x", "number_id:"+number_id);
					// The result code is the one SmsManager set on the sent PendingIntent. Any
					// code not listed here sends no reply but still counts against pending.
					switch (getResultCode()) {
					case Activity.RESULT_OK:
						Toast.makeText(context, "短信发送成功...", Toast.LENGTH_SHORT).show();
						Log.v("sms", "短信发送成功");
						Uri inboxUri= Uri.parse("content://sms/sent");// 已发送的uri
						ContentResolver cr = context.getContentResolver();
	 					Cursor sentCursor = cr.query(inboxUri, null, null, null,"date desc");
	 					if (sentCursor != null) sentCursor.close();
						
						// get_action[2] is the row id carried in the action. If it is not numeric,
						// parseInt throws into the catch below.
						if(Build.VERSION.SDK_INT<19){
							update_msgType(context, "2", Integer.parseInt(get_action[2]));//发件箱的标识为2
						}
						// A null userData means this send expects no status reply.
						if(userData!=null){
							sendStatusJson(userData,receiverApi,0,number_id);
						}
						break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
						Toast.makeText(context, "短信发送失败", Toast.LENGTH_SHORT).show();
						Log.v("sms", "短信发送失败");
						update_msgType(context, "5", Integer.parseInt(get_action[2]));
						if(userData!=null){
							sendStatusJson(userData,receiverApi,1,number_id);
						}
						break;
					case SmsManager.RESULT_ERROR_RADIO_OFF:
						Log.v("sms", "SMS send: ERROR_RADIO_OFF");
						Uri inboxUri_off= Uri.parse("content://sms/undelivered");// 未送达的uri
						ContentResolver cr_off = context.getContentResolver();
	 					Cursor offCursor = cr_off.query(inboxUri_off, null, null, null,"date desc");
	 					if (offCursor != null) offCursor.close();
						int msgId_off = Integer.parseInt(get_action[2]);
						update_msgType(context, "5", msgId_off);
						if(userData!=null){
							sendStatusJson(userData,receiverApi,1,number_id);
						}
						break;

						
					case SmsManager.RESULT_ERROR_NULL_PDU:
						Log.v("sms", "SMS send: ERROR_NULL_PDU");
						int msgId_null = Integer.parseInt(get_action[2]);
						update_msgType(context, "5", msgId_null);
						if(userData!=null){
							sendStatusJson(userData,receiverApi,1,number_id);
						}
						break;
					case SmsManager.RESULT_ERROR_NO_SERVICE:
						Log.v("sms", "SMS send: ERROR_NO_SERVICE");
						int msgId_service = Integer.parseInt(get_action[2]);
						update_msgType(context, "5", msgId_service);
						if(userData!=null){
							sendStatusJson(userData,receiverApi,1,number_id);
						}
						break;
					}	
				}
			} catch (Exception e) {
				e.getStackTrace();
			}
			// Runs even after an exception, so each broadcast lowers pending exactly once, and the
			// receiver unregisters at zero.
			synchronized (this) {
				if (--pending <= 0) {
					context.getApplicationContext().unregisterReceiver(this);
				}
			}
	
				
		}
	
	}
}
