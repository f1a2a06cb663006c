/*
 * Keeps two process-wide flags for the SMS sender: SIMFlag for a ready SIM and NotAirModeFlag for
 * a powered radio. The constructor reads both states once through init, then registers one
 * receiver for SIM state changes and one for service state broadcasts to keep them current.
 * prepareSendMsg reads the flags statically, so they stay at their initial value true until a
 * SimTool is constructed.
 */
package com.cn.zenlara.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

public class SimTool
{	public Context context=null;
	public static boolean SIMFlag=true,NotAirModeFlag=true;//卡在位标志，飞行模式
	static TelephonyManager mTelephonyManager;
	IntentFilter SimModeFilter=new  IntentFilter(ACTION_SIM_STATE_CHANGED);
	private static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";
	public SimTool(Context context)
	{   
		this.context=context;	
		mTelephonyManager = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
		init();
	    //初始化时绑定广播
		this.context.registerReceiver(airModeReceive,airModeFilter);
		this.context.registerReceiver(SimStateReceive,SimModeFilter);
	}
	BroadcastReceiver SimStateReceive=new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(ACTION_SIM_STATE_CHANGED)){
				// Reads the state from TelephonyManager rather than from the intent. Only
				// SIM_STATE_READY sets SIMFlag; every other state clears it.
				switch (mTelephonyManager.getSimState()) 
		        {
		            case TelephonyManager.SIM_STATE_ABSENT:
		            	SIMFlag=false;
		                break;
		            case TelephonyManager.SIM_STATE_UNKNOWN:
		            	SIMFlag=false;
		                break;
		            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
		            	SIMFlag=false;
		                break;
		            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
		            	SIMFlag=false;
		                break;
		            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
		            	SIMFlag=false;
		                break;
		            case TelephonyManager.SIM_STATE_READY:
		            	if(!SIMFlag)
		            	{
		            		SIMFlag=true;
		            	}
		                break;
		            default:
		            	SIMFlag=false;
		                break;
		         }
			}
		}
	};
	public void init()
	{
		if(mTelephonyManager.getSimState()==TelephonyManager.SIM_STATE_READY)
		{
			SIMFlag=true;
		}
		else
		{
			SIMFlag=false;
		}
		
		// Airplane mode counts as on only when the setting is exactly 1; a missing setting reads
		// as 0.
		if(Settings.System.getInt(context.getContentResolver(),Settings.System.AIRPLANE_MODE_ON, 0)!=1){
			NotAirModeFlag=true;
		}
		else{
			NotAirModeFlag=false;
		}
	}
	IntentFilter airModeFilter=new IntentFilter("android.intent.action.SERVICE_STATE");
	BroadcastReceiver airModeReceive=new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Bundle bd=intent.getExtras();
			if(bd!=null)
			{
				// Only STATE_IN_SERVICE sets NotAirModeFlag and only STATE_POWER_OFF clears it;
				// emergency-only and out-of-service leave it unchanged. A missing "state" extra
				// reads as 0, which is STATE_IN_SERVICE.
				int sig_state=bd.getInt("state");
				switch(sig_state)
				{
					case ServiceState.STATE_EMERGENCY_ONLY:
						break;
					case ServiceState.STATE_IN_SERVICE:
						if(!SimTool.NotAirModeFlag){
							SimTool.NotAirModeFlag=true;
						}
						break;
					case ServiceState.STATE_OUT_OF_SERVICE:
						break;
					case ServiceState.STATE_POWER_OFF:
						SimTool.NotAirModeFlag=false;
						break;
				}
			}
		}
	};
	

}
