/*
 * Picks the port handed to the shared QD_LinkManager.qdlm before a WiFi link. It uses 0 when no
 * vehicle is given, otherwise the port stored in the database entry for the vehicle's type name.
 */
package com.neusoft.ssp.assistant.connection;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.entity.VehicleEntity;
import com.neusoft.ssp.qdrive.DBInfo;
import com.neusoft.ssp.qdrive.QD_LinkManager;

/**
 * WIFI连接的辅助工具
 */

public class WIFIHelper {

  //wifi连接端口指定
  public static void WifiSkip(VehicleEntity data) {
    if (data == null) {
      if (QD_LinkManager.qdlm != null) {
        //Wifi端口未知则设置为0
        QD_LinkManager.qdlm.preparePort(0);
      }
    } else {
      DBInfo dbInfo = MApplication.getInstance().getQD_DBUtil().getDBInfo(data.getVehicletypeName());
      // If qdlm or the database entry is null, no port is prepared at all.
      if (QD_LinkManager.qdlm != null && dbInfo != null) {
        int port = dbInfo.getPort();
        if (port == 0) {
          QD_LinkManager.qdlm.preparePort(0);
        } else {
          QD_LinkManager.qdlm.preparePort(port);
        }
      }
    }
  }

}
