package com.neusoft.ssp.assistant.mine.acitvity.captureactivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.gson.JsonObject;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.mine.acitvity.CaidanActivity;
import com.neusoft.ssp.assistant.mine.acitvity.QHCXActivity;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.mine.acitvity.landcaptureactivity.camera.CameraManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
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
    private static final String CARS = "{\"typeIndex\":0,\"types\":[";
    private ChatServer server;
    /** the signed-in user as the chat stand-in keeps him */
    private JsonObject user;
    /** the main screen that shows the hub */
    private ActivityController<MainActivity> shown;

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
        for (Poll p = new Poll(); p.more() && next == null; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(act).getNextStartedActivity();
        }
        assertEquals(CaidanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("caidantype", -1));
    }

    @Test
    public void aCarCodeBindsTheCarThatTheSlotsThenShow() throws Exception {
        MainActivity main = hub(null);
        // No car yet: the hub's car row opens the scanner.
        main.findViewById(R.id.qd_act_mine_qhcxbt).performClick();
        CaptureActivity act = Robolectric.buildActivity(CaptureActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        scan(act, "https://www.carnet.example/qdrive/car/QD01.htm");
        assertEquals("演示车机已绑定成功!", confirm());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("QD01", shadowOf(act).getResultIntent().getStringExtra("url"));
        for (Poll p = new Poll(); p.more() && !user.has("carType"); ) {
            Thread.sleep(50);
        }
        assertTrue(user.get("carType").getAsString().contains("\"QD01\""));
        // Back on the hub, it names the car.
        shown.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("演示车机", ((TextView) main.findViewById(R.id.qd_act_mine_carname_tv)).getText().toString());
        // Now the car row opens the car slots: the bound car first, then an empty slot.
        main.findViewById(R.id.qd_act_mine_qhcxbt).performClick();
        QHCXActivity slots = Robolectric.buildActivity(QHCXActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) slots.findViewById(R.id.qd_act_qhcx_ly);
        assertEquals("演示车机, " + slots.getString(R.string.saoyisaobangding), names(list));
        // The car's picture named in the link DB loads into its row.
        ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.qd_item_qhcx_iv);
        for (Poll p = new Poll(); p.more() && icon.getDrawable() == null; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("PicassoDrawable", icon.getDrawable().getClass().getSimpleName());
    }

    @Test
    public void aCodeOfNoKnownCarIsRefusedAndScanningGoesOn() throws Exception {
        UserInfo info = new UserInfo();
        info.userId = 99999; // no chat server here: a user that no later one knows
        UserUtils.getInstance().setUserInfo(info);
        CaptureActivity act = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        scan(act, "https://www.carnet.example/qdrive/car/XX99.htm");
        assertEquals("此二维码暂不支持绑定！", confirm());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        scan(act, "QD01");
        assertEquals("演示车机已绑定成功!", confirm());
        assertEquals("QD01", shadowOf(act).getResultIntent().getStringExtra("url"));
    }

    @Test
    public void aCarWhoseLinkRowNamesNoAppVersionIsRefused() throws Exception {
        UserInfo info = new UserInfo();
        info.userId = 99999;
        UserUtils.getInstance().setUserInfo(info);
        CaptureActivity act = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // the link DB the app reads knows QD03 but names no lowest app version for it
        SQLiteDatabase db = ReflectionHelpers.callInstanceMethod(MApplication.getInstance().getQD_DBUtil(), "openDatabase");
        db.execSQL("insert into linkmanager (factory, type, scankey, name) values ('NEU', 'QD03', 'QD03', 'QD03')");
        db.close();
        scan(act, "https://www.carnet.example/qdrive/car/QD03.htm");
        assertEquals("此二维码暂不支持绑定！", confirm());
    }

    @Test
    public void theSlotsBindASecondCarSwitchToTheOtherAndDeleteOne() throws Exception {
        MainActivity main = hub(CARS + "\"QD01\"]}");
        main.findViewById(R.id.qd_act_mine_qhcxbt).performClick();
        QHCXActivity slots = Robolectric.buildActivity(QHCXActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) slots.findViewById(R.id.qd_act_qhcx_ly);
        names(list);
        // The empty slot opens the scanner; the new car becomes the current one, in front.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent scanning = shadowOf(slots).getNextStartedActivity();
        CaptureActivity act = Robolectric.buildActivity(CaptureActivity.class, scanning).setup().get();
        scan(act, "https://www.carnet.example/qdrive/car/QD02.htm");
        assertEquals("演示车机 Linux已绑定成功!", confirm());
        shadowOf(slots).receiveResult(scanning, shadowOf(act).getResultCode(), shadowOf(act).getResultIntent());
        assertEquals("演示车机 Linux, 演示车机", names(list));
        assertTrue(((ImageView) list.getChildAt(0).findViewById(R.id.qd_item_qhcx_gouxuan_iv)).getDrawable() != null);
        assertEquals(CARS + "\"QD02\",\"QD01\"]}", serverCars(CARS + "\"QD02\",\"QD01\"]}"));
        // A tap on the other car makes it the current one.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("演示车机, 演示车机 Linux", names(list));
        assertEquals(CARS + "\"QD01\",\"QD02\"]}", serverCars(CARS + "\"QD01\",\"QD02\"]}"));
        // Its menu's delete button, confirmed, empties that slot, here and on the server.
        ((ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(1)).getChildAt(1).performClick();
        assertEquals(slots.getString(R.string.quedingshanchusuoxuan), confirm());
        assertEquals("演示车机, " + slots.getString(R.string.saoyisaobangding), names(list));
        assertEquals(CARS + "\"QD01\"]}", serverCars(CARS + "\"QD01\"]}"));
    }

    @Test
    public void withNoCarBoundTheSlotsOfferTheScannerInBoth() {
        UserInfo info = new UserInfo();
        info.userId = 99998; // no chat server here: a user that no later one knows
        UserUtils.getInstance().setUserInfo(info);
        QHCXActivity slots = Robolectric.buildActivity(QHCXActivity.class).setup().get();
        String scan = slots.getString(R.string.saoyisaobangding);
        assertEquals(scan + ", " + scan, names((ListView) slots.findViewById(R.id.qd_act_qhcx_ly)));
    }

    /** The cars the chat stand-in keeps for the user, once they are these (or after 15 s). */
    private String serverCars(String expected) throws Exception {
        for (Poll p = new Poll(); p.more() && !(user.has("carType") && expected.equals(user.get("carType").getAsString())); ) {
            Thread.sleep(50);
        }
        return user.has("carType") ? user.get("carType").getAsString() : null;
    }

    /** Signs a user with these cars in on the chat stand-in and opens the mine hub from the main screen. */
    private MainActivity hub(String carType) throws Exception {
        server = new ChatServer().start(9990);
        // the app's chat client tried before this server was up: it connects again, as when the network comes back
        QDriveNettyClient.connectTime = 0; // the last test's client may have tried a moment ago, which holds off a new try
        QDriveNettyClient.getInstance().connect();
        for (Poll p = new Poll(); p.more() && QDriveNettyClient.NETTY_STATE != 1; ) {
            Thread.sleep(50);
        }
        user = server.state.userOfPhone("13812345678");
        server.state.signIn(user);
        UserInfo info = new UserInfo();
        info.userId = user.get("userId").getAsInt();
        info.token = user.get("token").getAsString();
        info.phoneNumber = "13812345678";
        info.carType = carType;
        UserUtils.getInstance().setUserInfo(info);
        shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shown.get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        main.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(R.id.qd_act_main_qbox_bt).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            // The next test's chat client starts from no connection, free to reconnect at once.
            QDriveNettyClient.getInstance().disconnect();
            QDriveNettyClient.reconnectTime = 0;
            server.stop();
            for (Poll p = new Poll(); p.more() && QDriveNettyClient.NETTY_STATE == 1; ) {
                Thread.sleep(50);
            }
        }
    }

    /** The dialog confirmed last. */
    private Dialog confirmed;

    /** Waits for a dialog with buttons not confirmed yet (one a tap shows may be up already), presses its first button and gives back its text. */
    private String confirm() throws Exception {
        for (Poll p = new Poll(); p.more() && (ShadowDialog.getLatestDialog() == confirmed || ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn_home) == null); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        confirmed = ShadowDialog.getLatestDialog();
        View dialog = confirmed.getWindow().getDecorView();
        dialog.findViewById(R.id.cancel_btn_home).performClick();
        ShadowLooper.idleMainLooper();
        return ((TextView) dialog.findViewById(R.id.txtcontext)).getText().toString();
    }

    /** The names the slot rows show. */
    private static String names(ListView list) {
        ShadowLooper.idleMainLooper();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            b.append(i == 0 ? "" : ", ").append(((TextView) list.getChildAt(i).findViewById(R.id.qd_item_qhcx_tv)).getText());
        }
        return b.toString();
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
