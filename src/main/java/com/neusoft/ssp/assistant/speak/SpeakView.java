/*
 * Runs the push-to-talk UI for one layout, either the floating ball or the phone screen, and
 * shares its state with the Speak singleton through static fields such as speak_type,
 * enoughMinTime and speakOnClickType. A click on the speak button sends a grab-mic request through
 * QDriveNettyClient. On success, recording starts and START_SPEAK goes to Speak's handler; the
 * next click sends STOP_SPEAK once the minimum time has passed. Because two instances may exist,
 * speakOnClickType records which one started the grab, and only the instance whose typeTag matches
 * sends the start and stop messages. Network callbacks and other threads touch views only through
 * post on a view or PushMessage.handler.
 */
package com.neusoft.ssp.assistant.speak;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.logger.Logger;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.po.MicParamPo;
import com.neusoft.ssp.assistant.netty.po.TripPo;
import com.neusoft.ssp.assistant.qdpush.PushMessage;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.util.DoubleCheckUtils;
import com.neusoft.ssp.assistant.audio.MyAudioFocus;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;
import com.neusoft.ssp.assistant.util.SpanUtils;
import com.neusoft.ssp.assistant.util.StringUtils;
import com.neusoft.ssp.assistant.util.ToastUtils;
import com.neusoft.ssp.assistant.util.UserUtils;

/**
 * 对讲在悬浮球和手机端的UI显示处理
 */
public class SpeakView implements View.OnClickListener{

    //悬浮球使用的类型
    public final static String VIEW_1 = "SpeakView_1";
    //手机使用的类型
    public final static String VIEW_2 = "SpeakView_2";

    /**
     * Message codes sent to Speak.speakHandler to start or stop the talk.
     */
    private static final int START_SPEAK= 1001;
    private static final int STOP_SPEAK= 1002;
    private static final int CANCEL_SPEAK= 1003;
    /**
     * Base of the countdown in handlerCountdownSpeak, measured in the same units as the time
     * passed in.
     */
    private static final int MAX_TIME= 2000;
    private static final String TAG = "SpeakView_TAG";
    private LinearLayout ll_speak;
    private ImageView iv_speak;
    private TextView tv_speak;
    //听某人说话
    private TextView tv_listenMsg;
    private Button btn_speak;
    private Context context;
    private View view;
    private AnimationDrawable anim;
    /**
     * When true, listenerSpeak returns early, so no listen text is shown.
     */
    private boolean isHide = false;//true手机处于后台,不显示textview
    /**
     * Volume icon name last shown; it lets identical levels skip the resource lookup and the UI
     * post, and stopSpeak clears it.
     */
    private String lastUpdataVolumeString = "";
    //触发抢麦的界面类型：VIEW_1或VIEW_2
    private String typeTag;
    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public String getTypeTag() {
        return typeTag;
    }

    public void setTypeTag(String typeTag) {
        this.typeTag = typeTag;
    }

    /**
     * micParamPo is a field initializer, so it already exists here even though it is declared
     * further down. These values are sent with every grab request and passed to Speak.grabMic.
     */
    public SpeakView(Context context, View view){
        // 采样率
        micParamPo.setSampleRate(22050);
        // 编码格式
        micParamPo.setMimeType(MediaFormat.MIMETYPE_AUDIO_AAC);//aac
        // 声道
        micParamPo.setChannelCount(2);
        // AAC
        micParamPo.setFreqIndex(7);
        micParamPo.setAacProfile(MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        //音频采集通道
        micParamPo.setChannelConfig(2);
        this.context = context;
        this.view = view;
        Log.e(TAG,"初始化SpeakView==========SpeakView");
        init();
    }

    private void init(){
        btn_speak = (Button) view.findViewById(R.id.btn_speak);
        tv_listenMsg = (TextView) view.findViewById(R.id.tv_listen_msg);
        ll_speak = (LinearLayout) view.findViewById(R.id.ll_speak);
        iv_speak = (ImageView) view.findViewById(R.id.iv_record);
        tv_speak = (TextView) view.findViewById(R.id.tv_record);

        btn_speak.setOnClickListener(this);
    }

    /**
     * One parameter object per view; grabMic sends it to the server and, on success, hands it to
     * the recorder.
     */
    final MicParamPo micParamPo = new MicParamPo();

    @Override
    public void onClick(View v) {


        Log.e(TAG,"speak_type"+ Speak.speak_type);
        // Repeated clicks are dropped so a quick double tap cannot send two grab requests.
        if (DoubleCheckUtils.isDoubleClick()) {
            //双击，返回
            return;
        }
        // A visible listen message means another member holds the mic, so grabbing is refused.
        if (tv_listenMsg.getVisibility() == View.VISIBLE){
            //有人正在对讲，无法抢麦
            ToastUtils.showToast("有人正在对讲，无法抢麦");
            return;
        }
        //空闲状态
        if (Speak.speak_type == 0){
            //自己抢麦
            Speak.speak_type = 1;
            //点击抢麦触发该UI
            if (!StringUtils.isEmpty(typeTag) && typeTag.equals(VIEW_1)){
                Speak.getInstance().speakOnClickType = VIEW_1;
            }else if (!StringUtils.isEmpty(typeTag) && typeTag.equals(VIEW_2)){
                Speak.getInstance().speakOnClickType = VIEW_2;
            }
            grabMic();
        }else if (1 == Speak.speak_type){
            //抢麦中，暂时无业务，处于抢麦加载框
        }else if (2 == Speak.speak_type){
            //说话中，松开说话
            if (Speak.enoughMinTime){
                Speak.getInstance().isRecording = false;
                Speak.speak_type = 0;
                Speak.enoughMinTime = false;
                Speak.msgWhat = 0;
                // The shared state is reset either way, but only the view that started the talk
                // sends STOP_SPEAK and clears the owner tag.
                if (!StringUtils.isEmpty(typeTag) && typeTag.equals(Speak.getInstance().speakOnClickType)){
                    Speak.getInstance().speakHandler.sendEmptyMessage(STOP_SPEAK);
                    Speak.getInstance().speakOnClickType = "";
                }

            }else {
               ToastUtils.showToast("对讲时间不能小于3秒！");
               return;
            }

        }else if (3 == Speak.speak_type){
            //暂时无法抢麦
            ToastUtils.showToast("抢麦失败，请重试");
        }
    }
    /**
     * 开始录制时探测音量大小触发该方法
     *
     * @param volume
     */
    public void updateVolumeLevel(int volume) {
        // Level 0 becomes 1 and level 5 becomes 4, so levels 0 through 5 map to icons 01 to 04;
        // for example, 0 builds "cheyou_icon_stop01".
        if(volume == 0){
            volume = 1;
        }
        Log.e(TAG,"更新音量=========level"+volume);
        //最大显示4张图片
        if(volume == 5){
            volume = 4;
        }
        if( lastUpdataVolumeString.equals("cheyou_icon_stop0"+volume)){
            Log.e("updateVolumeLevel","更新音量========="+"未更新"+volume);
            return;
        }
        Log.e("updateVolumeLevel","更新音量========="+"level"+volume);
        String value = "cheyou_icon_stop0"+volume;
        // The drawable is found by name in the app's mipmap resources; a missing name gives 0.
        final int resId = context.getResources().getIdentifier(value, "mipmap", MApplication.getInstance().getPackageName());
        lastUpdataVolumeString = "cheyou_icon_stop0"+volume;
        // Runs on PushMessage.handler because this may be called from the recording thread.
        PushMessage.handler.post(new Runnable(){

            @Override
            public void run() {
                if(ll_speak.getVisibility() == View.GONE){
                    ll_speak.setVisibility(View.VISIBLE);
                }
                // The first volume update after a grab replaces the grabbing text with the stop
                // hint.
                if(tv_speak.getText().toString().equals("正在抢麦中...")){
                    tv_speak.setText("点击对讲机按钮停止说话");
                }
                iv_speak.setImageResource(resId);
            }
        });
    }

    //------------------------听别人说话-------------------------------

    /**
     * 听别人说话
     * @param userName 谁在说话
     */
    public void listenerSpeak(final String userName){
        Log.e(TAG,"listenerSpeak===听某人说话111111111");
        if (isHide){
            return;
        }
        Log.e(TAG,"listenerSpeak========听某人说话22222222");
        // The message is shown only when the talk belongs to the user's current group; any other
        // group hides it.
        if(PushMessage.speakGroup == UserUtils.getInstance().getGroupId()){
            tv_listenMsg.post(new Runnable(){

                @Override
                public void run() {
                    Log.e(TAG,"listenerSpeak======听某人说话");
                    // It becomes visible only while Speak.isSpeaking; with an empty userName the
                    // text and visibility are otherwise left as they are.
                    if(tv_listenMsg.getVisibility() == View.GONE && Speak.isSpeaking){
                        tv_listenMsg.setVisibility(View.VISIBLE);
                    }
                    if(!StringUtils.isEmpty(userName)){
                        if(Speak.isSpeaking){
                            tv_listenMsg.setText(userName+"正在说话");
                        }else{
                            // If the other speaker has stopped, a stale message is hidden.
                            if(tv_listenMsg.getVisibility() == View.VISIBLE){
                                tv_listenMsg.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }else{
            tv_listenMsg.post(new Runnable(){

                @Override
                public void run() {
                    tv_listenMsg.setVisibility(View.GONE);
                }
            });
        }
    }

    public void endListen(){
        tv_listenMsg.post(new Runnable(){

            @Override
            public void run() {
                tv_listenMsg.setVisibility(View.GONE);
            }
        });
    }
    //------------------------抢麦-------------------------------
    /**
     * 获取麦
     */
    public void grabMic(){
        // The panel and grab animation are shown at once, before the server answers.
        ll_speak.setVisibility(View.VISIBLE);
        tv_speak.setText("正在抢麦中...");
        playGetMicAnim(true);
        //获取群id
        TripPo po = new TripPo();
        po.setGroupId(QDPreferenceUtils.getGroupId());
        po.setMicParam(micParamPo);
        // The callbacks run off the UI thread, so both sleep 300 ms there and then post their UI
        // work.
        QDriveNettyClient.getInstance().micRequireAction(po, new NettyCallBack<BaseBean>() {
            @Override
            public void onFailure(int resultCode, final String message) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.e(TAG,"抢麦=======onFailure");
                // On failure the shared state goes back to idle and the owner tag is cleared, so
                // any view may grab again.
                Speak.speak_type = 0;
                Speak.getInstance().isRecording = false;
                Speak.getInstance().speakOnClickType = "";
                tv_speak.post(new Runnable() {
                    @Override
                    public void run() {
                        playGetMicAnim(false);
                        ll_speak.setVisibility(View.GONE);
                        Speak.enoughMinTime = false;
                        Speak.getInstance().isRecording = false;
                        ToastUtils.showToast(message);
                    }
                });
            }

            @Override
            public void onSuccess(BaseBean data) {
                Log.e(TAG,"抢麦======onSuccess");
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // speak_type 2 means speaking, so the next click takes the stop branch.
                Speak.speak_type = 2;
                Speak.writeInt = 0;

                tv_speak.post(new Runnable() {
                    @Override
                    public void run() {
                        playGetMicAnim(false);
                        // Audio focus is requested first; its result is only logged and recording
                        // starts either way.
                        Log.e(TAG,"请求是否成功======ss"+ MyAudioFocus.getInstance().requestAudioFocusOnly(context));
                        Speak.getInstance().isRecording = true;
                        Speak.getInstance().grabMic(micParamPo);
                        Speak.getInstance().readlyRecord();
                        // Only the originating view sends START_SPEAK and schedules
                        // minSpeakRunnable after SPEAK_MIN_TIME, so the minimum-time timer is
                        // started once.
                        if (!StringUtils.isEmpty(typeTag) && typeTag.equals(Speak.getInstance().speakOnClickType)){
                            Speak.getInstance().speakHandler.sendEmptyMessage(START_SPEAK);
                            Speak.getInstance().minSpeak.postDelayed(Speak.getInstance().minSpeakRunnable,Speak.SPEAK_MIN_TIME);
                        }
                    }
                });
            }
        });
    }

    /**
     * 播放或暂停抢麦动画
     * @param isOpen 是否播放
     */
    private void playGetMicAnim(boolean isOpen){
        try {
            Log.e(TAG,"playGetMicAnim===267");
            if(isOpen){
                Log.e(TAG,"通过逐帧动画的资源文件获得");
                //通过逐帧动画的资源文件获得
                anim = (AnimationDrawable) ContextCompat.getDrawable(context,R.drawable.grab_mic);
                iv_speak.setImageDrawable(anim);
                Log.e(TAG," iv_speak.setImageDrawable(anim)");
                //启动
                anim.start();
            }else{
                Log.e(TAG,"  anim.stop()");
                // anim is null if no start has happened yet; the catch below logs that case
                // instead of letting it crash.
                anim.stop();
            }
        }catch (NullPointerException e){
            Log.e(TAG,"播放或暂停抢麦动画=====NullPointerException");
            e.printStackTrace();
        }

    }
    // 释放麦的操作
    public void stopSpeak(){
        Logger.e("stopSpeak=====");
        // Posted so it can be called from any thread. It restores the grabbing text so the next
        // grab starts from the default.
        tv_speak.post(new Runnable(){

            @Override
            public void run() {
                ll_speak.setVisibility(View.GONE);
                tv_speak.setText("正在抢麦中...");
                tv_listenMsg.setVisibility(View.GONE);
                Speak.enoughMinTime = false;
                Speak.getInstance().isRecording = false;
                // Cleared so the first volume update after the next grab is not skipped as a
                // duplicate.
                lastUpdataVolumeString = "";
                Speak.getInstance().speakOnClickType = "";
            }
        });
    }
    /**
     * 显示对讲按钮
     */
    public void showSpeakBtn(){
        btn_speak.setVisibility(View.VISIBLE);
    }
    /**
     * 隐藏对讲按钮
     */
    public void hideSpeakBtn(){
        btn_speak.setVisibility(View.GONE);
    }


    public void hideListenMsg(){
        tv_listenMsg.setVisibility(View.GONE);
        Logger.e("hideListenMsg","hideListenMsg");
    }

    /**
     * 是否有人在说话
     * @return true显示别人说话的ui
     */
    public boolean isShowListen(){
        // Visibility of the listen message serves as the "someone else is talking" state that
        // onClick also checks.
        if (tv_listenMsg.getVisibility() == View.VISIBLE){
            return true;
        }
        return false;
    }

    /**
     * 自己是否在说话
     * @return true显示自己的对讲界面
     */
    public boolean isShowSpeak(){
        // The panel stays visible from the grab until stopSpeak, so this is true while grabbing as
        // well as while speaking.
        if (ll_speak.getVisibility() == View.VISIBLE){
            return true;
        }
        return false;
    }

    //=============================接收对讲========================
    /**
     * 开始发送说话请求
     */
    public void handlerStartSpeak(){
        Log.e(TAG,"START_SPEAK");
        //修改UI
        tv_speak.setText("点击对讲机按钮停止说话");
    }

    /**
     * 停止对讲
     */
    public void handlerStopSpeak(){
        //更新UI显示状态和文案
        Log.e(TAG,"STOP_SPEAK");
        //更新对讲页面,，恢复默认状态
        stopSpeak();
    }

    /**
     * 取消已经开始的对讲
     */
    public void handlerCancelSpeak(){
        //取消对讲对讲失败
        Log.e(TAG,"CANCEL_SPEAK");
        stopSpeak();
    }
    /**
     * 达到最大限制时间
     */
    public void handlerMaxSpeak(){
        Log.e(TAG,"MAX_TIME");
        stopSpeak();
    }

    /**
     * 更新对讲的倒计时时间
     * @param time
     */
    public void handlerCountdownSpeak(int time){
        //更新倒计时文案和状态
        Log.e(TAG,"==speakHandler==="+time);
        // Converts elapsed time into the seconds left with integer division: 500 gives (2000 -
        // 500) / 100 - 1 = 14.
        time =( MAX_TIME - time)/ 100 -1;
        Log.e(TAG,"==speakHandler==="+"time"+time);
        //拼接字符串
        tv_speak.setText(new SpanUtils()
                .append("还可以说 ")
                .append(time+"")
                .setForegroundColor(ContextCompat.getColor(MApplication.getInstance(),R.color.speak_blue_color))
                .setFontSize(15,true)
                .append(" 秒").create());
    }

    /**
     * 退出组队
     */
    public void exitGroup(){
        // Posted because the exit may come from a non-UI thread; endListen posts its own hide
        // again.
        PushMessage.handler.post(new Runnable() {
            @Override
            public void run() {
                // Clears the owner tag so no view sends START/STOP for the abandoned talk.
                Speak.getInstance().speakOnClickType = "";
                Log.e(TAG,"exitGroup=====");
                hideSpeakBtn();
                ll_speak.setVisibility(View.GONE);
                endListen();
            }
        });
    }

}
