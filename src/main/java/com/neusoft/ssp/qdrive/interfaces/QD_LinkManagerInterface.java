/*
 * Declares the callbacks a link manager implements to hear about AOA connection events. Calls flow
 * one way: connection code invokes these methods to report connect and disconnect, head unit
 * details, app lists, icons and pushed files, firmware upgrade data and results, mirror and link
 * state for the main page, and push results. The interface holds no state and sets no required
 * call order. Most payloads are plain strings, ints or an untyped Object, so each implementer must
 * know what the caller passes.
 */
package com.neusoft.ssp.qdrive.interfaces;

import com.neusoft.hclink.aoa.message.AdbCopy;

import java.util.List;

/**
 * 接口：抽象 AOAConnect中的通知行为，LinkManager将实现该接口
 *
 */

public interface QD_LinkManagerInterface {

    /**
     *
     * 提示AttachDevice已经移除 app应该页面提示连线断开(被动断开)
     */
    public void notifyDisconnect(int manualdisconnect);

    /**
     *
     * 提示AttachDevice已经允诺连线 app应该页面提示连线成功
     */
    public void notifyConnect(int channel);

    /**
     *
     * 提示HU的各种信息 app页面要使用到的信息
     *
     */
    public void notifyHuInfo(String HuSwith, String IVIFlag, String DemoVersion, String Resolution, String HuOs, String Localsbt, String BTAddress);

    /**
     *
     * 提示客户端返回的应用列表
     *
     */
    public void notifyAppList(Object info);




    /**
     *
     * 提示获取应用图标
     *
     */
    public void notifyAppIconByID(Object info, String appID);

    /**
     * List form of notifyAppIconByID: one info object is paired with several app IDs instead of a
     * single one.
     */
    public void notifyAppIconByIDList(Object info, List<String> appIDList);


    /**
     *
     * 通知固件升级相关信息
     *
     * */
    public void notifyLinkUpgrade(String message, String messageUrl, String messageMd5);

    /**
     * 通知升级固件结果
     */
    public void notifySendUpgradeRet(int res);


    /**
     * 通知APP打开相关
     */
    public void notifyAppOpenForJ6(String pkgName);


    /**
     *
     *  将部分敏感权限通知给首页
     */
    public void notifyShowPerms(int perms);

    /**
     *
     *  将推送的文件信息通知给fragment
     */
    public void notifyAppFile(Object info, String appID);

    /**
     *
     * 部分辅助类获取主activity成员的方法接口
     *
     * */
    //提示主页  从车机获取当前的link 类型
    void notifyPlatformMain(String message);
    //提示主页  从车机获取当前的BT地址
    void notifyGetBTAddressMain();
    //提示主页  当前的link为WIFI link
    void notifyLinkSuccessMain();
    //提示主页  当前的link为USB link
    void notifyLinkSuccessMain(String pkgName);
    //提示主页  当前的link 超时为结果
    void notifyLinkErrorMain();
    //提示主页  当前的link 正在等待中
    void notifyLinkWaitMain();
    //提示 Mirror相关的fragment 状态
    void notifyMirrorFragment(int status);

    /**
     *
     *  CarPlay Mirror格式变换更新UI
     */
    public void notifyBigDifferent(int height);

    /**
     * Hands an AdbCopy message object straight to the implementer, with no other arguments.
     */
    public void notifyPhoneToCarAdbCopy(AdbCopy adbCopy);
    //提示手机推送状态
    public void notifyPhoneToCarSendPackageResult(int sendPackageResult);

    /**
     * Carries only one boolean, infringed, so the implementer gets no further detail.
     */
    public void notifyPirate(boolean infringed);
}
