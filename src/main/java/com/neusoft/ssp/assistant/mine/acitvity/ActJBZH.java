/*
 * Confirms and carries out the unbinding of one linked account. The launching Intent supplies the
 * title, description text, image resource and an unbindingType number. The button opens a
 * confirmation dialog; choosing unbind shows a progress dialog and calls the QDriveNettyClient
 * method that matches the type. On success the activity returns RESULT_OK to its caller and
 * finishes. On failure it stays open and shows the callback's message.
 */
package com.neusoft.ssp.assistant.mine.acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

/**
 * 解绑账号Activity
 *
 */
public class ActJBZH extends BaseActivity{

    private ViewTitleBar tb;
    private TextView tv;
    private ImageView iv;
    private View bt;
    private MyDialog myDialog;
    /**
     * Selects the request: 1 calls unBindingWX, 2 unBindingQQ, 3 unBindingWB. It is read from the
     * unbindingType extra, with 0 when the extra is absent.
     */
    private int unbindingType=0;
    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_jbzh);
        tb = (ViewTitleBar) findViewById(R.id.jbzh_tb);
        tv = (TextView) findViewById(R.id.jbzh_tv);
        iv = (ImageView) findViewById(R.id.jbzh_iv);
        bt = findViewById(R.id.jbzh_bt);
        initView();
    }

    private void initView() {
        String jbtitle = getIntent().getStringExtra("jbtitle");
        String jbtv = getIntent().getStringExtra("jbtv");
        // 0 is the default when the jbiv extra is missing.
        int jbiv = getIntent().getIntExtra("jbiv", 0);
        unbindingType = getIntent().getIntExtra("unbindingType", 0);
        tb.setCenterTv(jbtitle).setLeftBackBtn(null);
        tv.setText(jbtv);
        iv.setImageResource(jbiv);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once and reused on later taps, keeping the same listeners.
                if(myDialog == null) {
                    myDialog = new MyDialog.MyDialogBuilder(ActJBZH.this)
                            .setContextText(getString(R.string.shifoujiebanggaizhanghao))
                            .setrightButton(getString(R.string.quxiao), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    myDialog.dismiss();
                                }
                            })
                            .setLeftButton(getString(R.string.jiebangd), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    myDialog.dismiss();
                                    // The confirmation closes before the progress dialog opens,
                                    // and the progress dialog stays until a callback dismisses it.
                                    showDialog();
                                    if(unbindingType==1){
                                        unBindingWX();
                                    } else if (unbindingType==2) {
                                        unBindingQQ() ;
                                    } else if (unbindingType==3) {
                                        unBindingWB() ;
                                    }
                                }
                            }).create();
                    myDialog.show();
                }else{
                    myDialog.show();
                }
            }
        });
    }
    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        finish();
    }
    private void unBindingWX(){
        QDriveNettyClient.getInstance().unBindingWX(new NettyCallBack<BaseBean>(){

            // The failure is posted to the UI thread, which then dismisses the progress dialog and
            // toasts the callback's message.
            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        showShortToast(message);
                    }
                });
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                dismissDialog();
                // An OK result with an empty Intent tells the caller the unbind succeeded; it
                // carries no data.
                ActJBZH.this.setResult(RESULT_OK, new Intent());
                finishByAnim();
            }
        });
    }
    private void unBindingQQ(){
        QDriveNettyClient.getInstance().unBindingQQ(new NettyCallBack<BaseBean>(){

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        showShortToast(message);
                    }
                });
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                dismissDialog();
                ActJBZH.this.setResult(RESULT_OK, new Intent());
                finishByAnim();
            }
        });
    }
    private void unBindingWB(){
        // Same flow as the other two unbind methods, with log lines added.
        Log.e("hou","unBindingWB~~~~~~~~~");
        QDriveNettyClient.getInstance().unBindingWB(new NettyCallBack<BaseBean>(){

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        showShortToast(message);
                    }
                });
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                Log.e("hou","success");
                dismissDialog();
                ActJBZH.this.setResult(RESULT_OK, new Intent());
                finishByAnim();
            }
        });
    }
}
