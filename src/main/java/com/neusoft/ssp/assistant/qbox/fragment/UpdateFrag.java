/*
 * Shows the app-update list as a web page in a WebView built on demand, and keeps that page and an
 * "update all" button in step with the shared app map held by DownLoadManager. In portrait,
 * onResume and the reload button collect every app whose car service version is not "0" into
 * upDatebeans and a JSON id array, then init builds the WebView and loads the update URL with that
 * array, the factory and the car type. Once the page paints or finishes, handler message 1 repeats
 * every 200 ms, pushing each app's state to the page and refreshing the button. The page calls
 * back through the "wx" bridge methods, which act only while the loaded page shares the update
 * URL's scheme, host and port, and onPause and reload tear the WebView down through destroyWv.
 */
package com.neusoft.ssp.assistant.qbox.fragment;

import android.content.Intent;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.constant.MUrls;
import com.neusoft.ssp.assistant.entity.VehicleEntity;
import com.neusoft.ssp.assistant.qbox.acitvity.AppDetailActivity;
import com.neusoft.ssp.assistant.util.DownLoadManager;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.UtilCarType;
import com.neusoft.ssp.assistant.util.apputil.dao.APPDaoBean;
import com.neusoft.ssp.assistant.util.apputil.dao.DaoUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateFrag extends BaseFragment {
	private static final String TAG = RecommendFrag.class.getSimpleName();
	/**
	 * These views are looked up only in portraitOnCreateView, so they stay null when the landscape
	 * layout is used.
	 */
	private View emptyView, loadingView, reloadBt, cancelLoadingBt;
	private WebView wv;
	private TextView qbgxBt;
	/**
	 * Set by each poll tick to whether any app in the shared map is in state "2", and flipped by
	 * every button click in between.
	 */
	private boolean isDLing = false;
	private Handler handler;
	/**
	 * Keyed by app id and rebuilt from the shared map on each resume or reload; apps reaching
	 * state "4" or "10" are dropped, and the button stays disabled while it is empty.
	 */
	private Map<Long, APPDaoBean> upDatebeans; // 需要更新的app列表
	/**
	 * Container that receives each newly created WebView; destroyWv empties it again.
	 */
	private ViewGroup ly;

	@Override
	protected View landOnCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Landscape only inflates the layout and finds the container; initData is not run, and
		// onResume returns early when not in portrait.
		View view = inflater.inflate(R.layout.qd_frag_webview_update, container,
				false);
		ly = (ViewGroup) view.findViewById(R.id.qd_frag_webview_ly);
		return view;
	}

	@Override
	protected View portOnCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.qd_frag_webview_update, container,
				false);
		ly = (ViewGroup) view.findViewById(R.id.qd_frag_webview_ly);
		emptyView = view.findViewById(R.id.qd_frag_webview_emptyview);
		reloadBt = view.findViewById(R.id.qd_reloadbt);
		loadingView = view.findViewById(R.id.qd_frag_webview_loading);
		cancelLoadingBt = view.findViewById(R.id.qd_dialog_loading_cancel);
		qbgxBt = (TextView) view.findViewById(R.id.qd_frag_webview_qbgx);
		// Must run after the lookups above, since initData dereferences every one of these views.
		initData();
		return view;
	}

	private void initData() {
		upDatebeans = new HashMap<>();
		loadingView.setBackgroundColor(getResources().getColor(
				R.color.transparent_color));
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		qbgxBt.setEnabled(false);
		qbgxBt.setText(getString(R.string.quanbugengxin));
		qbgxBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With isDLing true, every pending app's download is cancelled; the text returns
				// to "update all" only if some app still reports "2" after its cancel call.
				if (isDLing) { // 正在下载时，点击全部暂停
					for (APPDaoBean appBean : upDatebeans.values()) {
						DownLoadManager.getInstance().cancelDownLoad(appBean);
						if (appBean.getState().equals("2")) {
							qbgxBt.setText(getString(R.string.quanbugengxin));
						}
					}
				} else { // 全部开始
					qbgxBt.setText(getString(R.string.quanbuzanting));
					for (APPDaoBean appBean : upDatebeans.values()) {
						// Only apps in states "1", "5", "3" or "0" start; each is marked "2" and
						// saved before the download begins, so the next poll already shows it as
						// running.
						if (appBean.getState().equals("1")
								|| appBean.getState().equals("5")
								|| appBean.getState().equals("3")
								|| appBean.getState().equals("0")) {
							appBean.setState("2");
							DaoUtil.saveAPPDaoBean(appBean);
							DownLoadManager.getInstance().downLoad(appBean,
									new RequestCallBack<File>() {
										@Override
										public void onLoading(long total,
												long current, boolean isUploading) {
											super.onLoading(total, current,
													isUploading);
										}

										@Override
										public void onFailure(
												HttpException exception,
												String msg) {
										}

										@Override
										public void onSuccess(
												ResponseInfo<File> responseInfo) {
										}
									});
						}
					}
				}
				// Flips the mode after both branches; the next poll tick overwrites isDLing with
				// whatever the actual states say.
				isDLing = !isDLing;
			}
		});
		cancelLoadingBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingView.setVisibility(View.GONE);
			}
		});
		reloadBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops any queued poll before the WebView is destroyed and rebuilt, so the
				// repeating chain is restarted only by the new page's load callbacks.
				if (handler != null) {
					handler.removeMessages(1);
				}
				destroyWv();
				VehicleEntity vehicle = UtilCarType.getCurrentCarType();
				JSONArray ja = new JSONArray();
				Map<Long, APPDaoBean> apps = DownLoadManager.getInstance()
						.getAppBeanMap();
				// The WebView is already destroyed at this point, so any of these early returns
				// leaves the page blank until the next resume.
				if (apps == null) {
					return;
				}
				upDatebeans.clear();
				for (APPDaoBean aPPDaoBean : apps.values()) {
					// For example, apps 12 ("0") and 34 ("3") yield appList [34] and a one-entry
					// upDatebeans.
					if (!aPPDaoBean.getCar_service_version().equals("0")) {
						ja.put(aPPDaoBean.getApp_id());
						upDatebeans.put(aPPDaoBean.getApp_id(), aPPDaoBean);
					}
				}
				if (null == vehicle) {
					return;
				}
				if (UserUtils.getInstance().getUserInfo() == null) {
					return;
				}
				// With ids 34 and 56 the query reads appList=[34,56]&factory=...&type=..., the
				// array text coming straight from JSONArray.toString.
				init(MUrls.URL_APP_UPDATE + "?appList=" + ja.toString()
						+ "&factory=" + vehicle.getVehiclefactoryName()
						+ "&type=" + vehicle.getCarType());
				emptyView.setVisibility(View.GONE);
			}
		});
		VehicleEntity vehicle = UtilCarType.getCurrentCarType();
		if (vehicle != null) {
			List<APPDaoBean> appBeans = DaoUtil.queryALLbyCarAndFactory(
					vehicle.getCarType(), vehicle.getVehiclefactoryName());
			// Seeds the shared map from the database only when it is empty, so states already held
			// in memory by running downloads are not overwritten.
			if (appBeans != null
					&& DownLoadManager.getInstance().getAppBeanMap().size() == 0)
				for (APPDaoBean appBean : appBeans) {
					DownLoadManager.getInstance().getAppBeanMap()
							.put(appBean.getApp_id(), appBean);
				}
		}
		// The handler is created on the thread running initData, the UI thread here, so each tick
		// may touch views directly.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 1) {
					// Returning without re-posting ends the repeating chain once the WebView is
					// gone.
					if (wv == null) {
						return true;
					}
					Map<Long, APPDaoBean> apps = DownLoadManager.getInstance()
							.getAppBeanMap();
					String str = getString(R.string.quanbugengxin);
					boolean chg = false;
					// Walks every app in the shared map, not just upDatebeans, saving each one and
					// pushing its state to the page on every tick.
					for (APPDaoBean appBean : apps.values()) {
						// 已完成的应用从待更新列表中移除
						DaoUtil.saveAPPDaoBean(appBean);
						changeBtnState(appBean);
						if ((appBean.getState().equals("4") || appBean.getState().equals("10"))
								&& upDatebeans.containsKey(appBean.getApp_id())) {
							upDatebeans.remove(appBean.getApp_id());
						}
						if (appBean.getState().equals("2")) {
							chg = true;
							str = getString(R.string.quanbuzanting);
						}
					}
					if (upDatebeans == null || upDatebeans.size() == 0) {
						qbgxBt.setEnabled(false);
					} else {
						qbgxBt.setEnabled(true);
					}
					isDLing = chg;
					qbgxBt.setText(str);
					// Re-posts itself, so message 1 keeps running until destroyWv removes it or
					// the WebView is null.
					handler.sendEmptyMessageDelayed(1, 200);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onPause() {
		// The WebView is destroyed on every pause and rebuilt by onResume, so no page outlives the
		// visible fragment.
		super.onPause();
		destroyWv();
	}

	@Override
	public void onDestroy() {
		handler = null;
		super.onDestroy();
	}

	/**
	 * 按钮状态改变
	 */
	@JavascriptInterface
	public void clickBtn(final String json) {
		//此时的json有可能不是你传递过去的json数据 。因为状态可能已经变了
		getActivity().runOnUiThread(new Runnable() {
			// Bridge calls come from a WebView thread, so the work is posted to the UI thread
			// where the WebView and views may be used.
			@Override
			public void run() {
				if (!isUpdatePageLoaded()) {
					return;
				}
				APPDaoBean bean = DaoUtil.clickBtnjson2Bean(json);
				Map<Long, APPDaoBean> apps = DownLoadManager.getInstance()
						.getAppBeanMap();
				//如果在下载列表中有此数据，但是状态不一致。那么就舍去。
				if(apps.containsKey(bean.getApp_id())&&
						!bean.getState().equals(apps.get(bean.getApp_id()).getState())){
					return;
				}
				// Merges the stored database record with the page's bean before DownLoadManager
				// decides what the click does.
				bean = DaoUtil.comBineAPPDaoBean(
						DaoUtil.queryByAppId(bean.getApp_id()), bean);
				DownLoadManager.getInstance().doWebClick(bean, getActivity());
			}
		});
	}

	/** 调用购买界面 */
	@JavascriptInterface
	public void callOrderPage(final String json) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isUpdatePageLoaded()) {
					return;
				}
				// All five keys are read with getString, so a missing one throws JSONException and
				// no screen opens.
				try {
					JSONObject js = new JSONObject(json);
					Intent intent = new Intent(getActivity(),
							AppDetailActivity.class);
					intent.putExtra("app_id", js.getString("app_id"));
					intent.putExtra("factory", js.getString("factory"));
					intent.putExtra("type", js.getString("type"));
					intent.putExtra("doPost", js.getString("doPost"));
					intent.putExtra("userId", js.getString("userId"));
					startActivityByAnim(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@JavascriptInterface
	public void callOcPushPage(final String json) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isUpdatePageLoaded()) {
					return;
				}
				try {
					JSONObject js = new JSONObject(json);
					Intent intent = new Intent(getActivity(),
							AppDetailActivity.class);
					intent.putExtra("app_id", js.getString("app_id"));
					intent.putExtra("factory", js.getString("factory"));
					intent.putExtra("type", js.getString("type"));
					intent.putExtra("doPost", js.getString("doPost"));
					// Unlike callOrderPage, userId is optional here: optString yields an empty
					// string when the key is absent.
					intent.putExtra("userId", js.optString("userId"));
					startActivityByAnim(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The landscape view never runs initData, so the views and upDatebeans used below exist
		// only in portrait.
		if (!isScreenOriatationPortrait()) {
			return;
		}
		// 需要更新的app列表
		VehicleEntity vehicle = UtilCarType.getCurrentCarType();
		JSONArray ja = new JSONArray();
		Map<Long, APPDaoBean> apps = DownLoadManager.getInstance()
				.getAppBeanMap();
		if (apps == null) {
			return;
		}
		// Same collection as the reload button: upDatebeans is rebuilt to match the id list sent
		// in the URL.
		upDatebeans.clear();
		for (APPDaoBean aPPDaoBean : apps.values()) {
			if (!aPPDaoBean.getCar_service_version().equals("0")) {
				ja.put(aPPDaoBean.getApp_id());
				upDatebeans.put(aPPDaoBean.getApp_id(), aPPDaoBean);
			}
		}
		if (null == vehicle) {
			return;
		}
		if (UserUtils.getInstance().getUserInfo() == null) {
			return;
		}
		init(MUrls.URL_APP_UPDATE + "?appList=" + ja.toString() + "&factory="
				+ vehicle.getVehiclefactoryName() + "&type="
				+ vehicle.getCarType());
	}

	/** 当前页面是否来自更新页面所在的站点 */
	private boolean isUpdatePageLoaded() {
		if (wv == null || wv.getUrl() == null) {
			return false;
		}
		Uri page = Uri.parse(wv.getUrl());
		Uri base = Uri.parse(MUrls.URL_APP_UPDATE);
		return base.getScheme() != null
				&& base.getScheme().equalsIgnoreCase(page.getScheme())
				&& base.getHost() != null
				&& base.getHost().equalsIgnoreCase(page.getHost())
				&& base.getPort() == page.getPort();
	}

	/** 创建wv控件 */
	private void createWv() {
		// Built with the application context rather than the activity, and a new instance is added
		// to the container on every init call.
		wv = new WebView(MApplication.getInstance());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		wv.setLayoutParams(layoutParams);
		ly.addView(wv);
	}

	/**
	 * 公用初始化
	 * */
	private void init(String url) {
		// Repeats the caller's checks because init can be reached from both onResume and the
		// reload button.
		if (UtilCarType.getCurrentCarType() == null) {
			return;
		}
		if (UserUtils.getInstance().getUserInfo() == null) {
			return;
		}
		createWv();
		wv.resumeTimers();
		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Page script reaches the @JavascriptInterface methods of this fragment, clickBtn,
		// callOrderPage and callOcPushPage, through the name "wx".
		wv.addJavascriptInterface(this, "wx");// 该类名是任意值
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv.getSettings().setSupportMultipleWindows(true);
		wv.setPictureListener(new WebView.PictureListener() {
			@Override
			public void onNewPicture(WebView view, Picture picture) {
				Log.e(TAG, "new picture invisible");
				loadingView.setVisibility(View.GONE);
				if (wv != null) {
					wv.setVisibility(View.VISIBLE);
				}
				// Removing before sending keeps a single message-1 chain alive, since a paint,
				// page finish and progress 100 can all fire for one load.
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 0);
			}
		});
		wv.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			@Override
			public void onReceivedError(WebView view,
					WebResourceRequest request, WebResourceError error) {
				// Only a failed main-frame load shows the empty view and disables the button;
				// failing sub-resources are ignored.
				if (request.isForMainFrame()) {
					emptyView.setVisibility(View.VISIBLE);
					qbgxBt.setEnabled(false);
				}
				super.onReceivedError(view, request, error);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				handler.removeMessages(1);
				wv.setVisibility(View.VISIBLE);
				handler.sendEmptyMessageDelayed(1, 0);
				loadingView.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Script alerts become toasts and are confirmed at once so the page's script does
				// not block waiting for a dialog.
				showShortToast(message);
				result.confirm();
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					handler.removeMessages(1);
					wv.setVisibility(View.VISIBLE);
					handler.sendEmptyMessageDelayed(1, 0);
					loadingView.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		wv.removeAllViews();
		wv.stopLoading();
		// The loading view stays up until a paint, page finish or progress 100 hides it, or the
		// user cancels it.
		loadingView.setVisibility(View.VISIBLE);
		wv.loadUrl(url);
	}

	// 改变按钮状态
	private void changeBtnState(APPDaoBean bean) {
		// Callers must ensure wv is not null; the poll checks this before its loop calls here.
		JSONObject js = new JSONObject();
		try {
			js.put("app_id", String.valueOf(bean.getApp_id()));
			js.put("state", String.valueOf(bean.getState()));
			js.put("progress", bean.getCar_current_size());
			Log.e("按钮状态", "progress===" + bean.getCar_current_size());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Double quotes become \' so the JSON fits in the single-quoted JS literal: {"app_id":"7"}
		// is sent as {\'app_id\':\'7\'} and the page receives {'app_id':'7'}.
		String str = js.toString().replace("\"", "\\'");

		wv.loadUrl("javascript:changeBtnState('" + str + "')");
	}

	/**
	 * 设置更新状态
	 * */
	private void setUPdataState() {
		// Builds a JSON object holding the factory, car type and, as a string, the id array of
		// apps in state "1".
		JSONObject js = new JSONObject();
		JSONArray ja = new JSONArray();
		Map<Long, APPDaoBean> apps = DownLoadManager.getInstance()
				.getAppBeanMap();
		if (apps == null) {
			return;
		}
		for (APPDaoBean aPPDaoBean : apps.values()) {
			if (aPPDaoBean.getState().equals("1")) {
				ja.put(aPPDaoBean.getApp_id());
			}
		}
		try {
			VehicleEntity vehicle = UtilCarType.getCurrentCarType();
			if (vehicle == null) {
				return;
			}
			js.put("factory", vehicle.getVehiclefactoryName());
			js.put("type", vehicle.getCarType());
			js.put("appList", ja.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		js.toString();
	}

	/** 解决内存泄露** */
	public void releaseAllWebViewCallback() {
		// Uses reflection to set a static sConfigCallback field in WebView internals to null; a
		// missing class or field, or a refused access, is caught and ignored, so the method then
		// does nothing.
		if (android.os.Build.VERSION.SDK_INT < 16) {
			try {
				// Below API 16 the field is reached by walking the declared types of mWebViewCore
				// and then mBrowserFrame.
				Field field = WebView.class.getDeclaredField("mWebViewCore");
				field = field.getType().getDeclaredField("mBrowserFrame");
				field = field.getType().getDeclaredField("sConfigCallback");
				field.setAccessible(true);
				field.set(null, null);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
			}
		} else {
			try {
				Field sConfigCallback = Class.forName(
						"android.webkit.BrowserFrame").getDeclaredField(
						"sConfigCallback");
				if (sConfigCallback != null) {
					sConfigCallback.setAccessible(true);
					sConfigCallback.set(null, null);
				}
			} catch (NoSuchFieldException e) {
			} catch (ClassNotFoundException e) {
			} catch (IllegalAccessException e) {
			}
		}
	}

	private void destroyWv() {
		// Resets the button text even when no WebView exists.
		if(qbgxBt != null){
			qbgxBt.setText(R.string.quanbugengxin);
		}
		if (handler != null) {
			// Stops the poll first so no tick pushes state into a WebView being torn down.
			handler.removeMessages(1);
		}
		if (wv != null) {
			ViewGroup vg = ((ViewGroup) wv.getParent());
			if (vg != null) {
				vg.removeView(wv);
				// Removes the WebView and also any other children of its parent container.
				vg.removeAllViews();
			}
			wv.clearAnimation();
			wv.clearDisappearingChildren();
			wv.clearFormData();
			wv.clearMatches();
			wv.clearSslPreferences();
			wv.removeAllViewsInLayout();
			wv.removeAllViews();
			wv.setVisibility(View.GONE);
			wv.clearFormData();
			wv.clearCache(true);
			wv.getSettings().setJavaScriptEnabled(false);
			wv.setWebViewClient(null);
			wv.setWebChromeClient(null);
				wv.pauseTimers();
			wv.stopLoading();
			wv.getSettings().setJavaScriptEnabled(false);
			wv.clearHistory();
			wv.clearView();
			wv.removeAllViews();
			wv.setTag(null);
			wv.destroy();
			wv.removeJavascriptInterface("wx");
			// Clearing the field makes the poll loop and every bridge page check see no page until
			// init builds a new one.
			wv = null;
			releaseAllWebViewCallback();
			MPhoneUtil.clearCookies(getActivity());
			System.gc();
		}
	}
}
