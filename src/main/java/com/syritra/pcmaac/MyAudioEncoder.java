package com.syritra.pcmaac;

import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records the microphone and encodes it to AAC on Android's MediaCodec. Each frame goes to the
 * callback with its ADTS header, with the level and the seconds recorded beside it.
 */
public class MyAudioEncoder implements AudioEncoder {
    private static final String TAG = "AudioEncoder";
    private final EncoderCallback callback;
    private AacParam mAacParam;
    private Worker mWorker;

    public MyAudioEncoder(EncoderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setEncoderAACParam(AacParam param) {
        this.mAacParam = param;
    }

    /** Starts recording; throws IllegalStateException when the microphone cannot be opened. */
    @Override
    public void startEncoder() {
        if (mAacParam == null) {
            throw new NullPointerException("mAacParam is null");
        }
        if (mWorker == null) {
            Worker worker = new Worker();
            worker.prepare();
            mWorker = worker;
            mWorker.start();
        }
    }

    @Override
    public void stopEncoder() {
        if (mWorker != null) {
            mWorker.isRunning = false;
            mWorker = null;
        }
    }

    private class Worker extends Thread {
        private volatile boolean isRunning = true;
        private AudioRecord mRecord;
        private MediaCodec mEncoder;
        private int bufferSize;

        void prepare() {
            bufferSize = AudioRecord.getMinBufferSize(mAacParam.sampleRate, mAacParam.channelIn, mAacParam.audioFormat);
            if (bufferSize <= 0) {
                bufferSize = 4096;
            }
            mRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, mAacParam.sampleRate, mAacParam.channelIn,
                    mAacParam.audioFormat, bufferSize * 2);
            if (mRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                mRecord.release();
                throw new IllegalStateException("microphone not available");
            }
            try {
                MediaFormat format = MediaFormat.createAudioFormat(mAacParam.mimeType, mAacParam.sampleRate, mAacParam.channelCount);
                format.setInteger(MediaFormat.KEY_AAC_PROFILE, mAacParam.aacProfile);
                format.setInteger(MediaFormat.KEY_BIT_RATE, mAacParam.bitRate);
                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize * 2);
                mEncoder = MediaCodec.createEncoderByType(mAacParam.mimeType);
                mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            } catch (IOException e) {
                mRecord.release();
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void run() {
            callback.encodePrepare();
            mEncoder.start();
            mRecord.startRecording();
            long start = System.currentTimeMillis();
            int lastSecond = 0;
            byte[] pcm = new byte[bufferSize];
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            try {
                while (isRunning) {
                    int read = mRecord.read(pcm, 0, pcm.length);
                    if (read <= 0) {
                        continue;
                    }
                    callback.volumeUpDown(level(pcm, read));
                    int second = (int) ((System.currentTimeMillis() - start) / 1000);
                    if (second != lastSecond) {
                        lastSecond = second;
                        callback.onTimeUp(second);
                    }
                    int in = mEncoder.dequeueInputBuffer(mAacParam.waitTime);
                    if (in >= 0) {
                        ByteBuffer buffer = mEncoder.getInputBuffer(in);
                        buffer.clear();
                        buffer.put(pcm, 0, Math.min(read, buffer.remaining()));
                        mEncoder.queueInputBuffer(in, 0, Math.min(read, buffer.capacity()), System.nanoTime() / 1000, 0);
                    }
                    drain(info);
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "encoding stopped: " + e);
            } finally {
                release();
                callback.encodeEnd();
            }
        }

        private void drain(MediaCodec.BufferInfo info) {
            int out = mEncoder.dequeueOutputBuffer(info, mAacParam.waitTime);
            while (out >= 0) {
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                    ByteBuffer buffer = mEncoder.getOutputBuffer(out);
                    byte[] frame = new byte[info.size + 7];
                    System.arraycopy(AACHelper.adtsHeader(info.size, 2, mAacParam.freqIndex, mAacParam.channelCount), 0, frame, 0, 7);
                    buffer.position(info.offset);
                    buffer.get(frame, 7, info.size);
                    callback.encode(frame);
                }
                mEncoder.releaseOutputBuffer(out, false);
                out = mEncoder.dequeueOutputBuffer(info, mAacParam.waitTime);
            }
        }

        /** The level of 16-bit PCM in dBFS. */
        private int level(byte[] pcm, int length) {
            double sum = 0;
            int samples = length / 2;
            for (int i = 0; i + 1 < length; i += 2) {
                short s = (short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8));
                sum += s * (double) s;
            }
            double rms = samples == 0 ? 0 : Math.sqrt(sum / samples);
            return rms < 1 ? -100 : (int) Math.max(-100, 20 * Math.log10(rms / 32768.0));
        }

        private void release() {
            try {
                mRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            mRecord.release();
            try {
                mEncoder.stop();
            } catch (IllegalStateException ignored) {
            }
            mEncoder.release();
        }
    }
}
