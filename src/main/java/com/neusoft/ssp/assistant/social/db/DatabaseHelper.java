/*
 * Creates and opens a local SQLite database named by name at schema version 1, defining ten tables
 * for social data. SQLiteOpenHelper calls onCreate only when the database file does not yet exist,
 * so these statements run once per file. Table gathers the table names used to build the SQL. Six
 * tables carry myId inside a unique constraint, so the same userId or groupId can appear once per
 * myId value.
 */
package com.neusoft.ssp.assistant.social.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper; raising it makes the framework call onUpgrade on existing files
     * instead of onCreate.
     */
    private final static int version = 1;
    /**
     * Database file name used by the one-argument constructor.
     */
    private final static String name = "social";

    public interface Table {
        String TMP_CARGROUP_USER = "tmp_cargroup_user";
        String RECORD_TIME = "RecordTime";
        String FRIEND = "Friend";
        String CARGROUP = "CarGroup";
        String FRIEND_APPLY = "friendApply";
        String CARGROUP_USER = "cargroup_user";
        String CHAT = "Chat";
        String GROUP_TRIP = "group_trip";
        String GROUP_CHAT = "GroupChat";
        String GROUP_APPLY = "group_apply";
    }


    /**
     * Opens the default database: the name and version above, and a null factory for the default
     * cursor.
     */
    public DatabaseHelper(Context context) {
        this(context, name, null, version);
    }

    /**
     * Lets a caller choose another file name or version; SQLiteOpenHelper opens nothing until a
     * readable or writable database is requested.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement uses if not exists, so running onCreate on a file that already has some
        // tables leaves them untouched. Here unique(groupId,userId,myId) makes a plain insert of
        // the same triple fail.
        db.execSQL("create table if not exists " + Table.TMP_CARGROUP_USER + " " +
                "(groupId INTEGER," +
                "userId INTEGER,myId INTEGER,unique(groupId,userId,myId))");
        // Coordinates are stored as text; unique(myId,tripid) allows one row per tripid for each
        // myId.
        db.execSQL("create table if not exists " + Table.GROUP_TRIP + " (tripid INTEGER,groupid INTEGER,longitude text,latitude text," +
                "address text,userid INTEGER,createtime text,tripStatus INTEGER,myId INTEGER,unique(myId,tripid))");
        // timeMillis is unique across the whole table and there is no myId column, so two messages
        // with the same timeMillis string conflict whatever their sender or receiver.
        db.execSQL("create table if not exists " + Table.CHAT + " (chatId INTEGER," +
                "userFrom INTEGER, " +
                "userTo INTEGER," +
                "timeMillis varchar(20) unique," +
                "content varchar(20)," +
                "createTime varchar(20)," +
                "type INTEGER," +
                "readStatus INTEGER," +
                "sendStatus INTEGER," +
                "duration INTEGER,audioPath varchar(30))");
        // Same shape as Chat, but with groupTo in place of userTo, content as text and a myId
        // column; timeMillis is again unique table-wide.
        db.execSQL("create table if not exists " + Table.GROUP_CHAT + " (chatId INTEGER," +
                "userFrom INTEGER, " +
                "groupTo INTEGER," +
                "timeMillis varchar(20) unique," +
                "content text," +
                "createTime varchar(20)," +
                "type INTEGER," +
                "readStatus INTEGER," +
                "sendStatus INTEGER," +
                "duration INTEGER,audioPath varchar(30),myId INTEGER)");
        // timeMillis is the primary key, so each timestamp string appears at most once.
        db.execSQL("create table if not exists " + Table.RECORD_TIME + " " +
                "(userId INTEGER, " +
                "fromId INTEGER, " +
                "timeMillis varchar(20) primary key)");
        // Rows are unique per userId and myId; newMsg defaults to 0 when an insert omits it.
        db.execSQL("create table if not exists " + Table.FRIEND + "(groupId integer," +
                "createTime text," +
                "data text," +
                "bit integer," +
                "samplingRate integer," +
                "channel integer," +
                "isApply integer," +
                "factory_type text," +
                "address text," +
                "create_time text," +
                "distance integer," +
                "userSex integer," +
                "IMEI text," +
                "wx_image_url text," +
                "wx_nickname text," +
                "vip integer," +
                "userId integer," +
                "wx_id text," +
                "remarks text," +
                "latitude double," +
                "longitude double," +
                "bearing double," +
                "speed float," +
                "online integer," +
                "user_nickname text,myId integer,newMsg integer default 0,user_icon text," +
                "unique(userId,myId)" +
                ")");
        // Unlike Friend, userId alone is the primary key and there is no myId or newMsg column, so
        // a user appears at most once here.
        db.execSQL("create table if not exists " + Table.CARGROUP_USER + " (groupId integer,\n" +
                "createTime text,\n" +
                "data text,\n" +
                "bit integer,\n" +
                "samplingRate integer,\n" +
                "channel integer,\n" +
                "isApply integer,\n" +
                "factory_type text,\n" +
                "address text,\n" +
                "create_time text,\n" +
                "distance integer,\n" +
                "userSex integer,\n" +
                "IMEI text,\n" +
                "wx_image_url text,\n" +
                "wx_nickname text,\n" +
                "vip integer,\n" +
                "userId integer primary key,\n" +
                "wx_id text,\n" +
                "remarks text,\n" +
                "latitude double,\n" +
                "longitude double,\n" +
                "bearing double,\n" +
                "speed float,\n" +
                "online integer,user_nickname text,user_icon text" +
                ")");
        // One row per groupId for each myId; newMsg defaults to 0.
        db.execSQL("create table if not exists " + Table.CARGROUP + " (\n" +
                "groupId integer,\n" +
                "master integer,\n" +
                "name text,\n" +
                "notice text,\n" +
                "dateTime text,\n" +
                "remarks text,count integer,myId integer,newMsg integer default 0," +
                "unique(groupId,myId)" +
                ")");
        // applyReadStatus defaults to 0, which equals FriendsApply.UNREAD_STATUS, so rows inserted
        // without it count as unread.
        db.execSQL("create table if not exists " + Table.FRIEND_APPLY + " (\n" +
                "userId integer,\n" +
                "wx_image_url text,\n" +
                "userSex integer,\n" +
                "address text,\n" +
                "remarks text,\n" +
                "wx_nickname text,\n" +
                "applyReadStatus integer default 0,myId integer,unique(userId,myId)" +
                ")");
        // unique(groupid,myId,userid) keeps one row per applicant, group and myId.
        db.execSQL("create table if not exists " + Table.GROUP_APPLY + " (\n" +
                "groupid integer," +
                "nickname text," +
                "remarks text," +
                "userid integer," +
                "myId integer," +
                "unique(groupid,myId,userid)" +
                ")");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
