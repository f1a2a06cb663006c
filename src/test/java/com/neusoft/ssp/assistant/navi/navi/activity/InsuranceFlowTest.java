package com.neusoft.ssp.assistant.navi.navi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import standin.navi.InsuranceServer;

@RunWith(RobolectricTestRunner.class)
public class InsuranceFlowTest {
	private InsuranceServer server;

	@Before
	public void setUp() throws Exception {
		server = new InsuranceServer();
		server.users.add("7");
		UserInfo user = new UserInfo();
		user.userId = 7;
		UserUtils.getInstance().setUserInfo(user);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private InsuranceTableActivity form(Intent intent, String idNumber) {
		InsuranceTableActivity a = Robolectric.buildActivity(InsuranceTableActivity.class, intent).setup().get();
		((EditText) a.findViewById(R.id.edit_name)).setText("张三");
		((EditText) a.findViewById(R.id.edit_idnum)).setText(idNumber);
		((EditText) a.findViewById(R.id.edit_phonenum)).setText("13912345678");
		((TextView) a.findViewById(R.id.tv_carid)).setText("辽A");
		((EditText) a.findViewById(R.id.et_carid)).setText("12345");
		((EditText) a.findViewById(R.id.edit_chejianum)).setText("LSYKF7B661K034581");
		a.findViewById(R.id.btn_accept).performClick();
		a.findViewById(R.id.btn_tablebuy).performClick();
		return a;
	}

	private static Intent next(android.app.Activity a) throws InterruptedException {
		Intent next = null;
		for (Poll p = new Poll(); p.more() && next == null; ) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			next = shadowOf(a).getNextStartedActivity();
		}
		return next;
	}

	/**
	 * The period and cover chosen are priced; a wrong ID number shows its hint and sends nothing; a
	 * valid form is underwritten, confirmed and leads to the pay page; the order stays unpaid, as its
	 * detail shows.
	 */
	@Test
	public void pricedFormIsCheckedThenUnderwritten() throws Exception {
		InsuranceActivity choose = Robolectric.buildActivity(InsuranceActivity.class).setup().get();
		choose.findViewById(R.id.rl_choose_insurance).performClick();
		Dialog periodAndCover = ShadowDialog.getLatestDialog();
		periodAndCover.findViewById(R.id.btn_method_1).performClick();
		periodAndCover.findViewById(R.id.btn_time_1).performClick();
		TextView price = periodAndCover.findViewById(R.id.tv_goodsprice);
		for (Poll p = new Poll(); p.more() && price.getText().length() == 0; ) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("300", price.getText().toString());
		assertEquals(1, server.received.size());
		periodAndCover.findViewById(R.id.btn_finish).performClick();
		Intent table = next(choose);
		assertEquals("一年", table.getStringExtra("insurance_peroid"));

		InsuranceTableActivity bad = form(table, "110105194912310021");
		assertEquals(View.VISIBLE, bad.findViewById(R.id.rl_idNUM).getVisibility());
		assertEquals(1, server.received.size());

		Intent check = next(form(table, "11010519491231002X"));
		assertEquals(InsuranceCheckActivity.class.getName(), check.getComponent().getClassName());
		assertEquals("300", check.getStringExtra("insurance_money"));
		String order = check.getStringExtra("OrderID");

		InsuranceCheckActivity confirm = Robolectric.buildActivity(InsuranceCheckActivity.class, check).setup().get();
		confirm.findViewById(R.id.btn_check_zhifu).performClick();
		Intent pay = next(confirm);
		assertTrue(pay.getStringExtra("car_url").endsWith("/pay/" + order));
		assertEquals(0, server.orderState(order));

		// the page the pay page returns to: its order button shows the order, still unpaid
		InsurancePaySuccess back = Robolectric.buildActivity(InsurancePaySuccess.class, new Intent().putExtra("orderid", order)).setup().get();
		back.findViewById(R.id.ckddbt).performClick();
		BDXQActivity detail = Robolectric.buildActivity(BDXQActivity.class, next(back)).setup().get();
		TextView holder = detail.findViewById(R.id.tv_tbr);
		for (Poll p = new Poll(); p.more() && holder.getText().length() == 0; ) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("张三", holder.getText().toString());
		assertEquals("0", ((TextView) detail.findViewById(R.id.tv_bdzt)).getText().toString());
	}

	/** A one-day cover is underwritten with the day's period code, priced as one day. */
	@Test
	public void oneDayFormIsUnderwritten() throws Exception {
		Intent check = next(form(new Intent().putExtra("insurance_peroid", "一天"), "11010519491231002X"));
		assertEquals(InsuranceCheckActivity.class.getName(), check.getComponent().getClassName());
		assertEquals("2", check.getStringExtra("insurance_money"));
	}

	/** An underwriting the insurer refuses (for a user it does not know) shows its failure and opens no confirmation. */
	@Test
	public void refusedUnderwritingOpensNoConfirmation() throws Exception {
		server.users.clear();
		InsuranceTableActivity form = form(new Intent().putExtra("insurance_peroid", "一年"), "11010519491231002X");
		for (Poll p = new Poll(); p.more() && ShadowToast.getLatestToast() == null && shadowOf(form).peekNextStartedActivity() == null; ) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals("核保失败！", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());
	}

	/** The cover asked for ends a period after the start date the form shows (tomorrow), not after today. */
	@Test
	public void coverEndsAPeriodAfterTheShownStart() throws Exception {
		InsuranceTableActivity form = Robolectric.buildActivity(InsuranceTableActivity.class, new Intent().putExtra("insurance_peroid", "一年")).setup().get();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Calendar end = Calendar.getInstance();
		end.setTime(day.parse(((TextView) form.findViewById(R.id.tv_insuranxe_startdate)).getText().toString()));
		end.add(Calendar.YEAR, 1);
		assertEquals(day.format(end.getTime()), ((TextView) form.findViewById(R.id.tv_insurance_enddate)).getText().toString());
	}

	/** A premium the insurer refuses (for a user it does not know) shows its message, and the page stays. */
	@Test
	public void refusedPremiumShowsItsMessage() throws Exception {
		server.users.clear();
		InsuranceActivity choose = Robolectric.buildActivity(InsuranceActivity.class).setup().get();
		choose.findViewById(R.id.rl_choose_insurance).performClick();
		Dialog periodAndCover = ShadowDialog.getLatestDialog();
		periodAndCover.findViewById(R.id.btn_method_1).performClick();
		periodAndCover.findViewById(R.id.btn_time_1).performClick();
		for (Poll p = new Poll(); p.more() && ShadowToast.getLatestToast() == null; ) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("费用获取失败！", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());
		assertFalse(choose.isFinishing());
	}
}
