/*
 * Shows one of three ranking web pages (month, week, today), picked by a radio group, in a WebView
 * that is built fresh for each load and torn down completely before the next. The page calls back
 * through a JavaScript bridge named "wx" to handle download buttons and to open app detail
 * screens. Java pushes button state back by calling the page's changeBtnState. A Handler polls
 * every 500 ms once a page has drawn, saving each tracked app to the database and updating its
 * button. destroyWv, which also stops polling, must run before init adds the next WebView.
 */
package com.neusoft.ssp.assistant.qbox.fragment;

import android.content.Intent;
import android.graphics.Picture;
import android.net.Uri;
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
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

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

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP市场 精品排行Fragment
 * <p/>
 */
public class RankingFrag extends BaseFragment {
    private static final String TAG = RecommendFrag.class.getSimpleName();
    /**
     * Tab selector; its checked id decides which ranking init loads.
     */
    private RadioGroup rg;
    /**
     * Container that each new WebView is appended to and that destroyWv empties.
     */
    private ViewGroup ly;

    /**
     * Null between destroyWv and the next init; callbacks and the polling tick check it before
     * use.
     */
    private WebView wv;
    private View loadingView;
    private View cancelLoadingBt;
    private View emptyView;
    private View reloadBt;
    /**
     * Message what 1 is the polling tick. Created in initData and cleared in onDestroy.
     */
    private Handler handler;
    /**
     * Last ranking index (0 to 2) passed to init, reused by onResume to reload the same tab after
     * onPause destroyed the WebView.
     */
    private int position = 0;

    public RankingFrag() {
    }



    /**
     * Inflates the same layout but finds only the container and radio group and does not call
     * initData, so the loading, empty and reload views and the handler stay null in this
     * orientation.
     */
    @Override
    protected View landOnCreateView(LayoutInflater inflater,
                                    ViewGroup container,
                                    Bundle savedInstanceState){
        View p = inflater.inflate(R.layout.qd_frag_webview_ranking,container,false);
        ly = (ViewGroup) p.findViewById(R.id.qd_frag_webview_ly);
        rg = (RadioGroup) p.findViewById(R.id.qd_frag_webview_ranking_rg);
        return p;
    }

    /**
     * All views that initData dereferences are looked up before it is called.
     */
    @Override
    protected View portOnCreateView(LayoutInflater inflater,
                                    ViewGroup container,
                                    Bundle savedInstanceState) {
        View p = inflater.inflate(R.layout.qd_frag_webview_ranking,container,false);
        ly = (ViewGroup) p.findViewById(R.id.qd_frag_webview_ly);
        rg = (RadioGroup) p.findViewById(R.id.qd_frag_webview_ranking_rg);
        emptyView = p.findViewById(R.id.qd_frag_webview_emptyview);
        reloadBt = p.findViewById(R.id.qd_reloadbt);
        loadingView = p.findViewById(R.id.qd_frag_webview_loading);
        cancelLoadingBt = p.findViewById(R.id.qd_dialog_loading_cancel);

        initData();
        return p;
    }

    private void initData() {
        // The first tab is checked before the listener is attached, so this check starts no load;
        // onResume does the first load.
        rg.check(R.id.qd_frag_webview_ranking_rb0);
        rg.setVisibility(View.VISIBLE);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,
                                         int checkedId) {
                // The old WebView must be destroyed first, because init appends a new one to the
                // container each time.
                if(handler!=null) handler.removeMessages(1);
                destroyWv();
                switch (checkedId) {
                    case R.id.qd_frag_webview_ranking_rb0:
                        init(0);
                        break;
                    case R.id.qd_frag_webview_ranking_rb1:
                        init(1);
                        break;
                    case R.id.qd_frag_webview_ranking_rb2:
                        init(2);
                        break;
                    default:break;
                }
            }
        });

        // The loading overlay is transparent and hidden until init shows it.
        loadingView.setBackgroundColor(getResources().getColor(R.color.transparent_color));
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        cancelLoadingBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the overlay; the page keeps loading.
                loadingView.setVisibility(View.GONE);
            }
        });

        // Reload rebuilds the WebView for whichever tab is checked and hides the error view.
        reloadBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(handler!=null) handler.removeMessages(1);
                destroyWv();
                switch (rg.getCheckedRadioButtonId()) {
                    case R.id.qd_frag_webview_ranking_rb0:
                        init(0);
                        break;
                    case R.id.qd_frag_webview_ranking_rb1:
                        init(1);
                        break;
                    case R.id.qd_frag_webview_ranking_rb2:
                        init(2);
                        break;
                    default: break;
                }
                emptyView.setVisibility(View.GONE);
            }
        });

        VehicleEntity vehicle = UtilCarType.getCurrentCarType();
        // 将数据库中所有指定的APP添加到 downLoadManager.getInstance().getAppBeanMap() 缓存map中
        List<APPDaoBean> list = vehicle == null ? null : DaoUtil.queryALLbyCarAndFactory(vehicle.getCarType(),vehicle.getVehiclefactoryName());
        // The shared map is seeded from the database only when empty, so entries already tracked
        // with live state are not overwritten; with no vehicle, nothing is seeded.
        if (list!=null && DownLoadManager.getInstance().getAppBeanMap().size()==0) {
            for (APPDaoBean app : list) {
                DownLoadManager.getInstance().getAppBeanMap().put(app.getApp_id(), app);
            }
        }
        // 轮询
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // With no WebView the tick returns without rescheduling, which ends the loop until
                // a page callback restarts it; otherwise it saves and pushes every app, then
                // queues itself 500 ms later.
                if(msg.what==1) {
                    // 更新 Js里的按钮状态
                    if(wv==null) return true;
                    for(APPDaoBean app : DownLoadManager.getInstance().getAppBeanMap().values()){
                        // 存入数据库, 改变按钮状态
                        DaoUtil.saveAPPDaoBean(app);
                        changeBtnState(app);
                    }
                    handler.sendEmptyMessageDelayed( 1,500);
                    return true;
                }else {
                    // Message codes other than 1 are left unhandled.
                    return false;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen drops the WebView and polling; onResume rebuilds it for the stored
        // position.
        destroyWv();
    }

    @Override
    public void onDestroy() {
        // With the handler null, the page callbacks and destroyWv skip their polling calls.
        handler = null;
        super.onDestroy();
    }

    /**
     * Called by page script off the UI thread, so the work is posted to the UI thread. The click
     * goes ahead only when the app is untracked or the page's state matches the map's state. If
     * polling has not yet pushed a newer state to the page, the click is dropped.
     */
    @JavascriptInterface
    public void clickBtn(final String json) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isMarketPage()) return;
                // 得到Bean
                APPDaoBean bean = DaoUtil.clickBtnjson2Bean(json);
                // 判断js里的状态和map里的状态是否一致，防止刷新太慢出现问题
                Map<Long,APPDaoBean> map = DownLoadManager.getInstance().getAppBeanMap();
                if(!map.containsKey(bean.getApp_id()) || bean.getState().equals(map.get(bean.getApp_id()).getState())){
                    // 把bean组合完整
                    bean = DaoUtil.comBineAPPDaoBean(DaoUtil.queryByAppId(bean.getApp_id()),bean);
                    // 处理点击按钮
                    DownLoadManager.getInstance().doWebClick(bean,getActivity());
                }
            }
        });
    }

    /**
     * Opens the app detail screen with fields read from the page's JSON. Every key, userId
     * included, is read with getString, so a missing key throws, is caught, and nothing opens.
     */
    @JavascriptInterface
    public void callOrderPage(final String json) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isMarketPage()) return;
                try {
                    JSONObject jb = new JSONObject(json);
                    Intent intent = new Intent(getActivity(), AppDetailActivity.class);
                    // 传 app_id and factory type 等数据用于检测历史和获取app详情
                    intent.putExtra("app_id",jb.getString("app_id"));
                    intent.putExtra("factory",jb.getString("factory"));
                    intent.putExtra("type",jb.getString("type"));
                    intent.putExtra("doPost",jb.getString("doPost"));
                    intent.putExtra("userId", jb.getString("userId"));
                    startActivityByAnim(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same as callOrderPage except that userId is read with optString, so a missing userId does
     * not stop the detail screen from opening.
     */
    @JavascriptInterface
    public void callOcPushPage(final String json) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isMarketPage()) return;
                try {
                    JSONObject jb = new JSONObject(json);
                    Intent intent = new Intent(getActivity(), AppDetailActivity.class);
                    // 传 app_id and factory type 等数据用于检测历史和获取app详情
                    intent.putExtra("app_id",jb.getString("app_id"));
                    intent.putExtra("factory",jb.getString("factory"));
                    intent.putExtra("type",jb.getString("type"));
                    intent.putExtra("doPost",jb.getString("doPost"));
                    intent.putExtra("userId", jb.optString("userId"));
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
        // Only portrait reloads, matching the views initData needs.
        if(isScreenOriatationPortrait()) {
            init(position);
        }
    }

    /**
     * Bridge calls are honoured only while the WebView shows a ranking page. Only the host of the
     * current URL is compared, ignoring case, with the hosts of the three ranking URLs; path and
     * query are ignored. A null view, URL or host gives false.
     */
    private boolean isMarketPage() {
        if (wv == null) return false;
        String current = wv.getUrl();
        if (current == null) return false;
        String host = Uri.parse(current).getHost();
        if (host == null) return false;
        String[] marketUrls = {MUrls.URL_APP_MONTH_RANKING, MUrls.URL_APP_Week_RANKING, MUrls.URL_APP_Today_RANKING};
        for (String marketUrl : marketUrls) {
            if (host.equalsIgnoreCase(Uri.parse(marketUrl).getHost())) return true;
        }
        return false;
    }

    private void createWv(){
        // Built on the application context and stretched to fill the container it is appended to.
        wv = new WebView(MApplication.getInstance());
        LinearLayout.LayoutParams wvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        wv.setLayoutParams(wvlp);
        ly.addView(wv);
    }

    private void init(int position) {
        // The position is stored before the early returns, so onResume retries this tab once a
        // vehicle and user exist.
        this.position = position;
        if (UtilCarType.getCurrentCarType() == null) return;
        if(UserUtils.getInstance().getUserInfo()==null) return;
        // 创建WebView
        createWv();
        // 不加载缓存
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setJavaScriptEnabled(true);
        // Exposes this fragment to page script as "wx"; clickBtn, callOrderPage and callOcPushPage
        // carry the annotation.
        wv.addJavascriptInterface(this, "wx");

        // This listener, onPageFinished and onProgressChanged at 100 all do the same thing: hide
        // the overlay, show the view and restart polling at once. Removing pending ticks first
        // keeps just one tick queued, so the loop never multiplies.
        wv.setPictureListener(new WebView.PictureListener() {
            @Override
            public void onNewPicture(WebView view,
                                     Picture picture) {
                Log.e(TAG, "new picture invisible");
                loadingView.setVisibility(View.GONE);
                if (wv != null)
                    wv.setVisibility(View.VISIBLE);
                if(handler!=null) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1,0);
                }
            }
        });

        wv.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view,
                                        WebResourceRequest request,
                                        WebResourceError error){
                // Only a main-frame failure shows the error view; failed subresources are ignored.
                if (request.isForMainFrame())
                    emptyView.setVisibility(View.VISIBLE);
                super.onReceivedError(view, request, error);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e(TAG, "new picture invisible");
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
                if (wv != null)
                    wv.setVisibility(View.VISIBLE);
                if(handler!=null) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1,0);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow links itself.
                return false;
            }

        });

        wv.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                showShortToast(message);
                result.confirm();
                return true;
            }

            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    loadingView.setVisibility(View.GONE);
                    if (wv != null)
                        wv.setVisibility(View.VISIBLE);
                    if(handler!=null) {
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1,0);
                    }
                }

                super.onProgressChanged(view, progress);
            }
        });

        wv.removeAllViews();

        // Month is the default; the switch replaces it for 1 and 2, and any other position keeps
        // month. For example, position 1 yields the week URL followed by
        // ?factory=<factory>&type=<type>.
        String url = MUrls.URL_APP_MONTH_RANKING + "?factory=" + UtilCarType.getCurrentCarType().getVehiclefactoryName() + "&type=" + UtilCarType.getCurrentCarType().getCarType();

        switch (position){
            case 0:
                url = MUrls.URL_APP_MONTH_RANKING + "?factory=" + UtilCarType.getCurrentCarType().getVehiclefactoryName() + "&type=" + UtilCarType.getCurrentCarType().getCarType();
                break;
            case 1:
                url = MUrls.URL_APP_Week_RANKING + "?factory=" + UtilCarType.getCurrentCarType().getVehiclefactoryName() + "&type=" + UtilCarType.getCurrentCarType().getCarType();
                break;
            case 2:
                url = MUrls.URL_APP_Today_RANKING + "?factory=" + UtilCarType.getCurrentCarType().getVehiclefactoryName() + "&type=" + UtilCarType.getCurrentCarType().getCarType();
                break;
            default:break;
        }

        // The overlay is shown just before the load and hidden by whichever page callback fires
        // first.
        wv.stopLoading();
        loadingView.setVisibility(View.VISIBLE);
        wv.loadUrl(url);
    }

    /**
     * Builds {"app_id":"..","state":"..","progress":..} and turns each double quote into \' so the
     * text can sit inside a single-quoted JavaScript literal. For example, {"app_id":"7"} becomes
     * {\'app_id\':\'7\'}, which the page receives as {'app_id':'7'}. Needs a non-null WebView; the
     * polling tick checks it first.
     */
    private void changeBtnState(APPDaoBean bean){
        JSONObject j = new JSONObject();
        try {
            j.put("app_id",String.valueOf(bean.getApp_id()));
            j.put("state",String.valueOf(bean.getState()));
            j.put("progress",bean.getCar_current_size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = j.toString().replace("\"","\\'");
        wv.loadUrl("javascript:changeBtnState('"+ data +"')");
    }


    /**
     * Uses reflection to clear the framework's static sConfigCallback so it stops referring to a
     * context. Before API 16 the field is reached through the types of WebView's mWebViewCore and
     * mBrowserFrame; from API 16 it is looked up on BrowserFrame by name. Lookup failures are
     * caught, so where these fields are absent the call does nothing.
     */
    public void releaseAllWebViewCallback() {
        ReflectiveOperationException ex = null;
        if (Build.VERSION.SDK_INT < 16) {
            try {
                Field field = WebView.class.getDeclaredField("mWebViewCore");
                field = field.getType().getDeclaredField("mBrowserFrame");
                field = field.getType().getDeclaredField("sConfigCallback");
                field.setAccessible(true);
                field.set(null, null);
            } catch (NoSuchFieldException ignored) {
                ex = ignored;
            } catch (IllegalAccessException ignored) {
                ex = ignored;
            }
        } else {
            try {
                Field sConfigCallback = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
                if (sConfigCallback != null) {
                    sConfigCallback.setAccessible(true);
                    sConfigCallback.set(null, null);
                }
            } catch (NoSuchFieldException ignored) {
                ex = ignored;
            } catch (ClassNotFoundException ignored) {
                ex = ignored;
            } catch (IllegalAccessException ignored) {
                ex = ignored;
            }
        }
    }

    /**
     * Safe to call repeatedly: once wv is null, a call only removes pending ticks. Polling stops
     * first so no tick touches the dying view.
     */
    private void destroyWv() {
        if(handler!=null) handler.removeMessages(1);
        // 销毁
        if (wv != null) {
            ViewGroup p = (ViewGroup) wv.getParent();
            if (p != null) {
                p.removeView(wv);
                // The container is emptied as well, so init always finds it empty.
                p.removeAllViews();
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
            wv.onPause();
            wv.stopLoading();
            wv.getSettings().setJavaScriptEnabled(false);
            wv.clearHistory();
            wv.clearView();
            wv.removeAllViews();
            wv.setTag(null);
            // 清除桥接
            wv.removeJavascriptInterface("wx");
            wv.destroy();
            wv = null;
            // The static callback and cookies are cleared only after the view is destroyed and the
            // field is nulled.
            releaseAllWebViewCallback();
            // 清除cookie
            MPhoneUtil.clearCookies(getActivity());
            System.gc();
        }
    }
}
