/*
 * A hold-to-record button that shows an AudioRecordDialog and records through AudioRecordHelper,
 * with a 60-second limit and a countdown over the last 10 seconds. A long press sets the output
 * file and starts async recording. The helper's onRecordStart callback then goes through mHanlder,
 * which shows the dialog, sets isRecording and starts a timing thread that advances mTime. Touch
 * moves pick the normal, cancel or countdown display, and ACTION_UP (or a timeout message) stops
 * the helper and calls resetState. A finished file goes to the AudioRecordListener via
 * onRecordDone.
 */
package com.neusoft.ssp.assistant.social.view;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.lame.ssp.AudioRecordHelper;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.audio.AudioRecordDialog;
import com.neusoft.ssp.assistant.audio.MyAudioFocus;

import java.io.File;
import java.util.UUID;

public class AudioRecordButton extends Button implements AudioRecordHelper.RecordCallback {

    /**
     * Pixels the finger may go above the top or below the bottom of the button before a move
     * counts as a cancel gesture.
     */
    private static final int DISTANCE_CANCEL_Y = 200;

    private static final int STATE_NORMAL = 1;// 正常状态
    private static final int STATE_RECORDING = 2;// 录音中
    private static final int STATE_WANT_CANCEL = 3;// 取消状态
    private static final int STATE_RECORDING_COUNTDOWN=4;

    /**
     * Message codes for mHanlder; the timing thread and the recorder callbacks send these so that
     * dialog and state changes run on the handler's thread.
     */
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOLUME_CHAMGED = 0x111;
    private static final int MSG_DIALOG_DISMISS = 0x112;
    private static final int MSG_DIALOG_COUNT_DOWN=0x113;
    private static final int MSG_DIALOG_TIME_OUT = 0x114;

    /**
     * Only changeState writes this, and it skips the redraw when the state is unchanged, so the
     * button text and background switch once per change.
     */
    private int currentState = STATE_NORMAL;// 当前状态
    private AudioRecordDialog dialogManager;
    private boolean isRecording = false;// 已经开始录音
    private boolean portrait;// 方向
    private long second = 60;//声明60s
    private long countSecond = 9;//进行9s倒计时
    /**
     * Elapsed recording time in milliseconds, counted in 100 ms steps by the timing thread and
     * reset to 0 by resetState and on a prepared ACTION_DOWN.
     */
    private  long mTime;// 计算录音时间
    private AudioRecordHelper mAudioRecordHelper;
    private AudioRecordListener audioRecordFinishListener;
    /**
     * Set by the long-press listener; if ACTION_UP arrives while this is false (no long press, or
     * a timeout already reset the state) the release only resets the state.
     */
    private boolean isReady=false;//录音准备完成
    private MotionEvent myEvent;
    private int eventFlags=-1;
    /**
     * Last countdown second sent to the dialog, so the thread posts MSG_DIALOG_COUNT_DOWN only
     * when the whole-second value changes.
     */
    private long curttCount=-1;

    /**
     * 录音计时的Runnable，处理倒计时与超时
     */
    private Runnable getVolumeRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("TAG","Runnable isRecording");
            // Runs on its own thread until isRecording turns false, either from resetState or from
            // the timeout branch below.
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    mTime += 100;
                    Log.i("TAG","mTime:::"+mTime);
                    // Between 50 s and 60 s the remaining whole seconds are shown; e.g. mTime
                    // 52300 gives (60000 - 52300) / 1000 = 7.
                    if(mTime>50000 && mTime<60000) {
                        countSecond = 60000 - mTime;
                        countSecond = countSecond / 1000;//倒计时显示的秒数
                        if(curttCount!=countSecond){//仅值不一样时才更新时间
                            Message msg=new Message();
                            msg.what=MSG_DIALOG_COUNT_DOWN;
                            mHanlder.sendMessage(msg);
                        }
                        curttCount=countSecond;
                        Log.i("TAGWWWQ","countSecond:"+countSecond+":::mTime:::"+mTime);
                    }else if(mTime>=60000){
                        Message msg=new Message();
                        msg.what=MSG_DIALOG_TIME_OUT;
                        mHanlder.sendMessage(msg);
                        isRecording=false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 准备完毕，开始录音
     */
    private Handler mHanlder = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // The remove cancels a delayed dismiss still pending from an earlier too-short
                // press, so it cannot close the dialog of this new recording.
                case MSG_AUDIO_PREPARED:
                    // 显示应该是在audio end prepare之后回调
                    mHanlder.removeMessages(MSG_DIALOG_DISMISS);
                    dialogManager.showDialog();
                    isRecording = true;
                    // 启动计时线程
                    new Thread(getVolumeRunnable).start();
                    break;
                case MSG_VOLUME_CHAMGED:
                    dialogManager.updateVolumeLevel(msg.arg1);
                    break;
                case MSG_DIALOG_DISMISS:
                    dialogManager.dismissDialog();
                    break;
                case MSG_DIALOG_COUNT_DOWN:
                    dialogManager.stateCountDown(countSecond);
                    break;
                // Timeout path: stop(false) as in a normal release, then resetState clears isReady
                // so the later ACTION_UP only resets again.
                case MSG_DIALOG_TIME_OUT:
                    dialogManager.dismissDialog();
                    mAudioRecordHelper.stop(false);
                    resetState();
                    break;
            }
        }
    };


    public AudioRecordButton(Context context) {
        this(context, null);
    }

    /**
     * 初始化
     * @param context
     * @param attrs
     */
    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        dialogManager = new AudioRecordDialog(getContext());
        mAudioRecordHelper = new AudioRecordHelper(this);
        //这个是长按设置，长按时会自动开始录音
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Marks the press as a real recording attempt, then gives the helper a new
                // UUID-named file in the cache folder before the async start.
                isReady=true;
                // 准备
                mAudioRecordHelper.setTmpFile(new File(getDir(), generateFileName()));
                mAudioRecordHelper.recordAsync();
                return false;
            }
        });
    }

    /**
     * 设置横竖屏对应的背景图片
     * @param portrait
     */
    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    /**
     * Recorder callback; UI work is posted to mHanlder, not done here.
     */
    public void onRecordStart() {
        mHanlder.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    /**
     * Forwards the volume level in arg1 so the handler can update the dialog.
     */
    public void onVolume(int volume) {

        Message msg = Message.obtain();
        msg.what = MSG_VOLUME_CHAMGED;
        msg.arg1 = volume;
        mHanlder.sendMessage(msg);

    }

    public void onProgress(long time) {

    }

    /**
     * Passes duration and absolute path to the listener; without a listener the file is only left
     * where getDir put it.
     */
    public void onRecordDone(File record, long time) {
        if(audioRecordFinishListener!=null) {
            audioRecordFinishListener.onAudioRecordFinish(time, record.getAbsolutePath());
        }
    }

    /**
     * 获取录音文件保存的路径
     * @return
     */
    public String getDir() {
        // External cache when storage is mounted or not removable and the folder exists, otherwise
        // the app's internal cache folder.
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        boolean isExternalStorageRemovable = Environment.isExternalStorageRemovable();
        String mCachePath = "";
        // Uses the external cache when storage is mounted or not removable and the folder is
        // available, otherwise the internal cache.
        File externalCacheDir = getContext().getExternalCacheDir();
        if ((sdCardExist || !isExternalStorageRemovable) && externalCacheDir != null) {
            mCachePath = externalCacheDir.getPath();
        } else {
            mCachePath = getContext().getCacheDir().getPath();
        }
        return mCachePath;
    }

    /**
     * 以随机UUID生成文件名
     * 
     * @return
     */
    public static String generateFileName() {
        // A random UUID keeps each recording's file name distinct.
        return UUID.randomUUID().toString() + ".mp3";
    }

    public void setAudioRecordFinishListener(AudioRecordListener audioRecordFinishListener) {
        this.audioRecordFinishListener = audioRecordFinishListener;
    }

    /**
     * 处理录音按钮的手势事件
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        myEvent=event;
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            // If the listener's onAudioRecordPrepare returns true, only audio focus is requested
            // and isReady is cleared; otherwise the timer is zeroed and the button enters the
            // recording state.
            case MotionEvent.ACTION_DOWN:
                if(audioRecordFinishListener!=null && audioRecordFinishListener.onAudioRecordPrepare()){
                    MyAudioFocus.getInstance().requestAudioFocusOnly(getContext());
                    isReady=false;
                }else {
                    mTime=0;
                    Log.i("TAGWWWQ","按下触发的ACTION_DOWN此时的mTime:::::::"+mTime);
                    changeState(STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_MOVE:

                // Moves matter only after recording has started: outside the cancel zone shows the
                // cancel state, the 50–60 s window shows the countdown, anything else shows
                // recording.
                if (isRecording) {
                    if (wantCancel(x, y)) {
                        changeState(STATE_WANT_CANCEL);
                        dialogManager.stateWantCancel();
                    } else    if(mTime>50000 && mTime<60000) {//快要结束录音时的状态
                        dialogManager.stateCountDown(countSecond);
                    }else {
                        changeState(STATE_RECORDING);
                        dialogManager.stateRecording();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // No long press happened since the last reset, so nothing was started here and the
                // state is only reset.
                if(!isReady){
                    resetState();
                    return super.onTouchEvent(event);
                }
                // At least 1000 ms recorded: a release in the recording state stops with false and
                // a release in the cancel state stops with true; shorter takes go to the too-short
                // branch.
                if (isRecording && mTime>=1000) {
                    if (currentState == STATE_RECORDING) {
                        // 正常录制结束
                        if(mTime>60000){
                            mAudioRecordHelper.stop(false);
                        }else {
                            mAudioRecordHelper.stop(false);
                            dialogManager.dismissDialog();
                            Log.i("TAG","正常录制结束");
                        }



                    } else if (currentState == STATE_WANT_CANCEL) {
                        // 取消
                        Log.i("TAG","取消录制");
                        dialogManager.dismissDialog();
                        mAudioRecordHelper.stop(true);
                    }
                } else {
                    Log.i("TAG","录音时间过短mTime:"+mTime);
                    dialogManager.stateLengthShort();
                    mAudioRecordHelper.stop(true);
                    // The too-short notice stays for 1300 ms before the handler dismisses the
                    // dialog.
                    mHanlder.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS, 1300);
                }
                // Runs after every handled release so the timer, flags and button look return to
                // normal.
                resetState();
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 录音状态重置
     */
    private void resetState() {
        // Releases audio focus and sets isRecording false, which ends the timing thread's loop on
        // its next check.
        MyAudioFocus.getInstance().abandonAudioFocus();
        isRecording = false;
        isReady=false;
        changeState(STATE_NORMAL);
        mTime=0;
    }

    /**
     * Outside the width on x, or more than DISTANCE_CANCEL_Y beyond the top or bottom on y; e.g.
     * with height 100, y = -250 or y = 350 cancels, y = 250 does not.
     */
    private boolean wantCancel(int x, int y) {
        // 判断是否在录制按钮左右范围内
        if (x < 0 || x > getWidth()) {
            return true;
        }
        // 判断是否在录制按钮上下范围内
        if (y < -DISTANCE_CANCEL_Y || y > getHeight() + DISTANCE_CANCEL_Y) {
            return true;
        }
        return false;
    }

    /**
     * 改变状态与显示
     * @param state
     */
    private void changeState(int state) {
        // Each state sets the same portrait or landscape background and a state-specific label;
        // recording and countdown also update the dialog only while isRecording is true.
        if (currentState != state) {
            currentState = state;
            switch (state) {
                case STATE_NORMAL:
                    if (portrait) {
                        setBackgroundResource(R.drawable.btn_recorder_normal);
                    } else {
                        setBackgroundResource(R.drawable.btn_recorder_normal_land);
                    }
                    setText(R.string.btn_recorder_normal);
                    break;
                case STATE_RECORDING:
                    if (portrait) {
                        setBackgroundResource(R.drawable.btn_recorder_normal);
                    } else {
                        setBackgroundResource(R.drawable.btn_recorder_normal_land);
                    }
                    setText(R.string.btn_recorder_recording);

                    if (isRecording) {
                        dialogManager.stateRecording();
                    }
                    break;
                case STATE_WANT_CANCEL:
                    if (portrait) {
                        setBackgroundResource(R.drawable.btn_recorder_normal);
                    } else {
                        setBackgroundResource(R.drawable.btn_recorder_normal_land);
                    }
                    setText(R.string.btn_recorder_want_cancel);
                    dialogManager.stateWantCancel();
                    break;
                case STATE_RECORDING_COUNTDOWN:
                    if (portrait) {
                        setBackgroundResource(R.drawable.btn_recorder_normal);
                    } else {
                        setBackgroundResource(R.drawable.btn_recorder_normal_land);
                    }
                    if (isRecording) {
                        dialogManager.stateCountDown(countSecond);
                    }
                    break;
            }
        }
    }

    /**
     * onAudioRecordPrepare is asked on every ACTION_DOWN, and returning true skips the recording
     * set-up in that branch; onAudioRecordFinish receives the duration and the file path.
     */
    public interface AudioRecordListener {
        boolean onAudioRecordPrepare();
        void onAudioRecordFinish(long time, String filePath);
    }

}
