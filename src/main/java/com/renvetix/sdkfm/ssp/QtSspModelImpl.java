/*
 * Bridges the SSP system-service API to FmModelImpl. The constructor points the API singleton at
 * the given context and registers this object as its listener. From then on, each notify callback
 * from the service is forwarded to the matching FmModelImpl method, guarded by a null check on the
 * model. Most list requests pass userData on cast to Hashtable<String, Object>, some pass it as a
 * plain Object, and several callbacks have empty bodies. A connect status of 0 makes the model
 * exit the app.
 */
package com.renvetix.sdkfm.ssp;

import android.content.Context;

import com.renvetix.sdkfm.LG;
import com.renvetix.sdkfm.model.FmModelImpl;
import com.renvetix.sdkfm.ssp.api.QTFM_NEW_RequestListener;
import com.renvetix.sdkfm.ssp.api.SSP_NEW_QT_FM_API;

import java.util.Hashtable;

/**
 * 系统服务接口回调，调用 FmModelImpl 实现功能。
 */
@SuppressWarnings({"ConstantConditions", "WeakerAccess"})
public class QtSspModelImpl implements QTFM_NEW_RequestListener {
    // Obtained from getInstance when the object is created, so every instance of this class works
    // through the same API object.
    private SSP_NEW_QT_FM_API api = SSP_NEW_QT_FM_API.getInstance();
    private FmModelImpl fmModel;
    private boolean connected;

    // The listener is registered before fmModel is assigned; a callback arriving in between finds
    // fmModel null and is skipped by the null checks below.
    public QtSspModelImpl(Context context, FmModelImpl model) {
        api.setContext(context);
        api.setListener(this);
        this.fmModel = model;
    }

    public SSP_NEW_QT_FM_API getApi() {
        return api;
    }

    /**
     * 启动与系统服务接口的连接
     *
     * @return 启动 SSP 连接是否成功
     */
    public boolean startWork() {
        // Any exception from startWork is logged and returned as false. The caller cannot tell
        // a thrown failure from a plain false.
        try {
            return api.startWork();
        } catch (Exception e) {
            LG.e("startWork exception: " + android.util.Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * 系统服务接口的连接状态，true:已连接。
     */
    
    public void setConnect(boolean connect) {
        connected = connect;
    }

    @Override
    public void notifyPlayOrPause(Object userData, int playOrPause) {
        if (fmModel != null) {
            // The playOrPause value is passed through unchanged; this class gives it no meaning.
            fmModel.playOrPause(playOrPause);
        }
    }

    @Override
    public void notifyPlayRadio(Object userData, String radioId, int playOrPause, String radioName, int playPosition) {
        if (fmModel != null) {
            // userData is not forwarded for play, previous and next; only the station id, state,
            // name and position reach the model.
            fmModel.play(radioId, playOrPause, radioName, playPosition);
        }
    }

    @Override
    public void notifyPreProgram(Object userData) {
        if (fmModel != null) {
            fmModel.pre();
        }
    }

    @Override
    public void notifyNextProgram(Object userData) {
        if (fmModel != null) {
            fmModel.next();
        }
    }


    @Override
    public void notifyAllList(Object userData){
        LG.e("notifyAllList");
        if(fmModel!=null){
            // userData is cast to Hashtable<String, Object>. Any other type throws
            // ClassCastException here, while null passes through as null. The same cast is used
            // for the other list requests.
            fmModel.getCategroyList((Hashtable<String, Object>) userData);
        }
    }

    @Override
    public void notifyRadioClassList(Object userData) {
        if(fmModel!=null){
            fmModel.getRadioClassList((Hashtable<String, Object>) userData);
        }
    }
    @Override
    public void notifyRadioItemList(Object userData, int page, int pageSize) {
        if (fmModel != null) {
            // page and pageSize go to the model exactly as received, with no range check here.
            fmModel.getDemandItemList((Hashtable<String, Object>) userData,page,pageSize);
        }
    }

    @Override
    public void notifyRadioList(Object userData, int categoryId, String radioIdArray, int type) {
        if(fmModel!=null){
            // radioIdArray is forwarded as the single string received.
            fmModel.getRadioList((Hashtable<String, Object>) userData,categoryId,radioIdArray,type);
        }
    }


    @Override
    public void notifyProgramList(Object userData, String radioId, int page, int pageSize) {
        if (fmModel != null) {
            fmModel.getProgramList((Hashtable<String, Object>) userData, radioId, page, pageSize);
        }
    }

    /* 收音机最近播放列表 */
    @Override
    public void notifyRecentList(Object userData) {
        if(fmModel!=null){
            // The recent, city-list, radio-pic and broadcast requests pass userData as a plain
            // Object, so no cast can fail for them.
            fmModel.getRecent(userData);
        }
    }

    /* 退出收音机 */
    @Override
    public void notifyExitApp(Object userData) {
        if (fmModel != null) {
            fmModel.exitApp();
        }
    }


    @Override
    public void notifyCityList(Object userData){
        if (fmModel != null) {
            fmModel.cityList(userData);
        }
    }

    /* 选择节目列表 */
    @Override
    public void notifySelectList(Object userData) {
    }



    @Override
    public void notifyGetRadioPic(Object userData, String mpoId, String mpoName) {
        if(fmModel!=null){
            fmModel.getRadioPic(userData,mpoId,mpoName);
        }
    }

    // The download, collect, keyword, live-list, select and result callbacks have empty bodies, so
    // those requests reach no model call and get no reply from this class.
    @Override
    public void notifyDownLoadProgramList(Object userData, int radioId) {

    }

    @Override
    public void notifyDownLoadRadioList(Object userData) {

    }

    /*连接接口状态*/
    @Override
    public void notifyConnectStatus(int code) {
        if(code==0){
            // Only code 0 leads to exitApp; any other status is ignored and the connected flag is
            // left as it was.
            if (fmModel != null) fmModel.exitApp();
        }

    }

    /* 唤醒 */
    @Override
    public void notifyWakeUp() {
        LG.e("notifyWakeUp");
        if (fmModel != null) {
            fmModel.wakeup();
        }
    }

    /* 收藏列表 */
    @Override
    public void notifyCollectList(Object userData) {

    }

    @Override
    public void notifyCollectProgram(Object userData, int radioId, int programId, int type) {


    }

    /* 唤醒词 */
    @Override
    public void notifyWakeUpID(String wakeUpID) {
        if (fmModel != null) {
            // The wake-up id string goes to the one-argument wakeup overload, while notifyWakeUp
            // calls the no-argument form.
            fmModel.wakeup(wakeUpID);
        }

    }


    /* 电台关键字搜索列表 */
    @Override
    public void notifyKeyWordList(Object userData) {

    }

    /*电台在线*/
    @Override
    public void notifyLiveRadioList(Object userData, int type, String ids) {

    }

    @Override
    public void notifyLivingRadio(Object userData) {
        if(fmModel!=null){
            fmModel.getLivingRadio((Hashtable<String, Object>) userData);
        }
    }

    /* 推荐列表 */
    @Override
    public void notifyRecommendList(Object userData) {
        if(fmModel!=null){
            fmModel.getRecommendList((Hashtable<String, Object>) userData);
        }
    }


    /* 查询节目列表 */
    @Override
    public void notifyResultList(Object userData, String token) {


    }

    @Override
    public void notifyBroadcast(Object userData, String title, String content){
        if(fmModel!=null){
            // Title and content are forwarded together with the untouched userData.
            fmModel.notifyBroadcast(userData,title,content);
        }

    }
}
