package com.neusoft.ssp.assistant.wxapi;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.mine.acitvity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign-in with WeChat: WeChat is not installed here, so the app says so and stays on its page. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatSignInWithoutWeChatTellsTheUser() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.qd_act_login_bt).performClick();
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv);
        assertEquals(login.getString(R.string.weijiancedaoweixin), text.getText().toString());
    }
}
