/*
 * Decodes ADTS-framed AAC, read frame by frame from a FrameRead source, and plays the resulting
 * PCM through an AudioTrack on a background thread. setAACParamDecoder must be called before
 * startDecoder, which starts at most one Worker at a time. The Worker reads the ADTS header,
 * builds the AudioTrack and MediaCodec from it, then repeatedly feeds frames to the codec and
 * writes decoded output to the track until input ends or stopDecoder clears its flag. On API 21
 * and above, buffers are fetched by index; below that, cached buffer arrays are used. Every Worker
 * exit that follows a failed prepare or a finished loop reports back through
 * frameRead.readFrameEnd.
 */
package com.syritra.pcmaac;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * aac file decode 播放
 */
public class MyAudioDecoder implements AudioDecoder {

    /**
     * Scratch buffer for decoded PCM, reused across output buffers and only replaced when a larger
     * output size arrives.
     */
    private byte[] mPcmData;

    private static final String TAG = "AudioDecoder";

    /**
     * Supplies the PCM encoding for the AudioTrack, the codec mime type and the
     * dequeueOutputBuffer timeout.
     */
    private AacParam mAacParam;
    private FrameRead frameRead;
    private Worker mWorker;

    /**
     * frameRead provides the header and the frames, and receives the end-of-playback or failure
     * message.
     */
    public MyAudioDecoder(FrameRead frameRead){
        this.frameRead = frameRead;
    }

    /**
     * 设置解码参数
     */
    @Override
    public void setAACParamDecoder(AacParam param) {
        this.mAacParam = param;
    }


    /**
     * Fails fast when no parameters were set, because prepare dereferences mAacParam.
     */
    @Override
    public void startDecoder() {
        if (mAacParam == null) {
            throw new NullPointerException("mAacParam is null");
        }
        // A second call while a worker exists does nothing.
        if (mWorker == null) {
            mWorker = new Worker();
            mWorker.start();
        }
    }


    /**
     * Safe to call when nothing is running, and from the worker thread itself, which skips the
     * self-join.
     */
    @Override
    public void stopDecoder() {
        if (mWorker != null) {
            // Held locally so mWorker can be cleared before the join while the old thread is still
            // reachable.
            Worker worker = mWorker;
            // The interrupt makes decode return at its next isInterrupted check.
            worker.interrupt();
            // Clearing the flag ends run's outer loop, so run proceeds to release.
            worker.isRunning = false;
            mWorker = null;
            // Wait for the old worker to finish so a later start never overlaps it.
            if (worker != Thread.currentThread()) {
                try {
                    worker.join();
                } catch (InterruptedException e) {
                    // Restores the caller's interrupt status, which catching the exception had
                    // cleared.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private class Worker extends Thread {
        /**
         * Volatile because stopDecoder writes it from another thread while decode also clears it
         * at end of input.
         */
        private volatile boolean isRunning = false;

        private MediaCodec mDecoder;
        private AudioTrack mPlayer;
        MediaCodec.BufferInfo mBufferInfo;

        /**
         * Only used below API 21, where codec buffers are addressed through these arrays.
         */
        ByteBuffer[] inputBuffers = null;
        ByteBuffer[] outputBuffers = null;

        @Override
        public void run() {
            // Thread.run does nothing when no Runnable was supplied.
            super.run();
            isRunning = true;
            // A failed prepare has already released whatever it created, so only the failure is
            // reported here.
            if (!prepare()) {
                isRunning = false;
                Log.d(TAG, "音频解码器初始化失败");
                if (frameRead != null){
                    frameRead.readFrameEnd("音频解码器初始化失败");
                }
                return;
            }
            if (!api21()) {
                if (mDecoder == null) {
                    return;
                }

                // Cached once after start; decode refreshes the output array when the codec
                // reports a change.
                inputBuffers = mDecoder.getInputBuffers();
                outputBuffers = mDecoder.getOutputBuffers();
            }
            // Each decode call is one pass and returns when that pass finishes; passes repeat
            // until the flag is cleared.
            while (isRunning) {
                decode();
            }
            // Reached after the end of input and after stopDecoder, so resources are freed and
            // completion is reported in both cases.
            release();
        }

        /**
         * With no header, or a sample rate below 1, this returns false before anything is created.
         */
        public boolean prepare() {
            AACHelper.AdtsHeader header = frameRead.readHeaderFrame();
            // With no header this returns false without creating the player or decoder.
            if(header == null){
                Log.d(TAG,"audio decoding header .....");
                return false;
            }
            Log.d(TAG,header.toString());
            int samplerate = header.sampleRate;
            if (samplerate < 1) {
                return false;
            }
            // The output mask follows the channel config, so the track matches the channel count
            // the decoder is told below. Unknown values play as mono.
            int samplechannel = channelMask(header.channelconfig);
            int configChannel = header.channelconfig;
            int profile = header.profile;

            mBufferInfo = new MediaCodec.BufferInfo();
            try {
                // Uses the smallest buffer the platform accepts for this rate, mask and encoding.
                mPlayer = new AudioTrack(AudioManager.STREAM_MUSIC,
                        samplerate, samplechannel, mAacParam.audioFormat,
                        AudioTrack.getMinBufferSize(samplerate, samplechannel, mAacParam.audioFormat), AudioTrack.MODE_STREAM);
                // Playback starts before the codec exists; every later failure path stops and
                // releases the track.
                mPlayer.play();
                //初始化解码器
                mDecoder = MediaCodec.createDecoderByType(mAacParam.mimeType);
                final MediaFormat format = new MediaFormat();
                format.setString(MediaFormat.KEY_MIME, mAacParam.mimeType);
                format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, configChannel);
                format.setInteger(MediaFormat.KEY_SAMPLE_RATE, samplerate);
                format.setInteger(MediaFormat.KEY_BIT_RATE, 0); // ADTS头中已经包含了bit
                format.setInteger(MediaFormat.KEY_IS_ADTS, 1);  // 要告诉解码器是原始文件还是带adts头的文件
                format.setInteger(MediaFormat.KEY_AAC_PROFILE, profile);

                int sampleFrequencyIndex = header.sampleFrequencyIndex;
                int channelConfig = header.channelconfig;

                // Builds the two-byte codec-specific data from the header fields. Example: profile
                // 2, frequency index 4 and channel config 2 give byte 0 = (2<<3)|(4>>1) = 0x12 and
                // byte 1 = ((4&1)<<7)|(2<<3) = 0x10. The absolute put leaves the position at 0, so
                // both bytes are readable.
                ByteBuffer bb = ByteBuffer.allocate(2);
                bb.put(0, (byte) (((profile) << 3) | (sampleFrequencyIndex >> 1)));
                bb.put(1, (byte) ((((sampleFrequencyIndex & 1) << 7) | (channelConfig) << 3)));

                format.setByteBuffer("csd-0", bb);
                mDecoder.configure(format, null, null, 0);
            } catch (IOException e) {
                e.printStackTrace();
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;

                return false;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                if (mDecoder != null) {
                    mDecoder.release();
                    mDecoder = null;
                }
                try {
                    mPlayer.stop();
                    mPlayer.release();
                    mPlayer = null;
                    return false;
                } catch (IllegalStateException ms) {
                    ms.printStackTrace();
                    mPlayer.release();
                    mPlayer = null;
                    return false;
                }
            }
            if (mDecoder == null) {
                Log.e(TAG, "create mediaDecode failed");
                return false;
            }
            // Started only after configure succeeded; the codec must be configured before start.
            mDecoder.start();

            return true;
        }


        public void decode() {

            if (api21()) {
                // inputDone marks that end-of-stream has been queued, so later iterations stop
                // requesting input and only drain output until the EOS flag.
                boolean isFinish = false;
                boolean inputDone = false;
                while (!isFinish) {
                    if(isInterrupted()){
                        return;
                    }
                    if(mDecoder == null){
                        return;
                    }
                    // A timeout of -1 blocks until an input buffer is free.
                    int inIndex = inputDone ? -1 : mDecoder.dequeueInputBuffer(-1);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = mDecoder.getInputBuffer(inIndex);
                        if (buffer == null) {
                             return;
                        }
                        buffer.clear();
                        byte[] bytes = frameRead.readFrame();
                        if (bytes != null) {
                            buffer.put(bytes, 0, bytes.length);
                            mDecoder.queueInputBuffer(inIndex, 0, bytes.length, 0, 0);
                        } else {
                            mDecoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                            // Clearing the flag makes run stop after this pass, which finishes
                            // draining first.
                            isRunning = false;
                        }
                    } else if (!inputDone) {
                        isFinish = true;
                    }


                    // waitTime is the MediaCodec timeout in microseconds.
                    int outIndex = mDecoder.dequeueOutputBuffer(mBufferInfo, mAacParam.waitTime);
                    while (outIndex >= 0) {
                        ByteBuffer buffer = mDecoder.getOutputBuffer(outIndex);

                        if (mPcmData == null || mPcmData.length < mBufferInfo.size) {
                            mPcmData = new byte[mBufferInfo.size];
                        }
                        Log.d(TAG,"api > 21 audio decoding:"+Arrays.toString(mPcmData));
                        // Copies exactly size bytes, so a larger scratch buffer from an earlier
                        // frame is harmless.
                        buffer.get(mPcmData, 0, mBufferInfo.size);

                        buffer.clear();
                        mPlayer.write(mPcmData, 0, mBufferInfo.size);
                        // The end-of-stream flag on an output buffer ends the pass once that
                        // buffer is released.
                        if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            isFinish = true;
                        }
                        mDecoder.releaseOutputBuffer(outIndex, false);
                        outIndex = mDecoder.dequeueOutputBuffer(mBufferInfo, mAacParam.waitTime);
                    }


                    // A negative index ends draining; it is logged, and the loop goes back for
                    // more input.
                    if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        outputBuffers = mDecoder.getOutputBuffers();
                        Log.d(TAG, "api > 21 output buffers have changed.");
                    } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat oformat = mDecoder.getOutputFormat();
                        Log.d(TAG, "api > 21 output format has changed to " + oformat);
                    } else {
                        Log.d(TAG, "api > 21 dequeueOutputBuffer returned " + outIndex);
                    }
                }
            } else {
                boolean isFinish = false;
                while (!isFinish) {
                    if(isInterrupted()){
                        return;
                    }
                    if(mDecoder == null){
                        return;
                    }
                    // Blocks until a free input buffer index is returned.
                    int inputBufIndex = mDecoder.dequeueInputBuffer(-1);
                    if (inputBufIndex >= 0) {
                        ByteBuffer dstBuf = inputBuffers[inputBufIndex];
                        if (dstBuf == null) {
                            return;
                        }
                        dstBuf.clear();

                        final byte[] bytes = frameRead.readFrame();
                        if (bytes != null) {
                            dstBuf.put(bytes, 0, bytes.length);
                            mDecoder.queueInputBuffer(inputBufIndex, 0, bytes.length, 0, 0);
                        } else {
                            mDecoder.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            // Ends the pass in this iteration, after the output loop below has
                            // drained what is ready.
                            isFinish = true;
                            isRunning = false;
                        }
                    } else {
                        // A negative input index ends the pass.
                        isFinish = true;
                    }

                    int outputBufIndex = mDecoder.dequeueOutputBuffer(mBufferInfo, mAacParam.waitTime);
                    while (outputBufIndex >= 0) {
                        ByteBuffer buf = outputBuffers[outputBufIndex];

                        if (mPcmData == null || mPcmData.length < mBufferInfo.size) {
                            mPcmData = new byte[mBufferInfo.size];
                        }
                        Log.d(TAG,"api <= 21 audio decoding:"+Arrays.toString(mPcmData));

                        buf.get(mPcmData, 0, mBufferInfo.size);
                        buf.clear();
                        mPlayer.write(mPcmData, 0, mBufferInfo.size);
                        mDecoder.releaseOutputBuffer(outputBufIndex, false);
                        outputBufIndex = mDecoder.dequeueOutputBuffer(mBufferInfo, mAacParam.waitTime);

                        if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            Log.d(TAG, "saw output EOS.");
                            isFinish = true;
                        }
                    }

                    if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        // Needed because later output indexes refer to the new array.
                        outputBuffers = mDecoder.getOutputBuffers();
                        Log.d(TAG, "api <= 21 output buffers have changed.");
                    } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat oformat = mDecoder.getOutputFormat();
                        Log.d(TAG, "api <= 21 output format has changed to " + oformat);
                    } else {
                        Log.d(TAG, "api <= 21 dequeueOutputBuffer returned " + outputBufIndex);
                    }
                }
            }
        }
        /**
         * Tolerates a null decoder or player, and always notifies frameRead with the completion
         * message.
         */
        private void release(){
            if(mDecoder != null){
                mDecoder.stop();
                mDecoder.release();
            }

            if(mPlayer != null){
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
            inputBuffers = null;
            outputBuffers = null;
            if (frameRead != null){
                frameRead.readFrameEnd("播放完成");
            }
        }
        /**
         * Maps the ADTS channel configuration to an AudioTrack output mask. For example, 2 becomes
         * stereo and 6 becomes 5.1, while 0, 1 or any unknown value falls back to mono.
         */
        private int channelMask(int config) {
            switch (config) {
                case 2: return AudioFormat.CHANNEL_OUT_STEREO;
                case 3: return AudioFormat.CHANNEL_OUT_STEREO | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
                case 4: return AudioFormat.CHANNEL_OUT_SURROUND;
                case 5: return AudioFormat.CHANNEL_OUT_QUAD | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
                case 6: return AudioFormat.CHANNEL_OUT_5POINT1;
                case 7: return AudioFormat.CHANNEL_OUT_7POINT1;
                default: return AudioFormat.CHANNEL_OUT_MONO;
            }
        }
        /**
         * True on Lollipop and above, which selects the index-based getInputBuffer and
         * getOutputBuffer path.
         */
        private boolean api21() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        }
    }
}
