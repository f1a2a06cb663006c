/*
 * Shows a remote app-store page in a WebView that is built anew on each load and torn down on
 * pause or reload, and exposes this fragment to the page's scripts under the name "wx". initData
 * disposes any old WebView, wires the retry and cancel buttons, creates a handler, seeds
 * DownLoadManager's bean map from the database, then calls init to build the WebView and load
 * cUrl. The page's load callbacks start a handler loop on message 1 that repeats every 300 ms.
 * Each tick stores every download bean and pushes its state into the page through changeBtnState.
 * destroyWv stops that loop before it disposes the WebView, and wv, handler and loadingView are
 * shared by all these paths.
 */
package com.neusoft.ssp.assistant.qbox;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Picture;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.qbox.acitvity.AppDetailActivity;
import com.neusoft.ssp.assistant.qbox.fragment.RecommendFrag;
import com.neusoft.ssp.assistant.util.DownLoadManager;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.UtilCarType;
import com.neusoft.ssp.assistant.util.apputil.dao.APPDaoBean;
import com.neusoft.ssp.assistant.util.apputil.dao.DaoUtil;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QboxBaseWebFrag extends BaseFragment {
    /**
     * TAG takes RecommendFrag's simple name, so this class logs under that name.
     */
    private static final String TAG = RecommendFrag.class.getSimpleName();
    /**
     * Address loaded by init, reloaded by the retry button, and reloaded again whenever the page
     * tries to navigate; it must be set before initData runs.
     */
    public String cUrl="";
    private WebView wv;
    private ViewGroup ly;
    private View emptyView;
    private View loadingView;
    private View reloadBt;
    private Handler handler;
    private View cancelLoadingBt;
    /**
     * Only ly is bound here; emptyView, loadingView and the buttons stay null, so initData stops
     * right after disposing the WebView.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.qd_frag_webview_ranking, container, false);
        ly=(ViewGroup)v.findViewById(R.id.qd_frag_webview_ly);
        return v;
    }
    @SuppressLint("JavascriptInterface")
    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.qd_frag_webview_ranking, container, false);
        ly=(ViewGroup)v.findViewById(R.id.qd_frag_webview_ly);
        emptyView=v.findViewById(R.id.qd_frag_webview_emptyview);
        reloadBt=v.findViewById(R.id.qd_reloadbt);
        loadingView=v.findViewById(R.id.qd_frag_webview_loading);
        cancelLoadingBt=v.findViewById(R.id.qd_dialog_loading_cancel);
        return v;
    }

    public void initData() {
        destroyWv();
        // loadingView is set only by portOnCreateView, so without a portrait view nothing past the
        // disposal is set up.
        if (loadingView == null) {
            return;
        }
        loadingView.setBackgroundColor(getResources().getColor(R.color.transparent_color));
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        cancelLoadingBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.GONE);
            }
        });
        reloadBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pending ticks are dropped before disposal so that the loop does not push states
                // into the WebView that is being destroyed.
                if(handler!=null){
                    handler.removeMessages(1);
                }
                destroyWv();
                init(cUrl);
                emptyView.setVisibility(View.GONE);
            }
        });
        // Message 1 reschedules itself every 300 ms for as long as wv exists; for example, a send
        // with a 0 ms delay gives ticks at 0, 300, 600 ms and so on.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (msg.what == 1) {
                    // Returning without posting the next message ends the loop once the WebView is
                    // gone.
                    if (wv==null) return true;
                    for (APPDaoBean bean : DownLoadManager.getInstance().getAppBeanMap().values()) {
                            DaoUtil.saveAPPDaoBean(bean);
                            changeBtnState(bean);
                    }
                    handler.sendEmptyMessageDelayed(1,300);
                    return true;
                }
                return false;
            }
        });
        if (UtilCarType.getCurrentCarType() == null) {
            return;
        }
        List<APPDaoBean> apps = DaoUtil.queryALL();
        // The map is filled from storage only when it is empty, so states held in memory by
        // running downloads are not overwritten; rows with the same app id keep the last one read.
        if (apps!=null&&DownLoadManager.getInstance().getAppBeanMap().size()==0) {
            for(APPDaoBean bean:apps){
                DownLoadManager.getInstance().getAppBeanMap().put(bean.getApp_id(),bean);
            }
        }
        init(cUrl);
        Log.e("webfrag-------",cUrl);
    }

    @Override
    public void onPause() {
        // Pausing destroys the WebView, and onResume does not rebuild it, so the page returns only
        // on the next initData call.
        super.onPause();
        destroyWv();
    }

    @Override
    public void onDestroy() {
        handler=null;
        super.onDestroy();
    }
    /**
     * Called by page script off the UI thread, then moved onto it. The stored record is merged
     * with the clicked bean and handed to DownLoadManager.doWebClick.
     */
    @JavascriptInterface
    public void clickBtn(final String json) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("webclickbtn",json);
                APPDaoBean bean=DaoUtil.clickBtnjson2Bean(json);
                Map<Long, APPDaoBean> map=DownLoadManager.getInstance().getAppBeanMap();
                // Example: the map holds app 5 as downloading while the page sends a different
                // state for app 5; the click is only logged and ignored.
                if(map.containsKey(bean.getApp_id())
                        && !bean.getState().equals(map.get(bean.getApp_id()).getState())){
                    Log.e("webclickbtn","本地下载状态与服务器不一致");
                    return;

                }
                APPDaoBean clickBean=DaoUtil.queryByAppId(bean.getApp_id());
                bean= DaoUtil.comBineAPPDaoBean(clickBean,bean);
                DownLoadManager.getInstance().doWebClick(bean,getActivity());
            }
        });
    }
    @JavascriptInterface
    public void loadOK(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1,0);
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @JavascriptInterface
    public void callOrderPage(final String json){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(json);
                    Intent myIntent = new Intent(getActivity(), AppDetailActivity.class);
                    myIntent.putExtra("app_id", obj.getString("app_id"));
                    myIntent.putExtra("factory", obj.getString("factory"));
                    myIntent.putExtra("type", obj.getString("type"));
                    myIntent.putExtra("doPost", obj.getString("doPost"));
                    myIntent.putExtra("userId", obj.getString("userId"));
                    startActivityByAnim(myIntent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @JavascriptInterface
    public void callOcPushPage(final String json){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(json);
                    Intent myIntent = new Intent(getActivity(), AppDetailActivity.class);
                    myIntent.putExtra("app_id", obj.getString("app_id"));
                    myIntent.putExtra("factory", obj.getString("factory"));
                    myIntent.putExtra("type", obj.getString("type"));
                    myIntent.putExtra("doPost", obj.getString("doPost"));
                    myIntent.putExtra("userId", obj.optString("userId"));
                    startActivityByAnim(myIntent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }
    private void createWv(){
        // The WebView is built on the application context rather than the activity's, and fills
        // ly.
        wv = new WebView(MApplication.getInstance());
        wv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        ly.addView(wv);
    }
    private void init(String cUrl) {
        // With no car type or no user info, no WebView is made and wv stays null, so any loop tick
        // ends at once.
        if (UtilCarType.getCurrentCarType() == null) {
            return;
        }
        if (UserUtils.getInstance().getUserInfo() == null) {
            return;
        }
        createWv();
        // 度频闪解决方法，禁止硬件加速
        wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv.getSettings().setJavaScriptEnabled(true);
        // clickBtn, loadOK, callOrderPage and callOcPushPage become callable from page script
        // under this name.
        wv.addJavascriptInterface(this, "wx");
        wv.setWebViewClient(new WebViewClient(){


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures show the retry view; failed subresources are ignored.
                if (request.isForMainFrame()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // always stay on the configured page
                view.loadUrl(QboxBaseWebFrag.this.cUrl);
                // Returning true stops the WebView from following the original link itself.
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                handler.removeMessages(1);

                wv.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(1,0);
                loadingView.setVisibility(View.GONE);
                // pauseTimers in destroyWv pauses timers for all WebViews in the process, so they
                // must be resumed for the new page.
                wv.resumeTimers();
            }
        });
        // Drawn content is a further sign of a finished load; the null checks cover frames that
        // arrive after disposal.
        wv.setPictureListener(new WebView.PictureListener() {
            @Override
            public void onNewPicture(WebView view, Picture picture) {
                Log.e(TAG,"new picture invisible");
                loadingView.setVisibility(View.GONE);
                if(wv!=null) {
                    wv.setVisibility(View.VISIBLE);
                }
                if(handler!=null){
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1,0);
                }

            }
        });
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                showShortToast(message);
                result.confirm();
                return true;
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(newProgress==100){
                    Log.e("webprogress",""+newProgress);
                    loadingView.setVisibility(View.GONE);
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1,0);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // The loading overlay stays up until a finish, progress, picture or loadOK callback hides
        // it.
        wv.removeAllViews();
        wv.stopLoading();
        loadingView.setVisibility(View.VISIBLE);
        wv.loadUrl(cUrl);
    }

    /**
     * 改变按钮样式
     */
    private void changeBtnState(APPDaoBean bean) {
        // If a put fails, the partly filled object is still sent to the page.
        JSONObject obj=new JSONObject();
        try {
            obj.put("app_id",String.valueOf(bean.getApp_id()));
            obj.put("state",String.valueOf(bean.getState()));
            obj.put("progress",bean.getCar_current_size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Double quotes become \' so the JSON fits inside the single-quoted script argument; for
        // example, app 7 gives {\'app_id\':\'7\',\'state\':…} passed to the page's changeBtnState.
        String str=obj.toString().replace("\"","\\'");
        wv.loadUrl("javascript:changeBtnState('" + str + "')");
    }
    /**
     * This method will release some callbacks to avoid memory leaks
     *<p>using java reflection</p>
     */
    public void releaseAllWebViewCallback(){
        // Before API 16 the static callback is reached through WebView's internal core and frame
        // fields; later it is looked up on BrowserFrame directly. Any lookup failure is swallowed,
        // so the call does nothing where those fields do not exist.
        if (Build.VERSION.SDK_INT < 16) {
            try {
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
                Field sConfigCallback = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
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
    /**
     * Stops the tick loop, detaches the WebView, clears and destroys it, then nulls wv so that
     * createWv starts fresh and a later tick ends the loop.
     */
    private void destroyWv(){
        if (handler!= null){
            handler.removeMessages(1);
        }
        if (wv != null){
            ViewGroup group=(ViewGroup)wv.getParent();
            if(group!=null) {
                group.removeView(wv);
                // removeAllViews empties the whole parent, so ly never holds more than one WebView
                // across reloads.
                group.removeAllViews();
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
            wv=null;
            releaseAllWebViewCallback();
            MPhoneUtil.clearCookies(getActivity());
            System.gc();
        }
    }
}
