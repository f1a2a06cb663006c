package com.neusoft.ssp.assistant.mine.acitvity.captureactivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.gson.JsonObject;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.mine.acitvity.CaidanActivity;
import com.neusoft.ssp.assistant.mine.acitvity.QHCXActivity;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.mine.acitvity.landcaptureactivity.camera.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import standin.chat.ChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scanner: a camera frame holding a QR code is decoded by ZXing and handled as the code says. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Before
    public void allowTheCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A silent phone gives no beep (the vibration stays).
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    @Test
    public void decodedDebugCodeOpensTheDebugMenu() throws Exception {
        CaptureActivity act = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        scan(act, "wanghongqiaozhangjiaozhangshuoshibinjiangyanweihanqiangluningcongyunlongzhengxudongdongtianqiyangbiyaolinan_version");
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(act).getNextStartedActivity();
        }
        assertEquals(CaidanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("caidantype", -1));
    }

    @Test
    public void aCarCodeBindsTheCarThatTheSlotsThenShow() throws Exception {
        ChatServer server = new ChatServer().start(9990);
        try {
            JsonObject u = server.state.userOfPhone("13812345678");
            server.state.signIn(u);
            UserInfo user = new UserInfo();
            user.userId = u.get("userId").getAsInt();
            user.token = u.get("token").getAsString();
            user.phoneNumber = "13812345678";
            UserUtils.getInstance().setUserInfo(user);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            main.findViewById(R.id.btn_ok).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            main.findViewById(R.id.qd_act_main_qbox_bt).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // No car yet: the hub's car row opens the scanner.
            main.findViewById(R.id.qd_act_mine_qhcxbt).performClick();
            Intent scan = shadowOf(main).getNextStartedActivity();
            CaptureActivity act = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
            scan(act, "https://www.carnet.example/qdrive/car/QD01.htm");
            View dialog = null;
            for (int i = 0; i < 100 && dialog == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                dialog = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().getWindow().getDecorView();
            }
            assertEquals("演示车机已绑定成功!", ((TextView) dialog.findViewById(R.id.txtcontext)).getText().toString());
            dialog.findViewById(R.id.cancel_btn_home).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
            assertEquals("QD01", shadowOf(act).getResultIntent().getStringExtra("url"));
            for (int i = 0; i < 100 && !u.has("carType"); i++) {
                Thread.sleep(50);
            }
            assertTrue(u.get("carType").getAsString().contains("\"QD01\""));
            // Now the car row opens the car slots: the bound car first, then an empty slot.
            main.findViewById(R.id.qd_act_mine_qhcxbt).performClick();
            QHCXActivity slots = Robolectric.buildActivity(QHCXActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            ShadowLooper.idleMainLooper();
            ListView list = (ListView) slots.findViewById(R.id.qd_act_qhcx_ly);
            assertEquals("演示车机", ((TextView) list.getChildAt(0).findViewById(R.id.qd_item_qhcx_tv)).getText().toString());
            // The car's picture named in the link DB loads into its row.
            ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.qd_item_qhcx_iv);
            for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            assertEquals("PicassoDrawable", icon.getDrawable().getClass().getSimpleName());
            assertEquals(slots.getString(R.string.saoyisaobangding), ((TextView) list.getChildAt(1).findViewById(R.id.qd_item_qhcx_tv)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** Hands the camera a frame that shows the code. */
    private static void scan(CaptureActivity act, String text) throws Exception {
        SurfaceView preview = (SurfaceView) act.findViewById(R.id.qd_act_capture_preview_view);
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(preview.getHolder());
        }
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
    }

    /** An NV21 frame whose luminance plane shows the QR code. */
    private static byte[] frame(String text, int w, int h) throws Exception {
        int side = Math.min(w, h);
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] data = new byte[w * h * 3 / 2];
        Arrays.fill(data, (byte) 128);
        int x0 = (w - side) / 2, y0 = (h - side) / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean in = x >= x0 && x < x0 + side && y >= y0 && y < y0 + side;
                data[y * w + x] = (byte) (in && m.get(x - x0, y - y0) ? 0 : 255);
            }
        }
        return data;
    }
}
