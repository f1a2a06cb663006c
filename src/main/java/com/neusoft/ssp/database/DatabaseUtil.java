package com.neusoft.ssp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.neusoft.ssp.entity.PlaySongItem;

import java.util.ArrayList;
import java.util.List;

/** The radio's recently played programs (table recent, newest first). */
public class DatabaseUtil extends SQLiteOpenHelper {
	private static final String DB_NAME = "ygmusic_recent.db";
	private static final String TABLE = "recent";

	public DatabaseUtil(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + TABLE + " (id text primary key, name text, img text, songUrl text,"
				+ " liveSectionName text, modifyTime text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor queryById(String id) {
		return getReadableDatabase().query(TABLE, null, "id = ?", new String[] {id}, null, null, null);
	}

	public void Insert(PlaySongItem item) {
		getWritableDatabase().insert(TABLE, null, values(item));
	}

	public void updatePsiItem(PlaySongItem item) {
		getWritableDatabase().update(TABLE, values(item), "id = ?", new String[] {item.getId()});
	}

	public List<PlaySongItem> queryAll() {
		List<PlaySongItem> list = new ArrayList<PlaySongItem>();
		Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "modifyTime desc");
		try {
			while (c.moveToNext()) {
				PlaySongItem item = new PlaySongItem();
				item.setId(c.getString(c.getColumnIndexOrThrow("id")));
				item.setName(c.getString(c.getColumnIndexOrThrow("name")));
				item.setImg(c.getString(c.getColumnIndexOrThrow("img")));
				item.setSongUrl(c.getString(c.getColumnIndexOrThrow("songUrl")));
				item.setLiveSectionName(c.getString(c.getColumnIndexOrThrow("liveSectionName")));
				item.setModifyTime(c.getString(c.getColumnIndexOrThrow("modifyTime")));
				list.add(item);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private static ContentValues values(PlaySongItem item) {
		ContentValues v = new ContentValues();
		v.put("id", item.getId());
		v.put("name", item.getName());
		v.put("img", item.getImg());
		v.put("songUrl", item.getSongUrl());
		v.put("liveSectionName", item.getLiveSectionName());
		v.put("modifyTime", item.getModifyTime());
		return v;
	}
}
