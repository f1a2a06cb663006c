package com.neusoft.ssp.assistant.dao.app;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MDBHelperTest {

  @Test
  public void appTableKeepsEveryColumnOfAnApp() {
    SQLiteDatabase db = new MDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    ContentValues row = new ContentValues();
    row.put(APPDB.TableApp.APP_ID, "7");
    row.put(APPDB.TableApp.CAR_PACKAGE_NAME, "com.car.weather");
    row.put(APPDB.TableApp.PHONE_TEMP_LOCAL_PATH, "/sdcard/w.apk.tmp");
    db.insertOrThrow(APPDB.TableApp.TABLE_NAME, null, row);
    Cursor c = db.query(APPDB.TableApp.TABLE_NAME, null, APPDB.TableApp.APP_ID + "=?", new String[] {"7"}, null, null, null);
    c.moveToFirst();
    assertEquals("com.car.weather", c.getString(c.getColumnIndexOrThrow(APPDB.TableApp.CAR_PACKAGE_NAME)));
    assertEquals("/sdcard/w.apk.tmp", c.getString(c.getColumnIndexOrThrow(APPDB.TableApp.PHONE_TEMP_LOCAL_PATH)));
    c.close();
  }
}
