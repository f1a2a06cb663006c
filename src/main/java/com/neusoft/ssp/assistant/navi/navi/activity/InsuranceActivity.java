/*
 * Lets the user pick an insurance period and amount, then move on to InsuranceTableActivity.
 * Tapping the choice row opens an InsuranceDialog preset from the current selection label. The
 * dialog reports choices back through updateinfo, which stores the period, amount and message id
 * and rewrites the label. The dialog's confirm button and btn_finish both check that label and the
 * message id before passing the period and id on. Three tip links open InsuranceTipsActivity with
 * codes 1, 2 and 3.
 */
package com.neusoft.ssp.assistant.navi.navi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.navi.navi.entity.InsuranceContant;
import com.neusoft.ssp.assistant.navi.navi.interf.InsuranceChoose;
import com.neusoft.ssp.assistant.navi.navi.utils.InsuranceDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

public class InsuranceActivity extends BaseActivity implements View.OnClickListener, InsuranceChoose {
    private ViewTitleBar titleBar;
    private RelativeLayout rl_choose_insurance;
    private Button btn_finish;
    private TextView tv_buytips;
    private TextView tv_choosesafe;
    /**
     * Set by updateinfo only when the dialog reports a non-empty id; the next screen cannot open
     * while it is empty.
     */
    private String MessageID;
    private TextView tv_buytips_tbxz;
    private TextView tv_buytips_crpa;
    private TextView tv_buytips_ywsh;
    @Override
    protected void landOnCreate(Bundle savedInstanceState) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.insurance_info_buy);
        titleBar = findViewById(R.id.titlebar_insurance);
        rl_choose_insurance = findViewById(R.id.rl_choose_insurance);
        tv_buytips = findViewById(R.id.tv_buytips);
        tv_choosesafe = findViewById(R.id.tv_choosesafe);
        btn_finish = findViewById(R.id.btn_finish);
        tv_buytips_tbxz = findViewById(R.id.tv_buytips_tbxz);
        tv_buytips_crpa = findViewById(R.id.tv_buytips_crpa);
        tv_buytips_ywsh = findViewById(R.id.tv_buytips_ywsh);
        settitlebar();
        setclick();
    }
    private void setclick() {
        rl_choose_insurance.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        tv_buytips_tbxz.setOnClickListener(this);
        tv_buytips_crpa.setOnClickListener(this);
        tv_buytips_ywsh.setOnClickListener(this);
    }

    private void settitlebar() {
        titleBar.setLeftBackBtn(null);
        titleBar.setCenterTv("萌驾保险");
    }
    private InsuranceChoose insuanceinfo_callback;
    private InsuranceDialog dialog;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_insurance:
                // The dialog's confirm action applies the same checks as btn_finish before opening
                // the table screen.
                dialog = new InsuranceDialog.Builder(this, new InsuranceDialog.LeaveMyDialogListener() {
                    @Override
                    public void onClick(View v) {
                        // With the labels matched below, a length over 14 means both a period and
                        // an amount were chosen: 已选择：“一天”“5万+5千” has 15 characters, while the
                        // longest period-only label, 已选择：“一个季度”保额, has 12.
                        if (TextUtils.isEmpty(tv_choosesafe.getText())||tv_choosesafe.getText().length()<=14||TextUtils.isEmpty(MessageID)){
                            showShortToast("请选择商品属性！");
                        }else {
                            if (TextUtils.isEmpty(MessageID)){
                                showShortToast("请选择商品属性！");
                                return;
                            }
                            Intent intent = new Intent(InsuranceActivity.this, InsuranceTableActivity.class);
                            // substring drops the first and last characters, removing the quote
                            // marks around the period, so “一年” becomes 一年.
                            intent.putExtra("insurance_peroid", info_updataperoid.substring(1,info_updataperoid.length()-1));
                            intent.putExtra("messageID", MessageID);
                            startActivityByAnim(intent);
                        }
                    }
                }).create();
                // Gives the dialog this activity as its InsuranceChoose callback, so a choice made
                // there arrives in updateinfo.
                dialog.infoCallback = this;
                // Maps the current label back to dialog presets. The first argument is the period
                // (1 one year, 2 one quarter, 3 one month, 4 one day). The second is the amount: 0
                // when the label ends in 保额, 1 for 10万+1万, 2 for 5万+5千. An empty or unmatched
                // label opens with (0, 0).
                if (!TextUtils.isEmpty(tv_choosesafe.getText())){
                    Log.e("DTQ","tv_choosesafe.getText() = "+tv_choosesafe.getText());
                    if (tv_choosesafe.getText().equals("已选择：“一年”保额")){
                        dialog.show(1, 0);
                    }else if (tv_choosesafe.getText().equals("已选择：“一个季度”保额")){
                        dialog.show(2,0);
                    }else if (tv_choosesafe.getText().equals("已选择：“一个月”保额")){
                        dialog.show(3,0);
                    }else if (tv_choosesafe.getText().equals("已选择：“一天”保额")){
                        dialog.show(4,0);
                    }else if (tv_choosesafe.getText().equals("已选择：“一年”“10万+1万”")){
                        dialog.show(1,1);
                    }else if (tv_choosesafe.getText().equals("已选择：“一个季度”“10万+1万”")){
                        dialog.show(2,1);
                    }else if (tv_choosesafe.getText().equals("已选择：“一个月”“10万+1万”")){
                        dialog.show(3,1);
                    }else if (tv_choosesafe.getText().equals("已选择：“一天”“10万+1万”")){
                        dialog.show(4,1);
                    }else if (tv_choosesafe.getText().equals("已选择：“一年”“5万+5千”")){
                        dialog.show(1,2);
                    }else if (tv_choosesafe.getText().equals("已选择：“一个季度”“5万+5千”")){
                        dialog.show(2,2);
                    }else if (tv_choosesafe.getText().equals("已选择：“一个月”“5万+5千”")){
                        dialog.show(3,2);
                    }else if (tv_choosesafe.getText().equals("已选择：“一天”“5万+5千”")){
                        dialog.show(4,2);
                    }else {
                        dialog.show(0,0);
                    }
                }else {
                    dialog.show(0,0);
                }
                break;
            case R.id.btn_finish:
                // Same length rule as the dialog's confirm action; the separate MessageID check
                // shows the same toast when a full label is set but no id has arrived.
                if (TextUtils.isEmpty(tv_choosesafe.getText())||tv_choosesafe.getText().length()<=14){
                    showShortToast("请选择商品属性！");
                }else {
                    if (TextUtils.isEmpty(MessageID)){
                        showShortToast("请选择商品属性！");
                        return;
                    }
                    Intent intent = new Intent(this, InsuranceTableActivity.class);
                    intent.putExtra("insurance_peroid",info_updataperoid.substring(1,info_updataperoid.length()-1));
                    intent.putExtra("messageID", MessageID);
                    startActivityByAnim(intent);
                }
                break;
            // The three tip links differ only in the insurancetips code passed to
            // InsuranceTipsActivity.
            case R.id.tv_buytips_tbxz:
                Intent intenttbxz = new Intent(this, InsuranceTipsActivity.class);
                intenttbxz.putExtra("insurancetips", 1);
                startActivityByAnim(intenttbxz);
                break;
            case R.id.tv_buytips_crpa:
                Intent intentcrpa = new Intent(this, InsuranceTipsActivity.class);
                intentcrpa.putExtra("insurancetips", 2);
                startActivityByAnim(intentcrpa);
                break;
            case R.id.tv_buytips_ywsh:
                Intent intentywsh = new Intent(this, InsuranceTipsActivity.class);
                intentywsh.putExtra("insurancetips",3);
                startActivityByAnim(intentywsh);
                break;
        }
    }
    /**
     * Last period and amount text reported by the dialog; the period keeps its quote marks until
     * they are stripped for the intent extra.
     */
    private String info_updataperoid;
    private String info_updatamoney;
    @Override
    public void updateinfo(InsuranceContant info) {
        Log.e("DTQ","info = "+info);
        info_updataperoid = info.getInsurance_peroid();
        info_updatamoney = info.getInsurance_money();
        tv_choosesafe.setText("已选择："+info_updataperoid+info_updatamoney);
        if (!TextUtils.isEmpty(info.getMessageID())){
            MessageID = info.getMessageID();
        }
    }
}
