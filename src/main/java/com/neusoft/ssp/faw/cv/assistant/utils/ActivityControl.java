/*
 * Tracks the activities passed to addActivity so that exit can finish them all at once. Each add
 * also registers a lifecycle callback on the activity's Application. That callback removes the
 * activity when it is destroyed, so getSize counts registered activities that are still alive.
 * getInstance creates one shared instance lazily through the private constructor.
 */
package com.neusoft.ssp.faw.cv.assistant.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class ActivityControl extends Application {
	/**创建Activity的列表用于保存程序运行的所有Activity*/
	private List<Activity> activityList = new LinkedList<Activity>();
	/**单例模式中获取唯一的ActivityControl实例*/
	private static ActivityControl instance;
	/** Takes each registered activity off the list once it is destroyed. */
	private final ActivityLifecycleCallbacks removeOnDestroy = new ActivityLifecycleCallbacks() {
		// LinkedList.remove drops one matching entry and does nothing if the activity is absent.
		public void onActivityDestroyed(Activity activity) { activityList.remove(activity); }
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
		public void onActivityStarted(Activity activity) { }
		public void onActivityResumed(Activity activity) { }
		public void onActivityPaused(Activity activity) { }
		public void onActivityStopped(Activity activity) { }
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
	};
	
	/**创建无参构造函数*/
	private ActivityControl() { }
	
	public static ActivityControl getInstance(){
		if(null == instance){    /**单例模式经典方法*/
			instance = new ActivityControl();
		}
		return instance;
		
	}
	
	//add Activity   
	public void addActivity(Activity activity){   
		activityList.add(activity); 
		// Unregistering first keeps the same callback object registered once, however many
		// activities are added, so each destroy removes only one entry.
		activity.getApplication().unregisterActivityLifecycleCallbacks(removeOnDestroy);
		activity.getApplication().registerActivityLifecycleCallbacks(removeOnDestroy);
	}
	
	//exit Activity  
	public void exit(){
		// Finishes every registered activity; each leaves the list once it is destroyed.
		if (activityList.size() != 0) {
			// finish() does not destroy the activity right away, so the list is not changed while
			// this loop runs. Entries leave later through onActivityDestroyed.
			for (Activity activity : activityList) {
				Log.v("act===========", activity.getClass() + "");
				if (activity != null) {
					activity.finish();
				}
			}
		}
	}
	public int getSize()
	{
		return activityList.size();
	}

}
