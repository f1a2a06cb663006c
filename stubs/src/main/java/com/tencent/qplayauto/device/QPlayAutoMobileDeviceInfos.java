package com.tencent.qplayauto.device;

/** Stand-in for Tencent's QPlayAuto SDK (not served by any registry): what the phone tells the car. */
public class QPlayAutoMobileDeviceInfos {
    public String Brand, Models, Mac;
}
