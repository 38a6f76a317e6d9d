/*
 * Stores text log entries in a SQLite table, each with an integer type and keyed by the time it
 * was added. getInstance returns one shared object and also opens the helper's database if it is
 * closed. checkAndCreate creates the table if needed and should run before the other calls. addLog
 * inserts an entry, getLog reads every row of one type into BaseLog objects, and delLog removes a
 * range of those objects in one transaction. Database errors are printed and not passed to the
 * caller.
 */
package com.ixsanix.client.manage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsanix.client.db.MySQLiteHelper;
import com.norretro.api.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class DBLog {
	
	public static final int TYPE_PATE = 0;
	public static final int TYPE_EVENT = 1;
	
	/**
	 * The table name is the key of MDataBase.TAB_LOG.
	 */
	private static final String TB_NAME = MDataBase.TAB_LOG.getKey();// 表名
	private static final String COL_LOG = "log";// 字段名
	/**
	 * This column is the primary key, so a second addLog in the same millisecond cannot store its
	 * row.
	 */
	private static final String COL_TIME = "ztime";
	private static final String COL_TYPE = "type";
	private static DBLog instance = null;
	private DBLog() {
		
	}
	/**
	 * Every call checks the helper, so the returned object always finds an open database when
	 * open() succeeds.
	 */
	public static DBLog getInstance(){
		if(null == instance){
			instance = new DBLog();
		}
		if(!MySQLiteHelper.getInstance().isOpen()){
			MySQLiteHelper.getInstance().open();
		}
		return instance;
	}
	/**
	 * 确认数据表，不存在则建立
	 */
	public void checkAndCreate() {
		try{
			SQLiteDatabase dbWritableDatabase = MySQLiteHelper.getInstance().getDatabase();
			String sqldb = "CREATE TABLE IF NOT EXISTS " + TB_NAME + " (" + COL_TIME
					+ " long  primary key, " + COL_TYPE + " int, " + COL_LOG + " text )";
			dbWritableDatabase.execSQL(sqldb);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when there is no database or the query throws before the list exists, and an
	 * empty list when no row has this type.
	 */
	public List<BaseLog> getLog(int type){
		List<BaseLog> logs = null;
		SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
		if(null == db){
			return logs;
		}
		Cursor cur = null;
		try{
			cur = db.rawQuery("select " 
					+ COL_TIME + " , " 
					+ COL_TYPE + " , "
					+ COL_LOG + " from " 
					+ TB_NAME + " where " 
					+ COL_TYPE + " =?", new String[]{String.valueOf(type)});
			if(null != cur){
				logs = new ArrayList<BaseLog>();
				while(cur.moveToNext()){
					// The indexes follow the select order: time, then type, then text.
					logs.add(new BaseLog(cur.getLong(0), cur.getInt(1), cur.getString(2)));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				if(null != cur){
					cur.close();
				}
			} catch (Exception e) {
			}
		}
		return logs;
	}
	/**
	 * 按下标范围删除
	 * @param start
	 * @param end
	 * @param logs
	 * @param type
	 */
	public void delLog(int start, int end, List<BaseLog> logs, int type){
		if(null == logs){
			return;
		}
		SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
		if(null == db || type < 0){
			return ;
		}
		db.beginTransaction();
		try{
			for(int i = start; i <= end; i ++){
				BaseLog baseLog = logs.get(i);
				db.delete(TB_NAME, COL_TIME + " =? and "
						+ COL_TYPE + " =?", new String[]{String.valueOf(baseLog.getTime()), String.valueOf(baseLog.getType())});
			}
			// This line is reached only after every delete in the range has run.
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}
	/**
	 * Blank text is dropped, and the current millisecond becomes the row's key.
	 */
	public void addLog(String value, int type){
		if(StrUtil.isBlank(value)){
			return ;
		}
		SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
		if(null != db){
			try{
				ContentValues values = new ContentValues();
				values.put(COL_LOG, value);
				values.put(COL_TIME, System.currentTimeMillis());
				values.put(COL_TYPE, type);
				db.insert(TB_NAME, null, values);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	public static class BaseLog{
		private long time = 0;
		private int type = 0;
		private String value = "";
		
		public BaseLog(){
			
		}
		public BaseLog(long time, int type, String value){
			this.time = time;
			this.type = type;
			this.value = value;
		}
		public long getTime() {
			return time;
		}
		public void setTime(long time) {
			this.time = time;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
		@Override
		public String toString() {
			return null;
		}
	}
}
