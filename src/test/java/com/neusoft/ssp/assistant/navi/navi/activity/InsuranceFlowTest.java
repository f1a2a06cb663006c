package com.neusoft.ssp.assistant.navi.navi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.navi.InsuranceServer;

@RunWith(RobolectricTestRunner.class)
public class InsuranceFlowTest {
	private InsuranceServer server;

	@Before
	public void setUp() throws Exception {
		server = new InsuranceServer();
		UserInfo user = new UserInfo();
		user.userId = 7;
		UserUtils.getInstance().setUserInfo(user);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private InsuranceTableActivity form(String idNumber) {
		Intent intent = new Intent().putExtra("insurance_peroid", "一年").putExtra("messageID", "M1");
		InsuranceTableActivity a = Robolectric.buildActivity(InsuranceTableActivity.class, intent).setup().get();
		((EditText) a.findViewById(R.id.edit_name)).setText("张三");
		((EditText) a.findViewById(R.id.edit_idnum)).setText(idNumber);
		((EditText) a.findViewById(R.id.edit_phonenum)).setText("13912345678");
		((TextView) a.findViewById(R.id.tv_carid)).setText("辽A");
		((EditText) a.findViewById(R.id.et_carid)).setText("12345");
		((EditText) a.findViewById(R.id.edit_chejianum)).setText("LSYKF7B661K034581");
		a.findViewById(R.id.btn_tablebuy).performClick();
		return a;
	}

	/** A wrong ID number shows its hint and sends nothing; a valid form is underwritten and confirmed. */
	@Test
	public void formIsCheckedThenUnderwritten() throws Exception {
		InsuranceTableActivity bad = form("110105194912310021");
		assertEquals(View.VISIBLE, bad.findViewById(R.id.rl_idNUM).getVisibility());
		assertTrue(server.received.isEmpty());

		InsuranceTableActivity a = form("11010519491231002X");
		Intent next = null;
		for (int i = 0; i < 200 && next == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			next = shadowOf(a).getNextStartedActivity();
		}
		assertEquals(InsuranceCheckActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("300", next.getStringExtra("insurance_money"));
		assertEquals(0, server.orderState(next.getStringExtra("OrderID")));
	}
}
