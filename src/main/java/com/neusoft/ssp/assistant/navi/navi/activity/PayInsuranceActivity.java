/*
 * Shows a payment page in a WebView. Portrait setup reads the URL from the "payURL" intent extra,
 * shows the loading view and hides the empty view, sets the title bar, and then configures and
 * loads the WebView. When a page finishes, the loading view is hidden; a main-frame load error
 * shows the empty view; and JavaScript alerts are shown as toasts.
 */
package com.neusoft.ssp.assistant.navi.navi.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

public class PayInsuranceActivity extends BaseActivity {
    private ViewTitleBar titlebar_insurance_pay;
    private WebView webview_payinsurance;
    private String payUrl;
    private View emptyview;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_insurance);
        titlebar_insurance_pay = (ViewTitleBar) findViewById(R.id.titlebar_insurance_pay);
        webview_payinsurance = (WebView) findViewById(R.id.webview_payinsurance);
        emptyview = (View) findViewById(R.id.qd_frag_webview_emptyview);
        loadingView = findViewById(R.id.qd_frag_webview_loading);
        // Starting state: loading indicator visible and error view hidden, until a WebView
        // callback changes them.
        emptyview.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        payUrl=getIntent().getStringExtra("payURL");
        Log.e("DTQ"," url = "+payUrl);
        settitlebar();
        setwebview();
    }



    /*设置WEBVIEW的属性*/
    private void setwebview() {
        // Scripts are enabled so the page's JavaScript, including alert calls handled below, can
        // run.
        webview_payinsurance.getSettings().setJavaScriptEnabled(true);
        webview_payinsurance.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        webview_payinsurance.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures show the empty view, so a failed image or script does
                // not hide a page that loaded.
                if (request.isForMainFrame()) {
                    emptyview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.setVisibility(View.GONE);
            }
        });
        webview_payinsurance.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                // The alert text is shown as a toast instead of a dialog.
                showShortToast(message);
                // 告知页面alert已处理，避免页面脚本一直等待
                result.confirm();
                return true;
            }
        });
        // Child views are cleared and any load in progress is stopped before the payment URL is
        // loaded.
        webview_payinsurance.removeAllViews();
        webview_payinsurance.stopLoading();
        webview_payinsurance.loadUrl(payUrl);
    }

    /*设置标题栏*/
    private void settitlebar() {
        // The title is fixed text; the left side gets the standard back button with a null
        // listener.
        titlebar_insurance_pay.setCenterTv("支付订单");
        titlebar_insurance_pay.setLeftBackBtn(null);
    }
}
