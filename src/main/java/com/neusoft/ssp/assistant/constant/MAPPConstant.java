/*
 * Integer codes for the state of an app's download button and for app category, kept in two nested
 * classes of compile-time constants.
 */
package com.neusoft.ssp.assistant.constant;

public class MAPPConstant {

	
	public static class AppState {
		/**
		 * States run from 0 to 9 with no gaps, so a new state needs a value not already used here.
		 */
		public  static final int LoadBtnStateLoad = 0;// 未下载
		public  static final int LoadBtnStateUpdate=1;///更新
		public  static final int LoadBtnStatePasue=2;///暂停
		public  static final int LoadBtnStateContinue=3;///继续
		public  static final int LoadBtnStateInstalled=4;//// 安装
		public  static final int LoadBtnStateRetry=5;///重试
		public  static final int LoadBtnStateGoAppStore=6;///应用商店
		public  static final int LoadBtnStateMake=7;///正在制作中
		public  static final int LoadBtnStateAlreadMake=8;//已经制作完
		public  static final int LoadBtnStateStillLoad=9;/// 继续下载
		
	}

		/**
		 * 应用分类
		 */
		public static class  AppType{
			/**
			 * Categories run from 1 to 7, and no category uses 0.
			 */
			public static final int QDAppTypeLoveCar=1;//爱车AppID
			public static final int QDAppTypeDrive=2;//行车app;
			public static final int QDAppTypeExplore=3;// 探索AppID
 			public static final int QDAppTypeMusic=4;//音乐AppID 
			public static final int QDAppTypeNews=5;//资讯AppID
			public static final int QDAppTypeNavi=6;//导航AppID
			public static final int QDAppTypeLife=7;//生活AppID
		}
}
