/*
 * Tracks the device position with the AMap location client and uploads each successful fix to the
 * server while the user is in a group. init builds the client with a continuous, GPS-first,
 * high-accuracy option at a 5-second interval and registers GDlocationListener, so it must run
 * before startLocation or stopLocation, which both use locationClient. Every fix reaches the
 * static writeGps, which builds a GpsPo from the fix and the UserUtils profile and sends it
 * through QDriveNettyClient only when the Netty state is SUCCESS. The static locationIsStart flag
 * and PushMessage.needGPS record whether tracking is running.
 */
package com.neusoft.ssp.assistant.util;

import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.neusoft.logger.Logger;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.po.GpsPo;
import com.neusoft.ssp.assistant.qdpush.PushMessage;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.qrive.netty.client.NettyLife;

public class QDGps {
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Filled by getInstance while the class loads, so later getInstance calls return this same
     * object.
     */
    public static QDGps qdGps = getInstance();
    public static QDGps getInstance() {
        if (qdGps == null) {
            qdGps = new QDGps();
        }
        return qdGps;
    }
    /**
     * Creates a new client on each call; if the constructor throws, the error is rethrown as an
     * unchecked IllegalStateException and neither the option nor the listener is set.
     */
    public void init() {
        try {
            locationClient = new AMapLocationClient(MApplication.getInstance());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        locationOption = getDefaultOption();
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(GDlocationListener);
    }
    /**
     * Passes every callback to writeGps, whether the fix succeeded or failed; writeGps checks the
     * error code itself.
     */
    AMapLocationListener GDlocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            writeGps(location);
        }
    };
    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(true);//设置gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setInterval(5000);//设置定位间隔为5秒
        mOption.setNeedAddress(true);//返回逆地理地址信息
        mOption.setOnceLocation(false);//持续定位
        mOption.setOnceLocationLatest(false);//不等待wifi刷新
        // This is a static call, so the HTTPS protocol applies to the AMap option class as a
        // whole, not only to mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);//网络请求协议为HTTPS
        mOption.setSensorEnable(false);//不使用传感器
        mOption.setWifiScan(true); //开启wifi扫描
        mOption.setLocationCacheEnable(true); //使用缓存定位
        return mOption;
    }
    /**
     * Static, so all QDGps instances share it; startLocation uses it to do the first-start work
     * once, until stopLocation resets it.
     */
    private static boolean  locationIsStart = false;
    /**
     * 拼接定位信息，已加入群组时上传gps
     * @param location 定位结果
     */
    public static void writeGps(AMapLocation location) {
        Logger.e("writeGps", "writeGps(AMapLocation location)");
        Log.e("writeGps", "=================");
        // A null fix is only logged and nothing is sent.
        if (null != location) {
            Log.e("writeGps", "=================null != location");
            StringBuffer sb = new StringBuffer();
            //errCode等于0代表定位成功，其他的为定位失败
            Log.e("writeGps", "location.getErrorCode()===" + location.getErrorCode());
            if(location.getErrorCode()==0){
                sb.append("定位成功" + "\n");
                sb.append("定位类型: " + location.getLocationType() + "\n");
                sb.append("经    度    : " + location.getLongitude() + "\n");
                sb.append("纬    度    : " + location.getLatitude() + "\n");
                sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
                sb.append("提供者    : " + location.getProvider() + "\n");
                sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
                sb.append("角    度    : " + location.getBearing() + "\n");
                //获取当前提供定位服务的卫星个数
                sb.append("星    数    : " + location.getSatellites() + "\n");
                sb.append("国    家    : " + location.getCountry() + "\n");
                sb.append("省            : " + location.getProvince() + "\n");
                sb.append("市            : " + location.getCity() + "\n");
                sb.append("城市编码 : " + location.getCityCode() + "\n");
                sb.append("区            : " + location.getDistrict() + "\n");
                sb.append("区域 码   : " + location.getAdCode() + "\n");
                sb.append("地    址    : " + location.getAddress() + "\n");
                sb.append("兴趣点    : " + location.getPoiName() + "\n");
                /**
                 * 发送gps数据
                 */

                Log.e("writeGps", "getGroupId===" + UserUtils.getInstance().getGroupId());
                // Uploads only for a nonzero group id; with 0 the fix is dropped and
                // PushMessage.needGPS is cleared instead.
                if (UserUtils.getInstance().getGroupId() != 0) {
                    // Coordinates are sent as strings made by String.valueOf on the doubles, so a
                    // longitude of 116.39 is sent as "116.39".
                    GpsPo po = new GpsPo(location.getCity(), String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()), UserUtils.getInstance().getUserInfo().userId);
                    po.setHeadPortraitNum(UserUtils.getInstance().getUserInfo().getHeadPortraitNum());
                    String userName = "";
                    String iconUrl = "";
                    // Name and icon come from the first non-empty nickname, checked in this order:
                    // getNickname, nickNameQq, wxNickname, nickNameSinawb. The icon always comes
                    // from the same source as the name, even when that icon is empty. If all four
                    // are empty, both values stay empty strings.
                    if (!TextUtils.isEmpty(UserUtils.getInstance().getUserInfo().getNickname())) {
                        userName = UserUtils.getInstance().getUserInfo().getNickname();
                        iconUrl = UserUtils.getInstance().getUserInfo().getUserIcon();
                    } else if (!TextUtils.isEmpty(UserUtils.getInstance().getUserInfo().nickNameQq)) {
                        userName = UserUtils.getInstance().getUserInfo().nickNameQq;
                        iconUrl = UserUtils.getInstance().getUserInfo().iconUrlQq;
                    } else if (!TextUtils.isEmpty(UserUtils.getInstance().getUserInfo().wxNickname)) {
                        userName = UserUtils.getInstance().getUserInfo().wxNickname;
                        iconUrl = UserUtils.getInstance().getUserInfo().wxImageUrl;
                    } else if (!TextUtils.isEmpty(UserUtils.getInstance().getUserInfo().nickNameSinawb)) {
                        userName = UserUtils.getInstance().getUserInfo().nickNameSinawb;
                        iconUrl = UserUtils.getInstance().getUserInfo().iconUrlSinawb;
                    }
                    po.setUserName(userName);
                    po.setIconUrl(iconUrl);
                    po.setGroupId(UserUtils.getInstance().getGroupId());
                    po.setUserId(UserUtils.getInstance().getUserInfo().getUserId());
                    // Sends 1 when the current user is master of the current group, otherwise 0.
                    po.setIsMaster(UserUtils.getInstance().isGroupMaster(UserUtils.getInstance().getGroupId()) ? 1 : 0);
                    // In any state other than SUCCESS the fix is neither queued nor retried; the
                    // next fix, about 5 seconds later, is the next chance to upload.
                    if (QDriveNettyClient.NETTY_STATE == NettyLife.SUCCESS) {
                        Log.e("QDGps", "gps上传QDriveNettyClient.NETTY_STATE == NettyLife.SUCCESS");
                        // Both callbacks only log the result and change no state.
                        QDriveNettyClient.getInstance().updateGPS(po, new NettyCallBack<BaseBean>() {
                            @Override
                            public void onFailure(int resultCode, String msg) {
                                Log.e("QDGps", "gps上传失败");
                            }

                            @Override
                            public void onSuccess(BaseBean netBean) {
                                Log.e("QDGps", "gps上传成功");
                            }
                        });
                    }
                }else{
                    Log.e("QDGps", "groupId==0");
                    PushMessage.needGPS = false;
                }
            }else{
                // A failed fix is only described and logged; nothing is uploaded.
                sb.append("定位失败" + "\n");
                sb.append("错误码:" + location.getErrorCode() + "\n");
                sb.append("错误信息:" + location.getErrorInfo() + "\n");
                sb.append("错误描述:" + location.getLocationDetail() + "\n");
                Log.e("QDGps", "=====定位失败");
            }
            sb.append("***定位质量报告***").append("\n");
            sb.append("* WIFI开关：").append(location.getLocationQualityReport().isWifiAble() ? "开启" : "关闭").append("\n");
            sb.append("* GPS状态：").append(getGPSStatusString(location.getLocationQualityReport().getGPSStatus())).append("\n");
            sb.append("* GPS星数：").append(location.getLocationQualityReport().getGPSSatellites()).append("\n");
            sb.append("****************").append("\n");
        }else{
            Log.e("writeGps", "=================null == location");
        }
    }
    //启动定位
    public void startLocation() {
        // On the first start after construction or after stopLocation, this also sets needGPS and
        // posts message 2 to PushMessage.handler after 5100 ms. Later calls only restart the
        // client.
        if (!locationIsStart) {
            locationClient.startLocation();
            PushMessage.needGPS = true; //捕获启动
            PushMessage.handler.sendEmptyMessageDelayed(2, 5100);
            locationIsStart = true;
        } else {
            locationClient.startLocation();
        }
    }
    //停止定位
    public void stopLocation() {
        // Clears both flags, so the next startLocation runs the first-start work again.
        locationClient.stopLocation();
        PushMessage.needGPS = false; //捕获停止
        locationIsStart = false;
    }
    /**
     * 销毁定位
     */
    public void onDestroy() {
        // Only stops tracking. The client is kept, so startLocation can run again without calling
        // init.
        stopLocation();
    }
    /**
     * 获取GPS状态的字符串
     * @param statusCode GPS状态码
     * @return 状态描述，未知状态码时为空串
     */
    private static String getGPSStatusString(int statusCode){
        String str = "";
        switch (statusCode){
            case 0:
                str = "GPS状态正常";
                break;
            case 1:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case 2:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case 3:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case 4:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;
        }
        return str;
    }
}
