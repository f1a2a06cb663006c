/*
 * Keeps one shared instance that holds the latest activity and one listener per login provider.
 * loginQQ first checks that the QQ client is available and shows a toast if it is not. Both login
 * methods return early without an activity and otherwise store the given listener.
 */
package com.neusoft.ssp.assistant.mine.util;

import android.content.Intent;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;

/**
 * 第三方登陆（qq、微博）
 * 
 */
public class ThirdLoginUtil {
	
	private static ThirdLoginUtil instance;
	private BaseActivity baseactivity;
	private ThirdLoginListener qqlistener;
	private ThirdLoginListener wblistener;
	
	/**
	 * 第三方登录回调接口
	 */
	public interface ThirdLoginListener{
		public void onSuccess(Object obj, String type);
		public void onFailure(String msg);
	}
	
	public static ThirdLoginUtil getInstance(BaseActivity baseactivity){
		if(instance==null){
			instance = new ThirdLoginUtil();
		}
		// The activity is replaced on each call, so the instance always holds the most recent
		// caller.
		instance.baseactivity = baseactivity;
		return instance;
	}
	
	/**
	 * qq第三方登陆
	 * @param loginListener
	 */
	public void loginQQ(ThirdLoginListener loginListener){
		if(baseactivity == null){
			return ;
		}
		if(!com.neusoft.ssp.assistant.util.apputil.MAppUtil.isQQClientAvailable(baseactivity)){
			baseactivity.showShortToast(baseactivity.getString(R.string.weijiancedaoqq));
			return ;
		}
		// A later call replaces the previously stored listener.
		qqlistener = loginListener;
	}
	
	/**
	 * qq登录回调
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onQQLoginResult(int requestCode, int resultCode, Intent data){
	}
	
	/**
	 * 微博第三方登录
	 */
	public void loginWB(ThirdLoginListener loginListener){
		if(baseactivity == null){
			return ;
		}
		wblistener = loginListener;
	}
	
	/**
	 * 微博回调函数
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onWBLoginResult(int requestCode, int resultCode, Intent data){
	}
	
}
