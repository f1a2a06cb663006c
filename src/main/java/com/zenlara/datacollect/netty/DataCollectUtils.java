package com.zenlara.datacollect.netty;

import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.util.HostSetting;
import com.neusoft.ssp.assistant.util.NetworkUtil;
import com.neusoft.ssp.assistant.util.NetworkUtils;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;
import com.dalsabex.datacollect.netty.YunNettyClient;
import com.qrive.netty.client.NettyClient;
import com.qrive.netty.client.NettyLife;
import com.zenlara.datacollect.netty.bean.AppUseUploadBean;
import com.zenlara.datacollect.netty.bean.CollectBean;
import com.zenlara.datacollect.netty.bean.UpBaseBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DataCollectUtils {
    public final static String OUT_TIME_STR = "网络连接超时";

    private static DataCollectUtils instance = new DataCollectUtils();
    private AtomicBoolean isRun = new AtomicBoolean(false);

    private static final String NETTY_HOST = HostSetting.host("203.0.113.10");

    private static final int NETTY_PORT = 56668;
    private static YunNettyClient yunNettyClient;
    private ExecutorService executorService;
    private ExecutorService requestThreads;
    public static long link_time; //连接时间
    public static long disconnectTime;//断开连接时间
    public static long reconnectTime;//重连时间
    private final static int SPACE_TIME = 800;
    private static boolean isReconnect;
    public static int reconnectNum; //重连次数
    public static int YunNerryNETTY_STATE;

    private static String TAG = DataCollectUtils.class.getSimpleName();

    public static DataCollectUtils getInstance() {
        if (yunNettyClient == null) {
            synchronized (NettyClient.class) {
                if (yunNettyClient == null) {
                    yunNettyClient = new YunNettyClient(NETTY_HOST, NETTY_PORT);
                }
            }
        }
        if (instance == null) {
            instance = new DataCollectUtils();
        }
        return instance;
    }


    public DataCollectUtils() {
        executorService = Executors.newFixedThreadPool(1, new NamedThreadFactory());
        requestThreads = Executors.newFixedThreadPool(10, new NamedThreadFactory());
    }

    void startConnectThread() {

        if (!isRun.get()) {
            isRun.getAndSet(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        connect();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }


    public void setNettyLife() {
        //监听netty连接状态
        yunNettyClient.setNettyLife(new NettyLife() {
            @Override
            public void onNettyLife(int nettyState) {
                YunNerryNETTY_STATE = nettyState;
                Log.e(TAG, "YunNerryNETTY_STATE链接状态 -2=没有服务器 -1=服务被拒绝，服务器关闭了 0=失败 1=成功 3=重连");
                Log.e(TAG, "YunNerryNETTY_STATE链接状态==" + YunNerryNETTY_STATE);
                if (YunNerryNETTY_STATE == NettyLife.SUCCESS) {//服务连接成功
                    Log.e(TAG, "YunNerryNETTY_STATE连接成功" );
                } else {//服务连接失败 断开
                    Log.e(TAG, "YunNerryNETTY_STATE连接失败");
                }
            }
        });
    }

    public void connect() {
        Log.e(TAG, "连接netty");
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!NetworkUtils.isEnable()) {
                        Log.e(TAG, "连接netty===无网络");
                        return;
                    }
                    yunNettyClient.connect();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 判断连接状态和网络，无网络时断开连接并回调失败；未连接且有网络时断开后重连并等待结果
     *
     * @param connectCallBack 失败回调
     * @return true 表示不能发送消息
     */
    private <T> boolean reconnectWait(NettyCallBack<T> connectCallBack) {
        if (YunNerryNETTY_STATE == NettyLife.SUCCESS) {//服务连接成功
            if (NetworkUtil.checkNoNetwork(MApplication.getInstance())) {//网络不可用
                /** 断开链接**/
                disconnect();
                connectCallBack.onFailure(-100, "请检查网络后重试");
                Log.e(TAG, "reconnectWait=======1");
                return true;
            } else {
                Log.e(TAG, "reconnectWait=======2");
                return false;
            }
        } else {//服务连接失败 断开
            if (NetworkUtil.checkNoNetwork(MApplication.getInstance())) {//网络不可用
                /** 断开链接**/
                disconnect();
                connectCallBack.onFailure(-100, "请检查网络后重试");
                Log.e(TAG, "reconnectWait=======6");
                return true;
            } else {//有网络断开后重连
                /** 断开链接**/
                disconnect();
                if (!NetworkUtil.checkNoNetwork(MApplication.getInstance())) {
                    /** 连接netty**/
                    if (com.neusoft.ssp.assistant.util.QDPreferenceUtils.isLoginSuccess()) {
                        reconnectNum = 0;
                        reconnect();
                    } else {
                        connect();
                    }
                }
                link_time = System.currentTimeMillis(); //连接时间
                while (YunNerryNETTY_STATE == NettyLife.FAIL || YunNerryNETTY_STATE == NettyLife.REFUSED) {//连接失败或被拒绝时等待
                    try {
                        Thread.sleep(500);
                        if (System.currentTimeMillis() - link_time > 10 * 1000) {//连接超时
                            /** 断开链接**/
                            disconnect();
                            connectCallBack.onFailure(-100, "请检查网络后重试");
                            Log.e(TAG, "reconnectWait=======3");
                            return true;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Log.e(TAG, "reconnectWait=======4");
                        /** 断开链接**/
                        disconnect();
                        connectCallBack.onFailure(-100, "请检查网络后重试");
                        return true;
                    }
                }
                Log.e(TAG, "reconnectWait=======5");
                return false;
            }
        }
    }

    public void disconnect() {
        long nowTime = System.currentTimeMillis();
        if ((nowTime - disconnectTime) > SPACE_TIME) {//当前时间 -上一次断开时间 》 800毫秒
            disconnectTime = nowTime;//上次
            Log.e(TAG, "断开disconnect");
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        yunNettyClient.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    public void reconnect() {
        long nowTime = System.currentTimeMillis();
        if ((nowTime - reconnectTime) > SPACE_TIME) {//当前时间 -上一次重连时间 》 800毫秒
            reconnectTime = nowTime;//上次
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                        if (YunNerryNETTY_STATE == NettyLife.SUCCESS) {
                            return;
                        }
                        Log.e(TAG, "重连reconnect");
                        if (!NetworkUtils.isEnable()) {
                            Log.e(TAG, "重连netty===无网络");
                            return;
                        }
                        reconnectNum++;//重连次数++
                        isReconnect = true;
                        yunNettyClient.connect();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    public void uploadGPS(UpBaseBean upBaseBean, NettyCallBack<BaseBean> connectCallBack) {
        if (reconnectWait(connectCallBack)) return;//判断链接和网络
        yunNettyClient.sendMsg(upBaseBean, new YunRequestCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onTimeOut() {
                super.onTimeOut();
            }

            @Override
            public void onResult(CollectBean response, BaseBean result) {
                super.onResult(response, result);

            }
        });
    }


    public void uploadAppUse(AppUseUploadBean appUseUploadBean, NettyCallBack<BaseBean> connectCallBack) {
        Log.e(TAG, "reconnectWait(callback)===" + reconnectWait(connectCallBack));
        if (reconnectWait(connectCallBack)) return;//判断链接和网络
        Log.e(TAG, "appUseUploadBean===" + new Gson().toJson(appUseUploadBean));
        yunNettyClient.sendMsg(appUseUploadBean, new YunRequestCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onTimeOut() {
                super.onTimeOut();
            }

            @Override
            public void onResult(CollectBean response, BaseBean result) {

                super.onResult(response, result);

            }
        });
    }

    class NamedThreadFactory implements ThreadFactory {
        private AtomicInteger tag = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setName("cong Thread：" + tag.getAndIncrement());
            Log.e(TAG, thread.getName());
            return thread;
        }
    }

}
