package com.dalsabex.datacollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsabex.datacollect.data.DataCollectService;
import com.google.gson.JsonObject;
import com.neusoft.ssp.assistant.Poll;
import com.qrive.netty.client.time.NettyTimer;
import com.zenlara.datacollect.netty.AESUtil;
import com.zenlara.datacollect.netty.YunChannelInBoundHandler;
import com.zenlara.datacollect.netty.YunRequestCallback;
import com.zenlara.datacollect.netty.bean.CollectBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.netty.channel.embedded.EmbeddedChannel;

import standin.datacollect.DataCollectServer;

/** The data-collection demo uploads a link start through the service to the collection server. */
@RunWith(RobolectricTestRunner.class)
public class DataCollectDemoTest {
    private DataCollectServer server;

    @Before
    public void start() throws Exception {
        server = new DataCollectServer().start(0);
    }

    /** The host binds the app's own service: here, its real binder. */
    private static void bindable() {
        DataCollectService service = Robolectric.buildService(DataCollectService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(RuntimeEnvironment.getApplication(), DataCollectService.class),
                new ComponentName(RuntimeEnvironment.getApplication(), DataCollectService.class), service.onBind(null));
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void await(TextView view, String text) throws InterruptedException {
        for (Poll p = new Poll(); p.more() && !text.contentEquals(view.getText()); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void aLinkStartReachesTheServer() throws Exception {
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) demo.findViewById(R.id.et_ip)).setText("127.0.0.1");
        ((EditText) demo.findViewById(R.id.et_port)).setText(String.valueOf(server.port()));
        bindable();
        demo.findViewById(R.id.bindService).performClick();
        await((TextView) demo.findViewById(R.id.bindService), "服务已启动");

        demo.findViewById(R.id.linkOn).performClick();
        await((TextView) demo.findViewById(R.id.tv_count), "1");
        JsonObject linkOn = server.received.get(server.received.size() - 1);
        assertEquals(4, linkOn.get("code").getAsInt());
        assertEquals("1234", linkOn.get("hUID").getAsString());
        assertEquals(2, server.received.size());
    }

    /** The ip and port typed at one start are in the fields at the next start. */
    @Test
    public void theSavedPortComesBack() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        ((EditText) first.get().findViewById(R.id.et_ip)).setText("127.0.0.1");
        ((EditText) first.get().findViewById(R.id.et_port)).setText("9988");
        first.pause().stop().destroy();

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("9988", ((EditText) again.findViewById(R.id.et_port)).getText().toString());
    }

    /** An answer that comes after its request timed out does not reach the request a second time. */
    @Test
    public void aLateAnswerAfterTheTimeoutIsNotDeliveredAgain() throws Exception {
        YunChannelInBoundHandler handler = new YunChannelInBoundHandler();
        EmbeddedChannel channel = new EmbeddedChannel(handler);
        final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        CollectBean bean = new CollectBean();
        long timeOut = NettyTimer.TIME_OUT_MS;
        NettyTimer.TIME_OUT_MS = 0;
        try {
            handler.sendMsg(bean, new YunRequestCallback<CollectBean>(CollectBean.class) {
                @Override
                public void onResult(CollectBean response, CollectBean result) {
                    answers.add("answer");
                }

                @Override
                public void onTimeOut() {
                    answers.add("timeout");
                }
            });
        } finally {
            NettyTimer.TIME_OUT_MS = timeOut;
        }
        assertEquals("timeout", answers.poll(90, TimeUnit.SECONDS));
        channel.writeInbound(AESUtil.qdc_encrypt("{\"id\":\"" + bean.getId() + "\",\"code\":0}", "YOUR_AES_KEY_16B"));
        assertNull(answers.poll(2, TimeUnit.SECONDS));
    }
}
