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
   * harmless. Columns are declared "text" so that values that look like numbers, such as "1.10",
   * are stored and read back as written.
   */
  @Override
  public void onCreate(SQLiteDatabase db) {
    /**
     * 创建apptable表
     * "id" 主键自增长
     * 新建表详情查看 APPDB 文件
     */
    db.execSQL("create table if not exists " + TableApp.TABLE_NAME
        + "(id integer PRIMARY KEY AUTOINCREMENT, " + APP_ID + " text, " + STATE + " text, " + TYPE + " text, " + CAR_PACKAGE_NAME + " text, "
        + CAR_APP_URL + " text, " + CAR_DOC_NAME + " text, " + CAR_VERSION + " text, " + CAR_ICON_URL + " text, "
        + CAR_APP_NAME + " text, " + CAR_MD5 + " text, " + CAR_PROTO_NAME + " text, " + CAR_APP_STYLE + " text, "
        + CAR_PROCESS_NAME + " text, " + CAR_ICON_BASE64 + " text, " + CAR_FINISH_LOCAL_PATH + " text, " + CAR_TEMP_LOCAL_PATH + " text, "
        + PHONE_PACKAGE_NAME + " text, " + PHONE_APP_URL + " text, " + PHONE_DOC_NAME + " text, "
        + PHONE_VERSION + " text, " + PHONE_ICON_URL + " text, " + PHONE_APP_NAME + " text, "
        + PHONE_MD5 + " text, " + PHONE_FINISH_LOCAL_PATH + " text, " + PHONE_TEMP_LOCAL_PATH + " text) "
    );

  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }
}
