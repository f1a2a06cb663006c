package com.tencent.qplayauto.device;

/** Stand-in for Tencent's QPlayAuto SDK (not served by any registry): what the car tells the phone. */
public class QPlayAutoDeviceInfos {
    public String AppVer, Brand, Models, OS, OSVer, Ver;
    public int Network, LRCBufSize, PCMBufSize, PICBufSize;
}
