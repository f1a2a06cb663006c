/*
 * Runs group push-to-talk audio in both directions. For outgoing speech, initAudioRecord or
 * grabMic sets up an AAC encoder with this object as its EncoderCallback, and readlyRecord starts
 * it. Each encoded chunk then reaches encode, which Base64-encodes it and sends it to the user's
 * group, flagging the last chunk once isRecording is cleared, as exitSpeak does. For incoming
 * speech, otherRequireMic creates the shared LinkedBlockingQueue and starts a decoder whose
 * FrameRead blocks on that queue, while playSpeak decodes each received Base64 chunk into it.
 * releaseMIC tears both codecs down, drops the queue and dismisses both SpeakViews, and
 * speakHandler with runSpeakRunnable drives a one-second talk timer that updates the same views.
 */
package com.neusoft.ssp.assistant.speak;

import android.media.AudioFormat;
import android.media.MediaCodecInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.syritra.pcmaac.AACHelper;
import com.syritra.pcmaac.AacParam;
import com.syritra.pcmaac.AudioDecoder;
import com.syritra.pcmaac.AudioEncoder;
import com.syritra.pcmaac.EncoderCallback;
import com.syritra.pcmaac.FrameRead;
import com.syritra.pcmaac.MyAudioDecoder;
import com.syritra.pcmaac.MyAudioEncoder;
import com.neusoft.logger.Logger;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.floatwindow.MyWindowManager;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.po.MicParamPo;
import com.neusoft.ssp.assistant.netty.vo.UserVo;
import com.neusoft.ssp.assistant.qdpush.PushMessage;
import com.neusoft.ssp.assistant.qdpush.PushService;
import com.neusoft.ssp.assistant.social.LG;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.util.PhoneUtils;
import com.neusoft.ssp.assistant.audio.MyAudioFocus;
import com.neusoft.ssp.assistant.util.ToastUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.qrive.netty.client.NTLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 对内对外讲话功能
 */
public class Speak implements EncoderCallback {

    /**
     * Read by encode on every chunk: true sends the chunk as ongoing speech, while false sends it
     * as the final chunk and stops the encoder. initAudioRecord sets it; joinTrip and exitSpeak
     * clear it.
     */
    public volatile boolean isRecording;

    /**
     * Set true when incoming speech is being played and cleared by releaseMIC's teardown;
     * playSpeak checks it before queueing a chunk.
     */
    public volatile boolean hasMic;
    /**
     * Hands received AAC chunks from playSpeak (producer) to the decoder's FrameRead (consumer).
     * Null means no playback is set up: playSpeak then drops chunks and the reader returns null.
     * otherRequireMic creates it; releaseMIC and readFrameEnd drop it.
     */
    public volatile LinkedBlockingQueue<byte[]> linkedBlockingQueue;
    public volatile static int writeInt;

    private static final int STOP_SPEAK = 1002;
    private static final int CANCEL_SPEAK = 1003;
    private static final int MAX_TIME = 2000;
    public final static int START_SPEAK = 1001;
    public final static int SPEAK_MIN_TIME = 3000;
    public static volatile int speak_type = 0;

    private SpeakView sv_one;
    private SpeakView sv_two;
    /**
     * 开始录音的时间
     */
    public static long lastStartRecordingTime = 0;
    private AacParam aacEncoderParam = null;
    private AacParam aacDecoderParam = null;

    /**
     * Bound to the main looper, so releaseMIC's delayed teardown and view dismissal run on the UI
     * thread whichever thread calls releaseMIC.
     */
    private static Handler handler = new Handler(MApplication.getInstance().getMainLooper());
    /**
     * While false, playSpeak ignores incoming audio and only dismisses the views, and the dismiss
     * methods are allowed to hide views; releaseMIC clears it.
     */
    public static boolean isSpeaking = false;
    /**
     * Timer counter in steps of 100 that runSpeakRunnable advances once a second, so 2000
     * (MAX_TIME) is reached after 20 ticks, about 20 seconds after START_SPEAK.
     */
    public static int msgWhat = 0;
    /**
     * Set by minSpeak when minSpeakRunnable fires, and cleared whenever the talk timer ends.
     */
    public static boolean enoughMinTime = false;
    public String speakOnClickType = "";


    /**
     * Created eagerly at class load, so the null check in getInstance does not normally run; this
     * also fixes which thread's looper the no-argument speakHandler and minSpeak bind to.
     */
    private static Speak speak = new Speak();

    public void setSv_one(SpeakView svOne) {
        this.sv_one = svOne;
    }

    public void setSv_two(SpeakView svTwo) {
        this.sv_two = svTwo;
    }

    public static Speak getInstance() {
        if (speak == null) {
            speak = new Speak();
        }
        return speak;
    }


    /**
     * Running bounds of the offset volume seen by volumeUpDown; -1 means no sample yet. Nothing in
     * this class resets them, so they carry over between recordings.
     */
    private int max = -1;
    private int min = -1;
    private AudioDecoder audioDecoder;
    private AudioEncoder audioEncoder;

    /**
     * Prepares both codecs but leaves isRecording false. initAudioRecord sets the flag and stamps
     * lastStartRecordingTime, and the last line undoes the flag, so encode treats any chunk as
     * final until recording is started again.
     */
    public void joinTrip() {
        initAudioPlayer();
        initAudioRecord();
        isRecording = false;
    }

    /**
     * Creates the decoder only once. Its FrameRead reads whatever queue linkedBlockingQueue holds
     * at the time of each read, so the queue can be replaced or dropped without rebuilding the
     * decoder.
     */
    private void initAudioPlayer() {
        if (audioDecoder == null)
            audioDecoder = new MyAudioDecoder(new FrameRead() {
                @Override
                public byte[] readFrame() {
                    // Copied to a local so that a concurrent null from releaseMIC or readFrameEnd
                    // cannot land between the check and take. take blocks until playSpeak queues a
                    // chunk; on interruption the method returns null.
                    LinkedBlockingQueue<byte[]> queue = linkedBlockingQueue;
                    if (queue == null)
                        return null;
                    byte[] adtAudioChunk = null;
                    try {
                        adtAudioChunk = queue.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return adtAudioChunk;
                }

                @Override
                public AACHelper.AdtsHeader readHeaderFrame() {
                    // Consumes one whole queued chunk just to parse its ADTS header, so that chunk
                    // never reaches readFrame. A NullPointerException from the second field read
                    // is caught and returns null, as an interruption does.
                    if (linkedBlockingQueue == null)
                        return null;
                    AACHelper.AdtsHeader header = new AACHelper.AdtsHeader();

                    try {
                        byte[] adtsData = linkedBlockingQueue.take();
                        new AACHelper().readADTSHeader(header, adtsData);
                        return header;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    return null;

                }

                @Override
                public void readFrameEnd(String devId) {

                    // Once the queue is dropped, later playSpeak chunks are discarded until
                    // otherRequireMic creates a new queue.
                    linkedBlockingQueue = null;

                }
            });
    }

    private void initAudioRecord() {
        isRecording = true;
        lastStartRecordingTime = System.currentTimeMillis();
        if (aacEncoderParam == null)
            aacEncoderParam = new AacParam();

        // Default setup is 22050 Hz stereo AAC; freqIndex 7 is the ADTS sampling-frequency index
        // for 22050 Hz, so both fields describe the same rate.
        aacEncoderParam.sampleRate = 22050;
        aacEncoderParam.channelCount = 2;
        aacEncoderParam.channelOut = AudioFormat.CHANNEL_OUT_STEREO;
        aacEncoderParam.channelIn = AudioFormat.CHANNEL_IN_STEREO;
        aacEncoderParam.freqIndex = 7;
        aacEncoderParam.channelConfig = MediaCodecInfo.CodecProfileLevel.AACObjectLC;

        // The encoder receives the parameter object only when it is created; if an encoder already
        // exists, a later call just changes fields of the same AacParam instance.
        if (audioEncoder == null) {
            audioEncoder = new MyAudioEncoder(this);
            audioEncoder.setEncoderAACParam(aacEncoderParam);
        }
    }


    /**
     * Same as the default setup, but rate, channels, frequency index, config and profile come from
     * the microphone parameters. A channel count of 1 picks the mono in and out masks; any other
     * count picks stereo.
     */
    private void initAudioRecord(MicParamPo micParam) {
        isRecording = true;
        lastStartRecordingTime = System.currentTimeMillis();
        if (aacEncoderParam == null)
            aacEncoderParam = new AacParam();

        aacEncoderParam.sampleRate = micParam.getSampleRate();
        aacEncoderParam.channelCount = micParam.getChannelCount();
        aacEncoderParam.channelOut = aacEncoderParam.channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        aacEncoderParam.channelIn = aacEncoderParam.channelCount == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        aacEncoderParam.freqIndex = micParam.getFreqIndex();
        aacEncoderParam.channelConfig = micParam.getChannelConfig();
        aacEncoderParam.aacProfile = micParam.getAacProfile();
        if (audioEncoder == null) {
            audioEncoder = new MyAudioEncoder(this);
            audioEncoder.setEncoderAACParam(aacEncoderParam);
        }
    }

    /**
     * Starts a recording session configured by the given microphone parameters; readlyRecord must
     * follow to begin encoding.
     */
    public void grabMic(MicParamPo micParam) {
        initAudioRecord(micParam);
    }


    /**
     * Stops and drops both the encoder and the decoder, so the next initAudioPlayer or
     * initAudioRecord builds fresh ones.
     */
    private void releaseAudioPlayer() {
        if (audioEncoder != null) {
            audioEncoder.stopEncoder();
            audioEncoder = null;
        }
        if (audioDecoder != null) {
            audioDecoder.stopDecoder();
            audioDecoder = null;
        }
    }

    /**
     * 群员讲话了
     */
    public void playSpeak(String strData) {
        // This block and the nested one both lock this object, which otherRequireMic also locks.
        // Java monitors are reentrant, so the inner block and the call to otherRequireMic do not
        // deadlock.
        synchronized (this) {
            if (isSpeaking) {
                // During a phone call incoming speech is not played: if the floating speak window
                // is open the whole session is released, and otherwise the chunk is simply
                // dropped.
                if (PhoneUtils.isPhoneCalling()) {
                    if (MyWindowManager.speakWindow != null) {
                        Log.e("对讲==电话", "电话来了，释放");
                        releaseMIC();
                    } else {
                        Log.e("对讲==电话", "正在通话中，不做对讲");
                    }
                } else {
                    Log.e("对讲==电话", "没有电话====实时播放");
                    // Set just before the check below, so the !hasMic branch is not taken on this
                    // path.
                    hasMic = true;
                    Log.e("对讲==电话", "对讲可以正常进行");
                    Log.e("对讲==电话", "======synchronized (this)");
                    synchronized (this) {
                        if (hasMic) {
                            Log.e("对讲==电话", "hasMic=============");
                            // Chunks that arrive while the queue is null
                            // are dropped.
                            byte[] buff = Base64.decode(strData, Base64.DEFAULT);
                            if (linkedBlockingQueue != null)
                                try {
                                    linkedBlockingQueue.put(buff);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            // This holds when either view is set and showing listen. Only when
                            // neither holds, and the push service is running, is playback started
                            // through otherRequireMic.
                            if ((sv_one != null && sv_one.isShowListen()) || (sv_two != null && sv_two.isShowListen())) {
                                Log.e("isShowListen", "true");
                            } else {
                                if (PushMessage.isRun) {
                                    Log.e("示例语音焦点playSpeak", "MyWindowManager.speakName");
                                    UserVo userVo = new UserVo();
                                    userVo.setNickname(MyWindowManager.speakName);
                                    otherRequireMic(userVo);
                                }
                            }
                        } else
                            Log.e("对讲==电话", "!hasMic");
                    }
                }
            } else {
                // When not speaking, the chunk is discarded and view dismissal is posted to
                // PushMessage.handler.
                PushMessage.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Speak.this.disMissSpeakView();
                    }
                });
            }

        }
    }

    /**
     * 其他人员抢麦
     * 初始化解码播放
     */
    public synchronized void otherRequireMic(final UserVo userVo) {
        Logger.e("示例语音焦点otherRequireMic", "定位错误位置");
        // Audio focus is requested and the decoder built before the queue is ensured and
        // parameters set. The queue is created before startDecoder, so the decoder's first reads
        // find it instead of returning null.
        if (!PhoneUtils.isPhoneCalling()) {
            Log.e("对讲==电话", "没有电话====群内其他人员抢麦");
            hasMic = true;
            boolean gotFocus = MyAudioFocus.getInstance().requestAudioFocus(MApplication.getInstance());
            initAudioPlayer();
            Log.e("示例语音焦点otherRequireMic", "听别人获取" + gotFocus);
            if (linkedBlockingQueue == null)
                linkedBlockingQueue = new LinkedBlockingQueue<>();

            if (aacDecoderParam == null)
                aacDecoderParam = new AacParam();
            // Without sender microphone parameters, the decoder falls back to the same 22050 Hz
            // stereo setup as initAudioRecord; otherwise it mirrors the sender's rate, channels,
            // index and config.
            if (userVo.getMicParam() == null) {
                aacDecoderParam.sampleRate = 22050;
                aacDecoderParam.channelCount = 2;
                aacDecoderParam.channelOut = AudioFormat.CHANNEL_OUT_STEREO;
                aacDecoderParam.channelIn = AudioFormat.CHANNEL_IN_STEREO;
                aacDecoderParam.freqIndex = 7;
                aacDecoderParam.channelConfig = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
            } else {
                MicParamPo micParam = userVo.getMicParam();
                aacDecoderParam.sampleRate = micParam.getSampleRate();
                aacDecoderParam.channelCount = micParam.getChannelCount();
                aacDecoderParam.channelOut = aacDecoderParam.channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
                aacDecoderParam.channelIn = aacDecoderParam.channelCount == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
                aacDecoderParam.freqIndex = micParam.getFreqIndex();
                aacDecoderParam.channelConfig = micParam.getChannelConfig();
            }
            // initAudioPlayer above creates the decoder if it is missing, so this normally starts
            // it with the parameters just set.
            if (audioDecoder != null) {
                audioDecoder.setAACParamDecoder(aacDecoderParam);
                audioDecoder.startDecoder();
            }

            // View updates are posted to PushMessage.handler rather than run on the caller's
            // thread; a null or empty nickname is shown as an empty string.
            PushMessage.handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("创建", "createSpeakWindow");
                    if (sv_one != null) {
                        Log.e("初始化SpeakView", "sv_one===listenerSpeak");
                        sv_one.listenerSpeak(TextUtils.isEmpty(userVo.getNickname()) ? "" : userVo.getNickname());
                    }
                    if (sv_two != null) {
                        Log.e("初始化SpeakView", "sv_two===listenerSpeak");
                        sv_two.listenerSpeak(TextUtils.isEmpty(userVo.getNickname()) ? "" : userVo.getNickname());
                    }
                }
            });
        } else {
            // During a call the session is released only if the floating speak window exists;
            // otherwise nothing else happens.
            if (MyWindowManager.speakWindow != null) {
                Log.e("对讲==电话", "电话来了，释放");
                releaseMIC();
            } else {
                Log.e("对讲==电话", "电话来了，释放的==========else");
            }
        }
    }


    /**
     * Shows the listening state with the speaker's name on both views without touching audio
     * focus, codecs or the queue.
     */
    public void onlyShowSpeak(final UserVo userVo) {
        PushMessage.handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("创建", "createSpeakWindow");
                if (sv_one != null) {
                    Log.e("初始化SpeakView", "sv_one===listenerSpeak");
                    sv_one.listenerSpeak(TextUtils.isEmpty(userVo.getNickname()) ? "" : userVo.getNickname());
                }
                if (sv_two != null) {
                    Log.e("初始化SpeakView", "sv_two===listenerSpeak");
                    sv_two.listenerSpeak(TextUtils.isEmpty(userVo.getNickname()) ? "" : userVo.getNickname());
                }
            }
        });
    }


    public void releaseMIC() {
        // Resets the shared PushService and PushMessage speech state at once, then tears down
        // playback. If chunks are still queued, the teardown waits 100 ms on the main handler.
        // Otherwise codecs, queue, mic flag and audio focus are released now and only the view
        // dismissal is posted. Because isSpeaking is already false here, disMissSpeakView will
        // hide the views.
        PushService.LAST_SPEAK_TIME = 0;
        isSpeaking = false;
        Logger.e("释放播放资源===releaseMIC");
        speak_type = 0;
        PushMessage.speakBuffList = new ArrayList<>();
        PushMessage.speakCacheBuffPos = 0;
        Log.e("释放播放资源", "releaseMIC");
        if (linkedBlockingQueue != null && linkedBlockingQueue.size() > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    releaseAudioPlayer();
                    linkedBlockingQueue = null;
                    hasMic = false;
                    MyAudioFocus.getInstance().abandonAudioFocus();
                    Log.e("释放播放资源", "========释放播放资源========");
                    disMissSpeakView();
                }
            }, 100);
        } else {
            releaseAudioPlayer();
            linkedBlockingQueue = null;
            hasMic = false;
            MyAudioFocus.getInstance().abandonAudioFocus();
            Log.e("释放播放资源", "====11====释放播放资源========");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    disMissSpeakView();
                }
            });
        }
    }

    /**
     * Concatenates two arrays, first then second; for [1, 2] and [3] it returns [1, 2, 3]. A null
     * argument throws NullPointerException.
     */
    public static byte[] byteMerger(byte[] first, byte[] second) {
        byte[] merged = new byte[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }

    /**
     * Only cleared, in encodeEnd, within this class.
     */
    byte[] allbyte;

    /**
     * 录音编码数据回调，发送给群内
     * isRecording 为 false 时发送结束数据并停止编码
     *
     * @param bytes
     */
    @Override
    public void encode(byte[] bytes) {
        //录音控制位，若isRecording为true，则为继续录音
        //若为false,停止录音
        Log.e("回调录音消息", "encode");

        // isRecording false marks this as the last chunk: it goes out with flag 1 and no callback,
        // and the encoder is stopped and dropped. While recording, chunks go out with flag 0 and
        // the callback results are ignored.
        if (!isRecording) {
            String strData = Base64.encodeToString(bytes, Base64.DEFAULT);

            Log.e("发送结束", "===" + strData.length());

            QDriveNettyClient.getInstance().sendTalkingMessage(UserUtils.getInstance().getGroupId(), strData, 1);

            if (audioEncoder != null) {
                audioEncoder.stopEncoder();
                audioEncoder = null;
            }
        } else {
            if (isRecording) {
                String strData = Base64.encodeToString(bytes, Base64.DEFAULT);

                Log.e("发送消息长度", "===" + strData.length());

                QDriveNettyClient.getInstance().sendTalkingMessage(UserUtils.getInstance().getGroupId(), strData, 0, new NettyCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {

                    }

                    @Override
                    public void onFailure(int value, String errorMsg) {

                    }
                });
            }

        }
    }

    @Override
    public void encodePrepare() {

    }

    @Override
    public void encodeEnd() {
        // When the encoder reports its end, the whole session is released through releaseMIC, the
        // same path used for incoming speech.
        Log.e("录音结束", "encodeEnd");
        Log.e("查看消去bug","555555555555555555555");
        releaseMIC();
        allbyte = null;
    }

    /**
     * 重新一轮录音准备
     */
    public void readlyRecord() {
        // Starts encoding only after initAudioRecord or grabMic has set isRecording and built the
        // encoder. An IllegalStateException from the start is shown to the user as missing record
        // permission.
        if (isRecording) {
            try{
                if (audioEncoder != null) {
                    audioEncoder.startEncoder();
                }
            }catch (IllegalStateException e){
                ToastUtils.showToast("没有录音权限!");
            }

        }
    }


    /**
     * 这里回调给上层的是音量大小
     *
     * @param i
     */
    @Override //峰值变化
    public void volumeUpDown(int i) {
        // Maps the peak to a level from 0 to 5 on both views. The value is shifted up by 100,
        // negatives are dropped, and the result is scaled against the running min and max: with
        // min 40, max 90 and i 65, level = 25 * 5 / 50 = 2. When max equals min, max is the
        // divisor and the level is 0. If both are 0, the division throws ArithmeticException,
        // which is caught and skips the update.
        if (!isRecording) {
            NTLog.e("onRecord 1");
            return;
        }
        int sp = 100;
        i = i + sp;
        if (i < 0)
            return;
        if (max == -1)
            max = i;
        if (min == -1)
            min = i;
        max = Math.max(max, i);
        min = Math.min(min, i);
        try {
            int level = (i - min) * 5 / (max > min ? (max - min) : max);
            Log.e("volumeUpDown", "max==" + max + "min==" + min);
            if (sv_one != null)
                sv_one.updateVolumeLevel(level);
            if (sv_two != null)
                sv_two.updateVolumeLevel(level);
        } catch (ArithmeticException arerror) {
            arerror.printStackTrace();
        }
    }

    @Override
    public void onTimeUp(int time) {
        // Only logs the time; the check for time above 10 returns where the method would end
        // anyway.
        LG.e("onTimeUp:" + time);
        if (time > 10) {
            return;
        }
    }


    private void createFileWithByte(byte[] bytes, String name) {
        /**
         * 创建File对象，其中包含文件所在的目录以及文件的命名
         */
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // 创建FileOutputStream对象
        FileOutputStream outputStream = null;
        // 创建BufferedOutputStream对象
        BufferedOutputStream bufferedOutputStream = null;
        try {
            if (!file.exists()) {
                file.delete();

            }
            // 在文件系统中根据路径创建一个新的空文件
            file.createNewFile();
            // 获取FileOutputStream对象
            outputStream = new FileOutputStream(file);
            // 获取BufferedOutputStream对象
            bufferedOutputStream = new BufferedOutputStream(
                    outputStream);
            // 往文件所在的缓冲输出流中写byte数据
            bufferedOutputStream.write(bytes);
            // 刷出缓冲输出流，该步很关键，要是不执行flush()方法，那么文件的内容是空的。
            bufferedOutputStream.flush();
        } catch (Exception e) {
            // 打印异常信息
            e.printStackTrace();
        } finally {
            // 关闭创建的流对象
            if (outputStream != null) {
                // The underlying stream is closed before the buffered one; the earlier flush has
                // already pushed the data out, so the second close has nothing left to write.
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void exitSpeak() {
        // Acts only while recording, so repeated calls send a single end message. Clearing
        // isRecording makes the next encode callback send its chunk with flag 1 and stop the
        // encoder; an empty end message with flag 1 is also sent right away.
        if (isRecording) {
            isRecording = false;
        } else {
            return;
        }
        {
            String strData = "";
            QDriveNettyClient.getInstance().sendTalkingMessage(UserUtils.getInstance().getGroupId(), strData, 1);
        }
    }


    public void exitGroup() {
        // Forwards the group exit to both views. A NullPointerException from either is printed and
        // swallowed, which also skips sv_two if sv_one threw.
        try {
            if (sv_one != null)
                sv_one.exitGroup();
            if (sv_two != null)
                sv_two.exitGroup();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void disMissSpeakView() {
        // Hides the listen message and then stops the speak state on both views, each only while
        // isSpeaking is false.
        disMissListenMsgView();
        if (!isSpeaking) {
            if (sv_one != null)
                sv_one.stopSpeak();
            if (sv_two != null)
                sv_two.stopSpeak();
        }
    }


    public void disMissListenMsgView() {
        if (!isSpeaking) {
            if (sv_one != null && sv_one.isShowListen()) {
                sv_one.hideListenMsg();
                Log.e("disMissListenMsgView", "sv_one.hideListenMsg();");
            }
            if (sv_two != null && sv_two.isShowListen()) {
                sv_two.hideListenMsg();
                Log.e("disMissListenMsgView", "sv_two.hideListenMsg();");
            }
        }
    }


    private static final String TAG = "SPEAK_TAG";

    //讲话的时间
    public Handler speakHandler = new Handler() {
        // Message what values drive the talk timer. handleMessage copies msg.what into msgWhat, so
        // START_SPEAK must reset it to 0; otherwise the ticks would count up from 1001.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            msgWhat = msg.what;
            switch (msgWhat) {
                case START_SPEAK:
                    if (sv_one != null) {
                        Log.e("speakHandler==sv_one", "sv_one===点击对讲机按钮停止说话");
                        sv_one.handlerStartSpeak();
                    }
                    if (sv_two != null) {
                        Log.e("speakHandler==sv_two", "sv_two===点击对讲机按钮停止说话");
                        sv_two.handlerStartSpeak();
                    }
                    msgWhat = 0;
                    speakHandler.postDelayed(runSpeakRunnable, 1000);
                    break;
                // Reached when the 20th tick sends 2000. The tick is not reposted, so the count
                // stops here.
                case MAX_TIME:
                    Log.e(TAG, "MAX_TIME");
                    if (sv_one != null) {
                        sv_one.handlerMaxSpeak();
                    }
                    if (sv_two != null) {
                        sv_two.handlerMaxSpeak();
                    }
                    break;
                case CANCEL_SPEAK:
                    Log.e(TAG, "CANCEL_SPEAK");
                    // Removing the pending tick ends the count; msgWhat keeps its last value until
                    // the next START_SPEAK resets it.
                    speakHandler.removeCallbacks(runSpeakRunnable);
                    if (sv_one != null) {
                        sv_one.handlerCancelSpeak();
                    }
                    if (sv_two != null) {
                        sv_two.handlerCancelSpeak();
                    }
                    break;
                case STOP_SPEAK:

                    Log.e(TAG, "STOP_SPEAK");
                    speakHandler.removeCallbacks(runSpeakRunnable);
                    if (sv_one != null) {
                        sv_one.handlerStopSpeak();
                    }
                    if (sv_two != null) {
                        sv_two.handlerStopSpeak();
                    }
                    break;
                // The last six ticks before 2000 show a countdown; the logged remaining value is
                // (2000 - msgWhat) / 100 - 1, which is 5 at 1400 and 0 at 1900. The next tick is
                // scheduled only while the singleton is recording.
                case 1400:
                case 1500:
                case 1600:
                case 1700:
                case 1800:
                case 1900:
                    if (sv_one != null) {
                        sv_one.handlerCountdownSpeak(msgWhat);
                    }
                    if (sv_two != null) {
                        sv_two.handlerCountdownSpeak(msgWhat);
                    }
                    Log.e(TAG, "==speakHandler===" + msgWhat);
                    Log.e(TAG, "==speakHandler===" + "time" + "" + ((MAX_TIME - msgWhat) / 100 - 1));
                    if (Speak.getInstance().isRecording) {
                        speakHandler.postDelayed(runSpeakRunnable, 1000);
                    } else {
                        enoughMinTime = false;
                        msgWhat = 0;
                    }
                    break;
                default:
                    Log.e(TAG, "==default===" + msgWhat);
                    // Covers ticks 100 through 1300 and any other code. At 2000 or more, recording
                    // is cleared and the counter reset; below that, the next tick is posted while
                    // recording, and otherwise the timer ends and enoughMinTime is cleared.
                    if (msgWhat >= MAX_TIME) {
                        enoughMinTime = false;
                        msgWhat = 0;
                        isRecording = false;
                    } else {
                        if (Speak.getInstance().isRecording) {
                            speakHandler.postDelayed(runSpeakRunnable, 1000);
                        } else {
                            enoughMinTime = false;
                            msgWhat = 0;
                        }
                    }
            }
        }
    };


    public Runnable runSpeakRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick adds 100 and sends the counter itself as the message code. Multiples of
            // 100 never equal 1001 to 1003, so ticks stay apart from the command codes.
            msgWhat += 100;
            speakHandler.sendEmptyMessage(msgWhat);

            Log.e("语音时间", "=====" + msgWhat);
        }
    };


    public Handler minSpeak = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 1 is handled; it sets enoughMinTime, and any other code is ignored.
            switch (msg.what) {
                case 1:
                    enoughMinTime = true;
                    break;
            }
        }
    };


    public Runnable minSpeakRunnable = new Runnable() {
        @Override
        public void run() {
            // Sends what 1 to minSpeak, which sets enoughMinTime on minSpeak's looper.
            minSpeak.sendEmptyMessage(1);
        }
    };
}
