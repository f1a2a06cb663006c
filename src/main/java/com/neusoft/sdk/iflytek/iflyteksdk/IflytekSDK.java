/*
 * Connects an Android app to the Baidu speech SDK: a wake-up engine ("wp"), a recognizer with
 * semantic understanding ("asr") and a text-to-speech synthesizer. It turns their events into
 * ResponseResult objects or numeric status codes for two app-supplied callbacks. Callers register
 * the callbacks, run initSpeechUnderstander, which stores the Context every audio path needs, and
 * wakeUpInit, then start and stop sessions. startUnderstandering records a mode number in iType,
 * and that number later decides how each semantic result is mapped. Recognizer events arrive on
 * this object's onEvent, wake-up events on the inner WakeupEventAdapter, and synthesis progress on
 * the SpeechSynthesizerListener methods. One audio-focus request on the music stream serves all
 * three engines: each start method requests it, and finishAudioManagerSet gives it back when
 * recognition finishes, speech finishes or fails, or a stop method runs.
 */
package com.neusoft.sdk.iflytek.iflyteksdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.google.gson.Gson;
import com.neusoft.sdk.iflytek.iflyteksdk.bean.ResponseResult;
import com.neusoft.sdk.iflytek.iflyteksdk.bean.Root;
import com.neusoft.sdk.iflytek.iflyteksdk.bean.WakeUpResult;
import com.neusoft.sdk.iflytek.iflyteksdk.bean.finishbean.FinishBean;
import com.neusoft.sdk.iflytek.iflyteksdk.bean.subbean.WordForWordBean;
import com.neusoft.sdk.iflytek.iflyteksdk.utils.OfflineResource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the recognizer's EventListener and the synthesizer's listener at once. Wake-up events go
 * to a separate inner adapter, so the name matching in onEvent below only has to tell recognizer
 * events apart. All state sits in plain instance fields and no method is synchronized. Semantic
 * results reach the receiver with return type "returncomplete", streamed text with
 * "returnwordforword", and recognizer errors with an empty return type.
 */
public class IflytekSDK implements SpeechSynthesizerListener,EventListener{
    /**
     * Tag for focus, synthesis and recognition logs. Wake-up logs use TAGW, and onEvent also logs
     * under several literal tags of its own.
     */
    private static final String TAG = "IflytekSDKWQ";
    private static final String TAGW = "WakeUpResult";
    /**
     * Holds the last parsed asr.finish payload and is kept between events. When a later payload
     * fails to parse, the object from the earlier event is examined again.
     */
    private FinishBean finishBean;
    /**
     * Created lazily by the first onEvent that needs it and then reused by every parsing branch:
     * semantic payloads, streamed text and finish status.
     */
    private Gson gson=null;

    /**
     * Holds the last parsed partial_result or final_result payload. Its best result becomes the
     * returnText of the shared streamed-text result.
     */
    private WordForWordBean wordForWordBean;

    /**
     * initSpeechUnderstander receives its credentials as parameters, and two of them carry the
     * same names as these fields, so inside that method the parameters are what reach the
     * synthesizer.
     */
    private String appId="YOUR_APP_ID";
    private String appKey="YOUR_API_KEY";
    private String secretKey="YOUR_SECRET_KEY";

    /**
     * Obtained from getInstance in initSpeechUnderstander. It stays null before that, and
     * startSpeaking, setSpeechVoice and both stop methods check for null, so those calls do
     * nothing before initialization.
     */
    private SpeechSynthesizer mSpeechSynthesizer;

    /**
     * Created once in initSpeechUnderstander and cleared by stopUnderstanderingOnDestroy. Every
     * recognition method checks it for null, so after that destroy call they do nothing until
     * initialization runs again.
     */
    private EventManager asr;
    /**
     * Created by wakeUpInit and cleared by wakeUpRelease. wakeUpFunction and wakeUpStop act only
     * on the manager held at the moment of the call.
     */
    private EventManager wp;

    /**
     * Receiver for recognition results, recognizer errors and synthesis status. The synthesis
     * callbacks check it for null, but the recognition branches of onEvent call it directly.
     */
    private CallBackIflytekSDK callBackIflytekSDK;
    /**
     * One instance reused for every partial_result and final_result event. The receiver gets the
     * same object each time, and each event overwrites its fields, so a kept reference changes
     * with the next event.
     */
    ResponseResult responseResultwordforwords=new ResponseResult();
    /**
     * One instance reused for every asr.finish error. Like the streamed-text result, it is
     * overwritten in place, so the receiver should read it during the callback.
     */
    ResponseResult responseFinishBean=new ResponseResult();
    /**
     * Receiver for wake-up hits, errors, exit and audio. The adapter reads this field at event
     * time, so it can be set or replaced while listening, and while it is null events are dropped.
     */
    private CallbackWakeUp callbackWakeUp;
    /**
     * Built together with the outer object. wakeUpInit registers this instance on each new wake-up
     * manager and wakeUpRelease unregisters it, so the same listener object must be used for both
     * calls.
     */
    private WakeupEventAdapter wakeupEventAdapter = new WakeupEventAdapter();

    /**
     * Set only by initSpeechUnderstander. requestAudioFocus, createOfflineResource and
     * initPermission all read it, so those paths need initialization to have run first.
     */
    private Context context;
    /**
     * Read once, inside initSpeechUnderstander, to choose the offline model files. Being
     * protected, a subclass can change it, but only a change made before initialization has any
     * effect.
     */
    protected String offlineVoice = "F";// 离线发音人

    /**语义结果变量 */
    private String domainType;//语义理解的domain
    /**
     * domainType and intentType are fields rather than locals, so after each semantic event they
     * still hold the domain and intent of the last result that was mapped.
     */
    private String intentType;//语义理解的domain的intent

    private int current, max;
    /**
     * Looked up lazily by requestAudioFocus on its first call. finishAudioManagerSet skips the
     * release while this is still null, that is, before any focus request has been made.
     */
    private AudioManager audioManager;

    private int musicL;
    private int currentmusic, maxmusic;

    /**
     * Written by each startUnderstandering call and read by the switch in onEvent for every
     * semantic result. Values 0 to 6 select a mapping; any other value, including this initial -1,
     * gives the NOSPEAK result.
     */
    private int iType = -1;//当前语音识别结果的处理方式
    /**
     * Only the value 1 has an effect. The next asr.finish that carries a nonzero error is not
     * forwarded, and the flag goes back to -1. An asr.finish with error "0" also resets the flag,
     * so the suppression does not carry over into a later session.
     */
    private int stopType=-1;//标记取消语音识别时是否要回调：不回调(1)、回调(-1)。

    /**
     * Written by stopSpeakingOnDestroy(int) and consumed within that same call. The value 1 skips
     * the code-0 stop report, and the flag is reset to -1 at once.
     */
    private int stopSpeakType=-1;//标记取消语音播报时是否要回调：不回调(1)。




    /***************************************语音唤醒start*********************************************/
    public void wakeUpInit(Context context){
        // Each call builds a fresh wake-up manager and registers the adapter on it, replacing any
        // earlier reference in wp. The Context passed here is used only to create the manager and
        // is not stored, so requestAudioFocus still depends on initSpeechUnderstander having set
        // the context field.
        wp = EventManagerFactory.create(context, "wp");
        if (wakeupEventAdapter != null) {
            // Registration is what routes "wp.*" events to WakeupEventAdapter.onEvent instead of
            // the outer onEvent, which handles only recognizer events.
            wp.registerListener(wakeupEventAdapter); //  EventListener 中 onEvent方法
        }
    }

    /**
     * Asks the system for transient focus on the music stream before an engine starts capturing or
     * playing audio. The AudioManager is cached on the first call. That cached instance is also
     * what lets finishAudioManagerSet release focus later, so releasing does nothing until this
     * method has run once.
     */
    private boolean requestAudioFocus() {
        if (audioManager == null) {
            // Reads the context field, which only initSpeechUnderstander assigns, so every start
            // method that calls this, including wakeUpFunction, needs initialization to have
            // happened first.
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            Log.e(TAG,"AudioManager.OnAudioFocusChangeListener:audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE) is not null");
        }
        // AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK lets other apps keep playing at reduced volume while
        // this one listens or speaks. The platform matches the later abandonAudioFocus call to
        // this request by listener identity, so the same audioFocusChangeListener object must be
        // passed both times.
        switch (audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)) {
            // Refused and granted outcomes are only logged; no field or later step depends on
            // which one came back.
            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                Log.e(TAG,"AudioManager.OnAudioFocusChangeListener: 获取焦点失败:0");
                break;
            case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                Log.e(TAG,"AudioManager.OnAudioFocusChangeListener: 获取焦点成功:1");
                break;
        }
        // The same value is returned whatever the platform answered, and the start methods do not
        // read it, so a start goes ahead whether focus was granted or refused.
        return true;
    }

    /**
     * Starts keyword spotting with the model named in the params. Focus is requested before the
     * null check, so focus is taken even when wakeUpInit has not run or wakeUpRelease has cleared
     * wp, and nothing is started.
     */
    public void wakeUpFunction() {
        requestAudioFocus();
        Log.e(TAGW,"sdk wakeUpFunction start");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("kws-file", "assets:///" + "WakeUp.bin");
        String jsonParams = new JSONObject(params).toString();
        if (wp!=null){
            Log.e(TAGW,"sdk wakeUpFunction wp!=null");
            // Only the params JSON matters for a start command; data, offset and length are passed
            // empty. Hits and errors come back later through WakeupEventAdapter, never as a return
            // value of this call.
            wp.send("wp.start", jsonParams, null, 0, 0);
        }
    }

    /**
     * Stops listening but keeps the manager and its listener, so wakeUpFunction can start again
     * without wakeUpInit. The focus requested by wakeUpFunction is not given back here; one of the
     * release paths has to do that.
     */
    public void wakeUpStop(){
        if (wp!=null){
            Log.e(TAGW,"sdk wakeUpStop wp!=null");
            wp.send("wp.stop", null, null, 0, 0);
        }
    }

    /**
     * Sends no command to the engine. It only detaches the adapter and drops the reference, so it
     * should follow wakeUpStop if listening is active. Afterwards wakeUpFunction and wakeUpStop do
     * nothing with the engine until wakeUpInit creates a new manager.
     */
    public void wakeUpRelease(){
        if (wp!=null){
            Log.e(TAGW,"sdk wakeUpRelease wp!=null");
            if (wakeupEventAdapter != null) {
                wp.unregisterListener(wakeupEventAdapter); //  EventListener 中 onEvent方法
            }
            // Clearing the reference makes the null checks in wakeUpFunction, wakeUpStop and this
            // method skip their engine calls until wakeUpInit runs again.
            wp = null;
        }
    }

    public void setCallBackSdk(CallBackIflytekSDK callBackIflytekSDK){
        // This is the only place the receiver is set. Because the recognition branches of onEvent
        // use it without a null check, it must be set before startUnderstandering is called.
        this.callBackIflytekSDK = callBackIflytekSDK;

    }
    public void setCallbackWakeUp(CallbackWakeUp callbackWakeUp){
        // The adapter reads this field again on every event, so a receiver set here takes effect
        // immediately, even while a wake-up session is running.
        this.callbackWakeUp=callbackWakeUp;
    }

    /**
     * A non-static inner class, so it can read callbackWakeUp and the log tags of the enclosing
     * instance. Keeping wake-up events in their own listener means the outer onEvent never has to
     * tell them apart from recognizer events.
     */
    class WakeupEventAdapter implements EventListener {

        @Override
        public void onEvent(String name, String params, byte[] data, int offset, int length) {
            // Every wake-up event is logged with its raw params before dispatch. Event names other
            // than the four handled below fall through without effect.
            Log.e(TAGW,"name:"+name+",params:"+params);
            // A data event can still carry a failure. WakeUpResult decides from the params whether
            // it is a hit or an error, and exactly one of onError or onSuccess is called for each
            // data event while a receiver is set.
            if ("wp.data".equals(name)) { //唤醒成功事件
                WakeUpResult result = WakeUpResult.parseJson(name, params);
                int errorCode = result.getErrorCode();
                if (result.hasError()) {
                    if (callbackWakeUp!=null){
                        // ErrorTranslation turns the numeric code into a message. The parsed
                        // result is passed along as well, so the receiver can inspect the raw
                        // fields.
                        callbackWakeUp.onError(errorCode, ErrorTranslation.wakeupError(errorCode), result);
                    }
                } else {
                    // The recognized keyword text is taken from the parsed result and handed to
                    // onSuccess together with the full result object.
                    String ret = result.getWord(); // 获得被唤醒的文字
                    if (callbackWakeUp != null) {
                        callbackWakeUp.onSuccess(ret, result);
                    }
                }

            }else if("wp.error".equals(name)) { //唤醒错误事件
                // Error events are logged, then parsed the same way as data events. They are
                // forwarded only when hasError reports an error, so an error event whose params
                // parse as error-free is dropped.
                Log.e(TAGW,"sdk CALLBACK_EVENT_WAKEUP_ERROR:"+params);
                WakeUpResult result = WakeUpResult.parseJson(name, params);
                int errorCode = result.getErrorCode();
                if (result.hasError()) {
                    if (callbackWakeUp!=null){
                        callbackWakeUp.onError(errorCode, ErrorTranslation.wakeupError(errorCode), result);
                    }
                }
            }else if("wp.exit".equals(name)) {//唤醒退出事件
                // The params of an exit event are not parsed; the receiver gets only the
                // notification that wake-up listening has ended.
                if (callbackWakeUp!=null){
                    callbackWakeUp.onStop();
                }
            }else if("wp.audio".equals(name)) {//唤醒录音事件
                if (callbackWakeUp!=null){
                    // Audio is forwarded as the engine's buffer with offset and length unchanged.
                    // The receiver must read only the bytes from offset up to offset plus length,
                    // not the whole array.
                    callbackWakeUp.onASrAudio(data, offset, length);
                }

            }

        }
    }

    /***************************************语音唤醒end*********************************************/



    public void initSpeechUnderstander(Context context,String appId,String apiKey,String secretKey){
        // Stores the context first, because createOfflineResource below and requestAudioFocus
        // later both read the field. The synthesizer is the shared instance from getInstance, so
        // calling this again reconfigures that same engine, and this object replaces any other
        // listener on it. Parameters are set in order (listener, credentials, volume, auth,
        // speaker, mix mode, model files, stream type), and initTts runs last so every setting is
        // in place before the engine initializes.
        this.context=context;
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(context);
        mSpeechSynthesizer.setSpeechSynthesizerListener(this);

        // appId and secretKey here are the method parameters, which shadow the fields of the same
        // name, so the credentials sent are the ones the caller passed in.
        mSpeechSynthesizer.setAppId(appId);
        mSpeechSynthesizer.setApiKey(apiKey, secretKey);
        // The synthesizer takes parameter values as strings, so the volume is given as "15". Every
        // session started through this class uses this volume unless setSpeechVoice changes the
        // stereo levels afterwards.
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "15");

        // Authorization runs in mixed mode before initTts, and the same TtsMode.MIX is passed to
        // initTts below. Its return value is not examined here.
        mSpeechSynthesizer.auth(TtsMode.MIX);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");// 设置在线发音人
        // A mix-mode constant from the SDK. It only has meaning together with the TtsMode.MIX
        // passed to auth above and to initTts below.
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE);
        // 设置离线资源文件, offlineResource中封装了语音资源文件名及其路径
        OfflineResource offlineResource = createOfflineResource(offlineVoice);
        // createOfflineResource has already read offlineVoice, so a different offline voice takes
        // effect only if the field is changed before this method runs. The text model and the
        // speech model are two separate files described by the same resource object.
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, offlineResource.getTextFilename());//设置语音合成文本模型文件
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, offlineResource.getModelFilename());//设置语音合成声音模型文件
        // The stream type matches the STREAM_MUSIC stream that requestAudioFocus asks focus for,
        // so ducking by other apps and playback of this app's speech apply to the same stream.
        mSpeechSynthesizer.setAudioStreamType(3);//MUSIC
        // Initializes the engine after every parameter above is set. startSpeaking relies on this
        // having run, since speak is called on the same shared instance.
        mSpeechSynthesizer.initTts(TtsMode.MIX);

        //语音识别
        if (asr == null) {
            // The recognizer is created only when none exists, so a repeated
            // initSpeechUnderstander keeps the same manager and registers this listener once.
            // After stopUnderstanderingOnDestroy has cleared asr, the next call here creates and
            // registers a new one.
            asr = EventManagerFactory.create(context, "asr");
            asr.registerListener(this);
        }
    }

    /**
     * Builds the descriptor of the offline model files for the given voice, using the stored
     * context. The constructor declares IOException; that case is printed and logged, and null is
     * returned in its place.
     */
    protected OfflineResource createOfflineResource(String voiceType) {
        OfflineResource offlineResource  =null;
        try {
            offlineResource  = new OfflineResource(this.context, voiceType);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "IOException"+"【error】:copy files from assets failed." + e.toString());
        }
        return offlineResource ;
    }



    /**
     * 设置合成拨报时左右声道的音量
     * @param left 左声道音量(0~1之间)
     * @param right 右声道音量(0~1之间)
     */
    public void setSpeechVoice(float left,float right){
        // The stereo levels are set on the synthesizer only after initSpeechUnderstander has
        // created it; before that this call does nothing and the values are not remembered.
        if (mSpeechSynthesizer!=null)
            mSpeechSynthesizer.setStereoVolume(left,right);
    }

    //启动语音识别
    public void startUnderstandering(int type) {
        // Focus is requested and the mode stored before the null check, so iType changes even when
        // asr is null and no session starts. Modes 0 and 5 handle app launch, greetings, maps,
        // navigation and music, mode 1 covers many more domains, 2 confirm or cancel, 3 plain
        // text, 4 list selection, and 6 chat.
        requestAudioFocus();
        iType = type;
        if (asr != null) {
            // A LinkedHashMap keeps the keys in insertion order while the JSONObject is built.
            // Values keep their Java types, so the boolean and the numbers below are written as
            // JSON booleans and numbers, not strings.
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("accept-audio-volume", false);
            // pid, the two vad entries and prop go to the engine as numbers exactly as written. No
            // code here reads them back or attaches meaning to them, so changing one only changes
            // what the engine receives.
            params.put("pid", 15361);
            // onEvent looks for an "nlu_result" key in asr.partial params and parses its data
            // buffer as semantic JSON; this flag requests that semantic output from the engine.
            params.put("nlu", "enable");//是否启动语义一次识别
            params.put("vad.endpoint-timeout", 800);
            params.put("vad", 400);
            params.put("prop", 20000);
            // The session runs asynchronously. Streamed text, semantic results and the final
            // status arrive later through onEvent as asr.partial and asr.finish events, and the
            // mode stored above applies to all of them.
            asr.send("asr.start", new JSONObject(params).toString(), null, 0, 0);
        }
    }

    //停止语义识别
    public void stopUnderstanding() {
        // Asks the recognizer to stop listening without changing stopType, so an error reported by
        // the following asr.finish reaches the receiver unless a 1 is already pending from
        // stopUnderstanding(int).
        if (asr!=null){
            asr.send("asr.stop", null, null, 0, 0);
        }
    }

    public void stopUnderstanding(int StopType) {
        // The flag is stored before the stop is sent, so the asr.finish that follows already sees
        // it. It is stored even when asr is null and no session is running, in which case it stays
        // pending until the next finish event arrives.
        this.stopType=StopType;
        if (asr!=null){
            asr.send("asr.stop", null, null, 0, 0);
        }
    }

    //启动百度播报
    public void startSpeaking(String word){
        // Focus is requested before speaking. Completion is reported later through onSpeechFinish
        // with code 0, and failure through onError with the engine's code, both via
        // responseStartSpeaking. Before initSpeechUnderstander has run, only the focus request
        // happens.
        requestAudioFocus();
        if (mSpeechSynthesizer!=null){
            mSpeechSynthesizer.speak(word);
        }
    }

    //关闭百度播报
    public void stopSpeakingOnDestroy() {
        // Stops synthesis and reports code 0 at once, the same code onSpeechFinish uses for normal
        // completion, so the receiver cannot tell a stop from a finished utterance by the code.
        // Focus is given back at the end even when the synthesizer was never created.
        abandonAudioFocus();
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
            if (callBackIflytekSDK!=null){
                // The report is sent from inside the synthesizer check, so nothing is reported
                // when initSpeechUnderstander never ran, and only when a receiver is registered.
                callBackIflytekSDK.responseStartSpeaking(0);
            }
        }
        // Runs outside the synthesizer check, so focus requested by recognition or wake-up is
        // given back here as well.
        finishAudioManagerSet();
        }

    /**
     * Releases the focus taken by requestAudioFocus, matched by the shared listener, and does
     * nothing until audioManager exists. Because one focus request serves wake-up, recognition and
     * speech, whichever of asr.finish, onSpeechFinish, onError or the stop methods runs first
     * gives it up for all three.
     */
    public void finishAudioManagerSet(){
        if (audioManager!=null){
            audioManager.abandonAudioFocus(audioFocusChangeListener);
            Log.e(TAG,"audioManager.abandonAudioFocus(this.audioFocusChangeListener); 释放音乐焦点");
        }
    }
    //关闭百度播报，StopSpeakType为1时不回调
    public void stopSpeakingOnDestroy(int StopSpeakType){
        abandonAudioFocus();
        // The flag is stored, synthesis is stopped, and then the flag decides whether the stop is
        // reported. Example: stopSpeakingOnDestroy(1) stops playback without a callback and leaves
        // stopSpeakType back at -1; stopSpeakingOnDestroy(0) reports code 0 like the parameterless
        // version.
        this.stopSpeakType=StopSpeakType;
        if (mSpeechSynthesizer!=null){
            mSpeechSynthesizer.stop();
            if (callBackIflytekSDK!=null){
                // The flag is consumed in the same call that set it, so onSpeechFinish and onError
                // never read it. If the engine reports a finish or an error after this stop, that
                // callback still reaches the receiver.
                if (stopSpeakType==1){
                    stopSpeakType = -1;
                }else {
                    callBackIflytekSDK.responseStartSpeaking(0);
                }
            }
        }
        finishAudioManagerSet();
    }

    //取消并释放百度语音识别引擎
    public void stopUnderstanderingOnDestroy(){
        // Cancels rather than stops, sending an empty JSON object as params, then drops the
        // manager. From then on startUnderstandering and both stopUnderstanding variants skip
        // their engine calls until initSpeechUnderstander creates a new recognizer.
        if (asr!=null){
            // Cancel is sent before the reference is cleared, because once asr is null no later
            // call here can reach the old manager.
            asr.send("asr.cancel", "{}", null, 0, 0);
            asr=null;
        }
    }


    /**********************************音频焦点**********start*************************/
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        // Focus changes are only logged. Losing focus to another app does not pause speech, stop
        // recognition or change any field of this class.
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.e(TAG, "AudioManager.OnAudioFocusChangeListener focusChange:" + focusChange);
        }
    };


    private void abandonAudioFocus() {
    }

    /**********************************音频焦点**********end***************************/

    /******************************百度语音合成7个回调*****************start********************/
    /**
     * 合成开始的回调
     */
    @Override
    public void onSynthesizeStart(String utteranceId) {
        // Synthesis start is only logged; the receiver gets nothing for it.
        Log.e(TAG, "onSynthesizeStart:" + utteranceId);
    }

    /**
     * 合成有局部合成数据是回调
     * @param utteranceId
     * @param audioData 文本对应的合成音频
     * @param progress 已合成完成百分比
     */
    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {
        // Synthesized audio chunks are not forwarded; playback is left to the engine and only the
        // utterance id is logged.
        Log.e(TAG, "onSynthesizeDataArrived:" + utteranceId);
    }

    /**
     * 合成完成是回调
     * @param utteranceId
     */
    @Override
    public void onSynthesizeFinish(String utteranceId) {
        // Synthesis finishing only means the audio has been produced. The receiver is told later,
        // when playback ends in onSpeechFinish.
        Log.e(TAG, "onSynthesizeFinish:" + utteranceId);
    }

    /**
     * 播放开始的回调
     * @param utteranceId
     */
    @Override
    public void onSpeechStart(String utteranceId) {
        // Playback start is logged only; the first thing the receiver hears about playback is the
        // progress callback.
        Log.e(TAG, "onSpeechStart:" + utteranceId);
    }

    /**
     * 播放过程中的回调
     * @param i 已播放百分比
     */
    @Override
    public void onSpeechProgressChanged(String utteranceId, int i) {
        Log.e(TAG, "onSpeechProgressChanged:" + utteranceId+",i:"+i);
        // Forwarded with a null check. The utterance id and the percentage are passed through
        // unchanged, one call per progress event from the engine.
        if (callBackIflytekSDK!=null){
            callBackIflytekSDK.responseSpeechProgressChanged(utteranceId,i);
        }

    }

    /**
     * 播放完成的回调
     * @param utteranceId
     */
    @Override
    public void onSpeechFinish(String utteranceId) {
        // 0 signals normal completion, and onError reports through the same method with the
        // engine's code. Focus is released whether or not a callback is registered.
        abandonAudioFocus();
        // The receiver is called before focus is released, so its reaction to the end of playback
        // runs while this app still holds focus.
        Log.e(TAG, "onSpeechFinish:" + utteranceId);
        if (callBackIflytekSDK!=null){
            callBackIflytekSDK.responseStartSpeaking(0);
        }
        finishAudioManagerSet();
    }

    /**
     * 合成和播放过程中出现的错误回调
     * @param utteranceId
     * @param speechError 异常信息，包含错误码、错误描述
     */
    @Override
    public void onError(String utteranceId, SpeechError speechError) {
        abandonAudioFocus();
        // Only the log receives the description text; the receiver gets just the numeric code
        // below.
        Log.e(TAG, "onError:" + utteranceId+",speechError.description:"+speechError.description+
                ",speechError.code:"+speechError.code);
        if (callBackIflytekSDK!=null){
            // The engine's numeric code is passed unchanged through the same method that reports 0
            // for completion, so the receiver has to know the engine's codes to tell error kinds
            // apart.
            callBackIflytekSDK.responseStartSpeaking(speechError.code);
        }
        // As in onSpeechFinish, focus is given back after the receiver has been notified.
        finishAudioManagerSet();
    }

    /******************************百度语音合成7个回调*****************end*********************/

    //动态申请权限
    private void initPermission() {
        // Nine runtime permissions are listed, and only the ones not yet granted are requested.
        String permissions[] = {Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.RECORD_AUDIO
        };

        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            // checkSelfPermission needs the context field, so this must run after
            // initSpeechUnderstander has stored it.
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this.context, perm)) {
                toApplyList.add(perm);
                //  进入到这里代表没有权限
            }
        }
        // The array is sized to the list so toArray fills this array instead of allocating a new
        // one.
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            // The cast needs the stored context to be an Activity. The answer arrives in that
            // Activity's onRequestPermissionsResult with request code 123, which the Activity must
            // match. When every permission is already granted, no request is made.
            ActivityCompat.requestPermissions((Activity) context, toApplyList.toArray(tmpList), 123);
        }

    }


    /*************************语音识别回调EventListener *****************************************/
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        // Every recognizer event is logged with its name and params. Only asr.partial and
        // asr.finish are handled, and other names fall through. Inside asr.partial the params are
        // checked for "nlu_result", then "partial_result", then "final_result", so a payload
        // mentioning more than one key is handled only by the first match.
        String logTxt = "name: " + name+",params:"+params;
        Log.e("musicwakeuplog",logTxt );
        if (params != null && !params.isEmpty()) {
            logTxt += " ;params :" + params;
        }
        if (name.equals("asr.partial")) {
            // The semantic payload is detected by the quoted key appearing anywhere in params; the
            // JSON itself is then read from the data buffer, not from params.
            if (params.contains("\"nlu_result\"")) {   //判别是否具有nlu_result，
                // Skips events whose buffer is empty, such as a zero-length array with length 0.
                // Nothing is delivered for such an event.
                if (length > 0 && data.length > 0) {  //考虑data是 new byte[0]外加length=0的情况，
                    // Decodes only the slice that starts at offset and runs for length bytes,
                    // using the platform default charset, which is UTF-8 on Android.
                    String strApp1 = new String(data, offset, length); //data就是返回的json
                    Log.e("resultbaiduvoice", "语音识别返回的json :"+strApp1);
                    // Gson is created by the first event that needs it and reused by every later
                    // event of any kind.
                    if (gson == null) {
                        gson = new Gson();
                    }
                    Root rt;
                    try {
                        // Root mirrors the semantic JSON. merged_res.semantic_form holds raw_text,
                        // the recognized sentence, and results, whose first entry supplies the
                        // domain, the intent and the object slots read below.
                        rt = gson.fromJson(strApp1, Root.class);
                    } catch (Exception e) {
                        // A payload Gson cannot parse becomes an empty Root instead of ending the
                        // event with an exception.
                        rt = new Root();
                    }
                    logTxt += ", 语义解析结果：" + strApp1;
                    ResponseResult responseResult;
                    // iType, written by the last startUnderstandering call, chooses the mapping.
                    // Every result built in this semantic branch is a new ResponseResult, so,
                    // unlike the streamed-text and finish results, the receiver may keep these
                    // objects.
                    switch (iType) {
                        case 0:
                            // Mode 0 checks the raw sentence for launch verbs first, then for
                            // greetings, and only after that looks at the semantic domain.
                            String returnText = rt.merged_res.semantic_form.raw_text;//ASR识别内容即raw_text
                            String strApp;
                            // The verbs are tested in a fixed order, 打开 then 启动 then 开启, so a
                            // sentence containing two of them is handled by the first one in that
                            // order.
                            if (returnText.contains("打开")) {
                                try {
                                    // split keeps the text after the first 打开 and before any
                                    // second one. Example: "打开地图" splits into ["", "地图"], giving
                                    // the app name "地图", and "打开A打开B" gives "A". When 打开 ends the
                                    // sentence, as in "请打开", split drops the trailing empty
                                    // string, leaving ["请"], so index 1 throws and the catch
                                    // reports errorCode -1.
                                    strApp = returnText.split("打开")[1];
                                    responseResult = new ResponseResult();
                                    responseResult.setErrorCode(0);
                                    // Action and intent are both CAROPENAPP. The app name travels
                                    // in questionText and the full sentence in returnText, and the
                                    // station fields stay blank.
                                    responseResult.setIntent("CAROPENAPP");
                                    responseResult.setAction("CAROPENAPP");
                                    responseResult.setReturnType("returncomplete");
                                    responseResult.setStartStation("");
                                    responseResult.setEndStation("");
                                    responseResult.setQuestionText(strApp);
                                    responseResult.setReturnText(returnText);
                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                } catch (Exception e) {
                                    // Failure path: same action and intent, but errorCode -1 and
                                    // an empty questionText, so the receiver has to check the code
                                    // before using the app name.
                                    responseResult = new ResponseResult();
                                    responseResult.setErrorCode(-1);
                                    responseResult.setAction("CAROPENAPP");
                                    responseResult.setIntent("CAROPENAPP");
                                    responseResult.setReturnType("returncomplete");
                                    responseResult.setStartStation("");
                                    responseResult.setEndStation("");
                                    responseResult.setQuestionText("");
                                    responseResult.setReturnText(returnText);
                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                }
                            } else if (returnText.contains("启动")) {
                                try {
                                    // Same split rule applied to 启动: "启动导航" yields the app name
                                    // "导航", and a sentence ending in 启动 lands in the catch.
                                    strApp = returnText.split("启动")[1];
                                    responseResult = new ResponseResult();
                                    responseResult.setErrorCode(0);
                                    responseResult.setAction("CAROPENAPP");
                                    responseResult.setIntent("CAROPENAPP");
                                    responseResult.setReturnType("returncomplete");
                                    responseResult.setStartStation("");
                                    responseResult.setEndStation("");
                                    responseResult.setQuestionText(strApp);
                                    responseResult.setReturnText(returnText);
                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                } catch (Exception e) {
                                    responseResult = new ResponseResult();
                                    responseResult.setErrorCode(-1);
                                    responseResult.setAction("CAROPENAPP");
                                    responseResult.setIntent("CAROPENAPP");
                                    responseResult.setReturnType("returncomplete");
                                    responseResult.setStartStation("");
                                    responseResult.setEndStation("");
                                    responseResult.setQuestionText("");
                                    responseResult.setReturnText(returnText);
                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                }
                            } else if (returnText.contains("开启")) {
                                try {
                                    // Same split rule applied to 开启. It is only reached when
                                    // neither 打开 nor 启动 occurs anywhere in the sentence.
                                    strApp = returnText.split("开启")[1];
                                    responseResult = new ResponseResult();
                                    responseResult.setErrorCode(0);
                                    responseResult.setAction("CAROPENAPP");
                                    responseResult.setIntent("CAROPENAPP");
                                    responseResult.setReturnType("returncomplete");
                                    responseResult.setStartStation("");
                                    responseResult.setEndStation("");
                                    responseResult.setQuestionText(strApp);
                                    responseResult.setReturnText(returnText);
                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                } catch (Exception e) {
                                    responseResult = new ResponseResult();
                                    responseResult.setErrorCode(-1);
                                    responseResult.setAction("CAROPENAPP");
                                    responseResult.setIntent("CAROPENAPP");
                                    responseResult.setReturnType("returncomplete");
                                    responseResult.setStartStation("");
                                    responseResult.setEndStation("");
                                    responseResult.setQuestionText("");
                                    responseResult.setReturnText(returnText);
                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                }
                            } else if (returnText.contains("小萌") || returnText.contains("萌萌") || returnText.contains("你好") ||returnText.contains("您好") || returnText.contains("在吗")) {
                                // The greeting check uses plain substring matches, so any sentence
                                // containing 你好 or 在吗 anywhere counts as a greeting, provided no
                                // launch verb matched first.
                                responseResult = new ResponseResult();
                                responseResult.setErrorCode(0);
                                responseResult.setAction("SAYHELLO");
                                responseResult.setIntent("SAYHELLO");
                                responseResult.setReturnType("returncomplete");
                                responseResult.setStartStation("");
                                responseResult.setEndStation("");
                                responseResult.setQuestionText("");
                                // Every 蒙 in the returned text becomes 萌. Example: "小蒙在吗" is
                                // returned as "小萌在吗". Only returnText is changed; the test above
                                // matched on the original sentence.
                                responseResult.setReturnText(returnText.replace("蒙","萌"));
                                callBackIflytekSDK.responseSearchingStation(responseResult);
                            } else {
                                // Only the first semantic result is used. A null or empty results
                                // array gives the NOSPEAK error result in the else branch below.
                                if (rt.merged_res.semantic_form.results != null && rt.merged_res.semantic_form.results.length >= 1) {
                                    // The domain is stored in the field before the switch, so it
                                    // stays available after the event even for domains that lead
                                    // to an error result.
                                    domainType = rt.merged_res.semantic_form.results[0].domain;

                                    switch (domainType) {
                                        case "music"://音乐播放
                                            // Mode 0 accepts only the exact intent "play" here,
                                            // while the music branch of mode 1 compares ignoring
                                            // case.
                                            intentType = rt.merged_res.semantic_form.results[0].intent;
                                            //从语音转文字查询出domian为music,且intent为play,调用MUSICPLAY方法
                                            if (intentType.equals("play")) {
                                                String byArtist = "";
                                                try {
                                                    // The try covers a missing object, a missing
                                                    // byartist array and an empty array alike; each
                                                    // leaves the artist as the empty string. Only the
                                                    // first artist is kept.
                                                    byArtist = rt.merged_res.semantic_form.results[0].object.byartist[0];//音乐作者
                                                } catch (Exception e) {}
                                                String strRtSongName = "";
                                                try {
                                                    // name is cast rather than assigned directly, so its
                                                    // declared type is not String. A non-string value
                                                    // makes the cast throw, and the song name stays
                                                    // empty.
                                                    strRtSongName = (String) rt.merged_res.semantic_form.results[0].object.name;//歌名
                                                } catch (Exception e) {}

                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("MUSICPLAY");
                                                responseResult.setIntent("play");
                                                responseResult.setReturnType("returncomplete");
                                                // The station fields are reused for music:
                                                // startStation carries the artist and endStation the
                                                // song name, and either may be empty.
                                                responseResult.setStartStation(byArtist);
                                                responseResult.setEndStation(strRtSongName);
                                                responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            } else {
                                                responseResult = new ResponseResult();
                                                // Music intents other than play give an error
                                                // result: errorCode -1, action and intent NOSPEAK,
                                                // and every text field empty.
                                                responseResult.setErrorCode(-1);
                                                responseResult.setAction("NOSPEAK");
                                                responseResult.setIntent("NOSPEAK");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText("");
                                                responseResult.setReturnText("");
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            }
                                            break;
                                        case "map"://地图
                                            // The intent is stored in the field as well, so after
                                            // this event intentType holds the map intent even when
                                            // it leads to the error result.
                                            intentType = rt.merged_res.semantic_form.results[0].intent;
                                            if (intentType.equals("poi")) {
                                                // poi puts the place from object.centre into both
                                                // endStation and questionText, with the full
                                                // sentence in returnText.
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("SEARCHSTATION");
                                                responseResult.setIntent("poi");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation(rt.merged_res.semantic_form.results[0].object.centre);
                                                responseResult.setQuestionText(rt.merged_res.semantic_form.results[0].object.centre);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            } else if (intentType.equals("nearby")) {
                                                // nearby prefixes the keywords with an empty string,
                                                // so a missing _keywords is sent as the
                                                // four-character text "null" rather than as a null
                                                // reference.
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("SEARCHSTATION");
                                                responseResult.setIntent("nearby");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("" + rt.merged_res.semantic_form.results[0].object._keywords);
                                                responseResult.setQuestionText("" + rt.merged_res.semantic_form.results[0].object._keywords);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            } else if (intentType.equals("route")) {
                                                // Route requests are sorted by the wording of the
                                                // sentence. "到" alone passes the outer test, so
                                                // "导航到公司" passes it, then matches "到公司" and gets the
                                                // fixed destination 公司.
                                                String strApp4 = rt.merged_res.semantic_form.raw_text;
                                                if (strApp4.contains("导航去") || strApp4.contains("到")) {
                                                    if (strApp4.contains("去公司") || strApp4.contains("到公司")) {
                                                        responseResult = new ResponseResult();
                                                        responseResult.setErrorCode(0);
                                                        responseResult.setAction("SEARCHSTATION");
                                                        responseResult.setIntent("route");
                                                        responseResult.setReturnType("returncomplete");
                                                        responseResult.setStartStation("");
                                                        responseResult.setEndStation("公司");
                                                        responseResult.setQuestionText("公司");
                                                        responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                        callBackIflytekSDK.responseSearchingStation(responseResult);
                                                    } else {
                                                        // Other routes fall back to object.arrival with
                                                        // intent poi. The outer else below builds the same
                                                        // result, so in mode 0 the 导航去 and 到 wording only
                                                        // matters for the company shortcut.
                                                        responseResult = new ResponseResult();
                                                        responseResult.setErrorCode(0);
                                                        responseResult.setAction("SEARCHSTATION");
                                                        responseResult.setIntent("poi");
                                                        responseResult.setReturnType("returncomplete");
                                                        responseResult.setStartStation("");
                                                        responseResult.setEndStation(rt.merged_res.semantic_form.results[0].object.arrival);
                                                        responseResult.setQuestionText(rt.merged_res.semantic_form.results[0].object.arrival);
                                                        responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                        callBackIflytekSDK.responseSearchingStation(responseResult);
                                                    }

                                                } else {
                                                    responseResult = new ResponseResult();
                                                    responseResult.setErrorCode(0);
                                                    responseResult.setAction("SEARCHSTATION");
                                                    responseResult.setIntent("poi");
                                                    responseResult.setReturnType("returncomplete");
                                                    responseResult.setStartStation("");
                                                    responseResult.setEndStation(rt.merged_res.semantic_form.results[0].object.arrival);
                                                    responseResult.setQuestionText(rt.merged_res.semantic_form.results[0].object.arrival);
                                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                                }
                                            } else {
                                                responseResult = new ResponseResult();
                                                // Map intents other than poi, nearby and route give
                                                // errorCode -1 with an empty action and intent,
                                                // unlike the NOSPEAK action the other fallbacks in
                                                // this mode use.
                                                responseResult.setErrorCode(-1);
                                                responseResult.setAction("");
                                                responseResult.setIntent("");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText("");
                                                responseResult.setReturnText("");
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            }

                                            break;
                                        case "navigate_instruction":
                                            intentType = rt.merged_res.semantic_form.results[0].intent;
                                            // In mode 0 route_home always yields the destination
                                            // 回家, because both branches of the 导航 check below
                                            // build the same result.
                                            if (intentType.equals("route_home")) {
                                                String strApp3 = rt.merged_res.semantic_form.raw_text;
                                                if (strApp3.contains("导航")) {
                                                    responseResult = new ResponseResult();
                                                    responseResult.setErrorCode(0);
                                                    responseResult.setAction("SEARCHSTATION");
                                                    responseResult.setIntent("SEARCHSTATION");
                                                    responseResult.setReturnType("returncomplete");
                                                    responseResult.setStartStation("");
                                                    responseResult.setEndStation("回家");
                                                    responseResult.setQuestionText("回家");
                                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                                } else {
                                                    responseResult = new ResponseResult();
                                                    responseResult.setErrorCode(0);
                                                    responseResult.setAction("SEARCHSTATION");
                                                    responseResult.setIntent("SEARCHSTATION");
                                                    responseResult.setReturnType("returncomplete");
                                                    responseResult.setStartStation("");
                                                    responseResult.setEndStation("回家");
                                                    responseResult.setQuestionText("回家");
                                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                                }
                                            } else if (intentType.equals("route_work")) {
                                                // route_work maps to the fixed destination 公司
                                                // without reading any object slot.
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("SEARCHSTATION");
                                                responseResult.setIntent("SEARCHSTATION");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("公司");
                                                responseResult.setQuestionText("公司");
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            } else {
                                                responseResult = new ResponseResult();
                                                // Other navigation intents are reported as NOSPEAK
                                                // with errorCode -1 and empty text.
                                                responseResult.setErrorCode(-1);
                                                responseResult.setAction("NOSPEAK");
                                                responseResult.setIntent("NOSPEAK");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText("");
                                                responseResult.setReturnText("");
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            }
                                            break;

                                        default://default
                                            // Any domain other than music, map and
                                            // navigate_instruction counts as not understood in
                                            // mode 0.
                                            responseResult = new ResponseResult();
                                            responseResult.setErrorCode(-1);
                                            responseResult.setAction("NOSPEAK");
                                            responseResult.setIntent("NOSPEAK");
                                            responseResult.setReturnType("returncomplete");
                                            responseResult.setStartStation("");
                                            responseResult.setEndStation("");
                                            responseResult.setQuestionText("");
                                            responseResult.setReturnText("");
                                            callBackIflytekSDK.responseSearchingStation(responseResult);
                                            break;
                                    }
                                } else {//条件不满足
                                    // No semantic result at all gives NOSPEAK with errorCode -1,
                                    // even when the raw sentence is not empty.
                                    responseResult = new ResponseResult();
                                    responseResult.setErrorCode(-1);
                                    responseResult.setAction("NOSPEAK");
                                    responseResult.setIntent("NOSPEAK");
                                    responseResult.setReturnType("returncomplete");
                                    responseResult.setStartStation("");
                                    responseResult.setEndStation("");
                                    responseResult.setQuestionText("");
                                    responseResult.setReturnText("");
                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                }
                            }
                            break;
                        case 1:
                            // Mode 1 first answers greetings and "你是谁", then maps many domains.
                            // Unknown domains and intents here give NOIDENTIFY with errorCode 0
                            // and the raw text, not an error code.
                            String rawText = rt.merged_res.semantic_form.raw_text;
                            //rawtext特例如小萌、萌萌、你好、在吗等
                            if (rawText.contains("小萌") || rawText.contains("萌萌") || rawText.contains("你好") || rawText.contains("您好") || rawText.contains("在吗") || rawText.contains("hello") || rawText.contains("HELLO")) {
                                // The greeting list here also contains hello and HELLO; other
                                // spellings such as Hello do not match. Because greetings are
                                // tested first, "你好你是谁" is answered as SAYHELLO rather than
                                // WhoAreYou.
                                responseResult = new ResponseResult();
                                responseResult.setErrorCode(0);
                                responseResult.setAction("SAYHELLO");
                                responseResult.setIntent("SAYHELLO");
                                responseResult.setReturnType("returncomplete");
                                responseResult.setStartStation("");
                                responseResult.setEndStation("");
                                responseResult.setQuestionText("");
                                responseResult.setReturnText(rawText.replace("蒙","萌"));
                                callBackIflytekSDK.responseSearchingStation(responseResult);
                            } else if (rawText.contains("你是谁")) {
                                // Same action SAYHELLO but intent WhoAreYou, so the receiver must
                                // read the intent to tell the two answers apart.
                                responseResult = new ResponseResult();
                                responseResult.setErrorCode(0);
                                responseResult.setAction("SAYHELLO");
                                responseResult.setIntent("WhoAreYou");
                                responseResult.setReturnType("returncomplete");
                                responseResult.setStartStation("");
                                responseResult.setEndStation("");
                                responseResult.setQuestionText("");
                                responseResult.setReturnText(rawText);
                                callBackIflytekSDK.responseSearchingStation(responseResult);
                            } else {
                                // As in mode 0, only the first semantic result counts, and a
                                // missing or empty results array leads to the NOIDENTIFY branch at
                                // the end of this mode.
                                if (rt.merged_res.semantic_form.results != null && rt.merged_res.semantic_form.results.length >= 1) {
                                    domainType = rt.merged_res.semantic_form.results[0].domain;
                                    String intent = rt.merged_res.semantic_form.results[0].intent;
                                    switch (domainType) {
                                        case "map"://地图
                                            intentType = rt.merged_res.semantic_form.results[0].intent;
                                            // poi is mapped exactly as in mode 0: object.centre
                                            // becomes both endStation and questionText.
                                            if (intentType.equals("poi")) {
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("SEARCHSTATION");
                                                responseResult.setIntent("poi");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation(rt.merged_res.semantic_form.results[0].object.centre);
                                                responseResult.setQuestionText(rt.merged_res.semantic_form.results[0].object.centre);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            } else if (intentType.equals("nearby")) {
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                // Mode 1 uses the action NEARBYSEARCHSTATION for
                                                // nearby, while modes 0 and 5 use SEARCHSTATION. The
                                                // same "null" text appears when _keywords is
                                                // missing.
                                                responseResult.setAction("NEARBYSEARCHSTATION");
                                                responseResult.setIntent("nearby");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("" + rt.merged_res.semantic_form.results[0].object._keywords);
                                                responseResult.setQuestionText("" + rt.merged_res.semantic_form.results[0].object._keywords);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            } else if (intentType.equals("route")) {
                                                // The wording picks one of three actions. Company
                                                // wording gives NAVIGATIONMAP_COMPANY with intent
                                                // route_work, other 导航去 or 到 wording gives
                                                // NAVIGATIONMAP with object.arrival, and a sentence
                                                // with neither gives NAVIGATIONPLANNING. Example:
                                                // "去机场怎么走" has neither 导航去 nor 到, so it becomes
                                                // NAVIGATIONPLANNING.
                                                String strApp4 = rt.merged_res.semantic_form.raw_text;
                                                if (strApp4.contains("导航去") || strApp4.contains("到")) {
                                                    if (strApp4.contains("去公司") || strApp4.contains("到公司")) {
                                                        responseResult = new ResponseResult();
                                                        responseResult.setErrorCode(0);
                                                        responseResult.setAction("NAVIGATIONMAP_COMPANY");
                                                        responseResult.setIntent("route_work");
                                                        responseResult.setReturnType("returncomplete");
                                                        responseResult.setStartStation("");
                                                        responseResult.setEndStation("公司");
                                                        responseResult.setQuestionText("公司");
                                                        responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                        callBackIflytekSDK.responseSearchingStation(responseResult);
                                                    } else {
                                                        responseResult = new ResponseResult();
                                                        responseResult.setErrorCode(0);
                                                        responseResult.setAction("NAVIGATIONMAP");
                                                        responseResult.setIntent("route");
                                                        responseResult.setReturnType("returncomplete");
                                                        responseResult.setStartStation("");
                                                        responseResult.setEndStation(rt.merged_res.semantic_form.results[0].object.arrival);
                                                        responseResult.setQuestionText(rt.merged_res.semantic_form.results[0].object.arrival);
                                                        responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                        callBackIflytekSDK.responseSearchingStation(responseResult);
                                                    }

                                                } else {
                                                    responseResult = new ResponseResult();
                                                    responseResult.setErrorCode(0);
                                                    responseResult.setAction("NAVIGATIONPLANNING");
                                                    responseResult.setIntent("route");
                                                    responseResult.setReturnType("returncomplete");
                                                    responseResult.setStartStation("");
                                                    responseResult.setEndStation(rt.merged_res.semantic_form.results[0].object.arrival);
                                                    responseResult.setQuestionText(rt.merged_res.semantic_form.results[0].object.arrival);
                                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                                }
                                            } else {
                                                responseResult = new ResponseResult();
                                                // Map intents other than poi, nearby and route give
                                                // errorCode -1 with an empty action and intent, the
                                                // same as in mode 0.
                                                responseResult.setErrorCode(-1);
                                                responseResult.setAction("");
                                                responseResult.setIntent("");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText("");
                                                responseResult.setReturnText("");
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            }
                                            break;
                                        case "navigate_instruction":
                                            intentType = rt.merged_res.semantic_form.results[0].intent;
                                            // With 导航 in the sentence the result is
                                            // NAVIGATIONMAP_GOHOME with intent route; without it,
                                            // NAVIGATIONGOHOME with intent route_home. Both carry
                                            // 回家 as the destination.
                                            if (intentType.equals("route_home")) {//导航回家
                                                String strApp3 = rt.merged_res.semantic_form.raw_text;
                                                if (strApp3.contains("导航")) {
                                                    responseResult = new ResponseResult();
                                                    responseResult.setErrorCode(0);
                                                    responseResult.setAction("NAVIGATIONMAP_GOHOME");
                                                    responseResult.setIntent("route");
                                                    responseResult.setReturnType("returncomplete");
                                                    responseResult.setStartStation("");
                                                    responseResult.setEndStation("回家");
                                                    responseResult.setQuestionText("回家");
                                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                                } else {
                                                    responseResult = new ResponseResult();
                                                    responseResult.setErrorCode(0);
                                                    responseResult.setAction("NAVIGATIONGOHOME");
                                                    responseResult.setIntent("route_home");
                                                    responseResult.setReturnType("returncomplete");
                                                    responseResult.setStartStation("");
                                                    responseResult.setEndStation("回家");
                                                    responseResult.setQuestionText("回家");
                                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                                }
                                            } else if (intentType.equals("route_work")) {//导航去公司
                                                // route_work becomes NAVIGATIONPLANNINGCOMPANY with
                                                // the fixed destination 公司 and intent route_work.
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("NAVIGATIONPLANNINGCOMPANY");
                                                responseResult.setIntent("route_work");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("公司");
                                                responseResult.setQuestionText("公司");
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            } else if (intentType.equals("location")) { //定位当前位置
                                                responseResult = new ResponseResult();
                                                // The location intent carries no slots. Its result
                                                // differs from other navigation results only in
                                                // classType, chosen below from the wording.
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("navigate_instruction");
                                                responseResult.setIntent("location");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText("");
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                String strApp3 = rt.merged_res.semantic_form.raw_text;
                                                // classType follows the wording: the exact sentence
                                                // "我的位置", or any sentence containing 查看, gives 0,
                                                // and one containing 收藏 gives 1, tested in that
                                                // order. Example: "查看收藏" contains 查看 and gets 0. A
                                                // sentence matching none leaves classType at the
                                                // value ResponseResult starts with.
                                                if (strApp3.equals("我的位置")) {
                                                    responseResult.setClassType(0);
                                                } else if (strApp3.contains("查看")) {
                                                    responseResult.setClassType(0);
                                                } else if (strApp3.contains("收藏")) {
                                                    responseResult.setClassType(1);
                                                }
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            } else if (intentType.equals("open")) {//打开
                                                String item="";
                                                String _item="";
                                                // Both slots are read in one try. A missing object
                                                // leaves both as empty strings, while an object that
                                                // lacks a slot can still yield null for it.
                                                try {
                                                    item = rt.merged_res.semantic_form.results[0].object.item;
                                                    _item = rt.merged_res.semantic_form.results[0].object._item;
                                                }catch (Exception e){}

                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("navigate_instruction");
                                                responseResult.setIntent("open");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText("");
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                // open is marked with classType 0 and close with
                                                // classType 1, in addition to the intent name.
                                                responseResult.setClassType(0);
                                                responseResult.setItem(item);
                                                responseResult.set_item(_item);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);

                                            } else if (intentType.equals("close")) {
                                                String item="";
                                                String _item="";
                                                // Same slot reading as for open; the two results
                                                // differ only in intent and classType.
                                                try {
                                                    item = rt.merged_res.semantic_form.results[0].object.item;
                                                    _item = rt.merged_res.semantic_form.results[0].object._item;
                                                }catch (Exception e){}

                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("navigate_instruction");
                                                responseResult.setIntent("close");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText("");
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(1);
                                                responseResult.setItem(item);
                                                responseResult.set_item(_item);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            } else if (intentType.equals("zoom_in")) {//放大

                                                // Zoom, guidance, remaining-time, remaining-distance
                                                // and quit intents carry no slots. Each is forwarded
                                                // with its intent name, classType 0 and the raw
                                                // sentence.
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("navigate_instruction");
                                                responseResult.setIntent("zoom_in");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText("");
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);

                                            } else if (intentType.equals("zoom_out")) {//缩小

                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("navigate_instruction");
                                                responseResult.setIntent("zoom_out");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText("");
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            } else if (intentType.equals("switch_mode")) {//切换模式
                                                String item="";
                                                String _item="";
                                                // switch_mode reads the same item pair as open and
                                                // close and forwards it with classType 0.
                                                try {
                                                    item = rt.merged_res.semantic_form.results[0].object.item;
                                                    _item = rt.merged_res.semantic_form.results[0].object._item;
                                                }catch (Exception e){}

                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("navigate_instruction");
                                                responseResult.setIntent("switch_mode");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText("");
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                responseResult.setItem(item);
                                                responseResult.set_item(_item);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);

                                            }else if (intentType.equals("ask_guidance")) {

                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("navigate_instruction");
                                                responseResult.setIntent("ask_guidance");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText("");
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);

                                            }else if (intentType.equals("rest_time")) {//剩余时间

                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("navigate_instruction");
                                                responseResult.setIntent("rest_time");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText("");
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);

                                            }else if (intentType.equals("rest_distance")) {//剩余距离

                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("navigate_instruction");
                                                responseResult.setIntent("rest_distance");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText("");
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);

                                            }else if(intentType.equals("quit")){
                                                responseResult = new ResponseResult();//退出
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("navigate_instruction");
                                                responseResult.setIntent("quit");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText("");
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            } else {
                                                // Any other navigation intent falls back to
                                                // NOIDENTIFY with errorCode 0 and puts the raw
                                                // sentence into endStation, questionText and
                                                // returnText.
                                                String text=rt.merged_res.semantic_form.raw_text;
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("NOIDENTIFY");
                                                responseResult.setIntent("NOIDENTIFY");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation(text);
                                                responseResult.setQuestionText(text);
                                                responseResult.setReturnText(text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            }
                                            break;
                                        case "vehicle_instruction":
                                            intentType = rt.merged_res.semantic_form.results[0].intent;
                                            // close is the only vehicle intent mapped in mode 1.
                                            // equipment and _equipment come from one try, so a
                                            // missing object leaves both empty.
                                            if (intentType.equals("close")) {
                                                String equipment="";
                                                String _equipment="";
                                                try {
                                                    equipment = rt.merged_res.semantic_form.results[0].object.equipment;
                                                    _equipment = rt.merged_res.semantic_form.results[0].object._equipment;
                                                }catch (Exception e){}

                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("vehicle_instruction");
                                                responseResult.setIntent("close");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText("");
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                responseResult.setEquipment(equipment);
                                                responseResult.set_equipment(_equipment);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            } else {
                                                // Other vehicle intents fall back to NOIDENTIFY with
                                                // the raw sentence, the same shape as the other
                                                // mode-1 fallbacks.
                                                String text=rt.merged_res.semantic_form.raw_text;
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("NOIDENTIFY");
                                                responseResult.setIntent("NOIDENTIFY");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation(text);
                                                responseResult.setQuestionText(text);
                                                responseResult.setReturnText(text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            }
                                            break;
                                        case "music"://音乐播放
                                            // Unlike mode 0, this music branch accepts play in any
                                            // letter case and passes the individual slots on
                                            // instead of packing them into the station fields.
                                            intentType = rt.merged_res.semantic_form.results[0].intent;
                                            //从语音转文字查询出domian为music,且intent为play,调用MUSICPLAY方法
                                            if (intentType.equalsIgnoreCase("play")) {

                                                // Every slot starts as null, and each pair is read
                                                // in its own try, so a failure reading one slot does
                                                // not discard the others. The null defaults are what
                                                // the classification below tests.
                                                String strRtType = null;
                                                String strRtType1 = null;

                                                String strRtSongName = null;
                                                String strRtSongName1 = null;
                                                String strRtProgram = null;
                                                String strRtProgram1 = null;

                                                String strRtInlanguage = null;//语种
                                                String strRtInlanguage1 = null;
                                                String strRtCountry = null;
                                                String strRtCountry1 = null;
                                                String strRtByArtist = null;

                                                String strRtTag = null;//分类
                                                try {
                                                    strRtType = rt.merged_res.semantic_form.results[0].object.type;
                                                    strRtType1 = rt.merged_res.semantic_form.results[0].object._type;
                                                } catch (Exception e) {
                                                    strRtType = null;
                                                    strRtType1 = null;
                                                }
                                                try {
                                                    // name is cast to String as in mode 0; a non-string
                                                    // value lands in the catch and leaves both name
                                                    // values null.
                                                    strRtSongName = (String) rt.merged_res.semantic_form.results[0].object.name;
                                                    strRtSongName1 = rt.merged_res.semantic_form.results[0].object._name;
                                                } catch (Exception e) {
                                                    strRtSongName = null;
                                                    strRtSongName1 = null;
                                                }
                                                try {
                                                    strRtProgram = rt.merged_res.semantic_form.results[0].object.program;
                                                    strRtProgram1 = rt.merged_res.semantic_form.results[0].object._program;
                                                } catch (Exception e) {
                                                    strRtProgram = null;
                                                    strRtProgram1 = null;
                                                }
                                                try {
                                                    strRtInlanguage = rt.merged_res.semantic_form.results[0].object.inlanguage;
                                                    strRtInlanguage1 = rt.merged_res.semantic_form.results[0].object._inlanguage;
                                                } catch (Exception e) {
                                                    strRtInlanguage = null;
                                                    strRtInlanguage1 = null;
                                                }
                                                try {
                                                    strRtCountry = rt.merged_res.semantic_form.results[0].object.country;
                                                    strRtCountry1 = rt.merged_res.semantic_form.results[0].object._country;
                                                } catch (Exception e) {
                                                    strRtCountry = null;
                                                    strRtCountry1 = null;
                                                }
                                                try {
                                                    // Only the first artist is kept; a missing object, a
                                                    // missing array or an empty array all leave null.
                                                    strRtByArtist = rt.merged_res.semantic_form.results[0].object.byartist[0];
                                                } catch (Exception e) {
                                                    strRtByArtist = null;
                                                }
                                                try {
                                                    // Only the first tag is kept, under the same rules
                                                    // as the artist.
                                                    strRtTag = rt.merged_res.semantic_form.results[0].object.tag[0];
                                                } catch (Exception e) {
                                                    strRtTag = null;
                                                }
                                                // The first matching rule sets classType: artist
                                                // with type, name, language, country and tag all
                                                // null gives 0; program with no other slot gives 1;
                                                // type without name, language, country, artist or
                                                // tag gives 2; anything else gives 3. Program is not
                                                // tested for 0 and 2, so artist plus program still
                                                // gives 0. Example: only byartist ["X"] gives 0;
                                                // byartist plus a tag gives 3.
                                                if (strRtByArtist!=null&&!strRtByArtist.equals("") &&strRtType==null&&strRtSongName==null&&strRtInlanguage==null&&strRtCountry==null&&strRtTag==null){//byartist
                                                    //依据歌手进行搜索
                                                    responseResult = new ResponseResult();
                                                    responseResult.setErrorCode(0);
                                                    responseResult.setAction("music");
                                                    responseResult.setIntent("play");
                                                    responseResult.setReturnType("returncomplete");
                                                    responseResult.setStartStation("");
                                                    responseResult.setEndStation("");
                                                    responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setClassType(0);
                                                    // classType 0 carries only the artist.
                                                    responseResult.setByartist(strRtByArtist);
                                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                                }else if(strRtProgram!=null&&!strRtProgram.equals("")&&strRtType==null&&strRtSongName==null&&strRtInlanguage==null&&strRtCountry==null&&strRtByArtist==null&&strRtTag==null){
                                                    //依据program搜索
                                                    responseResult = new ResponseResult();
                                                    responseResult.setErrorCode(0);
                                                    responseResult.setAction("music");
                                                    responseResult.setIntent("play");
                                                    responseResult.setReturnType("returncomplete");
                                                    responseResult.setStartStation("");
                                                    responseResult.setEndStation("");
                                                    responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setClassType(1);
                                                    // classType 1 carries program and _program only.
                                                    responseResult.setProgram(strRtProgram);
                                                    responseResult.set_program(strRtProgram1);
                                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                                }else if(strRtType!=null&&!strRtType.equals("")&&strRtSongName==null&&strRtInlanguage==null&&strRtCountry==null&&strRtByArtist==null&&strRtTag==null){//type
                                                    //依据type搜索
                                                    responseResult = new ResponseResult();
                                                    responseResult.setErrorCode(0);
                                                    responseResult.setAction("music");
                                                    responseResult.setIntent("play");
                                                    responseResult.setReturnType("returncomplete");
                                                    responseResult.setStartStation("");
                                                    responseResult.setEndStation("");
                                                    responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                    // classType 2 carries no slot values; the receiver
                                                    // has only the raw sentence and the class number,
                                                    // even though type was read above.
                                                    responseResult.setClassType(2);
                                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                                }else{//依据strRtSongName、strRtInlanguage、strRtByArtist、strRtTag
                                                    responseResult = new ResponseResult();
                                                    responseResult.setErrorCode(0);
                                                    responseResult.setAction("music");
                                                    responseResult.setIntent("play");
                                                    responseResult.setReturnType("returncomplete");
                                                    responseResult.setStartStation("");
                                                    responseResult.setEndStation("");
                                                    responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setClassType(3);
                                                    // classType 3 attaches language, artist, tag,
                                                    // country, type and name with their underscore
                                                    // variants where read; program is not attached, and
                                                    // any of these may be null.
                                                    responseResult.setInlanguage(strRtInlanguage);
                                                    responseResult.set_inlanguage(strRtInlanguage1);
                                                    responseResult.setByartist(strRtByArtist);
                                                    responseResult.setTag(strRtTag);
                                                    responseResult.setCountry(strRtCountry);
                                                    responseResult.set_country(strRtCountry1);
                                                    responseResult.setType(strRtType);
                                                    responseResult.set_type(strRtType1);
                                                    responseResult.setName(strRtSongName);
                                                    responseResult.set_name(strRtSongName1);
                                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                                }

                                            }
                                            else {
                                                // Music intents other than play become NOIDENTIFY
                                                // with errorCode 0 in mode 1, whereas mode 0 reports
                                                // them as NOSPEAK with -1.
                                                String text=rt.merged_res.semantic_form.raw_text;
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("NOIDENTIFY");
                                                responseResult.setIntent("NOIDENTIFY");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation(text);
                                                responseResult.setQuestionText(text);
                                                responseResult.setReturnText(text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            }
                                            break;
                                        case "weather":
                                            intentType = rt.merged_res.semantic_form.results[0].intent;
                                            // Only the get intent is mapped for weather, compared
                                            // ignoring case.
                                            if (intentType.equalsIgnoreCase("get")) {
                                                String date = "";
                                                String date1 = "";
                                                String regiong = "";
                                                String regiong1 = "";
                                                String strRtWeatherlevel = "";
                                                String strRtWeatherlevel1 = "";
                                                String strPlanTime = "";
                                                String strPlanTime1 = "";
                                                // All eight slots are read in one try. If an
                                                // exception stops it partway, the slots read before
                                                // it keep their values and the rest stay empty
                                                // strings. Slots absent from the JSON come back as
                                                // null rather than empty.
                                                try {
                                                    date = rt.merged_res.semantic_form.results[0].object.date;
                                                    date1 = rt.merged_res.semantic_form.results[0].object._date;
                                                    regiong = rt.merged_res.semantic_form.results[0].object.region;
                                                    regiong1 = rt.merged_res.semantic_form.results[0].object._region;
                                                    strRtWeatherlevel = rt.merged_res.semantic_form.results[0].object.focus;
                                                    strRtWeatherlevel1 = rt.merged_res.semantic_form.results[0].object._focus;
                                                    strPlanTime = rt.merged_res.semantic_form.results[0].object.days;
                                                    strPlanTime1 = rt.merged_res.semantic_form.results[0].object._days;
                                                } catch (Exception e) {

                                                }

                                                //天气查询
                                                if(strPlanTime!=null&&!strPlanTime.equals("")){
                                                    responseResult = new ResponseResult();
                                                    // Precedence: a non-empty days slot gives classType
                                                    // 1 with the days pair only; otherwise a non-empty
                                                    // focus gives classType 2 with date and focus;
                                                    // otherwise classType 0 with date and region.
                                                    // Example: a query yielding both days and a region
                                                    // is sent as classType 1 and the region is dropped.
                                                    responseResult.setErrorCode(0);
                                                    responseResult.setAction("weather");
                                                    responseResult.setIntent("get");
                                                    responseResult.setReturnType("returncomplete");
                                                    responseResult.setStartStation("");
                                                    responseResult.setEndStation("");
                                                    responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setClassType(1);
                                                    responseResult.setDays(strPlanTime);
                                                    responseResult.set_days(strPlanTime1);
                                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                                }else if(strRtWeatherlevel!=null&&!strRtWeatherlevel.equals("")){
                                                    responseResult = new ResponseResult();
                                                    responseResult.setErrorCode(0);
                                                    responseResult.setAction("weather");
                                                    responseResult.setIntent("get");
                                                    responseResult.setReturnType("returncomplete");
                                                    responseResult.setStartStation("");
                                                    responseResult.setEndStation("");
                                                    responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setClassType(2);
                                                    // setData receives the date slot and setStrData its
                                                    // underscore variant; the stock and calendar
                                                    // branches use the same pairing.
                                                    responseResult.setData(date);
                                                    responseResult.setStrData(date1);
                                                    responseResult.setFocus(strRtWeatherlevel);
                                                    responseResult.set_focus(strRtWeatherlevel1);
                                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                                }else{
                                                    responseResult = new ResponseResult();
                                                    responseResult.setErrorCode(0);
                                                    responseResult.setAction("weather");
                                                    responseResult.setIntent("get");
                                                    responseResult.setReturnType("returncomplete");
                                                    responseResult.setStartStation("");
                                                    responseResult.setEndStation("");
                                                    responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setClassType(0);
                                                    responseResult.setData(date);
                                                    responseResult.setStrData(date1);
                                                    // The region pair is attached only in this fallback
                                                    // case, which also covers a query that yielded none
                                                    // of the slots.
                                                    responseResult.setRegion(regiong);
                                                    responseResult.set_region(regiong1);
                                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                                }
                                            } else {

                                                String text=rt.merged_res.semantic_form.raw_text;
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("NOIDENTIFY");
                                                responseResult.setIntent("NOIDENTIFY");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation(text);
                                                responseResult.setQuestionText(text);
                                                responseResult.setReturnText(text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            }

                                            break;
                                        case "stock":
                                            intentType = rt.merged_res.semantic_form.results[0].intent;
                                            // Only the search intent is mapped for stock, compared
                                            // ignoring case.
                                            if (intentType.equalsIgnoreCase("search")) {
                                                String strRtInvestType = "";
                                                String strRtDate = "";
                                                String strRtDate1 = "";
                                                String strRtName = "";

                                                try {
                                                    // The four slots are read in one try, as in the
                                                    // weather branch, so an exception partway leaves the
                                                    // remaining ones empty.
                                                    strRtInvestType = rt.merged_res.semantic_form.results[0].object.invest_type;
                                                    strRtDate = rt.merged_res.semantic_form.results[0].object.date;
                                                    strRtDate1 = rt.merged_res.semantic_form.results[0].object._date;
                                                    strRtName = (String) rt.merged_res.semantic_form.results[0].object.name;
                                                } catch (Exception e) {

                                                }
                                                if (strRtName!="" && "上证指数".equals(strRtName)){
                                                    // The name 上证指数 takes priority and gives classType
                                                    // 0; otherwise an invest_type of 股票 gives classType
                                                    // 1. When neither holds, this branch delivers no
                                                    // result for the event at all.
                                                    responseResult = new ResponseResult();
                                                    responseResult.setErrorCode(0);
                                                    responseResult.setAction("stock");
                                                    responseResult.setIntent("search");
                                                    responseResult.setReturnType("returncomplete");
                                                    responseResult.setStartStation("");
                                                    responseResult.setEndStation("");
                                                    responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setClassType(0);
                                                    responseResult.setName(strRtName);
                                                    responseResult.setData(strRtDate);
                                                    responseResult.setStrData(strRtDate1);
                                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                                }else if (strRtInvestType!="" && "股票".equals(strRtInvestType)){
                                                    responseResult = new ResponseResult();
                                                    responseResult.setErrorCode(0);
                                                    responseResult.setAction("stock");
                                                    responseResult.setIntent("search");
                                                    responseResult.setReturnType("returncomplete");
                                                    responseResult.setStartStation("");
                                                    responseResult.setEndStation("");
                                                    responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setClassType(1);
                                                    // classType 1 also attaches the name slot, which may
                                                    // be empty or null, together with the date pair.
                                                    responseResult.setName(strRtName);
                                                    responseResult.setData(strRtDate);
                                                    responseResult.setStrData(strRtDate1);
                                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                                }


                                            } else {

                                                String text=rt.merged_res.semantic_form.raw_text;
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("NOIDENTIFY");
                                                responseResult.setIntent("NOIDENTIFY");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation(text);
                                                responseResult.setQuestionText(text);
                                                responseResult.setReturnText(text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            }

                                            break;
                                        case "calendar":
                                            intentType = rt.merged_res.semantic_form.results[0].intent;
                                            // Time, date and week queries all carry the ANSWER
                                            // slot; date and week also carry the date pair.
                                            if (intentType.equalsIgnoreCase("time")) { //时间查询
                                                String strRtAnswer = "";
                                                try {
                                                    strRtAnswer = rt.merged_res.semantic_form.results[0].object.ANSWER;
                                                } catch (Exception e) {

                                                }
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("calendar");
                                                responseResult.setIntent("time");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                // The ANSWER text is forwarded as read; it stays
                                                // empty when the object is missing.
                                                responseResult.setAnswer(strRtAnswer);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);

                                            } else if (intentType.equalsIgnoreCase("date")) { //日期查询
                                                String strRtAnswer = "";
                                                String strRtDate = "";
                                                String strRtDate1 = "";
                                                try {
                                                    strRtAnswer = rt.merged_res.semantic_form.results[0].object.ANSWER;
                                                    strRtDate = rt.merged_res.semantic_form.results[0].object.date;
                                                    strRtDate1 = rt.merged_res.semantic_form.results[0].object._date;
                                                } catch (Exception e) {

                                                }
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("calendar");
                                                // The date intent is reported with intent "time",
                                                // the same as the time query, so only the attached
                                                // date values tell the two apart.
                                                responseResult.setIntent("time");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                responseResult.setAnswer(strRtAnswer);
                                                responseResult.setData(strRtDate);
                                                responseResult.setStrData(strRtDate1);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);

                                            } else if (intentType.equalsIgnoreCase("week")) { //星期查询
                                                String strRtAnswer = "";
                                                String strRtDate = "";
                                                String strRtDate1 = "";
                                                try {
                                                    strRtAnswer = rt.merged_res.semantic_form.results[0].object.ANSWER;
                                                    strRtDate = rt.merged_res.semantic_form.results[0].object.date;
                                                    strRtDate1 = rt.merged_res.semantic_form.results[0].object._date;
                                                } catch (Exception e) {

                                                }
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("calendar");
                                                // The week query keeps its own intent name and
                                                // carries the same ANSWER and date fields as the
                                                // date query.
                                                responseResult.setIntent("week");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                responseResult.setAnswer(strRtAnswer);
                                                responseResult.setData(strRtDate);
                                                responseResult.setStrData(strRtDate1);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);

                                            } else {

                                                // Calendar intents other than time, date and week
                                                // become NOIDENTIFY with errorCode 0.
                                                String text=rt.merged_res.semantic_form.raw_text;
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("NOIDENTIFY");
                                                responseResult.setIntent("NOIDENTIFY");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation(text);
                                                responseResult.setQuestionText(text);
                                                responseResult.setReturnText(text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            }

                                            break;
                                        case "joke":
                                            intentType = rt.merged_res.semantic_form.results[0].intent;
                                            // Both joke intents carry only the raw sentence; play
                                            // and search differ only in the intent string.
                                            if (intentType.equalsIgnoreCase("play")) { //笑话
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("joke");
                                                responseResult.setIntent("play");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);

                                            } else if (intentType.equalsIgnoreCase("search")) { //搜索笑话
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("joke");
                                                responseResult.setIntent("search");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);

                                            } else {

                                                String text=rt.merged_res.semantic_form.raw_text;
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("NOIDENTIFY");
                                                responseResult.setIntent("NOIDENTIFY");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation(text);
                                                responseResult.setQuestionText(text);
                                                responseResult.setReturnText(text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            }

                                            break;

                                        case "setting":
                                            intentType = rt.merged_res.semantic_form.results[0].intent;
                                            // Only the set intent is mapped for setting, and it
                                            // forwards the settingtype pair, which stays empty if
                                            // the object is missing.
                                            if (intentType.equalsIgnoreCase("set")) { //设置
                                                String strRtSetType = "";
                                                String strRtSetType1 = "";
                                                try {
                                                    strRtSetType = rt.merged_res.semantic_form.results[0].object.settingtype;
                                                    strRtSetType1 = rt.merged_res.semantic_form.results[0].object._settingtype;
                                                } catch (Exception e) {

                                                }
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("setting");
                                                responseResult.setIntent("set");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                responseResult.setSettingType(strRtSetType);
                                                responseResult.set_settingType(strRtSetType1);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);

                                            } else {

                                                String text=rt.merged_res.semantic_form.raw_text;
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("NOIDENTIFY");
                                                responseResult.setIntent("NOIDENTIFY");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation(text);
                                                responseResult.setQuestionText(text);
                                                responseResult.setReturnText(text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            }

                                            break;
                                        case "instruction":

                                            intentType = rt.merged_res.semantic_form.results[0].intent;
                                            // Each instruction intent is forwarded by name with
                                            // classType 0 and the raw sentence. They differ only
                                            // in the intent string, so supporting another one
                                            // means adding one more branch of the same shape.
                                            if (intentType.equalsIgnoreCase("volume_up")) { //音量加

                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("instruction");
                                                responseResult.setIntent("volume_up");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);

                                            } else if (intentType.equalsIgnoreCase("volume_down")) { //音量减

                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("instruction");
                                                responseResult.setIntent("volume_down");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);

                                            } else if (intentType.equalsIgnoreCase("volume_up_max")) { //最大音量

                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("instruction");
                                                responseResult.setIntent("volume_up_max");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);

                                            } else if (intentType.equalsIgnoreCase("volume_down_min")) { //最小音量

                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("instruction");
                                                responseResult.setIntent("volume_down_min");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);

                                            } else if (intentType.equalsIgnoreCase("light_up")) { //亮度调大

                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("instruction");
                                                responseResult.setIntent("light_up");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);

                                            } else if (intentType.equalsIgnoreCase("light_down")) { //亮度调小

                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("instruction");
                                                responseResult.setIntent("light_down");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);

                                            } else if (intentType.equalsIgnoreCase("light_up_max")) { //最大亮度

                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("instruction");
                                                responseResult.setIntent("light_up_max");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);

                                            } else if (intentType.equalsIgnoreCase("light_down_min")) { //最小亮度

                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("instruction");
                                                responseResult.setIntent("light_down_min");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);

                                            } else {

                                                // Instruction intents outside the volume and
                                                // brightness set become NOIDENTIFY with the raw
                                                // sentence.
                                                String text=rt.merged_res.semantic_form.raw_text;
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("NOIDENTIFY");
                                                responseResult.setIntent("NOIDENTIFY");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation(text);
                                                responseResult.setQuestionText(text);
                                                responseResult.setReturnText(text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            }
                                            break;
                                        case "air_conditioning":
                                            intentType = rt.merged_res.semantic_form.results[0].intent;
                                            // Air conditioning compares "set" case-sensitively
                                            // with equals, while most mode-1 domains compare
                                            // ignoring case.
                                            if (intentType.equals("set")) {

                                                String strRtSettingtype = "";
                                                String strRtSettingtype1 = "";
                                                String strRtValue = "";
                                                String strRtValue1 = "";
                                                try {
                                                    // The setting type and value pairs are read in one
                                                    // try, so an exception partway leaves the later pair
                                                    // empty.
                                                    strRtSettingtype = rt.merged_res.semantic_form.results[0].object.settingtype;
                                                    strRtSettingtype1 = rt.merged_res.semantic_form.results[0].object._settingtype;
                                                    strRtValue = rt.merged_res.semantic_form.results[0].object.value;
                                                    strRtValue1 = rt.merged_res.semantic_form.results[0].object._value;
                                                } catch (Exception e) {
                                                }
                                                // Both settingtype and value must be non-null and
                                                // non-empty for classType 0 with the value attached.
                                                // Otherwise classType 1 carries only the setting
                                                // type, which may itself be empty or null.
                                                // questionText is empty in both cases.
                                                if (strRtSettingtype!=null&&strRtValue!=null&&!strRtSettingtype.equals("")&&!strRtValue.equals("")){
                                                    responseResult = new ResponseResult();
                                                    responseResult.setErrorCode(0);
                                                    responseResult.setAction("air_conditioning");
                                                    responseResult.setIntent("set");
                                                    responseResult.setReturnType("returncomplete");
                                                    responseResult.setStartStation("");
                                                    responseResult.setEndStation("");
                                                    responseResult.setQuestionText("");
                                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setClassType(0);
                                                    responseResult.setSettingType(strRtSettingtype);
                                                    responseResult.set_settingType(strRtSettingtype1);
                                                    responseResult.setValue(strRtValue);
                                                    responseResult.set_value(strRtValue1);
                                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                                }else {
                                                    responseResult = new ResponseResult();
                                                    responseResult.setErrorCode(0);
                                                    responseResult.setAction("air_conditioning");
                                                    responseResult.setIntent("set");
                                                    responseResult.setReturnType("returncomplete");
                                                    responseResult.setStartStation("");
                                                    responseResult.setEndStation("");
                                                    responseResult.setQuestionText("");
                                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setClassType(1);
                                                    responseResult.setSettingType(strRtSettingtype);
                                                    responseResult.set_settingType(strRtSettingtype1);
                                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                                }

                                            } else {

                                                String text=rt.merged_res.semantic_form.raw_text;
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("NOIDENTIFY");
                                                responseResult.setIntent("NOIDENTIFY");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation(text);
                                                responseResult.setQuestionText(text);
                                                responseResult.setReturnText(text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            }
                                            break;

                                        case "radio":
                                            intentType = rt.merged_res.semantic_form.results[0].intent;
                                            // Only the open intent is mapped for radio, and the
                                            // result carries no slot values.
                                            if (intentType.equalsIgnoreCase("open")) {

                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("radio");
                                                responseResult.setIntent("open");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);

                                            } else {

                                                String text=rt.merged_res.semantic_form.raw_text;
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("NOIDENTIFY");
                                                responseResult.setIntent("NOIDENTIFY");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation(text);
                                                responseResult.setQuestionText(text);
                                                responseResult.setReturnText(text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            }
                                            break;
                                        case "video":
                                            intentType = rt.merged_res.semantic_form.results[0].intent;
                                            if (intentType.equalsIgnoreCase("search")) { //搜索

                                                String strRtName = null;
                                                String strRtName1 = null;
                                                // Name, season and episode each have their own try,
                                                // so a failure on one slot keeps the others.
                                                String strRtSeason = null;
                                                String strRtSeason1 = null;
                                                String strRtEpisode = null;
                                                String strRtEpisode1 = null;
                                                try {
                                                    strRtName = (String) rt.merged_res.semantic_form.results[0].object.name;
                                                    strRtName1 = rt.merged_res.semantic_form.results[0].object._name;
                                                } catch (Exception e) {
                                                    strRtName = null;
                                                    strRtName1 = null;
                                                }
                                                try {
                                                    strRtSeason = rt.merged_res.semantic_form.results[0].object.season;
                                                    strRtSeason1 = rt.merged_res.semantic_form.results[0].object._season;
                                                } catch (Exception e) {
                                                    strRtSeason = null;
                                                    strRtSeason1 = null;
                                                }
                                                try {
                                                    strRtEpisode = rt.merged_res.semantic_form.results[0].object.episode;
                                                    strRtEpisode1 = rt.merged_res.semantic_form.results[0].object._episode;
                                                } catch (Exception e) {
                                                    strRtEpisode = null;
                                                    strRtEpisode1 = null;
                                                }

                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("video");
                                                responseResult.setIntent("search");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                // All three pairs are attached; each may be null
                                                // when its slot is absent or could not be read.
                                                responseResult.setName(strRtName);
                                                responseResult.set_name(strRtName1);
                                                responseResult.setSeason(strRtSeason);
                                                responseResult.set_season(strRtSeason1);
                                                responseResult.setEpisode(strRtEpisode);
                                                responseResult.set_episode(strRtEpisode1);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            } else {

                                                String text=rt.merged_res.semantic_form.raw_text;
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("NOIDENTIFY");
                                                responseResult.setIntent("NOIDENTIFY");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation(text);
                                                responseResult.setQuestionText(text);
                                                responseResult.setReturnText(text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            }
                                            break;
                                        case "message":
                                            intentType = rt.merged_res.semantic_form.results[0].intent;
                                            // view forwards the sms_type pair, which stays null
                                            // when the object is missing or the read fails.
                                            if (intentType.equalsIgnoreCase("view")) {

                                                String strRtSms_type = null;
                                                String strRtSms_type1 = null;
                                                try {

                                                    strRtSms_type = rt.merged_res.semantic_form.results[0].object.sms_type;
                                                    strRtSms_type1 = rt.merged_res.semantic_form.results[0].object._sms_type;
                                                } catch (Exception e) {

                                                }
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("message");
                                                responseResult.setIntent("view");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                responseResult.setSms_type(strRtSms_type);
                                                responseResult.set_sms_type(strRtSms_type1);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);

                                            } else if (intentType.equalsIgnoreCase("send")) {

                                                String strRtName = null;
                                                String strMsg = null, strM1 = null;
                                                try {
                                                    // name is turned into text with toString, and its
                                                    // first and last characters are cut off. Example: a
                                                    // value whose text is "[X]" becomes "X", and "[A,
                                                    // B]" becomes "A, B". A text shorter than two
                                                    // characters makes substring throw, and the catch
                                                    // leaves the name null.
                                                    strRtName = rt.merged_res.semantic_form.results[0].object.name.toString();
                                                    //去掉首尾字符
                                                    strRtName = strRtName.substring(1, strRtName.length() - 1);
                                                } catch (Exception e) {
                                                    strRtName = null;
                                                }
                                                try {
                                                    // The message body pair is read in its own try, so a
                                                    // failure on the name does not affect it.
                                                    strMsg = rt.merged_res.semantic_form.results[0].object.msgbody;
                                                    strM1 = rt.merged_res.semantic_form.results[0].object._msgbody;
                                                } catch (Exception e) {
                                                    strMsg = null;
                                                    strM1 = null;
                                                }

                                                // questionText holds the raw sentence. The recipient
                                                // name and message body travel in their own fields,
                                                // and no _name value is attached for send.
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("message");
                                                responseResult.setIntent("send");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                        responseResult.setName(strRtName);
                                                        responseResult.setMsgbody(strMsg);
                                                        responseResult.set_msgbody(strM1);

                                                    callBackIflytekSDK.responseSearchingStation(responseResult);



                                            } else {

                                                String text=rt.merged_res.semantic_form.raw_text;
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("NOIDENTIFY");
                                                responseResult.setIntent("NOIDENTIFY");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation(text);
                                                responseResult.setQuestionText(text);
                                                responseResult.setReturnText(text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            }
                                            break;
                                        case "player":
                                            intentType = rt.merged_res.semantic_form.results[0].intent;
                                            if (intentType.equalsIgnoreCase("set")) {
                                                String strRtAction_type = null;
                                                String strRtAction_type1 = null;
                                                String strRtMode =  null;
                                                String strRtMode1 =  null;

                                                try {
                                                    // The action_type and mode pairs are read in one
                                                    // try; an exception partway leaves the later pair
                                                    // null.
                                                    strRtAction_type = rt.merged_res.semantic_form.results[0].object.action_type;
                                                    strRtAction_type1 = rt.merged_res.semantic_form.results[0].object._action_type;
                                                    strRtMode = rt.merged_res.semantic_form.results[0].object.mode;
                                                    strRtMode1 = rt.merged_res.semantic_form.results[0].object._mode;
                                                } catch (Exception e) {

                                                }
                                                    // Exactly one of action_type and mode must be
                                                    // present: action_type alone gives classType 1, mode
                                                    // alone gives classType 0. When both are set, or
                                                    // neither is non-empty, no result is delivered for
                                                    // this event.
                                                    if (strRtAction_type!=null&&!strRtAction_type.equals("") &&strRtMode==null){
                                                    responseResult = new ResponseResult();
                                                    responseResult.setErrorCode(0);
                                                    responseResult.setAction("player");
                                                    responseResult.setIntent("set");
                                                    responseResult.setReturnType("returncomplete");
                                                    responseResult.setStartStation("");
                                                    responseResult.setEndStation("");
                                                    responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setClassType(1);
                                                    responseResult.setAction_type(strRtAction_type);
                                                    responseResult.set_action_type(strRtAction_type1);
                                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                                }else if (strRtMode!=null&&!strRtMode.equals("")&&strRtAction_type==null){
                                                    responseResult = new ResponseResult();
                                                    responseResult.setErrorCode(0);
                                                    responseResult.setAction("player");
                                                    responseResult.setIntent("set");
                                                    responseResult.setReturnType("returncomplete");
                                                    responseResult.setStartStation("");
                                                    responseResult.setEndStation("");
                                                    responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setClassType(0);
                                                    responseResult.setMode(strRtMode);
                                                    responseResult.set_mode(strRtMode1);
                                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                                }

                                            } else {

                                                String text=rt.merged_res.semantic_form.raw_text;
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("NOIDENTIFY");
                                                responseResult.setIntent("NOIDENTIFY");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation(text);
                                                responseResult.setQuestionText(text);
                                                responseResult.setReturnText(text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            }

                                            break;
                                        case "customer_service":
                                            intentType = rt.merged_res.semantic_form.results[0].intent;
                                            if (intentType.equalsIgnoreCase("search")) {

                                                String strRtService_type = null;
                                                String strRtService_type1 = null;
                                                try {
                                                    // The service_type pair is read in one try and stays
                                                    // null when the object is missing.
                                                    strRtService_type = rt.merged_res.semantic_form.results[0].object.service_type;
                                                    strRtService_type1 = rt.merged_res.semantic_form.results[0].object._service_type;
                                                } catch (Exception e) {

                                                }
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("customer_service");
                                                responseResult.setIntent("search");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setClassType(0);
                                                responseResult.setService_type(strRtService_type);
                                                responseResult.set_service_type(strRtService_type1);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            } else {

                                                String text=rt.merged_res.semantic_form.raw_text;
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("NOIDENTIFY");
                                                responseResult.setIntent("NOIDENTIFY");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation(text);
                                                responseResult.setQuestionText(text);
                                                responseResult.setReturnText(text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            }

                                            break;
                                        case "telephone":
                                            intentType = rt.merged_res.semantic_form.results[0].intent;
                                            if (intentType.equalsIgnoreCase("call")) {

                                                String strRtName = null;
                                                String strRtName1 = null;
                                                String strRtNumber = null;
                                                String strRtNumber1 = null;
                                                try {
                                                    // name is cast to String; a non-string value lands
                                                    // in the catch and leaves both name values null.
                                                    strRtName = (String) rt.merged_res.semantic_form.results[0].object.name;
                                                    strRtName1 = rt.merged_res.semantic_form.results[0].object._name;
                                                } catch (Exception e) {
                                                    strRtName = null;
                                                    strRtName1 = null;
                                                }
                                                try {
                                                    strRtNumber = rt.merged_res.semantic_form.results[0].object.number;
                                                    strRtNumber1 = rt.merged_res.semantic_form.results[0].object._number;
                                                } catch (Exception e) {
                                                    strRtNumber = null;
                                                    strRtNumber1 = null;
                                                }
                                                // A name without a number gives classType 0 with the
                                                // name pair; a number without a name gives classType
                                                // 1 with the number pair. A sentence that yields
                                                // both, or neither, delivers nothing.
                                                if (strRtName!=null&&!strRtName.equals("") &&strRtNumber==null){
                                                    responseResult = new ResponseResult();
                                                    responseResult.setErrorCode(0);
                                                    responseResult.setAction("telephone");
                                                    responseResult.setIntent("call");
                                                    responseResult.setReturnType("returncomplete");
                                                    responseResult.setStartStation("");
                                                    responseResult.setEndStation("");
                                                    responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setClassType(0);
                                                    responseResult.setName(strRtName);
                                                    responseResult.set_name(strRtName1);
                                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                                }else if (strRtNumber!=null&&!strRtNumber.equals("") && strRtName==null){
                                                    responseResult = new ResponseResult();
                                                    responseResult.setErrorCode(0);
                                                    responseResult.setAction("telephone");
                                                    responseResult.setIntent("call");
                                                    responseResult.setReturnType("returncomplete");
                                                    responseResult.setStartStation("");
                                                    responseResult.setEndStation("");
                                                    responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                    responseResult.setClassType(1);
                                                    responseResult.setNumber(strRtNumber);
                                                    responseResult.set_number(strRtNumber1);
                                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                                }

                                            }  else {
                                                String text=rt.merged_res.semantic_form.raw_text;
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("NOIDENTIFY");
                                                responseResult.setIntent("NOIDENTIFY");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation(text);
                                                responseResult.setQuestionText(text);
                                                responseResult.setReturnText(text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            }

                                            break;
                                        default:
                                            // Domains not listed above get one more greeting test
                                            // on the raw sentence; otherwise they become
                                            // NOIDENTIFY with errorCode 0 and the text in three
                                            // fields.
                                            String text=rt.merged_res.semantic_form.raw_text;
                                            //识别结果为问候语时调用SAYHELLO
                                            if (text.contains("小萌") || text.contains("萌萌") ||text.contains("你好") || text.contains("您好") || text.contains("在吗")) {
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("SAYHELLO");
                                                responseResult.setIntent("SAYHELLO");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText("");
                                                responseResult.setReturnText(text.replace("蒙","萌"));
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            } else {
                                                Log.e("textwhere","default走到了这里");
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("NOIDENTIFY");
                                                responseResult.setIntent("NOIDENTIFY");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation(text);
                                                responseResult.setQuestionText(text);
                                                responseResult.setReturnText(text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            }
                                            break;
                                    }
                                } else {
                                    // A missing semantic result in mode 1 still gives errorCode 0
                                    // and NOIDENTIFY with the raw sentence, whereas modes 0, 4 and
                                    // 5 send NOSPEAK with errorCode -1 in that case.
                                    Log.e("textwhere","else走到了这里");
                                    String text=rt.merged_res.semantic_form.raw_text;
                                    responseResult = new ResponseResult();
                                    responseResult.setErrorCode(0);
                                    responseResult.setAction("NOIDENTIFY");
                                    responseResult.setIntent("NOIDENTIFY");
                                    responseResult.setReturnType("returncomplete");
                                    responseResult.setStartStation("");
                                    responseResult.setEndStation(text);
                                    responseResult.setQuestionText(text);
                                    responseResult.setReturnText(text);
                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                }
                            }
                            break;
                        case 2: {//确认或取消
                            // Mode 2 answers a confirm-or-cancel prompt. With a semantic result,
                            // only its first entry is mapped, by domain and intent, to SURE,
                            // CANCEL or NOSPEAK.
                            if (rt.merged_res.semantic_form.results != null && rt.merged_res.semantic_form.results.length >= 1) {
                                domainType = rt.merged_res.semantic_form.results[0].domain;
                                switch (domainType) {
                                    case "instruction":
                                        intentType = rt.merged_res.semantic_form.results[0].intent;
                                        // yes maps to SURE, while quit and no both map to CANCEL
                                        // and keep their own intent names, so the receiver can
                                        // still tell them apart.
                                        if (intentType.equals("yes")) {
                                            responseResult = new ResponseResult();
                                            responseResult.setErrorCode(0);
                                            responseResult.setAction("SURE");
                                            responseResult.setIntent("yes");
                                            responseResult.setReturnType("returncomplete");
                                            responseResult.setStartStation("");
                                            responseResult.setEndStation("");
                                            responseResult.setQuestionText("");
                                            responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                            callBackIflytekSDK.responseSearchingStation(responseResult);
                                        } else if (intentType.equals("quit")) {
                                            responseResult = new ResponseResult();
                                            responseResult.setErrorCode(0);
                                            responseResult.setAction("CANCEL");
                                            responseResult.setIntent("quit");
                                            responseResult.setReturnType("returncomplete");
                                            responseResult.setStartStation("");
                                            responseResult.setEndStation("");
                                            responseResult.setQuestionText("");
                                            responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                            callBackIflytekSDK.responseSearchingStation(responseResult);
                                        } else if (intentType.equals("no")) {
                                            responseResult = new ResponseResult();
                                            responseResult.setErrorCode(0);
                                            responseResult.setAction("CANCEL");
                                            responseResult.setIntent("no");
                                            responseResult.setReturnType("returncomplete");
                                            responseResult.setStartStation("");
                                            responseResult.setEndStation("");
                                            responseResult.setQuestionText("");
                                            responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                            callBackIflytekSDK.responseSearchingStation(responseResult);
                                        } else {
                                            // Other instruction intents keep the raw sentence in
                                            // returnText even though they are sent as NOSPEAK with
                                            // errorCode -1; the NOSPEAK results of modes 0, 4 and
                                            // 5 carry empty text.
                                            responseResult = new ResponseResult();
                                            responseResult.setErrorCode(-1);
                                            responseResult.setAction("NOSPEAK");
                                            responseResult.setIntent("NOSPEAK");
                                            responseResult.setReturnType("returncomplete");
                                            responseResult.setStartStation("");
                                            responseResult.setEndStation("");
                                            responseResult.setQuestionText("");
                                            responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                            callBackIflytekSDK.responseSearchingStation(responseResult);
                                        }
                                        break;
                                    case "washer":
                                        intentType = rt.merged_res.semantic_form.results[0].intent;
                                        // For the washer domain, only open counts as a
                                        // confirmation.
                                        if (intentType.equals("open")) {
                                            responseResult = new ResponseResult();
                                            responseResult.setErrorCode(0);
                                            responseResult.setAction("SURE");
                                            responseResult.setIntent("open");
                                            responseResult.setReturnType("returncomplete");
                                            responseResult.setStartStation("");
                                            responseResult.setEndStation("");
                                            responseResult.setQuestionText("");
                                            responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                            callBackIflytekSDK.responseSearchingStation(responseResult);
                                        } else {
                                            responseResult = new ResponseResult();
                                            responseResult.setErrorCode(-1);
                                            responseResult.setAction("NOSPEAK");
                                            responseResult.setIntent("NOSPEAK");
                                            responseResult.setReturnType("returncomplete");
                                            responseResult.setStartStation("");
                                            responseResult.setEndStation("");
                                            responseResult.setQuestionText("");
                                            responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                            callBackIflytekSDK.responseSearchingStation(responseResult);
                                        }
                                        break;
                                    case "navigate_instruction":
                                        intentType = rt.merged_res.semantic_form.results[0].intent;
                                        // navigate confirms with SURE; the quit test below uses
                                        // contains, so any intent name that includes quit cancels,
                                        // unlike the exact match in the instruction domain.
                                        if (intentType.equals("navigate")) {
                                            responseResult = new ResponseResult();
                                            responseResult.setErrorCode(0);
                                            responseResult.setAction("SURE");
                                            responseResult.setIntent("navigate");
                                            responseResult.setReturnType("returncomplete");
                                            responseResult.setStartStation("");
                                            responseResult.setEndStation("");
                                            responseResult.setQuestionText("");
                                            responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                            callBackIflytekSDK.responseSearchingStation(responseResult);
                                        } else if (intentType.contains("quit")) {
                                            responseResult = new ResponseResult();
                                            responseResult.setErrorCode(0);
                                            responseResult.setAction("CANCEL");
                                            responseResult.setIntent("quit");
                                            responseResult.setReturnType("returncomplete");
                                            responseResult.setStartStation("");
                                            responseResult.setEndStation("");
                                            responseResult.setQuestionText("");
                                            responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                            callBackIflytekSDK.responseSearchingStation(responseResult);
                                        } else {
                                            responseResult = new ResponseResult();
                                            responseResult.setErrorCode(-1);
                                            responseResult.setAction("NOSPEAK");
                                            responseResult.setIntent("NOSPEAK");
                                            responseResult.setReturnType("returncomplete");
                                            responseResult.setStartStation("");
                                            responseResult.setEndStation("");
                                            responseResult.setQuestionText("");
                                            responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                            callBackIflytekSDK.responseSearchingStation(responseResult);
                                        }
                                        break;
                                    case "vehicle_instruction":
                                        intentType = rt.merged_res.semantic_form.results[0].intent;
                                        // In the vehicle domain close cancels and open confirms,
                                        // each keeping its intent name.
                                        if (intentType.equals("close")) {
                                            responseResult = new ResponseResult();
                                            responseResult.setErrorCode(0);
                                            responseResult.setAction("CANCEL");
                                            responseResult.setIntent("close");
                                            responseResult.setReturnType("returncomplete");
                                            responseResult.setStartStation("");
                                            responseResult.setEndStation("");
                                            responseResult.setQuestionText("");
                                            responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                            callBackIflytekSDK.responseSearchingStation(responseResult);
                                        } else if (intentType.equals("open")) {
                                            responseResult = new ResponseResult();
                                            responseResult.setErrorCode(0);
                                            responseResult.setAction("SURE");
                                            responseResult.setIntent("open");
                                            responseResult.setReturnType("returncomplete");
                                            responseResult.setStartStation("");
                                            responseResult.setEndStation("");
                                            responseResult.setQuestionText("");
                                            responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                            callBackIflytekSDK.responseSearchingStation(responseResult);
                                        } else {
                                            responseResult = new ResponseResult();
                                            responseResult.setErrorCode(-1);
                                            responseResult.setAction("NOSPEAK");
                                            responseResult.setIntent("NOSPEAK");
                                            responseResult.setReturnType("returncomplete");
                                            responseResult.setStartStation("");
                                            responseResult.setEndStation("");
                                            responseResult.setQuestionText("");
                                            responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                            callBackIflytekSDK.responseSearchingStation(responseResult);
                                        }
                                        break;
                                    default:
                                        // Any other domain is NOSPEAK with errorCode -1 and the
                                        // raw sentence.
                                        responseResult = new ResponseResult();
                                        responseResult.setErrorCode(-1);
                                        responseResult.setAction("NOSPEAK");
                                        responseResult.setIntent("NOSPEAK");
                                        responseResult.setReturnType("returncomplete");
                                        responseResult.setStartStation("");
                                        responseResult.setEndStation("");
                                        responseResult.setQuestionText("");
                                        responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                        callBackIflytekSDK.responseSearchingStation(responseResult);
                                        break;
                                }
                            } else {
                                // Without a semantic result the raw sentence decides: 不 or 否
                                // anywhere means CANCEL, tested before 导航, so "不导航" cancels.
                                // Otherwise 导航 confirms with intent yes, and anything else is
                                // NOSPEAK with errorCode -1.
                                String strRaw = rt.merged_res.semantic_form.raw_text;
                                if (strRaw.contains("不") || strRaw.contains("否")) {
                                    responseResult = new ResponseResult();
                                    responseResult.setErrorCode(0);
                                    responseResult.setAction("CANCEL");
                                    responseResult.setIntent("no");
                                    responseResult.setReturnType("returncomplete");
                                    responseResult.setStartStation("");
                                    responseResult.setEndStation("");
                                    responseResult.setQuestionText("");
                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                } else if (strRaw.contains("导航")) {
                                    responseResult = new ResponseResult();
                                    responseResult.setErrorCode(0);
                                    responseResult.setAction("SURE");
                                    responseResult.setIntent("yes");
                                    responseResult.setReturnType("returncomplete");
                                    responseResult.setStartStation("");
                                    responseResult.setEndStation("");
                                    responseResult.setQuestionText("");
                                    responseResult.setReturnText(strRaw);
                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                } else {
                                    responseResult = new ResponseResult();
                                    responseResult.setErrorCode(-1);
                                    responseResult.setAction("NOSPEAK");
                                    responseResult.setIntent("NOSPEAK");
                                    responseResult.setReturnType("returncomplete");
                                    responseResult.setStartStation("");
                                    responseResult.setEndStation("");
                                    responseResult.setQuestionText("");
                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                }
                            }
                            break;
                        }
                        case 3: {//只返回识别文本
                            Log.e(TAG, "returnText:" + rt.merged_res.semantic_form.raw_text);
                            // Only whether the sentence is empty decides the result: a non-empty
                            // sentence gives errorCode 0 with empty action and intent, an empty
                            // one errorCode -1. Domain and intent are ignored.
                            if (!rt.merged_res.semantic_form.raw_text.equals("")) {
                                responseResult = new ResponseResult();
                                responseResult.setErrorCode(0);
                                responseResult.setAction("");
                                responseResult.setIntent("");
                                responseResult.setReturnType("returncomplete");
                                responseResult.setStartStation("");
                                responseResult.setEndStation("");
                                responseResult.setQuestionText("");
                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                callBackIflytekSDK.responseSearchingStation(responseResult);
                            } else {
                                responseResult = new ResponseResult();
                                responseResult.setErrorCode(-1);
                                responseResult.setAction("");
                                responseResult.setIntent("");
                                responseResult.setReturnType("returncomplete");
                                responseResult.setStartStation("");
                                responseResult.setEndStation("");
                                responseResult.setQuestionText("");
                                responseResult.setReturnText("");
                                callBackIflytekSDK.responseSearchingStation(responseResult);
                            }
                            break;
                        }
                        case 4: {//列表选择、翻页
                            if (rt.merged_res.semantic_form.results != null && rt.merged_res.semantic_form.results.length >= 1) {
                                domainType = rt.merged_res.semantic_form.results[0].domain;
                                // Mode 4 accepts only the instruction domain; any other domain is
                                // NOSPEAK with empty text.
                                if (!domainType.equals("instruction")) {
                                    responseResult = new ResponseResult();
                                    responseResult.setErrorCode(-1);
                                    responseResult.setAction("NOSPEAK");
                                    responseResult.setIntent("NOSPEAK");
                                    responseResult.setReturnType("returncomplete");
                                    responseResult.setStartStation("");
                                    responseResult.setEndStation("");
                                    responseResult.setQuestionText("");
                                    responseResult.setReturnText("");
                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                } else {
                                    intentType = rt.merged_res.semantic_form.results[0].intent;
                                    // Intents are matched with contains, in the order select,
                                    // next, back, so an intent name containing more than one is
                                    // handled by the first. select passes object.option as both
                                    // endStation and questionText; next and back use the fixed
                                    // page labels 下一页 and 上一页.
                                    if (intentType.contains("select")) {
                                        responseResult = new ResponseResult();
                                        responseResult.setErrorCode(0);
                                        responseResult.setAction("RETURNCOUNT");
                                        responseResult.setIntent("select");
                                        responseResult.setStartStation("");
                                        responseResult.setReturnType("returncomplete");
                                        responseResult.setEndStation(rt.merged_res.semantic_form.results[0].object.option);
                                        responseResult.setQuestionText(rt.merged_res.semantic_form.results[0].object.option);
                                        responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                        callBackIflytekSDK.responseSearchingStation(responseResult);
                                    } else if (intentType.contains("next")) {
                                        responseResult = new ResponseResult();
                                        responseResult.setErrorCode(0);
                                        responseResult.setAction("NEXT");
                                        responseResult.setIntent("next");
                                        responseResult.setStartStation("");
                                        responseResult.setReturnType("returncomplete");
                                        responseResult.setEndStation("下一页");
                                        responseResult.setQuestionText("下一页");
                                        responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                        callBackIflytekSDK.responseSearchingStation(responseResult);
                                    } else if (intentType.contains("back")) {
                                        responseResult = new ResponseResult();
                                        responseResult.setErrorCode(0);
                                        responseResult.setAction("PRO");
                                        responseResult.setIntent("back");
                                        responseResult.setReturnType("returncomplete");
                                        responseResult.setStartStation("");
                                        responseResult.setEndStation("上一页");
                                        responseResult.setQuestionText("上一页");
                                        responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                        callBackIflytekSDK.responseSearchingStation(responseResult);
                                    } else {
                                        responseResult = new ResponseResult();
                                        responseResult.setErrorCode(-1);
                                        responseResult.setAction("NOSPEAK");
                                        responseResult.setIntent("NOSPEAK");
                                        responseResult.setReturnType("returncomplete");
                                        responseResult.setStartStation("");
                                        responseResult.setEndStation("");
                                        responseResult.setQuestionText("");
                                        responseResult.setReturnText("");
                                        callBackIflytekSDK.responseSearchingStation(responseResult);
                                    }
                                }
                            } else {
                                responseResult = new ResponseResult();
                                responseResult.setErrorCode(-1);
                                responseResult.setAction("NOSPEAK");
                                responseResult.setIntent("NOSPEAK");
                                responseResult.setReturnType("returncomplete");
                                responseResult.setStartStation("");
                                responseResult.setEndStation("");
                                responseResult.setQuestionText("");
                                responseResult.setReturnText("");
                                callBackIflytekSDK.responseSearchingStation(responseResult);
                            }
                            break;
                        }
                        case 5: {
                            String strApp5 = rt.merged_res.semantic_form.raw_text;
                            Log.e("musicwakeup", "strApp5:" + strApp5);
                            // Mode 5 repeats mode 0's launch-verb and greeting checks on the raw
                            // sentence, with the same split rules, before looking at the domain.
                            if (strApp5.contains("打开")) {
                                try {
                                    String strApp6 = strApp5.split("打开")[1];
                                    responseResult = new ResponseResult();
                                    responseResult.setErrorCode(0);
                                    responseResult.setAction("CAROPENAPP");
                                    responseResult.setIntent("CAROPENAPP");
                                    responseResult.setReturnType("returncomplete");
                                    responseResult.setStartStation("");
                                    responseResult.setEndStation("");
                                    responseResult.setQuestionText(strApp6);
                                    responseResult.setReturnText(strApp5);
                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                } catch (Exception e) {
                                    responseResult = new ResponseResult();
                                    responseResult.setErrorCode(-1);
                                    responseResult.setAction("CAROPENAPP");
                                    responseResult.setIntent("CAROPENAPP");
                                    responseResult.setReturnType("returncomplete");
                                    responseResult.setStartStation("");
                                    responseResult.setEndStation("");
                                    responseResult.setQuestionText("");
                                    responseResult.setReturnText(strApp5);
                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                }
                            } else if (strApp5.contains("启动")) {
                                try {
                                    String strApp6 = strApp5.split("启动")[1];
                                    responseResult = new ResponseResult();
                                    responseResult.setErrorCode(0);
                                    responseResult.setAction("CAROPENAPP");
                                    responseResult.setIntent("CAROPENAPP");
                                    responseResult.setReturnType("returncomplete");
                                    responseResult.setStartStation("");
                                    responseResult.setEndStation("");
                                    responseResult.setQuestionText(strApp6);
                                    responseResult.setReturnText(strApp5);
                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                } catch (Exception e) {
                                    responseResult = new ResponseResult();
                                    responseResult.setErrorCode(-1);
                                    responseResult.setAction("CAROPENAPP");
                                    responseResult.setIntent("CAROPENAPP");
                                    responseResult.setReturnType("returncomplete");
                                    responseResult.setStartStation("");
                                    responseResult.setEndStation("");
                                    responseResult.setQuestionText("");
                                    responseResult.setReturnText(strApp5);
                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                }
                            } else if (strApp5.contains("开启")) {
                                try {
                                    String strApp6 = strApp5.split("开启")[1];
                                    responseResult = new ResponseResult();
                                    responseResult.setErrorCode(0);
                                    responseResult.setAction("CAROPENAPP");
                                    responseResult.setIntent("CAROPENAPP");
                                    responseResult.setReturnType("returncomplete");
                                    responseResult.setStartStation("");
                                    responseResult.setEndStation("");
                                    responseResult.setQuestionText(strApp6);
                                    responseResult.setReturnText(strApp5);
                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                } catch (Exception e) {
                                    responseResult = new ResponseResult();
                                    responseResult.setErrorCode(-1);
                                    responseResult.setAction("CAROPENAPP");
                                    responseResult.setIntent("CAROPENAPP");
                                    responseResult.setReturnType("returncomplete");
                                    responseResult.setStartStation("");
                                    responseResult.setEndStation("");
                                    responseResult.setQuestionText("");
                                    responseResult.setReturnText(strApp5);
                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                }
                            } else if (strApp5.contains("小萌") || strApp5.contains("萌萌") || strApp5.contains("你好") || strApp5.contains("您好") || strApp5.contains("在吗") ) {
                                responseResult = new ResponseResult();
                                responseResult.setErrorCode(0);
                                responseResult.setAction("SAYHELLO");
                                responseResult.setIntent("SAYHELLO");
                                responseResult.setReturnType("returncomplete");
                                responseResult.setStartStation("");
                                responseResult.setEndStation("");
                                responseResult.setQuestionText("");
                                responseResult.setReturnText(strApp5.replace("蒙","萌"));
                                callBackIflytekSDK.responseSearchingStation(responseResult);
                            } else {
                                if (rt.merged_res.semantic_form.results != null && rt.merged_res.semantic_form.results.length >= 1) {
                                    domainType = rt.merged_res.semantic_form.results[0].domain;
                                    switch (domainType) {
                                        case "map"://地图
                                            intentType = rt.merged_res.semantic_form.results[0].intent;
                                            if (intentType.equals("poi")) {
                                                // poi and nearby are mapped exactly as in mode 0,
                                                // including the "null" text for a missing _keywords.
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("SEARCHSTATION");
                                                responseResult.setIntent("poi");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation(rt.merged_res.semantic_form.results[0].object.centre);
                                                responseResult.setQuestionText(rt.merged_res.semantic_form.results[0].object.centre);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            } else if (intentType.equals("nearby")) {
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("SEARCHSTATION");
                                                responseResult.setIntent("nearby");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("" + rt.merged_res.semantic_form.results[0].object._keywords);
                                                responseResult.setQuestionText("" + rt.merged_res.semantic_form.results[0].object._keywords);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            } else if (intentType.equals("route")) {
                                                String strApp4 = rt.merged_res.semantic_form.raw_text;
                                                // In mode 5, route sentences with 导航去 or 到 get
                                                // intent route, whether the destination is the 公司
                                                // shortcut or object.arrival; sentences with neither
                                                // get intent SEARCHSTATION. All of them use the
                                                // action SEARCHSTATION.
                                                if (strApp4.contains("导航去") || strApp4.contains("到")) {
                                                    if (strApp4.contains("去公司") || strApp4.contains("到公司")) {
                                                        responseResult = new ResponseResult();
                                                        responseResult.setErrorCode(0);
                                                        responseResult.setAction("SEARCHSTATION");
                                                        responseResult.setIntent("route");
                                                        responseResult.setReturnType("returncomplete");
                                                        responseResult.setStartStation("");
                                                        responseResult.setEndStation("公司");
                                                        responseResult.setQuestionText("公司");
                                                        responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                        callBackIflytekSDK.responseSearchingStation(responseResult);
                                                    } else {
                                                        responseResult = new ResponseResult();
                                                        responseResult.setErrorCode(0);
                                                        responseResult.setAction("SEARCHSTATION");
                                                        responseResult.setIntent("route");
                                                        responseResult.setReturnType("returncomplete");
                                                        responseResult.setStartStation("");
                                                        responseResult.setEndStation(rt.merged_res.semantic_form.results[0].object.arrival);
                                                        responseResult.setQuestionText(rt.merged_res.semantic_form.results[0].object.arrival);
                                                        responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                        callBackIflytekSDK.responseSearchingStation(responseResult);
                                                    }
                                                } else {
                                                    responseResult = new ResponseResult();
                                                    responseResult.setErrorCode(0);
                                                    responseResult.setAction("SEARCHSTATION");
                                                    responseResult.setIntent("SEARCHSTATION");
                                                    responseResult.setReturnType("returncomplete");
                                                    responseResult.setStartStation("");
                                                    responseResult.setEndStation(rt.merged_res.semantic_form.results[0].object.arrival);
                                                    responseResult.setQuestionText(rt.merged_res.semantic_form.results[0].object.arrival);
                                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                                }
                                            } else {
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(-1);
                                                responseResult.setAction("");
                                                responseResult.setIntent("");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText("");
                                                responseResult.setReturnText("");
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            }
                                            break;
                                        case "navigate_instruction":
                                            intentType = rt.merged_res.semantic_form.results[0].intent;
                                            // route_home always gives 回家 with intent route_home;
                                            // both branches of the 导航 check build the same result.
                                            if (intentType.equals("route_home")) {
                                                String strApp3 = rt.merged_res.semantic_form.raw_text;
                                                if (strApp3.contains("导航")) {
                                                    responseResult = new ResponseResult();
                                                    responseResult.setErrorCode(0);
                                                    responseResult.setAction("SEARCHSTATION");
                                                    responseResult.setIntent("route_home");
                                                    responseResult.setReturnType("returncomplete");
                                                    responseResult.setStartStation("");
                                                    responseResult.setEndStation("回家");
                                                    responseResult.setQuestionText("回家");
                                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                                } else {
                                                    responseResult = new ResponseResult();
                                                    responseResult.setErrorCode(0);
                                                    responseResult.setAction("SEARCHSTATION");
                                                    responseResult.setIntent("route_home");
                                                    responseResult.setReturnType("returncomplete");
                                                    responseResult.setStartStation("");
                                                    responseResult.setEndStation("回家");
                                                    responseResult.setQuestionText("回家");
                                                    responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                                }
                                            } else if (intentType.equals("route_work")) {
                                                // route_work gives the fixed destination 公司 and
                                                // keeps its own intent name, unlike mode 0, which
                                                // reports SEARCHSTATION for both route intents.
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("SEARCHSTATION");
                                                responseResult.setIntent("route_work");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("公司");
                                                responseResult.setQuestionText("公司");
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            } else {
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(-1);
                                                responseResult.setAction("NOSPEAK");
                                                responseResult.setIntent("NOSPEAK");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText("");
                                                responseResult.setReturnText("");
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            }
                                            break;
                                        case "music"://音乐播放
                                            intentType = rt.merged_res.semantic_form.results[0].intent;
                                            // Music play is mapped as in mode 0: the artist goes
                                            // into startStation and the song name into endStation,
                                            // each empty when absent.
                                            if (intentType.equals("play")) {
                                                String byArtist = "";
                                                try {
                                                    byArtist = rt.merged_res.semantic_form.results[0].object.byartist[0];//音乐作者
                                                } catch (Exception e) {}
                                                String strRtSongName = "";
                                                try {
                                                    strRtSongName = (String) rt.merged_res.semantic_form.results[0].object.name;//歌名
                                                } catch (Exception e) {}

                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(0);
                                                responseResult.setAction("MUSICPLAY");
                                                responseResult.setIntent("play");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation(byArtist);
                                                responseResult.setEndStation(strRtSongName);
                                                responseResult.setQuestionText(rt.merged_res.semantic_form.raw_text);
                                                responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            } else {
                                                responseResult = new ResponseResult();
                                                responseResult.setErrorCode(-1);
                                                responseResult.setAction("NOSPEAK");
                                                responseResult.setIntent("NOSPEAK");
                                                responseResult.setReturnType("returncomplete");
                                                responseResult.setStartStation("");
                                                responseResult.setEndStation("");
                                                responseResult.setQuestionText("");
                                                responseResult.setReturnText("");
                                                callBackIflytekSDK.responseSearchingStation(responseResult);
                                            }
                                            break;
                                        default:
                                            // Mode 5 maps only map, navigate_instruction and
                                            // music; every other domain is NOSPEAK with errorCode
                                            // -1.
                                            responseResult = new ResponseResult();
                                            responseResult.setErrorCode(-1);
                                            responseResult.setAction("NOSPEAK");
                                            responseResult.setIntent("NOSPEAK");
                                            responseResult.setReturnType("returncomplete");
                                            responseResult.setStartStation("");
                                            responseResult.setEndStation("");
                                            responseResult.setQuestionText("");
                                            responseResult.setReturnText("");
                                            callBackIflytekSDK.responseSearchingStation(responseResult);
                                            break;
                                    }
                                } else {
                                    // No semantic result gives NOSPEAK with errorCode -1 and empty
                                    // text, as in mode 0.
                                    responseResult = new ResponseResult();
                                    responseResult.setErrorCode(-1);
                                    responseResult.setAction("NOSPEAK");
                                    responseResult.setIntent("NOSPEAK");
                                    responseResult.setReturnType("returncomplete");
                                    responseResult.setStartStation("");
                                    responseResult.setEndStation("");
                                    responseResult.setQuestionText("");
                                    responseResult.setReturnText("");
                                    callBackIflytekSDK.responseSearchingStation(responseResult);
                                }
                            }
                            break;
                        }
                        case 6: {//闲聊
                            // Chat mode ignores the semantic result and always returns CARCHAT
                            // with the raw sentence. errorCode is -1 here, so a receiver that
                            // treats -1 as failure must check the action first.
                            String strRaw = rt.merged_res.semantic_form.raw_text;
                            responseResult = new ResponseResult();
                            responseResult.setErrorCode(-1);
                            responseResult.setAction("CARCHAT");
                            responseResult.setIntent("CARCHAT");
                            responseResult.setReturnType("returncomplete");
                            responseResult.setStartStation("");
                            responseResult.setEndStation("");
                            responseResult.setQuestionText("");
                            responseResult.setReturnText(strRaw);
                            callBackIflytekSDK.responseSearchingStation(responseResult);
                            break;
                        }
                        default: {
                            // Reached for any iType outside 0 to 6, including the initial -1
                            // before startUnderstandering has run; the raw sentence is kept in
                            // returnText.
                            responseResult = new ResponseResult();
                            responseResult.setErrorCode(-1);
                            responseResult.setAction("NOSPEAK");
                            responseResult.setIntent("NOSPEAK");
                            responseResult.setReturnType("returncomplete");
                            responseResult.setStartStation("");
                            responseResult.setEndStation("");
                            responseResult.setQuestionText("");
                            responseResult.setReturnText(rt.merged_res.semantic_form.raw_text);
                            callBackIflytekSDK.responseSearchingStation(responseResult);
                            break;
                        }
                    }


                }
            }
            else if(params.contains("\"partial_result\"")){

                // Streamed text is read from params, not from the data buffer. The same
                // ResponseResult instance is overwritten and passed for every partial and final
                // event, so a kept reference changes with the next event.
                if (gson == null) {
                    gson = new Gson();
                }
                try {
                    // If parsing fails, wordForWordBean keeps the value from the previous event,
                    // and that earlier text is what gets sent.
                    wordForWordBean = gson.fromJson(params,WordForWordBean.class);
                    Log.e(TAG, "partial_result best_result:" + wordForWordBean.getBest_result());
                }catch (Exception e){
                    Log.e(TAG, "exception:" + e.toString());
                    Log.e(TAG, "exception:" + e.toString());
                }
                responseResultwordforwords.setErrorCode(0);
                responseResultwordforwords.setAction("");
                responseResultwordforwords.setIntent("");
                // The returnwordforword type is how the receiver tells streamed text from semantic
                // results, which use returncomplete.
                responseResultwordforwords.setReturnType("returnwordforword");
                responseResultwordforwords.setStartStation("");
                responseResultwordforwords.setEndStation("");
                responseResultwordforwords.setQuestionText("");
                responseResultwordforwords.setReturnText(wordForWordBean.getBest_result());
                callBackIflytekSDK.responseSearchingStation(responseResultwordforwords);

            }
            else if(params.contains("\"final_result\"")){

                // Handled exactly like partial_result, including the return type, so the receiver
                // cannot tell the final text from a partial one by the result alone.
                if (gson == null) {
                    gson = new Gson();
                }
                try {
                    wordForWordBean = gson.fromJson(params,WordForWordBean.class);
                    Log.e(TAG, "final_result best_result:" + wordForWordBean.getBest_result());
                }catch (Exception e){
                    Log.e(TAG, "exception:" + e.toString());
                    Log.e(TAG, "exception:" + e.toString());
                }
                responseResultwordforwords.setErrorCode(0);
                responseResultwordforwords.setAction("");
                responseResultwordforwords.setIntent("");
                responseResultwordforwords.setReturnType("returnwordforword");
                responseResultwordforwords.setStartStation("");
                responseResultwordforwords.setEndStation("");
                responseResultwordforwords.setQuestionText("");
                responseResultwordforwords.setReturnText(wordForWordBean.getBest_result());
                callBackIflytekSDK.responseSearchingStation(responseResultwordforwords);

            }
        } else if (name.equals("asr.finish")) {
            // Focus is given back at the start of finish handling, before the status is examined,
            // so the release happens even when the params cannot be parsed.
            finishAudioManagerSet();
            Log.e(TAG,"asr.finish");
            if (gson == null) {
                gson = new Gson();
            }
            // A parse failure is ignored, and finishBean keeps whatever the previous finish event
            // left, which is then examined again.
            try {
                finishBean = gson.fromJson(params, FinishBean.class);
            } catch (Exception e) {

            }
            if (finishBean != null){
                Log.e("resultbaiduvoice", "asr.finish finishBean.error:" + finishBean.getError()+",stopType:"+stopType);

                // An error of "0" means the session ended normally, and nothing is delivered for
                // it; the results of the session come only from the asr.partial events.
                if (!finishBean.getError().equals("0")){
                    // The error string is parsed as a decimal integer, so "7" is delivered as
                    // errorCode 7. The return type is empty, unlike the returncomplete and
                    // returnwordforword results.
                    responseFinishBean.setErrorCode(Integer.valueOf(finishBean.getError()));
                    responseFinishBean.setAction("NOSPEAK");
                    responseFinishBean.setIntent("NOSPEAK");
                    responseFinishBean.setReturnType("");
                    responseFinishBean.setStartStation("");
                    responseFinishBean.setEndStation("");
                    responseFinishBean.setQuestionText("");
                    responseFinishBean.setReturnText("");
                    // Example: after the plain stopUnderstanding() or stopUnderstanding(-1), an
                    // error finish reaches the receiver; after stopUnderstanding(1) it does not.
                    if (stopType!=1){
                        Log.e("musicwakeup", "stopType:"+stopType);
                        callBackIflytekSDK.responseSearchingStation(responseFinishBean);
                    }else {
                        Log.e("musicwakeup", "stopType:"+stopType);
                        stopType=-1;
                    }

                }
                // Reset after every parsed finish, also after an error that was forwarded, so a
                // flag set for one session does not carry into the next once that session's finish
                // arrives.
                stopType=-1;
                abandonAudioFocus();
            }
        }
    }

}
