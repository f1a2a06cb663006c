/*
 * Gates debug logging behind one public switch: each v and e call writes to the Android log only
 * while D is true, under the fixed tag unless a tag is passed. e_m prints the current thread's
 * stack frames whose class name contains a given text, between two separator lines.
 */
package com.neusoft.ssp.assistant.social;

import android.util.Log;

/**
 * 日志调试类
 */
public class LG {
	/**
	 * Starts false, so nothing is logged until some code sets it.
	 */
	public static boolean D=false;
	private static final String tag="social";

	public static void v(String message){
    	if(D)
    	Log.v(tag,message);
   }	
	
	public static void e(String message){
    	if(D)
    	Log.e(tag,message);
   }
	
	public static void e(String tag,String message){
    	if(D)
    	Log.e(tag,message);
   }
	
	public static void e(String message,Throwable t){
	   	if(D)
	   	Log.e(tag,message, t);
	  }
	
	/**
	 * 打印堆栈调用深度日志信息
	 */
	public static void e_m(String currentMetod,String watchClassName,int range){
		// The stack is captured before D is checked, so this cost is paid even while logging is
		// off.
		StackTraceElement traces[]=Thread.currentThread().getStackTrace();
		if(traces==null)return;
		  e(currentMetod+"-----------------------------------------------------------------");
		// range caps how many frames are scanned from the top of the stack, and the first frames
		// belong to getStackTrace and e_m itself, so a small range may reach no caller.
		int length=Math.min(traces.length, range);  
		for (int position = 0; position <length ; position++) {			 
			 // Matching is by substring, so watching "Adapter" also prints CarGroupAddAdapter
			 // frames.
			 if(traces[position].getClassName().contains(watchClassName)){
				 e(currentMetod+":"+traces[position].getClassName()+":"+traces[position].getLineNumber()+":"+traces[position].getMethodName());
			 }
		}
		  e(currentMetod+"-----------------------------------------------------------------");
	 }
	
}
