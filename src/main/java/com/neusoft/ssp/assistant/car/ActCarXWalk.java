/*
 * Shows a web page in a WebView, with a loading dialog while it loads and an empty view with a
 * retry button. portOnCreate builds the views and the loading dialog, and registers a broadcast
 * receiver for the "sharesuccess" action. onXWalkReady then turns on JavaScript, installs a client
 * that ends loading when a page finishes, and loads the URL passed in the intent. The title bar
 * text is set from each finished page, and onBackPressed reads it to choose between leaving and
 * going back in history. onDestroy unregisters the receiver.
 */
package com.neusoft.ssp.assistant.car;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.XWalkBaseActivity;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.widget.MDialogUtil;
import com.neusoft.ssp.assistant.widget.MXWalkView;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ShareDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

/**
 * webView实现
 *
 */
public class ActCarXWalk extends XWalkBaseActivity {

    private ValueCallback mUploadMessage;
    private MXWalkView mXWalkView;
    private WebView webView;
    private boolean showShare = false;
    private ShareDialog sd;
    private ShareSuccessReceiver shareSuccessReceiver;//分享成功的广播接收者
    private String datastr = "";
    private String requestStr = "";
    private ViewTitleBar tb;

    private View qd_frag_webview_emptyview;
    private View qd_reloadbt;

    private View shoudiantong;

    private final int FILE_SELECTED = 10000;

    private Camera mcamera = null;
    private boolean islight = true;
    private MyDialog myDialog;
    private void initXwalkView() {
        showDialog();

    }

    @Override
    protected void portOnCreate(Bundle bundle) {
        setContentView(R.layout.act_car_xwalk);
        tb = (ViewTitleBar) findViewById(R.id.act_car_xwalk_title);
        tb.setLeftBackBtn(null);
        webView = (WebView) findViewById(R.id.act_car_xwalk_webview);
        shoudiantong = findViewById(R.id.act_car_xwalk_sdt);
        qd_frag_webview_emptyview = findViewById(R.id.qd_frag_webview_emptyview);
        qd_reloadbt = findViewById(R.id.qd_reloadbt);
        // Retry hides the empty view first, then shows the loading dialog and reloads the page
        // when webView exists.
        qd_reloadbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qd_frag_webview_emptyview.setVisibility(View.GONE);
                if (webView != null) {
                    showDialog();
                    webView.reload();
                }
            }
        });

        // The view with id act_car_xwalk_sdt is hidden here and is never made visible again in
        // this class.
        shoudiantong.setVisibility(View.GONE);

        // The listener given to the loading dialog gives up on loading. It shows the empty view,
        // blanks the title and dismisses the dialog, which leaves the user on the retry button
        // that reloads the page.
        mLoadingDialog = MDialogUtil.createLoadingDialog(this, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                qd_frag_webview_emptyview.setVisibility(View.VISIBLE);
                tb.setCenterTv("");
                mLoadingDialog.dismiss();

            }
        });
        shareSuccessReceiver = new ShareSuccessReceiver();//初始化分享成功的广播接收者

        IntentFilter filter = new IntentFilter();//注册意图过滤器
        filter.addAction("sharesuccess");

        // This registration is paired with unregisterReceiver in onDestroy. The null check there
        // skips unregistering when portOnCreate never created the receiver.
        this.registerReceiver(shareSuccessReceiver, filter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁广播
        if (shareSuccessReceiver != null) {
            this.unregisterReceiver(shareSuccessReceiver);
        }
    }

    @Override
    protected void landOnCreate(Bundle bundle) {
        // On this path the screen closes at once, without setting a layout or loading any page.
        this.finish();
    }


    @Override
    protected void onXWalkReady() {
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is installed before loadUrl, so the first page's finish already dismisses the
        // dialog. It also puts the page title into the title bar, which is the text onBackPressed
        // compares against.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dismissDialog();
                tb.setCenterTv(view.getTitle());
            }
        });
        // The page address comes only from the intent extra under MConstants.IntentKey.URL;
        // nothing here checks it before loading.
        webView.loadUrl(getIntent().getStringExtra(MConstants.IntentKey.URL));
    }


    public final class InJavaScriptLocalObj {


    }


    @Override
    public void onBackPressed() {

        // Back closes the screen when the title reads 支付订单. Otherwise it goes back in the web
        // view if it can, or closes the screen.
        if (tb != null && "支付订单".equals(tb.getCenterTv())) {
            finishByAnim();
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finishByAnim();
        }

    }

    /**
     * 分享成功的广播接收者
     */
    class ShareSuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction().equals("sharesuccess");

        }

    }
}
