package com.ixsanix.client.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.Utils;
import com.ixsanix.client.manage.DBLog;

/**
 * The app's SQLite database. Opening it makes sure every table of the DB* classes exists, and the
 * myuser table of earlier sign-ins that MDataBase.iniLogin reads.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "ixsanix.db";
	private static final int DB_VERSION = 1;

	private static MySQLiteHelper instance;
	private final Context app;
	private SQLiteDatabase database;

	private MySQLiteHelper(Context app) {
		super(app, DB_NAME, null, DB_VERSION);
		this.app = app;
	}

	/** The helper of the running application (a new one when the application was started again). */
	public static synchronized MySQLiteHelper getInstance() {
		if (instance == null || instance.app != Utils.getApp()) {
			instance = new MySQLiteHelper(Utils.getApp());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS myuser (uid VARCHAR(50), pwd VARCHAR(50), syndate VARCHAR(50), last_user INTEGER default 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized boolean isOpen() {
		return database != null && database.isOpen();
	}

	/** Opens the database and creates the tables that are missing. */
	public synchronized void open() {
		if (isOpen()) {
			return;
		}
		database = getWritableDatabase();
		DBZZUser.getInstance().checkAndCreate();
		DBSet.getInstance().checkAndCreate();
		DBMessage.getInstance().checkAndInitTable();
		DBMyGood.get().checkAndInitTable();
		DBLog.getInstance().checkAndCreate();
	}

	public SQLiteDatabase getDatabase() {
		if (!isOpen()) {
			open();
		}
		return database;
	}

	public boolean execSQL(String sql) {
		try {
			getDatabase().execSQL(sql);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean execSQL(String sql, Object[] args) {
		try {
			getDatabase().execSQL(sql, args);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public Cursor select(String sql, String[] args) {
		return getDatabase().rawQuery(sql, args);
	}

	/** True when at least one row was deleted. */
	public boolean delete(String table, String whereClause, String[] whereArgs) {
		return getDatabase().delete(table, whereClause, whereArgs) > 0;
	}
}
