/*
 * Holds the constants that name the SQLite database, its schema version and the columns of its
 * single app table. MDBHelper joins these strings into its create statement, so each value here is
 * the literal column name on disk. That statement runs only when the database file is absent, so
 * renaming a constant changes only newly created databases. Passing a higher DB_VERSION to
 * SQLiteOpenHelper makes it call onUpgrade for databases created under the older number.
 */
package com.neusoft.ssp.assistant.dao.app;

public class APPDB {

  // 数据库文件名称
  public static final String DB_NAME = "assistantdb";
  // 数据库版本号
  public static final int DB_VERSION = 1;

  /**
   * Name: TableApp
   * Description: 数据库表字段
   */
  public static class TableApp {

    // 是否显示应用在车机上 标识符
    public static final String STATE = "state";

    // 应用类型
    public static final String TYPE = "type";

    // 表名
    public static final String TABLE_NAME = "apptable";
    /**
     * 表中数据库字段：
     * 应用ID                            APP_ID
     * 车载应用包名                       CAR_PACKAGE_NAME
     * 车载应用下载地址连接                 CAR_APP_URL
     * 车载应用下载安装包名字              CAR_DOC_NAME
     * 车载应用版本号                     CAR_VERSION
     * 车载应用icon下载地址              CAR_ICON_URL
     * 车载应用名字                       CAR_APP_NAME
     * 车载应用MD5校验码                  CAR_MD5
     * 车载应用协议类                     CAR_PROTO_NAME
     * 车载应用风格                       CAR_APP_STYLE
     * 车载应用进程名字                    CAR_PROCESS_NAME
     * 车载应用Icon的Base64字符串          CAR_ICON_BASE64
     * 车载应用已经下载完成的安装包存储路径  CAR_FINISH_LOCAL_PATH
     * 车载应用正在下载的安装包存储路径      CAR_TEMP_LOCAL_PATH
     * 手机应用包名                         PHONE_PACKAGE_NAME
     * 手机应用下载地址连接                 PHONE_APP_URL
     * 手机应用下载安装包名字                PHONE_DOC_NAME
     * 手机应用版本号                       PHONE_VERSION
     * 手机应用icon下载地址                PHONE_ICON_URL
     * 手机应用名字                        PHONE_APP_NAME
     * 手机应用MD5校验码                    PHONE_MD5
     * 手机应用已经下载完成的安装包存储路径    PHONE_FINISH_LOCAL_PATH
     * 手机应用正在下载的安装包存储路径       PHONE_TEMP_LOCAL_PATH
     */
    public static final String APP_ID = "app_id";
    /**
     * The car_ columns describe the package for the vehicle unit, and the phone_ columns below
     * describe the matching phone package; both sets are stored as text in the same row.
     */
    public static final String CAR_PACKAGE_NAME = "car_package_name";
    public static final String CAR_APP_URL = "car_app_url";
    public static final String CAR_DOC_NAME = "car_doc_name";
    public static final String CAR_VERSION = "car_version";
    public static final String CAR_ICON_URL = "car_icon_url";
    public static final String CAR_APP_NAME = "car_app_name";
    public static final String CAR_MD5 = "car_md5";
    public static final String CAR_PROTO_NAME = "car_proto_name";
    public static final String CAR_APP_STYLE = "car_app_style";
    public static final String CAR_PROCESS_NAME = "car_process_name";
    /**
     * Keeps the icon as Base64 text inside the row itself, next to the icon URL column above.
     */
    public static final String CAR_ICON_BASE64 = "car_icon_base64";
    /**
     * Each side has two path columns, so the path of a finished package and the path of one still
     * downloading can be held at the same time.
     */
    public static final String CAR_FINISH_LOCAL_PATH = "car_finish_local_path";
    public static final String CAR_TEMP_LOCAL_PATH = "car_temp_local_path";

    public static final String PHONE_PACKAGE_NAME = "phone_package_name";
    public static final String PHONE_APP_URL = "phone_app_url";
    public static final String PHONE_DOC_NAME = "phone_doc_name";
    public static final String PHONE_VERSION = "phone_version";
    public static final String PHONE_ICON_URL = "phone_icon_url";
    public static final String PHONE_APP_NAME = "phone_app_name";
    public static final String PHONE_MD5 = "phone_md5";
    public static final String PHONE_FINISH_LOCAL_PATH = "phone_finish_local_path";
    public static final String PHONE_TEMP_LOCAL_PATH = "phone_temp_local_path";
  }

}
