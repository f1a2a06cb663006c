/*
 * Runs a camera QR-code scanner and turns the decoded text into a vehicle-type binding, or into a
 * jump to a menu screen. onResume opens the camera once the preview surface exists, either at once
 * or from surfaceCreated, and this creates the CaptureActivityHandler that drives decoding.
 * Decoded results come back through handleDecode, which beeps, vibrates and passes the text to
 * handleDecodeInternally. That method either starts CaidanActivity for four fixed texts, or binds
 * the car type named in the text and shows a success dialog, or shows a failure dialog whose
 * button restarts decoding. onPause stops the handler and closes the camera, and onDestroy
 * releases the beep player.
 */
package com.neusoft.ssp.assistant.mine.acitvity.captureactivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.neusoft.logger.Logger;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.entity.VehicleEntity;
import com.neusoft.ssp.assistant.mine.acitvity.CaidanActivity;
import com.neusoft.ssp.assistant.mine.acitvity.landcaptureactivity.camera.CameraManager;
import com.neusoft.ssp.assistant.mine.acitvity.captureactivity.decoding.CaptureActivityHandler;
import com.neusoft.ssp.assistant.mine.acitvity.captureactivity.decoding.InactivityTimer;
import com.neusoft.ssp.assistant.util.capture.view.ViewfinderView;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.PermissionUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.UtilCarType;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 扫描二维码
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Set by the surface callbacks and reset in both create methods; onResume reads it to choose
     * between opening the camera now and waiting for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Notified on each decode and shut down in onDestroy.
     */
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on every onResume; true only when the ringer mode is normal.
     */
    private boolean playBeep;
    /**
     * Passed as both left and right volume to MediaPlayer.setVolume, whose scale runs from 0 to 1,
     * so the beep plays at a tenth of full volume.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    private ViewfinderView viewfinderView;
    private ViewTitleBar titleBar;
    /**
     * Each dialog built here is stored in myDialog, and its click listener dismisses whatever
     * myDialog holds at click time.
     */
    private MyDialog myDialog, myDialogsmdl;
    /**
     * Handed to CaptureActivityHandler when it is created; this class only ever assigns null to it
     * and to characterSet.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Non-null only from a successful initCamera until onPause, so getHandler can return null.
     */
    private CaptureActivityHandler handler;
    /**
     * True when the last decoded text was one of the four menu texts; this stops the failure
     * dialog from appearing over the menu screen.
     */
    private boolean iscaidan = false;
    /**
     * Rebuilt on each decode outside the phone-binding branch; the failure dialog posts it, and
     * onPause removes it before the handler quits.
     */
    private Runnable restartRunnable;

    /**
     * Vibration length in milliseconds.
     */
    private static final long VIBRATE_DURATION = 200L;

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.qd_act_capture_preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // When the surface survived the pause, the camera opens now; otherwise the callback is
        // registered and surfaceCreated opens it.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate modes both turn off the beep, but vibration stays on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Does nothing when the beep is off or the player already exists.
        initBeepSound();
        vibrate = true;

    }

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.qd_act_capture);
        // CameraManager must be set up before CameraManager.get() below and before any initCamera
        // call.
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        titleBar = (ViewTitleBar) findViewById(R.id.qd_act_capture_titlebar);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        viewfinderView.setCameraManager(CameraManager.get());
        init();
        // On refusal a toast is shown and the activity finishes; on grant nothing more is done
        // here, because onResume opens the camera.
        PermissionUtil.requestPermission(new RxPermissions(this), new PermissionUtil.PermissionListener() {
            @Override
            public void okOnclick() {

            }

            @Override
            public void onRefusePermission() {
                showShortToast(getString(R.string.dakaizhaoxiangjiquanxian));
                finishByAnim();
            }
        }, Manifest.permission.CAMERA);
    }

    private void init() {
        titleBar.setCenterTv(getString(R.string.saomiaochexingerweima)).setLeftBackBtn(null);
    }

    /**
     * Same setup as portOnCreate, but without the camera permission request.
     */
    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.qd_act_capture);
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        titleBar = (ViewTitleBar) findViewById(R.id.qd_act_capture_titlebar);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        viewfinderView.setCameraManager(CameraManager.get());
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // The pending restart calls handler.restartPreviewAndDecode, so it is removed before
            // the handler quits and is set to null.
            if (restartRunnable != null) {
                handler.removeCallbacks(restartRunnable);
            }
            handler.quitSynchronously();
            handler = null;
        }
        // The camera driver is closed after the handler stops; the next onResume opens it again.
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 打开照相机
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // An IOException or RuntimeException while opening returns before any handler is created,
        // so nothing is decoded until a later open succeeds.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // The guard keeps a single handler if initCamera runs more than once before onPause.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation opens the camera; a repeated callback is ignored until
        // surfaceDestroyed clears the flag.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * Resets the inactivity timer, beeps and vibrates, then hands the result to
     * handleDecodeInternally with this activity as the context.
     */
    public void handleDecode(final Result obj, Bitmap barcode, CaptureActivity context) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        handleDecodeInternally(obj, barcode, this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any child activity that returns RESULT_OK, whatever its request code, makes this
        // activity return RESULT_OK to its own caller and close.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    //处理扫描结果
    private void handleDecodeInternally(final Result result, Bitmap barcode, Context context) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        final String resultString = result.getText();
        Log.e("DTQ", "扫的二维码是 == " + resultString);
        // Each of four fixed texts starts CaidanActivity with a caidantype of 3, 0, 1 or 2 and
        // sets iscaidan; any other text clears it. Processing still goes on below in all cases.
        if (resultString.equals("wanghongqiaozhangjiaozhangshuoshibinjiangyanweihanqiangluningcongyunlongzhengxudongdongtianqiyangbiyaolinan_all")) {
            Log.e("二维码", "二维码aaaa");
            iscaidan = true;
            Intent intent_caiji = new Intent(CaptureActivity.this, CaidanActivity.class);
            intent_caiji.putExtra("caidantype", 3);
            startActivityForResult(intent_caiji, 1);
        } else if (resultString.equals("wanghongqiaozhangjiaozhangshuoshibinjiangyanweihanqiangluningcongyunlongzhengxudongdongtianqiyangbiyaolinan_navi")) {
            iscaidan = true;
            Log.e("二维码", "二维码bbbb");
            Intent intent_caiji = new Intent(CaptureActivity.this, CaidanActivity.class);
            intent_caiji.putExtra("caidantype", 0);
            startActivityForResult(intent_caiji, 1);
        } else if (resultString.equals("wanghongqiaozhangjiaozhangshuoshibinjiangyanweihanqiangluningcongyunlongzhengxudongdongtianqiyangbiyaolinan_version")) {
            iscaidan = true;
            Log.e("二维码", "二维码ccccc");
            Intent intent_caiji = new Intent(CaptureActivity.this, CaidanActivity.class);
            intent_caiji.putExtra("caidantype", 1);
            startActivityForResult(intent_caiji, 1);
        } else if (resultString.equals("wanghongqiaozhangjiaozhangshuoshibinjiangyanweihanqiangluningcongyunlongzhengxudongdongtianqiyangbiyaolinan_server")) {
            iscaidan = true;
            Log.e("二维码", "二维码dddd");
            Intent intent_caiji = new Intent(CaptureActivity.this, CaidanActivity.class);
            intent_caiji.putExtra("caidantype", 2);
            startActivityForResult(intent_caiji, 1);
        } else {
            iscaidan = false;
        }


        // A text containing "dalsabex/qrcode" goes to the phone-binding branch, which puts the
        // text and the device IMEI into a map; every other text goes to car-type binding.
        if (resultString != null && resultString.contains("dalsabex/qrcode")) {
            //扫描二维码绑定手机的跳转
            Map<String, String> mapSP = new HashMap<String, String>();
            mapSP.put("URL", resultString);
            mapSP.put("imei", MPhoneUtil.getInstance().getIMEI(MApplication.getInstance()));


        } else {
            //扫描二维码绑定车型
            restartRunnable = new Runnable() {
                @Override
                public void run() {
                    handler.restartPreviewAndDecode();
                }

            };
            // An empty text goes straight to the failure dialog.
            if (resultString.equals("")) {
                showBDSB();
            } else {
                boolean isnosm = false;
                // The key is the last path segment with ".htm" removed; for example "a/b/X5.htm"
                // gives "X5". With no "/", lastIndexOf returns -1, so the whole text is used.
                String bangdingcartype = resultString.substring(resultString.lastIndexOf("/") + 1).replace(".htm", "");
                VehicleEntity entity = MConstants.VEHICLE_MAP_GET_BySCanName(bangdingcartype);
                // A type that is unknown, or whose support flag is 0, goes to the failure path.
                if (entity == null || entity.getSupport() == 0) {
                    isnosm = true;
                }


                if (isnosm == false) {
                    // The target slot starts as the "car_type" extra of the starting intent, or ""
                    // if there is none. It is replaced by the scanned type when that type is
                    // already bound.
                    Bundle bundle_car_type = getIntent().getExtras();
                    String car_type = "";
                    if (bundle_car_type != null) {
                        car_type = bundle_car_type.getString("car_type", "");
                    }
                    if (UtilCarType.isBandedCarType(bangdingcartype)) {
                        car_type = bangdingcartype;
                    }

                    // With no target slot and more than one bound type, binding is not done here.
                    // The dialog's button returns the scanned text as the "url" result and
                    // finishes, and the return skips the rest.
                    if (TextUtils.isEmpty(car_type)) {
                        Log.e("二维码", "二维码44444");
                        List<VehicleEntity> l = UtilCarType.getCarTypeList();
                        if (l != null && l.size() > 1) {
                            myDialog = new MyDialog.MyDialogBuilder(this)
                                    .setContextText(getString(R.string.ninyibangdinglianggechexing))
                                    .setLeftButton(getString(R.string.queding), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent();
                                            intent.putExtra("url", resultString);
                                            CaptureActivity.this.setResult(RESULT_OK, intent);
                                            CaptureActivity.this.finish();
                                            myDialog.dismiss();
                                        }
                                    })
                                    .create();
                            myDialog.show();
                            return;
                        }
                        Log.e("二维码", "二维码5555555");
                    }

                    // For a type that is already bound, position ends at its last index in the
                    // bound list. If it sits at any index other than 0, entry 1 is rebound to it
                    // and saved; at index 0 nothing changes, but success is still shown.
                    if (UtilCarType.isBandedCarType(bangdingcartype)) {
                        int position = -1;
                        for (int i = 0; i < UtilCarType.getCarTypeStringList().size(); i++) {
                            if (UtilCarType.getCarTypeStringList().get(i).equals(bangdingcartype)) {
                                position = i;
                            }
                        }
                        if (position != -1 && position != 0) {
                            UtilCarType.bandedCarType(UtilCarType.getCarTypeStringList().get(1), bangdingcartype);
                            UtilCarType.upDateCarType(this);
                            UserUtils.getInstance().saveUserInfo();
                        }
                    } else {
                        // A new type is bound into the car_type slot, which can be empty when one
                        // or no types are bound, and the user info is saved.
                        UtilCarType.bandedCarType(car_type, bangdingcartype);
                        UtilCarType.upDateCarType(this);
                        UserUtils.getInstance().saveUserInfo();
                    }
                    showBDCG(bangdingcartype);
                } else {
                    // Menu texts already started CaidanActivity, so an unsupported menu text shows
                    // no failure dialog.
                    if (!iscaidan) {
                        showBDSB();
                    }
                }

            }
        }

    }


    /**
     * Shows the name of the current car type after binding. The dialog cannot be cancelled, so
     * only its button closes the activity, returning the type key as "url" with RESULT_OK.
     */
    private void showBDCG(final String bangdingcartype) {
        myDialog = new MyDialog.MyDialogBuilder(this)
                .setContextText(UtilCarType.getCurrentCarType().getName() + "已绑定成功!")
                .setLeftButton(getString(R.string.queding), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent();
                        intent.putExtra("url", bangdingcartype);
                        CaptureActivity.this.setResult(RESULT_OK, intent);
                        CaptureActivity.this.finish();
                        myDialog.dismiss();
                    }
                })
                .create();
        myDialog.setCancelable(false);
        myDialog.show();

    }

    /**
     * Its button asks for a restart of preview and decoding 1000 ms later through restartRunnable;
     * when the handler is null, because the activity is paused, nothing is posted.
     */
    private void showBDSB() {
        Logger.e("此二维码暂不支持绑定");
        myDialog = new MyDialog.MyDialogBuilder(this)
                .setContextText("此二维码暂不支持绑定！")
                .setLeftButton(getString(R.string.queding), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (handler != null) {
                            handler.postDelayed(restartRunnable, 1000);
                        }
                        myDialog.dismiss();
                    }
                })
                .create();
        myDialog.show();
    }


    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // The beep plays on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            // A raw resource sits inside the APK, so the player is given the descriptor plus its
            // offset and length. The descriptor is closed once setDataSource has taken it.
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer
                        .setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                // Preparing here, synchronously, lets start() play the beep as soon as a code is
                // decoded.
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On failure the player is dropped, so decodes go on without a beep.
                mediaPlayer = null;
            }
        }
    }


    /**
     * The beep plays only if it is enabled and the player is prepared; the 200 ms vibration runs
     * on every decode, because onResume always sets vibrate to true.
     */
    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }
}
