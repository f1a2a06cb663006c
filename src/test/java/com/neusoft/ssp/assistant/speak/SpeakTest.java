package com.neusoft.ssp.assistant.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodecInfo;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.po.MicParamPo;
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
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.chat.ChatServer;

/** Group talk: each AAC frame goes out as talk to the other members, its ADTS header intact; their talk is played. */
@RunWith(RobolectricTestRunner.class)
public class SpeakTest {

    private static <T> T await(BlockingQueue<Object> q) throws InterruptedException {
        Object o = q.poll(10, TimeUnit.SECONDS);
        assertNotNull(o);
        @SuppressWarnings("unchecked") T t = (T) o;
        return t;
    }

    @Test
    public void aRecordedFrameReachesTheOtherMemberAndHisAnswerIsPlayed() throws Exception {
        ChatServer server = new ChatServer().start(QDriveNettyClient.NETTY_PORT);
        Robolectric.buildService(PushService.class).create(); // turns the server's pushes into what the app does
        QDriveNettyClient app = QDriveNettyClient.getInstance();
        try {
            app.setNettyLife();
            for (int i = 0; i < 20 && QDriveNettyClient.NETTY_STATE != 1; i++) {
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
            UserInfo me = await(q);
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
            int groupId = ((JsonObject) await(q)).get("groupId").getAsInt();
            app.enterGroup(groupId, ok);
            await(q);
            UserUtils.getInstance().setGroupID(groupId);

            final BlockingQueue<JsonObject> heard = new ArrayBlockingQueue<>(1);
            other.putPushCallback(410, new PushCallback<JsonObject>(JsonObject.class) {
                public void onResult(NettyBean b, JsonObject talk) { heard.offer(talk); }
            });
            // the user talks: the microphone hears a tone, which is encoded and sent frame by frame
            ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
                public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                    for (int i = offset; i + 1 < offset + size; i += 2) data[i + 1] = (byte) (i % 64 - 32);
                    try { Thread.sleep(20); } catch (InterruptedException e) { return 0; }
                    return Math.min(size, 256); // a short read, so each encoded frame stays the size of real AAC
                }
            });
            MicParamPo mic = new MicParamPo();
            mic.setSampleRate(22050);
            mic.setChannelCount(2);
            mic.setFreqIndex(7);
            mic.setChannelConfig(2);
            mic.setAacProfile(MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            Speak.getInstance().grabMic(mic);
            Speak.getInstance().readlyRecord();
            JsonObject talk = heard.poll(10, TimeUnit.SECONDS);
            Speak.getInstance().isRecording = false;
            assertNotNull(talk);
            assertEquals(me.userId, talk.get("userId").getAsInt());
            assertEquals(0, talk.get("isEnd").getAsInt());
            byte[] frame = Base64.decode(talk.get("content").getAsString(), 0);
            AACHelper.AdtsHeader header = new AACHelper.AdtsHeader();
            new AACHelper().readADTSHeader(header, frame);
            assertEquals(22050, header.sampleRate);
            assertEquals(2, header.channelconfig);
            assertEquals(frame.length, header.frameLength);

            // the other member answers: the app decodes his frames and plays them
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
            assertNotNull(played.poll(10, TimeUnit.SECONDS));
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
