/*
 * Shown after an insurance payment completes. Creating it sends a "payok" broadcast, and the
 * screen offers one button that just closes it and another that opens BDXQActivity with the
 * "orderid" extra passed through, or shows a toast when that extra is empty.
 */
package com.neusoft.ssp.assistant.navi.navi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

public class InsurancePaySuccess extends BaseActivity {

    private ViewTitleBar tb;
    private View jxdhbt;
    private View ckddbt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Sent in onCreate, so the broadcast goes out each time the activity is created.
       sendBroadcast(new Intent("payok"));
    }

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_insurance_pay_success);
        tb = (ViewTitleBar) findViewById(R.id.titlebar_insurance_paysuccess);
        jxdhbt = findViewById(R.id.jxdhbt);
        ckddbt = findViewById(R.id.ckddbt);
        initView();
    }

    private void initView() {
        tb.setLeftBackBtn(null).setCenterTv(getString(R.string.zhifuchenggong));

        jxdhbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {finishByAnim();}
        });

        ckddbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order id is read from the launching Intent at click time; a missing or empty
                // "orderid" extra leads to the toast instead of navigation.
                String orderid = getIntent().getStringExtra("orderid");
                if (!TextUtils.isEmpty(orderid)) {
                    Intent it = new Intent(InsurancePaySuccess.this, BDXQActivity.class);
                    it.putExtra("orderid", orderid);
                    startActivityByAnim(it);
                } else {
                    showShortToast("获取订单号失败，请到消息中查看。");
                }
            }
        });
    }
    @Override
    protected void landOnCreate(Bundle savedInstanceState) {

    }
}
