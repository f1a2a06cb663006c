package com.neusoft.ssp.assistant.mine.acitvity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.util.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.chat.ChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A forgotten password: the SMS code is checked, the new password set; a reset with no checked code (the one checked is
 * used up) is refused; a wrong password is refused, the new one signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    private ChatServer server;

    @Before
    public void setUp() throws Exception {
        server = new ChatServer().start(9990);
        // the app's chat client tried before this server was up (or was connected to the last test's): it connects again
        QDriveNettyClient.getInstance().connect();
        waitFor(() -> QDriveNettyClient.NETTY_STATE == 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (Poll p = new Poll(); p.more() && !done.call(); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    @Test
    public void newPasswordIsSetAfterTheCodeAndSignsIn() throws Exception {
        final String phone = "13800000041";
        server.state.userOfPhone(phone);
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        login.findViewById(R.id.qd_act_yhlogin_wjmmbt).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        ResetPasswordActivityA a = Robolectric.buildActivity(ResetPasswordActivityA.class, next).setup().get();
        ((EditText) a.findViewById(R.id.qd_act_register_1_phoneet)).setText(phone);
        a.findViewById(R.id.qd_act_register_1_hqyzmbt).performClick();
        waitFor(() -> server.state.smsCodes.containsKey(phone));
        ((EditText) a.findViewById(R.id.qd_act_register_1_yzmet)).setText(server.state.smsCodes.get(phone));
        a.findViewById(R.id.qd_view_titlebar_right_tv).performClick();
        Intent[] b = new Intent[1];
        waitFor(() -> (b[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertNotNull(b[0]);
        assertEquals(phone, b[0].getStringExtra("phone_num"));

        ResetPasswordActivityB reset = Robolectric.buildActivity(ResetPasswordActivityB.class, b[0]).setup().get();
        ((EditText) reset.findViewById(R.id.qd_act_register_2_mmet)).setText("abc12345");
        ((EditText) reset.findViewById(R.id.qd_act_register_2_mm1et)).setText("abc12345");
        reset.findViewById(R.id.qd_view_titlebar_right_tv).performClick();
        waitFor(reset::isFinishing);
        assertEquals(true, reset.isFinishing());
        ResetPasswordActivityB again = Robolectric.buildActivity(ResetPasswordActivityB.class, b[0]).setup().get();
        ((EditText) again.findViewById(R.id.qd_act_register_2_mmet)).setText("abc1234");
        ((EditText) again.findViewById(R.id.qd_act_register_2_mm1et)).setText("abc1234");
        again.findViewById(R.id.qd_view_titlebar_right_tv).performClick();
        waitFor(() -> "请先验证手机号".equals(toast()));
        assertEquals("请先验证手机号", toast());

        ((EditText) login.findViewById(R.id.qd_act_yhlogin_zhet)).setText(phone);
        ((EditText) login.findViewById(R.id.qd_act_yhlogin_mmbt)).setText("abc1234");
        login.findViewById(R.id.qd_act_yhlogin_loginbt).performClick();
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertEquals("账号或密码错误", toast());
        assertNull(UserUtils.getInstance().getUserInfo());
        ((EditText) login.findViewById(R.id.qd_act_yhlogin_mmbt)).setText("abc12345");
        login.findViewById(R.id.qd_act_yhlogin_loginbt).performClick();
        waitFor(() -> UserUtils.getInstance().getUserInfo() != null);
        assertEquals(phone, UserUtils.getInstance().getUserInfo().phoneNumber);
    }
}
