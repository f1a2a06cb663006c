/*
 * A portrait-only search screen for apps. With the search box empty it shows a list whose header
 * holds hot-search words from the server and whose rows are stored search history. Typing switches
 * to a WebView that loads search results for the keyword, car type, factory and user. While the
 * WebView exists, handler message 1 repeats every 200 ms, storing each bean from DownLoadManager
 * and pushing its state to the page. The page calls back through the "wx" JavaScript interface,
 * and those callbacks act only while the WebView URL matches the search URL's scheme, host and
 * port.
 */
package com.neusoft.ssp.assistant.qbox.acitvity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.constant.MUrls;
import com.neusoft.ssp.assistant.entity.VehicleEntity;
import com.neusoft.ssp.assistant.navi.navi.interf.MSwipeMenuCreator;
import com.neusoft.ssp.assistant.qbox.acitvity.Adapter.AppSearchHisAdapter;
import com.neusoft.ssp.assistant.qbox.widget.ViewSearchAppHeadView;
import com.neusoft.ssp.assistant.util.DownLoadManager;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.RequestUtil;
import com.neusoft.ssp.assistant.util.RequestUtil.MResponseListener;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.UtilCarType;
import com.neusoft.ssp.assistant.util.UtilText;
import com.neusoft.ssp.assistant.util.apputil.dao.APPDaoBean;
import com.neusoft.ssp.assistant.util.apputil.dao.AppSearchHistoryDaoBean;
import com.neusoft.ssp.assistant.util.apputil.dao.DaoUtil;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewSearch;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextWatcher so that edits in the search box switch between the history list and the
 * web results (see onTextChanged).
 */
public class APPSearchActivity extends BaseActivity implements TextWatcher {
  /**
   * Created by createWv inside ly and set to null by destroyWv. It stays null when init found no
   * car type or no user, so every user of it checks for null first.
   */
  private WebView wv;
  private ListView lv;
  private LinearLayout ly;
  private ViewTitleBar titleBar;
  private ViewSearchAppHeadView listHeader;
  private View emptyView;
  private View reloadBt;
  /**
   * Carries only message 1, the polling tick that syncs download state into the page.
   */
  private Handler handler;
  /**
   * Last non-empty search text, reused by the reload button to rebuild the results page.
   */
  private CharSequence keyword = "";
  private AppSearchHisAdapter mAdapter;
  private MSwipeMenuCreator mineCreator;
  private AutoCompleteTextView autoTextview;
  private ImageView btn_delete_search;
  private View footerView;
  public MyDialog myDialog; // 清空搜索记录

  @Override
  protected void portOnCreate(Bundle savedInstanceState) {
    setContentView(R.layout.qd_act_search_app);
    listHeader = new ViewSearchAppHeadView(this);
    lv = (ListView) findViewById(R.id.qd_act_search_app_lv);
    ly = (LinearLayout) findViewById(R.id.qd_act_search_app_wv);
    titleBar = (ViewTitleBar) findViewById(R.id.qd_act_search_app_titlebar);
    emptyView = findViewById(R.id.qd_frag_webview_emptyview); // 无网络时显示的页面
    reloadBt = findViewById(R.id.qd_reloadbt); // 无网络时显示的重现加载
    initView();
    init();

    requestData();
  }

  private void initView() {
    // 隐藏无网络时显示的页面
    emptyView.setVisibility(View.GONE);
    // The reload button stops polling, tears down the old WebView, builds a new one and reloads
    // the last keyword. destroyWv must run before init, because createWv adds another WebView to
    // ly.
    reloadBt.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        if (handler != null) {
          handler.removeMessages(1);
        }
        destroyWv();
        init();
        loadByKeyWord(keyword.toString());
        emptyView.setVisibility(View.GONE);
      }
    });
    handler = new Handler(new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
        // Message 1 schedules itself again, so once a page callback starts it, it runs every 200
        // ms until it is removed. When wv is null, returning without rescheduling ends the chain.
        if (msg.what == 1) {
          if (wv == null) {
            return true;
          }
          handler.sendEmptyMessageDelayed(1, 200);
          // Every app tracked by the download manager is stored and then reported to the page, so
          // the page's buttons follow download progress.
          for (APPDaoBean bean : DownLoadManager.getInstance().getAppBeanMap().values()) {
            DaoUtil.saveAPPDaoBean(bean);
            changeBtnState(bean);
          }
          return true;
        } else {
          return false;
        }
      }
    });
    // 搜索框
    titleBar = (ViewTitleBar) findViewById(R.id.qd_act_search_app_titlebar);
    titleBar.setLeftBackBtn(null);
    // The right-hand "search" text records a non-empty query in history and refreshes the list.
    // The web results already follow the typed text.
    titleBar.setRightTv(getString(R.string.sousuo), new OnClickListener() {
      @Override
      public void onClick(View v) {
        Editable s = autoTextview.getText();
        if (!TextUtils.isEmpty(s)) {
          DaoUtil.saveAPPDaoHisBeanForWord(s.toString());
          setAdapter();
        }
      }
    });
    // Stays hidden until text is entered; onTextChanged toggles it.
    titleBar.setRLayoutVisible(View.GONE);
    ViewSearch vsearch = new ViewSearch(this);
    this.autoTextview = (AutoCompleteTextView) vsearch.findViewById(R.id.edit_search);
    autoTextview.setHint(R.string.qingshuruguanjianzi);
    // 激活控件获取焦点
    autoTextview.requestFocus();
    btn_delete_search = (ImageView) vsearch.findViewById(R.id.btn_delete_search);
    // Clearing the text fires onTextChanged with empty input, which hides the web results and
    // shows the history list again.
    btn_delete_search.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        autoTextview.setText("");
        btn_delete_search.setVisibility(View.INVISIBLE);
      }
    });
    titleBar.addCenterView(vsearch, null);
    autoTextview.addTextChangedListener(this);

    mAdapter = new AppSearchHisAdapter(new ArrayList<String>(), this);
    lv.setAdapter(mAdapter);
    lv.setDividerHeight(0);
    footerView =
        LayoutInflater.from(this).inflate(R.layout.item_his_footerview, null, false);
    // The footer opens a confirm dialog to clear history. The early return keeps a second dialog
    // from opening over one that is already showing.
    footerView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (myDialog != null && myDialog.isShowing()) {
          return;
        }
        APPSearchActivity.this.myDialog = new MyDialog.MyDialogBuilder(APPSearchActivity.this)
            .setContextText(getString(R.string.shifouqingkong))
            .setLeftButton(getString(R.string.queding), new OnClickListener() {
              @Override
              public void onClick(View v) {
                // Both buttons do nothing while canClickBtn() returns false.
                if (!canClickBtn())
                  return;
                DaoUtil.clearHisWord();
                setAdapter();
                myDialog.dismiss();
              }
            }).setrightButton(getString(R.string.quxiao), new OnClickListener() {
              @Override
              public void onClick(View v) {
                if (!canClickBtn())
                  return;
                myDialog.dismiss();
              }
            }).create();
        // The dialog can be closed only through its two buttons.
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        myDialog.show();
      }
    });
    // The header holds the hot words, so adapter indexes are list positions minus the header
    // count.
    lv.addHeaderView(listHeader);
    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAdapter == null) {
          return;
        }
        // Position 0 is the header. With one header, tapping position 3 reads adapter item 2.
        if (position == 0) {
          return;
        }
        String keyword = (String) mAdapter.getItem(position - lv.getHeaderViewsCount());
        // Setting the text fires onTextChanged, which loads web results for this word.
        autoTextview.setText(keyword);
        DaoUtil.saveAPPDaoHisBeanForWord(keyword);
        setAdapter();
      }
    });
    setAdapter();
  }

  /**
   * Rebuilds the history rows from the database. The footer is added only when at least one word
   * exists and is removed otherwise. The footer-count checks keep it from being added twice.
   */
  private void setAdapter() {
    List<AppSearchHistoryDaoBean> list = DaoUtil.queryAllHis();
    if (list != null) {
      List<String> list2 = new ArrayList<String>();
      for (AppSearchHistoryDaoBean bean : list) {
        list2.add(bean.getSearchword());
      }
      mAdapter.setData(list2);
      if (list2 == null || list2.size() == 0) {
        listHeader.setHisTvVisible(View.GONE);
        if (lv.getFooterViewsCount() > 0) {
          lv.removeFooterView(footerView);
        }
      } else {
        listHeader.setHisTvVisible(View.VISIBLE);

        if (lv.getFooterViewsCount() == 0) {
          lv.addFooterView(footerView);
        }
      }
      mAdapter.notifyDataSetChanged();
    } else {
      listHeader.setHisTvVisible(View.GONE);
      if (lv.getFooterViewsCount() > 0) {
        lv.removeFooterView(footerView);
      }
    }
  }

  @Override
  protected void landOnCreate(Bundle savedInstanceState) {
    // Landscape is not supported; the activity closes at once.
    finish();
  }

  /**
   * 获取搜索热词并显示.
   */
  private void requestData() {
    // Without a current car type, no hot words are requested and no loading dialog is shown.
    VehicleEntity tempVehicle = UtilCarType.getCurrentCarType();
    if (tempVehicle == null) {
      return;
    }
    Map<String, String> param = new HashMap<String, String>();
    param.put("factory", tempVehicle.getVehiclefactoryName());
    param.put("type", tempVehicle.getCarType());
    showDialog();
    RequestUtil.getInstance().volleyStringGet(MUrls.URL_GET_HOT_SEARCH, param,
        MApplication.getInstance(), new MResponseListener<String>() {
          @Override
          public void onResponse(final String response) {
            if (APPSearchActivity.this == null) {
              return;
            }
            // The response is handled on the UI thread; the dialog is dismissed only after the
            // header is filled.
            APPSearchActivity.this.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                resetView(response);
                dismissDialog();
              }
            });
          }

          @Override
          public void onErrorResponse(VolleyError error) {
            // On a network error the header keeps no hot words; only the dialog is closed.
            dismissDialog();
          }
        });
  }

  /**
   * Expects a JSON object with a "hotSearch" array. getJSONArray throws when the key is missing or
   * is not an array, so such responses take the catch branch.
   */
  private void resetView(String response) {
    try {
      JSONObject json = new JSONObject(response);
      JSONArray jsonarray = json.getJSONArray("hotSearch");
      if (jsonarray == null) {
        return;
      }
      List<String> list = UtilText.getListByArray(jsonarray);
      // Tapping a hot word fills the search box, which starts the web search, and records the word
      // in history.
      listHeader.setData(list, new ViewSearchAppHeadView.MOnItemClickListener() {
        @Override
        public void onItemClick(int pos, String keyword) {
          autoTextview.setText(keyword);
          DaoUtil.saveAPPDaoHisBeanForWord(keyword);
          setAdapter();
        }
      });
    } catch (JSONException e) {
      // A malformed response gives the header null data, with the same click behaviour.
      listHeader.setData(null, new ViewSearchAppHeadView.MOnItemClickListener() {
        @Override
        public void onItemClick(int pos, String keyword) {
          autoTextview.setText(keyword);
          DaoUtil.saveAPPDaoHisBeanForWord(keyword);
          setAdapter();
        }
      });
      e.printStackTrace();
    }
  }

  /**
   * 初始化wv.
   */
  private void init() {
    // Needs both a car type and user info. Otherwise wv stays null, so loadByKeyWord does nothing
    // and polling never starts.
    if (UtilCarType.getCurrentCarType() == null) {
      return;
    }
    if (UserUtils.getInstance().getUserInfo() == null) {
      return;
    }
    createWv();
    // pauseTimers in destroyWv pauses WebView timers for the whole process, so they are resumed
    // here for the new view.
    wv.resumeTimers();
    wv.getSettings().setJavaScriptEnabled(true);

    // Exposes this activity's @JavascriptInterface methods to page scripts as "wx".
    wv.addJavascriptInterface(this, "wx");

    // A new picture, page finished, and progress reaching 100 each do the same thing: remove any
    // pending tick, post one at once so only one polling chain runs, and show the WebView that
    // loadByKeyWord hid.
    wv.setPictureListener(new WebView.PictureListener() {

      @Override
      public void onNewPicture(WebView arg0, Picture arg1) {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 0);
        if (wv != null) {
          wv.setVisibility(View.VISIBLE);
        }
      }
    });
    wv.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every navigation itself.
        return false;
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // 显示这个页面
        if (request.isForMainFrame()) {
          // Only a main-frame failure shows the no-network page; failed subresources are ignored.
          emptyView.setVisibility(View.VISIBLE);
        }
        super.onReceivedError(view, request, error);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 0);
        if (wv != null) {
          wv.setVisibility(View.VISIBLE);
        }
      }
    });
    wv.setWebChromeClient(new WebChromeClient() {
      @Override
      public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // JS alerts become toasts. confirm() releases the page's blocked alert call.
        showShortToast(message);
        result.confirm();
        return true;
      }

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
          handler.removeMessages(1);
          handler.sendEmptyMessageDelayed(1, 0);
          if (wv != null) {
            wv.setVisibility(View.VISIBLE);
          }
        }

        super.onProgressChanged(view, newProgress);
      }
    });
    wv.removeAllViews();

  }

  /**
   * 向js发消息,通知改变按钮状态
   */
  private void changeBtnState(APPDaoBean bean) {
    // Sends {"app_id","state","progress"} to the page's changeBtnState. Each double quote becomes
    // \' so the JSON fits inside a single-quoted JS string: {"app_id":"7"} is sent as
    // {\'app_id\':\'7\'}, which JS reads as {'app_id':'7'}. If a put throws, the JSON built up to
    // that point is still sent.
    JSONObject json = new JSONObject();
    try {
      json.put("app_id", String.valueOf(bean.getApp_id()));
      json.put("state", String.valueOf(bean.getState()));
      json.put("progress", bean.getCar_current_size());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    String cmd = json.toString().replace("\"", "\\'");
    wv.loadUrl("javascript:changeBtnState('" + cmd + "')");
  }

  private void createWv() {
    // Built with the application context rather than the activity, and sized to fill ly.
    wv = new WebView(MApplication.getInstance());
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
    wv.setLayoutParams(params);
    // Added to ly, whose visibility onTextChanged switches against the history list.
    ly.addView(wv);
  }

  /**
   * 根据传递的关键字加载wv.
   */
  private void loadByKeyWord(String keyWord) {
    // Does nothing when init did not create a WebView.
    if (wv != null) {
      wv.stopLoading();
      if (handler != null) {
        handler.removeMessages(1);
      }
      // Hidden until a load callback shows it again, so results for the previous keyword are not
      // shown.
      wv.setVisibility(View.INVISIBLE);
      // Only the keyword is URL-encoded; type, factory and userId are added as they are. The car
      // type and user info must be non-null, as init checked. For the keyword "map" the query
      // starts "?appName=map&type=".
      wv.loadUrl(MUrls.URL_APP_SEARCH + "?appName=" + Uri.encode(keyWord) + "&type="
          + UtilCarType.getCurrentCarType().getCarType() + "&factory="
          + UtilCarType.getCurrentCarType().getVehiclefactoryName()
          + "&userId=" + UserUtils.getInstance().getUserInfo().userId);
    }
  }

  @Override
  protected void onDestroy() {
    // The WebView is torn down before the base class finishes destruction.
    destroyWv();
    super.onDestroy();
  }

  /**
   * Removes the polling ticks first so the handler stops touching the view. It then detaches and
   * clears the WebView, destroys it, drops the "wx" interface, sets the field to null and clears
   * cookies. It does nothing when no WebView exists.
   */
  private void destroyWv() {
    if (handler != null) {
      handler.removeMessages(1);
    }
    if (wv != null) {
      ViewGroup parent = (ViewGroup) wv.getParent();
      if (parent != null) {
        parent.removeView(wv);
        // Also empties ly of every other child, so init later adds its new WebView to an empty
        // container.
        parent.removeAllViews();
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
      // With the field null, a tick that is already queued ends at its null check.
      wv = null;
      MPhoneUtil.clearCookies(this);
      System.gc();
    }
  }

  /**
   * Called from page script, off the UI thread, so the work is posted to the UI thread.
   */
  @JavascriptInterface
  @SuppressLint("JavascriptInterface")
  public void clickBtn(final String json) {
    runOnUiThread(new Runnable() {

      @Override
      public void run() {
        // Ignores the call unless the current page is on the search URL's origin.
        if (wv == null || !isSearchPage(wv.getUrl())) {
          return;
        }
        APPDaoBean bean = DaoUtil.clickBtnjson2Bean(json);
        Map<Long, APPDaoBean> map = DownLoadManager.getInstance().getAppBeanMap();
        // If the download manager already tracks this app under a different state than the page
        // reports, the click is dropped.
        if (map.containsKey(bean.getApp_id())) {
          if (!bean.getState().equals(map.get(bean.getApp_id()).getState())) {
            return;
          }
        }
        // Merges the page's values with the stored bean for the same app, then passes the result
        // to the download manager.
        bean = DaoUtil.comBineAPPDaoBean(DaoUtil.queryByAppId(bean.getApp_id()), bean);
        DownLoadManager.getInstance().doWebClick(bean, APPSearchActivity.this);
      }

      @SuppressWarnings("unused")
      private void downLoad(APPDaoBean bean) {
        DownLoadManager.getInstance().downLoad(bean, new RequestCallBack<File>() {
          @Override
          public void onLoading(long total, long current, boolean isUploading) {
            super.onLoading(total, current, isUploading);

          }

          @Override
          public void onFailure(HttpException arg0, String arg1) {

          }

          @Override
          public void onSuccess(ResponseInfo<File> arg0) {

          }
        });
      }
    });

  }

  private boolean isSearchPage(String url) {
    if (url == null) {
      return false;
    }
    Uri page = Uri.parse(url);
    Uri base = Uri.parse(MUrls.URL_APP_SEARCH);
    return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
        && base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
        && base.getPort() == page.getPort();
  }

  /**
   * Opens the detail screen. All five keys are read with getString, so if any is missing a
   * JSONException is logged and nothing opens.
   */
  @JavascriptInterface
  @SuppressLint("JavascriptInterface")
  public void callOrderPage(final String json) {
    runOnUiThread(new Runnable() {

      @Override
      public void run() {
        if (wv == null || !isSearchPage(wv.getUrl())) {
          return;
        }

        try {
          JSONObject json2 = new JSONObject(json);

          Intent intent = new Intent(APPSearchActivity.this, AppDetailActivity.class);
          intent.putExtra("app_id", json2.getString("app_id"));
          intent.putExtra("factory", json2.getString("factory"));
          intent.putExtra("type", json2.getString("type"));
          intent.putExtra("doPost", json2.getString("doPost"));
          intent.putExtra("userId", json2.getString("userId"));
          startActivityByAnim(intent);
        } catch (JSONException e) {
          e.printStackTrace();
        }


      }
    });

  }

  /**
   * Same as callOrderPage, except that userId is read with optString, so a missing userId becomes
   * "" instead of stopping the navigation.
   */
  @JavascriptInterface
  @SuppressLint("JavascriptInterface")
  public void callOcPushPage(final String json) {
    runOnUiThread(new Runnable() {

      @Override
      public void run() {
        if (wv == null || !isSearchPage(wv.getUrl())) {
          return;
        }

        try {
          JSONObject json2 = new JSONObject(json);

          Intent intent = new Intent(APPSearchActivity.this, AppDetailActivity.class);
          intent.putExtra("app_id", json2.getString("app_id"));
          intent.putExtra("factory", json2.getString("factory"));
          intent.putExtra("type", json2.getString("type"));
          intent.putExtra("doPost", json2.getString("doPost"));
          intent.putExtra("userId", json2.optString("userId"));
          startActivityByAnim(intent);
        } catch (JSONException e) {
          e.printStackTrace();
        }


      }
    });

  }


  /**
   * Empty text shows the history list and hides the web results, the clear icon and the search
   * button. Non-empty text stores the keyword and reloads the results on every change.
   */
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

    if (TextUtils.isEmpty(s)) {
      ly.setVisibility(View.GONE);
      lv.setVisibility(View.VISIBLE);
      btn_delete_search.setVisibility(View.INVISIBLE);
      titleBar.setRLayoutVisible(View.GONE);
    } else {
      titleBar.setRLayoutVisible(View.VISIBLE);
      ly.setVisibility(View.VISIBLE);
      lv.setVisibility(View.GONE);
      this.keyword = s.toString();
      btn_delete_search.setVisibility(View.VISIBLE);
      loadByKeyWord(s.toString());
    }

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void afterTextChanged(Editable s) {

  }
}
