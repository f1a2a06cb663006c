/*
 * Bridges SSP requests from a connected peer to an FM listener, and encodes the listener's answers
 * back into SSP messages. onRecvRequest parses the first argument's JSON D/T/V payload into
 * positional entries and packs the func ID and flow ID into a Hashtable. It then calls the
 * matching listener method. The listener later hands that same Hashtable to a reply method, which
 * reads both IDs so the answer goes out under the request's func ID and flow ID. Reply methods
 * build tuples and arrays through SSPProtocol, or an empty placeholder from getEmptyDTV when the
 * data is null, and every message leaves through replay. Unsolicited pushes use flow ID 0 and a
 * fixed func ID.
 */
package com.renvetix.sdkfm.ssp.api;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.api.SSP_API;
import com.neusoft.ssp.protocol.Handle_x64;
import com.neusoft.ssp.protocol.SSPProtocol;
import com.renvetix.sdkfm.LG;
import com.renvetix.sdkfm.http.bean.BroadcastLive;
import com.renvetix.sdkfm.http.bean.DirectRadioListData;
import com.renvetix.sdkfm.http.bean.LiveData;
import com.renvetix.sdkfm.http.bean.NowLiveListData;
import com.renvetix.sdkfm.http.bean.ProvinceAndCityListValues;
import com.renvetix.sdkfm.http.bean.RadioListData;
import com.renvetix.sdkfm.http.bean.RecentData;
import com.renvetix.sdkfm.model.CategoryBean;
import com.renvetix.sdkfm.model.FmPlayInfo;
import com.renvetix.sdkfm.model.RecommendBean;
import com.renvetix.sdkfm.model.ReplyApi;
import com.renvetix.sdkplayer.PlayMode;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Singleton SSP endpoint for the FM client. It dispatches incoming func IDs to a
 * QTFM_NEW_RequestListener and implements ReplyApi to serialise results back to the peer. Requests
 * are ignored until setListener has been called. The Hashtable passed to the listener must come
 * back unchanged as the params argument of the reply methods, because they cast it and unbox its
 * flowID.
 */
public class SSP_NEW_QT_FM_API extends SSP_API implements ReplyApi {
    /**
     * Passed to the base class as the client ID, and used as the application ID in every
     * createData call in this class, so requests and replies share it.
     */
    private static final String FM_APP_ID = "QDriveFM";

    /**
     * Function IDs compared case-insensitively against the incoming func_id in onRecvRequest.
     * Several are also used as the func ID of outgoing pushes, such as play-or-pause,
     * other-status, push-info and broadcast.
     */
    public static final String FUNC_ID_WAKE_UP = "wakeup";
    public static final String FUNC_ID_WAKE_UP_ID = "wakeup_id";
    public static final String FUNC_ID_PLAY = "play";
    public static final String FUNC_ID_PLAY_OR_PAUSE = "playorpause";
    public static final String FUNC_ID_PRE = "pre";
    public static final String FUNC_ID_NEXT = "next";
    public static final String FUNC_ID_COLLECTION = "collect";
    public static final String FUNC_ID_ALL_LIST = "classlist";
    public static final String FUNC_ID_RADIO_CLASS_LIST = "radioclasslist";
    public static final String FUNC_ID_DIMENSION_LIST = "dimensionlist";
    public static final String FUNC_ID_RADIO_LIST = "radiolist";
    public static final String FUNC_ID_PROGREAM_LIST = "programlist";
    public static final String FUNC_ID_COLLECT_LIST = "collectlist";
    public static final String FUNC_ID_RECENT_LIST = "recentlist";
    public static final String FUNC_ID_DOWNRADIO_LIST = "downradiolist";
    public static final String FUNC_ID_DOWNPROGRAM_LIST = "downprogramlist";
    public static final String FUNC_ID_KEYWORD_LIST = "keywordlist";
    public static final String FUNC_ID_RESULT_LIST = "resultlist";
    public static final String FUNC_ID_EXIT = "exit";
    public static final String FUNC_ID_CITY_LIST = "citylist";
    public static final String FUNC_ID_LIVE_RADIO_LIST = "liveradiolist";
    public static final String FUNC_ID_GET_RADIO_PICTURE = "getradiopic";
    public static final String FUNC_ID_CONNECT_FAIL = "connectFail";
    public static final String FUNC_ID_LIVING_RADIO = "livingradio";
    public static final String FUNC_ID_SELECT_LIST = "selectlist";
    public static final String FUNC_ID_VERSION_MATCH = "versionmatch";

    public static final String FUNC_ID_HEART_BEAT = "heartbeat";
    public static final String FUNC_ID_CAR_TIP = "cartip";
    public static final String FUNC_ID_PHONE_CTRL = "phoneplayorpause";
    public static final String FUNC_ID_PUSH_INFO = "pushInfo";
    public static final String FUNC_ID_OTHER_STATUS = "otherStatus";
    public static final String FUNC_ID_RECOMMEND_LIST = "recommendlist";
    public static final String BROADCAST = "broadcast";

    //播放进度回调
    private static final String PLAY_PROGRESS = "playtime";

    /**
     * Func ID for buffering-progress pushes sent by replyBufferingProgress.
     */
    private static final String BUFFER_PROGRESS = "buffer_progress";


    /**
     * Holder class: the instance is built only when this nested class is first initialized, which
     * happens on the first getInstance call.
     */
    private static class APIHandler {
        private static SSP_NEW_QT_FM_API api = new SSP_NEW_QT_FM_API(FM_APP_ID);
    }

    public static SSP_NEW_QT_FM_API getInstance() {
        return APIHandler.api;
    }

    /**
     * When null, onRecvRequest returns at once, so every request is dropped without a reply.
     */
    private QTFM_NEW_RequestListener fm_listener;
    /**
     * Optional callback that receives a copy of each outgoing message in replay. It does not
     * replace the base-class send.
     */
    private Reply reply;
    /**
     * Set only by a wakeup_id request. While it is null, replyWakeUpId falls back to the plain
     * wakeup reply.
     */
    private String mId;
    /**
     * Local version string compared against the peer's version in getMatchResult.
     */
    private String mobileVer = "1.0";
    private boolean logFlag = false;

    public void setReply(Reply reply) {
        this.reply = reply;
    }

    /**
     * Receives every message string just before the base class sends it, for example for logging
     * or mirroring.
     */
    public static interface Reply {
        void onReplyMsg(String msg);
    }

    /**
     * Private so that the holder's single instance, created with FM_APP_ID, is the only one.
     */
    private SSP_NEW_QT_FM_API(String spp_client_id) {
        super(spp_client_id);
    }

    public void setListener(QTFM_NEW_RequestListener listener) {
        this.fm_listener = listener;
    }

    @Override
    public void onRecvRequest(String spp_client_id, String func_id, int flow_id, String[] args) {
        LG.e("onRecvRequest:" + spp_client_id + ":" + func_id + ":" + flow_id + ":" + ((args == null || args.length <= 0) ? "" : args[0]));

        // A request that arrives before setListener, or that lacks a client ID or func ID, is
        // dropped and gets no reply.
        if (fm_listener == null || spp_client_id == null || func_id == null) {
            return;
        }
        List<DTV> list;
        // Raw Hashtable carrying the routing data. flowID is stored as a boxed Integer, and the
        // reply methods unbox it with an (int) cast.
        Hashtable hashtable = new Hashtable();
        hashtable.put("funcID", func_id);
        hashtable.put("flowID", flow_id);
        if (func_id.equalsIgnoreCase(FUNC_ID_WAKE_UP)) {
            fm_listener.notifyWakeUp();
        } else if (func_id.equalsIgnoreCase(FUNC_ID_WAKE_UP_ID)) {
            if (args != null) {
                list = parseData(args[0]);
                try {
                    // Caches the peer's ID for replyWakeUpId before the listener is told about it.
                    mId = (String) list.get(0).v;
                    fm_listener.notifyWakeUpID(mId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_PLAY)) {
            if (args != null) {
                list = parseData(args[0]);
                try {
                    // Expects at least four entries, in the order string, int, string, int. For
                    // example, a payload whose V array holds entries of types s, i, s, i maps
                    // positionally onto the four listener arguments.
                    fm_listener.notifyPlayRadio(hashtable, (String) list.get(0).v, (Integer) list.get(1).v, (String) list.get(2).v, (Integer) list.get(3).v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_PLAY_OR_PAUSE)) {
            if (args != null) {
                list = parseData(args[0]);
                try {
                    fm_listener.notifyPlayOrPause(hashtable, (Integer) list.get(0).v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_PRE)) {
            fm_listener.notifyPreProgram(hashtable);
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_NEXT)) {
            fm_listener.notifyNextProgram(hashtable);
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_COLLECTION)) {
            if (args != null) {
                list = parseData(args[0]);
                try {
                    // Three int entries are forwarded. Any exception here is swallowed without a
                    // stack trace, unlike most other branches.
                    fm_listener.notifyCollectProgram(hashtable, (Integer) list.get(0).v, (Integer) list.get(1).v, (Integer) list.get(2).v);
                } catch (Exception e) {
                }
            }
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_ALL_LIST)) {
            fm_listener.notifyAllList(hashtable);
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_RADIO_CLASS_LIST)) {
            fm_listener.notifyRadioClassList(hashtable);
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_DIMENSION_LIST)) {
            if (args != null) {
                list = parseData(args[0]);
                try {
                    // Only the first and third entries are forwarded, and the second is not read,
                    // so the payload must still have at least three entries.
                    fm_listener.notifyRadioItemList(hashtable, (Integer) list.get(0).v, (Integer) list.get(2).v);
                } catch (Exception e) {

                }
            }
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_RADIO_LIST)) {
            if (args != null) {
                list = parseData(args[0]);
                try {
                    fm_listener.notifyRadioList(hashtable, (Integer) list.get(0).v, (String) list.get(1).v,  (Integer) list.get(2).v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_PROGREAM_LIST)) {
            if (args != null) {
                list = parseData(args[0]);
                try {
                    fm_listener.notifyProgramList(hashtable, (String) list.get(0).v, (Integer) list.get(1).v, (Integer) list.get(2).v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_COLLECT_LIST)) {
            fm_listener.notifyCollectList(hashtable);
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_RECENT_LIST)) {
            fm_listener.notifyRecentList(hashtable);
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_DOWNRADIO_LIST)) {
            fm_listener.notifyDownLoadRadioList(hashtable);
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_DOWNPROGRAM_LIST)) {
            if (args != null) {
                list = parseData(args[0]);
                try {
                    fm_listener.notifyDownLoadProgramList(hashtable, (Integer) list.get(0).v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_KEYWORD_LIST)) {
            fm_listener.notifyKeyWordList(hashtable);
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_RESULT_LIST)) {
            if (args != null) {
                list = parseData(args[0]);
                try {
                    fm_listener.notifyResultList(hashtable, (String) list.get(0).v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_EXIT)) {
            fm_listener.notifyExitApp(hashtable);
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_CITY_LIST)) {
            fm_listener.notifyCityList(hashtable);
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_LIVE_RADIO_LIST)) {
            if (args != null) {
                list = parseData(args[0]);
                try {
                    fm_listener.notifyLiveRadioList(hashtable, (Integer) list.get(0).v, (String) list.get(1).v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_GET_RADIO_PICTURE)) {
            if (args != null) {
                list = parseData(args[0]);
                try {
                    fm_listener.notifyGetRadioPic(hashtable, (String) list.get(0).v, (String) list.get(1).v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_CONNECT_FAIL)) {
            // The only branch that passes no Hashtable. The listener receives a status of 0, and
            // no reply is tied to this request.
            fm_listener.notifyConnectStatus(0);
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_LIVING_RADIO)) {
            fm_listener.notifyLivingRadio(hashtable);
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_SELECT_LIST)) {
            fm_listener.notifySelectList(hashtable);
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_VERSION_MATCH)) {
            if (args != null) {
                list = parseData(args[0]);
                try {
                    // Version matching is answered inside this class rather than by the listener,
                    // using the peer's version string as the first entry.
                    getMatchResult(hashtable, (String) list.get(0).v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }else if (func_id.equalsIgnoreCase(FUNC_ID_RECOMMEND_LIST)) {
            if (fm_listener != null) {
                fm_listener.notifyRecommendList(hashtable);
            }
            return;
        }else if (func_id.equalsIgnoreCase(BROADCAST)) {
            if (args != null) {
                list = parseData(args[0]);
                try {
                    // Two string entries are forwarded, and the listener's eventual answer goes
                    // out through replyBroadcast.
                    fm_listener.notifyBroadcast(hashtable,
                            (String) list.get(0).v, (String) list.get(1).v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
    }

    /**
     * Builds one base-type value from a format and its arguments and serialises it to a string.
     * For example, ("i", 3) gives a single int, while ("(is)", 0, "x") gives a tuple of an int and
     * a string.
     */
    private String getProtocolStr(String format, Object... objs) {
        SSPProtocol sspProtocol = SSPProtocol.getInstance();
        return sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64(format, objs));
    }

    @Override
    public void replyWakeUp() {
        String result;
        result = DataParser.
                createData(0, FM_APP_ID,
                        SSP_NEW_QT_FM_API.FUNC_ID_WAKE_UP,
                        new String[]{});
        replay(result);
    }

    @Override
    public void replyWakeUpId(int version) {
        // Without a cached ID, a plain wakeup reply is sent instead of one that carries the
        // version.
        if(mId == null){
            replyWakeUp();
        }else {

            String result;
            result = DataParser.
                    createData(0, FM_APP_ID,
                            SSP_NEW_QT_FM_API.FUNC_ID_WAKE_UP_ID,
                            new String[]{
                                    getProtocolStr("i", version)
                            });
            replay(result);
        }
    }

    @Override
    public void replyClasslist(Object params,int error, List<CategoryBean> categoryList) {
        String result;
        Hashtable  hashtable = (Hashtable) params;
        String funcId = (String) hashtable.get("funcID");
        int flowId = (int) hashtable.get("flowID");
        if (categoryList != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();
            Handle_x64 handle_x = sspProtocol.sspDataNewArrayType_x64();
            int len = categoryList.size();
            for (int i = 0; i < len; i++) {
                CategoryBean categoryBean = categoryList.get(i);
                sspProtocol.dataAddArrayType_x64(handle_x, sspProtocol.sspDataNewBaseType_x64("(isi)", categoryBean.categoryId,
                        categoryBean.categoryName,
                        categoryBean.sectionId));
            }
            result = DataParser.
                    createData(flowId, FM_APP_ID,
                            funcId,
                            new String[]{sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64("(iiv)",
                                    error, len,
                                    handle_x))});
        } else {
            // getEmptyDTV adds the parentheses itself, so "iiv" here matches the "(iiv)" shape of
            // the full reply.
            result = DataParser.
                    createData(flowId, FM_APP_ID,
                            funcId,
                            new String[]{getEmptyDTV("iiv")});
        }
        LG.e(result);
        replay(result);
    }

    @Override
    public void replyRadioClasslist(Object params,int error, List<CategoryBean> categoryList) {
        String result;
        Hashtable  hashtable = (Hashtable) params;
        String funcId = (String) hashtable.get("funcID");
        int flowId = (int) hashtable.get("flowID");
        if (categoryList != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();
            Handle_x64 handle_x = sspProtocol.sspDataNewArrayType_x64();
            int len = categoryList.size();
            for (int i = 0; i < len; i++) {
                CategoryBean categoryBean = categoryList.get(i);
                // sectionId + "" turns the int into its decimal text, so section 7 is sent as "7".
                sspProtocol.dataAddArrayType_x64(handle_x, sspProtocol.sspDataNewBaseType_x64("(iss)", categoryBean.categoryId,
                        categoryBean.categoryName,
                        categoryBean.sectionId + ""));
            }
            result = DataParser.
                    createData(flowId, FM_APP_ID,
                            funcId,
                            new String[]{sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64("(iiv)",
                                    error, len,
                                    handle_x))});
        } else {
            result = DataParser.
                    createData(flowId, FM_APP_ID,
                            funcId,
                            new String[]{getEmptyDTV("iiv")});
        }
        LG.json_middle(result);
        replay(result);
    }

    @Override
    public void replyRecommendlist(Object params,int error, List<RecommendBean> recommendBeanList) {
        String result;
        Hashtable  hashtable = (Hashtable) params;
        String funcId = (String) hashtable.get("funcID");
        int flowId = (int) hashtable.get("flowID");
        if (recommendBeanList != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();
            Handle_x64 handle_x = sspProtocol.sspDataNewArrayType_x64();
            int len = recommendBeanList.size();
            for (int i = 0; i < len; i++) {
                RecommendBean recommendBean = recommendBeanList.get(i);
                sspProtocol.dataAddArrayType_x64(handle_x, sspProtocol.sspDataNewBaseType_x64("(ssss)", recommendBean.ablumId,
                        recommendBean.parentName,
                        recommendBean.ablumThumb,
                        recommendBean.ablumName));
            }
            result = DataParser.
                    createData(flowId, FM_APP_ID,
                            funcId,
                            new String[]{sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64("(iiv)",
                                    error, len,
                                    handle_x))});
        } else {
            result = DataParser.
                    createData(flowId, FM_APP_ID,
                            funcId,
                            new String[]{getEmptyDTV("iiv")});
        }
        LG.e(result);
        replay(result);
    }

    @Override
    public void replyLabelList(Object params,int error, int result, int type, int section, List<RadioListData> radioListData) {
        String s;
        Hashtable  hashtable = (Hashtable) params;
        String funcId = (String) hashtable.get("funcID");
        int flowId = (int) hashtable.get("flowID");

        if (radioListData != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();
            Handle_x64 handle_x = sspProtocol.sspDataNewArrayType_x64();
            int len = radioListData.size();
            int count = 0;
            for (int i = 0; i < len; i++) {
                RadioListData data = radioListData.get(i);
                // Null entries are skipped in the item array. The count in the header is the
                // number of items actually added.
                if (data == null) continue;
                count++;
                sspProtocol.dataAddArrayType_x64(handle_x, sspProtocol.sspDataNewBaseType_x64("(sss)", data.id,
                        data.title,
                        data.thumbs));
            }
            s = DataParser.
                    createData(flowId, FM_APP_ID,
                            funcId,
                            new String[]{sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64("(iiiiiv)",
                                    error, result, type, section,
                                    count,
                                    handle_x))});
        } else {
            s = DataParser.
                    createData(flowId, FM_APP_ID,
                            funcId,
                            new String[]{getEmptyDTV("iiiiiv")});
        }
        LG.e(s);
        replay(s);
    }

    @Override
    public void replyRadioList(Object params,int error, int result, String message, int type, int section,
                               List<DirectRadioListData> radioListData){
        String s;
        Hashtable  hashtable = (Hashtable) params;
        String funcId = (String) hashtable.get("funcID");
        int flowId = (int) hashtable.get("flowID");

        if (radioListData != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();
            Handle_x64 handle_x = sspProtocol.sspDataNewArrayType_x64();
            int len = radioListData.size();
            for (int i = 0; i < len; i++) {
                DirectRadioListData data = radioListData.get(i);
                // Each item carries radio type, ID, title, a constant 0, and the URL returned by
                // getPicUrl.
                sspProtocol.dataAddArrayType_x64(handle_x, sspProtocol.sspDataNewBaseType_x64("(issis)",
                        data.radioType,
                        data.id,
                        data.title,
                        0,
                        data.getPicUrl()));
            }
            s = DataParser.
                    createData(flowId, FM_APP_ID,
                            funcId,
                            new String[]{sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64("(iisiiv)",
                                    error, result, message, type, section,
                                    handle_x))});
        } else {
            s = DataParser.
                    createData(flowId, FM_APP_ID,
                            funcId,
                            new String[]{getEmptyDTV("iisiiv")});
        }
        LG.e(s);
        replay(s);
    }

    @Override
    public void replyProgramList(Object params,int error, String text, String covers, int programNum,
                                 String others, int programType, int radioType, List<LiveData> liveDataList){
        String s;
        Hashtable  hashtable = (Hashtable) params;
        String funcId = (String) hashtable.get("funcID");
        int flowId = (int) hashtable.get("flowID");

        if (liveDataList != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();
            Handle_x64 handle_x = sspProtocol.sspDataNewArrayType_x64();
            int len = liveDataList.size();
            for (int i = 0; i < len; i++) {
                LiveData data = liveDataList.get(i);
                if (data == null) continue;
                sspProtocol.dataAddArrayType_x64(handle_x, sspProtocol.sspDataNewBaseType_x64("(sss)", data.id,
                        data.title,
                        data.updateTime));
            }
            s = DataParser.
                    createData(flowId, FM_APP_ID,
                            funcId,
                            new String[]{sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64("(issisiiv)",
                                    error,
                                    text,
                                    covers, programNum, others, programType, radioType,
                                    handle_x))});

        } else {
            s = DataParser.
                    createData(flowId, FM_APP_ID,
                            funcId,
                            new String[]{getEmptyDTV("issisiiv")});
        }
        LG.e(s);
        replay(s);
    }

    @Override
    public void replyRecentList(Object params,int error, int type, List<RecentData> list){
        Hashtable  hashtable = (Hashtable) params;
        String funcId = (String) hashtable.get("funcID");
        int flowId = (int) hashtable.get("flowID");

        if (list != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();
            Handle_x64 handle_x = sspProtocol.sspDataNewArrayType_x64();
            int len = list.size();
            for (int i = 0; i < len; i++) {
                // The item fields are, in order: programType, programId, programType again,
                // recentId, a constant empty string, programInfo and timeStamp. The local variable
                // names do not describe these fields.
                int num = list.get(i).programType;
                String userId = list.get(i).programId;
                int start = list.get(i).programType;
                String loadData = list.get(i).recentId;
                String imei = list.get(i).programInfo;
                String updateTime = list.get(i).timeStamp;


                sspProtocol.dataAddArrayType_x64(handle_x, sspProtocol.sspDataNewBaseType_x64("(isissss)",
                        num,
                        userId,
                        start, loadData, "", imei, updateTime));
            }
            String s = DataParser.
                    createData(flowId, FM_APP_ID,
                            funcId,
                            new String[]{sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64("(iiv)",
                                    error,
                                    type,
                                    handle_x))});
            replay(s);
        } else {
            String s = DataParser.
                    createData(flowId, FM_APP_ID,
                            funcId,
                            new String[]{getEmptyDTV("iiv")});
            replay(s);
        }
    }

    @Override
    public void replyCityList(Object params,int error, int result, List<ProvinceAndCityListValues> list) {
        Hashtable  hashtable = (Hashtable) params;
        String funcId = (String) hashtable.get("funcID");
        int flowId = (int) hashtable.get("flowID");

        String s;
        if (list != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();
            Handle_x64 handle_x = sspProtocol.sspDataNewArrayType_x64();
            int len = list.size();
            for (int i = 0; i < len; i++) {
                ProvinceAndCityListValues data = list.get(i);
                if (data == null) continue;
                sspProtocol.dataAddArrayType_x64(handle_x, sspProtocol.sspDataNewBaseType_x64("(ss)", data.id,
                        data.name));
            }
            s = DataParser.
                    createData(flowId, FM_APP_ID,
                            funcId,
                            new String[]{sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64("(iiv)",
                                    error,
                                    result,
                                    handle_x))});
        } else {
            s = DataParser.
                    createData(flowId, FM_APP_ID,
                            funcId,
                            new String[]{getEmptyDTV("iiv")});
        }
        replay(s);
    }

    @Override
    public void replyLivingRadio(Object params,int error, int result, List<NowLiveListData> nowLiveListDataList) {
        String s;
        Hashtable  hashtable = (Hashtable) params;
        String funcId = (String) hashtable.get("funcID");
        int flowId = (int) hashtable.get("flowID");

        if (nowLiveListDataList != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();
            Handle_x64 handle_x = sspProtocol.sspDataNewArrayType_x64();
            int len = nowLiveListDataList.size();
            for (int i = 0; i < len; i++) {
                NowLiveListData data = nowLiveListDataList.get(i);
                if (data == null) continue;
                sspProtocol.dataAddArrayType_x64(handle_x, sspProtocol.sspDataNewBaseType_x64("(ssssi)", data.id,
                        data.title, data.subTitle, data.thumb,1));
            }
            s = DataParser.
                    createData(flowId, FM_APP_ID,
                            funcId,
                            new String[]{sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64("(iiv)",
                                    error,
                                    result,
                                    handle_x))});
        } else {
            s = DataParser.
                    createData(flowId, FM_APP_ID,
                            funcId,
                            new String[]{getEmptyDTV("iiv")});
        }
        replay(s);
    }

    @Override
    public void replyImageToCar(Object params,int error, String result, String messgae, String picData) {
        String s;
        Hashtable  hashtable = (Hashtable) params;
        String funcId = (String) hashtable.get("funcID");
        int flowId = (int) hashtable.get("flowID");

        if (picData != null) {
            s = DataParser.
                    createData(flowId, FM_APP_ID,
                            funcId,
                            new String[]{getProtocolStr("(isss)",
                                    error, result, messgae, picData)});
        } else {
            s = DataParser.
                    createData(flowId, FM_APP_ID,
                            funcId,
                            new String[]{getEmptyDTV("isss")});
        }
        LG.e(s);
        replay(s);
    }

    /**
     * 获取双方版本信息比较的结果
     */
    public void getMatchResult(Object params, String versionInfo) {
        // Compares mobileVer with the peer's version and turns the sign of the result into a code:
        // 0 means equal, a positive difference becomes 1 and a negative one becomes 2. For
        // example, a difference of 3 is sent as 1. If compareVersion throws, the difference stays
        // 0 and the versions are reported as matching.
        int diffVersionCode = 0;
        try {
            diffVersionCode = compareVersion(mobileVer, versionInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (diffVersionCode == 0) {
            replyMatchResult(params, diffVersionCode);
        } else if (diffVersionCode > 0) {
            replyMatchResult(params, 1);
        } else {
            replyMatchResult(params, 2);
        }
    }

    @Override
    public void replyMatchResult(Object params, int diffVersionCode) {
        // A null params sends nothing, because the func ID and flow ID needed to route the reply
        // come from it.
        if(params != null) {
            Hashtable hashtable = (Hashtable) params;
            String funcId = (String) hashtable.get("funcID");
            int flowId = (int) hashtable.get("flowID");
            String message = "";
            // Codes 0, 1 and 2 each carry a fixed message text. Any other code is sent with an
            // empty message.
            switch (diffVersionCode) {
                case 0:
                    message = "版本相同";
                    break;
                case 1:
                    message = "车机版本低于手机版本，请在手机助手更新栏中进行更\ufffd?";
                    break;
                case 2:
                    message = "手机版本低于车机版本，请在手机助手更新栏中进行更\ufffd?";
                    break;
                default:
                    break;
            }

            // The (is) tuple carries the code and its message.
            String s = DataParser.
                    createData(flowId, FM_APP_ID,
                            funcId,
                            new String[]{getProtocolStr("(is)",
                                    diffVersionCode, message)});

            replay(s);
        }
    }

    @Override
    public void replyBroadcast(BroadcastLive info) {
        String s;
        if (info != null) {
            s = DataParser.
                    createData(0, FM_APP_ID,
                            BROADCAST,
                            new String[]{getProtocolStr("(isssssss)",
                                    info.result, info.fmId, info.city, info.radioName, info.programName, info.radioPlayCount, info.coverUrlSmall, info.updatedAt)});
        } else {
            s = DataParser.
                    createData(0, FM_APP_ID,
                            BROADCAST,
                            new String[]{getEmptyDTV("isssssss")});
        }
        replay(s);
    }

    @Override
    public void replyPlayInfoBefore(FmPlayInfo info){
        replyPlayInfo(info);
    }

    @Override
    public void replyPlayInfo(FmPlayInfo info) {
        Handle_x64 handle_x;
        SSPProtocol sspProtocol = SSPProtocol.getInstance();
        // radioId and programId are sent as strings by concatenating each with an empty string,
        // which keeps the int/string order that the format requires.
        handle_x = sspProtocol.sspDataNewBaseType_x64("(iiiiiiissssis)",
                info.result,
                info.store,
                info.playOrPause,
                info.playPosition,
                info.duration,
                info.startTime,
                info.endTime,
                info.programName,
                info.artistName,
                info.radioId + "",
                info.programId + "",
                info.radioType,
                info.radioTitle);
        replay(DataParser.createData(
                0, FM_APP_ID, FUNC_ID_PUSH_INFO,
                new String[]{sspProtocol.getStr_x64(handle_x)}));
    }

    @Override
    public void replyPlayInfoCompletion(FmPlayInfo info){
        replyPlayInfo(info);
    }

    @Override
    public void replyPlayMode(PlayMode playMode) {

    }

    @Override
    public void replyPlayorpause(int result) {
        String s = DataParser.
                createData(0, FM_APP_ID,
                        FUNC_ID_PLAY_OR_PAUSE,
                        new String[]{getProtocolStr("i", result)}
                );
        replay(s);
    }

    @Override
    public void replyOtherstatus(int status) {
        String s = DataParser.
                createData(0, FM_APP_ID,
                        FUNC_ID_OTHER_STATUS,
                        new String[]{getProtocolStr("i", status)}
                );
        replay(s);
    }

    @Override
    public void replyPlayProgress(int playTime, int audioLoadProgress) {
        String s = DataParser.
                createData(0, FM_APP_ID,
                        PLAY_PROGRESS,
                        new String[]{getProtocolStr("(ii)", playTime, audioLoadProgress)}
                );
        replay(s);
    }

    @Override
    public void replyBufferingProgress(int progress, int isBuffering) {
        String s = DataParser.
                createData(0, FM_APP_ID,
                        BUFFER_PROGRESS,
                        new String[]{getProtocolStr("(ii)", progress, isBuffering)}
                );
        replay(s);
    }

    @Override
    protected boolean replay(String msg) {
        LG.e("replay:" + msg);
        if (reply != null) {
            reply.onReplyMsg(msg);
        }
        return super.replay(msg);
    }

    /**
     * Builds a placeholder D/T/V JSON string for a format without its parentheses. For "iiv" the
     * result is
     * {"D":1,"T":"(iiv)","V":[{"D":0,"T":"i","V":1},{"D":0,"T":"i","V":0},{"D":1,"T":"s","V":[]}]}.
     * A single character gives a scalar: "i" gives {"D":0,"T":"i","V":0}, and "s" gives
     * {"D":0,"T":"s","V":""}.
     */
    public static String getEmptyDTV(String type) {
        // A null or empty type returns null rather than JSON.
        if (type == null || type.length() < 1) return null;
        boolean isDTV = true;
        Object v = null;
        StringBuilder sb = new StringBuilder();
        try {
            if (type.length() > 1) {
                JSONArray jsonArray = null;
                jsonArray = new JSONArray();
                v = jsonArray;
                for (int i = 0; i < type.length(); i++) {
                    char c = type.charAt(i);
                    JSONObject jb = new JSONObject();
                    if ('i' == c) {
                        // Only an int in the first position gets the value 1, and every later int
                        // gets 0, so an empty reply always starts with 1 in its first field.
                        if (i == 0) {
                            jb.put("D", 0).put("T", "i").put("V", 1);
                        } else {
                            jb.put("D", 0).put("T", "i").put("V", 0);
                        }
                    } else if ('s' == c) {
                        jb.put("D", 0).put("T", "s").put("V", "");
                    } else if ('v' == c) {
                        // An array slot is marked D=1 and given an empty JSONArray, which matches
                        // the item-array position of the full replies.
                        jb.put("D", 1).put("T", "s").put("V", new JSONArray());
                    } else {
                        // Unknown characters add no element, yet they still appear in the T string
                        // built below, so T and V can disagree in length.
                        continue;
                    }
                    jsonArray.put(jb);
                }
            } else {
                // A one-character type is a plain scalar, not a tuple, so D becomes 0 and no
                // parentheses are added.
                isDTV = false;
            }
            String T;
            if (v != null) {
                T = "(" + type + ")";
            } else {
                T = type;
            }
            if (v == null) {
                if ("i".equals(type)) {
                    v = 0;
                } else {
                    v = "";
                }
            }
            sb.append(new JSONStringer()
                    .object()
                    .key("D").value(isDTV ? 1 : 0)
                    .key("T").value(T)
                    .key("V").value(v)
                    .endObject()
                    .toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    /**
     * Turns a D/T/V JSON payload into a positional list. When D is 0, the whole object becomes a
     * single entry. Otherwise, each element of the V array becomes one entry built from its own D,
     * T and V. For example, {"D":1,"V":[{"D":0,"T":"i","V":3},{"D":0,"T":"s","V":"x"}]} gives two
     * entries. Nested arrays are not flattened further, and malformed JSON or missing keys return
     * null.
     */
    public List<DTV> parseData(String data) {
        try {
            JSONObject res = new JSONObject(data);
            int d = res.getInt("D");
            List<DTV> list = new LinkedList<DTV>();
            if (d == 0) {
                list.add(new DTV(d, res.getString("T"), res.get("V")));
                return list;
            }
            JSONArray array = res.getJSONArray("V");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                list.add(new DTV(obj.getInt("D"), obj.getString("T"), obj.get("V")));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
