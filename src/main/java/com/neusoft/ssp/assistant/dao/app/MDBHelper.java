package com.neusoft.ssp.assistant.dao.app;

import static com.neusoft.ssp.assistant.dao.app.APPDB.TableApp.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.neusoft.ssp.assistant.dao.app.APPDB.TableApp;

/**
 * Opens "assistantdb" at version 1 and creates apptable the first time the file is opened.
 */
public class MDBHelper extends SQLiteOpenHelper {
  public MDBHelper dao;
  // 是否显示应用在车机上 标识符
  public static final String STATE = "state";
  public MDBHelper(Context context) {
    super(context, APPDB.DB_NAME, null, APPDB.DB_VERSION);
  }

  /**
   * Runs only when the database file does not exist yet, and "if not exists" makes a repeat
   * harmless. SQLite gives the type name "string" numeric affinity, so text that looks like a
   * number is stored as a number: "1.10" is read back as "1.1".
   */
  @Override
  public void onCreate(SQLiteDatabase db) {
    /**
     * 创建apptable表
     * "id" 主键自增长
     * 新建表详情查看 APPDB 文件
     */
    db.execSQL("create table if not exists " + TableApp.TABLE_NAME
        + "(id integer PRIMARY KEY AUTOINCREMENT, " + APP_ID + " string, " + STATE + " string, " + TYPE + " string, " + CAR_PACKAGE_NAME + " string, "
        + CAR_APP_URL + " string, " + CAR_DOC_NAME + " string, " + CAR_VERSION + " string, " + CAR_ICON_URL + " string, "
        + CAR_APP_NAME + " string, " + CAR_MD5 + " string, " + CAR_PROTO_NAME + " string, " + CAR_APP_STYLE + " string, "
        + CAR_PROCESS_NAME + " string, " + CAR_ICON_BASE64 + " string, " + CAR_FINISH_LOCAL_PATH + " string, " + CAR_TEMP_LOCAL_PATH + " string, "
        + PHONE_PACKAGE_NAME + " string, " + PHONE_APP_URL + " string, " + PHONE_DOC_NAME + " string, "
        + PHONE_VERSION + " string, " + PHONE_ICON_URL + " string, " + PHONE_APP_NAME + " string, "
        + PHONE_MD5 + " string, " + PHONE_FINISH_LOCAL_PATH + " string, " + PHONE_TEMP_LOCAL_PATH + " string) "
    );

  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }
}
