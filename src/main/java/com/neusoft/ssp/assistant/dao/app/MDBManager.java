/*
 * Opens the app database through MDBHelper and closes it again. Each getInstance call closes any
 * existing instance's database and returns a new one, so a reference kept from an earlier call
 * holds a closed handle. destroyDB closes the database and clears the singleton.
 */
package com.neusoft.ssp.assistant.dao.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class MDBManager {
  private static MDBManager instance;
  private MDBHelper helper;
  private SQLiteDatabase db;

  public static MDBManager getInstance(Context context) {
    if (instance != null) {
      instance.destroy();
      instance = null;
      System.gc();
    }
    instance = new MDBManager(context);
    return instance;
  }

  private MDBManager(Context context) {
    helper = new MDBHelper(context);
    db = helper.getWritableDatabase();
  }

  public static void destroyDB() {
    if (instance != null) {
      instance.destroy();
      instance = null;
      System.gc();
    }
  }

  private void destroy() {
    if (db != null) {
      db.close();
    }
    db = null;
    helper = null;
    System.gc();
  }
}
