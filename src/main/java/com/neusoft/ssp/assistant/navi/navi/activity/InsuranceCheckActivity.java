/*
 * Shows an insurance order confirmation screen and gets the user to payment. The launching
 * Intent's extras are read into fields, copied into the summary and detail views, and a
 * payment-link callback is registered on the shared RestProcessSDK instance. On the pay button,
 * after login and message-ID checks, a payment URL already cached in payurl is opened in a web
 * page. Otherwise a link is requested from the SDK behind a progress dialog, and the callback
 * caches the returned URL and opens it.
 */
package com.neusoft.ssp.assistant.navi.navi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.neusoft.ssp.assistant.util.HostSetting;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

public class InsuranceCheckActivity extends BaseActivity implements View.OnClickListener {

	private ViewTitleBar titlebar;
	private TextView tv_seedetail;
	private LinearLayout ll_insurancedetail;
    private TextView tv_moneycount;
    private String insurance_money;
    private String orderID;
    private TextView tv_orderID;
    private String payURL;
    private Button btn_check_zhifu;
    private TextView tv_checkname;
    private String name;
    private TextView tv_carID;
    private String carID;
    private TextView tv_check_startdate;
    /**
     * Payment link returned by the SDK callback; it stays null until the first successful reply,
     * after which later taps on the pay button reuse it instead of requesting again.
     */
    String payurl;
    private RestProcessSDK restProcessSDK = null;


    private String startdate;
    private TextView tv_check_enddate;
    private String enddate;
    private TextView tv_checkperiod;
    private String period;

    private String IDNUM;//证件号
    private TextView tv_namedetail;//投保人姓名
    private String IDtype;//证件类型
    private TextView tv_idtype_detail;//证件类型
    private TextView tv_phonenum_detail;//联系电话
    private String phoneNum;
    private TextView tv_carid_detail;//车牌号
    private String  chejiaNum;
    private TextView tv_chejianum_detail;//车架号
    private String seatcount;
    private TextView tv_zuoweicount_detail;//座位数
    /**
     * Read from the "messageID" extra and sent with the payment-link request; the pay button
     * refuses to continue while it is null.
     */
    private String  MessageID;//报文ID

    @Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void portOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_insurance_check);
        // The SDK instance must be set before setruibaoCallback at the end of this method
        // registers its callback on it.
        restProcessSDK = RestProcessSDK.getInstance();
		titlebar = (ViewTitleBar) findViewById(R.id.titlebar_insurance_check);
		tv_seedetail = (TextView) findViewById(R.id.tv_seedetail);
		ll_insurancedetail = (LinearLayout) findViewById(R.id.ll_insurancedetail);

        tv_moneycount =(TextView) findViewById(R.id.tv_moneycount);//金额
        tv_orderID =(TextView) findViewById(R.id.tv_orderID);//订单号
        tv_checkname =(TextView) findViewById(R.id.tv_checkname);
        tv_carID =(TextView) findViewById(R.id.tv_carID);//车牌号

        tv_check_startdate =(TextView) findViewById(R.id.tv_check_startdate);//开始时间
        tv_check_enddate =(TextView) findViewById(R.id.tv_check_enddate);
        tv_checkperiod =(TextView) findViewById(R.id.tv_checkperiod);
        tv_namedetail =(TextView) findViewById(R.id.tv_namedetail);//投保人姓名
        tv_idtype_detail =(TextView) findViewById(R.id.tv_idtype_detail);//证件类型
        tv_phonenum_detail =(TextView) findViewById(R.id.tv_phonenum_detail);//联系电话
        tv_carid_detail =(TextView) findViewById(R.id.tv_carid_detail);//车牌号
        tv_chejianum_detail =(TextView) findViewById(R.id.tv_chejianum_detail);//车架号
        tv_zuoweicount_detail =(TextView) findViewById(R.id.tv_zuoweicount_detail);//座位数
        btn_check_zhifu =(Button) findViewById(R.id.btn_check_zhifu);//支付按钮
        // getdata must run before setdata, because setdata only copies the fields into the views;
        // reversed, every view would receive null.
        getdata();
		setclick();
		settitlebar();
        setdata();
        // The callback is registered last; no payment request can start before a click, so no
        // reply can arrive before this.
        setruibaoCallback();
    }

    /**
     * The applicant name and plate number each appear twice, once in the summary and once in the
     * expandable detail block.
     */
    private void setdata() {
        tv_moneycount.setText(insurance_money);
        tv_orderID.setText(orderID);
        tv_checkname.setText(name);
        tv_carID.setText(carID);
        tv_check_startdate.setText(startdate);
        tv_check_enddate.setText(enddate);
        tv_checkperiod.setText(period);
        tv_namedetail.setText(name);
        tv_idtype_detail.setText(IDtype);
        tv_phonenum_detail.setText(phoneNum);
        tv_carid_detail.setText(carID);
        tv_chejianum_detail.setText( chejiaNum);
        tv_zuoweicount_detail.setText(seatcount);
    }

    /**
     * Extra keys are case-sensitive and mixed here ("OrderID", "messageID"), so senders must use
     * exactly these spellings or the field stays null.
     */
    private void getdata() {
        Intent intent = getIntent();
        orderID = intent.getStringExtra("OrderID");
        insurance_money = intent.getStringExtra("insurance_money");
        payURL = intent.getStringExtra("payURL");
        name = intent.getStringExtra("name");
        IDtype = intent.getStringExtra("IDtype");
        IDNUM = intent.getStringExtra("IDNUM");
        phoneNum = intent.getStringExtra("phoneNum");
        carID = intent.getStringExtra("carID");
        chejiaNum = intent.getStringExtra("chejiaNum");
        seatcount = intent.getStringExtra("seatcount");
        startdate = intent.getStringExtra("startdate");
        enddate = intent.getStringExtra("enddate");
        period = intent.getStringExtra("period");
        MessageID = intent.getStringExtra("messageID");
    }

    @Override
	protected void landOnCreate(Bundle savedInstanceState) {

	}

	/**
	 * Both clickable views share this activity's onClick, which tells them apart by view id.
	 */
	private void setclick() {
		tv_seedetail.setOnClickListener(this);
        btn_check_zhifu.setOnClickListener(this);
    }

	private void settitlebar() {
		titlebar.setCenterTv("确认订单");
		titlebar.setLeftBackBtn(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_check_zhifu://买单，跳转到支付页面
            // The checks run in order: user logged in, then message ID present, then cached link;
            // either failure closes the screen after the toast.
            if (UserUtils.getInstance().getUserInfo() == null) {
                showShortToast("请先登录萌驾！");
                finishByAnim();
                return;
            }
            if (MessageID == null) {
                showShortToast("信息丢失请重新下单！");
                finishByAnim();
                return;
            }
            // First tap: no cached link, so a request goes out with the user id, the message ID,
            // the channel "wap" and a host value, and a dialog shows until the callback dismisses
            // it.
            if (TextUtils.isEmpty(payurl)){
                restProcessSDK.restProcessPaymentLink(String.valueOf(UserUtils.getInstance().getUserInfo().userId),
                        MessageID, "wap", HostSetting.host("www.baidu.com"));
                showDialog();

            }else{
                skipWebDefault(payurl, "支付订单");
            }
            break;
		case R.id.tv_seedetail:
			// The selected state doubles as the expand flag: each tap flips it, and selected means
			// the detail block is shown.
			tv_seedetail.setSelected(!tv_seedetail.isSelected());
			if (tv_seedetail.isSelected()) {
				ll_insurancedetail.setVisibility(View.VISIBLE);
			} else {
				ll_insurancedetail.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}

	}

    /**
     * 瑞保Send回调，接收UI
     */
    private void setruibaoCallback() {
        // Only restResponsePaymentLink does any work; the other SDK replies are ignored on this
        // screen.
        restProcessSDK.setCallBackSdk(new CallBackRestSdk() {
            @Override
            public void restResponseInsureResultSearch(final ResponseRestInsureSearch responseRestInsureSearch) {

            }

            @Override
            public void restResponseUpdateOrder(final Result result) {

            }

            @Override
            public void restResponseQueryAllOrder(final ResponseRestQueryAllOrder responseRestQueryAllOrder) {

            }

            @Override
            public void restResponseGetOrderDetail(final ResponseRestQueryOrder responseRestQueryOrder) {

            }

            @Override
            public void restResponseAdjuster(ResponseRestAdjuster responseRestAdjuster) {

            }

            @Override
            public void restResponsePremiumTrial(final ResponseRestPremiumTrial responseRestPremiumTrial) {

            }

            @Override
            public void restResponsePaymentLink(final ResponseRestPaymentLink responseRestPaymentLink) {
                // The reply's handling touches the dialog, toasts and activity navigation, so it
                // is run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed before any branch, so both the null reply and
                        // the non-success code paths also close it.
                        dismissDialog();
                        if (responseRestPaymentLink == null) {
                            showShortToast("获取支付链接失败！");
                        } else {
                            // Only a result code equal to "SUCCESS" caches the link and opens it;
                            // any other code shows the failure toast and leaves payurl unchanged,
                            // so the next tap requests again.
                            if (responseRestPaymentLink.getResult().getCode().equals("SUCCESS")) {
                                payurl = responseRestPaymentLink.getPayurl();
                                skipWebDefault(payurl, "支付订单");
                                dismissDialog();
                            } else {
                                showShortToast("获取支付链接失败！");
                            }
                        }
                    }
                });

            }
        });
    }
}
