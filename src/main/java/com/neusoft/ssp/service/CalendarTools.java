/*
 * Expands a recurrence rule string (semicolon-separated KEY=VALUE pairs such as FREQ, UNTIL,
 * INTERVAL, BYDAY and BYMONTHDAY) into the yyyyMMdd dates on which an event recurs within one
 * calendar year. getInseartRecodeDate parses the rule into a map and clamps the event start and
 * the UNTIL end to that year. It then branches on FREQ to a generator that walks a Calendar day by
 * day or week by week and collects formatted dates. Dates pass between steps as fixed-width
 * strings and are compared lexicographically, which matches date order. Apart from the static
 * debug flag, no state is kept between calls, and the generators build their own Calendar and
 * SimpleDateFormat each time.
 */
package com.neusoft.ssp.service;

import android.util.Log;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/** 
* @ClassName: CalendarTools 
* @Description: 通过rrule 进行循环日历插入表设计 
*/
public class CalendarTools {

	/**
	 * Gates every debug_vlog call; while it is false, the trace messages are built but never reach
	 * Log.v.
	 */
	private static boolean DEBUG_MODE = false;

	/**
	 * Returns the occurrence dates that fall in the given year, as yyyyMMdd strings.
	 * Returns null when the start is after 31 December of that year or UNTIL is before 1 January.
	 * For YEARLY it also returns null when the date is out of range or UNTIL is after
	 * 203512310800.
	 */
	public List<String> getInseartRecodeDate(String dbDatestrDtStart,int year, String rrule) {
		List<String> inseartRecodedatelist = new ArrayList<String>();
		// FREQ must be present, since every branch below calls equals on its value.
		HashMap<String, String> rrulemap = getRruleValue(rrule);
		xydebug_vlog("rruleValue:" + rrule);
		String dbDatestrDtEnd = "";
		if (rrulemap.containsKey("UNTIL")) {
			// UNTIL is normalised to yyyyMMddHHmm, e.g. 20120109T070311Z becomes 201201091503.
			// Without UNTIL the end string stays empty, which getEventRepeatEndDate reads as the
			// end of the year.
			dbDatestrDtEnd = dbTDateToStringDate(rrulemap.get("UNTIL"));
		}
		// dtStart is the later of the raw start and 1 January 00:00; dtEnd is the earlier of UNTIL
		// and 31 December 00:00 of the year.
		Date dtStart = getEventRepeatStartDate(dbDatestrDtStart,year);
		Date dtEnd = getEventRepeatEndDate(dbDatestrDtEnd,year);
		if (dtStart == null || dtEnd == null) {
			return null;
		}
		

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
		Date dtStartD = null;
		Date dtEndD = null;// rrulemap.get("UNTIL")
		
	
		try {
			// The unclamped start supplies the month and day for YEARLY. With no UNTIL the empty
			// end string fails to parse on the next line; by then dtStartD is already assigned and
			// dtEndD stays null, and dtEndD is read only when UNTIL exists.
			dtStartD = formatter.parse( dbDatestrDtStart);
			dtEndD = formatter.parse( dbDatestrDtEnd);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		
		if(rrulemap.get("FREQ").equals("DAILY")){
			hjdebug_vlog(  "每日");
			// Rebuilds the clamped end as yyyyMMdd; Date months are 0-based, hence +1. E.g. UNTIL
			// 201603150800 with year 2016 gives 20160315.
			String  dtEndYearAndMonth =year+get2LenValue(dtEnd.getMonth()+1)+get2LenValue(dtEnd.getDate());
			hjdebug_vlog(  "dddddd"+dtEndYearAndMonth);
			// Generators take a 0-based month and the clamped start day.
			inseartRecodedatelist = getDailyInYearByDate(year,dtStart.getMonth(),dtStart.getDate(),dtEndYearAndMonth);
		}else if (rrulemap.get("FREQ").equals("YEARLY")) {
			hjdebug_vlog(  "每年");
			// Anniversary of the original start in the requested year: start 201502281000 with
			// year 2016 gives 20160228.
			String  dtStartMonthAndDay =year+get2LenValue(dtStartD.getMonth()+1)+get2LenValue(dtStartD.getDate());
			// A 29 February start yields nothing in non-leap years, because the strict parse
			// inside the check fails.
			if(!checkDateInRepeatStartAndEnd(dtStartMonthAndDay,dtStart ,dtEnd))return null;
			String strDate2035 = "203512310800";
			Date date2035 = null;
			try {
				date2035 = formatter.parse(strDate2035);
				// The 2035 cap applies only when UNTIL is given; a rule without UNTIL skips it.
				if (rrulemap.containsKey("UNTIL")){
					if(dtEndD.after(date2035))return null;
				} 
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			inseartRecodedatelist.add(dtStartMonthAndDay);
		} else if (rrulemap.get("FREQ").equals("MONTHLY")) {
			hjdebug_vlog(  "每月");
			if (rrulemap.containsKey("BYMONTHDAY")) {
				hjdebug_vlog(  "每月 几日");
				int bymonthDay = Integer.parseInt(rrulemap.get("BYMONTHDAY"));
				// One entry per month, from the clamped start month through the clamped end date. A month
				// missing the day, such as April for 31, is skipped.
				for ( int monthIndex = dtStart.getMonth(); monthIndex <= dtEnd.getMonth(); monthIndex++) {
					String dateStr = getDayInMonth(year,monthIndex,bymonthDay);
					// An empty result from getDayInMonth sorts before any date, so it never
					// triggers the break and is filtered out on the next line.
					if (dateStr.compareTo(new SimpleDateFormat("yyyyMMdd").format(dtEnd)) > 0) break;
					if (!"".equals(dateStr)) inseartRecodedatelist.add(dateStr);
				}
				return inseartRecodedatelist;
			} else if (rrulemap.containsKey("BYDAY")) {
				hjdebug_vlog(  "每月 第几个周几");
				int bydaycnt,bydaydate=0;
				String bydayvalueStr = rrulemap.get("BYDAY");
				// 2MO splits into a count of 2 and Monday. A four-character value such as -1FR
				// gives count -1, which getWeeklyInMonth never reaches, so it returns the last
				// Friday of the month.
				if(bydayvalueStr.length()==3){//3位 一位数 周几
					 bydaycnt = Integer.parseInt(bydayvalueStr.substring(0, 1));
					 bydaydate = getWeeklyValue(bydayvalueStr.substring(1));
				}else{//4位 2位数 周几
					 bydaycnt = Integer.parseInt(bydayvalueStr.substring(0, 2));
					 bydaydate = getWeeklyValue(bydayvalueStr.substring(2));
				}
				// One date per month from the clamped start month to the clamped end month; a date
				// past the end string stops the loop.
				for ( int monthIndex = dtStart.getMonth(); monthIndex <= dtEnd.getMonth(); monthIndex++) {
					String dateStr = getWeeklyInMonth(year,monthIndex,bydaycnt,bydaydate);
					if (dateStr.compareTo(new SimpleDateFormat("yyyyMMdd").format(dtEnd)) > 0) break;
					inseartRecodedatelist.add(dateStr);
				}
				return inseartRecodedatelist;
			}
		} else if (rrulemap.get("FREQ").equals("WEEKLY")) {
			hjdebug_vlog(  "每周");
			String  dtEndYearAndMonth =year+get2LenValue(dtEnd.getMonth()+1)+get2LenValue(dtEnd.getDate());
			// Any INTERVAL other than "1" takes the interval path; a plain INTERVAL=2 without BYDAY
			// keeps the every-other-week alternation.
			if (rrulemap.containsKey("INTERVAL")&&!rrulemap.get("INTERVAL").equals("1")) {//每两周
				hjdebug_vlog("每周 每两周");
				if (rrulemap.containsKey("BYDAY") || !rrulemap.get("INTERVAL").equals("2"))
					inseartRecodedatelist = getWeeklyByDays(year,dbDatestrDtStart,dtEndYearAndMonth,Integer.parseInt(rrulemap.get("INTERVAL")),rrulemap.get("BYDAY"));
				else
					inseartRecodedatelist = getWeekly1DayInterval2(year,Integer.parseInt(dbDatestrDtStart.substring(0, 4)),Integer.parseInt(dbDatestrDtStart.substring(4, 6))-1,Integer.parseInt(dbDatestrDtStart.substring(6, 8)),dtEndYearAndMonth);
			}else if (rrulemap.containsKey("BYDAY")) {
				// A BYDAY list of exactly Monday to Friday takes the workday path; other lists
				// are matched day by day.
				if(rrulemap.get("BYDAY").length()>2){//工作日
					hjdebug_vlog("每周 工作日");
					if(rrulemap.get("BYDAY").equals("MO,TU,WE,TH,FR"))
						inseartRecodedatelist = getWeekly5Data(year,dtStart.getMonth(),dtStart.getDate(),dtEndYearAndMonth);
					else
						inseartRecodedatelist = getWeeklyByDays(year,dbDatestrDtStart,dtEndYearAndMonth,1,rrulemap.get("BYDAY"));
				}else{//周几日
					hjdebug_vlog("每周 周几日");
					int bydaydate = getWeeklyValue(rrulemap.get("BYDAY"));
					inseartRecodedatelist = getWeekly1Data(year,dtStart.getMonth(),dtStart.getDate(),dtEndYearAndMonth,bydaydate);
				}
			}
		}
		// Reached with an empty list when WEEKLY has neither BYDAY nor an interval other than 1,
		// when MONTHLY has neither BYMONTHDAY nor BYDAY, or when FREQ is none of the four handled
		// values.
		return inseartRecodedatelist;
	}

	/**
	 * Left-pads to two digits for yyyyMMdd assembly: 3 gives 03, 12 stays 12, and longer values
	 * are returned as they are.
	 */
	public String get2LenValue(int intvalue){
		xydebug_vlog("@@intValue:"+intvalue);
		String strvalue = intvalue+"";
		if(strvalue.length()<2){
			strvalue = "0"+strvalue;
		}
		xydebug_vlog("@@strValue:"+strvalue);
		return strvalue;
	}

	/**
	 * @Title: dbTDateToStringDate
	 * @Description: htmlDate:20120109T070311Z格式化
	 */
	private static String dbTDateToStringDate(String htmlDate) {
		hjdebug_vlog(  "htmlDate:" + htmlDate);
		if (htmlDate.contains("T")) {
			htmlDate = htmlDate.replace("T", "");
			// Removes the last three characters, the seconds and the Z, leaving minute precision.
			htmlDate = htmlDate.substring(0, htmlDate.length() - 3);// htmlDate:201201090703
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm"); 
			Date dd = null;
			try {
				dd = sdf.parse(htmlDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(dd);
			// Shifts the Z (UTC) stamp by a fixed eight hours, so 0703 becomes 1503. The Calendar
			// rolls into the next day when needed, e.g. 1800 becomes 0200 on the following date.
			cal.add(Calendar.HOUR_OF_DAY, +8);
			String beforeDate = sdf.format(cal.getTime());
			hjdebug_vlog(  "beforeDate:" + beforeDate);
			return beforeDate;
		}
		// A value already longer than a date, such as yyyyMMddHHmm, passes through unchanged.
		if (htmlDate.length() > 8) {
			return htmlDate;
		}
		// date only (yyyyMMdd): append the time part
		return htmlDate + "0000";
	}

	/**
	 * dtStart is compared with the start by date alone, so a start time later on the same day still
	 * passes. A date equal to the end date still passes.
	 */
	private boolean checkDateInRepeatStartAndEnd(String dtStart,Date eventRepeatStartDate,Date  eventRepeatEndDate){
		xydebug_vlog("@@" +dtStart);
		SimpleDateFormat f3 = new SimpleDateFormat("yyyyMMdd");
		// A date the year lacks, such as 29 February outside leap years, fails to parse.
		f3.setLenient(false);
		Date dtStartD;
		try {
			dtStartD = f3.parse(dtStart);
		} catch (ParseException e) {
			dtStartD = null;
			e.printStackTrace();
			xydebug_vlog("@@ParseException");
		}
		xydebug_vlog("@@dtStartD" +dtStartD);
		if(dtStartD == null){
			return false;
		}
		// Both sides are yyyyMMdd strings, so this compares dates with the start's time dropped.
		if(dtStart.compareTo(f3.format(eventRepeatStartDate))<0){
			hjdebug_vlog(  "null");
			return false;
		}
		if(eventRepeatEndDate.before(dtStartD) ){
			return false;
		}
		hjdebug_vlog(  "dtStart："+dtStart);
		return true;
	}

	/**
	 * @Title: getEventRepeatStartDate
	 * @Description:根据规则 返回 开始日期 年不再此范围内 不检测 只比较 年内容
	 */
	private  Date getEventRepeatStartDate(String dbDatestrDtStart,int year) {
		SimpleDateFormat f3 = new SimpleDateFormat("yyyyMMddHHmm");
		Date dtStartD = null;
		Date rrullRangeMin = null;
		Date rrullRangeMax = null;

		try {
			dtStartD = f3.parse(dbDatestrDtStart);
			rrullRangeMin = f3.parse(year+"01010000");
			// The upper bound is the last minute of the year, so a start at any time on 31
			// December still counts as inside.
			rrullRangeMax = f3.parse(year+"12312359");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// A start after the year gives null and the caller returns null. A start before the year
		// is clamped to 1 January 00:00, e.g. 201405051200 with year 2016 gives 201601010000.
		if (rrullRangeMax.before(dtStartD)) {
			hjdebug_vlog(  "null");
			return null;
		}
		if (dtStartD.before(rrullRangeMin)) {
			hjdebug_vlog(  year+"年的开始");
			return rrullRangeMin;
		} else {
			hjdebug_vlog(  "dtStart：" + dbDatestrDtStart);
			return dtStartD;
		}
	}

	/**
	 * @Title: getEventRepeatEndDate
	 * @Description:根据规则 返回 结束日期 限定在该年之内
	 */
	private  Date getEventRepeatEndDate(String rrulemapUNTILDate,int year) {

		SimpleDateFormat f3 = new SimpleDateFormat("yyyyMMddHHmm");
		Date rrullRangeMin = null;
		Date rrullRangeMax = null;
		Date rrullRangeMid = null;// rrulemap.get("UNTIL")
		try {
			 rrullRangeMin = f3.parse(year+"01010000");
			 // The cap is 31 December at 00:00, not the end of that day. Callers rebuild it as a
			 // date-only string, so the missing hours do not drop the last day.
			 rrullRangeMax = f3.parse(year+"12310000");
			 // An empty string means no UNTIL, so the cap is returned before the UNTIL value is
			 // parsed.
			 if("".equals(rrulemapUNTILDate))
				 return rrullRangeMax;
			 rrullRangeMid = f3.parse( rrulemapUNTILDate );
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if("".equals(rrulemapUNTILDate)){
			hjdebug_vlog(  year+"年的最后一天");
			return rrullRangeMax;
		}
			
		// UNTIL before the year gives null, so the year has no occurrences. UNTIL inside the year
		// is kept as it is, e.g. 201603150800, and any later UNTIL is capped.
		if ( rrullRangeMid.before(rrullRangeMin)) {
			hjdebug_vlog(  "null");
			return null;
		}
		if (rrullRangeMid.before(rrullRangeMax)) {
			hjdebug_vlog( ""+rrulemapUNTILDate);
			return rrullRangeMid;
		}else{
			hjdebug_vlog(  year+"年的最后一天");
			return rrullRangeMax;
		}
	}

	/**
	 * Lists each day from the given start day (month 0-based) through the end date. A second bound
	 * stops the walk one year after the start.
	 */
	private  List<String> getDailyInYearByDate(int year,int month,int date,String dtEndYearAndMonth){
		List<String> inseartRecodedatelist = new ArrayList<String>();
		 // Calendar.getInstance keeps the current time of day; only the date fields are set, and
		 // that time is carried along as days are added.
		 Calendar calendar=Calendar.getInstance();
		 calendar.set(Calendar.YEAR, year);
		 calendar.set(Calendar.MONTH,month);
		 calendar.set(Calendar.DATE,date);
		 
	     Calendar maxCal=(Calendar) calendar.clone();
	     maxCal.add(Calendar.YEAR, 1);
	     
	     SimpleDateFormat f3 = new SimpleDateFormat("yyyyMMdd");
		 Date dtEndYearAndMonthD=null;
		 try {
			dtEndYearAndMonthD =f3.parse(dtEndYearAndMonth);
		} catch (ParseException e2) {
			e2.printStackTrace();
		}
	     while (!maxCal.before(calendar)) {
			String dateStr = f3.format(calendar.getTime());
	    	 hjdebug_vlog(  "  "+dateStr);
	    	 // Each day is added before the end check. The last date kept is therefore the first
	    	 // day whose time of day falls after the end's midnight, which is normally the end
	    	 // date itself.
	    	 inseartRecodedatelist.add(dateStr);
	    	 if(dtEndYearAndMonthD.before(calendar.getTime())){
	    		 break;
	    	 }
	    	 calendar.add(Calendar.DATE, 1);
	     }
		return inseartRecodedatelist;
	}
	
	/**
	 * Splits FREQ=WEEKLY;BYDAY=MO,WE into FREQ to WEEKLY and BYDAY to MO,WE. A repeated key keeps
	 * its last value. Each part must contain =, because the value is read at index 1.
	 */
	protected  HashMap<String, String> getRruleValue(String rrule) {

		HashMap<String, String> rrulemap = new HashMap<String, String>();
		String[] inseartRecodedatelist = rrule.split(";");

		for (int i = 0; i < inseartRecodedatelist.length; i++) {
			String tempStr = inseartRecodedatelist[i];
			String[] tempStrArray = tempStr.split("=");
			String key = tempStrArray[0];
			hjdebug_vlog(  "key:" + key);
			String value = tempStrArray[1];
			hjdebug_vlog(  "value:" + value);
			rrulemap.put(key, value);
		}
		return rrulemap;

	}

	/**
	 * Maps a two-letter day code to the Calendar DAY_OF_WEEK constant (SUNDAY 1 to SATURDAY 7).
	 * Any other text gives 0, which no DAY_OF_WEEK equals, so that code matches no day.
	 */
	private int getWeeklyValue(String bydayvalueStr) {
		int weekcnt = 0;
		if ("MO".equals(bydayvalueStr))
			weekcnt = Calendar.MONDAY;
		else if ("TU".equals(bydayvalueStr))
			weekcnt = Calendar.TUESDAY;
		else if ("WE".equals(bydayvalueStr))
			weekcnt = Calendar.WEDNESDAY;
		else if ("TH".equals(bydayvalueStr))
			weekcnt = Calendar.THURSDAY;
		else if ("FR".equals(bydayvalueStr))
			weekcnt = Calendar.FRIDAY;
		else if ("SA".equals(bydayvalueStr))
			weekcnt = Calendar.SATURDAY;
		else if ("SU".equals(bydayvalueStr))
			weekcnt = Calendar.SUNDAY;
		return weekcnt;
	}
	
	/**
	 * Setting the day to 1 before the year and month keeps the month from rolling over: left on a
	 * 31st, February would resolve into March and report March's length.
	 */
	private int getDayCntByYearAndMonth(int year,int month){
		Calendar calendar=Calendar.getInstance();
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH,month);
		int dayCnt = calendar.getActualMaximum(Calendar.DATE); // 获得当前月份的最大天数
		hjdebug_vlog(""+dayCnt);
		return dayCnt;
	}

	/**
	 * Collects Monday-to-Friday dates from the start day through the end string, also bounded by
	 * one year after the start. Only a weekday past the end stops the walk; weekend days past it
	 * are simply not added.
	 */
	private  List<String> getWeekly5Data(int year,int month,int date,String dtEndYearAndMonth){
		List<String> inseartRecodedatelist = new ArrayList<String>();
		Calendar calendar=Calendar.getInstance();
		 calendar.set(Calendar.YEAR, year);
		 calendar.set(Calendar.MONTH,month);
		 calendar.set(Calendar.DATE,date);
		     
	     Calendar maxCal=(Calendar) calendar.clone();
	     maxCal.add(Calendar.YEAR, 1);
		 SimpleDateFormat f3 = new SimpleDateFormat("yyyyMMdd");
		 Date dtEndYearAndMonthD=null;
		 try {
			dtEndYearAndMonthD =f3.parse(dtEndYearAndMonth);
		} catch (ParseException e2) {
			e2.printStackTrace();
		}
	     
	     while (!maxCal.before(calendar)) {
	         int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
	        	if (weekDay==Calendar.MONDAY||weekDay==Calendar.TUESDAY||weekDay==Calendar.WEDNESDAY||weekDay==Calendar.THURSDAY||weekDay==Calendar.FRIDAY) {
	        		String dateStr = f3.format(calendar.getTime());
	        		// Lexicographic order of fixed-width yyyyMMdd strings is date order.
	        		if(dtEndYearAndMonth.compareTo(dateStr)<0){
	        			hjdebug_vlog("BREAK;");
	        			break;
		        	}
		        	hjdebug_vlog(  "  "+dateStr);
		        	inseartRecodedatelist.add(dateStr);
	        	}
	        	 calendar.add(Calendar.DATE, 1);
	     }
		return inseartRecodedatelist;
	}
	
	/**
	 * Same walk as getWeekly5Data, but keeps only days whose DAY_OF_WEEK equals bydaydate, a
	 * constant from getWeeklyValue; a value of 0 keeps nothing.
	 */
	private  List<String> getWeekly1Data(int year,int month,int date,String dtEndYearAndMonth,int bydaydate){
		List<String> inseartRecodedatelist = new ArrayList<String>();
		Calendar calendar=Calendar.getInstance();
		 calendar.set(Calendar.YEAR, year);
		 calendar.set(Calendar.MONTH,month);
		 calendar.set(Calendar.DATE,date);
		     
	     Calendar maxCal=(Calendar) calendar.clone();
	     maxCal.add(Calendar.YEAR, 1);
		 SimpleDateFormat f3 = new SimpleDateFormat("yyyyMMdd");
		 Date dtEndYearAndMonthD=null;
		 try {
			dtEndYearAndMonthD =f3.parse(dtEndYearAndMonth);
		} catch (ParseException e2) {
			e2.printStackTrace();
		}
	 
	     while (!maxCal.before(calendar)) {
	         int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
	        	if (weekDay==bydaydate) {
		        	String dateStr = f3.format(calendar.getTime());
		        	if(dtEndYearAndMonth.compareTo(dateStr)<0){
		        		hjdebug_vlog("BREAK;");
		        		break;
		        	}
	        		hjdebug_vlog(  "  "+dateStr);
		        	inseartRecodedatelist.add(dateStr);
	        	}
	        	 calendar.add(Calendar.DATE, 1);
	     }
		return inseartRecodedatelist;
	}
	
	/**
	 * Steps one week at a time from the original event start (month 0-based), not the clamped one.
	 * This keeps the every-other-week alternation aligned with the first occurrence across years.
	 */
	private  List<String> getWeekly1DayInterval2(int year,int startYear,int startMonth,int date,String dtEndYearAndMonth){
		List<String> inseartRecodedatelist = new ArrayList<String>();
		Calendar calendar=Calendar.getInstance();
		
		calendar.set(Calendar.YEAR, startYear);
		calendar.set(Calendar.MONTH,startMonth);
		calendar.set(Calendar.WEEK_OF_YEAR,startYear);
		Calendar maxCal=(Calendar) calendar.clone();
		maxCal.set(Calendar.YEAR, startYear);
		maxCal.set(Calendar.MONTH,startMonth);
		
		calendar.set(Calendar.DATE,date);

		SimpleDateFormat f3 = new SimpleDateFormat("yyyyMMdd");
		Date dtEndYearAndMonthD=null;
		try {
			dtEndYearAndMonthD =f3.parse(dtEndYearAndMonth);
		} catch (ParseException e2) {
			e2.printStackTrace();
		}
		// Toggles each week: the first, third, fifth and later odd weeks from the start are taken
		// and the others skipped. Only dates in the requested year are stored, but weeks in
		// earlier years still flip the toggle.
		boolean isInseart =true;
		while (!maxCal.before(calendar)) {

			 if(dtEndYearAndMonth.compareTo(f3.format(calendar.getTime()))<0){
				 	hjdebug_vlog("break;");
				 	break;
		    	}
			 if(isInseart){
				 	String dateStr = f3.format(calendar.getTime());
				 	String nowYearS = dateStr.substring(0, 4);
				 	int nowYear = Integer.parseInt(nowYearS);
				 	if(year==nowYear){
			        	inseartRecodedatelist.add(dateStr);
			        	hjdebug_vlog(  "  "+dateStr);
				 	}
			        isInseart=false;
			 }else{
				 	isInseart=true;
			 }
	        	 calendar.add(Calendar.WEEK_OF_YEAR, 1);
	     }
		return inseartRecodedatelist;
	}

	/**
	 * Walks day by day from the original start through the end date and keeps the listed weekdays
	 * (the start weekday when byday is null) in every interval-th week, weeks starting on Monday.
	 */
	private List<String> getWeeklyByDays(int year,String dbDatestrDtStart,String dtEndYearAndMonth,int interval,String byday){
		List<String> inseartRecodedatelist = new ArrayList<String>();
		SimpleDateFormat f3 = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar=Calendar.getInstance();
		// clear() drops the current time of day, so the walk runs at midnight of each date.
		calendar.clear();
		calendar.set(Integer.parseInt(dbDatestrDtStart.substring(0, 4)),Integer.parseInt(dbDatestrDtStart.substring(4, 6))-1,Integer.parseInt(dbDatestrDtStart.substring(6, 8)));
		int startWeekDay = calendar.get(Calendar.DAY_OF_WEEK);
		// Offset of the start within its Monday-based week: SUNDAY 1 gives 6, MONDAY 2 gives 0,
		// WEDNESDAY 4 gives 2. dayIndex / 7 then counts whole weeks from the Monday on or before
		// the start. With interval 2 and a Wednesday start, week 0 is kept, indices 7 to 13 are
		// skipped, and week 2 is kept.
		int dayIndex = (startWeekDay + 5) % 7;
		String dateStr = f3.format(calendar.getTime());
		while (dateStr.compareTo(dtEndYearAndMonth) <= 0) {
			int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
			// Without BYDAY only the start's weekday matches. With BYDAY any listed code matches,
			// and unknown codes map to 0 and match nothing.
			boolean match = byday == null && weekDay == startWeekDay;
			if (byday != null) {
				for (String day : byday.split(",")) {
					if (getWeeklyValue(day) == weekDay) match = true;
				}
			}
			// Days before the requested year still advance dayIndex, so week parity counts from
			// the real start, not from 1 January.
			if (match && (dayIndex / 7) % interval == 0 && dateStr.startsWith(String.valueOf(year))) {
				hjdebug_vlog(  "  "+dateStr);
				inseartRecodedatelist.add(dateStr);
			}
			dayIndex++;
			calendar.add(Calendar.DATE, 1);
			dateStr = f3.format(calendar.getTime());
		}
		return inseartRecodedatelist;
	}
	
	/**
	 * Returns the bymonthCnt-th bydayId weekday of the month (0-based month). When the month has
	 * fewer matches, as with count 5 in a month with four Mondays or count -1, the last match
	 * collected is returned. E.g. February 2016, count 2, Monday gives 20160208, since 1 February
	 * 2016 is a Monday.
	 */
	private  String getWeeklyInMonth(int year,int month,int bymonthCnt,int bydayId){
		List<String> inseartRecodedatelist = new ArrayList<String>();
		Calendar calendar=Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH,month);

		int dayCnt = getDayCntByYearAndMonth(year,month);
		// maxCal becomes the month's last day and calendar then rewinds to the 1st, so the loop
		// covers exactly this month.
		calendar.set(Calendar.DATE,dayCnt); // 当前月份的最后一天
		Calendar maxCal=(Calendar) calendar.clone();
		maxCal.set(Calendar.YEAR, year);
		maxCal.set(Calendar.MONTH,month);
		calendar.set(Calendar.DATE,1);

		SimpleDateFormat f3 = new SimpleDateFormat("yyyyMMdd");
		
		int bymonthCntNow =1;
		while (!maxCal.before(calendar)) {
			 int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
			 // 第几个周几
			 if (weekDay==bydayId) {
				 String dateStr = f3.format(calendar.getTime());
				 if(bymonthCntNow==bymonthCnt){
					 hjdebug_vlog(  "  "+dateStr);
					 return dateStr;
				 }
				 inseartRecodedatelist.add(dateStr);
				 bymonthCntNow++;
			 }
			 calendar.add(Calendar.DATE, 1);
		}
		hjdebug_vlog(  "  "+inseartRecodedatelist.get(inseartRecodedatelist.size()-1));
		return inseartRecodedatelist.get(inseartRecodedatelist.size()-1);
	}
	
	/**
	 * Returns the BYMONTHDAY-th day of the month (0-based month) as yyyyMMdd. It returns an empty
	 * string when the month is shorter, e.g. 31 in April or 30 in February.
	 */
	private  String getDayInMonth(int year,int month,int BYMONTHDAY){
		String dateStr = "";
		Calendar calendar=Calendar.getInstance();
	    calendar.set(Calendar.YEAR, year);
	    calendar.set(Calendar.MONTH,month);
	  	int dayCnt = getDayCntByYearAndMonth(year,month);
	    calendar.set(Calendar.DATE,dayCnt); // 当前月份的最后一天
	    Calendar maxCal=(Calendar) calendar.clone();
	    maxCal.set(Calendar.YEAR, year);
	    maxCal.set(Calendar.MONTH,month);
	    calendar.set(Calendar.DATE,1);
        SimpleDateFormat f3 = new SimpleDateFormat("yyyyMMdd");
		while (!maxCal.before(calendar)) {
	         int inseartdate = calendar.getTime().getDate();
	        if(inseartdate==BYMONTHDAY){
	        	 dateStr = f3.format(calendar.getTime());
	        	 hjdebug_vlog(  "  "+dateStr);
	        	 break;
	         }
	        calendar.add(Calendar.DATE, 1);
	     }
		return dateStr;
	
	}
	
	private void xydebug_vlog( String string) {
		debug_vlog("xy",string);
	}
	
	/**
	 * Static so that the static dbTDateToStringDate can log as well.
	 */
	private static void hjdebug_vlog( String string) {
		debug_vlog("homejo",string);
	}

	/**
	 * Writes a verbose log line under the given tag only while DEBUG_MODE is true.
	 */
	private static void debug_vlog(String TAG, String string) {
		if(DEBUG_MODE )
			Log.v(TAG,string);
	}
	
}
