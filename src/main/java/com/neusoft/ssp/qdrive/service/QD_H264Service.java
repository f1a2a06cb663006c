/*
 * Bound Android service that answers the H.264 screen-mirroring requests of SSP_H264_A_API. onBind
 * installs a listener on the API singleton and then starts it. The ARGS callbacks store capture
 * settings in fields. The play and pause callbacks copy those settings into
 * ACTION_MIRROR_H264_WIFI broadcasts. An OMS start request queues a message to MyHandler, which
 * builds an Scmanager and starts the Monitor, and the request is answered with a status from a UDP
 * port probe. The service returns START_STICKY and starts itself again in onDestroy.
 */
package com.neusoft.ssp.qdrive.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.neu.ssp.mirror.screencap.managers.MiScreenCommand;
import com.neusoft.hclink.aoa.MirrorType;
import com.neusoft.hclink.aoa.Monitor;
import com.neusoft.hclink.aoa.Scmanager;
import com.neusoft.hclink.aoa.ScreenHeader;
import com.neusoft.ssp.api.H264_A_RequestListener;
import com.neusoft.ssp.api.SSP_H264_A_API;
import com.neusoft.ssp.assis2.core.LinkUtil;
import com.neusoft.ssp.qdrive.util.QD_LogUtil;

import java.lang.ref.WeakReference;
import java.net.DatagramSocket;
import java.net.SocketException;

public class QD_H264Service extends Service {
    /**
     * Process-wide API singleton; both the listener replies and replayWifiH264_SUPPORT_RSP go
     * through it.
     */
    private SSP_H264_A_API h264_a_api = SSP_H264_A_API.getInstance();
    /**
     * Set only in onBind; the PLAY and PAUSE callbacks broadcast through it, so they need onBind
     * to have run first.
     */
    private Context context;

    /**
     * Static and public so other code can read it; reset to false at the start of each OMS start
     * request and set to true when UDP port 1235 cannot be bound.
     */
    public static boolean oomFlag = false;

    /**
     * Capture settings keep these defaults until an ARGS callback overwrites them;
     * notifySCREEN_CAP_ARGS sets only width, height and encoding type, while
     * notifySCREEN_CAP_ARGS_TEN sets all seven.
     */
    private int mCaptureWidth= 0;
    private int mCaptureHeight= 0;
    private int mPixelFormat = 5;
    private int frameRate = 0;
    private int bitRate = 0;
    private int frameInterval = 0;
    private int mEncodingType = 0;

    /**
     * Created in the constructor, so it uses the looper of the thread that instantiates the
     * service.
     */
    private MyHandler mHandler;
    /**
     * Gets its Scmanager in startMonitor; notifySendMIRROR_PLAY reads it back to reach the input
     * control.
     */
    public Monitor monitor;

    public QD_H264Service() {
        super();
        monitor = new Monitor();
        mHandler = new MyHandler(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        QD_LogUtil.e("AssisService AssisService onBind");
        context = this;
        h264_a_api.setContext(context);
        // The listener is installed before startWork is called below.
        h264_a_api.setListener(new H264_A_RequestListener() {
            @Override
            public void notifyH264_SUPPORT_REQ(Object context) {
                QD_LogUtil.i("notifyH264_SUPPORT_REQ");
                // Only announces the support request by broadcast; the answer goes back later
                // through replayWifiH264_SUPPORT_RSP.
                Intent intent = new Intent();
                intent.setAction("ACTION_MIRROR_SURPPORT");
                sendBroadcast(intent);
            }

            @Override
            public void notifySCREEN_CAP_ARGS(Object conext, int captureWidth, int captureHeight, int pixelFormat, int frameRate,
                                              int encodingType, int frameInterval, int bitRate) {
                QD_LogUtil.i("notifySCREEN_CAP_ARGS");
                // Only size and encoding are stored here; the pixelFormat, frameRate,
                // frameInterval and bitRate arguments are dropped, so broadcasts keep the earlier
                // values.
                mCaptureWidth = captureWidth;
                mCaptureHeight = captureHeight;
                mEncodingType = encodingType;
            }

            @Override
            public void notifySendMIRROR_PLAY(Object conext) {
                QD_LogUtil.i("notifySendMIRROR_PLAY");
                // Sends every stored capture setting with status "start"; after a TEN call with
                // 1280 and 720, for example, the receiver gets width 1280 and height 720.
                Intent intent = new Intent();
                intent.setAction("ACTION_MIRROR_H264_WIFI");
                intent.putExtra("status", "start");
                intent.putExtra("width", mCaptureWidth);
                intent.putExtra("height", mCaptureHeight);
                intent.putExtra("pixelFormat", mPixelFormat);
                intent.putExtra("frameRate", frameRate);
                intent.putExtra("bitRate", bitRate);
                intent.putExtra("frameInterval", frameInterval);
                intent.putExtra("encodingType", mEncodingType);
                context.sendBroadcast(intent);

                // The Scmanager is null until startMonitor has run, so a PLAY that arrives before
                // any OMS start request only broadcasts and starts no input control.
                if (monitor != null&&monitor.getmScmanager()!=null&&monitor.getmScmanager().myinputControl != null){
                    QD_LogUtil.e("logoomwang is not null");
                    monitor.getmScmanager().myinputControl.start(MirrorType.H264);

                }
            }

            @Override
            public void notifySendMIRROR_PAUSE(Object conext) {
                QD_LogUtil.i("notifySendMIRROR_PAUSE");
                // Same extras as PLAY but with status "pause"; the input control is not touched.
                Intent intent = new Intent();
                intent.setAction("ACTION_MIRROR_H264_WIFI");
                intent.putExtra("status", "pause");
                intent.putExtra("width", mCaptureWidth);
                intent.putExtra("height", mCaptureHeight);
                intent.putExtra("pixelFormat", mPixelFormat);
                intent.putExtra("frameRate", frameRate);
                intent.putExtra("bitRate", bitRate);
                intent.putExtra("frameInterval", frameInterval);
                intent.putExtra("encodingType", mEncodingType);
                context.sendBroadcast(intent);
            }




            @Override
            public void notifySTART_OMS_REQ(Object context) {
                QD_LogUtil.i("notifySTART_OMS_REQ");
                // Queues startMonitor on the handler's thread; it runs after this callback returns
                // and whatever the port result is.
                mHandler.sendEmptyMessage(0);
                oomFlag = false;
                // 端口1235无法绑定时视为被占用
                try {
                    // Binding and closing at once only probes the port; a SocketException, such as
                    // when another socket holds it, sets the flag.
                    new DatagramSocket(1235).close();
                } catch (SocketException e) {
                    oomFlag = true;
                }
                QD_LogUtil.e("logoomwang oomFlag:"+oomFlag);
                // Reply 1 when the probe failed and 0 when the port bound.
                if (oomFlag) {
                    h264_a_api.replySTART_OMS_RSP(1);
                } else {
                    h264_a_api.replySTART_OMS_RSP(0);
                }
            }

            @Override
            public void notifyKEY_FRAME_REQ(Object conext) {
                // Answers a key frame request by having MiScreenCommand resend the SPS.
                MiScreenCommand.reSendSps();
            }

            @Override
            public void notifySCREEN_CAP_ARGS_TEN(Object conext, int captureWidth, int captureHeight, int pixelFormat, int screenWidth,
                                                  int encodingType, int screenHeight, int screenType,int frameRate,int bitRate,int frameInterval) {
                // Unlike notifySCREEN_CAP_ARGS, this also stores pixel format, frame rate, bit
                // rate and frame interval; screenWidth, screenHeight and screenType are not kept.
                mCaptureWidth = captureWidth;
                mCaptureHeight = captureHeight;
                mPixelFormat = pixelFormat;
                QD_H264Service.this.frameRate = frameRate;
                QD_H264Service.this.bitRate = bitRate;
                QD_H264Service.this.frameInterval = frameInterval;
                mEncodingType = encodingType;
                QD_LogUtil.e("tenwang notifySCREEN_CAP_ARGS_TEN ,"+"QD_H264Service.this.mCaptureWidth:" + mCaptureWidth + "," + "QD_H264Service.this.mCaptureHeight:" + mCaptureHeight +
                        "," + "QD_H264Service.this.mPixelFormat:" + mPixelFormat + "," + "QD_H264Service.this.frameRate:" + frameRate + "," + "QD_H264Service.this.bitRate:" + bitRate + "," + "QD_H264Service.this.mEncodingType:" + mEncodingType
                    + "," + "QD_H264Service.this.frameInterval:" + frameInterval
                );
            }

            @Override
            public void notifySCREEN_CAP_ARGS_NEW(Object conext, int captureWidth, int captureHeight, int pixelFormat, int frameRate, int encodingType) {

            }
        });
        QD_LogUtil.i("aaa ccy ssplib come startWork context==aaa" + context);
        h264_a_api.startWork();
        QD_LogUtil.i("aaa ccy ssplib come startWork context==bbb" + context);
        // Each bind returns a new MyBinder, and its getService gives clients this instance for
        // calls such as replayWifiH264_SUPPORT_RSP.
        return new MyBinder();
    }

    /**
     * Runs on the handler's thread and builds a fresh Scmanager each time, so a repeated OMS start
     * request replaces the one held by the monitor and by LinkUtil.
     */
    private void startMonitor() {
        Scmanager scmanager = new Scmanager();
        scmanager.SetSceenCapArgs(new ScreenHeader());
        monitor.SetScmanager(scmanager);
        monitor.start(MirrorType.H264);
        LinkUtil.setScmanager(scmanager);
    }


    public class MyBinder extends Binder {
        public QD_H264Service getService() {
            return QD_H264Service.this;// 获取一个service对象
        }

    }

    /**
     * Lets a bound client answer the support request announced by the ACTION_MIRROR_SURPPORT
     * broadcast.
     */
    public void replayWifiH264_SUPPORT_RSP(int isSupported) {
        if (h264_a_api != null) {
            h264_a_api.replyH264_SUPPORT_RSP(isSupported);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after its process is killed.
        QD_LogUtil.i("H264Service 后台服务器进程被杀死后自动重启");
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 重新启动service
        Intent intent = new Intent();
        intent.setClass(this, QD_H264Service.class);
        startService(intent);
    }


    private static class MyHandler extends Handler {

        /**
         * Weak reference, so a queued message does not keep a destroyed service alive.
         */
        private WeakReference<QD_H264Service> weakReference;

        public MyHandler(QD_H264Service h264Service) {
            weakReference = new WeakReference<>(h264Service);
            QD_LogUtil.e("logudpwang MyHandler weakReference != null");
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // get returns null once the service has been collected, and then the message is
            // dropped without starting the monitor.
            if (weakReference != null) {
                QD_LogUtil.e("logudpwang handleMessage weakReference  != null");
                QD_H264Service h264Service = weakReference.get();
                if (h264Service != null) {
                    QD_LogUtil.e("logudpwang QD_H264Service service != null");
                    h264Service.startMonitor();
                }
            } else {
                QD_LogUtil.e("logudpwang handleMessage weakReference  == null");
            }
        }

    }
}
