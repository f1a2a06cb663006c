/*
 * Shows one of several insurance terms panels, chosen by the integer extra "insurancetips" in the
 * launching intent, and sets the title bar text to match. portOnCreate inflates the layout, binds
 * the views and then switches visibility on the value read. landOnCreate is empty, so the
 * landscape path inflates no layout.
 */
package com.neusoft.ssp.assistant.navi.navi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

/**
 * name:车险提示
 */
public class InsuranceTipsActivity extends BaseActivity{
    private RelativeLayout rl_tips_tbxz,rl_crpa;
    private ScrollView scroll_tbxz,scroll_crpa,scroll_ywsh;
    private ViewTitleBar titlebar_insurance_tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_insurance_tips);

        rl_tips_tbxz=(RelativeLayout) findViewById(R.id.rl_tips_tbxz);
        rl_crpa=(RelativeLayout) findViewById(R.id.rl_crpa);
        scroll_tbxz=(ScrollView) findViewById(R.id.scroll_tbxz);
        scroll_crpa=(ScrollView) findViewById(R.id.scroll_crpa);

        scroll_ywsh=(ScrollView) findViewById(R.id.scroll_ywsh);

        titlebar_insurance_tips=(ViewTitleBar) findViewById(R.id.titlebar_insurance_tips);
        titlebar_insurance_tips.setLeftBackBtn(null);

        Intent inti=getIntent();
        // A missing extra yields the default 0. Because of that, a missing extra and any value
        // other than 1 or 2 both reach the final branch.
        int tipstype=inti.getIntExtra("insurancetips",0);
        // Only the scroll views named in each branch are changed, and the rest keep their
        // layout-defined visibility.
        if(tipstype==1){
            scroll_tbxz.setVisibility(View.VISIBLE);
            scroll_crpa.setVisibility(View.GONE);
            titlebar_insurance_tips.setCenterTv("投保须知");
        }else if(tipstype==2){
            scroll_tbxz.setVisibility(View.GONE);
            scroll_crpa.setVisibility(View.VISIBLE);
            titlebar_insurance_tips.setCenterTv("出入平安驾乘人员意外伤害保险C型条款");
        }else{
            scroll_tbxz.setVisibility(View.GONE);
            scroll_ywsh.setVisibility(View.VISIBLE);
            titlebar_insurance_tips.setCenterTv("附加意外伤害医疗保险条款（B款）");
        }

    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {

    }
}
