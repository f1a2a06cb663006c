package com.neusoft.ssp.assistant.navi.navi.DataBase;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Sends database file lookups to external storage instead of the app's private directory.
 */
public class MyContextWrapper extends ContextWrapper {
	// 要使用的SDCard的文件夹名称，若不设置，默认为app的包名
	private String dirName; 
	private Context mContext;
    public MyContextWrapper(Context context) {
        super(context);
        mContext = context;
    }
    public MyContextWrapper(Context context, String dirName) {
        super(context);
        mContext = context;
        this.dirName = dirName;
    }
    /**
     * 获得数据库路径，如果不存在，则创建数据库文件
     * @param name
     * @return 数据库文件，SD卡不存在或创建失败时为应用私有目录下的数据库文件
     */
    @Override
    public File getDatabasePath(String name) {
    	// Example: with dirName "nav" and name "a.db" the path is <external root>/nav/a.db. A null
    	// or empty dirName uses the package name instead. Falls back to the app's private database
    	// path when storage is not mounted or the file cannot be created.
    	boolean isOk = false;
        // 判断是否存在sd卡
        boolean sdExist = android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
        if (!sdExist) {//如果不存在, 
            Log.e("SD卡管理：", "SD卡不存在，请加载SD卡");
            return super.getDatabasePath(name);
        } else {//如果存在
            //获取sd卡路径
            String dbDir = android.os.Environment.getExternalStorageDirectory().getAbsolutePath(); 
            // 数据库所在目录
            dbDir += "/" + (dirName != null && !"".equals(dirName) ? dirName : mContext.getPackageName());
            //数据库路径
            String dbPath = dbDir + "/" + name;
            Log.e("DTQ", "dbPath = " + dbPath);
            File file = new File(dbDir);
            // 判断文件夹是否存在，不存在则创建文件夹
            if (!file.exists()) {
                // The result of mkdirs is not checked. If the folder is missing, createNewFile
                // throws and the private path is returned.
                file.mkdirs();
            }
            if (!(new File(dbPath)).exists()) {//判断数据库文件是否存在，若不存在则创建
                try {
                    isOk = (new File(dbPath)).createNewFile();//创建数据库文件
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                isOk = true;
            }
            if (isOk) {
                return new File(dbPath);
            } else {
                return super.getDatabasePath(name);
            }
        }
    }
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {        
        // The mode and factory arguments are ignored; the database always opens at
        // getDatabasePath(name).
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
             DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }
}
