/*
 * Shows the details of one order, looked up by the id passed in the "orderid" intent extra.
 * portOnCreate binds every text view and then calls init, which sets a response callback on the
 * shared RestProcessSDK instance before sending the detail request and showing a loading dialog.
 * Only the order-detail callback does any work. It dismisses the dialog and then either shows a
 * failure toast or fills the views from the response's content and its detail object. Landscape
 * creation does nothing.
 */
package com.neusoft.ssp.assistant.navi.navi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.neusoft.restprocess.sdk.bean.request.Person;
import com.neusoft.restprocess.sdk.bean.request.Result;
import com.neusoft.restprocess.sdk.bean.request.Vehicle;
import com.neusoft.restprocess.sdk.bean.response.OrderContent;
import com.neusoft.restprocess.sdk.bean.response.OrderContentDetail;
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
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

/**
 * 保单详情
 *
 */
public class BDXQActivity extends BaseActivity {

	private View lxkf_bt;
    private View  bt_sqlp;

    private TextView tv_bdh,tv_bdzt,tv_gmrq,tv_bdsxr,tv_bdzzr;

	/**
	 * Read from the "orderid" extra in init; when null or empty, no request is sent.
	 */
	private String orderId;
	
	private ViewTitleBar tb;
	
	private  TextView tv_ddh;
	
	private  TextView tv_tbr,tv_zjlx,tv_zjhm,tv_sjhm;
	
	private TextView tv_cph,tv_cjh,tv_zws,tv_syxz,tv_fdsyr,tv_zfje;
	
	/**
	 * Holds the SDK instance fetched in init; the callback set on it there is what receives this
	 * screen's order response.
	 */
	private RestProcessSDK restProcessSDK = null;


	@Override
	protected void portOnCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_bdxq);

		lxkf_bt = findViewById(R.id.lxkf_bt);
        bt_sqlp = findViewById(R.id.bt_sqlp);
		tv_ddh = (TextView) findViewById(R.id.tv_ddh);

		tv_bdh = (TextView) findViewById(R.id.tv_bdh);

		tv_bdzt = (TextView) findViewById(R.id.tv_bdzt);

		tv_gmrq = (TextView) findViewById(R.id.tv_gmrq);

		tv_bdsxr = (TextView) findViewById(R.id.tv_bdsxr);

		tv_bdzzr = (TextView) findViewById(R.id.tv_bdzzr);
		
		tv_tbr = (TextView) findViewById(R.id.tv_tbr);


		tv_zjlx = (TextView) findViewById(R.id.tv_zjlx);
		
		
		tv_zjhm = (TextView) findViewById(R.id.tv_zjhm);
		
		tv_sjhm = (TextView) findViewById(R.id.tv_sjhm);
		
		tv_cph = (TextView) findViewById(R.id.tv_cph);
		
		tv_cjh = (TextView) findViewById(R.id.tv_cjh);
		
		tv_zws = (TextView) findViewById(R.id.tv_zws);

		tv_syxz = (TextView) findViewById(R.id.tv_syxz);
		
		tv_fdsyr = (TextView) findViewById(R.id.tv_fdsyr);
		
		tv_zfje = (TextView) findViewById(R.id.tv_zfje);
		
		tb = (ViewTitleBar) findViewById(R.id.titlebar_insurance_check);

		
		init();

	}

	
	/**
	 * Must run after the view lookups in portOnCreate, because it uses tb here and the callback
	 * writes to the bound text views.
	 */
	private void init(){
		
		restProcessSDK = RestProcessSDK.getInstance();
		
		orderId = this.getIntent().getStringExtra("orderid");

		tb.setLeftBackBtn(null)
		.setCenterTv(getString(R.string.dingdanxiangqing));
		
		// Of all the callback methods, only restResponseGetOrderDetail has a body; every other
		// response type is ignored on this screen.
		restProcessSDK.setCallBackSdk(new CallBackRestSdk() {
			


			@Override
			public void restResponseUpdateOrder(Result result) {

			}

			@Override
			public void restResponseAdjuster(ResponseRestAdjuster responseRestAdjuster) {

			}

			@Override
			public void restResponsePremiumTrial(ResponseRestPremiumTrial responseRestPremiumTrial) {

			}


			@Override
			public void restResponseInsureResultSearch(ResponseRestInsureSearch responseRestInsureSearch) {

			}


			@Override
			public void restResponsePaymentLink(ResponseRestPaymentLink responseRestPaymentLink) {

			}

			@Override
			public void restResponseQueryAllOrder(ResponseRestQueryAllOrder responseRestQueryAllOrder) {

			}

			// View changes are posted through runOnUiThread, so they run on the main thread
			// whichever thread delivers this call.
			@Override
			public void restResponseGetOrderDetail(ResponseRestQueryOrder responseRestQueryOrder) {

				// A null response or any code other than "200" dismisses the loading dialog and
				// shows the failure toast. Nothing else on the screen changes.
				if (responseRestQueryOrder == null){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissDialog();
						}
					});
					showShortToast("获取保单数据失败！");
					return;
				}

				if (!responseRestQueryOrder.getCode().equals("200")){

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissDialog();
						}
					});
					showShortToast("获取保单数据失败！");
					return;
				}

				// Captured as final so the Runnable below can read it.
				final OrderContent content = responseRestQueryOrder.getContent();

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissDialog();
						OrderContentDetail detail = content.getOrderContentDetail();
						tv_ddh.setText(detail.getOrderID());
						// tv_ddh and tv_bdh are filled from two different getters, getOrderID and
						// getOrderId.
						tv_bdh.setText(detail.getOrderId());
						// The numeric state code is shown as plain text, so a code of 2 appears as
						// "2".
						tv_bdzt.setText(String.valueOf(content.getStateCode()));
						tv_gmrq.setText(content.getCreateTime());
						tv_bdsxr.setText(detail.getStartDate());
						tv_bdzzr.setText(detail.getEndDate());
						// Only the first person in the list is shown; a null or empty list leaves
						// the four person fields as they were.
						if (detail.getPerson() != null && detail.getPerson().size() > 0){
							Person person = detail.getPerson().get(0);
							tv_tbr.setText(person.getName());
							tv_zjlx.setText(person.getCertType());
							tv_zjhm.setText(person.getCertNum());
							tv_sjhm.setText(person.getPhone());
						}
						Vehicle vehicle = detail.getVehicle();
						tv_cph.setText(vehicle.getLicenseNo());
						tv_cjh.setText(vehicle.getFrameNo());
						tv_zws.setText(vehicle.getSeatCount());
						tv_syxz.setText(vehicle.getUseProperty());

						tv_fdsyr.setText("法定");
						tv_zfje.setText("??多少钱");
					}
				});


			}
		});
		
		
		// Without an id, no request goes out and no dialog opens, so the only feedback is the
		// toast.
		if (TextUtils.isEmpty(orderId)){
			showShortToast("获取保单数据失败！");
		}else{
			// The dialog is shown right after the request; every path in the callback above
			// dismisses it.
			restProcessSDK.restProcessGetOrderDetail(orderId);
			showDialog();
		}

	}

	@Override
	protected void landOnCreate(Bundle savedInstanceState) {

	}

}
