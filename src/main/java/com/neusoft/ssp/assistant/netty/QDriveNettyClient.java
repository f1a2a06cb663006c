/*
 * Keeps one shared client connected to a chat server and turns each app action into a coded
 * request whose reply or push reaches a callback. Connect, disconnect and reconnect run on a
 * one-thread executor with an 800 ms throttle. The public request methods run on a ten-thread
 * pool, where reconnectWait checks NETTY_STATE first; if the link is down it forces a new attempt
 * and blocks for up to about ten seconds. NETTY_STATE is set by the lifecycle listener that
 * setNettyLife installs, so that method must run before the state can leave its initial 0. Replies
 * with errcode -1 (in a few methods also -2) become onFailure(1, ...), timeouts become
 * onFailure(-2, ...) and link problems become onFailure(-100, ...); push handlers are registered
 * per code, and two static helpers read the device IP.
 */
package com.neusoft.ssp.assistant.netty;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.bean.CityBean;
import com.neusoft.ssp.assistant.bean.IpBean;
import com.neusoft.ssp.assistant.bean.LinkTypeBean;
import com.neusoft.ssp.assistant.bean.RemoteLoginBean;
import com.neusoft.ssp.assistant.bean.UpdateCarTypeBean;
import com.neusoft.ssp.assistant.bean.UpdateIconBean;
import com.neusoft.ssp.assistant.bean.UserFriendsVo;
import com.neusoft.ssp.assistant.navi.navi.fragment.NaviFragment;
import com.neusoft.ssp.assistant.netty.po.AddAddressPo;
import com.neusoft.ssp.assistant.netty.po.EnterGroupPo;
import com.neusoft.ssp.assistant.netty.po.FriendApplyPo;
import com.neusoft.ssp.assistant.netty.po.FriendPo;
import com.neusoft.ssp.assistant.netty.po.GpsPo;
import com.neusoft.ssp.assistant.netty.po.GroupApplyPo;
import com.neusoft.ssp.assistant.netty.po.GroupUserPo;
import com.neusoft.ssp.assistant.netty.po.TripPo;
import com.neusoft.ssp.assistant.netty.vo.FriendApplyListVo;
import com.neusoft.ssp.assistant.netty.vo.FriendApplyVo;
import com.neusoft.ssp.assistant.netty.vo.GpsPushVo;
import com.neusoft.ssp.assistant.netty.vo.GroupVo;
import com.neusoft.ssp.assistant.netty.vo.ProvinceListVo;
import com.neusoft.ssp.assistant.netty.vo.SearchAddressListVo;
import com.neusoft.ssp.assistant.netty.vo.SyncVo;
import com.neusoft.ssp.assistant.netty.vo.TalkVo;
import com.neusoft.ssp.assistant.netty.vo.TripPushVo;
import com.neusoft.ssp.assistant.netty.vo.UserVo;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.speak.Speak;
import com.neusoft.ssp.assistant.util.HostSetting;
import com.neusoft.ssp.assistant.util.MD5Generator;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.NetLog;
import com.neusoft.ssp.assistant.util.NetworkUtil;
import com.neusoft.ssp.assistant.util.NetworkUtils;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;
import com.neusoft.ssp.assistant.util.StringUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;
import com.qrive.netty.client.NTLog;
import com.qrive.netty.client.NettyBean;
import com.qrive.netty.client.NettyClient;
import com.qrive.netty.client.NettyLife;
import com.qrive.netty.client.PushCallback;
import com.qrive.netty.client.RequestCallback;
import com.zenlara.datacollect.netty.bean.AppUseDateBean;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class QDriveNettyClient {

    /**
     * The server address comes from HostSetting.host. Like NETTY_PORT, it is read once when the
     * static nettyClient below is built, so a later change affects nothing unless getInstance
     * finds the client null and builds a new one.
     */
    public static String NETTY_HOST = HostSetting.host("im.chat-server.example");
    public static int NETTY_PORT = 9990;
    /**
     * Holds the last state reported through the NettyLife listener. It is volatile so that pool
     * threads polling in reconnectWait see updates made on the thread that delivers the callbacks.
     * It starts at 0, which the state log in setNettyLife labels as failure, so requests made
     * before the first report go down the connect-and-wait path of reconnectWait.
     */
    public static volatile int NETTY_STATE = 0;
    /**
     * Every onTimeOut handler in this class passes this message together with error -2.
     */
    public static final String OUT_TIME_STR = "网络连接超时";
    /**
     * Passed with error -100 when the state or network check fails before a request is sent, and
     * when the link is in FAIL or RECONNECT.
     */
    public static final String NOT_CONNECT_INTERNET = "请检查网络后重试";
    private static final String TAG = "QDriveNettyClient";
    /**
     * Built eagerly with the three-argument constructor when the class loads. Every request,
     * connection change and push registration in this class goes through this one client.
     */
    private static NettyClient nettyClient = new NettyClient(NETTY_HOST, NETTY_PORT, true);
    private static QDriveNettyClient instance = new QDriveNettyClient();
    private String token;
    /**
     * A single worker thread runs connect, disconnect and reconnect one at a time, in the order
     * they were submitted. A reconnect's 3 s sleep therefore delays any connect or disconnect
     * queued behind it.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1, new NamedThreadFactory());
    /**
     * Up to ten request runnables run at once. Each may block for about ten seconds inside
     * reconnectWait, so a burst of requests while offline can occupy every thread and leave later
     * requests queued.
     */
    private ExecutorService requestThreads = Executors.newFixedThreadPool(10, new NamedThreadFactory());
    /**
     * Minimum gap in milliseconds between two accepted calls of the same operation. Each operation
     * keeps its own timestamp, so a connect never throttles a disconnect that follows it.
     */
    private static final int SPACE_TIME = 800;
    /**
     * connectTime, reconnectTime and disconnectTime hold the time of the last accepted call per
     * operation. They are statics shared by every caller of the throttle checks.
     */
    public static long connectTime;
    public static long reconnectTime;
    public static long disconnectTime;
    /**
     * Set when reconnectWait starts its poll. Used as the start of the 10 second deadline.
     */
    public static long link_time;
    /**
     * Set only when a delayed reconnect really reaches the client, and cleared only when
     * tryAgainNet succeeds in nettyReconnection. It therefore marks a link that still needs the
     * follow-up code 101 request after it comes back.
     */
    private static boolean isReconnect;
    //重连次数
    public static int reconnectNum = 0;
    /**
     * Guards nettyReconnection so that one tryAgainNet request at most is pending at a time. It is
     * set before sending and cleared in both callbacks.
     */
    private boolean requestReconnection = false;

    /**
     * Both statics are initialized when the class loads, so the null branches run only if a field
     * is null at call time. The client fallback is double-checked under the NettyClient class lock
     * and uses the two-argument constructor. Once created, the same QDriveNettyClient object is
     * returned on every call.
     */
    public static QDriveNettyClient getInstance() {
        if (nettyClient == null) {
            synchronized (NettyClient.class) {
                if (nettyClient == null) {
                    nettyClient = new NettyClient(NETTY_HOST, NETTY_PORT);
                }
            }
        }
        if (instance == null) {
            instance = new QDriveNettyClient();
        }
        return instance;
    }

    public void connect() {
        // Throttle example: if the last accepted call was at t=1000, a call at t=1500 is dropped
        // silently (500 is not above 800), and one at t=1900 proceeds (900 > 800). A dropped call
        // queues nothing and reports nothing to anyone.
        long time = System.currentTimeMillis();
        if (time - connectTime > SPACE_TIME) {
            // The timestamp is taken on the caller's thread before queuing, so the throttle spaces
            // out requests to connect, not completed connections.
            connectTime = time;
            NetLog.e("连接netty");
            // The check and the connect run later on the connection thread, so this method returns
            // at once with no result.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The network is checked when the task runs, not when connect() was
                        // called. Without a network the attempt is skipped, and nothing here
                        // schedules another try.
                        if (!NetworkUtils.isEnable()) {
                            NetLog.e("连接netty===无网络");
                            return;
                        }
                        // Exceptions from the client are printed and swallowed. The outcome
                        // reaches the rest of the class as a NetttyLife report that updates
                        // NETTY_STATE.
                        nettyClient.connect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void disconnect() {
        long time = System.currentTimeMillis();
        // Uses the same 800 ms throttle as connect, with its own timestamp. reconnectWait and
        // nettyStateFail call this before starting a new attempt; because both tasks go to the
        // single executor, the disconnect runs first.
        if (time - disconnectTime > SPACE_TIME) {
            disconnectTime = time;
            NetLog.e("断连disconnect");
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Failures while closing are only printed. Any state change is delivered
                        // through the listener.
                        nettyClient.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void reconnect() {
        long time = System.currentTimeMillis();
        // Unlike connect, the queued task waits 3 s before acting. This gives a connection already
        // in progress time to report SUCCESS; if NETTY_STATE is SUCCESS by then, nothing is done.
        if (time - reconnectTime > SPACE_TIME) {
            reconnectTime = time;
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The sleep holds the only connection thread, so connects or disconnects
                        // submitted during these 3 s start after it.
                        Thread.sleep(3000);
                        // If a connection succeeded during the sleep, this attempt is skipped and
                        // reconnectNum is left as it was.
                        if (NETTY_STATE == NettyLife.SUCCESS) {
                            return;
                        }
                        Log.e(TAG, "重连reconnect");
                        NetLog.e("重连reconnect");
                        if (!NetworkUtils.isEnable()) {
                            NetLog.e("重连netty===无网络");
                            return;
                        }
                        // Counts attempts that reach the client. It is reset to 0 when
                        // nettyReconnection runs on a restored link, and before the reconnect
                        // rounds started from nettyStateFail and reconnectWait.
                        reconnectNum++;
                        // Marks the attempt as a reconnect, so the next SUCCESS report makes
                        // nettyReconnection send the follow-up request.
                        isReconnect = true;
                        nettyClient.connect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    // 与服务器链接状态
    public void setNettyLife() {
        // Installs the listener that records each state report in NETTY_STATE; call it before
        // connecting so that states are recorded. Every report, whatever its value, ends by
        // calling nettyReconnection when a network exists. That method acts only on SUCCESS after
        // a reconnect.
        nettyClient.setNettyLife(new NettyLife() {
            @Override
            public void onNettyLife(int nettyState) {
                // Written before anything else in the callback, so the branches below and any
                // request thread waiting in reconnectWait see the new value.
                NETTY_STATE = nettyState;
                Log.e(TAG, "Netty链接状态 -2=没有服务器 -1=服务被拒绝，服务器关闭了 0=失败 1=成功 3=重连");
                Log.e(TAG, "Netty链接状态==" + NETTY_STATE);
                NetLog.e("Netty链接状态 -2=没有服务器 -1=服务被拒绝，服务器关闭了 0=失败 1=成功 3=重连");
                NetLog.e("Netty链接状态==" + NETTY_STATE);
                if (NETTY_STATE == NettyLife.SUCCESS) {
                    // On SUCCESS both NetworkUtils flags are set to true; nothing in this class
                    // sets them back.
                    NetworkUtils.isOnline = true;
                    //bugly上报
                    NetworkUtils.pingBugly = true;
                    Log.e("hou", "netty连接成功");
                    // The login broadcast and the sync run only for a stored user with a non-empty
                    // token, and only while MAppUtil.needSendLogin is set.
                    if (UserUtils.getInstance().getUserInfo() != null && !StringUtils.isEmpty(UserUtils.getInstance().getUserInfo().getToken())) {
                        Log.e("hou", "用户已登录");
                        if (MAppUtil.needSendLogin) {
                            Log.e("hou", "发送login广播");
                            // The flag is cleared before broadcasting. Later SUCCESS reports
                            // therefore do not repeat the broadcast or the sync until other code
                            // sets the flag again.
                            MAppUtil.needSendLogin = false;
                            NaviFragment.sendLoginInBroadcast();

                            Log.e("hou", "MAppUtil.SYNC_FINISH====" + MAppUtil.SYNC_FINISH);
                            // Sync is requested through MApplication only while
                            // MAppUtil.SYNC_FINISH is false. A link that returns after a finished
                            // sync skips it.
                            if (!MAppUtil.SYNC_FINISH) {
                                Log.e("hou", "netty连接成功时请求同步接口");
                                MApplication.getInstance().syncData();
                            }

                        }
                    }
                }
                // checkNoNetwork returning false means a network exists. Only then is the
                // follow-up request after a reconnect considered.
                if (!NetworkUtil.checkNoNetwork(MApplication.getInstance())) {
                    nettyReconnection();
                }
            }
        });
    }

    /**
     * 重连
     */
    private void nettyReconnection() {
        // Sends the code 101 follow-up through tryAgainNet once a reconnect has succeeded. It
        // needs NETTY_STATE at SUCCESS, isReconnect set and a stored user, because tryAgainNet
        // reads the user id directly. requestReconnection stops a second state report from sending
        // a duplicate while one is still pending.
        if (NETTY_STATE == NettyLife.SUCCESS && isReconnect) {
            if (UserUtils.getInstance().getUserInfo() != null) {
                // A restored link resets the attempt counter before the follow-up request has
                // answered.
                reconnectNum = 0;
                if (!requestReconnection) {
                    requestReconnection = true;
                    Log.e("登录成功后", "重连");
                    NetLog.e("登录成功后重连");
                    tryAgainNet(new NettyCallBack<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            // Only a successful reply clears isReconnect. After that, later
                            // SUCCESS reports stop triggering this request.
                            isReconnect = false;
                            requestReconnection = false;
                            NetLog.e("登录成功后重连=========成功");
                            Log.e("重连", "成功");
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            // A failure keeps isReconnect set, so the next SUCCESS report tries
                            // again. Error -2 comes from onTimeOut in tryAgainNet, so a timeout
                            // retries at once through a recursive call, which sends again only if
                            // the state is still SUCCESS. A server rejection (errcode -1, reported
                            // as 1) waits for the next report instead.
                            isReconnect = true;
                            requestReconnection = false;
                            if (error == -2) {
                                nettyReconnection();
                            }
                            Log.e("重连失败", msg);
                            NetLog.e("登录成功后重连=========重连失败" + msg);
                        }
                    });
                }
            }
        }
    }

    /**
     * Non-blocking connection check used by sendTalkingMessage. It returns false only when
     * NETTY_STATE is SUCCESS and a network exists. Every other case calls action.onFailure with
     * -100 and returns true, so the caller must stop on true. Unlike reconnectWait, it never waits
     * for the link to come back.
     */
    private boolean nettyStateFail(NettyCallBack action) {
        Log.e(TAG, "nettStateFail====" + NETTY_STATE);
        if (NETTY_STATE == NettyLife.SUCCESS) {
            if (!NetworkUtil.checkNoNetwork(MApplication.getInstance())) {

                Log.e(TAG, "NETTY_STATE == NettyLife.SUCCESS====可以联网");
                return false;
            } else {
                // The state says connected but the device has no network. The link is dropped and
                // the caller is told to check the network.
                Log.e(TAG, "nettyStateFail====disconnect===254");
                disconnect();
                action.onFailure(-100, NOT_CONNECT_INTERNET);
                Log.e(TAG, "NETTY_STATE == NettyLife.SUCCESS====不能联网");
                return true;
            }
        } else if (NETTY_STATE == NettyLife.REFUSED) {
            //服务被拒绝
            action.onFailure(-100, "服务被拒绝，服务器关闭了！");
            return true;
        } else if (NETTY_STATE == NettyLife.NO_SERVER) {
            //没有解析地址
            action.onFailure(-100, "没有服务器！");
            return true;
        } else if (NETTY_STATE == NettyLife.FAIL) {
            //失败
            reconnectNum = 0;
            Log.e(TAG, "nettyStateFail====disconnect===268");
            // On FAIL the caller is failed at once, and a new attempt is queued for later sends.
            // If QDPreferenceUtils reports a past successful login, the delayed reconnect is used;
            // otherwise a plain connect. reconnectNum was just reset, so this round counts from
            // zero.
            disconnect();
            action.onFailure(-100, NOT_CONNECT_INTERNET);
            if (!NetworkUtil.checkNoNetwork(MApplication.getInstance())) {
                if (QDPreferenceUtils.isLoginSuccess()) {
                    //重连
                    Log.e(TAG, "nettyStateFail====disconnect===273");
                    reconnect();
                } else {
                    //未登录
                    Log.e(TAG, "nettyStateFail====disconnect===276");
                    connect();
                }
            }
            return true;
        } else if (NETTY_STATE == NettyLife.RECONNECT) {
            // In the RECONNECT state the caller fails, and no new connect is queued.
            action.onFailure(-100, NOT_CONNECT_INTERNET);
            //重连
            return true;
        } else {
            // Any other state value also fails with -100.
            action.onFailure(-100, "未知错误！");
            return true;
        }
    }

    /**
     * Gate run at the start of each pooled request. It returns false when the request may be sent,
     * and true after it has already called back.onFailure(-100, ...). When the link is not SUCCESS
     * but a network exists, it queues a disconnect plus a connect or reconnect. It then blocks
     * this pool thread, polling NETTY_STATE every 500 ms for about 10 s.
     */
    private <T> boolean reconnectWait(NettyCallBack<T> back) {

        if (NETTY_STATE == NettyLife.SUCCESS) {
            // Connected but offline: the link is dropped and the request is refused instead of
            // being sent.
            if (NetworkUtil.checkNoNetwork(MApplication.getInstance())) {
                disconnect();
                back.onFailure(-100, NOT_CONNECT_INTERNET);
                NetLog.e_link("reconnectWait=======1");
                return true;
            } else {
                NetLog.e_link("reconnectWait=======2");
            }
            return false;
        } else {
            // Not connected but online: a fresh attempt is queued. The disconnect is submitted
            // first to the single executor, so the connect or reconnect after it starts from a
            // closed client. Each call is still subject to its own 800 ms throttle and may be
            // dropped.
            if (!NetworkUtil.checkNoNetwork(MApplication.getInstance())) {
                disconnect();
                // The network is checked again right after the disconnect is queued. If it has
                // gone, no attempt is queued, but the wait below still runs.
                if (!NetworkUtil.checkNoNetwork(MApplication.getInstance())) {
                    // After a past successful login, the 3 s delayed reconnect is used, and its
                    // success makes nettyReconnection send the follow-up request. Otherwise a
                    // plain connect is used.
                    if (QDPreferenceUtils.isLoginSuccess()) {
                        reconnectNum = 0;
                        reconnect();
                    } else {
                        connect();
                    }
                }


                // Start of the deadline for the poll below. Worked example: starting at T, the
                // check after each 500 ms sleep sees 500, 1000, and so on. The first value above
                // 10000 is 10500, so the request fails after about 21 polls if the state never
                // leaves FAIL or REFUSED.
                link_time = System.currentTimeMillis();
                // Only FAIL and REFUSED keep the thread waiting. SUCCESS, NO_SERVER, RECONNECT or
                // any other value ends the loop and returns false, so the request is then sent in
                // that state.
                while (NETTY_STATE == NettyLife.FAIL || NETTY_STATE == NettyLife.REFUSED) {
                    try {
                        Thread.sleep(500);
                        if (System.currentTimeMillis() - link_time > 10 * 1000) {
                            disconnect();
                            back.onFailure(-100, NOT_CONNECT_INTERNET);
                            NetLog.e_link("reconnectWait=======3");
                            return true;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        NetLog.e_link("reconnectWait=======4");
                        disconnect();
                        back.onFailure(-100, NOT_CONNECT_INTERNET);
                        return true;
                    }
                }
                NetLog.e_link("reconnectWait=======5");

                return false;
            } else {
                // Not connected and no network: the link is dropped and the request fails at once,
                // without waiting.
                disconnect();
                back.onFailure(-100, NOT_CONNECT_INTERNET);
                NetLog.e_link("reconnectWait=======6");
                return true;
            }
        }
    }

    /**
     * Sends code 113 with the phone number, the SMS code, the device model, and "android-"
     * followed by the system version. No user id is set, so it works before any user is stored. A
     * reply with errcode -1 becomes onFailure(1, errmsg); any other errcode, including other
     * negative values, counts as success.
     */
    public void smsLogin(final String phoneNumber, final String securityCode, final NettyCallBack<UserInfo> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(113);
                Map<String, Object> infoMap = new HashMap<>();
                infoMap.put("phoneNumber", phoneNumber);
                infoMap.put("securityCode", securityCode);
                infoMap.put("deviceName", MPhoneUtil.getSystemModel());
                infoMap.put("deviceType", "android-" + MPhoneUtil.getSystemVersion());
                nettyBean.setJson(infoMap);
                // The request id is the current time in milliseconds, written as a decimal string.
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyClient.sendMsg(nettyBean, new RequestCallback<UserInfo>(UserInfo.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, UserInfo userInfo) {
                        Log.e(TAG, "login===============onResult");
                        if (userInfo.getErrcode() == -1) {
                            callback.onFailure(1, userInfo.getErrmsg());
                        } else {
                            callback.onSuccess(userInfo);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        // RequestCallback's own onTimeOut runs first; then the caller gets error
                        // -2 with the timeout message.
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * Same flow as smsLogin, but with code 106. The password is sent as the MD5 string from
     * MD5Generator, not as the text the caller passed.
     */
    public void passWordLogin(final String phoneNumber, final String password, final NettyCallBack<UserInfo> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(106);
                Map<String, Object> infoMap = new HashMap<>();
                infoMap.put("phoneNumber", phoneNumber);
                // Hashing happens on the pool thread after reconnectWait has let the request
                // through.
                infoMap.put("password", MD5Generator.getMD5EncryptedString(password));
                infoMap.put("deviceName", MPhoneUtil.getSystemModel());
                infoMap.put("deviceType", "android-" + MPhoneUtil.getSystemVersion());
                nettyBean.setJson(infoMap);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyClient.sendMsg(nettyBean, new RequestCallback<UserInfo>(UserInfo.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, UserInfo userInfo) {
                        Log.e(TAG, "login===============onResult");
                        if (userInfo.getErrcode() == -1) {
                            callback.onFailure(1, userInfo.getErrmsg());
                        } else {
                            callback.onSuccess(userInfo);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * Requests code 107 for a phone number, with no user id. The BaseBean reply is logged; errcode
     * -1 then maps to onFailure(1, errmsg), and anything else maps to onSuccess.
     */
    public void getSMS(final String phoneNumber, final NettyCallBack<BaseBean> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(107);
                Map<String, Object> infoMap = new HashMap<>();
                infoMap.put("phoneNumber", phoneNumber);
                nettyBean.setJson(infoMap);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean baseBean) {
                        Log.e("guo", "onResult：" + nettyBean.toString());
                        if (baseBean.getErrcode() == -1) {
                            callback.onFailure(1, baseBean.getErrmsg());
                        } else {
                            callback.onSuccess(baseBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        Log.e("guo", "onTimeOut");
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * Code 506 query keyed only by phone number. Success means only that errcode was not -1; the
     * caller reads the answer from the returned BaseBean.
     */
    public void checkIsBinding(final String phoneNumber, final NettyCallBack<BaseBean> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(506);
                Map<String, Object> infoMap = new HashMap<>();
                infoMap.put("phoneNumber", phoneNumber);
                nettyBean.setJson(infoMap);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean baseBean) {
                        Log.e("guo", "onResult：" + nettyBean.toString());
                        if (baseBean.getErrcode() == -1) {
                            callback.onFailure(1, baseBean.getErrmsg());
                        } else {
                            callback.onSuccess(baseBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        Log.e("guo", "onTimeOut");
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * Code 507 puts the new phone number and its security code in the JSON. The userId passed by
     * the caller goes on the envelope, not the id of the stored user.
     */
    public void replacePhoneBinding(final String securityCode, final String phoneNumber, final int userId, final NettyCallBack<BaseBean> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(507);
                Map<String, Object> infoMap = new HashMap<>();
                infoMap.put("phoneNumber", phoneNumber);
                infoMap.put("securityCode", securityCode);
                nettyBean.setJson(infoMap);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(userId);
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean baseBean) {
                        Log.e("guo", "onResult：" + nettyBean.toString());
                        if (baseBean.getErrcode() == -1) {
                            callback.onFailure(1, baseBean.getErrmsg());
                        } else {
                            callback.onSuccess(baseBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        Log.e("guo", "onTimeOut");
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * Sends the caller's map unchanged as the code 112 payload. The map is read later on a pool
     * thread, so the caller should not modify it after this call.
     */
    public void testPhoneCode(final Map<String, Object> map, final NettyCallBack<BaseBean> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(112);
                nettyBean.setJson(map);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean baseBean) {
                        Log.e("guo", "onResult：" + nettyBean.toString());
                        if (baseBean.getErrcode() == -1) {
                            callback.onFailure(1, baseBean.getErrmsg());
                        } else {
                            callback.onSuccess(baseBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        Log.e("guo", "onTimeOut");
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * Sends code 108 with the wx account fields plus the device model and type. Like the other
     * login calls, it sets no user id and hands back the UserInfo from the reply.
     */
    public void WXRegister(final String wxId, final String wxImageUrl, final String wxNickname, final int wxSex, final NettyCallBack<UserInfo> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(108);
                Map<String, Object> infoMap = new HashMap<>();
                infoMap.put("wxId", wxId);
                infoMap.put("wxImageUrl", wxImageUrl);
                infoMap.put("wxNickname", wxNickname);
                infoMap.put("wxSex", wxSex);
                infoMap.put("deviceName", MPhoneUtil.getSystemModel());
                infoMap.put("deviceType", "android-" + MPhoneUtil.getSystemVersion());
                nettyBean.setJson(infoMap);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyClient.sendMsg(nettyBean, new RequestCallback<UserInfo>(UserInfo.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, UserInfo userInfo) {
                        if (userInfo.getErrcode() == -1) {
                            callback.onFailure(1, userInfo.getErrmsg());
                        } else {
                            callback.onSuccess(userInfo);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * Code 109 variant of WXRegister carrying the Qq-suffixed fields. The sex value is sent as an
     * int, exactly as given.
     */
    public void QQRegister(final String openIdQq, final String iconUrlQq, final String nickNameQq, final int sexQq, final NettyCallBack<UserInfo> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(109);
                Map<String, Object> infoMap = new HashMap<>();
                infoMap.put("openIdQq", openIdQq);
                infoMap.put("iconUrlQq", iconUrlQq);
                infoMap.put("nickNameQq", nickNameQq);
                infoMap.put("sexQq", sexQq);
                infoMap.put("deviceName", MPhoneUtil.getSystemModel());
                infoMap.put("deviceType", "android-" + MPhoneUtil.getSystemVersion());
                nettyBean.setJson(infoMap);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyClient.sendMsg(nettyBean, new RequestCallback<UserInfo>(UserInfo.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, UserInfo userInfo) {
                        if (userInfo.getErrcode() == -1) {
                            callback.onFailure(1, userInfo.getErrmsg());
                        } else {
                            callback.onSuccess(userInfo);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * Code 102 variant carrying the Sinawb-suffixed fields; otherwise the same as WXRegister.
     */
    public void SinaRegister(final String openIdSinawb, final String iconUrlSinawb, final String nickNameSinawb, final int sexSinawb, final NettyCallBack<UserInfo> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(102);
                Map<String, Object> infoMap = new HashMap<>();
                infoMap.put("openIdSinawb", openIdSinawb);
                infoMap.put("iconUrlSinawb", iconUrlSinawb);
                infoMap.put("nickNameSinawb", nickNameSinawb);
                infoMap.put("sexSinawb", sexSinawb);
                infoMap.put("deviceName", MPhoneUtil.getSystemModel());
                infoMap.put("deviceType", "android-" + MPhoneUtil.getSystemVersion());
                nettyBean.setJson(infoMap);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyClient.sendMsg(nettyBean, new RequestCallback<UserInfo>(UserInfo.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, UserInfo userInfo) {
                        if (userInfo.getErrcode() == -1) {
                            callback.onFailure(1, userInfo.getErrmsg());
                        } else {
                            callback.onSuccess(userInfo);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * Fetches code 103 as a SyncVo for the stored user. A stored user is required, because its id
     * is read without a null check.
     */
    public void syncData(final NettyCallBack<SyncVo> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) {
                    Log.e("hou", "reconnectWait(callback)");
                    return;
                }
                Log.e("hou", "NettyCallBack<SyncVo> ");
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(103);
                // The id appends a random number from 0 to 99 to the millisecond time. For
                // example, time 5000 and random 42 give "500042", so two syncs in the same
                // millisecond usually get different ids.
                nettyBean.setId(System.currentTimeMillis() + "" + (int) (Math.random() * 100));
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().getUserId());
                nettyBean.setPush(false);
                Log.e("hou", "nettyClient.sendMsg ");
                nettyClient.sendMsg(nettyBean, new RequestCallback<SyncVo>(SyncVo.class) {

                    @Override
                    public void onResult(NettyBean netty, SyncVo syncVo) {
                        Log.e("hou", "onResult " + new Gson().toJson(netty));
                        Log.e("hou", "syncVo===" + new Gson().toJson(syncVo));
                        Log.e("YZS", "NettyBean===" + new Gson().toJson(netty));
                        Log.e("YZS", "syncVo===" + new Gson().toJson(syncVo));
                        // Both errcode -1 and -2 are failures here, each reported as error 1 with
                        // the server message. Most other request methods treat only -1 this way.
                        if (syncVo.getErrcode() == -1) {
                            Log.e("hou", "onFailure ");
                            callback.onFailure(1, syncVo.getErrmsg());
                        } else if (syncVo.getErrcode() == -2) {
                            Log.e("hou", "onFailure ");
                            callback.onFailure(1, syncVo.getErrmsg());
                        } else {
                            Log.e("hou", "onSuccess ");
                            callback.onSuccess(syncVo);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        Log.e("hou", "onTimeOut ");
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
                Log.e("hou", "nettyClient.sendMsg end!");
            }
        });
    }

    /**
     * Looks up a user by the given number with code 501 and returns the parsed UserInfo. The id of
     * the requesting user goes on the envelope, so a stored user is required.
     */
    public void getUserInfo(final String number, final NettyCallBack<UserInfo> callBack) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callBack)) return;
                final Map<String, Object> map = new HashMap<>();
                map.put("number", number);
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(501);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setJson(map);
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().getUserId());
                nettyClient.sendMsg(nettyBean, new RequestCallback<UserInfo>(UserInfo.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, UserInfo info) {
                        Log.e("hou", "info======" + new Gson().toJson(info));
                        if (info.getErrcode() == -1) {
                            callBack.onFailure(1, info.getErrmsg());
                        } else {
                            callBack.onSuccess(info);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callBack.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });

    }

    /**
     * Sends code 502 with a CityBean built from cityId. setImei repeats the value getNettyBean
     * already stored, and the base onResult runs before the errcode check.
     */
    public void editLocation(final int cityId, final NettyCallBack<BaseBean> callBack) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callBack)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(502);
                nettyBean.setId(System.currentTimeMillis() + "");
                CityBean cityBean = new CityBean(cityId);
                nettyBean.setJson(cityBean);
                nettyBean.setImei(UserUtils.getInstance().getImei());
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().getUserId());
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean baseBean) {
                        super.onResult(nettyBean, baseBean);
                        if (baseBean.getErrcode() == -1) {
                            callBack.onFailure(1, baseBean.getErrmsg());
                        } else {
                            callBack.onSuccess(baseBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callBack.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });

    }

    /**
     * 发送好友申请
     */
    public void requestFriendsApply(final int toUserId, final String message, final NettyCallBack<UserInfo> callback) {
        // Builds a bare NettyBean instead of using getNettyBean, so the envelope has no IMEI or
        // appt. Its token comes from the FriendApplyPo built from the stored user's id, the target
        // id and the message. A code 201 reply flagged isPush goes to onPushSuccess instead of
        // onSuccess.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                FriendApplyPo friendApplyPo = new FriendApplyPo(UserUtils.getInstance().getUserInfo().getUserId(), toUserId, message);
                NettyBean nettyBean = new NettyBean();
                nettyBean.setCode(201);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setToken(friendApplyPo.token);
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().getUserId());
                nettyBean.setJson(friendApplyPo);
                nettyClient.sendMsg(nettyBean, new RequestCallback<UserInfo>(UserInfo.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, UserInfo userInfo) {
                        if (userInfo.getErrcode() == -1) {
                            callback.onFailure(1, userInfo.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(userInfo);
                            } else {
                                callback.onSuccess(userInfo);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 获取所有好友申请
     */
    public void friendsApply(final NettyCallBack<FriendApplyListVo> callback) {
        // Lists code 203 applications for the stored user as a FriendApplyListVo. As in the other
        // post-login requests, a reply flagged isPush goes to onPushSuccess.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(203);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().getUserId());
                nettyClient.sendMsg(nettyBean, new RequestCallback<FriendApplyListVo>(FriendApplyListVo.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, FriendApplyListVo applyListVo) {
                        if (applyListVo.getErrcode() == -1) {
                            callback.onFailure(1, applyListVo.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(applyListVo);
                            } else {
                                callback.onSuccess(applyListVo);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 批准其他人加其为好友
     */
    public void admitAddFriend(final int userFriendId, final NettyCallBack<UserInfo> callback) {
        // Accepts userFriendId with code 200, using a FriendPo pairing the stored user with that
        // id. The reply's isPush flag is not checked here, so every non-error reply calls
        // onSuccess.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                FriendPo friendPo = new FriendPo(UserUtils.getInstance().getUserInfo().getUserId(), userFriendId);
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(200);
                nettyBean.setJson(friendPo);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().getUserId());
                Log.e("jiang", "netty:" + nettyBean.getId());
                nettyClient.sendMsg(nettyBean, new RequestCallback<UserInfo>(UserInfo.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, UserInfo userInfo) {
                        if (userInfo.getErrcode() == -1) {
                            callback.onFailure(1, userInfo.getErrmsg());
                        } else {
                            callback.onSuccess(userInfo);
                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 创建群组
     */
    public void createGroup(final String groupName,
                            final String groupNotice,
                            @NonNull final List<UserInfo> list,
                            final NettyCallBack<GroupVo> callback) {
        // Code 401 sends a GroupVo built from the name, the notice and the member list. The list
        // is read later on the pool thread, so it should not change after the call.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                GroupVo groupVo = new GroupVo(groupName, groupNotice, list);
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(401);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
                nettyBean.setJson(groupVo);
                nettyClient.sendMsg(nettyBean, new RequestCallback<GroupVo>(GroupVo.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, GroupVo result) {
                        if (result.getErrcode() == -1) {
                            callback.onFailure(1, result.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(result);
                            } else {
                                callback.onSuccess(result);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 申请加入群组（只发出申请，是否同意需要调用enterGroup方法）
     */
    public void addGroup(final String groupId, final NettyCallBack<GroupVo> callback) {
        // Sends code 414 with a GroupApplyPo built from the string group id. addGroupPush and
        // updateGroupPush register push handlers on this same code.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                GroupApplyPo groupVo = new GroupApplyPo(groupId);
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(414);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().getUserId());
                nettyBean.setJson(groupVo);
                nettyClient.sendMsg(nettyBean, new RequestCallback<GroupVo>(GroupVo.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, GroupVo result) {
                        if (result.getErrcode() == -1) {
                            callback.onFailure(1, result.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(result);
                            } else {
                                callback.onSuccess(result);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 给群组添加人员
     */
    public void addGroupUser(final List<Integer> userList, final int groupId, final NettyCallBack<GroupVo> callback) {
        // Wraps each Integer id in an otherwise empty UserInfo, so the payload has the member-list
        // shape of a group. An empty userList sends an empty list. Code 400.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                GroupUserPo groupUserPo = new GroupUserPo();
                groupUserPo.setGroupId(groupId);
                List<UserInfo> list = new ArrayList<>();
                // Example: ids [7, 9] become two UserInfo objects, in the same order, whose only
                // set fields are userId 7 and 9.
                for (int i = 0; i < userList.size(); i++) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserId(userList.get(i));
                    list.add(userInfo);
                }
                groupUserPo.setUserList(list);

                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(400);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
                nettyBean.setJson(groupUserPo);
                nettyClient.sendMsg(nettyBean, new RequestCallback<GroupVo>(GroupVo.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, GroupVo result) {
                        if (result.getErrcode() == -1) {
                            callback.onFailure(1, result.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(result);
                            } else {
                                callback.onSuccess(result);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 批准入群
     */
    public void enterGroup(final int groupId, final NettyCallBack<BaseBean> callback) {
        // Code 407 with an EnterGroupPo of the group id and the stored user's id, so it acts for
        // the current user only.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                EnterGroupPo enterGroupPo = new EnterGroupPo(groupId, UserUtils.getInstance().getUserInfo().getUserId());
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(407);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().getUserId());
                nettyBean.setJson(enterGroupPo);
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean baseBean) {
                        if (baseBean.getErrcode() == -1) {
                            callback.onFailure(1, baseBean.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(baseBean);
                            } else {
                                callback.onSuccess(baseBean);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }


    /**
     * 通过连接类型获取固定连接
     */
    public void getLinkUrl(final int linkType, final NettyCallBack<LinkTypeBean> callback) {
        // Code 115 lookup of a LinkTypeBean for the given linkType, sent as a one-entry map.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                Map<String, Object> map = new HashMap<>();
                map.put("linkType", linkType);
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(115);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().getUserId());
                nettyBean.setJson(map);
                nettyClient.sendMsg(nettyBean, new RequestCallback<LinkTypeBean>(LinkTypeBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, LinkTypeBean linkTypeBean) {
                        if (linkTypeBean.getErrcode() == -1) {
                            callback.onFailure(1, linkTypeBean.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(linkTypeBean);
                            } else {
                                callback.onSuccess(linkTypeBean);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }


    /**
     * CA密钥登录
     */
    public void checkCaNTLogin(final Map<String, Object> data, final NettyCallBack<UserInfo> callback) {
        // Writes deviceName and deviceType into the caller's own map on the pool thread, then
        // sends the map as code 116. The caller's map is therefore changed, and any existing
        // entries under those keys are overwritten.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(116);
                nettyBean.setId(System.currentTimeMillis() + "");
                data.put("deviceName", MPhoneUtil.getSystemModel());
                data.put("deviceType", "android-" + MPhoneUtil.getSystemVersion());
                nettyBean.setJson(data);
                nettyClient.sendMsg(nettyBean, new RequestCallback<UserInfo>(UserInfo.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, UserInfo info) {
                        if (info.getErrcode() == -1) {
                            callback.onFailure(1, info.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(info);
                            } else {
                                callback.onSuccess(info);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 根据密钥查看是否可以登录
     */
    public void checkCanLogin(final Map<String, Object> data, final NettyCallBack<UserInfo> callback) {
        // Builds the same code 116 envelope as checkCaNTLogin and also writes the device fields
        // into the caller's map. The reply is a UserInfo.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(116);
                nettyBean.setId(System.currentTimeMillis() + "");
                data.put("deviceName", MPhoneUtil.getSystemModel());
                data.put("deviceType", "android-" + MPhoneUtil.getSystemVersion());
                nettyBean.setJson(data);
                nettyClient.sendMsg(nettyBean, new RequestCallback<UserInfo>(UserInfo.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, UserInfo info) {
                        if (info.getErrcode() == -1) {
                            callback.onFailure(1, info.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(info);
                            } else {
                                callback.onSuccess(info);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 查看是否可以绑定
     */
    public void checkCanBind(final Map<String, Object> data, final NettyCallBack<BaseBean> callback) {
        // Sends the caller's map as code 117, without adding device fields and without a user id.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(117);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setJson(data);
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean baseBean) {
                        if (baseBean.getErrcode() == -1) {
                            callback.onFailure(1, baseBean.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(baseBean);
                            } else {
                                callback.onSuccess(baseBean);
                            }
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }


    /**
     * 绑定登录
     */
    public void bendedLogin(final Map<String, Object> data, final NettyCallBack<UserInfo> callback) {
        // Code 118 login with the caller's map, into which the device fields are written. The
        // UserInfo from the reply goes to onSuccess, or to onPushSuccess when the reply is flagged
        // isPush.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(118);
                nettyBean.setId(System.currentTimeMillis() + "");
                data.put("deviceName", MPhoneUtil.getSystemModel());
                data.put("deviceType", "android-" + MPhoneUtil.getSystemVersion());
                nettyBean.setJson(data);
                nettyClient.sendMsg(nettyBean, new RequestCallback<UserInfo>(UserInfo.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, UserInfo info) {
                        if (info.getErrcode() == -1) {
                            callback.onFailure(1, info.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(info);
                            } else {
                                callback.onSuccess(info);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }


    /**
     * 退出多人群聊
     */
    public void leaveGroup(final int groupId, final NettyCallBack<BaseBean> callback) {
        // Code 411, sent with the same EnterGroupPo shape that enterGroup uses, pairing the group
        // id with the stored user's id.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                EnterGroupPo enterGroupPo = new EnterGroupPo(groupId, UserUtils.getInstance().getUserInfo().getUserId());
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(411);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().getUserId());
                nettyBean.setJson(enterGroupPo);
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean baseBean) {
                        if (baseBean.getErrcode() == -1) {
                            callback.onFailure(1, baseBean.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(baseBean);
                            } else {
                                callback.onSuccess(baseBean);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 获取圈内在线人数
     */
    public void getOnlineCount(final int groupId, final NettyCallBack<OnlineNumVo> callback) {
        // Code 417 sends only the group id in a GroupVo. The reply is parsed as OnlineNumVo, a
        // type from this same package.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                GroupVo groupVo = new GroupVo(groupId);
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(417);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().getUserId());
                nettyBean.setJson(groupVo);
                nettyClient.sendMsg(nettyBean, new RequestCallback<OnlineNumVo>(OnlineNumVo.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, OnlineNumVo result) {
                        if (result.getErrcode() == -1) {
                            callback.onFailure(1, result.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(result);
                            } else {
                                callback.onSuccess(result);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 从群组当中删除人
     */
    public void delGroupUser(final List<Integer> userList, final int groupId, final NettyCallBack<BaseBean> callback) {
        // Mirror of addGroupUser with code 403: each id is wrapped in a UserInfo holding only that
        // id.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                GroupUserPo groupUserPo = new GroupUserPo();
                groupUserPo.setGroupId(groupId);
                List<UserInfo> list = new ArrayList<>();
                for (int i = 0; i < userList.size(); i++) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserId(userList.get(i));
                    list.add(userInfo);
                }
                groupUserPo.setUserList(list);
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(403);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
                nettyBean.setJson(groupUserPo);
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean result) {
                        if (result.getErrcode() == -1) {
                            callback.onFailure(1, result.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(result);
                            } else {
                                callback.onSuccess(result);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }


    /**
     * 修改群内信息
     */
    public void changeGroupMessage(final int groupId, final String groupName, final String groupNotice, final NettyCallBack<BaseBean> callback) {
        // Code 404 sends a GroupVo on which only the id, name and notice are set.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                GroupVo groupVo = new GroupVo();
                groupVo.setGroupId(groupId);
                groupVo.setGroupName(groupName);
                groupVo.setGroupNotice(groupNotice);
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(404);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
                nettyBean.setJson(groupVo);
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean baseBean) {
                        if (baseBean.getErrcode() == -1) {
                            callback.onFailure(1, baseBean.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(baseBean);
                            } else {
                                callback.onSuccess(baseBean);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 获取群内信息
     */
    public void getGroupMessage(final int groupId, final NettyCallBack<GroupVo> callback) {
        // Code 405 fetches a GroupVo by id; only groupId is set on the request object.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                GroupVo groupVo = new GroupVo();
                groupVo.setGroupId(groupId);
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(405);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
                nettyBean.setJson(groupVo);
                nettyClient.sendMsg(nettyBean, new RequestCallback<GroupVo>(GroupVo.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, GroupVo result) {
                        if (result.getErrcode() == -1) {
                            callback.onFailure(1, result.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(result);
                            } else {
                                callback.onSuccess(result);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * Code 504 sends the phone number and the MD5 of the new password with no user id, so it can
     * run while logged out.
     */
    public void resetPassWord(final String phoneNum, final String password, final NettyCallBack<BaseBean> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(504);
                nettyBean.setId(System.currentTimeMillis() + "");
                Map<String, Object> map = new HashMap<>();
                map.put("phoneNumber", phoneNum);
                map.put("password", MD5Generator.getMD5EncryptedString(password));
                nettyBean.setJson(map);
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean result) {
                        if (result.getErrcode() == -1) {
                            callback.onFailure(1, result.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(result);
                            } else {
                                callback.onSuccess(result);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 编辑个人信息
     */
    public void editInfo(final Map<String, Object> editInfo, final NettyCallBack<UpdateIconBean> callback) {
        // Code 503 with the caller's map as payload and the stored user's id. The reply is parsed
        // as UpdateIconBean.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(503);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
                nettyBean.setJson(editInfo);
                nettyClient.sendMsg(nettyBean, new RequestCallback<UpdateIconBean>(UpdateIconBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, UpdateIconBean result) {
                        if (result.getErrcode() == -1) {
                            callback.onFailure(1, result.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(result);
                            } else {
                                callback.onSuccess(result);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }


    /**
     * 绑定手机
     */
    public void editBinding(final Map<String, Object> editInfo, final NettyCallBack<BaseBean> callback) {
        // Code 511 with the caller's map. The map is not modified here but is read later on a pool
        // thread.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(511);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
                nettyBean.setJson(editInfo);
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean result) {
                        if (result.getErrcode() == -1) {
                            callback.onFailure(1, result.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(result);
                            } else {
                                callback.onSuccess(result);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 解绑微信
     */
    public void unBindingWX(final NettyCallBack<BaseBean> callback) {
        // Code 508 with no payload; only the envelope's user id, token and IMEI are sent.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(508);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean baseBean) {
                        if (baseBean.getErrcode() == -1) {
                            callback.onFailure(1, baseBean.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(baseBean);
                            } else {
                                callback.onSuccess(baseBean);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 解绑Qq
     */
    public void unBindingQQ(final NettyCallBack<BaseBean> callback) {
        // Code 509, in the same empty-payload form as unBindingWX.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(509);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean baseBean) {
                        if (baseBean.getErrcode() == -1) {
                            callback.onFailure(1, baseBean.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(baseBean);
                            } else {
                                callback.onSuccess(baseBean);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 解绑微博
     */
    public void unBindingWB(final NettyCallBack<BaseBean> callback) {
        // Code 510, in the same empty-payload form as unBindingWX.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(510);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean baseBean) {
                        if (baseBean.getErrcode() == -1) {
                            callback.onFailure(1, baseBean.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(baseBean);
                            } else {
                                callback.onSuccess(baseBean);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * Code 602 with the given AddAddressPo. The parameter is effectively final, which Java
     * requires for its use inside the runnable.
     */
    public void addTripTermini(AddAddressPo addAddressPo, final NettyCallBack<BaseBean> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(602);
                nettyBean.setJson(addAddressPo);
                nettyBean.setId(System.currentTimeMillis() + "");
                // Unlike most requests here, an exception while reading the stored user or sending
                // is caught and reported as onFailure(1, message). A missing user therefore still
                // reaches the caller.
                try {
                    nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
                    nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {
                        @Override
                        public void onResult(NettyBean nettyBean, BaseBean baseBean) {
                            if (baseBean.getErrcode() == -1) {
                                callback.onFailure(1, baseBean.getErrmsg());
                            } else {
                                if (nettyBean.isPush()) {
                                    callback.onPushSuccess(baseBean);
                                } else {
                                    callback.onSuccess(baseBean);
                                }

                            }

                        }

                        @Override
                        public void onTimeOut() {
                            super.onTimeOut();
                            callback.onFailure(-2, OUT_TIME_STR);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(1, e.getMessage());
                }

            }
        });
    }

    /**
     * Code 603 removes an entry by its string id, sent as a one-entry map.
     */
    public void delTripTermini(final String id, final NettyCallBack<BaseBean> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                Map<String, Object> map = new HashMap<>();
                map.put("id", id);
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(603);
                nettyBean.setJson(map);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean baseBean) {
                        if (baseBean.getErrcode() == -1) {
                            callback.onFailure(1, baseBean.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(baseBean);
                            } else {
                                callback.onSuccess(baseBean);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * Code 604 with no payload. The id gets the same random 0 to 99 suffix as in syncData.
     */
    public void searchTripTermini(final NettyCallBack<SearchAddressListVo> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(604);

                nettyBean.setId(System.currentTimeMillis() + "" + (int) (Math.random() * 100));
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
                nettyClient.sendMsg(nettyBean, new RequestCallback<SearchAddressListVo>(SearchAddressListVo.class) {
                    @Override
                    public void onResult(NettyBean nettyBean, SearchAddressListVo searchAddressListVo) {
                        if (searchAddressListVo.getErrcode() == -1) {
                            callback.onFailure(1, searchAddressListVo.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(searchAddressListVo);
                            } else {
                                callback.onSuccess(searchAddressListVo);
                            }

                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });

    }

    /**
     * Code 300 uploads the GpsPo. updateGPSPush registers the handler for incoming position pushes
     * on the same code.
     */
    public void updateGPS(final GpsPo gpsPo, final NettyCallBack<BaseBean> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(300);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
                nettyBean.setJson(gpsPo);
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean baseBean) {
                        if (baseBean.getErrcode() == -1) {
                            callback.onFailure(1, baseBean.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(baseBean);
                            } else {
                                callback.onSuccess(baseBean);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 上报App使用信息
     */
    public void uploadAppUse(final List<AppUseDateBean> list, final NettyCallBack<BaseBean> callback) {
        // Uses a bare NettyBean with only the IMEI set, so no token or appt is sent. It works
        // without a login because the user id falls back to 0.
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = new NettyBean();
                nettyBean.setImei(UserUtils.getInstance().getImei());
                nettyBean.setCode(301);
                nettyBean.setJson(list);
                nettyBean.setId(System.currentTimeMillis() + "");
                // User id 0 is sent when no user is stored or the stored id is not positive; for
                // example, a stored id of -1 becomes 0.
                if (UserUtils.getInstance().getUserInfo() != null && UserUtils.getInstance().getUserInfo().getUserId() > 0) {
                    nettyBean.setUserId(UserUtils.getInstance().getUserInfo().getUserId());
                } else {
                    nettyBean.setUserId(0);
                }

                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean baseBean) {
                        if (baseBean.getErrcode() == -1) {
                            callback.onFailure(1, baseBean.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(baseBean);
                            } else {
                                callback.onSuccess(baseBean);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * Code 202 with a FriendPo of the stored user and userFriendId. delFriendsPush listens on the
     * same code.
     */
    public void delFriends(final int userFriendId, final NettyCallBack<BaseBean> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                FriendPo friendPo = new FriendPo(UserUtils.getInstance().getUserInfo().getUserId(), userFriendId);
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(202);
                nettyBean.setJson(friendPo);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean baseBean) {
                        if (baseBean.getErrcode() == -1) {
                            callback.onFailure(1, baseBean.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(baseBean);
                            } else {
                                callback.onSuccess(baseBean);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * Code 413 with no payload, for the stored user. Success means only that errcode was not -1.
     */
    public void createGroupLimit(final NettyCallBack<BaseBean> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(413);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean baseBean) {
                        if (baseBean.getErrcode() == -1) {
                            callback.onFailure(1, baseBean.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(baseBean);
                            } else {
                                callback.onSuccess(baseBean);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * Code 412 with a GroupUserPo holding the group id and the stored user's id. Incoming 412
     * pushes are handled in updateGroupPush by removing that user from the local group.
     */
    public void quitGroup(final int groupId, final NettyCallBack<BaseBean> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                GroupUserPo groupUserPo = new GroupUserPo();
                groupUserPo.setGroupId(groupId);
                groupUserPo.setUserId(UserUtils.getInstance().getUserInfo().userId);
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(412);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
                nettyBean.setJson(groupUserPo);
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean baseBean) {
                        if (baseBean.getErrcode() == -1) {
                            callback.onFailure(1, baseBean.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(baseBean);
                            } else {
                                callback.onSuccess(baseBean);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * Code 416 fetch for a group id; the reply is parsed as UserFriendsVo.
     */
    public void getZoneMemberList(final int groupId, final NettyCallBack<UserFriendsVo> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                GroupVo groupVo = new GroupVo(groupId);
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(416);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().getUserId());
                nettyBean.setJson(groupVo);
                nettyClient.sendMsg(nettyBean, new RequestCallback<UserFriendsVo>(UserFriendsVo.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, UserFriendsVo result) {
                        if (result.getErrcode() == -1) {
                            callback.onFailure(1, result.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(result);
                            } else {
                                callback.onSuccess(result);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }


    /**
     * Code 600 sends the TripPo; shareTripPush registers the handler for the same code.
     */
    public void shareTrip(final TripPo tripPo, final NettyCallBack<BaseBean> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;

                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(600);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
                nettyBean.setJson(tripPo);
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean baseBean) {
                        if (baseBean.getErrcode() == -1) {
                            callback.onFailure(1, baseBean.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(baseBean);
                            } else {
                                callback.onSuccess(baseBean);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });

    }

    /**
     * Code 601 with a TripPo built only from the group id. The reply type, TripPushVo, is also
     * what shareTripPush receives.
     */
    public void getTripTermini(final int groupId, final NettyCallBack<TripPushVo> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                TripPo tripPo = new TripPo(groupId);
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(601);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
                nettyBean.setJson(tripPo);
                nettyClient.sendMsg(nettyBean, new RequestCallback<TripPushVo>(TripPushVo.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, TripPushVo tripPushVo) {
                        if (tripPushVo.getErrcode() == -1) {
                            callback.onFailure(1, tripPushVo.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(tripPushVo);
                            } else {
                                callback.onSuccess(tripPushVo);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }


    /**
     * Code 402 with a TripPo carrying the group id. The token is set again from the stored user,
     * the same source getNettyBean already used.
     */
    public void delGroup(final int groupId, final NettyCallBack<BaseBean> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                TripPo tripPo = new TripPo(groupId);
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(402);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
                nettyBean.setJson(tripPo);
                nettyBean.setToken(UserUtils.getInstance().getUserInfo().token);
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean data) {
                        if (data.getErrcode() == -1) {
                            callback.onFailure(1, data.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(data);
                            } else {
                                callback.onSuccess(data);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * Code 505 with the UpdateCarTypeBean as payload. The token is set in the same way as in
     * delGroup.
     */
    public void bindCarType(final UpdateCarTypeBean bean, final NettyCallBack<BaseBean> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(505);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
                nettyBean.setJson(bean);
                nettyBean.setToken(UserUtils.getInstance().getUserInfo().token);
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean data) {
                        if (data.getErrcode() == -1) {
                            callback.onFailure(1, data.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(data);
                            } else {
                                callback.onSuccess(data);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }


    /**
     * Code 111 for the stored user. getTokenOverduePush listens on this same code.
     */
    public void logoutMJ(final NettyCallBack<BaseBean> callBack) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callBack)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(111);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().getUserId());
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean baseBean) {
                        if (baseBean.getErrcode() == -1) {
                            callBack.onFailure(1, baseBean.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callBack.onPushSuccess(baseBean);
                            } else {
                                callBack.onSuccess(baseBean);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callBack.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * Code 409 with the TripPo; micRequireActionPush listens on the same code.
     */
    public void micRequireAction(final TripPo tripPo, final NettyCallBack<BaseBean> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(409);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
                nettyBean.setJson(tripPo);
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean baseBean) {
                        if (baseBean.getErrcode() == -1) {
                            callback.onFailure(1, baseBean.getErrmsg());
                        } else {
                            if (nettyBean.isPush()) {
                                callback.onPushSuccess(baseBean);
                            } else {
                                callback.onSuccess(baseBean);
                            }

                        }

                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    public void sendTalkingMessage(int type, String content, int isEnd) {
        // Fire-and-forget form: the no-op callback discards both results, so failures reported by
        // nettyStateFail never reach the caller.
        sendTalkingMessage(type, content, isEnd, new NettyCallBack<BaseBean>() {
            @Override
            public void onFailure(int error, String msg) {

            }

            @Override
            public void onSuccess(BaseBean baseBean) {

            }
        });
    }

    public void sendTalkingMessage(final int type, String content, int isEnd, NettyCallBack<BaseBean> callback) {

        // Runs on the calling thread, not the request pool, and uses nettyStateFail so it never
        // blocks. When the link is not ready, it reports through callback and returns before the
        // chunk counter changes. The wrapper only forwards failures, since nettyStateFail never
        // calls onSuccess.
        if (nettyStateFail(new NettyCallBack<BaseBean>() {
            @Override
            public void onFailure(int error, String msg) {
                callback.onFailure(error, msg);

            }

            @Override
            public void onSuccess(BaseBean baseBean) {

            }
        })) {
            return;
        }

        TalkVo talkVo = new TalkVo(content, type, isEnd);
        // Speak.writeInt is the chunk index shared with the rest of the app. It is stamped on this
        // chunk and only advanced afterwards.
        talkVo.setIndex(Speak.writeInt);
        talkVo.setName(UserUtils.getInstance().getUserInfo().getNickname());
        NettyBean nettyBean = getNettyBean();
        nettyBean.setCode(410);
        String id = System.currentTimeMillis() + "";
        nettyBean.setId(id);
        Log.e("发送对讲语音id=" + id, "Index" + Speak.writeInt);
        Log.e("sendTalkingMessage", "Index" + Speak.writeInt + "isEnd" + talkVo.getIsEnd());
        nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
        nettyBean.setJson(talkVo);

        NTLog.e("小康对讲==发送时间===语音id=" + nettyBean.getId());
        // The RequestCallback is built with an extra false argument and has no onTimeOut override,
        // so a timeout is not reported to callback by this class.
        nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class,false) {

            @Override
            public void onResult(NettyBean nettyBean, BaseBean baseBean) {
                if (baseBean.getErrcode() == -1) {
                    callback.onFailure(1, baseBean.getErrmsg());
                } else {
                    if (nettyBean.isPush()) {
                        callback.onPushSuccess(baseBean);
                    } else {
                        callback.onSuccess(baseBean);
                    }

                }

            }
        });

        // The counter is updated after sending, whatever the reply. Example: chunks sent with
        // isEnd 0, 0, 1 carry indexes 0, 1, 2 and leave the counter at 0 for the next message. Any
        // isEnd other than 0 resets it.
        if (isEnd == 0) {
            Speak.writeInt++;
        } else {//isEnd==1 结束
            Speak.writeInt = 0;
        }

    }

    /**
     * Sends code 101 on the calling thread and skips reconnectWait. Its caller, nettyReconnection,
     * invokes it only when NETTY_STATE is already SUCCESS. A stored user is required, because its
     * id is read directly.
     */
    public void tryAgainNet(final NettyCallBack<BaseBean> callback) {
        NettyBean nettyBean = getNettyBean();
        nettyBean.setCode(101);
        nettyBean.setId(System.currentTimeMillis() + "");
        nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
        nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {

            @Override
            public void onResult(NettyBean nettyBean, BaseBean baseBean) {

                if (baseBean.getErrcode() == -1) {
                    callback.onFailure(1, baseBean.getErrmsg());
                } else {
                    callback.onSuccess(baseBean);
                }
            }

            @Override
            public void onTimeOut() {
                super.onTimeOut();
                // A timeout is reported as -2, the value on which nettyReconnection retries at
                // once.
                callback.onFailure(-2, OUT_TIME_STR);
            }
        });

    }

    /**
     * Code 512 with the caller's map. Errcode -1 and -2 both become onFailure(1, errmsg), and
     * replies flagged isPush still go to onSuccess.
     */
    public void changePassword(final Map<String, Object> map, final NettyCallBack<BaseBean> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(512);
                nettyBean.setJson(map);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
                nettyClient.sendMsg(nettyBean, new RequestCallback<BaseBean>(BaseBean.class) {
                    @Override
                    public void onResult(NettyBean nettyBean, BaseBean baseBean) {
                        if (baseBean.getErrcode() == -1 || baseBean.getErrcode() == -2) {
                            baseBean.getErrcode();
                            callback.onFailure(1, baseBean.getErrmsg());
                        } else {
                            callback.onSuccess(baseBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * Code 513 with a bare NettyBean: no token, IMEI, appt or user id, so it works before login.
     * The ProvinceListVo reply goes through RequestCallback's own onResult first.
     */
    public void getAllCities(final NettyCallBack<ProvinceListVo> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = new NettyBean();
                nettyBean.setCode(513);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyClient.sendMsg(nettyBean, new RequestCallback<ProvinceListVo>(ProvinceListVo.class) {
                    @Override
                    public void onResult(NettyBean nettyBean, ProvinceListVo provinceListVo) {
                        super.onResult(nettyBean, provinceListVo);
                        if (provinceListVo.getErrcode() == -1) {
                            callback.onFailure(1, provinceListVo.getErrmsg());
                        } else {
                            callback.onSuccess(provinceListVo);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });

    }

    /**
     * Code 121 for the stored user; errcode -1 or -2 fail. This is separate from the static
     * getIp(Context), which reads the device's own address instead of asking the server.
     */
    public void getIp(final NettyCallBack<IpBean> callback) {
        requestThreads.execute(new Runnable() {
            @Override
            public void run() {
                if (reconnectWait(callback)) return;
                NettyBean nettyBean = getNettyBean();
                nettyBean.setCode(121);
                nettyBean.setId(System.currentTimeMillis() + "");
                nettyBean.setUserId(UserUtils.getInstance().getUserInfo().userId);
                nettyClient.sendMsg(nettyBean, new RequestCallback<IpBean>(IpBean.class) {
                    @Override
                    public void onResult(NettyBean nettyBean, IpBean ipBean) {
                        if (ipBean.getErrcode() == -1 || ipBean.getErrcode() == -2) {
                            ipBean.getErrcode();
                            callback.onFailure(1, ipBean.getErrmsg());
                        } else {
                            callback.onSuccess(ipBean);
                        }
                    }

                    @Override
                    public void onTimeOut() {
                        super.onTimeOut();
                        callback.onFailure(-2, OUT_TIME_STR);
                    }
                });
            }
        });
    }

    /**
     * 推送加入群聊
     */
    public void addGroupPush(PushCallback<BaseBean> callBack) {
        // Registers callBack for server messages with code 414. updateGroupPush also registers a
        // handler on 414.
        nettyClient.putPushCallback(414, callBack);
    }

    /**
     * 推送添加好友
     */
    public void addFriendsPush(final PushCallback<UserInfo> pushCallback) {
        // Handler for code 200 pushes, the code that admitAddFriend sends.
        nettyClient.putPushCallback(200, pushCallback);
    }

    /**
     * 推送请求加为好友
     */
    public void requestFriendsPush(final PushCallback<FriendApplyVo> pushCallback) {
        // Handler for code 201 pushes, parsed as FriendApplyVo; requestFriendsApply sends the same
        // code.
        nettyClient.putPushCallback(201, pushCallback);

    }

    /**
     * 推送删除好友
     */
    public void delFriendsPush(PushCallback<UserInfo> callback) {
        // Handler for code 202 pushes, the code that delFriends sends.
        nettyClient.putPushCallback(202, callback);
    }

    /**
     * 推送群组人员变化
     */
    public void updateGroupPush(final GroupPersonChangeCallback groupPersonChangeCallback) {
        // Maps membership pushes onto the two callback methods: 403 and 402 call lessPerson, and
        // 401, 400 and 414 call morePerson, each with the pushed GroupVo. Code 412 is handled
        // below by editing the locally held group. dissolutionGroupPush and addGroupPush also
        // register handlers on 402 and 414.
        nettyClient.putPushCallback(403, new PushCallback<GroupVo>(GroupVo.class) {
            @Override
            public void onResult(NettyBean nettyBean, GroupVo groupVo) {
                groupPersonChangeCallback.lessPerson(groupVo);
            }
        });
        nettyClient.putPushCallback(402, new PushCallback<GroupVo>(GroupVo.class) {
            @Override
            public void onResult(NettyBean nettyBean, GroupVo groupVo) {
                groupPersonChangeCallback.lessPerson(groupVo);
            }
        });
        nettyClient.putPushCallback(401, new PushCallback<GroupVo>(GroupVo.class) {
            @Override
            public void onResult(NettyBean nettyBean, GroupVo groupVo) {
                groupPersonChangeCallback.morePerson(groupVo);
            }
        });
        nettyClient.putPushCallback(400, new PushCallback<GroupVo>(GroupVo.class) {
            @Override
            public void onResult(NettyBean nettyBean, GroupVo groupVo) {
                groupPersonChangeCallback.morePerson(groupVo);
            }
        });
        nettyClient.putPushCallback(414, new PushCallback<GroupVo>(GroupVo.class) {
            @Override
            public void onResult(NettyBean nettyBean, GroupVo groupVo) {
                groupPersonChangeCallback.morePerson(groupVo);
            }
        });

        // A 412 push carries a GroupUserPo (a group id and a user id) instead of a GroupVo. The
        // group is therefore looked up through UserUtils.getGroup, and entries with that user id
        // are removed from the list of the returned GroupVo before lessPerson receives it.
        nettyClient.putPushCallback(412, new PushCallback<GroupUserPo>(GroupUserPo.class) {
            @Override
            public void onResult(NettyBean nettyBean, GroupUserPo groupUserPo) {
                Log.e("hou", "UserUtils.getGroup(groupUserPo.getGroupId())====" + UserUtils.getGroup(groupUserPo.getGroupId()));
                GroupVo groupVo = UserUtils.getGroup(groupUserPo.getGroupId());
                // When the group is unknown, or its member list is null or empty, no callback
                // fires; only a log line is written.
                if (groupVo != null && groupVo.getUserList() != null && groupVo.getUserList().size() != 0) {
                    for (int i = 0; i < groupVo.getUserList().size(); i++) {
                        // Example: members [3, 8, 5] and a push for user 8 leave [3, 5].
                        if (groupUserPo.getUserId() == groupVo.getUserList().get(i).getUserId()) {
                            groupVo.getUserList().remove(i);
                        }
                    }
                    Log.e("hou", "groupVo====" + groupVo);
                    Log.e("hou", "UserUtils.getGroup(groupUserPo.getGroupId())====" + UserUtils.getGroup(groupUserPo.getGroupId()));
                    groupPersonChangeCallback.lessPerson(groupVo);
                } else {
                    Log.e("退出群聊", "UserList == null");
                }
            }
        });
    }

    /**
     * 推送对讲指令
     */
    public void micReleaseActionPush(PushCallback<BaseBean> callback) {
        // Handler for code 408 pushes; no request method in this class sends 408.
        nettyClient.putPushCallback(408, callback);
    }

    /**
     * 推送讨论强调行为
     */
    public void micRequireActionPush(PushCallback<UserVo> callback) {
        // Handler for 409, the code micRequireAction sends. Pushes are parsed as UserVo.
        nettyClient.putPushCallback(409, callback);
    }

    /**
     * 推送分享行程
     */
    public void shareTripPush(PushCallback<TripPushVo> callback) {
        // Handler for 600, the code shareTrip sends, parsed as TripPushVo.
        nettyClient.putPushCallback(600, callback);
    }

    /**
     * 推送异地登录
     */
    public void remoteLoginPush(PushCallback<RemoteLoginBean> callback) {
        // Handler for code 110, parsed as RemoteLoginBean; no request here sends 110.
        nettyClient.putPushCallback(110, callback);
    }

    /**
     * 推送解散群
     */
    public void dissolutionGroupPush(PushCallback<BaseBean> callback) {
        // Handler for 402, the code delGroup sends; updateGroupPush also registers 402.
        nettyClient.putPushCallback(402, callback);
    }

    /**
     * GPS位置更新推送（NettyBean.json Json解析为GpsPushVo）
     */
    public void updateGPSPush(PushCallback<GpsPushVo> callback) {
        // Handler for 300, the code updateGPS sends.
        nettyClient.putPushCallback(300, callback);
    }

    /**
     * 推送对讲语音
     */
    public void getTalkPush(PushCallback<TalkVo> callback) {
        // Handler for 410, the code sendTalkingMessage sends; each pushed chunk is parsed as
        // TalkVo.
        nettyClient.putPushCallback(410, callback);
    }

    /**
     * 登录过期推送
     */
    public void getTokenOverduePush(PushCallback<BaseBean> callback) {
        // Handler for 111, the same code logoutMJ sends.
        nettyClient.putPushCallback(111, callback);
    }

    /**
     * Returns an IPv4 string for the active connection, or null when neither link is up. A mobile
     * link uses the first non-loopback IPv4 address from getLocalIpAddress. A Wi-Fi link is
     * checked second and overrides that with the address WifiManager reports. A missing mobile
     * NetworkInfo is treated as UNKNOWN.
     */
    public static String getIp(Context mContext) {
        String strIp = null;
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.UNKNOWN;
        NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                .getState();

        //2/3G网络状态
        if (mobile == NetworkInfo.State.CONNECTED
                || mobile == NetworkInfo.State.CONNECTING) {
            strIp = getLocalIpAddress();
        }

        //Wifi网络状态
        if (wifi == NetworkInfo.State.CONNECTED
                || wifi == NetworkInfo.State.CONNECTING) {
            WifiManager wm = (WifiManager) mContext
                    .getSystemService(Context.WIFI_SERVICE);
            if (!wm.isWifiEnabled()) {
                // 开启WIFI网络设备
                wm.setWifiEnabled(true);
            }

            WifiInfo wi = wm.getConnectionInfo();
            int ipAdd = wi.getIpAddress();
            //把整型地址转换成“*.*.*.*”地址
            strIp = (ipAdd & 0xFF) + "." + ((ipAdd >> 8) & 0xFF) + "."
                    + ((ipAdd >> 16) & 0xFF) + "." + (ipAdd >> 24 & 0xFF);
        }

        return strIp;
    }

    /**
     * Walks the interfaces in the order NetworkInterface lists them and returns the first IPv4
     * address that is not loopback; that address may belong to any interface, not only the mobile
     * one. Returns null when nothing matches or the enumeration throws SocketException.
     */
    private static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()&& inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Each pool gets its own factory and counter, so both pools number their threads from 0 and
     * the names repeat across the two pools. Each new thread's name is also logged.
     */
    class NamedThreadFactory implements ThreadFactory {

        /**
         * The AtomicInteger keeps names unique within one pool, even when that pool creates
         * threads for several callers at once.
         */
        private AtomicInteger tag = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName("cong Thread：" + tag.getAndIncrement());
            Log.e(TAG, thread.getName());
            return thread;
        }

    }

    /**
     * Starting envelope for most requests: the stored user's token (or an empty string when no
     * user is stored), the device IMEI from UserUtils, and appt 1. The token is kept in the shared
     * token field, which every call overwrites.
     */
    private NettyBean getNettyBean() {
        NettyBean nettyBean = new NettyBean();
        if (UserUtils.getInstance().getUserInfo() != null)
            token = UserUtils.getInstance().getUserInfo().getToken();
        else {
            token = "";
        }
        nettyBean.setImei(UserUtils.getInstance().getImei());
        nettyBean.setToken(token);
        nettyBean.setAppt(1);
        return nettyBean;

    }

}
