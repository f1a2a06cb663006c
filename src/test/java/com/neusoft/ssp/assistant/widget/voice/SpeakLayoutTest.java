package com.neusoft.ssp.assistant.widget.voice;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The talk panel: outside a group a tap only asks to enter one; a member's name and the countdown show in its texts. */
@RunWith(RobolectricTestRunner.class)
public class SpeakLayoutTest {

    @Test
    public void tapOutsideAGroupAsksToEnterOne() {
        Context c = RuntimeEnvironment.getApplication();
        RelativeLayout root = new RelativeLayout(c);
        root.setId(R.id.rl_speak_layout);
        ImageView record = new ImageView(c);
        record.setId(R.id.iv_record);
        TextView text = new TextView(c), listen = new TextView(c);
        text.setId(R.id.tv_record);
        listen.setId(R.id.tv_listen_msg);
        root.addView(record);
        root.addView(text);
        root.addView(listen);

        SpeakLayout layout = new SpeakLayout(c, root);
        root.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请进入群后使用该功能！", ShadowToast.getTextOfLatestToast());

        layout.showPersonSay("张三正在说话");
        layout.countdown(5);
        assertEquals("张三正在说话", listen.getText().toString());
        assertEquals("您还可以再说5秒", text.getText().toString());
    }
}
