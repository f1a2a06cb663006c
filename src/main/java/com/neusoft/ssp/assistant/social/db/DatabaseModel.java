/*
 * Keeps the social feature's local data in SQLite: private and group chat messages, friends,
 * car-group users and the links that tie them to groups, friend and group join applications, group
 * trips and record times. Writers build ContentValues and call replace, insert, update or delete.
 * Every replace and insert, plus the batch read-status update, runs inside a transaction that is
 * marked successful only when no exception reaches the catch, so a failure inside it is logged and
 * rolled back rather than thrown. Readers run raw SQL and copy result columns into bean objects by
 * position, which ties every index to the table's column order. Friend, CarGroup, GroupChat,
 * tmp_cargroup_user and the apply and trip tables carry a myId column used to scope rows to one
 * account. Audio chats arrive as base64 text, are decoded to mp3 files under a directory the
 * caller gives, and are afterwards reached through their stored file path.
 */
package com.neusoft.ssp.assistant.social.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;

import com.neusoft.ssp.assistant.bean.CarTypeBean;
import com.neusoft.ssp.assistant.social.LG;
import com.neusoft.ssp.assistant.social.bean.Chat;
import com.neusoft.ssp.assistant.social.bean.Group;
import com.neusoft.ssp.assistant.social.bean.RecordTime;
import com.neusoft.ssp.assistant.social.bean.Trip;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.model.ChatWrapper;
import com.neusoft.ssp.assistant.social.utils.FileUtil;
import com.neusoft.ssp.assistant.util.GsonUtils;
import com.qrive.netty.client.NTLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class DatabaseModel {
    private String tag = DatabaseModel.class.getSimpleName();
    /**
     * Source of every database handle here: reads use getReadableDatabase and writes use
     * getWritableDatabase, and no method closes the handle it receives.
     */
    private DatabaseHelper databaseHelper;

    /**
     * Builds one helper per model instance from the given context.
     */
    public DatabaseModel(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * Writes a batch of private chats in one transaction and forces every row's readStatus to the
     * given value. For an audio chat with non-empty content, the base64 payload is decoded and
     * written to a new file under path, and that file path becomes the stored audioPath. The Chat
     * objects passed in are changed in place (audioPath and readStatus), so the caller sees
     * exactly what was stored. A null or empty list returns before any handle is opened.
     */
    public void replaceChatsForReadStatusAndSaveAudio(List<Chat> chats, int readStatus, String path) {
        NTLog.e("replaceChatForReadStatus");
        if(chats == null || chats.isEmpty()){
            return;
        }

        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        // Any exception in the loop skips setTransactionSuccessful, so endTransaction rolls back
        // every row of the batch. Audio files written before the failure stay on disk, because
        // file writes are not part of the database transaction.
        sqLiteDatabase.beginTransaction();
        NTLog.e("replaceChatForReadStatus start");
        try{

            for(Chat chat : chats){
                ContentValues cv = new ContentValues();
                cv.put("chatId", chat.chatId);
                cv.put("userFrom", chat.userFrom);
                cv.put("userTo", chat.userTo);
                cv.put("timeMillis", chat.timeMillis);
                // The content column is stored empty only for audio messages.
                cv.put("content", chat.type == Chat.TYPE_AUDIO ? "" : chat.content); //语音消息的内容写入到音频文件中
                cv.put("createTime", chat.createTime);
                cv.put("type", chat.type); //消息类型
                cv.put("sendStatus", chat.sendStatus); //发送状态
                cv.put("readStatus", readStatus);
                cv.put("duration", chat.duration);

                // Only audio that carries a payload is decoded; an audio chat with empty content
                // keeps whatever audioPath it already had. Base64.decode throws
                // IllegalArgumentException on malformed input, which lands in the catch and rolls
                // back the whole batch.
                if(chat.type == Chat.TYPE_AUDIO && !TextUtils.isEmpty(chat.content)){
                    byte[] data = Base64.decode(chat.content, Base64.DEFAULT);
                    // Example: a path of /x/audio gives /x/audio/<random UUID>.mp3, so every call
                    // writes a fresh file, even when the same chat is saved twice.
                    String audioPath = path + File.separator+ UUID.randomUUID()+".mp3";
                    FileUtil.writeFile(data, audioPath);
                    chat.audioPath = audioPath;
                }
                // Put after the decode step so that the newly written path, not the earlier one,
                // goes into the row.
                cv.put("audioPath", chat.audioPath);
                chat.readStatus = readStatus;
                // replace is INSERT OR REPLACE: a row that clashes on a unique key is deleted and
                // rewritten in full, so any column not put here falls back to its default instead
                // of keeping its old value. It returns the new row id, or -1 when SQLite reports
                // an error, and in that case it does not throw.
                long count = sqLiteDatabase.replace("Chat", null, cv);
                NTLog.e("replaceChatForReadStatus:" + count);
            }
            sqLiteDatabase.setTransactionSuccessful();
        }catch(Exception e){
            NTLog.e("replaceChatForReadStatus exception", e);
        }finally {
            sqLiteDatabase.endTransaction();
        }
        NTLog.e("replaceChatForReadStatus end");
    }

    /**
     * Group counterpart of the batch writer above: rows go to GroupChat with groupTo instead of
     * userTo, and each row is tagged with myId. Unlike the private version, content is stored as
     * received even for audio, so group audio rows keep their base64 text next to the decoded file
     * path. A null or empty list returns at once.
     */
    public void replaceGroupChatsForReadStatus(List<Chat> cargroupChats, int readStatus, int myId, String path) {
        NTLog.e("replaceGroupChatsForReadStatus");
        if(cargroupChats == null || cargroupChats.isEmpty()){
            return;
        }

        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        NTLog.e("replaceChatForeplaceGroupChatsForReadStatusrReadStatus start");
        try{

            for(Chat cargroupChat : cargroupChats){
                ContentValues cv = new ContentValues();
                cv.put("chatId", cargroupChat.chatId);
                cv.put("userFrom", cargroupChat.userFrom);
                cv.put("groupTo", cargroupChat.groupTo);
                cv.put("timeMillis", cargroupChat.timeMillis);
                cv.put("content", cargroupChat.content);
                cv.put("createTime", cargroupChat.createTime);
                cv.put("type", cargroupChat.type); //消息类型
                cv.put("sendStatus", cargroupChat.sendStatus); //发送状态
                cv.put("readStatus", readStatus);
                cv.put("duration", cargroupChat.duration);

                // Same decode-to-file step as for private chats: the file goes under path with a
                // random UUID name, and the chat object receives the new path before it is put
                // into the row.
                if(cargroupChat.type == Chat.TYPE_AUDIO && !TextUtils.isEmpty(cargroupChat.content)){
                    byte[] data = Base64.decode(cargroupChat.content, Base64.DEFAULT);
                    String audioPath = path + File.separator+ UUID.randomUUID()+".mp3";
                    FileUtil.writeFile(data, audioPath);
                    cargroupChat.audioPath = audioPath;
                }
                cv.put("audioPath", cargroupChat.audioPath);
                // myId scopes the row to one account; queryLastGroupChat and queryCargroupChats
                // filter on it when reading back.
                cv.put("myId", myId);

                cargroupChat.readStatus = readStatus;
                long count = sqLiteDatabase.replace("GroupChat", null, cv);
                NTLog.e("replaceGroupChatsForReadStatus:"+count);
            }
            // Reached only if no row threw; otherwise endTransaction discards the whole batch,
            // including rows that were replaced before the failure.
            sqLiteDatabase.setTransactionSuccessful();
        }catch(Exception e){
            NTLog.e("replaceGroupChatsForReadStatus exception", e);
        }finally {
            sqLiteDatabase.endTransaction();
        }
        NTLog.e("replaceGroupChatsForReadStatus end");
    }

    /**
     * Inserts or overwrites one private chat using the values already on the object, including its
     * own readStatus and audioPath; content is stored as given, with no special case for audio. A
     * null chat throws inside the try and is only logged, and the transaction is then rolled back.
     */
    public void replaceChat(Chat chat) {
        NTLog.e("replaceChatForReadStatus");
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        NTLog.e("replaceChatForReadStatus start");
        try{
            ContentValues cv = new ContentValues();
            cv.put("chatId", chat.chatId);
            cv.put("userFrom", chat.userFrom);
            cv.put("userTo", chat.userTo);
            cv.put("timeMillis", chat.timeMillis);
            cv.put("content", chat.content);
            cv.put("createTime", chat.createTime);
            cv.put("type", chat.type); //消息类型
            cv.put("readStatus", chat.readStatus);
            cv.put("sendStatus", chat.sendStatus); //发送状态
            cv.put("duration", chat.duration);
            cv.put("audioPath", chat.audioPath); //音频文件的本地路径
            // The returned row id, or -1 on an SQLite error, is only logged; the caller gets no
            // result back.
            long count = sqLiteDatabase.replace("Chat", null, cv);
            NTLog.e(count+" 插入或替换消息:"+chat.toString());
            sqLiteDatabase.setTransactionSuccessful();
        }catch(Exception e){
            NTLog.e("replaceChatForReadStatus exception", e);
        }finally {
            sqLiteDatabase.endTransaction();
        }
        NTLog.e("replaceChatForReadStatus end");
    }

    /**
     * Inserts or overwrites one group chat row for myId. Only TYPE_TXT keeps its content, and
     * every other type stores an empty string, so such a message's media is reachable only through
     * audioPath. The first log line calls chat.toString outside the try, so a null chat throws to
     * the caller before any transaction opens.
     */
    public void replaceGroupChat(Chat chat, int myId) {
        NTLog.e("replaceChatForReadStatus："+chat.toString());
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        NTLog.e("replaceChatForReadStatus start");
        try{
            ContentValues cv = new ContentValues();
            cv.put("chatId", chat.chatId);
            cv.put("userFrom", chat.userFrom);
            cv.put("groupTo", chat.groupTo);
            cv.put("timeMillis", chat.timeMillis);
            cv.put("content", chat.type == Chat.TYPE_TXT?chat.content:""); //音频内容不用存到数据表中
            cv.put("createTime", chat.createTime);
            cv.put("type", chat.type);
            cv.put("readStatus", chat.readStatus);
            cv.put("sendStatus", chat.sendStatus); //发送状态
            cv.put("duration", chat.duration);
            cv.put("audioPath", chat.audioPath);
            cv.put("myId", myId);
            long count = sqLiteDatabase.replace("GroupChat", null, cv);
            NTLog.e(count+" 插入或替换消息:"+chat.toString());
            sqLiteDatabase.setTransactionSuccessful();
        }catch(Exception e){
            NTLog.e("replaceChatForReadStatus exception", e);
        }finally {
            sqLiteDatabase.endTransaction();
        }
        NTLog.e("replaceChatForReadStatus end");
    }


    /**
     * Decodes a base64 audio payload to a new mp3 file under path and records the file path on the
     * chat; it touches no table. replaceChat and replaceGroupChat store chat.audioPath as they
     * find it, so this must run before them for the stored row to point at the file. Non-audio
     * chats and empty content are only logged and leave audioPath unchanged.
     */
    public void saveChatAudio(Chat chat, String path){
        if(chat.type == Chat.TYPE_AUDIO && !TextUtils.isEmpty(chat.content)){
            byte[] data = Base64.decode(chat.content, Base64.DEFAULT);
            String audioPath = path + File.separator+ UUID.randomUUID()+".mp3";
            FileUtil.writeFile(data, audioPath);
            chat.audioPath = audioPath;
        }else{
            LG.e("saveChatAudio not audio type or empty content");
        }
    }

    /**
     * Returns the newest private chat in which id is either sender or recipient, across all
     * conversations, or null when there is none. Columns are read by position 0 to 10 into chatId,
     * userFrom, userTo, timeMillis, content, createTime, type, readStatus, sendStatus, duration
     * and audioPath, so the Chat table must keep that column order.
     */
    public Chat queryLastChat(int id){
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        // The same id is bound twice, once for each side of the or.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from Chat where userFrom=? or userTo=? order by timeMillis desc limit 1",
                new String[]{id+"", id+""});
        // moveToFirst returns false on an empty result, which is the null case; the cursor is
        // closed on both paths.
        if(cursor.moveToFirst()){
            Chat chat = new Chat();
            chat.chatId = cursor.getInt(0);
            chat.userFrom = cursor.getInt(1);
            chat.userTo = cursor.getInt(2);
            chat.timeMillis = cursor.getString(3);
            chat.content = cursor.getString(4);
            chat.createTime = cursor.getString(5);
            chat.type = cursor.getInt(6);
            chat.readStatus = cursor.getInt(7);
            chat.sendStatus = cursor.getInt(8);
            chat.duration = cursor.getInt(9);
            chat.audioPath = cursor.getString(10);

            cursor.close();
            return chat;
        }
        cursor.close();
        return null;
    }

    /**
     * Returns the newest group chat stored for account id in any of its groups, or null. It uses
     * the same positional mapping as the private version, except that position 2 is read as
     * groupTo.
     */
    public Chat queryLastGroupChat(int id){
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from GroupChat where myId=?order by timeMillis desc limit 1", new String[]{id+""});
        if(cursor.moveToFirst()){
            Chat chat = new Chat();
            chat.chatId = cursor.getInt(0);
            chat.userFrom = cursor.getInt(1);
            chat.groupTo = cursor.getInt(2);
            chat.timeMillis = cursor.getString(3);
            chat.content = cursor.getString(4);
            chat.createTime = cursor.getString(5);
            chat.type = cursor.getInt(6);
            chat.readStatus = cursor.getInt(7);
            chat.sendStatus = cursor.getInt(8);
            chat.duration = cursor.getInt(9);
            chat.audioPath = cursor.getString(10);

            cursor.close();
            return chat;
        }
        cursor.close();
        return null;
    }

    /**
     * Loads one page of the private conversation between two users, in both directions, older than
     * timeMilis. The inner query takes the pageSize newest rows before the cutoff in descending
     * order, and the outer query re-sorts them ascending so the page reads oldest first. Example:
     * rows at t1<t2<t3<t4 with cutoff t4 and pageSize 2: the inner query yields t3, t2 and the
     * result is t2, t3. Passing the oldest timeMillis of the current page as the next cutoff walks
     * further back.
     */
    public ChatWrapper queryChats(int userFrom, int userTo, String timeMilis, int pageSize) {
        LG.e("userFrom:"+userFrom+" userTo:"+userTo+" timeMilis:"+timeMilis+" pageSize:"+pageSize);
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        // Six bound strings fill, in order, the two direction pairs, the cutoff and the limit.
        Cursor chatCursor = sqLiteDatabase.rawQuery("select * from (select * from Chat where ((userFrom =? and userTo=?) or (userFrom=? and userTo=?)) and timeMillis < ? order by timeMillis desc limit ?) order by timeMillis",
                new String[]{String.valueOf(userFrom), String.valueOf(userTo), String.valueOf(userTo), String.valueOf(userFrom),
                        String.valueOf(timeMilis), String.valueOf(pageSize)});
        List<Chat> chats = new ArrayList<>();
        // The wrapper holds the same list object that the loop fills, so rows added below appear
        // in it without a later copy.
        ChatWrapper chatWrapper = new ChatWrapper(chats);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty wrapper with hasUnread left untouched comes back.
        chatCursor.moveToFirst();
        while(!chatCursor.isAfterLast()){
            Chat chat = new Chat();
            chat.chatId = chatCursor.getInt(0);
            chat.userFrom = chatCursor.getInt(1);
            chat.userTo = chatCursor.getInt(2);
            chat.timeMillis = chatCursor.getString(3);
            chat.content = chatCursor.getString(4);
            chat.createTime = chatCursor.getString(5);
            chat.type = chatCursor.getInt(6);
            chat.readStatus = chatCursor.getInt(7);
            chat.sendStatus = chatCursor.getInt(8);
            chat.duration = chatCursor.getInt(9);
            chat.audioPath = chatCursor.getString(10);
            chats.add(chat);
            // hasUnread becomes true if any row on this page is CHAT_UNREAD, and is never set back
            // to false within the page.
            if(chat.readStatus == Chat.CHAT_UNREAD){
                chatWrapper.hasUnread = true;
            }

            // Each row costs one extra query on cargroup_user while this cursor is still open; a
            // sender with no cargroup_user row gets a null headUrl.
            chat.headUrl = queryCargroupUserHeadUrl(chat.userFrom);

            LG.e("查询出聊天消息:" + chat.toString());
            chatCursor.moveToNext();
        }
        chatCursor.close();
        return chatWrapper;
    }

    /**
     * Group version of the page query: the same inner-descending, outer-ascending paging over
     * GroupChat, limited to one groupTo and to rows stored under myId. Sender avatars are filled
     * in a second pass after the chat cursor is closed, with one lookup per row. Example: pageSize
     * 20 with only 5 older rows returns those 5, oldest first.
     */
    public ChatWrapper queryCargroupChats(int myId, int groupTo, String timeMilis, int pageSize) {
        LG.e("myId:"+myId+" groupTo:"+groupTo+" timeMilis:"+timeMilis+" pageSize:"+pageSize);
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        Cursor cargroupChatCursor = sqLiteDatabase.rawQuery("select * from (select * from GroupChat where groupTo=? and myId=? and timeMillis < ? order by timeMillis desc limit ?) order by timeMillis",
                new String[]{String.valueOf(groupTo), String.valueOf(myId), String.valueOf(timeMilis), String.valueOf(pageSize)});
        List<Chat> cargroupChats = new ArrayList<>();
        ChatWrapper cargroupChatWrapper = new ChatWrapper(cargroupChats);
        cargroupChatCursor.moveToFirst();
        while(!cargroupChatCursor.isAfterLast()){
            Chat cargroupChat = new Chat();
            cargroupChat.chatId = cargroupChatCursor.getInt(0);
            cargroupChat.userFrom = cargroupChatCursor.getInt(1);
            cargroupChat.groupTo = cargroupChatCursor.getInt(2);
            cargroupChat.timeMillis = cargroupChatCursor.getString(3);
            cargroupChat.content = cargroupChatCursor.getString(4);
            cargroupChat.createTime = cargroupChatCursor.getString(5);
            cargroupChat.type = cargroupChatCursor.getInt(6);
            cargroupChat.readStatus = cargroupChatCursor.getInt(7);
            cargroupChat.sendStatus = cargroupChatCursor.getInt(8);
            cargroupChat.duration = cargroupChatCursor.getInt(9);
            cargroupChat.audioPath = cargroupChatCursor.getString(10);
            // Any unread row on the page sets hasUnread for the whole wrapper.
            if(cargroupChat.readStatus == Chat.CHAT_UNREAD){
                cargroupChatWrapper.hasUnread = true;
            }

            cargroupChats.add(cargroupChat);
            LG.e("查询出聊天消息:" + cargroupChat.toString());
            cargroupChatCursor.moveToNext();
        }
        cargroupChatCursor.close();

        // Runs after the cursor is closed, so the avatar lookups never hold two cursors open at
        // once.
        for(Chat chat:cargroupChats){
            if(chat == null){
                continue;
            }
            chat.headUrl = queryCargroupUserHeadUrl(chat.userFrom);
        }
        return cargroupChatWrapper;
    }



    /**
     * Sets readStatus on every Chat row whose timeMillis equals a given chat's timeMillis, all in
     * one transaction. Matching is by timestamp alone, so two rows that share a timeMillis both
     * change. Returns 1 when the transaction commits, and 0 for a null or empty list or on an
     * exception, in which case nothing is written; the per-chat row counts are only logged.
     */
    public int updateChatsReadStatus(List<Chat> chats, int readStatus){
        if(chats == null || chats.isEmpty()){
            return 0;
        }

        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        NTLog.e("updateChatsReadStatus start");
        try{
            for(Chat chat : chats){
                ContentValues cv = new ContentValues();
                cv.put("readStatus", readStatus);
                long count = sqLiteDatabase.update("Chat", cv ,"timeMillis =?", new String[]{String.valueOf(chat.timeMillis)});
                NTLog.e(count+"更新消息去读状态:"+chat.toString());
            }
            sqLiteDatabase.setTransactionSuccessful();
        }catch(Exception e){
            NTLog.e("updateChatsReadStatus exception", e);
            // Returning from the catch still runs finally, and since setTransactionSuccessful was
            // never called, every update made so far is rolled back.
            return 0;
        }finally {
            sqLiteDatabase.endTransaction();
        }
        NTLog.e("updateChatsReadStatus end");
        return 1;
    }

    /**
     * Single-row form with no transaction; it returns how many Chat rows had this timeMillis, 0 if
     * none did.
     */
    public int updateChatReadStatus(String timeMillis, int readStatus){
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("readStatus", readStatus);
        return sqLiteDatabase.update("Chat", cv ,"timeMillis =?", new String[]{timeMillis});
    }

    /**
     * Same as above for GroupChat; the match ignores myId and groupTo, so every group row with
     * that timestamp is updated.
     */
    public int updateCargroupChatReadStatus(String timeMillis, int readStatus){
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("readStatus", readStatus);
        return sqLiteDatabase.update("GroupChat", cv ,"timeMillis =?", new String[]{timeMillis});
    }

    /**
     * Inserts or overwrites a RecordTime row built from userId, timeMillis and fromId. Exceptions
     * are logged and the write is rolled back, and a null recordTime throws inside the try and is
     * handled the same way.
     */
    public void replaceRecordTime(RecordTime recordTime) {

        NTLog.e("replaceRecordTime");
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        NTLog.e("replaceRecordTime start");
        try{

            ContentValues cv = new ContentValues();
            cv.put("userId", recordTime.userId);
            cv.put("timeMillis", recordTime.timeMillis);
            cv.put("fromId", recordTime.fromId);
            long count = sqLiteDatabase.replace("RecordTime", null, cv);
            NTLog.e("replaceRecordTime:" + count);
            sqLiteDatabase.setTransactionSuccessful();
        }catch(Exception e){
            NTLog.e("replaceRecordTime exception", e);
        }finally {
            sqLiteDatabase.endTransaction();
        }
        NTLog.e("replaceRecordTime end");
    }

    /**
     * Removes one friend of one account and returns the number of rows deleted, 0 when that pair
     * is not stored.
     */
    public int deleteFriendById(int id, int myId){
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        return sqLiteDatabase.delete("Friend", "userId =? and myId=?", new String[]{""+id, ""+myId});
    }

    /**
     * The argument is matched against myId, not userId, so this clears the whole friend list
     * stored for that account.
     */
    public int deleteFriendById(int id){
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        return sqLiteDatabase.delete("Friend", "myId=?", new String[]{""+id});
    }

    /**
     * Sets the newMsg counter on one friend row and returns the number of rows changed, 0 when the
     * friend is not stored for that account.
     */
    public int updateFriendNewMsg(int myId, int userId, int newMsg){
        LG.e("updateFriendNewMsg myId:"+myId+" userId:"+userId+" newMsg:"+newMsg);
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("newMsg", newMsg);
        return sqLiteDatabase.update("Friend", cv, "myId=? and userId=?", new String[]{""+myId, ""+userId});
    }

    /**
     * Maps each Friend row of the account to a UserInfo by column position. Positions 11 and 25
     * are not read, so adding, dropping or reordering a Friend column shifts every later index and
     * must be mirrored here and in the two-argument form. carType goes through setCarType, whereas
     * the cargroup readers assign the field directly.
     */
    public List<UserInfo> queryFriends(int myId) {
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from Friend where myId=?",
                new String[]{myId+""});
        List<UserInfo> userInfos = new ArrayList<>();
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            UserInfo userinfo = new UserInfo();
            userinfo.groupId = cursor.getInt(0);
            userinfo.createTime = cursor.getString(1);
            userinfo.data = cursor.getString(2);
            userinfo.bit = cursor.getInt(3);
            userinfo.samplingRate = cursor.getInt(4);
            userinfo.channel = cursor.getInt(5);
            userinfo.isApply = cursor.getInt(6);
            userinfo.setCarType(cursor.getString(7));
            userinfo.address = cursor.getString(8);
            userinfo.create_time = cursor.getString(9);
            userinfo.distance = cursor.getInt(10);
            userinfo.imei = cursor.getString(12);
            userinfo.wxImageUrl = cursor.getString(13);
            userinfo.wxNickname = cursor.getString(14);
            userinfo.vip = cursor.getInt(15);
            userinfo.userId = cursor.getInt(16);
            userinfo.wxId = cursor.getString(17);
            userinfo.remarks = cursor.getString(18);
            userinfo.latitude = cursor.getDouble(19);
            userinfo.longitude = cursor.getDouble(20);
            userinfo.bearing = cursor.getDouble(21);
            userinfo.speed = cursor.getFloat(22);
            userinfo.online = cursor.getInt(23);
            userinfo.setNickname(cursor.getString(24));
            // newMsg and userIcon sit past the skipped position 25, so they are read from 26 and
            // 27.
            userinfo.newMsg = cursor.getInt(26);
            userinfo.userIcon = cursor.getString(27);
            userInfos.add(userinfo);
            cursor.moveToNext();
        }
        return userInfos;
    }

    /**
     * Same mapping as the one-argument form, narrowed to one userId; an empty list means the
     * friend is not stored for this account.
     */
    public List<UserInfo> queryFriends(int myId, int userId){
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from Friend where myId=? and userId=?",
                new String[]{myId+"",userId+""});
        List<UserInfo> userInfos = new ArrayList<>();
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            UserInfo userinfo = new UserInfo();
            userinfo.groupId = cursor.getInt(0);
            userinfo.createTime = cursor.getString(1);
            userinfo.data = cursor.getString(2);
            userinfo.bit = cursor.getInt(3);
            userinfo.samplingRate = cursor.getInt(4);
            userinfo.channel = cursor.getInt(5);
            userinfo.isApply = cursor.getInt(6);
            userinfo.setCarType(cursor.getString(7));
            userinfo.address = cursor.getString(8);
            userinfo.create_time = cursor.getString(9);
            userinfo.distance = cursor.getInt(10);
            userinfo.imei = cursor.getString(12);
            userinfo.wxImageUrl = cursor.getString(13);
            userinfo.wxNickname = cursor.getString(14);
            userinfo.vip = cursor.getInt(15);
            userinfo.userId = cursor.getInt(16);
            userinfo.wxId = cursor.getString(17);
            userinfo.remarks = cursor.getString(18);
            userinfo.latitude = cursor.getDouble(19);
            userinfo.longitude = cursor.getDouble(20);
            userinfo.bearing = cursor.getDouble(21);
            userinfo.speed = cursor.getFloat(22);
            userinfo.online = cursor.getInt(23);
            userinfo.setNickname(cursor.getString(24));
            userinfo.newMsg = cursor.getInt(26);
            userinfo.userIcon = cursor.getString(27);
            userInfos.add(userinfo);
            cursor.moveToNext();
        }
        return userInfos;
    }

    /**
     * Lists the members of one group for an account by joining cargroup_user with
     * tmp_cargroup_user on userId. With select * the cargroup_user columns come first, so
     * positions 0 to 25 read the user's own row and the link table's columns after them are not
     * read. userinfo.groupId therefore comes from cargroup_user position 0, not from the b.groupId
     * filter.
     */
    public List<UserInfo> queryCargroupUsersByGroupId(int groupId, int myId){
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        // Filtering on b.myId scopes membership to one account, while the joined user data in
        // cargroup_user carries no account filter.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from cargroup_user as a inner join tmp_cargroup_user as b on a.userId=b.userId where b.groupId =? and b.myId=?",
                new String[]{groupId+"",myId+""});
        List<UserInfo> userInfos = new ArrayList<>();
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            UserInfo userinfo = new UserInfo();
            userinfo.groupId = cursor.getInt(0);
            userinfo.createTime = cursor.getString(1);
            userinfo.data = cursor.getString(2);
            userinfo.bit = cursor.getInt(3);
            userinfo.samplingRate = cursor.getInt(4);
            userinfo.channel = cursor.getInt(5);
            userinfo.isApply = cursor.getInt(6);
            userinfo.carType = cursor.getString(7);
            userinfo.address = cursor.getString(8);
            userinfo.create_time = cursor.getString(9);
            userinfo.distance = cursor.getInt(10);
            userinfo.imei = cursor.getString(12);
            userinfo.wxImageUrl = cursor.getString(13);
            userinfo.wxNickname = cursor.getString(14);
            userinfo.vip = cursor.getInt(15);
            userinfo.userId = cursor.getInt(16);
            userinfo.wxId = cursor.getString(17);
            userinfo.remarks = cursor.getString(18);
            userinfo.latitude = cursor.getDouble(19);
            userinfo.longitude = cursor.getDouble(20);
            userinfo.bearing = cursor.getDouble(21);
            userinfo.speed = cursor.getFloat(22);
            userinfo.online = cursor.getInt(23);
            userinfo.setNickname(cursor.getString(24));
            // In cargroup_user, userIcon sits at position 25, whereas in Friend it is at 27.
            userinfo.userIcon = cursor.getString(25);
            userInfos.add(userinfo);
            cursor.moveToNext();
        }
        cursor.close();
        return userInfos;
    }

    /**
     * Returns every cargroup_user row for userId, using the same positional mapping as the join
     * above.
     */
    public List<UserInfo> queryCargroupUsers(int userId){
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from cargroup_user where userId=?", new String[]{userId +""});
        List<UserInfo> userInfos = new ArrayList<>();
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            UserInfo userinfo = new UserInfo();
            userinfo.groupId = cursor.getInt(0);
            userinfo.createTime = cursor.getString(1);
            userinfo.data = cursor.getString(2);
            userinfo.bit = cursor.getInt(3);
            userinfo.samplingRate = cursor.getInt(4);
            userinfo.channel = cursor.getInt(5);
            userinfo.isApply = cursor.getInt(6);
            userinfo.carType = cursor.getString(7);
            userinfo.address = cursor.getString(8);
            userinfo.create_time = cursor.getString(9);
            userinfo.distance = cursor.getInt(10);
            userinfo.imei = cursor.getString(12);
            userinfo.wxImageUrl = cursor.getString(13);
            userinfo.wxNickname = cursor.getString(14);
            userinfo.vip = cursor.getInt(15);
            userinfo.userId = cursor.getInt(16);
            userinfo.wxId = cursor.getString(17);
            userinfo.remarks = cursor.getString(18);
            userinfo.latitude = cursor.getDouble(19);
            userinfo.longitude = cursor.getDouble(20);
            userinfo.bearing = cursor.getDouble(21);
            userinfo.speed = cursor.getFloat(22);
            userinfo.online = cursor.getInt(23);
            userinfo.setNickname(cursor.getString(24));
            userinfo.userIcon = cursor.getString(25);
            userInfos.add(userinfo);
            cursor.moveToNext();
        }
        return userInfos;
    }

    /**
     * Looks up a user's avatar. For each matching row it takes user_icon; if that is empty, it
     * takes wx_image_url from the same row and stops. Example: one row with an empty user_icon and
     * a set wx_image_url returns the wx_image_url, and one row with a set user_icon returns that
     * icon. With no row the result is null.
     */
    public String queryCargroupUserHeadUrl(int userId){
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        // Only the two avatar columns are selected, so positions 0 and 1 here mean user_icon and
        // wx_image_url.
        Cursor cursor = sqLiteDatabase.rawQuery("select user_icon,wx_image_url from cargroup_user where userId=?", new String[]{userId+""});
        cursor.moveToFirst();
        String url = null;
        while(!cursor.isAfterLast()){
            url = cursor.getString(0);
            if(TextUtils.isEmpty(url)) {
                url = cursor.getString(1);
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        return url;
    }

    /**
     * Inserts or overwrites one friend row for myId and returns the row id from replace. It
     * returns -1 for a null user, an SQLite error or an exception. newMsg is not among the values,
     * so when replace overwrites an existing row the counter is reset to its column default.
     */
    public long replaceFriend(UserInfo userinfo, int myId){
        if(userinfo == null){
            return -1;
        }
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        NTLog.e("replaceFriend start");
        long count = -1;
        try{
            ContentValues cv = new ContentValues();
            cv.put("groupId", userinfo.groupId);
            cv.put("createTime", userinfo.createTime);
            cv.put("data", userinfo.data);
            cv.put("bit", userinfo.bit);
            cv.put("samplingRate", userinfo.samplingRate);
            cv.put("channel", userinfo.channel);
            cv.put("isApply", userinfo.isApply);
            // carType holds JSON that GsonUtils parses into a CarTypeBean, and only the extracted
            // car type is stored in factory_type. If parsing yields null, getCarType throws
            // NullPointerException, which the catch turns into -1 and a rollback.
            cv.put("factory_type", GsonUtils.fromJson(userinfo.carType, CarTypeBean.class).getCarType());
            cv.put("address", userinfo.address);
            cv.put("create_time", userinfo.create_time);
            cv.put("distance", userinfo.distance);
            cv.put("userSex", userinfo.userSex);
            cv.put("IMEI", userinfo.imei);
            cv.put("wx_image_url", userinfo.wxImageUrl);
            cv.put("user_icon", userinfo.userIcon);
            cv.put("wx_nickname", userinfo.wxNickname);
            cv.put("user_nickname", userinfo.getNickname());
            cv.put("vip", userinfo.vip);
            cv.put("userId", userinfo.userId);
            cv.put("wx_id", userinfo.wxId);
            cv.put("remarks", userinfo.remarks);
            cv.put("latitude", userinfo.latitude);
            cv.put("longitude", userinfo.longitude);
            cv.put("bearing", userinfo.bearing);
            cv.put("speed", userinfo.speed);
            cv.put("online", userinfo.online);
            cv.put("myId", myId);
            // count keeps the replace result only when the transaction commits; the catch
            // overwrites it with -1.
            count = sqLiteDatabase.replace("Friend", null, cv);
            NTLog.e("replaceFriend:" + count);
            sqLiteDatabase.setTransactionSuccessful();
        }catch(Exception e){
            NTLog.e("replaceFriend exception", e);
            count = -1;
        }finally {
            sqLiteDatabase.endTransaction();
        }
        return count;
    }

    /**
     * Bulk version that uses insert rather than replace. A row that clashes with an existing key
     * makes insert return -1 without throwing, so that friend keeps its stored values while the
     * rest still commit. An exception for any entry, such as a car-type parse failure, rolls back
     * the whole list. A null or empty list returns at once.
     */
    public void insertFriend(List<UserInfo> userInfos, int myId) {

        if(userInfos == null || userInfos.isEmpty()){
            return;
        }
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        NTLog.e("replaceFriend start");
        try{
            for(UserInfo userinfo : userInfos) {
                ContentValues cv = new ContentValues();
                cv.put("groupId", userinfo.groupId);
                cv.put("createTime", userinfo.createTime);
                cv.put("data", userinfo.data);
                cv.put("bit", userinfo.bit);
                cv.put("samplingRate", userinfo.samplingRate);
                cv.put("channel", userinfo.channel);
                cv.put("isApply", userinfo.isApply);
                cv.put("factory_type", GsonUtils.fromJson(userinfo.carType, CarTypeBean.class).getCarType());
                cv.put("address", userinfo.address);
                cv.put("create_time", userinfo.create_time);
                cv.put("distance", userinfo.distance);
                cv.put("userSex", userinfo.userSex);
                cv.put("IMEI", userinfo.imei);
                cv.put("wx_image_url", userinfo.wxImageUrl);
                cv.put("user_icon", userinfo.userIcon);
                cv.put("wx_nickname", userinfo.wxNickname);
                cv.put("user_nickname", userinfo.getNickname());
                cv.put("vip", userinfo.vip);
                cv.put("userId", userinfo.userId);
                cv.put("wx_id", userinfo.wxId);
                cv.put("remarks", userinfo.remarks);
                cv.put("latitude", userinfo.latitude);
                cv.put("longitude", userinfo.longitude);
                cv.put("bearing", userinfo.bearing);
                cv.put("speed", userinfo.speed);
                cv.put("online", userinfo.online);
                cv.put("myId", myId);
                // The insert result is neither checked nor logged, so skipped duplicates leave no
                // trace.
                sqLiteDatabase.insert("Friend", null, cv);
            }
            sqLiteDatabase.setTransactionSuccessful();
        }catch(Exception e){
            NTLog.e("replaceFriend exception", e);
        }finally {
            sqLiteDatabase.endTransaction();
        }


    }

    /**
     * Inserts or overwrites one user in cargroup_user, the table that the member join and the
     * avatar lookup read. No myId is written here, unlike Friend. A null argument throws inside
     * the try and is only logged, and the write is rolled back.
     */
    public void replaceCargroupUser(UserInfo smallCargroup){
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        try{
            ContentValues cv = new ContentValues();
            cv.put("groupId", smallCargroup.groupId);
            cv.put("createTime", smallCargroup.createTime);
            cv.put("data", smallCargroup.data);
            cv.put("bit", smallCargroup.bit);
            cv.put("samplingRate", smallCargroup.samplingRate);
            cv.put("channel", smallCargroup.channel);
            cv.put("isApply", smallCargroup.isApply);
            // Same car-type extraction as the friend writers; a null parse result throws into the
            // catch, so the user is not stored at all.
            cv.put("factory_type", GsonUtils.fromJson(smallCargroup.carType, CarTypeBean.class).getCarType());
            cv.put("address", smallCargroup.address);
            cv.put("create_time", smallCargroup.create_time);
            cv.put("distance", smallCargroup.distance);
            cv.put("userSex", smallCargroup.userSex);
            cv.put("IMEI", smallCargroup.imei);
            cv.put("wx_image_url", smallCargroup.wxImageUrl);
            cv.put("wx_nickname", smallCargroup.wxNickname);
            cv.put("vip", smallCargroup.vip);
            cv.put("userId", smallCargroup.userId);
            cv.put("wx_id", smallCargroup.wxId);
            cv.put("remarks", smallCargroup.remarks);
            cv.put("latitude", smallCargroup.latitude);
            cv.put("longitude", smallCargroup.longitude);
            cv.put("bearing", smallCargroup.bearing);
            cv.put("speed", smallCargroup.speed);
            cv.put("online", smallCargroup.online);
            cv.put("user_nickname", smallCargroup.getNickname());
            cv.put("user_icon", smallCargroup.userIcon);
            cv.put("wx_image_url", smallCargroup.wxImageUrl);
            long count = sqLiteDatabase.replace("cargroup_user", null, cv);
            NTLog.e("replaceCargroupUser:"+count);
            sqLiteDatabase.setTransactionSuccessful();
        }catch(Exception e){
            NTLog.e("replaceCargroupUser exception", e);
        }finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Writes each group of an account into CarGroup in one transaction. count and newMsg are not
     * put, so a group that replace overwrites gets those columns back at their defaults;
     * updateGroupCount and updateGroupNewMsg are the methods that set them. A null or empty list
     * returns at once.
     */
    public void replaceGroups(List<Group> cargroups, int myId) {
        if(cargroups == null || cargroups.isEmpty()){
            return;
        }

        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        NTLog.e("replaceGroups start");
        try{

            for(Group cargroup : cargroups){
                ContentValues cv = new ContentValues();
                cv.put("groupId", cargroup.groupId);
                cv.put("master", cargroup.groupMasterId);
                cv.put("name", cargroup.groupName);
                cv.put("notice", cargroup.groupNotice);
                cv.put("dateTime", cargroup.dateTime);
                cv.put("remarks", cargroup.remarks);
                cv.put("myId", myId);
                // An exception on any group rolls back every group of the batch.
                long count = sqLiteDatabase.replace("CarGroup", null, cv);
                NTLog.e("replaceGroups:"+count);
            }
            sqLiteDatabase.setTransactionSuccessful();
        }catch(Exception e){
            NTLog.e("replaceGroups exception", e);
        }finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Single-group form of replaceGroups with the same column set and the same reset of count and
     * newMsg on overwrite. A null group throws inside the try and is only logged.
     */
    public void replaceGroup(Group cargroup, int myId) {
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        NTLog.e("replaceGroups start");
        try{
            ContentValues cv = new ContentValues();
            cv.put("groupId", cargroup.groupId);
            cv.put("master", cargroup.groupMasterId);
            cv.put("name", cargroup.groupName);
            cv.put("notice", cargroup.groupNotice);
            cv.put("dateTime", cargroup.dateTime);
            cv.put("remarks", cargroup.remarks);
            cv.put("myId", myId);
            long count = sqLiteDatabase.replace("CarGroup", null, cv);
            NTLog.e("replaceGroups:"+count);
            sqLiteDatabase.setTransactionSuccessful();
        }catch(Exception e){
            NTLog.e("replaceGroups exception", e);
        }finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Stores the member count on one group of an account and returns the number of rows changed, 0
     * if the group is not stored.
     */
    public int updateGroupCount(int myId, int groupId, int count){
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("count", count);
        return sqLiteDatabase.update("CarGroup", cv, "myId=? and groupId=?", new String[]{myId+"", groupId+""});
    }

    /**
     * Sets the unread-message counter of one group of an account and returns the number of rows
     * changed.
     */
    public int updateGroupNewMsg(int myId, int groupId, int newMsg){
        LG.e("updateGroupNewMsg myId:"+myId+" groupId:"+groupId+" newMsg:"+newMsg);
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("newMsg", newMsg);
        return sqLiteDatabase.update("CarGroup", cv, "myId=? and groupId=? ", new String[]{myId+"", groupId+""});
    }

    /**
     * Deletes one group of one account and returns the number of rows removed.
     */
    public int deleteGroup(int myId, int groupId){
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        return sqLiteDatabase.delete("CarGroup", "myId=? and groupId=?", new String[]{myId+"", groupId+""});
    }
    /**
     * Deletes every group stored for the account; its member links, applies and trips are left in
     * their own tables.
     */
    public int deleteGroup(int myId){
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        return sqLiteDatabase.delete("CarGroup", "myId=?", new String[]{myId+""});
    }

    /**
     * Loads every group of the account by position: 0 to 6 map to id, master, name, notice,
     * dateTime, remarks and count, 7 is skipped and 8 is newMsg. For each group it runs two more
     * queries, one for members through the tmp_cargroup_user join and one for pending applies, so
     * a call costs 1 + 2 × groups queries. Example: 3 groups means 7 queries.
     */
    public List<Group> queryGroups(int id) {
        LG.e("queryGroups:"+id);
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        Cursor cargroupCursor = sqLiteDatabase.rawQuery("select * from CarGroup where myId=?", new String[]{id+""});

        List<Group> cargroups = new ArrayList<>();
        cargroupCursor.moveToFirst();
        while(!cargroupCursor.isAfterLast()){
            Group cargroup = new Group();
            cargroup.groupId = cargroupCursor.getInt(0);
            cargroup.groupMasterId = cargroupCursor.getInt(1);
            cargroup.groupName = cargroupCursor.getString(2);
            cargroup.groupNotice = cargroupCursor.getString(3);
            cargroup.dateTime = cargroupCursor.getString(4);
            cargroup.remarks = cargroupCursor.getString(5);
            cargroup.count = cargroupCursor.getInt(6);
            cargroup.newMsg = cargroupCursor.getInt(8);

            LG.e("queryGroups:"+cargroup.toString());
            cargroups.add(cargroup);

            List<UserInfo> userInfos = queryCargroupUsersByGroupId(cargroup.groupId, id);
            // applyCount is put into the group's cache map only when there is at least one apply,
            // so a group with none has no applyCount key at all.
            List<GroupApply> apply = queryGroupApply(id, cargroup.groupId);
            if(apply != null && apply.size()>0){
                cargroup.getMapCached().put("applyCount", apply.size());
            }
            LG.e("从数据库查出组:"+cargroup.groupName+" 用户:"+ Arrays.toString(userInfos.toArray()));
            // Members are attached even when the list is empty, so userInfos is never left null by
            // this reader.
            cargroup.userInfos = userInfos;

            cargroupCursor.moveToNext();
        }
        cargroupCursor.close();
        return cargroups;
    }

    /**
     * Same positional mapping for one group id, without loading members or applies and without
     * setting applyCount.
     */
    public List<Group> queryGroupsById(int myId, int groupId) {
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        Cursor cargroupCursor = sqLiteDatabase.rawQuery("select * from CarGroup where myId = ? and groupId=?", new String[]{myId+"", groupId+""});

        List<Group> cargroups = new ArrayList<>();
        cargroupCursor.moveToFirst();
        while(!cargroupCursor.isAfterLast()){
            Group cargroup = new Group();
            cargroup.groupId = cargroupCursor.getInt(0);
            cargroup.groupMasterId = cargroupCursor.getInt(1);
            cargroup.groupName = cargroupCursor.getString(2);
            cargroup.groupNotice = cargroupCursor.getString(3);
            cargroup.dateTime = cargroupCursor.getString(4);
            cargroup.remarks = cargroupCursor.getString(5);
            cargroup.count = cargroupCursor.getInt(6);
            cargroup.newMsg = cargroupCursor.getInt(8);
            cargroups.add(cargroup);
            cargroupCursor.moveToNext();
        }
        cargroupCursor.close();
        return cargroups;
    }

    /**
     * Returns the member links of a group across all accounts, since only groupId is matched;
     * positions 0 and 1 are groupId and userId.
     */
    public List<TmpCargroupUser> queryTmpCargoupUsers(int groupId){
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        Cursor tmpCargroupUserCursor = sqLiteDatabase.rawQuery("select * from tmp_cargroup_user where groupId=?", new String[]{groupId+""});

        List<TmpCargroupUser> tmpCargroupUsers = new ArrayList<>();
        tmpCargroupUserCursor.moveToFirst();
        while(!tmpCargroupUserCursor.isAfterLast()){
            TmpCargroupUser tmpCargroupUser = new TmpCargroupUser();
            tmpCargroupUser.groupId = tmpCargroupUserCursor.getInt(0);
            tmpCargroupUser.userId = tmpCargroupUserCursor.getInt(1);
            tmpCargroupUsers.add(tmpCargroupUser);
            tmpCargroupUserCursor.moveToNext();
        }
        return tmpCargroupUsers;
    }

    /**
     * Despite insert in its name, this uses replace, so re-adding the same link for an account
     * overwrites it instead of failing.
     */
    public void insertTmpCargoupUsers(int groupId, int userId, int myId) {
        NTLog.e("insertTmpCargoupUsers groupId:"+groupId+" userId:"+userId);
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        NTLog.e("insertTmpCargoupUsers start");
        try{
            ContentValues cv = new ContentValues();
            cv.put("groupId", groupId);
            cv.put("userId", userId);
            cv.put("myId", myId);
            long count = sqLiteDatabase.replace("tmp_cargroup_user", null, cv);
            NTLog.e("insertTmpCargoupUsers:" + count);
            sqLiteDatabase.setTransactionSuccessful();
        }catch(Exception e){
            NTLog.e("insertTmpCargoupUsers exception", e);
        }finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Removes one member link of one group for one account and returns the number of rows deleted.
     */
    public int deleteTmpCargroupUser(int groupId, int userId, int myId){
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        return sqLiteDatabase.delete("tmp_cargroup_user", "groupId=? and userId=? and myId=?", new String[]{groupId+"", userId+"", myId+""});
    }

    /**
     * Reads all friend applications stored for myId and counts those whose applyReadStatus equals
     * FriendsApply.UNREAD_STATUS. Position 2 is not read. Example: three rows with one unread give
     * a list of three and unreadCount 1; no rows give an empty list and 0.
     */
    public FriendsApply queryFriendsApply(int myId) {
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from friendApply where myId=?",
                new String[]{myId+""});
        List<UserInfo> userInfos = new ArrayList<>();
        cursor.moveToFirst();
        int unreadCount = 0;
        while(!cursor.isAfterLast()){
            UserInfo userinfo = new UserInfo();
            userinfo.userId = cursor.getInt(0);
            userinfo.wxImageUrl = cursor.getString(1);
            userinfo.address = cursor.getString(3);
            userinfo.remarks = cursor.getString(4);
            userinfo.wxNickname = cursor.getString(5);
            userinfo.applyReadStatus = cursor.getInt(6);
            if(userinfo.applyReadStatus == FriendsApply.UNREAD_STATUS){
                unreadCount++;
            }
            userInfos.add(userinfo);
            cursor.moveToNext();
        }

        FriendsApply friendsApply = new FriendsApply();
        friendsApply.userInfos = userInfos;
        friendsApply.unreadCount = unreadCount;
        return friendsApply;
    }

    /**
     * Adds friend applications that are not yet stored. For each user it first looks for a row
     * with the same myId and userId, and skips the user if one exists, so a stored application
     * keeps its applyReadStatus and other fields. Because the lookup runs inside the same
     * transaction, a userId repeated in the list is inserted only once.
     */
    public void replaceFriendsApply(int myId, List<UserInfo> userInfos) {

        if(userInfos == null || userInfos.isEmpty()){
            return;
        }
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        NTLog.e("insertUserInfos start");
        try{
            for(UserInfo userinfo : userInfos){
                Cursor cursor = sqLiteDatabase.rawQuery("select * from friendApply where myId=? and userId=?",
                        new String[]{myId+"", userinfo.userId+""});
                cursor.moveToFirst();
                // A non-empty cursor means the application already exists; the cursor is closed on
                // both branches before moving on.
                if(!cursor.isAfterLast()){
                    cursor.close();
                    continue;
                }
                cursor.close();
                ContentValues cv = new ContentValues();
                cv.put("userId", userinfo.userId);
                cv.put("wxImageUrl", userinfo.wxImageUrl);
                cv.put("userSex", userinfo.userSex);
                cv.put("address", userinfo.address);
                cv.put("remarks", userinfo.remarks);
                cv.put("wxNickname", userinfo.wxNickname);
                cv.put("applyReadStatus", userinfo.applyReadStatus);
                cv.put("myId", myId);
                // insert is used because the lookup above already excluded existing rows.
                long count = sqLiteDatabase.insert("friendApply", null, cv);
                NTLog.e("insertUserInfos:" + count);
            }
            sqLiteDatabase.setTransactionSuccessful();
        }catch(Exception e){
            NTLog.e("insertUserInfos exception", e);
        }finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Removes one friend application of an account and returns the number of rows deleted.
     */
    public int deleteFriendsApplyById(int myId, int userId){
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        return sqLiteDatabase.delete("friendApply", "myId=? and userId =? ", new String[]{myId+"", userId+""});
    }

    /**
     * Sets the read status of one application, returning the number of rows changed.
     */
    public int updateFriendsApplyStatus(int myId, int userId, int status){
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("applyReadStatus", status);
        return sqLiteDatabase.update("friendApply", cv, "myId=? and userId=?", new String[]{myId+"", userId+""});
    }
    /**
     * Sets the read status of every application stored for the account in one statement, returning
     * how many rows changed.
     */
    public int updateFriendsApplyStatus(int myId, int status){
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("applyReadStatus", status);
        return sqLiteDatabase.update("friendApply", cv, "myId = ?", new String[]{myId+""});
    }

    /**
     * Pending join applies for one group of an account; positions 0 to 3 are groupId, nickname,
     * remarks and userId. An empty list means no applies, which queryGroups treats as no
     * applyCount key.
     */
    public List<GroupApply> queryGroupApply(int myId, int groupId) {
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        List<GroupApply> applies = new ArrayList();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from group_apply where myId=? and groupid=?", new String[]{myId+"", groupId+""});
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
           GroupApply groupApply = new GroupApply();
            groupApply.groupId = cursor.getInt(0);
            groupApply.nickname = cursor.getString(1);
            groupApply.remarks = cursor.getString(2);
            groupApply.userId = cursor.getInt(3);
            applies.add(groupApply);
            cursor.moveToNext();
        }
        cursor.close();
        return applies;
    }

    /**
     * Same mapping over all groups of the account.
     */
    public List<GroupApply> queryGroupApply(int myId) {
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        List<GroupApply> applies = new ArrayList();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from group_apply where myId=? ", new String[]{myId+""});
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            GroupApply groupApply = new GroupApply();
            groupApply.groupId = cursor.getInt(0);
            groupApply.nickname = cursor.getString(1);
            groupApply.remarks = cursor.getString(2);
            groupApply.userId = cursor.getInt(3);
            applies.add(groupApply);
            cursor.moveToNext();
        }
        return applies;
    }

    /**
     * Removes one user's apply to one group of an account and returns the number of rows deleted.
     */
    public int deleteGroupApply(int myId, int groupId, int userId) {
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        return sqLiteDatabase.delete("group_apply", "myId=? and groupid =? and userid=?", new String[]{myId+"", groupId+"", userId+""});
    }

    /**
     * Stores a join apply for each group whose userinfo2 is set. The applicant's nickname and
     * userId come from userinfo2, and the remarks come from the group itself. Null groups and
     * groups without userinfo2 are skipped rather than failing the batch, and a null or empty list
     * returns at once.
     */
    public void replaceGroupApply(int myId, List<Group> cargroups) {
        if(cargroups == null || cargroups.isEmpty()){
            return;
        }

        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        NTLog.e("replaceGroupApply start");
        try{
            for(Group cargroup : cargroups){
                if(cargroup == null || cargroup.userinfo2 == null){
                    continue;
                }

                UserInfo cargroupApplyUser = cargroup.userinfo2;
                ContentValues cv = new ContentValues();
                cv.put("groupid", cargroup.groupId);
                cv.put("nickname", cargroupApplyUser.getNickname());
                cv.put("remarks", cargroup.remarks);
                cv.put("userid", cargroupApplyUser.userId);
                cv.put("myId", myId);
                LG.e("replaceGroupApply:" + cv.toString());
                // replace means a repeated apply from the same user to the same group overwrites
                // the earlier row when they clash on a key.
                long count = sqLiteDatabase.replace("group_apply", null, cv);
                NTLog.e("replaceGroupApply:" + count);
            }
            sqLiteDatabase.setTransactionSuccessful();
        }catch(Exception e){
            NTLog.e("replaceGroupApply exception", e);
        }finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Single-apply form. It writes no nickname, so a row that replace overwrites loses the
     * nickname stored before. A null apply throws inside the try and is only logged.
     */
    public void replaceGroupApply(int myId, GroupApply cargroup) {
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        NTLog.e("replaceGroupApply start");
        try{
            ContentValues cv = new ContentValues();
            cv.put("groupid", cargroup.groupId);
            cv.put("remarks", cargroup.remarks);
            cv.put("userid", cargroup.userId);
            cv.put("myId", myId);
            long count = sqLiteDatabase.replace("group_apply", null, cv);
            NTLog.e("replaceGroupApply:" + count);
            sqLiteDatabase.setTransactionSuccessful();
        }catch(Exception e){
            NTLog.e("replaceGroupApply exception", e);
        }finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Deletes every trip stored for the account and returns the number of rows removed.
     */
    public int deleteGroupTrip(int myId){
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        return sqLiteDatabase.delete("group_trip", "myId=?", new String[]{myId+""});
    }

    /**
     * Deletes one trip of the account by tripid.
     */
    public int deleteGroupTrip(int myId, int tripid){
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        return sqLiteDatabase.delete("group_trip", "myId=? and tripid=?", new String[]{myId+"", tripid+""});
    }

    /**
     * Inserts or overwrites one trip of an account. tripStatus comes from the getter, so whatever
     * the Trip holds is what queryGroupTrip(myId, tripStatus) later filters on. A null trip throws
     * inside the try and is only logged.
     */
    public void replaceGroupTrip(Trip trip, int myId) {
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        NTLog.e("insertGroupTrip start");
        try{
            ContentValues cv = new ContentValues();
            cv.put("tripid", trip.tripid);
            cv.put("myId", myId);
            cv.put("groupid", trip.groupid);
            cv.put("longitude", trip.longitude);
            cv.put("latitude", trip.latitude);
            cv.put("address", trip.address);
            cv.put("userid", trip.userid);
            cv.put("createtime", trip.createtime);
            cv.put("tripStatus", trip.getTripStatus());
            long count = sqLiteDatabase.replace("group_trip", null, cv);
            NTLog.e("insertGroupTrip:" + count);
            sqLiteDatabase.setTransactionSuccessful();
        }catch(Exception e){
            NTLog.e("insertGroupTrip exception", e);
        }finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Bulk trip insert in one transaction. A trip that clashes with a stored key makes insert
     * return -1, which is only logged, and the others still commit. An exception rolls back all of
     * them, and a null or empty list returns at once.
     */
    public void insertGroupTrip(List<Trip> trips, int myId) {
        if(trips == null || trips.isEmpty()){
            return;
        }

        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        NTLog.e("insertGroupTrip start");
        try{
            for(Trip trip : trips){
                ContentValues cv = new ContentValues();
                cv.put("myId", myId);
                cv.put("tripid", trip.tripid);
                cv.put("groupid", trip.groupid);
                cv.put("longitude", trip.longitude);
                cv.put("latitude", trip.latitude);
                cv.put("address", trip.address);
                cv.put("userid", trip.userid);
                cv.put("createtime", trip.createtime);
                cv.put("tripStatus", trip.getTripStatus());
                long count = sqLiteDatabase.insert("group_trip", null, cv);
                NTLog.e("insertGroupTrip:" + count);
            }
            sqLiteDatabase.setTransactionSuccessful();
        }catch(Exception e){
            NTLog.e("insertGroupTrip exception", e);
        }finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Positions 0 to 7 map to tripid, groupid, longitude, latitude, address, userid, createtime
     * and tripStatus, and the coordinates are read as strings. myId is not read back.
     */
    public List<Trip> queryGroupTrip(int myId) {
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        List<Trip> trips = new ArrayList();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from group_trip where myId=?", new String[]{myId+""});
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            Trip trip = new Trip();
            trip.tripid = cursor.getInt(0);
            trip.groupid = cursor.getInt(1);
            trip.longitude = cursor.getString(2);
            trip.latitude = cursor.getString(3);
            trip.address = cursor.getString(4);
            trip.userid = cursor.getInt(5);
            trip.createtime = cursor.getString(6);
            trip.setTripStatus(cursor.getInt(7));
            trips.add(trip);
            cursor.moveToNext();
        }
        return trips;
    }

    /**
     * Same mapping, restricted to trips of the account in one status; the status is bound as text.
     */
    public List<Trip> queryGroupTrip(int myId, int tripStatus) {
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        List<Trip> trips = new ArrayList();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from group_trip where myId=? and tripStatus=?", new String[]{myId+"", tripStatus+""});
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            Trip trip = new Trip();
            trip.tripid = cursor.getInt(0);
            trip.groupid = cursor.getInt(1);
            trip.longitude = cursor.getString(2);
            trip.latitude = cursor.getString(3);
            trip.address = cursor.getString(4);
            trip.userid = cursor.getInt(5);
            trip.createtime = cursor.getString(6);
            trip.setTripStatus(cursor.getInt(7));
            trips.add(trip);
            cursor.moveToNext();
        }
        return trips;
    }

    /**
     * Writes only the status of one trip of an account, matched by tripid; returns the number of
     * rows changed, 0 if the trip is not stored.
     */
    public int updateTripStatus(int myId, Trip trip){
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("tripStatus", trip.getTripStatus());
        return sqLiteDatabase.update("group_trip", cv, "myId =? and tripid=?", new String[]{myId+"", trip.tripid+""});
    }
}
