/*
 * Connects the SSP protocol traffic for app id QQMUSIC to a QMusic_RequestListener. onRecvRequest
 * decodes each incoming request and calls the listener with a Hashtable token. The listener
 * answers through the reply methods, which encode values with SSPProtocol, wrap them with
 * DataParser.createData and send them through replay. Replies to a request reuse the token's
 * flowID, while pushes that answer no request, such as play info, network status and wake-up, use
 * flowID 0. Most sends call TimeRecord, which restarts a 5-second Timer that sends heartbeats
 * until the next send or stopWork.
 */
package com.neusoft.ssp.api;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.entity.SSPPlayInfo;
import com.neusoft.ssp.entity.SSPPlayListItem;
import com.neusoft.ssp.protocol.Handle_x64;
import com.neusoft.ssp.protocol.SSPProtocol;
import com.neusoft.ssp.qqmusic.common.QMusicLog;

import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SSP_QQ_MUSIC_API extends SSP_API implements QMusic_ResponseListener {

    private static final String TAG = "QQ_Music_Api";

    /**
     * App id written into every outgoing message built by DataParser.createData in this class.
     */
    private static final String QQ_MUSIC_APP_ID = "QQMUSIC";

    // 应用程序服务连接时callback函数
    private final static String FUNC_ID_CONNECT = "connect";

    // 心跳检测
    private final static String FUNC_ID_HEART_BEAT = "heartbeat";

    // 登陆请求
    private final static String FUNC_ID_LOGIN = "login";

    // 手机端请求播放推荐列表
    private final static String FUNC_ID_PLAY_LIST = "playlist";

    // 手机端请求播放指定歌曲
    private final static String FUNC_ID_PLAY_SONG = "playsong";

    // 手机端请求pause/play
    private final static String FUNC_ID_PLAY_OR_PAUSE = "playorpause";

    // 网络状态
    private final static String FUNC_ID_NETWORK_STATUS = "networkstatus";

    // 唤醒
    private final static String FUNC_ID_WAKE_UP = "wakeup";

    // 手机端请求搜索列表
    private final static String FUNC_ID_SEARCH_LIST = "searchlist";

    // 手机端请求播放页显示的背景图片
    private final static String FUNC_ID_GET_RADIO_PIC = "getradiopic";

    // 手机请求播放模式
    private final static String FUNC_ID_PLAY_MODE = "playmode";

    // 推送播放信息
    private final static String FUNC_ID_PUSH_INFO = "pushInfo";

    // 手机端请求播放下一首
    private final static String FUNC_ID_NEXT = "next";

    // 手机端请求播放上一首
    private final static String FUNC_ID_PRE = "pre";

    // 手机端请求歌词
    private final static String FUNC_ID_LYRIC = "lyric";

    // 手机请求断开当前连接
    private final static String FUNC_ID_DISCONNECT = "disconnect";

    private final static String FUNC_ID_CONNECT_FAIL = "connectFail";

    /**
     * Receives the decoded requests. Until it is set, onRecvRequest returns early and every
     * request is ignored.
     */
    private QMusic_RequestListener qMusic_RequestListener;

    /**
     * The one instance is created the first time this is called, when the JVM initializes
     * APIHandler, so no locking is needed here.
     */
    public static SSP_QQ_MUSIC_API getInstance() {
        return APIHandler.api;
    }

    private static class APIHandler {

        private static SSP_QQ_MUSIC_API api = new SSP_QQ_MUSIC_API(QQ_MUSIC_APP_ID);
    }

    /**
     * Private so that instances can only come from the holder, always with QQ_MUSIC_APP_ID.
     */
    private SSP_QQ_MUSIC_API(String appId) {

        super(appId);
    }

    public void setqMusic_RequestListener(QMusic_RequestListener qMusic_RequestListener) {

        this.qMusic_RequestListener = qMusic_RequestListener;
    }

    /**
     * The Hashtable built here carries funcID and flowID. It goes to the listener as an opaque token
     * and must be handed back to the reply methods, which read both keys to answer the same
     * request. Requests are dropped when no listener is set or either id is null. Function ids
     * with no branch here, such as connect, heartbeat and networkstatus, get no listener call.
     */
    @Override
    protected void onRecvRequest(String appID, String funcID, int flowID, String[] usesDatas) {

        // Logs every request, including those dropped by the checks below.
        QMusicLog.e(TAG, "appID:" + appID + ",funcID:" + funcID + ",flowID:" + flowID + ",datas:" + usesDatas);
        // appID is only checked for null. Its value is not compared with QQ_MUSIC_APP_ID, so any
        // non-null app id is dispatched.
        if (qMusic_RequestListener == null || appID == null || funcID == null) {
            return;
        }

        Hashtable<String, Object> paramsTable = new Hashtable<String, Object>();
        paramsTable.put("funcID", funcID);
        paramsTable.put("flowID", flowID);

        // Parse data
        if (funcID.equals(FUNC_ID_WAKE_UP)) {

            qMusic_RequestListener.notifyWakeUp(paramsTable);
        } else if (funcID.equals(FUNC_ID_PLAY_OR_PAUSE)) {

            // Requests that carry data reach the listener only when usesDatas is non-empty and the
            // decoded values have the expected types. Otherwise nothing is called and no reply is
            // sent.
            if (usesDatas != null && usesDatas.length > 0) {
                String usdt = usesDatas[0];

                // The "i" format decodes one value, and element 0 is cast only if it is an
                // Integer.
                Object arg = SSPProtocol.getInstance().sspDataGetBaseType_x64(usdt, "i")[0];
                if (arg instanceof Integer) {
                    int status = (Integer) arg;
                    // Only 0 means play. Any other value, for example 1 or -1, goes to
                    // notifyPause.
                    if (status == 0) {
                        qMusic_RequestListener.notifyPlay(paramsTable);
                    } else {
                        qMusic_RequestListener.notifyPause(paramsTable);
                    }
                }
            }
        } else if (funcID.equals(FUNC_ID_PLAY_SONG)) {

            if (usesDatas != null && usesDatas.length > 0) {
                String usdt = usesDatas[0];

                Object arg = SSPProtocol.getInstance().sspDataGetBaseType_x64(usdt, "s")[0];
                if (arg instanceof String) {
                    String songInfo = (String) arg;
                    qMusic_RequestListener.notifyPlaySong(paramsTable, songInfo);
                }
            }

        } else if (funcID.equals(FUNC_ID_PLAY_LIST)) {

            if (usesDatas != null && usesDatas.length > 0) {
                String usdt = usesDatas[0];
                // "(sii)" decodes a tuple into three elements. With the type checks below, listId
                // must be a String and listNumber and index must be Integers, in that order.
                Object[] args = SSPProtocol.getInstance().sspDataGetBaseType_x64(usdt, "(sii)");
                Object arg1 = args[0];
                Object arg2 = args[1];
                Object arg3 = args[2];
                if (arg1 instanceof String && arg2 instanceof Integer && arg3 instanceof Integer) {
                    String listId = (String) arg1;
                    int listNumber = (Integer) arg2;
                    int index = (Integer) arg3;
                    qMusic_RequestListener.notifyPlayList(paramsTable, listId, listNumber, index);
                }
            }
        } else if (funcID.equals(FUNC_ID_SEARCH_LIST)) {

            if (usesDatas != null && usesDatas.length > 0) {
                String usdt = usesDatas[0];
                // Same tuple shape as the lyric request below: a keyword String followed by an
                // Integer flag that is passed on unchanged.
                Object[] args = SSPProtocol.getInstance().sspDataGetBaseType_x64(usdt, "(si)");
                Object arg1 = args[0];
                Object arg2 = args[1];
                if (arg1 instanceof String && arg2 instanceof Integer) {
                    String keyWord = (String) arg1;
                    int isNeedMoreData = (Integer) arg2;
                    qMusic_RequestListener.notifySearchList(paramsTable, keyWord, isNeedMoreData);
                }
            }

        } else if (funcID.equals(FUNC_ID_GET_RADIO_PIC)) {

            if (usesDatas != null && usesDatas.length > 0) {
                String usdt = usesDatas[0];

                Object arg = SSPProtocol.getInstance().sspDataGetBaseType_x64(usdt, "s")[0];
                if (arg instanceof String) {
                    String tag = arg.toString();
                    qMusic_RequestListener.notifyGetShowPic(paramsTable, tag);
                }
            }

        } else if (funcID.equals(FUNC_ID_PLAY_MODE)) {

            if (usesDatas != null && usesDatas.length > 0) {
                String usdt = usesDatas[0];
                Object arg = SSPProtocol.getInstance().sspDataGetBaseType_x64(usdt, "i")[0];
                if (arg instanceof Integer) {
                    int mode = (Integer) arg;
                    qMusic_RequestListener.notifyPlayMode(paramsTable, mode);
                }
            }

        } else if (funcID.equals(FUNC_ID_NEXT)) {

            // next, pre, disconnect and login carry no data, so they reach the listener even when
            // usesDatas is null.
            qMusic_RequestListener.notifyNextShow(paramsTable);
        } else if (funcID.equals(FUNC_ID_PRE)) {

            qMusic_RequestListener.notifyPreShow(paramsTable);
        } else if (funcID.equals(FUNC_ID_LYRIC)) {

            if (usesDatas != null && usesDatas.length > 0) {
                String usdt = usesDatas[0];

                Object[] args = SSPProtocol.getInstance().sspDataGetBaseType_x64(usdt, "(si)");
                Object arg1 = args[0];
                Object arg2 = args[1];
                if (arg1 instanceof String && arg2 instanceof Integer) {
                    String songID = (String) arg1;
                    Integer isNeedTransFlag = (Integer) arg2;
                    qMusic_RequestListener.notifyGetLyric(paramsTable, songID, isNeedTransFlag);
                }
            }

        } else if (funcID.equals(FUNC_ID_DISCONNECT)) {

            qMusic_RequestListener.notifyDisconnectApp(paramsTable);
        } else if (funcID.equals(FUNC_ID_LOGIN)) {

            qMusic_RequestListener.notifyLogin(paramsTable);
        }
    }

    @Override
    public void replyPhoneLoginSuccess(Object WTP) {

        // Precondition for every reply that takes WTP: it must be the token built in
        // onRecvRequest. Any other object fails this cast, and a token without flowID fails the
        // unboxing below.
        Hashtable<String, Object> request = (Hashtable<String, Object>) WTP;

        String funcID = (String) request.get("funcID");
        int flowID = (Integer) request.get("flowID");
        String rst = "";

        // A result value of 0 signals success. replyPhoneLoginFail sends 1 in the same place.
        Object args[] = new Object[] { 0 };

        rst = getProtocolStr("i", args);

        // Answers under the request's own funcID and flowID, so the remote side can match the
        // reply to its login request.
        String userData = DataParser.createData(flowID, QQ_MUSIC_APP_ID, funcID, new String[] { rst });

        // Each send through replay is followed by TimeRecord, which pushes the next heartbeat 5
        // seconds later.
        replay(userData);
        TimeRecord();
    }

    @Override
    public void replyPhoneLoginFail(Object WTP) {

        Hashtable<String, Object> request = (Hashtable<String, Object>) WTP;

        String funcID = (String) request.get("funcID");
        int flowID = (Integer) request.get("flowID");
        String rst = "";

        Object args[] = new Object[] { 1 };

        rst = getProtocolStr("i", args);

        String userData = DataParser.createData(flowID, QQ_MUSIC_APP_ID, funcID, new String[] { rst });

        replay(userData);
        TimeRecord();
    }

    @Override
    public void replyPlayMode(Object WTP, int mode) {

        Hashtable<String, Object> request = (Hashtable<String, Object>) WTP;

        String funcID = (String) request.get("funcID");
        int flowID = (Integer) request.get("flowID");
        String rst = "";

        // Echoes the mode the listener chose as a single "i" value, in the same reply shape as the
        // login results.
        Object args[] = new Object[] { mode };

        rst = getProtocolStr("i", args);

        String userData = DataParser.createData(flowID, QQ_MUSIC_APP_ID, funcID, new String[] { rst });

        replay(userData);
        TimeRecord();
    }

    @Override
    public void replyNetworkStatus(int type) {

        String rst = "";

        Object args[] = new Object[] { type };

        rst = getProtocolStr("i", args);
        // A push that answers no request: flowID is 0 and funcID is fixed to networkstatus.
        String userData = DataParser.createData(0, QQ_MUSIC_APP_ID, FUNC_ID_NETWORK_STATUS, new String[] { rst });
        replay(userData);
        TimeRecord();
        QMusicLog.e(TAG, "devlog:networkstatususerData:" + null + ",json:" + type);
    }

    @Override
    public void replyWakeUp() {

        // The wake-up push carries an empty data array.
        String userData = DataParser.createData(0, QQ_MUSIC_APP_ID, FUNC_ID_WAKE_UP, new String[] {});
        replay(userData);
        TimeRecord();
        QMusicLog.e(TAG, "userData:");
    }

    /**
     * Runs the instance by hand: startWork on the superclass, then a wake-up push. That push also
     * starts the heartbeat timer through TimeRecord.
     */
    public static void main(String[] args) {

        SSP_QQ_MUSIC_API qqMusicApi = SSP_QQ_MUSIC_API.getInstance();
        qqMusicApi.startWork();
        qqMusicApi.replyWakeUp();
    }

    @Override
    public void replyShowInfo(SSPPlayInfo sspPlayInfo) {

        String rst = "";

        // The order must match "(iiiissss)": ret, play status, played time and total time as the
        // four ints, then song id, name, artist and album as the four strings.
        Object args[] = new Object[] { sspPlayInfo.getRet(), sspPlayInfo.getPlayStatus(), sspPlayInfo.getPlayedTime(),
                sspPlayInfo.getTotalTime(), sspPlayInfo.getSongID(), sspPlayInfo.getName(), sspPlayInfo.getArtist(),
                sspPlayInfo.getAlbum() };

        rst = getProtocolStr("(iiiissss)", args);
        // Sent as an unsolicited pushInfo with flowID 0, whatever request, if any, caused the
        // change.
        String userData = DataParser.createData(0, QQ_MUSIC_APP_ID, FUNC_ID_PUSH_INFO, new String[] { rst });
        replay(userData);
        TimeRecord();
        QMusicLog.e(TAG, "userData:" + null + ",json:" + userData);
    }

    @Override
    public void replyPlayList(Object WTP, int status, String msg, int isNeedMoreData, int listID, int listType,
            List<SSPPlayListItem> dataList) {

        Hashtable<String, Object> request = (Hashtable<String, Object>) WTP;
        String funcID = (String) request.get("funcID");
        int flowID = (Integer) request.get("flowID");
        Object usdt = -1;

        if (dataList != null) {
            try {
                SSPProtocol sspProtocol = SSPProtocol.getInstance();
                // Array handle that collects one tuple per play list item.
                Handle_x64 arry1 = sspProtocol.sspDataNewArrayType_x64();

                if (dataList != null) {
                    for (SSPPlayListItem item : dataList) {
                        Handle_x64 hdt6 = sspProtocol.sspDataNewBaseType_x64("(ssssi)", item.getID(),
                                item.getName(), item.getArtist(), item.getAlbum(), item.getType(),item.getAlbum());
                        sspProtocol.dataAddArrayType_x64(arry1, hdt6);
                    }
                    // Outer reply tuple: status, msg, isNeedMoreData, listID and listType,
                    // followed by the item array as the last value.
                    Handle_x64 hdt7 = sspProtocol.sspDataNewBaseType_x64("(isiiiv)", status, msg, isNeedMoreData,
                            listID, listType, arry1);
                    usdt = hdt7;
                }

                // pushMsg calls TimeRecord, but the two empty-list paths below call replay
                // directly and do not restart the heartbeat timer.
                pushMsg((Handle_x64) usdt, sspProtocol, flowID, funcID);
                QMusicLog.e(TAG, "userData:" + WTP.toString() + ",json:" + usdt);
            } catch (Exception e) {

                // 返回空数据
                Handle_x64 hdt3 = SSPProtocol.getInstance().sspDataNewArrayType_x64();
                String userData = DataParser.createData(flowID, QQ_MUSIC_APP_ID, funcID,
                        new String[] { getProtocolStr("(isiiiv)", status, msg, isNeedMoreData, listID, listType, hdt3) });

                replay(userData);
            }
        } else {
        	QMusicLog.i(TAG, "replyPlayList...fail..start");

            // 返回空数据
            Handle_x64 hdt3 = SSPProtocol.getInstance().sspDataNewArrayType_x64();
            String userData = DataParser.createData(flowID, QQ_MUSIC_APP_ID, funcID,
                    new String[] { getProtocolStr("(isiiiv)", status, msg, isNeedMoreData, listID, listType, hdt3) });
            replay(userData);
            QMusicLog.i(TAG, "replyPlayList...fail..end");
        }
    }

    @Override
    public void replySearchList(Object WTP, int status, String msg, int isNeedMoreData, int listType,
            List<SSPPlayListItem> dataList) {

        Hashtable<String, Object> request = (Hashtable<String, Object>) WTP;
        String funcID = (String) request.get("funcID");
        int flowID = (Integer) request.get("flowID");
        Object usdt = -1;

        try {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();
            // The array is created before the null check, so a null dataList still produces a
            // valid reply with an empty array.
            Handle_x64 arry1 = sspProtocol.sspDataNewArrayType_x64();

            if (dataList != null) {
                for (SSPPlayListItem item : dataList) {
                    Handle_x64 hdt6 = sspProtocol.sspDataNewBaseType_x64("(ssssi)", item.getID(), item.getName(),
                            item.getArtist(), item.getAlbum(), item.getType());
                    sspProtocol.dataAddArrayType_x64(arry1, hdt6);
                }
                // Same outer shape as replyPlayList but without listID, hence "(isiiv)" with one
                // int fewer.
                Handle_x64 hdt7 = sspProtocol.sspDataNewBaseType_x64("(isiiv)", status, msg, isNeedMoreData, listType,
                        arry1);
                usdt = hdt7;
            } else {
                Handle_x64 hdt7 = sspProtocol.sspDataNewBaseType_x64("(isiiv)", status, msg, isNeedMoreData, listType,
                        arry1);
                usdt = hdt7;
            }

            // Both the filled-list and null-list paths send through pushMsg, so both restart the
            // heartbeat timer. The catch path below does not.
            pushMsg((Handle_x64) usdt, sspProtocol, flowID, funcID);
            QMusicLog.e(TAG, "userData:" + WTP.toString() + ",json:" + usdt);
        } catch (Exception e) {

            // 返回空数据
            Handle_x64 hdt3 = SSPProtocol.getInstance().sspDataNewArrayType_x64();
            String userData = DataParser.createData(flowID, QQ_MUSIC_APP_ID, funcID,
                    new String[] { getProtocolStr("(isiiv)", status, msg, isNeedMoreData, listType, hdt3) });

            replay(userData);
        }
    }

    @Override
    public void replyShowPic(Object WTP, int status, String msg, String picPath) {
        String rst = "";

        rst = getProtocolStr("(iss)", status, msg, picPath);
        // WTP is not read here: the reply always uses flowID 0 and funcID getradiopic, not the
        // token's values.
        String userData = DataParser.createData(0, QQ_MUSIC_APP_ID, FUNC_ID_GET_RADIO_PIC, new String[] { rst });
        replay(userData);
        TimeRecord();
        QMusicLog.e(TAG, "replyShowPic:,json:" + msg + " ");
    }

    /**
     * Encodes args into a new SSPProtocol handle according to format, then returns that handle's
     * string form, which is what DataParser.createData carries as message data.
     */
    private String getProtocolStr(String format, Object... args) {
        SSPProtocol sspProtocol = SSPProtocol.getInstance();
        return sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64(format, args));
    }

    /**
     * Sends the handle's string form as the only data element under the given flowID and funcID,
     * then restarts the heartbeat timer.
     */
    public void pushMsg(Handle_x64 rst, SSPProtocol sspProtocol, int flowID, String funcID) {
        String userData = DataParser.createData(flowID, QQ_MUSIC_APP_ID, funcID,
                new String[] { sspProtocol.getStr_x64(rst) });
        replay(userData);
        TimeRecord();
    }

    /**
     * Does not call TimeRecord. A heartbeat sent from the timer task therefore leaves the running
     * schedule alone, and the timer keeps firing every 5 seconds.
     */
    public void replyHeartBeat() {
    	QMusicLog.e(TAG, "replyHeartBeat...");
        String userData = DataParser.createData(0, QQ_MUSIC_APP_ID, FUNC_ID_HEART_BEAT, new String[] {});
        replay(userData);
        QMusicLog.e(TAG, "replyHeartBeat...Msg:"+userData);
    }

    @Override
    public void replyDisConnect() {
        String userData = DataParser.createData(0, QQ_MUSIC_APP_ID, FUNC_ID_DISCONNECT, new String[] {});
        replay(userData);
        TimeRecord();
        QMusicLog.e(TAG, "userData:" + null + ",replyDisConnect");
    }

    @Override
    public void replyConnect() {
        // Answers a connect with an empty payload and flowID 0.
        String userData = DataParser.createData(0, QQ_MUSIC_APP_ID, FUNC_ID_CONNECT, new String[] {});
        replay(userData);
        TimeRecord();
        QMusicLog.e(TAG, "userData:" + null + "," + "replyConnect");
    }

    @Override
    public void replyLyric(Object WTP, int status, String msg, String lyric) {

        Hashtable<String, Object> request = (Hashtable<String, Object>) WTP;
        // The reply reuses the request's flowID, but funcID is fixed to lyric rather than read
        // from the token.
        int flowID = (Integer) request.get("flowID");
        String rst = "";
        rst = getProtocolStr("(iss)", status, msg, lyric);

        String userData = DataParser.createData(flowID, QQ_MUSIC_APP_ID, FUNC_ID_LYRIC, new String[] { rst });
        replay(userData);
        TimeRecord();
        QMusicLog.e(TAG, "userData:" + null + ",json:" + 1 + status + " " + msg + " " + lyric);
    }

    /**
     * Timer.cancel also discards the task scheduled on it, so the task field does not need to be
     * cancelled here. TimeRecord cancels it before it schedules a new one.
     */
    public void stopHeart() {

        if (timer_5s != null) {
            timer_5s.cancel();
            timer_5s = null;
        }
    }

    @Override
    public void stopWork() {

        // The superclass is stopped first, and the heartbeat timer is stopped after it.
        super.stopWork();
        stopHeart();
    }

    private static final boolean isLog = true;


    /**
     * Holds the only live heartbeat timer. TimeRecord replaces it on each send, and stopHeart
     * clears it.
     */
    private Timer timer_5s;

    /**
     * Static, so the flag is shared by all instances. TimeRecord resets it to false on every send.
     */
    private static boolean heartFlag;
    /**
     * The task currently scheduled on timer_5s. TimeRecord cancels and replaces it together with
     * the timer.
     */
    private TimerTask task;

    /**
     * Restarts the heartbeat countdown. The old timer and task are cancelled before new ones are
     * made, so at most one heartbeat schedule runs from these calls.
     */
    public void TimeRecord() {

        heartFlag = false;
        QMusicLog.e(TAG, "TimeRecord");
        if (timer_5s != null) {
            timer_5s.cancel();
            timer_5s = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }

        timer_5s = new Timer();
        task = new TimerTask() {

            // Runs on the java.util.Timer background thread, so replyHeartBeat and replay are
            // called from that thread, not from the caller's.
            public void run() { // 5秒钟发一次心跳

                QMusicLog.e(TAG, "task。。。heartbeat");
                // A heartbeat is sent only while heartFlag is false.
                if (false == heartFlag) {
                    replyHeartBeat();
                    QMusicLog.e(TAG, "replyHeartBeat");
                    heartFlag = false;
                }
            }
        };

        // The first run is 5000 ms after this call, then every 5000 ms. For example, a reply at
        // t=0 gives heartbeats at 5 s and 10 s. A new reply at t=7 s cancels that schedule, so the
        // next heartbeat comes at 12 s.
        timer_5s.schedule(task, 5000, 5000);
    }

}
