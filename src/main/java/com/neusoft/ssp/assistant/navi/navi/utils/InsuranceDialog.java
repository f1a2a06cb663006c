/*
 * Bottom sheet dialog where the user picks an insurance period, a coverage amount and a count from
 * 1 to 3, and asks the shared RestProcessSDK for a premium quote once both a period and an amount
 * are chosen. Each button tap in onClick updates the labels and selection, then calls update().
 * update() reports the current labels to infoCallback and, when both choices are set, shows a
 * progress dialog and sends a premium trial request. The SDK callback registered in onCreate
 * stores the returned premium and message ID and posts a message, and the Handler then writes the
 * price and passes the enriched info to infoCallback again. The finish button forwards its click
 * to the LeaveMyDialogListener only after both choices are made.
 */
package com.neusoft.ssp.assistant.navi.navi.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.restprocess.sdk.bean.request.Result;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestAdjuster;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestInsureSearch;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestPaymentLink;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestPremiumTrial;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestQueryAllOrder;
import com.neusoft.restprocess.sdk.bean.response.ResponseRestQueryOrder;
import com.neusoft.restprocess.sdk.restprocess.CallBackRestSdk;
import com.neusoft.restprocess.sdk.restprocess.RestProcessSDK;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.navi.navi.entity.InsuranceContant;
import com.neusoft.ssp.assistant.navi.navi.interf.InsuranceChoose;
import com.neusoft.ssp.assistant.util.UserUtils;

public class InsuranceDialog extends Dialog implements View.OnClickListener {

    private Button btn_method_1, btn_method_2, btn_method_3, btn_method_4, btn_time_1, btn_time_2;

    /**
     * Host activity that supplies the progress dialog and toasts; only the two-argument
     * constructor sets it, together with listener.
     */
    private BaseActivity ctx;
    private LeaveMyDialogListener listener;
    private Button btn_finish, btn_jian, btn_jia;
    private View view_zhezhao;
    private Button btn_dismisdialog;
    private TextView btn_shuzi;

    private TextView tv_choosesafe_time, tv_choosesafe_money, tv_choosesafe, tv_goodsprice;

    /**
     * Receives an InsuranceContant after every update() and again when a premium arrives; it must
     * be assigned before the first selection, because update() calls it unconditionally.
     */
    public InsuranceChoose infoCallback;
    private InsuranceContant info;

    /**
     * Message code that the SDK callback posts and handleMessage checks before touching the views.
     */
    private int UPDATE_Message = 23;
    /**
     * Both must be true before a premium request is sent or the finish button forwards its click;
     * taps set them and no shown code resets them.
     */
    private boolean ischooseperiod = false, ischoosemoney = false;
    /**
     * chooseperiod holds the code of the last tapped period button and is sent as the period
     * argument of the premium trial.
     */
    private String chooseperiod, choosecount;

    private RestProcessSDK restProcessSDK = null;
    /**
     * Written by the SDK callback and read in handleMessage, so the Handler carries them to the
     * thread that owns the views.
     */
    private String insurance_money, messageID;
    private Handler handler;


    /**
     * Does not set ctx or listener; onClick, update and the premium callback use them and need the
     * other constructor.
     */
    public InsuranceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public InsuranceDialog(BaseActivity ctx, LeaveMyDialogListener listener) {
        super(ctx, R.style.ListDialogTheme);
        this.ctx = ctx;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_choose);
        // The singleton must be fetched before setRuiBaoCallback below, which registers on it.
        restProcessSDK = RestProcessSDK.getInstance();
        btn_method_1 = (Button) findViewById(R.id.btn_method_1);
        btn_method_2 = (Button) findViewById(R.id.btn_method_2);
        btn_method_3 = (Button) findViewById(R.id.btn_method_3);
        btn_method_4 = (Button) findViewById(R.id.btn_method_4);
        btn_time_1 = (Button) findViewById(R.id.btn_time_1);
        btn_time_2 = (Button) findViewById(R.id.btn_time_2);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        btn_jian = (Button) findViewById(R.id.btn_jian);
        btn_jia = (Button) findViewById(R.id.btn_jia);
        view_zhezhao = findViewById(R.id.view_zhezhao);
        btn_dismisdialog = (Button) findViewById(R.id.btn_dismisdialog);
        tv_choosesafe_time = (TextView) findViewById(R.id.tv_choosesafe_time);
        tv_choosesafe_money = (TextView) findViewById(R.id.tv_choosesafe_money);

        tv_choosesafe = (TextView) findViewById(R.id.tv_choosesafe);
        tv_goodsprice = (TextView) findViewById(R.id.tv_goodsprice);

        btn_shuzi = (TextView) findViewById(R.id.btn_shuzi);
        setRuiBaoCallback();
        // 将保费试算回调的结果交给主线程更新界面
        handler = new Handler(new Handler.Callback() {

            // Handler(Callback) uses the looper of the thread running onCreate, so the price label
            // and infoCallback are updated on that thread whichever thread the SDK answers on.
            public boolean handleMessage(Message msg) {

                if (msg.what == UPDATE_Message) {
                    tv_goodsprice.setText(insurance_money);
                    info.setMessageID(messageID);
                    infoCallback.updateinfo(info);
                }
                // Returning false lets Handler.handleMessage run as well, which does nothing for
                // this plain Handler.
                return false;
            }
        });
        // Hides the second amount option, leaving btn_time_1 as the only visible amount choice.
        btn_time_2.setVisibility(View.GONE);

    }

    /**
     * Only the premium trial response is handled; every other response of this callback is
     * ignored.
     */
    private void setRuiBaoCallback() {
        restProcessSDK.setCallBackSdk(new CallBackRestSdk() {
            @Override
            public void restResponseInsureResultSearch(ResponseRestInsureSearch responseRestInsureSearch) {

            }

            @Override
            public void restResponseAdjuster(ResponseRestAdjuster responseRestAdjuster) {

            }

            @Override
            public void restResponsePremiumTrial(ResponseRestPremiumTrial obj) {
                // Closes the progress dialog opened in update() before any outcome, so a failed
                // reply does not leave it showing.
                ctx.dismissDialog();
                // A null response and a result code other than SUCCESS show the same toast and
                // leave the price label unchanged.
                if (obj == null) {
                    ctx.showShortToast("费用获取失败！");
                    return;
                } else {
                    if (!obj.getResult().getCode().equals("SUCCESS")) {
                        ctx.showShortToast("费用获取失败！");
                        return;
                    }

                    Log.e("DTQ", "总保费是 = " + obj.getProduct().getTotalPremium());

                    insurance_money = obj.getProduct().getTotalPremium();
                    messageID = obj.getHead().getMessageID();
                    Log.e("DTQm", "messageid = " + messageID);
                    // Views are not touched here; the values reach the Handler through
                    // UPDATE_Message.
                    handler.sendEmptyMessage(UPDATE_Message);
                }
            }

            @Override
            public void restResponsePaymentLink(ResponseRestPaymentLink responseRestPaymentLink) {

            }

            @Override
            public void restResponseQueryAllOrder(ResponseRestQueryAllOrder responseRestQueryAllOrder) {

            }

            @Override
            public void restResponseGetOrderDetail(ResponseRestQueryOrder responseRestQueryOrder) {

            }

            @Override
            public void restResponseUpdateOrder(Result result) {

            }

        });
    }

    /**
     * Must be called after onCreate, since btn_method_1 is null before it; show() later replaces
     * this listener with the dialog itself.
     */
    public void setfirstbottonClickListener(View.OnClickListener listener) {
        btn_method_1.setOnClickListener(listener);
    }

    public void show(int chooseperiod, int choosemoney) {

        // super.show() runs onCreate on first display, so every view field below is bound before
        // listeners are attached.
        super.show();

        Window window = getWindow();
        window.setWindowAnimations(R.style.AnimDialogBottom);  // 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        // Pins the window to the bottom edge at full width with no decor padding, so it appears as
        // a bottom sheet.
        wl.gravity = Gravity.BOTTOM;

        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(wl);

        btn_method_1.setOnClickListener(this);
        btn_method_2.setOnClickListener(this);
        btn_method_3.setOnClickListener(this);
        btn_method_4.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        btn_time_1.setOnClickListener(this);
        btn_time_2.setOnClickListener(this);
        btn_jia.setOnClickListener(this);
        btn_jian.setOnClickListener(this);
        view_zhezhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_dismisdialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Preselects buttons and labels only; it sets neither the choose flags nor chooseperiod,
        // so finish and the premium request still wait for taps. The index runs opposite to the
        // codes in onClick: period 1 is btn_method_1, whose tap sends "04". Example: show(2, 0)
        // selects btn_method_2 and its label and leaves the amount untouched; values outside 1-4
        // and 1-2 change nothing.
        if (chooseperiod > 0 || choosemoney > 0) {
            if (chooseperiod == 1) {
                btn_method_1.setSelected(true);
                tv_choosesafe.setText("已选择：");
                tv_choosesafe_time.setText("“一年”");
            } else if (chooseperiod == 2) {
                btn_method_2.setSelected(true);
                tv_choosesafe.setText("已选择：");
                tv_choosesafe_time.setText("“一个季度”");
            } else if (chooseperiod == 3) {
                btn_method_3.setSelected(true);
                tv_choosesafe.setText("已选择：");
                tv_choosesafe_time.setText("“一个月”");
            } else if (chooseperiod == 4) {
                btn_method_4.setSelected(true);
                tv_choosesafe.setText("已选择：");
                tv_choosesafe_time.setText("“一天”");
            }
            if (choosemoney == 1) {
                btn_time_1.setSelected(true);
                tv_choosesafe.setText("已选择：");
                tv_choosesafe_money.setText("“10万+1万”");
            } else if (choosemoney == 2) {
                btn_time_2.setSelected(true);
                tv_choosesafe.setText("已选择：");
                tv_choosesafe_money.setText("“5万+5千”");
            }
        }

    }

    /**
     * Runs after every selection change, including count changes.
     */
    public void update() {
        // Example: tapping a period and then btn_time_1 makes both flags true, so the second tap
        // sends a request; each later tap or count change sends another one.
        if (ischooseperiod && ischoosemoney) {

            btn_finish.setClickable(true);
            btn_finish.setBackgroundResource(R.drawable.guide_setfinish);
            Log.e("DTQ", "chooseperiod = " + chooseperiod + "userid = " + UserUtils.getInstance().getUserInfo().userId);
            ctx.showDialog();

            // Sends the user ID, the fixed value "5", the period code and the count text; the
            // reply arrives in restResponsePremiumTrial.
            restProcessSDK.restProcessPremiumTrial(UserUtils.getInstance().getUserInfo().userId + ""
                    , "", ""
                    , "", "", "", ""
                    , "", "", ""
                    , "5", chooseperiod, ""
                    , "", btn_shuzi.getText().toString(), "");

        }
        // Rebuilt on every call from the label texts, even before both choices exist; this is the
        // object the Handler later stamps with the message ID.
        info = new InsuranceContant();
        info.setInsurance_peroid(tv_choosesafe_time.getText().toString());
        info.setInsurance_money(tv_choosesafe_money.getText().toString());
        infoCallback.updateinfo(info);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each period button sets its code and flag, shows its label, selects itself and
            // deselects the other three, then calls update().
            case R.id.btn_method_1:
                tv_choosesafe.setText("已选择：");
                chooseperiod = "04";
                ischooseperiod = true;
                tv_choosesafe_time.setText("“一年”");
                btn_method_1.setSelected(true);
                btn_method_2.setSelected(false);
                btn_method_3.setSelected(false);
                btn_method_4.setSelected(false);

                update();
                break;
            case R.id.btn_method_2:
                ischooseperiod = true;
                chooseperiod = "03";
                tv_choosesafe_time.setText("“一个季度”");
                tv_choosesafe.setText("已选择：");
                btn_method_1.setSelected(false);
                btn_method_2.setSelected(true);
                btn_method_3.setSelected(false);
                btn_method_4.setSelected(false);
                update();
                break;
            case R.id.btn_method_3:
                ischooseperiod = true;
                chooseperiod = "02";
                tv_choosesafe_time.setText("“一个月”");
                tv_choosesafe.setText("已选择：");
                btn_method_1.setSelected(false);
                btn_method_2.setSelected(false);
                btn_method_3.setSelected(true);
                btn_method_4.setSelected(false);
                update();
                break;
            case R.id.btn_method_4:
                ischooseperiod = true;
                chooseperiod = "01";
                tv_choosesafe_time.setText("“一天”");
                tv_choosesafe.setText("已选择：");
                btn_method_1.setSelected(false);
                btn_method_2.setSelected(false);
                btn_method_3.setSelected(false);
                btn_method_4.setSelected(true);
                update();
                break;
            // The amount buttons select one of the two and set ischoosemoney; btn_time_2 leaves
            // the amount label as it was.
            case R.id.btn_time_1:
                ischoosemoney = true;
                tv_choosesafe.setText("已选择：");
                tv_choosesafe_money.setText("“10万+1万”");
                btn_time_1.setSelected(true);
                btn_time_2.setSelected(false);
                update();
                break;
            case R.id.btn_time_2:
                ischoosemoney = true;
                tv_choosesafe.setText("已选择：");
                btn_time_1.setSelected(false);
                btn_time_2.setSelected(true);
                update();
                break;
            // Ignored until both a period and an amount are chosen.
            case R.id.btn_finish:
                if (ischooseperiod && ischoosemoney) {
                    listener.onClick(v);
                }
                break;
            // The count label is parsed as an integer and kept within 1 to 3; e.g. "2" becomes "3"
            // and triggers a new quote, while at "3" only a toast is shown.
            case R.id.btn_jia:
                Integer j = Integer.valueOf(btn_shuzi.getText().toString());
                if (j == 3) {
                    ctx.showShortToast(ctx.getString(R.string.zuiduo));
                } else {
                    btn_shuzi.setText((j + 1) + "");
                    update();
                }
                break;
            // Lower bound 1: at "1" a toast is shown and the count stays; otherwise it drops by
            // one and update() runs.
            case R.id.btn_jian:
                Integer i = Integer.valueOf(btn_shuzi.getText().toString());
                if (i == 1) {
                    ctx.showShortToast(ctx.getString(R.string.zuishaotianjiayifen));
                } else {
                    btn_shuzi.setText((i - 1) + "");

                    update();
                }
                break;
        }
    }


    /**
     * Notified with the finish button view once both choices are made.
     */
    public interface LeaveMyDialogListener {
        void onClick(View view);
    }


    /**
     * Creates the dialog eagerly in its constructor; create() returns that same instance on every
     * call.
     */
    public static class Builder {

        private InsuranceDialog dialog;

        public Builder(BaseActivity context, LeaveMyDialogListener listener) {
            dialog = new InsuranceDialog(context, listener);
        }

        public InsuranceDialog create() {
            return dialog;
        }
    }

}
