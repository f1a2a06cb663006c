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
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.mine.acitvity.CaidanActivity;
import com.neusoft.ssp.assistant.mine.acitvity.landcaptureactivity.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The scanner: a camera frame holding a QR code is decoded by ZXing and handled as the code says. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void decodedDebugCodeOpensTheDebugMenu() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A silent phone gives no beep (the vibration stays).
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        CaptureActivity act = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SurfaceView preview = (SurfaceView) act.findViewById(R.id.qd_act_capture_preview_view);
        SurfaceHolder holder = preview.getHolder();
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = "wanghongqiaozhangjiaozhangshuoshibinjiangyanweihanqiangluningcongyunlongzhengxudongdongtianqiyangbiyaolinan_version";
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(act).getNextStartedActivity();
        }
        assertEquals(CaidanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("caidantype", -1));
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
