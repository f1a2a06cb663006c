/*
 * Drives a push-to-talk control inside an existing view. A tap on the speak area either asks the
 * Netty client for the microphone in the current group or stops a recording in progress. One fixed
 * AAC parameter set is built at construction; it is sent in the request and, on success, handed to
 * the local recorder, so both sides use the same format. Server callbacks and volume updates are
 * posted through the record image to reach the UI thread. The micing flag tracks whether a request
 * or recording is active between taps.
 */
package com.neusoft.ssp.assistant.widget.voice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.po.MicParamPo;
import com.neusoft.ssp.assistant.netty.po.TripPo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.speak.Speak;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;
import com.neusoft.ssp.assistant.util.ToastUtils;

public class SpeakLayout implements View.OnClickListener {
    /**
     * Shared by the request in getMic and by Speak.grabMic, so any change here alters both what
     * the server is told and what is captured.
     */
    final MicParamPo micParamPo = new MicParamPo();
    private View view;
    private Context context;
    private RelativeLayout recordLayout;
    private ImageView iv_record;
    private TextView tv_record, tv_listenMsg;
    private AnimationDrawable anim;
    /**
     * True from the tap that sends a mic request until the next tap or a failure callback; it
     * decides whether a tap starts or stops.
     */
    private boolean micing = false;

    /**
     * Sets mono AAC-LC at 22050 Hz. The given view must contain the speak layout id, because init
     * attaches the click listener to it.
     */
    public SpeakLayout(Context context, View view) {
        micParamPo.setSampleRate(22050);
        micParamPo.setMimeType(MediaFormat.MIMETYPE_AUDIO_AAC);
        micParamPo.setChannelCount(1);
        micParamPo.setFreqIndex(7);
        micParamPo.setAacProfile(MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        micParamPo.setChannelConfig(1);
        this.context = context;
        this.view = view;
        init();
    }

    private void init() {
        recordLayout = (RelativeLayout) view.findViewById(R.id.rl_speak_layout);
        iv_record = (ImageView) view.findViewById(R.id.iv_record);
        tv_record = (TextView) view.findViewById(R.id.tv_record);
        tv_listenMsg = (TextView) view.findViewById(R.id.tv_listen_msg);
        recordLayout.setOnClickListener(this);
    }

    /**
     * Type 1 shows the grabbing text and starts the animation. Type 2 shows the tap-blank-to-stop
     * prompt and stops the animation. Any other value does nothing.
     */
    private void updateRecordStyle(int type) {
        try {
            switch (type) {
                case 1://抢麦中
                    tv_record.setText("抢麦中...");
                    playGetMicAnim(true);
                    break;
                case 2://结束抢麦中
                    tv_record.setText("点击空白处停止说话");
                    playGetMicAnim(false);
                    break;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starting loads a fresh AnimationDrawable each time and replaces the image. Stopping acts on
     * whichever drawable was last loaded; if none was, the null dereference is caught and logged.
     */
    private void playGetMicAnim(boolean isStart) {
        try {
            if (isStart) {
                anim = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.grab_mic);
                iv_record.setImageDrawable(anim);
                anim.start();
            } else {
                anim.stop();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a drawable by name; for example, which = 3 looks up icon_stop03, and getIdentifier
     * returns 0 when no such drawable exists. The change is posted to the image view, so this can
     * be called off the UI thread. The first call also replaces the grabbing text with the stop
     * prompt.
     */
    public void showVolume(int which) {
        try {
            final int iRes = context.getResources().getIdentifier(
                    "icon_stop0" + which, "drawable",
                    MApplication.getInstance().getPackageName());
            iv_record.post(new Runnable() {

                @Override
                public void run() {
                    if (tv_record.getText().toString().equals("抢麦中...")) {
                        tv_record.setText("点击空白处停止说话");
                    }
                    iv_record.setImageResource(iRes);
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the text directly without posting, so it must be called on the UI thread.
     */
    public void countdown(int time) {
        try {
            tv_record.setText("您还可以再说" + time + "秒");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Stopping clears both the local flag and the isRecording field shared with Speak; no
        // network call is made on this path.
        if (micing) {
            micing = false;
            Speak.getInstance().isRecording = false;
        } else {
            long groupId = QDPreferenceUtils.getGroupId();
            // A stored group id of 0 means no group has been joined, so no request is sent and
            // micing stays false.
            if (groupId != 0) {
                micing = true;
                getMic(QDPreferenceUtils.getGroupId());
            } else {
                ToastUtils.showToast("请进入群后使用该功能！");
            }
        }

    }

    /**
     * Both callbacks post to the image view so that UI changes happen on the main thread. Failure
     * resets micing, so the next tap tries again. Success switches to the speaking style and then
     * starts capture with the same parameters that were sent.
     */
    private void getMic(int groupId) {
        TripPo tripPo = new TripPo();
        tripPo.setGroupId(groupId);
        tripPo.setMicParam(micParamPo);
        QDriveNettyClient.getInstance().micRequireAction(tripPo, new NettyCallBack<BaseBean>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                iv_record.post(new Runnable() {
                    @Override
                    public void run() {
                        micing = false;
                        // anim is null if the grabbing animation was never started, in which case
                        // stopping is skipped.
                        if (anim != null) {
                            playGetMicAnim(false);
                        }
                        ToastUtils.showToast("抢麦失败！");
                    }
                });
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                iv_record.post(new Runnable() {
                    @Override
                    public void run() {
                        updateRecordStyle(2);
                        Speak.getInstance().grabMic(micParamPo);
                    }
                });
            }
        });
    }

    public void showPersonSay(String personSay) {
        try {
            tv_listenMsg.setText(personSay);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
