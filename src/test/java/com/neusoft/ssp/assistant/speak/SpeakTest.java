package com.neusoft.ssp.assistant.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.navi.navi.fragment.NaviFragment;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.vo.GroupVo;
import com.neusoft.ssp.assistant.qdpush.PushService;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.qrive.netty.client.NettyBean;
import com.qrive.netty.client.NettyClient;
import com.qrive.netty.client.PushCallback;
import com.qrive.netty.client.RequestCallback;
import com.syritra.pcmaac.AACHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.chat.ChatServer;

/** Group talk from the map tab's talk button: the tap takes the mic, each AAC frame goes out to the other member, a second tap ends it; his talk is played and named. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "port")
public class SpeakTest {

    /** Waits for the next item, running the main thread meanwhile. */
    private static <T> T await(BlockingQueue<T> q) throws InterruptedException {
        for (Poll p = new Poll(); p.more(); ) {
            ShadowLooper.idleMainLooper();
            T t = q.poll(50, TimeUnit.MILLISECONDS);
            if (t != null) return t;
        }
        throw new AssertionError("nothing came");
    }

    @Test
    public void theTalkButtonSendsTheUsersVoiceToTheGroupAndTheOtherMembersIsPlayed() throws Exception {
        ChatServer server = new ChatServer().start(QDriveNettyClient.NETTY_PORT);
        Robolectric.buildService(PushService.class).create(); // the splash starts it
        QDriveNettyClient app = QDriveNettyClient.getInstance();
        try {
            app.setNettyLife();
            for (Poll p = new Poll(); p.more() && QDriveNettyClient.NETTY_STATE != 1; ) {
                app.connect();
                Thread.sleep(900);
            }
            final BlockingQueue<Object> q = new ArrayBlockingQueue<>(4);
            NettyCallBack<UserInfo> user = new NettyCallBack<UserInfo>() {
                public void onSuccess(UserInfo u) { q.add(u); }
                public void onFailure(int c, String m) { q.add(m); }
            };
            NettyCallBack<BaseBean> ok = new NettyCallBack<BaseBean>() {
                public void onSuccess(BaseBean b) { q.add(b); }
                public void onFailure(int c, String m) { q.add(m); }
            };
            app.getSMS("13900000003", ok);
            await(q);
            app.smsLogin("13900000003", server.state.smsCodes.get("13900000003"), user);
            UserInfo me = (UserInfo) await(q);
            UserUtils.getInstance().setUserInfo(me);

            // another member, on his own connection, makes a group with this user in it
            NettyClient other = new NettyClient("127.0.0.1", server.port());
            other.connect();
            Map<String, Object> sms = new HashMap<>();
            sms.put("phoneNumber", "13900000004");
            server.state.newSmsCode("13900000004");
            sms.put("securityCode", server.state.smsCodes.get("13900000004"));
            other.sendMsg(bean(113, sms), new RequestCallback<JsonObject>(JsonObject.class) {
                public void onResult(NettyBean b, JsonObject r) { q.add(r); }
            });
            int otherId = ((JsonObject) await(q)).get("userId").getAsInt();
            Map<String, Object> group = new HashMap<>();
            group.put("groupName", "车队");
            List<Map<String, Object>> users = new ArrayList<>();
            Map<String, Object> member = new HashMap<>();
            member.put("userId", me.userId);
            users.add(member);
            group.put("userList", users);
            NettyBean create = bean(401, group);
            create.setUserId(otherId);
            other.sendMsg(create, new RequestCallback<JsonObject>(JsonObject.class) {
                public void onResult(NettyBean b, JsonObject r) { q.add(r); }
            });
            GroupVo made = new Gson().fromJson((JsonObject) await(q), GroupVo.class);
            int groupId = made.getGroupId();
            app.enterGroup(groupId, ok);
            await(q);
            UserUtils.getInstance().getUserGroupList().add(made); // as the group page keeps it on joining
            UserUtils.getInstance().setGroupID(groupId);

            final BlockingQueue<JsonObject> heard = new ArrayBlockingQueue<>(64);
            PushCallback<JsonObject> toOther = new PushCallback<JsonObject>(JsonObject.class) {
                public void onResult(NettyBean b, JsonObject o) { heard.offer(o); }
            };
            other.putPushCallback(409, toOther);
            other.putPushCallback(410, toOther);
            // the microphone hears a tone
            ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
                public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                    for (int i = offset; i + 1 < offset + size; i += 2) data[i + 1] = (byte) (i % 64 - 32);
                    try { Thread.sleep(20); } catch (InterruptedException e) { return 0; }
                    return Math.min(size, 256); // a short read, so each encoded frame stays the size of real AAC
                }
            });

            // the main screen opens on the map tab, whose talk button shows while the user is in a group
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            main.findViewById(R.id.btn_ok).performClick();
            ShadowLooper.idleMainLooper();
            View map = main.getSupportFragmentManager().findFragmentByTag(NaviFragment.class.getName()).getView();
            View talkButton = map.findViewById(R.id.btn_speak);
            assertEquals(View.VISIBLE, talkButton.getVisibility());
            Thread.sleep(600); // apart from any earlier tap
            talkButton.performClick();

            JsonObject grab = await(heard); // the others learn who took the mic, with its sound settings
            assertEquals(me.userId, grab.get("userId").getAsInt());
            assertEquals(22050, grab.getAsJsonObject("micParam").get("sampleRate").getAsInt());
            JsonObject talk = await(heard);
            assertEquals(0, talk.get("isEnd").getAsInt());
            byte[] frame = Base64.decode(talk.get("content").getAsString(), 0);
            AACHelper.AdtsHeader header = new AACHelper.AdtsHeader();
            new AACHelper().readADTSHeader(header, frame);
            assertEquals(22050, header.sampleRate);
            assertEquals(2, header.channelconfig);
            assertEquals(frame.length, header.frameLength);
            assertEquals(View.VISIBLE, map.findViewById(R.id.ll_speak).getVisibility());

            // after the shortest talk, a second tap ends it: the last piece is marked the end
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Thread.sleep(600);
            talkButton.performClick();
            while (talk.get("isEnd").getAsInt() == 0) talk = await(heard);
            ShadowLooper.idleMainLooper();
            assertEquals(View.GONE, map.findViewById(R.id.ll_speak).getVisibility());

            // the other member answers: the app decodes his frames, plays them and names him
            final BlockingQueue<Integer> played = new ArrayBlockingQueue<>(64);
            ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
                public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
                    played.offer(data.length);
                }
            });
            for (int index = 1; index <= 3; index++) {
                Map<String, Object> piece = new HashMap<>();
                piece.put("content", Base64.encodeToString(frame, Base64.NO_WRAP));
                piece.put("index", index);
                piece.put("isEnd", index == 3 ? 1 : 0);
                piece.put("name", "车友");
                NettyBean say = bean(410, piece);
                say.setUserId(otherId);
                other.sendMsg(say, new RequestCallback<JsonObject>(JsonObject.class) {
                    public void onResult(NettyBean b, JsonObject r) { }
                });
            }
            assertNotNull(await(played));
            TextView listening = map.findViewById(R.id.tv_listen_msg);
            for (Poll p = new Poll(); p.more() && listening.getText().length() == 0; ) { // named on the main thread
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("车友正在说话", listening.getText().toString());
            other.disconnect();
        } finally {
            Speak.getInstance().isRecording = false;
            app.disconnect();
            server.stop();
            UserUtils.getInstance().clearUserInfo();
        }
    }

    private static NettyBean bean(int code, Object json) {
        NettyBean b = new NettyBean();
        b.setCode(code);
        b.setId(code + "-" + System.nanoTime());
        b.setJson(json);
        return b;
    }
}
