/*
 * Captures the screen through a MediaProjection and pushes each frame to a
 * MiScreenDataTransInterface. run() uses the type code to choose between H.264 encoding and
 * still-image capture. In encoding mode a virtual display draws into an EGLRender, whose per-frame
 * callback drains one buffer from a surface-input MediaCodec and sends SPS/PPS ahead of the
 * frames. In image mode two ImageReaders, one per orientation, feed a handler thread that scales
 * each frame into raw 2-byte-per-pixel data or JPEG and parks it in one of three shared slots,
 * which a second thread sends newest first. Every packet reserves a 512-byte header and is padded
 * to a multiple of 512.
 */
package com.neu.ssp.mirror.screencap.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.neu.ssp.mirror.screencap.bean.SendDataBean;
import com.neu.ssp.mirror.screencap.glec.EGLRender;
import com.neu.ssp.mirror.screencap.interfaces.MiScreenDataTransInterface;
import com.neu.ssp.mirror.screencap.utils.MiLogUtil;
import com.neu.ssp.mirror.screencap.utils.MiUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Extends Thread so that start() runs run() off the caller's thread. The image path adds a handler
 * thread and sendDataThread, so three threads can touch these fields, which is why the frame slots
 * are guarded by this object's monitor.
 */
public class MiScreenCapture extends Thread{

    private static final String TAG = "MiScreenCapture";
    private static final String MIME_TYPE = "video/avc"; // H.264 Advanced Video
    private MediaCodec mEncoder;
    /**
     * Static, so it is shared by every instance. The constructor and resetSpsFlag clear it, and
     * while it is false the next encoded buffer is preceded by an SPS/PPS packet.
     */
    private static boolean bSendSps;
    /**
     * Microseconds that dequeueOutputBuffer waits per call; output that is not ready within 200 µs
     * is picked up on a later render callback.
     */
    private static final int TIMEOUT_US = 200;
    private int iframeInterval = 1;
    private MediaMuxer mMuxer; // 混合器
    /**
     * Stays -1 unless a muxer is present when the output format arrives.
     */
    private int mVideoTrackIndex = -1;
    // 停止录制标志位
    private AtomicBoolean mQuit = new AtomicBoolean(false);
    /**
     * Reused for every dequeue; encodeToVideoTrack reads the flags, offset and size of the buffer
     * just dequeued from it, so only one output buffer is handled at a time.
     */
    private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private boolean bMuxerStarted = false;

    private int mBitRate = 5000 * 1000 / 4; // 1000000是1Mb/s,码率
    private int frameRate = 30;
    /**
     * Filled from csd-0 and csd-1 when the output format changes. encodeToVideoTrack reads their
     * lengths, so they must be set before the first data buffer, which MediaCodec precedes with
     * the format-change result.
     */
    private byte[] sps = null;
    private byte[] pps = null;
    private EGLRender eglRender = null;
    private Surface m_Surface = null;
    /**
     * Per-instance companion to bSendSps; the SPS/PPS packet is sent when either flag is false, so
     * a fresh instance sends it once before its first frame.
     */
    private boolean bFirstSendSps = false;
    private long timestamp = 0;

    private VirtualDisplay mVirtualDisplay;

    private MiScreenDataTransInterface miDataTransImpl;

    /**
     * 0 for portrait (rotation 0 or 180) and 1 for landscape (90 or 270), as set by the sensor
     * listener. It starts at 1 to match the landscape virtual display created in virtualDisplay().
     */
    private int mOrientation = 1;
    /**
     * Orientation the virtual display's size and surface were last switched to; -1 makes the first
     * image callback apply mOrientation even if no rotation was seen.
     */
    private int mLocOrientation = -1;
    /**
     * Display rotation in degrees, sent with every packet.
     */
    private int mAngle = 0;

    /**
     * Three reusable frame slots with ids 1 to 3. The switches in refreshSendData and
     * sendDataThread map these ids back to the fields, and all slot selection happens under this
     * object's monitor.
     */
    private SendDataBean sendData1 = new SendDataBean(1);
    private SendDataBean sendData2 = new SendDataBean(2);
    private SendDataBean sendData3 = new SendDataBean(3);

    // screencap use
    private int mWidth;
    private int mHeight;
    private int mDpi;
    private MediaProjection mMediaProjection;
    private WindowManager mWindowManager;
    /**
     * The shorter and the longer side of the real display, so mScreenWidth by mScreenHeight is
     * portrait; both are filled by initImageScreenCapture.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private int mScreenDensity;
    /**
     * mImageReader receives portrait frames and mImageReader2 landscape frames; each holds one
     * image at a time.
     */
    private ImageReader mImageReader;
    private ImageReader mImageReader2;
    private HandlerThread mThreadHandler;
    private Handler mHandler;
    private int screenCapType;

    /**
     * JPEG quality from 0 to 100, used by the compressed image mode.
     */
    private volatile int quality = 20;
    private volatile int quietQuality = 80;

    private ArrayList<Integer> stepList = new ArrayList<>();
    private int stepLength = 0 ;  // stepList datasize
    private int stepSameNum = 0;

    /**
     * Set by releaseHandler to end sendDataThread's loop and cleared just before that thread
     * starts; it is volatile because different threads write and read it.
     */
    private volatile boolean sendDataReleaseFlag = false;
    private SensorManager mSensorManager;
    private SensorEventListener mSensorListener;

    /**
     * Orders the sides so that mWidth is the longer one: 720 by 1280 stores mWidth 1280 and
     * mHeight 720. Nothing is allocated here; the encoder and capture objects are built in run().
     */
    public MiScreenCapture(int width, int height, int targetBitrate,
                           int dpi, int fps, MediaProjection mp, int iFrameInt, int type) {
        super(TAG);

        mWidth = width > height ? width : height;
        mHeight = width > height ? height : width;

        Log.e("iiiiiiiiiiiiiiRGB565","  width = " + mWidth + " height = " + mHeight);

        frameRate = fps;
        mBitRate = targetBitrate;
        iframeInterval = iFrameInt;
        mDpi = dpi;
        mMediaProjection = mp;
        screenCapType = type;

        // Resets the SPS flag that is shared with every other instance.
        bSendSps = false;
    }

    /**
     * Both send paths write to this channel; the encode path and the image callback skip sending
     * while it is null.
     */
    public void setDataWriteChannel(MiScreenDataTransInterface dataTrans) {
        miDataTransImpl = dataTrans;
    }

    /**
     * Only sets mQuit, which the loop in startRecordSreen_WithoutGL reads; freeing resources is
     * left to releaseHandler.
     */
    public final void stopScreenCapture() {
        Log.d(TAG, "stopScreenCapture set mQuit is true");
        mQuit.set(true);
    }

    @Override
    public void run() {
        try {
            Log.e("MiScreenCapture", "run");
            // prepareEncoder runs for every type, so the encoder and EGLRender exist even in image
            // mode. An IOException from creating the codec is caught below and ends run.
            prepareEncoder();
            if (mMediaProjection == null) {
                Log.e("MiScreenCapture", "run 1");
                return;
            }
            switch (screenCapType) {
                case 983041:

                    // The virtual display draws at the encoder's even-padded size into the
                    // EGLRender's decode surface; that renderer was built around the encoder's
                    // input surface.
                    mVirtualDisplay = mMediaProjection.createVirtualDisplay(TAG + "-display", mWidth,
                            mHeight, mDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                            eglRender.getDecodeSurface(), null, null);

                    startRecordScreen();

                    break;
                case 983042:
                case 983043:
                    // Order matters: initImageScreenCapture creates the handler thread, the
                    // display sizes and the readers; the sensor listener needs mWindowManager from
                    // it; and startScreenShot attaches listeners to the readers.
                    initImageScreenCapture();
                    initSensorChangeListener();
                    startScreenShot();

                    break;
            }
            Log.e("MiScreenCapture", "run end");
        } catch (IOException e) {
            System.out.println("run2");
            e.printStackTrace();
        }

    }

    private void startRecordSreen_WithoutGL() {
        Log.d(TAG, "startRecordSreen_WithoutGL startEncode");

        while (!mQuit.get()) {
            startEncode();
        }
    }

    /**
     * release() runs as soon as eglRender.start() returns, stopping the encoder and the virtual
     * display.
     */
    private void startRecordScreen() {
        Log.d(TAG, "startRecordScreen startEncode");
        eglRender.start();

        // 结束调用
        release();
    }

    /**
     * Unlike releaseHandler, it leaves the projection, renderer, readers and threads alone. Errors
     * such as stopping a codec that is already stopped are printed and swallowed.
     */
    public void release() {
        try {

            if (mEncoder != null) {
                mEncoder.stop();
                mEncoder.release();
                mEncoder = null;
            }

            if (mVirtualDisplay != null) {
                mVirtualDisplay.release();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles INFO_OUTPUT_FORMAT_CHANGED. It registers a track and starts the muxer only if one
     * exists, and it always captures SPS/PPS. A second call throws, which startEncode catches and
     * prints.
     */
    private void resetOutputFormat() {
        // should happen before receiving buffers, and should only happen once
        if (bMuxerStarted) {
            throw new IllegalStateException("output format already changed!");
        }

        MediaFormat newFormat = mEncoder.getOutputFormat();

        Log.i(TAG, "output format changed.\n new format: " + newFormat.toString());
        if (mMuxer != null) {
            mVideoTrackIndex = mMuxer.addTrack(newFormat);
        }

        //提取SPS和PPS序列参数
        getSpsPpsByteBuffer(newFormat);

        if (mMuxer != null) {
            mMuxer.start();
        }
        bMuxerStarted = true;

        Log.i(TAG, "started media muxer, videoIndex=" + mVideoTrackIndex);
    }

    //提取SPS和PPS序列参数
    private void getSpsPpsByteBuffer(MediaFormat newFormat) {
        // The whole backing arrays are kept, and their lengths set the size of the SPS/PPS packet.
        byte[] header_sps = newFormat.getByteBuffer("csd-0").array();
        byte[] header_pps = newFormat.getByteBuffer("csd-1").array();
        sps = header_sps;
        pps = header_pps;
    }

    /**
     * Builds a surface-input H.264 encoder and an EGLRender around its input surface, then starts
     * the codec. As MediaCodec requires, the surface comes from createInputSurface after configure
     * and before start.
     */
    private void prepareEncoder() throws IOException {
        // 宽高补齐为偶数
        if (mWidth % 2 != 0)
            mWidth += 1;
        if (mHeight % 2 != 0)
            mHeight += 1;

        // Odd sides have already been rounded up, so 721 becomes 722; the new values stay in
        // mWidth/mHeight and are reused for the virtual display and for scaling.
        MediaFormat format = MediaFormat
                .createVideoFormat(MIME_TYPE, mWidth, mHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);

        // A non-positive fps falls back to 24 frames per second.
        if (frameRate > 0) {
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        } else {
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 24); // 如果找不到，强制默认一个值24
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            format.setString(MediaFormat.KEY_INTRA_REFRESH_PERIOD, "intra-refresh");  // 帧内刷新
        }
        // Profile and level are set only on API 23 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            format.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
            format.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel31);
        }
        format.setInteger(MediaFormat.KEY_BITRATE_MODE,
                MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
        format.setInteger(MediaFormat.KEY_COMPLEXITY, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
        // The interval is in seconds, so the default of 1 asks for a key frame about once a
        // second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL,
                iframeInterval);

        //根据类型生成一个编码器
        mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
        mEncoder.configure(format, null, null,
                MediaCodec.CONFIGURE_FLAG_ENCODE);

        Surface inputSurface = mEncoder.createInputSurface();
        // Any previous renderer is stopped before a new one replaces it.
        if (eglRender != null)
            eglRender.stop();
        eglRender = new EGLRender(inputSurface, mWidth, mHeight, frameRate);

        // 设置callback，通知可以进行录屏编码
        eglRender.setCallBack(new EGLRender.onFrameCallBack() {

            @Override
            public void onUpdate() {
                if (mEncoder != null) {
                    startEncode();
                }
            }
        });

        mEncoder.start();
    }

    // 从编码器取出一帧编码后的数据并发送
    private void startEncode() {
        // Dequeues at most one output buffer per call. A format change goes to resetOutputFormat,
        // and a real buffer is framed, sent and returned to the codec without rendering. Other
        // negative codes, such as try-again, are ignored, and any exception is printed so the
        // render callback keeps running.
        if (mEncoder == null)
            return;
        try {
            int index = mEncoder.dequeueOutputBuffer(mBufferInfo,
                    TIMEOUT_US);

            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // should happen before receiving buffers, and should only happen
                // once
                resetOutputFormat();
            } else if (index >= 0) {

                ByteBuffer encodeData = mEncoder.getOutputBuffer(index);
                encodeToVideoTrack(encodeData); // 编码
                // The buffer must go back to the codec after its bytes are copied out, or the
                // codec runs out of output buffers.
                mEncoder.releaseOutputBuffer(index, false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // outBuffer为编码后的数据，mBufferInfo保存编码后媒体数据信息；数据前留512字节头并按512对齐
    private void encodeToVideoTrack(ByteBuffer outBuffer) {
        // Codec-config buffers get size 0 and are dropped, because SPS/PPS are sent from the
        // output format instead.
        MediaCodec.BufferInfo info = mBufferInfo;
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            info.size = 0;
        }

        if (info.size == 0) {
            outBuffer = null;
        }

        // Example SPS/PPS packet with sps of 20 bytes and pps of 8: allSize is 540, 540 % 512 is
        // 28, so the array is 540 + 484 = 1024 bytes with the parameter sets at index 512.
        // writeData gets the payload length 28 and the unpadded 540, not the array length.
        if (!bFirstSendSps || !bSendSps) {

            Log.d(getName(), "encodeToVideoTrack send sps");

            int allSize = 512 + sps.length + pps.length;
            byte[] dummy;
            if (allSize % 512 != 0) {
                dummy = new byte[allSize + (512 - allSize % 512)];
            } else {
                dummy = new byte[allSize];
            }
            //复制 sps
            System.arraycopy(sps, 0, dummy, 512, sps.length);
            System.arraycopy(pps, 0, dummy, 512+sps.length, pps.length);
            if (miDataTransImpl != null) {
                miDataTransImpl.writeData(dummy, sps.length + pps.length, allSize,mOrientation,mAngle);
                Log.e("iiiiiiiiiiiiiiiiii"," sps pps time = " + (System.currentTimeMillis() - timeIndex) + " ms");
                timeIndex = System.currentTimeMillis();
            }
            bSendSps = true;
            bFirstSendSps = true;
        }

        // The buffer window is set to [offset, offset + size) and copied to index 512; a 3000-byte
        // frame gives allSize 3512 and a 3584-byte array.
        if (outBuffer != null) {
            outBuffer.position(info.offset);
            outBuffer.limit(info.offset + info.size);
            int allSize = info.size + 512;
            byte[] dummy;
            if (allSize % 512 != 0) {
                dummy = new byte[allSize + (512 - allSize % 512)];
            } else {
                dummy = new byte[allSize];
            }

            outBuffer.get(dummy, 512, info.size);

            if (miDataTransImpl != null) {
                miDataTransImpl.writeData(dummy, info.size, allSize,mOrientation,mAngle);
                Log.e("iiiiiiiiiiiiiiiiii","  time = " + (System.currentTimeMillis() - timeIndex) + " ms");
                timeIndex = System.currentTimeMillis();
            }
        }
    }

    /**
     * Time of the last write, used only for the interval logs; both the encode callback and
     * sendDataThread write it.
     */
    private long timeIndex;

    private RandomAccessFile mH264DataFile = null;

    /**
     * Writes raw bytes sequentially to a file under external storage, creating the directory and
     * file and opening the handle on the first call, then keeping the handle for later calls.
     */
    private void saveH264DataToFile(byte[] dummy, int offset, int size) {

        MiLogUtil.d(TAG, "-----------------------------saveH264DataToFile");
        try {
            if (mH264DataFile == null) {
                String sdRoot = Environment.getExternalStorageDirectory()
                        .getPath() + File.separator + "mirror-record";
                File f1 = new File(sdRoot + "/videoTest_Client_new.264");
                if (!f1.getParentFile().exists())
                    f1.getParentFile().mkdirs();
                if (!f1.exists())
                    f1.createNewFile();

                try {
                    mH264DataFile = new RandomAccessFile(f1, "rw");
                } catch (FileNotFoundException e) {
                    MiLogUtil.d(TAG, e.getMessage());
                }
            }

            mH264DataFile.write(dummy, offset, size);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Full teardown for both modes: renderer, virtual display, projection, muxer, encoder, both
     * readers, the sensor listener and the handler thread, then the flag that ends sendDataThread.
     * Encoder errors are caught separately so the later steps still run; any other exception skips
     * the remaining steps.
     */
    public void releaseHandler() {

        try {

            if (eglRender != null) {
                eglRender.stop();
            }
            if (mVirtualDisplay != null) {
                mVirtualDisplay.release();
                mVirtualDisplay = null;
            }

            if (mMediaProjection != null) {
                mMediaProjection.stop();
            }

            if (mMuxer != null) {
                mMuxer.stop();
                mMuxer.release();
                mMuxer = null;
            }

            if (mEncoder != null) {
                try {
                    mEncoder.stop();
                    mEncoder.release();
                    mEncoder = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (mImageReader != null) {
                mImageReader.close();
                mImageReader = null;
            }
            if (mImageReader2 != null) {
                mImageReader2.close();
                mImageReader2 = null;
            }

            if (mSensorManager != null && mSensorListener != null) {
                mSensorManager.unregisterListener(mSensorListener);
                mSensorListener = null;
            }

            if (mThreadHandler != null){
                mThreadHandler.quit();
                mThreadHandler = null;
            }
            sendDataReleaseFlag = true;

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it affects every instance: each one resends SPS/PPS before its next encoded
     * frame.
     */
    public static void resetSpsFlag() {
        bSendSps = false;
    }

    public void onPause() {

    }

    public void onReplay() {

    }

    private void startScreenShot() {
        if (mMediaProjection != null) {
            virtualDisplay();
        }
    }

    /**
     * Both readers share one listener that runs on the handler thread. The display starts
     * landscape, with the longer side as width, on mImageReader2 to match the initial mOrientation
     * of 1; AUTO_MIRROR makes it mirror the default display.
     */
    private void virtualDisplay() {
        mImageReader.setOnImageAvailableListener(mImageReaderListener0, mHandler);
        mImageReader2.setOnImageAvailableListener(mImageReaderListener0, mHandler);
        mVirtualDisplay = mMediaProjection.createVirtualDisplay(TAG + "-display",
                mScreenHeight, mScreenWidth, mScreenDensity,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader2.getSurface(), null,
                null);

        // Cleared before the start so the sender loop runs. A Thread can be started only once, so
        // virtualDisplay can run only once per instance.
        sendDataReleaseFlag = false;
        sendDataThread.start();
    }

    private long threadTime = 0;

    private ImageReader.OnImageAvailableListener mImageReaderListener0 = new ImageReader.OnImageAvailableListener() {

        @Override
        public void onImageAvailable(ImageReader reader) {
            // Keeps only the newest frame and returns when no image is available.
            Image img = reader.acquireLatestImage();
            if (img == null) {
                return;
            }
            threadTime = System.currentTimeMillis();
            // Brings the display in line with mOrientation when the sensor changed it while
            // mVirtualDisplay was still null, for example on the first frame, where
            // mLocOrientation is -1.
            if (mLocOrientation != mOrientation){

                if (mOrientation == 0){

                    if (mVirtualDisplay != null) {
                        mLocOrientation = mOrientation;
                        mVirtualDisplay.resize(mScreenWidth,mScreenHeight,mScreenDensity);
                        mVirtualDisplay.setSurface(mImageReader.getSurface());
                    }
                }else if (mOrientation == 1){

                    if (mVirtualDisplay != null) {
                        mLocOrientation = mOrientation;
                        mVirtualDisplay.resize(mScreenHeight,mScreenWidth,mScreenDensity);
                        mVirtualDisplay.setSurface(mImageReader2.getSurface());
                    }
                }
            }

            // The bitmap is widened to cover row padding so copyPixelsFromBuffer matches the
            // buffer layout: width 1080, pixelStride 4 and rowStride 4352 give rowPadding 32 and a
            // bitmap 1088 pixels wide.
            int width = img.getWidth();
            int height = img.getHeight();
            final Image.Plane[] planes = img.getPlanes();
            final ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            int rowPadding = rowStride - pixelStride * width;
            // create bitmap
            Bitmap bmp = null;
            bmp = Bitmap.createBitmap(width + rowPadding / pixelStride, height,
                    Bitmap.Config.ARGB_8888);

            bmp.copyPixelsFromBuffer(buffer);

            Bitmap finalBmp = null;

            // The target keeps the frame's orientation: landscape frames scale to mWidth by
            // mHeight and portrait frames to mHeight by mWidth, with MiUtil building the matrix.
            if (bmp.getWidth() >= bmp.getHeight()) {
                m_Matrix = MiUtil.calcMatrix(width, height, mWidth, mHeight);
                finalBmp = MiUtil.scaleBitmap(bmp, m_Matrix, width, height);
            } else {
                m_Matrix = MiUtil.calcMatrix(width, height, mHeight, mWidth);
                finalBmp = MiUtil.scaleBitmap(bmp, m_Matrix, width, height);
            }

            // For this type the payload is 2 bytes per pixel of mWidth by mHeight: 1280 by 720
            // gives 1843200 + 512 = 1843712, which is already a multiple of 512. The frame is
            // queued only if bitmap2RGB returns non-null.
            if (screenCapType == 983042) {
                if (miDataTransImpl != null) {
                    int allSize = mHeight * mWidth * 2 + 512;   // 对齐

                    byte[] dummy;
                    if (allSize % 512 != 0) {
                        dummy = new byte[allSize + (512 - allSize % 512)];
                    } else {
                        dummy = new byte[allSize];
                    }

                    if (MiUtil.bitmap2RGB(finalBmp, finalBmp.getWidth(), finalBmp.getHeight(), dummy) != null) {
                        SendDataBean sendDataBean = new SendDataBean(dummy, mHeight * mWidth * 2, allSize, mOrientation, mAngle,finalBmp);
                        refreshSendData(sendDataBean);
                    }

                }
            } else {
                // Other types send JPEG at the current quality, copied behind the 512-byte header
                // with the JPEG length as the payload size.
                if (miDataTransImpl != null) {

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    finalBmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    byte[] buffer2 = baos.toByteArray();
                    try {
                        baos.flush();
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    int dataLen = buffer2.length;
                    int allSize = dataLen + 512;    // 对齐

                    byte[] dummy;
                    if (allSize % 512 != 0) {
                        dummy = new byte[allSize + (512 - allSize % 512)];
                    } else {
                        dummy = new byte[allSize];
                    }
                    System.arraycopy(buffer2, 0, dummy, 512, buffer2.length);
                    SendDataBean sendDataBean = new SendDataBean(dummy, dataLen, allSize, mOrientation, mAngle,finalBmp);
                    refreshSendData(sendDataBean);
                }
            }
            // Closing returns the image to its single-image reader, so the next acquire can
            // succeed.
            img.close();
        }
    };

    /**
     * Producer side of the three slots. It fills the first slot that has no data; otherwise it
     * overwrites the unlocked slot with the smallest time flag. With slot 2 locked and slots 1 and
     * 3 at 500 and 400, slot 3 is replaced. On equal times the lower id wins, and if all three
     * slots are locked tempId stays -1 and the frame is dropped.
     */
    private synchronized void refreshSendData(SendDataBean sendDataBean) {

        if (sendData1.getData() == null) {
            sendData1.resetDataBean(sendDataBean);
        } else if (sendData2.getData() == null) {
            sendData2.resetDataBean(sendDataBean);
        } else if (sendData3.getData() == null) {
            sendData3.resetDataBean(sendDataBean);
        } else {
            long tempTime = -1;
            int tempId = -1;

            if (!sendData1.isLockFlag()) {
                tempTime = sendData1.getTimeFlag();
                tempId = sendData1.getId();
            }
            if (!sendData2.isLockFlag()) {
                if (tempId == -1 || tempTime > sendData2.getTimeFlag()) {
                    tempTime = sendData2.getTimeFlag();
                    tempId = sendData2.getId();
                }
            }
            if (!sendData3.isLockFlag()) {
                if (tempId == -1 || tempTime > sendData3.getTimeFlag()) {
                    tempTime = sendData3.getTimeFlag();
                    tempId = sendData3.getId();
                }
            }
            switch (tempId) {
                case 1:
                    sendData1.resetDataBean(sendDataBean);
                    break;
                case 2:
                    sendData2.resetDataBean(sendDataBean);
                    break;
                case 3:
                    sendData3.resetDataBean(sendDataBean);
                    break;
            }
        }
    }

    /**
     * Must run before the readers get their listener, because mHandler is the thread that image
     * callbacks run on.
     */
    private void initLooper(){
        mThreadHandler = new HandlerThread("MiScreen");
        mThreadHandler.start();
        mHandler = new Handler(mThreadHandler.getLooper());
    }

    /**
     * The sizes are swapped between the two readers so that one reader fits each orientation of
     * the virtual display.
     */
    private void createImageReader(){
        mImageReader = ImageReader.newInstance(mScreenWidth, mScreenHeight,
                0x01, 1); //PixelFormat.RGBA_8888
        mImageReader2 = ImageReader.newInstance(mScreenHeight, mScreenWidth,
                0x1, 1); //PixelFormat.RGBA_8888
    }

    /**
     * Needs MiUtil.mContext to be set before run(). getRealSize includes system decorations, and
     * the sides are ordered, so 2340 by 1080 yields mScreenWidth 1080 and mScreenHeight 2340
     * whatever the current rotation.
     */
    private void initImageScreenCapture() {
        initLooper();
        mWindowManager = (WindowManager) MiUtil.mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenDensity = metrics.densityDpi;
        Point outSize = new Point();
        mWindowManager.getDefaultDisplay().getRealSize(outSize);
        mScreenWidth = outSize.x > outSize.y ? outSize.y : outSize.x;
        mScreenHeight = outSize.x > outSize.y ? outSize.x : outSize.y;

        createImageReader();
    }

    /**
     * Accelerometer events only trigger a re-read of the display rotation at UI rate; the event
     * values themselves are ignored.
     */
    private void initSensorChangeListener(){
        // 传感器
        mSensorManager = (SensorManager) MiUtil.mContext
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor mSensor = mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mSensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                int rotation = mWindowManager.getDefaultDisplay().getRotation();
                int or;
                // Rotations 0 and 180 map to portrait (0) and 90 and 270 to landscape (1), with
                // the angle kept for the packets; an unknown rotation becomes portrait and leaves
                // mAngle unchanged.
                switch (rotation) {
                    case Surface.ROTATION_0:
                        mAngle = 0;
                        or = 0;	// 竖屏
                        break;
                    case Surface.ROTATION_90:
                        or = 1;	// 横屏
                        mAngle = 90;
                        break;
                    case Surface.ROTATION_180:
                        or = 0;
                        mAngle = 180;
                        break;
                    case Surface.ROTATION_270:
                        or = 1;
                        mAngle = 270;
                        break;
                    default:
                        or = 0;
                        break;
                }


                // On a change the display is resized and moved to the reader sized for the new
                // orientation, and mLocOrientation is updated so the image callback does not
                // switch again. If mVirtualDisplay is still null, only mOrientation changes and
                // the image callback switches later.
                if (mOrientation != or) {
                    if ((mOrientation != or) && or == 0) {
                        mOrientation = or;
                        if (mVirtualDisplay != null) {
                            mLocOrientation = or;
                            mVirtualDisplay.resize(mScreenWidth,mScreenHeight,mScreenDensity);
                            mVirtualDisplay.setSurface(mImageReader.getSurface());
                        }
                    } else if ((mOrientation != or) && or == 1) {
                        mOrientation = or;
                        if (mVirtualDisplay != null) {
                            mLocOrientation = or;
                            mVirtualDisplay.resize(mScreenHeight,mScreenWidth,mScreenDensity);
                            mVirtualDisplay.setSurface(mImageReader2.getSurface());
                        }
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        }, mSensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Scale matrix, rebuilt for every frame in the image callback.
     */
    private Matrix m_Matrix;

    // 从三个缓冲中取最新的未加锁数据发送，较旧的数据丢弃
    private Thread sendDataThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // Consumer loop. Under the monitor it picks the unlocked slot that has data and the
            // newest time flag, clears the data of older unlocked slots it passes, then locks the
            // chosen slot. The write happens outside the monitor so the image callback can fill
            // other slots meanwhile, and releaseDataBean then frees the slot under the monitor.
            while (!sendDataReleaseFlag) {
                SendDataBean localSendData = null;

                int tempId = -1;
                long tempTime = -1;

                synchronized (MiScreenCapture.this) {

                if (sendData1 != null) {
                    if (sendData1.getData() != null) {
                        if (!sendData1.isLockFlag()){
                            tempTime = sendData1.getTimeFlag();
                            tempId = 1;
                        }
                    }
                }
                if (sendData2 != null) {

                    if (sendData2.getData() != null) {
                        if (!sendData2.isLockFlag()){
                            // Example: slot 1 at 500 and slot 2 at 700 drops slot 1's data and
                            // makes slot 2 the candidate; with slot 2 at 300, slot 2's own data
                            // would be dropped instead.
                            if (tempTime < sendData2.getTimeFlag()){
                                tempTime = sendData2.getTimeFlag();
                                if (tempId == 1){
                                    sendData1.setData(null);
                                }
                                tempId = 2;
                            }else {
                                sendData2.setData(null);
                            }
                        }
                    }
                }
                if (sendData3 != null) {

                    if (sendData3.getData() != null) {
                        if (!sendData3.isLockFlag()){
                            if (tempTime < sendData3.getTimeFlag()){
                                if (tempId == 1){
                                    sendData1.setData(null);
                                }else if (tempId == 2){
                                    sendData2.setData(null);
                                }
                                tempId = 3;
                            }else {
                                sendData3.setData(null);
                            }
                        }
                    }
                }

                // With no sendable slot the loop starts over at once; continue also leaves the
                // synchronized block, which releases the monitor.
                if (-1 == tempId) {
                    continue;
                } else {
                    switch (tempId) {
                        case 1:
                            sendData1.setLockFlag(true);
                            localSendData = sendData1;
                            break;
                        case 2:
                            sendData2.setLockFlag(true);
                            localSendData = sendData2;
                            break;
                        case 3:
                            sendData3.setLockFlag(true);
                            localSendData = sendData3;
                            break;
                        default:
                            continue;
                    }
                }
                }

                // The slot's lock flag keeps refreshSendData from choosing it during this write.
                miDataTransImpl.writeData(localSendData.getData(), localSendData.getOffset(), localSendData.getSize(), localSendData.getOrientation(), localSendData.getAngle());
                timeIndex = System.currentTimeMillis();

                synchronized (MiScreenCapture.this) {
                switch (localSendData.getId()) {
                    case 1:
                        sendData1.releaseDataBean();
                        break;
                    case 2:
                        sendData2.releaseDataBean();

                        break;
                    case 3:
                        sendData3.releaseDataBean();
                        break;
                }
                }
            }

        }
    });
}
