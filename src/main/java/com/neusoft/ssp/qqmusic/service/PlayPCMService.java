/*
 * Streams raw PCM audio for queued song IDs through an AudioTrack driven by a background thread. A
 * client gets this instance through the binder, calls initPCM with a Handler to start the thread,
 * then queues IDs with Play(String). The thread drains the queue, keeps only the newest ID, asks
 * QPlayAutoJNI for that song's media info and waits for it to arrive as message 5 on PlayHandler.
 * It then builds an AudioTrack from that info, requests PCM packages in batches and writes each
 * packet polled from QPlayAutoJNI.PcmQueue until an empty packet ends the song, a stop is
 * requested or a new ID is queued. Progress, buffering, play-state changes and song ends go back
 * as messages on the Handler given to initPCM.
 */
package com.neusoft.ssp.qqmusic.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.neusoft.ssp.qqmusic.common.Constant;
import com.neusoft.ssp.qqmusic.common.QMusicLog;
import com.neusoft.utils.Log;
import com.tencent.qplayauto.device.QPlayAutoArguments;
import com.tencent.qplayauto.device.QPlayAutoJNI;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PlayPCMService extends Service {
    private final String TAG = "PlayPCM";
    /**
     * Static, so IDs queued through any instance reach the same thread; it is locked on itself
     * while adding and draining.
     */
    public static Queue<String> PlayQueue = new LinkedList<String>();// 播放歌曲队列
    /**
     * Set by initPCM; receives codes 5 (progress), 11 (song ended), 12 (no data yet) and 13 (play
     * state changed), each with the song ID as obj except 13.
     */
    private static Handler MessageHandler;
    private AudioTrack mAudioTrack;

    public Handler PlayHandler; // 接收歌曲播放信息
    /**
     * True while no song is playing; the inner playback loop leaves as soon as this turns true, so
     * StopPlay and PlayExit can end the current song.
     */
    private volatile boolean StopPlayFlag = true; // 播放状态
    private boolean PlayExitFlag = false; // 播放线程退出标志
    private Thread PlayThread = null; // 播放线程
    private volatile QPlayAutoArguments.ResponseMediaInfos CurrentPlaySongInfo;// 当前播放信息
    /**
     * Last play state reported through message 13; -1 forces a report on the first packet written
     * after each reset.
     */
    private int PlayState = -1; // 播放状态
    private boolean mIsBuffering = true; // 是否正在缓冲
    /**
     * Set only when message 5 arrives and cleared before each media info request, so the waiting
     * thread can tell a real arrival from a timeout or a spurious wakeup.
     */
    private volatile boolean MediaInfoArrived = false; // 是否已收到当前歌曲播放信息

    /**
     * Must run before any method that reads CurrentPlaySongInfo, since this creates the empty info
     * object; each call starts a new playback thread.
     */
    public void initPCM(Handler messageHandler) {
        PlayExitFlag = false;
        MessageHandler = messageHandler;
        CurrentPlaySongInfo = new QPlayAutoArguments.ResponseMediaInfos();
        startPalyThread();
    }

    public PlayPCMService() {
        // Built without a Looper argument, so it handles messages on the thread that constructs
        // the service; inside handleMessage "this" is this handler, the same monitor the playback
        // thread waits on.
        PlayHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 5:// 收到歌曲播放信息
                        CurrentPlaySongInfo = (QPlayAutoArguments.ResponseMediaInfos) msg.obj;
                        synchronized (this) {
                            // Setting the flag inside the monitor before notify means a reply that
                            // comes before the thread starts waiting is not lost, because the
                            // waiter checks the flag first.
                            MediaInfoArrived = true;
                            this.notify();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder whose getService hands back this instance for direct
        // calls.
        return new PlayerServiceBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        ExitPlay();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 初始化AudioTrack并开始播放
     */
    private void InitPlay(QPlayAutoArguments.ResponseMediaInfos SongInfo) {
        QMusicLog.d(TAG, "Audio start!!!");
        // Bit is passed as the encoding; the result is the smallest buffer in bytes for this rate,
        // channel mask and encoding.
        int BufferMinSize = AudioTrack.getMinBufferSize(SongInfo.Frequency, SongInfo.Channel, SongInfo.Bit);
        // In MODE_STREAM, audio is pushed by write calls from the playback loop; play() at the end
        // starts the track empty so the loop sees PLAYSTATE_PLAYING and begins writing.
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SongInfo.Frequency, SongInfo.Channel,
                SongInfo.Bit, BufferMinSize, AudioTrack.MODE_STREAM);
        mAudioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            public void onPeriodicNotification(AudioTrack track) {
                QMusicLog.d(TAG, "T1");
            }

            public void onMarkerReached(AudioTrack track) {
                QMusicLog.d(TAG, "T2");
            }
        });
        // The marker sits Frequency/2 frames in, half a second of audio; at 44100 Hz that is frame
        // 22050. Both callbacks only log.
        mAudioTrack.setNotificationMarkerPosition(SongInfo.Frequency / 2);
        mAudioTrack.play();
    }

    /**
     * 获取歌曲总时长
     */
    public int GetTotalTimes() {
        // Zero after StopPlay or PlayExit until new media info replaces the object.
        return CurrentPlaySongInfo.SongDuration;
    }

    /**
     * 获取播放时间: return:播放时间（秒）
     */
    public int GetPlayPosition() {
        // Head position counts frames, so integer division by the sample rate gives whole seconds:
        // 441000 frames at 44100 Hz returns 10. Returns 0 with no track, a zero rate or a stopped
        // track.
        int pPosition = 0;
        if (mAudioTrack != null && CurrentPlaySongInfo.Frequency != 0) {
            if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                try {
                    pPosition = mAudioTrack.getPlaybackHeadPosition() / CurrentPlaySongInfo.Frequency;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return pPosition;
    }

    /**
     * 获取当前播放时间: return:播放时间（ms）
     */
    public long GetCurrentPosition() {
        int pPosition = 0;
        if (mAudioTrack != null && CurrentPlaySongInfo.Frequency != 0) {
            if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                try {
                    pPosition = mAudioTrack.getPlaybackHeadPosition() / CurrentPlaySongInfo.Frequency;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // The same whole-second value scaled to milliseconds, so 10.9 s of playback reports 10000,
        // not 10900.
        return pPosition * 1000L;
    }

    /**
     * True from each song start and whenever the data queue is found empty; false once a packet is
     * written or the end packet is read.
     */
    public boolean isBuffering() {
        return mIsBuffering;
    }

    /**
     * 播放线程是否在播放状态 播放状态：ture 停止状态：false
     */
    public boolean IsPlay() {
        return !StopPlayFlag;
    }

    /**
     * 暂停播放
     */
    public void Pause() {
        // After a pause the playback loop sees a non-playing state and sleeps in 500 ms steps
        // without polling packets, though it may still request more.
        if (mAudioTrack != null && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            mAudioTrack.pause();
        }
    }

    /**
     * 继续播放
     */
    public void Play() {
        if (mAudioTrack != null && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            mAudioTrack.play();
        }
    }

    /**
     * 结束播放
     */
    public void Stop() {
        // Unlike StopPlay, this leaves StopPlayFlag false and keeps the track, so the loop idles
        // until Play() restarts the track or a new ID is queued.
        PlayState = -1;
        if (mAudioTrack != null && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            mAudioTrack.stop();
        }
    }

    /**
     * 获取当前播放状态
     */
    public int GetPlayState() {
        if (mAudioTrack != null && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            return mAudioTrack.getPlayState();
        }
        return -1;
    }

    /**
     * 退出线程
     */
    public void ExitPlay() {
        // The flag is set first so that, once the interrupt wakes a sleep or the media info wait,
        // the thread exits instead of taking another song.
        PlayExitFlag = true;
        StopPlay();
        if (PlayThread != null) {
            PlayThread.interrupt();
            PlayThread = null;
        }
    }

    /**
     * 结束当前播放
     */
    public void StopPlay() {
        PlayState = -1;
        if (mAudioTrack != null) {
            // State is reset only when a track exists; flush drops buffered unplayed data before
            // stop, and release runs even if the track was already stopped.
            CurrentPlaySongInfo.SongDuration = 0;
            StopPlayFlag = true;
            mIsBuffering = true;
            if (mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED
                    && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                mAudioTrack.flush();
                mAudioTrack.stop();
            }
            mAudioTrack.release();
            QMusicLog.d(TAG, "Audio stop!!!");
        }
    }

    /**
     * 通过当前数据取数情况,判断是否需要请求数据
     *
     * @return true :需要请求,false :不需要请求
     */
    private boolean RequestData(ConcurrentLinkedQueue<byte[]> CPlayQueue) {
        long QueueSize = CPlayQueue.size();
        QMusicLog.i(TAG, "play size == " + QueueSize);
        // No request while a song request is marked as pending.
        if (Constant.bRequestPlaySong) {
            QMusicLog.i(TAG, "request song == " + Constant.bRequestPlaySong);
            return false;
        }

        // Requests happen only at queue sizes 0, 30, 60 and 90: 45 leaves remainder 15 and returns
        // false, 60 goes on, 120 is too many.
        if (QueueSize >= 100 || (QueueSize % 30 != 0)) {
            return false;
        }

        // An empty packet already in the queue is the song's end packet, so nothing more is
        // requested.
        Object[] PcmInfo = CPlayQueue.toArray();
        if (PcmInfo != null && PcmInfo.length != 0) {
            for (int i = 0; i < PcmInfo.length; i++) {
                byte[] PlayData = (byte[]) PcmInfo[i];
                if (PlayData.length == 0) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * 结束当前歌曲播放并发送通知
     */
    private void PlayExit(int SongErrorKind, int PlayErrorKind, Object obj) {
        // PCMPackageIndex becomes -1, which the loop's index + 1 request turns into package 0 if
        // it is still unchanged. Message 11 carries the kinds, (1,0) for a finished song and (1,1)
        // for an interrupted one.
        CurrentPlaySongInfo.SongDuration = 0;
        StopPlayFlag = true;
        QPlayAutoJNI.PCMPackageIndex = -1;
        MessageHandler.obtainMessage(11, SongErrorKind, PlayErrorKind, obj).sendToTarget();
    }

    /**
     * 启动播放线程
     */
    private void startPalyThread() {
        PlayThread = new Thread(new Runnable() {
            private boolean FirstWritePCM = true;
            byte[] BinData = null;

            @Override
            public void run() {
                // Each pass picks one song and plays it until it ends or is replaced.
                while (!PlayExitFlag) // 是否退出线程
                {
                    Log.e("logdebug", "startPalyThread playQueue.size():" + PlayQueue.size());
                    if (PlayQueue.size() < 1) {
                        try {
                            // The queue is polled every 100 ms; an interrupt here just re-checks
                            // PlayExitFlag.
                            Thread.sleep(100);
                            continue;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            continue;
                        }
                    }
                    String[] CurrentInfoArr;
                    // Draining under the lock keeps IDs added during the copy; only the last ID is
                    // played and earlier ones are dropped.
                    synchronized (PlayQueue) {
                        CurrentInfoArr = new String[PlayQueue.size()];
                        PlayQueue.toArray(CurrentInfoArr);
                        PlayQueue.clear();
                    }
                    if (CurrentInfoArr == null && CurrentInfoArr.length < 1) {
                        continue;
                    }
                    // The previous track is released before the state is reset for the new song.
                    StopPlay();// 停止当前播放
                    String PlayID = CurrentInfoArr[CurrentInfoArr.length - 1].toString();
                    QMusicLog.d(TAG, "Start play ID:" + PlayID);
                    PlayState = -1;
                    StopPlayFlag = false;
                    FirstWritePCM = true;
                    mIsBuffering = true;
                    QPlayAutoJNI.InitPCMData(PlayID);
                    // Cleared before the request goes out, so a reply to this request cannot be
                    // wiped afterwards.
                    MediaInfoArrived = false;
                    QPlayAutoJNI.RequestMediaInfo(PlayID);
                    try {
                        synchronized (PlayHandler) {// 等待播放信息
                            // Waits up to 8 seconds for message 5. On timeout, this song is
                            // skipped.
                            long Deadline = System.currentTimeMillis() + 8000;
                            long Remain = 8000;
                            // The remaining time is recomputed after each wakeup, so an early
                            // wakeup keeps waiting only until the original deadline.
                            while (!MediaInfoArrived && Remain > 0) {
                                PlayHandler.wait(Remain);
                                Remain = Deadline - System.currentTimeMillis();
                            }
                        }
                    } catch (InterruptedException ex) {
                        // An interrupt during the wait leaves the outer loop and ends the thread.
                        break;
                    }

                    // On a timeout or info without a SongID the song is skipped and no message 11
                    // is sent.
                    if (!MediaInfoArrived || CurrentPlaySongInfo == null || CurrentPlaySongInfo.SongID == null) {// 播放信息获取异常
                        continue;
                    }

                    InitPlay(CurrentPlaySongInfo);
                    while (true) { // 循环播放数据
                        // Checking PlayQueue lets a newly queued ID cut the current song short.
                        if (StopPlayFlag || PlayQueue.size() > 0) { // 已停止或有新歌曲待播放
                            break;
                        }

                        if (RequestData(QPlayAutoJNI.PcmQueue)) {// 通过数据取数情况,判断是否需要请求数据
                            QMusicLog.i(TAG, "RequestPCMData==" + PlayID + "  + " + QPlayAutoJNI.PCMPackageIndex);
                            // Asks for the package after the last index held in PCMPackageIndex.
                            QPlayAutoJNI.RequestPCMData(PlayID, QPlayAutoJNI.PCMPackageIndex + 1);
                        }
                        int ThreadState = mAudioTrack.getPlayState();
                        if (ThreadState != AudioTrack.PLAYSTATE_PLAYING) {// 不在播放状态中
                            try {
                                // While paused or stopped the loop waits; an interrupt is reported
                                // as a failed song (1,1).
                                Thread.sleep(500);
                                continue;
                            } catch (InterruptedException e) {
                                QMusicLog.d(TAG, "Play Song:" + PlayID + " Stop!!!");
                                PlayExit(1, 1, PlayID);// 播放异常
                                break;
                            }
                        } else {
                            // Null means no data has arrived yet: buffering is reported as message
                            // 12 and the poll retried after 1 s.
                            BinData = QPlayAutoJNI.PcmQueue.poll();
                            if (BinData == null) {
                                QMusicLog.d(TAG, "Play BinData==null");
                                mIsBuffering = true;
                                MessageHandler.obtainMessage(12, 0, 0, PlayID).sendToTarget();// 暂无可播放数据
                                try {
                                    Thread.sleep(1000);
                                    continue;
                                } catch (InterruptedException e) {
                                    QMusicLog.d(TAG, "Play Song:" + PlayID + " Stop!!!");
                                    PlayExit(1, 1, PlayID);// 播放异常
                                    break;
                                }
                            } else if (BinData.length != 0) {// 是否播放完成
                                playAudioTrack(BinData, 0, BinData.length);
                                // Message 5 has arg1 2 and arg2 the number of packets still
                                // queued.
                                MessageHandler.obtainMessage(5, 2, QPlayAutoJNI.PcmQueue.size(), PlayID).sendToTarget();
                                mIsBuffering = false;
                                // ThreadState is always PLAYING here, so message 13 fires once
                                // after each reset of PlayState, with arg1 PLAYSTATE_PLAYING.
                                if (ThreadState != PlayState) {
                                    PlayState = ThreadState;
                                    QMusicLog.d(TAG, "Play PlayState:" + PlayState + "!!!");
                                    MessageHandler.obtainMessage(13, PlayState, 0).sendToTarget();// 播放状态发生改变
                                }
                            } else {
                                // An empty packet marks the song's end; PlayExit sets
                                // StopPlayFlag, so the next pass leaves the loop.
                                mIsBuffering = false;
                                QMusicLog.d(TAG, "Play Song:" + PlayID + " finish!!!");

                                PlayExit(1, 0, PlayID);// 播放完成
                            }
                        }
                    }

                    // Sent after every exit from the inner loop, on top of any message from
                    // PlayExit; a finished song yields 11 (1,0) then 11 (0,2).
                    MessageHandler.obtainMessage(11, 0, 2, PlayID).sendToTarget();// 当前歌曲播放结束
                    QMusicLog.d(TAG, "Play song:" + PlayID + " end!!!");
                }
            }
        });
        PlayThread.start();
    }

    /**
     * 播放队列
     *
     * @param ID
     */
    public void Play(String ID) {
        // The playback thread sees the new ID within about 100 ms and stops the current song for
        // it.
        synchronized (PlayQueue) {
            PlayQueue.add(ID);
        }
    }


    /**
     * byte[]的数据重新写入播放缓冲区
     *
     * @param audioData
     * @param offsetInBytes
     * @param sizeInBytes
     */
    public void playAudioTrack(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        // Null or empty data is ignored; in stream mode write blocks until the bytes are queued to
        // the track.
        if (audioData == null || audioData.length == 0) {
            return;
        }
        mAudioTrack.write(audioData, offsetInBytes, sizeInBytes);
    }


    /**
     * Lets a bound client reach this service instance directly.
     */
    public class PlayerServiceBinder extends Binder {
        public PlayPCMService getService() {
            return PlayPCMService.this;
        }
    }
}
