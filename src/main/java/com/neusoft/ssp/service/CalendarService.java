/*
 * Builds an SQLite copy of the phone's calendar events for one year and sends it, Base64-encoded,
 * through the SSP_Calendar_API singleton. onCreate registers a listener whose callbacks either
 * answer from a cached file or post numbered messages to mHandler, which runs the rebuilds one at
 * a time. Each rebuild calls createDatabase to open or create Calendar.db, empty the event table
 * and compile the insert statement. selectCalendarEvent then writes the single events of the year
 * window and hands over to selectCalendarRepeatEvent, which writes the expanded occurrences of
 * recurring ones, all inside one transaction. The database path is set in onBind, so binding must
 * come before any rebuild.
 */
package com.neusoft.ssp.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Base64;

import com.neusoft.ssp.api.Calendar_RequestListener;
import com.neusoft.ssp.api.SSP_Calendar_API;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class CalendarService extends Service{
	@SuppressLint("SdCardPath")
	private  static String DATABASE_NAME = "";			
	private static final  String DATABASE_NAME_TEMP = "/data/data/%s/databases/Calendar.db";		
	private static final  String DATABASE_TABLE = "event";								
	// Every column has SQLite text affinity, so AllDay, bound with bindLong, is stored as text;
	// Start and End hold yyyyMMddHHmm strings such as 202403150930.
	private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE +
			"( ID integer primary key autoincrement,Title varchar(500) ,Info varchar(1000), AllDay varchar(50), Location varchar(500) ,Start varchar(50), End varchar(50)  );";

	private static final  String VERSION = "1.170918";

	// Calendar provider events table; querying it needs calendar read permission, and any
	// exception from the query is caught by the callers' try blocks.
	private static final String calanderEventURL = "content://com.android.calendar/events";	

	// Shared by createDatabase, the select methods and the reply methods; it is opened per rebuild
	// and closed at its end, so the select methods work only between createDatabase and that
	// close.
	private SQLiteDatabase mSQLiteDatabase;
	private SSP_Calendar_API calendar_api = SSP_Calendar_API.getInstance();
	// Compiled from str_stat by createDatabase; every insert binds all seven values again before
	// executeInsert.
	private SQLiteStatement mSQLiteStatement;
	// Base64 text of the whole database file from the last four-argument replyCalendarEvent call;
	// sent unchanged when eventStart or searchStart is set.
	String EventFile;	
	// Message codes posted to mHandler; its switch uses the literals 1 to 5, so changing a value
	// here without the matching case leaves that message unhandled.
	private int CALENDAR_EVENT = 1;
	private int CALENDAR_EVENT_SEARCH = 2;
	private int CALENDAR_Phone_TIME = 3;
	private final int CALENDAR_EVENT_OLD=4;
	private final int CALENDAR_EVENT_SEARCH_OLD=5;
	// eventInit and searchInit carry the flag of the last rebuild into the next one; the start
	// callbacks reset them to true.
	private boolean eventInit=true;
	private boolean searchInit=true;
	// When set, the DB callbacks answer at once from EventFile instead of rebuilding the database.
	private boolean eventStart=false;
	private boolean searchStart=false;
	@Override
	public IBinder onBind(Intent p1)
	{	
		// The absolute database path is only set here, so createDatabase and the file reads depend
		// on the service having been bound first.
		// the app's own database path: DATABASE_NAME_TEMP's "/data/data/<package>/databases" on a device
		DATABASE_NAME = getDatabasePath("Calendar.db").getPath();
		
		calendar_api.startWork();
		// A null binder gives clients no interface to call; binding serves only to run the setup
		// above.
		return null;
	}


	// The Base64 text goes into the EventFile field, not the parameter of the same name, hence
	// this.EventFile. Returns the flag the select methods leave: false once the recurring-event
	// query returned a cursor, true if that query threw, else the value passed in.
	public Boolean replyCalendarEvent(Object buffer,String year,String EventFile,Boolean init){
		createDatabase();
		if(mSQLiteDatabase != null)			
		{		
			// One transaction around all inserts commits them together when endTransaction runs
			// after setTransactionSuccessful.
			mSQLiteDatabase.beginTransaction();
			init = selectCalendarEvent(year,init);
			mSQLiteDatabase.setTransactionSuccessful();			
			mSQLiteDatabase.endTransaction();								
			// Statement and database are closed before the file is read back, so the bytes are
			// read once this connection is done with the file.
			mSQLiteStatement.close();
			mSQLiteDatabase.close();
		}
		byte[] tmp = convertTo(new File(DATABASE_NAME));					
		this.EventFile = Base64.encodeToString(tmp, Base64.NO_WRAP);	
		return init;
	}
	
	// Streams the database file as several replies: each read of up to 46080 bytes is
	// Base64-encoded, a full chunk giving 61440 characters, and sent with the same buffer.
	public void replyToCarData___________(Object buffer){
		File database_file = new File(DATABASE_NAME);
		String fileString = null;
		InputStream is;
		try {					
			is = new FileInputStream(database_file);
			byte[] arraydata;		
			byte[] temp = new byte[46080];		
			int byteLength = 0;		
			while( (byteLength = is.read(temp,0,46080)) != -1 )
			{		
				// A read shorter than the buffer, such as the last one, is copied into an
				// exact-size array so stale bytes from the previous chunk are not encoded; a
				// 100000-byte file gives 46080, 46080 and 7840 bytes.
				if(byteLength != 46080)
				{					
					arraydata = new byte[byteLength];
					for(int k=0;k<byteLength;k++) 			
					{				
						arraydata[k] = temp[k]; 			
					}
					fileString = Base64.encodeToString(arraydata, Base64.NO_WRAP);	
				}
				else					
				{					
					fileString = Base64.encodeToString(temp, Base64.NO_WRAP);						
				}													
				calendar_api.replyCalendarEvent(buffer,fileString);		
			}				
			is.close();					
		} catch (MalformedURLException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate()
	{	
			// Each callback below either answers directly or posts a message, so the database work
			// runs on mHandler's thread.
			calendar_api.setContext(this);
			calendar_api.setListener(new Calendar_RequestListener(){
					@Override
					public void notifyCalendarEventDB(Object buffer){
						// With eventStart set the cached EventFile is sent; otherwise code 4
						// rebuilds for the current year and replies with a fresh file without
						// touching EventFile.
						if(eventStart){
							Log.e("jiang","eventstart...");
							calendar_api.replyCalendarEvent(buffer, EventFile);
						}else{
							Log.e("jiang","not eventstart...");
							Message msg = Message.obtain();
							msg.what = CALENDAR_EVENT_OLD;
							msg.obj = buffer;
							mHandler.sendMessage(msg);
						}
					}

					@Override
					public void notifyCalendarEventDBSearch(Object buffer){
						// Same choice for searches; code 5 rebuilds for the requested searchYear.
						if(searchStart){
							Log.e("jiang","searchstart...");
							calendar_api.replyCalendarEvent(buffer, EventFile);	
						}else{
							Log.e("jiang","not searchstart...");
							Message msg = Message.obtain();
							msg.what = CALENDAR_EVENT_SEARCH_OLD;
							msg.obj = buffer;
							mHandler.sendMessage(msg);
						}
					}

					@Override
					public void notifyCalendarStart(Object buffer){
						Log.e("jiang","notifyCalendarStart");
						// Resetting eventInit before posting makes the code 1 rebuild start from
						// true.
						eventInit = true;
						Message msg = Message.obtain();
						msg.what = CALENDAR_EVENT;
						msg.obj =buffer;
						mHandler.sendMessage(msg);
					}
					
					@Override
                    public void notifyCalendarPhoneTime(Object buffer){
								android.os.Message msg = android.os.Message.obtain();
								msg.what = CALENDAR_Phone_TIME;
								msg.obj = buffer;
								mHandler.sendMessage(msg);
                    }

					@Override
                    public void notifyCalendarEventDBSearchStart(Object buffer){
						searchInit = true;
						Message msg = Message.obtain();
		                msg.what = CALENDAR_EVENT_SEARCH;
		                msg.obj = buffer;
		                mHandler.sendMessage(msg);
                    }

			});
	}
	
	// Created while the service object is constructed, so the no-argument Handler uses that
	// thread's looper; messages are handled one after another there, which keeps rebuilds from
	// overlapping on the shared database fields.
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			Object buffer = msg.obj;
			switch(msg.what)
			{
				case 1:
					Log.e("jiang","notifyCalendarStart1111111");
					// The year in the default time zone, e.g. 2024, selects the window queried by
					// selectCalendarEvent.
					SimpleDateFormat  formatter  =   new  SimpleDateFormat ("yyyy");  
					Date  curDate  =  new  Date (System.currentTimeMillis());//获取当前时间  
					String createDate    =   formatter.format(curDate); 
					eventInit = replyCalendarEvent(buffer, createDate, EventFile, eventInit);	
					// The second argument is the negation of eventInit as it stands after the
					// rebuild: false once the events were read from the calendar.
					calendar_api.replyCalendarStart(buffer, (!eventInit?true:false));
					Log.e("jiang","notifyCalendarStart2222222");
					break;
				case 2:
					// The buffer must be a Hashtable holding searchYear as text; a missing or
					// non-numeric value makes Integer.parseInt throw in selectCalendarEvent.
					Hashtable<String, String> table1=(Hashtable<String, String>)buffer;
					String searchYear = table1.get("searchYear");
					searchInit = replyCalendarEvent(buffer, searchYear, EventFile, searchInit);
					// Reports true when the rebuild left searchInit false, that is when the
					// recurring-event query returned a cursor.
					calendar_api.replyCalendarEventStart(buffer, (!searchInit?true:false));
					break;
				case 3:
					// The caller's table is filled in place and sent back, so any existing keys
					// with these names are overwritten.
					Hashtable<String, Integer> table=(Hashtable<String, Integer>)buffer;
					Calendar cal = Calendar.getInstance();
					    //得到当前日期
					int year=cal.get(Calendar.YEAR);    //获取年
					int month=cal.get(Calendar.MONTH) + 1;   //获取月份，0表示1月份
					int day=cal.get(Calendar.DAY_OF_MONTH);    //获取当前天数
					int hour=cal.get(Calendar.HOUR_OF_DAY);    //获取小时
					int minute=cal.get(Calendar.MINUTE);    //获取分钟
					// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
					int week=cal.get(Calendar.DAY_OF_WEEK);    //获取星期
					table.put("year", year);
					table.put("month", month);
					table.put("day", day);
					table.put("hour", hour);
					table.put("minute", minute);
					table.put("week", week);
					calendar_api.replyPhoneTime(table);		
					break;
                case 4:
                     // Same year as case 1, but the two-argument rebuild replies with the fresh
                     // file itself and leaves EventFile and eventInit alone.
                     SimpleDateFormat  formatter1  =   new  SimpleDateFormat ("yyyy");
                     Date  curDate1  =  new  Date (System.currentTimeMillis());//获取当前时间
                     String createDate1    =   formatter1.format(curDate1);
                     replyCalendarEvent(buffer, createDate1);
                     break;
                 case 5:
                     Hashtable<String, String> table2=(Hashtable<String, String>)buffer;
                     String searchYear1 = table2.get("searchYear");
                     replyCalendarEvent(buffer, searchYear1);
                     break;
			}
		}
	};
	
	// Leaves an empty event table open for writing: a file that cannot be opened is created with
	// the schema, while an existing one has every row deleted, so each rebuild starts from zero
	// rows. The insert statement is compiled last and is closed together with the database.
	public void createDatabase()
	{						
		if( !checkDataBase() )						
		{							
			// Mode 0 is Context.MODE_PRIVATE.
			mSQLiteDatabase = openOrCreateDatabase(DATABASE_NAME, 0, null);	
			mSQLiteDatabase.execSQL(DATABASE_CREATE);						
		}							
		else								
		{		
			mSQLiteDatabase = SQLiteDatabase.openDatabase(DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);						
			mSQLiteDatabase.execSQL("delete from " + DATABASE_TABLE);						
		}						
		mSQLiteStatement = mSQLiteDatabase.compileStatement(str_stat);
	}						
						
	// Reports whether the file opens read-only; any SQLiteException, such as for a missing file,
	// counts as false, and the probe connection is closed right away.
	public boolean checkDataBase()						
	{									
		SQLiteDatabase checkdb = null;								
		try								
		{									
			checkdb = SQLiteDatabase.openDatabase(DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS );	
		}									
		catch(SQLiteException e)								
		{									
		}															
		if(checkdb != null)									
		{										
			checkdb.close();									
		}									
		return checkdb != null ? true : false;							
	}									
	
	@SuppressLint("SimpleDateFormat")
	public long dateToLong(String dateTime){
		long longseconds = -1;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(dateTime);
			longseconds = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return longseconds;
	}
	// Binding null to ID lets the autoincrement key choose the value.
	private String str_stat = "insert into " + DATABASE_TABLE + "(ID,Title,Info,AllDay,Location,Start,End) values(?,?,?,?,?,?,?);";
	@SuppressLint("SimpleDateFormat")
	public Boolean selectCalendarEvent(String currentYear,Boolean init){
		SimpleDateFormat  formatter  =   new  SimpleDateFormat ("yyyy");  
		int currentYearInt = Integer.parseInt(currentYear);
		// For 2024 the bounds are 2023-12-31 and 2025-01-01 at local midnight; the strict
		// comparisons keep starts after the first and before the second, so events later on the
		// last day of the previous year are included.
		String beginDate = (currentYearInt-1) + "-12-31";
		String endDate = (currentYearInt+1) + "-01-01";
		long beginLong = dateToLong(beginDate);
		long endLong = dateToLong(endDate);
		ContentResolver cr = this.getContentResolver();
		Cursor cur = null;
		try {
			cur = cr.query(Uri.parse(calanderEventURL), null, "dtstart >? and dtstart < ? and deleted = ? ", new String[]{beginLong + "", endLong + "","0"}, null);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed query leaves the events unbuilt; the flag goes back to the caller's eventInit
			// or searchInit through the return value.
			init = true;
		}
		if(cur != null && cur.getCount() > 0){
			CalendarTools calendarTools = new CalendarTools();
			while(cur.moveToNext()){
				String eventTitle = cur.getString(cur.getColumnIndex("title"));
				String eventDesc = cur.getString(cur.getColumnIndex("description"));
				long dstart = cur.getLong(cur.getColumnIndex("dtstart"));
				long dend = cur.getLong(cur.getColumnIndex("dtend"));
				long allDay = cur.getLong(cur.getColumnIndex("allDay"));
				String eventLoc = cur.getString(cur.getColumnIndex("eventLocation"));
				if(eventLoc == null){
					eventLoc = "";
				}
				// Formats in the default time zone, e.g. 202403150930.
				SimpleDateFormat startDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
				Date dtstart = new Date(dstart);
				Date dtend = new Date(dend);
				String stdtstart = startDateFormat.format(dtstart);
				String stdtend = startDateFormat.format(dtend);
				String rrule = cur.getString(cur.getColumnIndex("rrule"));
				// An event with no rule is written once with its own start and end.
				if(rrule == null || "".equals(rrule)){
					mSQLiteStatement.bindNull(1);
					mSQLiteStatement.bindString(2, toSwitch(eventTitle));
		 			mSQLiteStatement.bindString(3, toSwitch(eventDesc));	 		
		 			mSQLiteStatement.bindLong(4, allDay);
		 			mSQLiteStatement.bindString(5, toSwitch(eventLoc));	  		
		 			mSQLiteStatement.bindString(6, stdtstart);		
		 			mSQLiteStatement.bindString(7, stdtend);		
		 			mSQLiteStatement.executeInsert();
					continue;
				}
				List<String> insertDatestart = calendarTools.getInseartRecodeDate(stdtstart, Integer.valueOf(currentYear), rrule);
				// A recurring event with occurrences in this year is left to
				// selectCalendarRepeatEvent; one with none is written once with its own start and
				// end.
				if(insertDatestart != null && insertDatestart.size() > 0){
					continue;
				}
				mSQLiteStatement.bindNull(1);
				mSQLiteStatement.bindString(2, toSwitch(eventTitle));
	 			mSQLiteStatement.bindString(3, toSwitch(eventDesc));	 		
	 			mSQLiteStatement.bindLong(4, allDay);
	 			mSQLiteStatement.bindString(5, toSwitch(eventLoc));	  		
	 			mSQLiteStatement.bindString(6, stdtstart);		
	 			mSQLiteStatement.bindString(7, stdtend);		
	 			mSQLiteStatement.executeInsert();
			}		
		}
		if(cur != null){
			cur.close();
		}
		return selectCalendarRepeatEvent(currentYear,init);
	}

	public String getStandardTime_______(long time, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern,
		 Locale.getDefault());
		// The result is in GMT+8 whatever the device zone, with the pattern applied in the default
		// locale.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));	
		Date now = new Date(time);
		sdf.format(now);	
		return sdf.format(now);	
	}
	@SuppressLint("SimpleDateFormat")
	public Boolean selectCalendarRepeatEvent(String currentYear,Boolean init){
		ContentResolver cr_ = this.getContentResolver();
		Cursor cur = null;
		try {
			// Comparing with the empty string also leaves out rows whose rrule is NULL, since NULL
			// <> '' is not true in SQL; no date limit applies here, so the expansion decides which
			// year is written.
			cur = cr_.query(Uri.parse(calanderEventURL), null, "rrule <> ? and deleted = ? ", new String[]{"","0"}, null);			
		} catch (Exception e) {
			e.printStackTrace();
			init = true;
		}
		// Returned to the caller, as above.
		if(cur != null)
			init = false;
		if(cur != null && cur.getCount() > 0){
			CalendarTools calendarTools = new CalendarTools();	
			while(cur.moveToNext()){
				String eventTitle = cur.getString(cur.getColumnIndex("title"));
				String eventDesc = cur.getString(cur.getColumnIndex("description"));
				long dstart = cur.getLong(cur.getColumnIndex("dtstart"));
				long dend = cur.getLong(cur.getColumnIndex("dtend"));
				String duration = cur.getString(cur.getColumnIndex("duration"));
				// without dtend, derive the end time from the event's duration (e.g. P1DT2H30M)
				if(dend == 0 && duration != null && !"".equals(duration)){
					// Seconds per week, day, hour, minute and second, indexed like regex groups 1
					// to 5.
					int[] NumofSecPerUnit = new int[]{604800,86400,3600,60,1};
					long  seconds = 0;
					Pattern p = Pattern.compile("P([\\d]+W)?([\\d]+D)?[T]?([\\d]+H)?([\\d]+M)?([\\d]+S)?");
					Matcher m = p.matcher(duration);
					while(m.find()){
						for (int i = 0; i < m.groupCount(); i++) {		
							String part = m.group(i+1);							
							if (null != part) {					
								seconds += Long.parseLong(part.replaceAll("[a-zA-Z]",""))*NumofSecPerUnit[i];				
							}
						}
					}
					// For P1DT2H30M: 86400 + 2*3600 + 30*60 = 95400 seconds, so dend is dstart
					// plus 95400000 ms; P3600S gives 3600 seconds.
					dend = dstart + seconds*1000;
				}
				String eventLoc = cur.getString(cur.getColumnIndex("eventLocation"));
				if(eventLoc == null){
					Log.v("xy", "if == null eventLoc:" + eventLoc);
					eventLoc = "";
				}
				long allDay = cur.getLong(cur.getColumnIndex("allDay"));
				SimpleDateFormat startDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
				Date dstart_ = new Date(dstart);		
				Date dend_ = new Date(dend);	
				String stdstart = startDateFormat.format(dstart_);
				String stdend = startDateFormat.format(dend_);
				String rrule = cur.getString(cur.getColumnIndex("rrule"));	
				// Start and end are expanded separately; when the end list is shorter, the
				// unexpanded end is written for the extra rows.
				List<String> insertDatestart = calendarTools.getInseartRecodeDate(stdstart, Integer.valueOf(currentYear), rrule);
				List<String> insertDateend = calendarTools.getInseartRecodeDate(stdend, Integer.valueOf(currentYear), rrule);
				HashMap<String, String> rruleParam = calendarTools.getRruleValue(rrule);
				int insertCount = 0;
				// COUNT caps how many occurrences are written. With COUNT=3 and 10 expanded dates,
				// 3 rows are written; with no COUNT all 10 are. The occurrences in the years before
				// this one, from the start on, use up COUNT first. A non-numeric COUNT makes parseInt throw.
				if(rruleParam.containsKey("COUNT")){
					insertCount = Integer.parseInt(rruleParam.get("COUNT"));
					insertCount -= occurrencesBefore(calendarTools, stdstart, currentYear, rrule);
				}
				if(insertDatestart != null && insertDatestart.size() > 0){
					// il is the list size without COUNT, else the smaller of insertCount and the
					// size; an insertCount of zero or below writes nothing.
					for (int i = 0,il = !rruleParam.containsKey("COUNT") ? insertDatestart.size() : (insertCount < insertDatestart.size() ? insertCount : insertDatestart.size()); i < il; i++) {
						// Each expanded entry is joined with the original start's time of day, the
						// characters from index 8 on, such as 0930 for 202401050930.
						String startDate = insertDatestart.get(i) + stdstart.substring(8);
						String endDate = insertDateend != null && insertDateend.size() > i ? insertDateend.get(i)  + stdend.substring(8) : stdend;
						mSQLiteStatement.bindNull(1);
						mSQLiteStatement.bindString(2, toSwitch(eventTitle));
			 			mSQLiteStatement.bindString(3, toSwitch(eventDesc));	 		
			 			mSQLiteStatement.bindLong(4, allDay);
			 			mSQLiteStatement.bindString(5, toSwitch(eventLoc));	  		
			 			mSQLiteStatement.bindString(6, startDate);		
			 			mSQLiteStatement.bindString(7, endDate);		
			 			mSQLiteStatement.executeInsert();
					}
				}
			}	
		}
		if(cur != null){
			cur.close();
		}
		return init;
	}

	// The occurrences of the rule from its start year up to, not including, currentYear.
	private int occurrencesBefore(CalendarTools calendarTools, String stdstart, String currentYear, String rrule) {
		// For a start of 201911010900 and currentYear 2021 it expands 2019 and 2020 and adds their
		// list sizes; a start in currentYear or later gives 0.
		int count = 0;
		for (int y = Integer.parseInt(stdstart.substring(0, 4)); y < Integer.valueOf(currentYear); y++) {
			List<String> before = calendarTools.getInseartRecodeDate(stdstart, y, rrule);
			count += before == null ? 0 : before.size();
		}
		return count;
	}
	
	// Reads the file into an array sized by file.length(); when the file cannot be opened the
	// result stays null.
	public byte[] convertTo(File file) {
		InputStream in;
			byte[] tmp=null;
			try {
				in = new FileInputStream(file);
				tmp=new byte[(int)file.length()];
				in.read(tmp);
				in.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch(IOException e){
				e.printStackTrace();
			}
		return tmp;
	}
	
	// Turns null into an empty string, so the bind calls never
	// receive null.
	public String toSwitch(String sql){
		if( sql == null ){
			sql = "";
		}
		return sql;
	}

	// Same rebuild as the four-argument form without the flag, replying at once with the whole
	// file as one Base64 string and leaving EventFile as it was.
	public void replyCalendarEvent(Object buffer,String currentYear){
        createDatabase();
        if(mSQLiteDatabase != null)
        {
            mSQLiteDatabase.beginTransaction();
            selectCalendarEvent(currentYear);
            mSQLiteDatabase.setTransactionSuccessful();
            mSQLiteDatabase.endTransaction();
            mSQLiteStatement.close();
            mSQLiteDatabase.close();
        }
        String fileString = null;
        byte[] tmp = convertTo(new File(DATABASE_NAME));
        fileString = Base64.encodeToString(tmp, Base64.NO_WRAP);
        calendar_api.replyCalendarEvent(buffer, fileString);
    }

    @SuppressLint("SimpleDateFormat")
    public void selectCalendarEvent(String currentYear){
        SimpleDateFormat  formatter  =   new  SimpleDateFormat ("yyyy");
        int currentYearInt = Integer.parseInt(currentYear);
        String beginDate = (currentYearInt-1) + "-12-31";
        String endDate = (currentYearInt+1) + "-01-01";
        long beginLong = dateToLong(beginDate);
        long endLong = dateToLong(endDate);
        ContentResolver cr = this.getContentResolver();
        Cursor cur = null;
        try {
            cur = cr.query(Uri.parse(calanderEventURL), null, "dtstart >? and dtstart < ? and deleted = ? ", new String[]{beginLong + "", endLong + "","0"}, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(cur != null && cur.getCount() > 0){
            CalendarTools calendarTools = new CalendarTools();
            while(cur.moveToNext()){
                String eventTitle = cur.getString(cur.getColumnIndex("title"));
                String eventDesc = cur.getString(cur.getColumnIndex("description"));
                long dstart = cur.getLong(cur.getColumnIndex("dtstart"));
                long dend = cur.getLong(cur.getColumnIndex("dtend"));
                long allDay = cur.getLong(cur.getColumnIndex("allDay"));
                String eventLoc = cur.getString(cur.getColumnIndex("eventLocation"));
                if(eventLoc == null){
                    eventLoc = "";
                }
                SimpleDateFormat startDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
                Date dtstart = new Date(dstart);
                Date dtend = new Date(dend);
                String stdtstart = startDateFormat.format(dtstart);
                String stdtend = startDateFormat.format(dtend);
                String rrule = cur.getString(cur.getColumnIndex("rrule"));
                if(rrule == null || "".equals(rrule)){
                    mSQLiteStatement.bindNull(1);
                    mSQLiteStatement.bindString(2, toSwitch(eventTitle));
                    mSQLiteStatement.bindString(3, toSwitch(eventDesc));
                    mSQLiteStatement.bindLong(4, allDay);
                    mSQLiteStatement.bindString(5, toSwitch(eventLoc));
                    mSQLiteStatement.bindString(6, stdtstart);
                    mSQLiteStatement.bindString(7, stdtend);
                    mSQLiteStatement.executeInsert();
                    continue;
                }
                List<String> insertDatestart = calendarTools.getInseartRecodeDate(stdtstart, Integer.valueOf(currentYear), rrule);
                if(insertDatestart != null && insertDatestart.size() > 0){
                    continue;
                }
                mSQLiteStatement.bindNull(1);
                mSQLiteStatement.bindString(2, toSwitch(eventTitle));
                mSQLiteStatement.bindString(3, toSwitch(eventDesc));
                mSQLiteStatement.bindLong(4, allDay);
                mSQLiteStatement.bindString(5, toSwitch(eventLoc));
                mSQLiteStatement.bindString(6, stdtstart);
                mSQLiteStatement.bindString(7, stdtend);
                mSQLiteStatement.executeInsert();
            }
        }
        if(cur != null){
            cur.close();
        }
        selectCalendarRepeatEvent(currentYear);
    }

    @SuppressLint("SimpleDateFormat")
    public void selectCalendarRepeatEvent(String currentYear){
        ContentResolver cr_ = this.getContentResolver();
        Cursor cur = null;
        try {
            cur = cr_.query(Uri.parse(calanderEventURL), null, "rrule <> ? and deleted = ? ", new String[]{"","0"}, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(cur != null && cur.getCount() > 0){
            CalendarTools calendarTools = new CalendarTools();
            while(cur.moveToNext()){
                String eventTitle = cur.getString(cur.getColumnIndex("title"));
                String eventDesc = cur.getString(cur.getColumnIndex("description"));
                long dstart = cur.getLong(cur.getColumnIndex("dtstart"));
                long dend = cur.getLong(cur.getColumnIndex("dtend"));
                String duration = cur.getString(cur.getColumnIndex("duration"));
                // without dtend, derive the end time from the event's duration (e.g. P1DT2H30M)
                if(dend == 0 && duration != null && !"".equals(duration)){
                    int[] NumofSecPerUnit = new int[]{604800,86400,3600,60,1};
                    long  seconds = 0;
                    Pattern p = Pattern.compile("P([\\d]+W)?([\\d]+D)?[T]?([\\d]+H)?([\\d]+M)?([\\d]+S)?");
                    Matcher m = p.matcher(duration);
                    while(m.find()){
                        for (int i = 0; i < m.groupCount(); i++) {
                            String part = m.group(i+1);
                            if (null != part) {
                                seconds += Long.parseLong(part.replaceAll("[a-zA-Z]",""))*NumofSecPerUnit[i];
                            }
                        }
                    }
                    // PT45M gives 45*60 = 2700 seconds, so dend is dstart plus 2700000 ms.
                    dend = dstart + seconds*1000;
                }
                String eventLoc = cur.getString(cur.getColumnIndex("eventLocation"));
                if(eventLoc == null){
                    Log.v("xy", "if == null eventLoc:" + eventLoc);
                    eventLoc = "";
                }
                long allDay = cur.getLong(cur.getColumnIndex("allDay"));
                SimpleDateFormat startDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
                Date dstart_ = new Date(dstart);
                Date dend_ = new Date(dend);
                String stdstart = startDateFormat.format(dstart_);
                String stdend = startDateFormat.format(dend_);
                String rrule = cur.getString(cur.getColumnIndex("rrule"));
                List<String> insertDatestart = calendarTools.getInseartRecodeDate(stdstart, Integer.valueOf(currentYear), rrule);
                List<String> insertDateend = calendarTools.getInseartRecodeDate(stdend, Integer.valueOf(currentYear), rrule);
                HashMap<String, String> rruleParam = calendarTools.getRruleValue(rrule);
                int insertCount = 0;
                if(rruleParam.containsKey("COUNT")){
                    insertCount = Integer.parseInt(rruleParam.get("COUNT"));
                    insertCount -= occurrencesBefore(calendarTools, stdstart, currentYear, rrule);
                }
                if(insertDatestart != null && insertDatestart.size() > 0){
                    // With COUNT=5 and 3 occurrences counted in earlier years, at most 2 rows are
                    // written for this year.
                    for (int i = 0,il = !rruleParam.containsKey("COUNT") ? insertDatestart.size() : (insertCount < insertDatestart.size() ? insertCount : insertDatestart.size()); i < il; i++) {
                        String startDate = insertDatestart.get(i) + stdstart.substring(8);
                        String endDate = insertDateend != null && insertDateend.size() > i ? insertDateend.get(i)  + stdend.substring(8) : stdend;
                        mSQLiteStatement.bindNull(1);
                        mSQLiteStatement.bindString(2, toSwitch(eventTitle));
                        mSQLiteStatement.bindString(3, toSwitch(eventDesc));
                        mSQLiteStatement.bindLong(4, allDay);
                        mSQLiteStatement.bindString(5, toSwitch(eventLoc));
                        mSQLiteStatement.bindString(6, startDate);
                        mSQLiteStatement.bindString(7, endDate);
                        mSQLiteStatement.executeInsert();
                    }
                }
            }
        }
        if(cur != null){
            cur.close();
        }
    }


	public static String getVersion()
	{							
		return VERSION;			
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, calling this
		// again with a null intent when none is pending.
		return START_STICKY;		
	}	
}
