/*
 * A SQLite store of favourite songs kept for offline play, one row per Song with every field
 * copied into its own column. putSong and delSong write; hasSong and getAllSong read. Each method
 * opens the database, does one operation and closes it in finally, so no connection is held
 * between calls. App rebuilds its cachelist from getAllSong at start-up and whenever
 * setCurrentDownloadThread runs.
 */
package com.nortator.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nortator.entity.Song;
import com.nortator.entity.SongList;

/**
 * 本地红心歌曲数据库,保存已同步到SD卡的歌曲信息(歌曲文件和封面由CacheUtil保存)
 */
public class FavDB extends SQLiteOpenHelper {
	static final String DB_NAME = "nortator_fav.db";
	/**
	 * onUpgrade does nothing, so raising this number leaves the existing table exactly as it is.
	 */
	static final int DB_VERSION = 1;
	static final String TABLE = "fav_song";

	public FavDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id autoincrements, which gives getAllSong its insertion order. id is UNIQUE, which lets
		// putSong's REPLACE mode swap out an existing row. Booleans are stored as INTEGER 0 or 1.
		db.execSQL("CREATE TABLE " + TABLE + " (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "id TEXT UNIQUE, res_id TEXT, source TEXT, song_name TEXT, singer_name TEXT, singer_id TEXT, "
				+ "album_id TEXT, album_name TEXT, album_logo TEXT, album_logo_400 TEXT, album_url TEXT, "
				+ "song_file TEXT, lrc TEXT, have_lrc INTEGER, is_fav INTEGER, is_recommand INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 保存一首歌曲,已有同id的歌曲时替换
	 */
	public void putSong(Song song) {
		ContentValues values = new ContentValues();
		values.put("id", song.getId());
		values.put("res_id", song.getRes_id());
		values.put("source", song.getSource());
		values.put("song_name", song.getSong_name());
		values.put("singer_name", song.getSinger_name());
		values.put("singer_id", song.getSinger_id());
		values.put("album_id", song.getAlbum_id());
		values.put("album_name", song.getAlbum_name());
		values.put("album_logo", song.getAlbum_logo());
		values.put("album_logo_400", song.getAlbum_logo_400());
		values.put("album_url", song.getAlbum_url());
		values.put("song_file", song.getSong_file());
		values.put("lrc", song.getLrc());
		values.put("have_lrc", song.isHave_lrc() ? 1 : 0);
		values.put("is_fav", song.isIs_fav() ? 1 : 0);
		values.put("is_recommand", song.isIs_recommand() ? 1 : 0);
		SQLiteDatabase db = getWritableDatabase();
		try {
			// REPLACE deletes the old row and inserts a new one, so a song saved again gets a new
			// _id and moves to the end of getAllSong's order.
			db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} finally {
			db.close();
		}
	}

	/**
	 * 删除一首歌曲
	 */
	public void delSong(Song song) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			// Deleting an id that is not stored changes nothing and raises no error.
			db.delete(TABLE, "id=?", new String[] { song.getId() });
		} finally {
			db.close();
		}
	}

	/**
	 * 是否保存了这首歌曲
	 * @param id 歌曲的id(资源id+来源)
	 */
	public boolean hasSong(String id) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = null;
		try {
			c = db.query(TABLE, new String[] { "id" }, "id=?", new String[] { id }, null, null, null);
			// True when a row matches; because id is UNIQUE, at most one can.
			return c.moveToFirst();
		} finally {
			if (c != null)
				c.close();
			db.close();
		}
	}

	/**
	 * 按保存的先后顺序取出全部歌曲
	 */
	public SongList getAllSong() {
		SongList list = new SongList();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = null;
		try {
			// Ordered by _id, so songs come back oldest first; an empty table gives an empty
			// SongList, not null.
			c = db.query(TABLE, null, null, null, null, null, "_id");
			while (c.moveToNext()) {
				Song s = new Song();
				s.setId(c.getString(c.getColumnIndex("id")));
				s.setRes_id(c.getString(c.getColumnIndex("res_id")));
				s.setSource(c.getString(c.getColumnIndex("source")));
				s.setSong_name(c.getString(c.getColumnIndex("song_name")));
				s.setSinger_name(c.getString(c.getColumnIndex("singer_name")));
				s.setSinger_id(c.getString(c.getColumnIndex("singer_id")));
				s.setAlbum_id(c.getString(c.getColumnIndex("album_id")));
				s.setAlbum_name(c.getString(c.getColumnIndex("album_name")));
				s.setAlbum_logo(c.getString(c.getColumnIndex("album_logo")));
				s.setAlbum_logo_400(c.getString(c.getColumnIndex("album_logo_400")));
				s.setAlbum_url(c.getString(c.getColumnIndex("album_url")));
				s.setSong_file(c.getString(c.getColumnIndex("song_file")));
				s.setLrc(c.getString(c.getColumnIndex("lrc")));
				// Only exactly 1 reads as true; putSong only ever writes 0 or 1.
				s.setHave_lrc(c.getInt(c.getColumnIndex("have_lrc")) == 1);
				s.setIs_fav(c.getInt(c.getColumnIndex("is_fav")) == 1);
				s.setIs_recommand(c.getInt(c.getColumnIndex("is_recommand")) == 1);
				list.addSong(s);
			}
		} finally {
			if (c != null)
				c.close();
			db.close();
		}
		return list;
	}
}
