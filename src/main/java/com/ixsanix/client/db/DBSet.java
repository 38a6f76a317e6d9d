/*
 * Stores per-user settings in a single SQLite key-value table where each row is keyed by a uid
 * string and an integer type, with the setting text in value and extra data in value1. Callers get
 * the one instance through getInstance, which reopens the shared MySQLiteHelper connection if it
 * was closed; checkAndCreate has to have run before any read or write can find the table. Generic
 * writes go through addOrUpdate, which calls isExist and then either updates or inserts, so the
 * rule of one row per uid and type is kept by that order rather than by the schema. The typed
 * methods build on the same table to store pairs of numbers, a value with an expiry time, and a
 * user's profile fields split across several types. Failures are printed and reported as false or
 * null rather than thrown.
 */
package com.ixsanix.client.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.ixsanix.client.manage.MDataBase;
import com.ixsanix.client.util.StringUtil;
import com.ixsanix.client.vo.VoTag;
import com.ixsanix.client.vo.VoUser;
import com.norretro.api.util.StrUtil;

import java.util.List;

public class DBSet {
	private static final String COL_TYPE = "type";
	private static final String COL_VALUE = "value";
	private static final String COL_VALUE1 = "value1";
	private static final String COL_VALUE2 = "value2";
	private static final String COL_VALUE3 = "value3";
	private static final String COL_VALUE4 = "value4";
	private static final String COL_UID = "uid";
	public static final int SURVER = 1281; //公众号信息
	public static final int MERCHANT_ALIPAY = 513; //商家二维码
	public static final int ALIPAY_BURSE = 514; //钱包二维码
	public static final int SCENE_SEL = 769; //场景选择
	public static final int FLASH_LEARN = 1537;
	
	public static final int ZTRAIN_STATE = 1025;//训练计划
	public static final int ZTRAIN_MSG_COUNT = 1026;//训练短信数
	public static final int ZTRAIN_INSERT_DEFMSG = 1027;//训练短信播放起始位置
	
	public static final int USER_INTRON = 1794;//声音介绍
	public static final int USER_INTRON_TIME = 28705;//声音长度
	public static final int USER_MOTTO = 1795;//签名
	public static final int USER_TAG = 1796;//兴趣标签
	public static final int USER_GOAL = 1793;//学习目标
	public static final int USER_OCCUPATION = 1797;//职业
	
	public static final int WX_OPENID = 2049;//微信openid
	
	public static final int TYPE_DEF_WORDBOOK = 0; //同时保存在两处:1，全局配置中，2，数据库
	public static final int TYPE_DEF_EXAM = 1;
	public static final int TYPE_COLLECT = 2;
	public static final int TYPE_SYS_TIME = 3;
	
	/**
	 * The table name comes from MDataBase's table key, so every query here and both index names
	 * below follow that key.
	 */
	private static final String TB_NAME = MDataBase.TAB_MYSET.getKey();
	/**
	 * Index name prefix; checkAndCreate appends the column name, giving idx_<table>_uid and
	 * idx_<table>_type.
	 */
	private static final String IDX_NAME = "idx_" + TB_NAME+"_";
	private static DBSet instance = null;
	
	/**
	 * Uid that updateToUid leaves out when it reassigns rows.
	 */
	private static String SYSTEM_USER = "SYSATEM_USER";
	
	private DBSet() {
	}
	
	/**
	 * Creates the instance on first use and, on every call, reopens the shared helper if it is
	 * closed, so callers can chain getInstance().getValue(...) without opening the database
	 * themselves.
	 */
	public static DBSet getInstance() {
		if (instance == null) {
			instance = new DBSet();
		}
		if (!MySQLiteHelper.getInstance().isOpen()) {
			MySQLiteHelper.getInstance().open();
		}
		return instance;
	}
	
	/**
	 * Static so it can work on a database handle the caller already holds; it moves every row
	 * stored under the old uid string to the numeric uuid. It returns true whenever the update
	 * runs without throwing, even if no row matched; a blank uid or a uuid of zero or less does
	 * nothing and returns false.
	 */
	public static boolean updateEmailToUuid(SQLiteDatabase db, String uid, int uuid) {
		if (db != null && !StrUtil.isBlank(uid) && uuid > 0) {
			try {
				ContentValues values = new ContentValues();
				values.put( COL_UID , String.valueOf(uuid) );
				db.update(TB_NAME, values, "uid=?", new String[] { uid });
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public void checkAndCreate() {
		try {
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			// uid uses NOCASE collation, so every uid comparison below and the uid index ignore
			// letter case; SQLite does not enforce the VARCHAR lengths. There is no unique key on
			// uid and type, so one row per pair depends on writes going through the
			// check-then-write methods.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, uid VARCHAR(50) COLLATE NOCASE , value VARCHAR(50), value1 VARCHAR(50), value2 VARCHAR(50)"
					+ ", value3 VARCHAR(255), value4 VARCHAR(255), type INTEGER)");
			// IF NOT EXISTS on the table and both indexes lets this run on every start without
			// failing when they already exist.
			db.execSQL("CREATE INDEX IF NOT EXISTS " + IDX_NAME + COL_UID + " ON " + TB_NAME + " (" + COL_UID + " )");
			db.execSQL("CREATE INDEX IF NOT EXISTS " + IDX_NAME + COL_TYPE + " ON " + TB_NAME + " (" + COL_TYPE + " )");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Spreads a user's profile over one row per type, under the user's uid or under MDataBase.UUID
	 * when that uid is zero or less. Blank fields are skipped, so they keep their stored value
	 * instead of being cleared.
	 */
	public boolean addOrUpdate(VoUser u, boolean resetTime){
		if(u == null){
			return false;
		}
		String uid = String.valueOf(u.getUid() > 0 ? u.getUid(): MDataBase.UUID);
		// With resetTime the stored audio length becomes "0" and the audio itself is left as it
		// was; otherwise audio and its length are written only when the audio is non-blank.
		if(resetTime){
			addOrUpdate(uid, DBSet.USER_INTRON_TIME, "0");
		}else{
			if(StrUtil.isNotBlank(u.getAudio())){
				addOrUpdate(uid, DBSet.USER_INTRON, u.getAudio());
				addOrUpdate(uid, DBSet.USER_INTRON_TIME, u.getAudioTime());
			}
		}
		if(StrUtil.isNotBlank(u.getMotto())){
			addOrUpdate(uid, DBSet.USER_MOTTO, u.getMotto());
		}
		List<VoTag> listTags = u.getListTag();
		// The tag string is parsed only when no tag list is set.
		if(listTags == null && StrUtil.isNotBlank(u.getTags())){
			listTags = StringUtil.getTags(u.getTags());
		}
		if(listTags != null){
			// Joins non-blank tag names with commas and then cuts the trailing comma, e.g. names
			// a, blank, b give "a,b," and then "a,b"; if every name is blank nothing is written.
			StringBuilder sb = new StringBuilder(12);
			for(VoTag tt : listTags){
				if(StrUtil.isNotBlank(tt.getName()))
					sb.append(tt.getName() + ",");
			}
			if(sb.length() >= 1){
				addOrUpdate(uid, DBSet.USER_TAG, sb.substring(0, sb.length() - 1));
			}
		}
		if(StrUtil.isNotBlank(u.getGoal())){
			addOrUpdate(uid, DBSet.USER_GOAL, u.getGoal());
		}
		if(StrUtil.isNotBlank(u.getJob())){
			addOrUpdate(uid, DBSet.USER_OCCUPATION, u.getJob());
		}
		return false;
	}
	
	/**
	 * Rebuilds a profile from rows stored under MDataBase.UUID only; each type without a row
	 * leaves its field null, and tags come back as the comma-joined string. It returns null only
	 * if a lookup throws.
	 */
	public VoUser getUser(){
		try{
			String uid = String.valueOf(MDataBase.UUID);
			VoUser u = new VoUser();
			u.setAudio(getInstance().getValue(uid, DBSet.USER_INTRON));
			u.setAudio_Time(getInstance().getValue(uid, DBSet.USER_INTRON_TIME));
			u.setMotto(getInstance().getValue(uid, DBSet.USER_MOTTO));
			u.setTags(getInstance().getValue(uid, DBSet.USER_TAG));
			u.setGoal(getInstance().getValue(uid, DBSet.USER_GOAL));
			u.setJob(getInstance().getValue(uid, DBSet.USER_OCCUPATION));
			return u;
		}catch(Exception e){
			e .printStackTrace();
		}
		return null;
	}
	
	/**
	 * Writes one setting through the helper's database, updating the row for uid and type or
	 * inserting one. A null uid or a blank value returns false without touching the table, so this
	 * method cannot clear a setting.
	 */
	public boolean addOrUpdate(String uid, int type, String value) {
		SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
		if (uid != null && StrUtil.isNotBlank(value) && db != null) {
			if (isExist(db, uid, type)) {
				return update(db, uid, type, value);
			} else {
				return add(db, uid , type, value);
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Same check-then-write as above, but on a database handle passed in by the caller.
	 */
	public boolean addOrUpdate(SQLiteDatabase db, String uid , int type, String value) {
		if (db != null && uid != null && StrUtil.isNotBlank(value) ) {
			if (isExist(db, uid, type)) {
				return update(db, uid, type, value);
			} else {
				return add(db, uid , type, value);
			}
		} else {
			return false;
		}
	}

	/**
	 * insert returns the new row id, or -1 on failure, so any id of zero or more counts as
	 * success. Errors are caught as well as exceptions and both are reported as false.
	 */
	private boolean add(SQLiteDatabase db, String uid , int type, String value) {
		if (db != null && uid != null && StrUtil.isNotBlank(value) ) {
			try {
				ContentValues values = new ContentValues();
				values.put( COL_TYPE , type );
				values.put( COL_VALUE , value );
				values.put( COL_UID , uid );
				long i = db.insert(TB_NAME, null, values);
				if (i >= 0L)
					return true;
				else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Changes only the value column; returns true when at least one row matched uid and type, and
	 * changes every duplicate row for that pair.
	 */
	private boolean update(SQLiteDatabase db, String uid , int type, String value) {
		if (db != null) {
			ContentValues values = new ContentValues();
			try {
				values.put( COL_VALUE , value );
				String whereClause = COL_TYPE + "=? and " + COL_UID +"=? " ;
				String[] whereArgs = { String.valueOf(type) ,uid};
				int i = db.update(TB_NAME, values, whereClause, whereArgs);
				if (i > 0)
					return true;
				else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Counts the rows for uid and type. Any exception reports false, which makes addOrUpdate fall
	 * back to an insert. The cursor is closed in finally on every path.
	 */
	private boolean isExist(SQLiteDatabase db, String uid, int type) {
		if (uid != null) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery("select count(1) from " + TB_NAME + " where " + COL_UID+ "=? and " + COL_TYPE +"=?",
						new String[] { uid, String.valueOf(type) });
				if (cursor != null && cursor.moveToFirst()) {
					if (cursor.getInt(0) > 0)
						return true;
				}
				return false;
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return false;
	}
	
	/**
	 * Moves rows whose uid is the empty string onto the given uid, keeping rows under SYSTEM_USER
	 * out of the match; a blank uid does nothing.
	 */
	public void updateToUid(String uid) {
		SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
		if (db != null && StrUtil.isNotBlank(uid)) {
			try {
				ContentValues values = new ContentValues();
				values.put(COL_UID, uid);
				String whereClause = COL_UID + " = ? and " + COL_UID + " <> ?";
				String[] whereArgs = { "", SYSTEM_USER };
				db.update(TB_NAME, values, whereClause, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the value column of the first row for uid and type, or null when there is no such
	 * row or the query fails; the uid match ignores case.
	 */
	public String getValue(String uid, int type) {
		if (uid != null) {
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			if(db != null){
				Cursor cursor = null;
				try {
					cursor = db.rawQuery("select value from " + TB_NAME + " where " + COL_UID + "=? and " + COL_TYPE + " =? ", new String[] { uid ,
							String.valueOf(type) });
					if (cursor != null && cursor.moveToFirst()) {
						return cursor.getString(0);
					} else {
						return null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		return null;
	}
	/**
	 * 按值与类型查找对应的 uid
	 */
	public String getUidForValue(String value, int type) {
		if(StrUtil.isNotBlank(value)){
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			if(db != null){
				Cursor cursor = null;
				try {
					// value keeps the default binary collation, so this match is case-sensitive,
					// unlike uid; when several uids share the value, the first row returned wins.
					cursor = db.rawQuery("select uid from " + TB_NAME + " where " + COL_VALUE + "=? and " + COL_TYPE + " =? ", new String[] { value ,
							String.valueOf(type) });
					if (cursor != null && cursor.moveToFirst()) {
						return cursor.getString(0);
					} else {
						return null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		return null;
	}

	/**
	 * A null uid returns null without running a query.
	 */
	public String getDefWordBook(String uid) {
		String wordbook = null;
		if (uid != null) {
			wordbook = getValue(uid, TYPE_DEF_WORDBOOK);
		}
		return wordbook;
	}

	/**
	 * The database is written first, and the global MDataBase.DEF_WORDBOOK_CID changes only after
	 * that write succeeds, so a failed or blank write leaves both unchanged.
	 */
	public boolean updateDefWordBook(String uid, String cid) {
		boolean flag = addOrUpdate(uid, TYPE_DEF_WORDBOOK, cid);
		if (flag) {
			MDataBase.DEF_WORDBOOK_CID = cid;
		}
		return flag;
	}

	/**
	 * Deletes every row of this type for the uid and returns true whenever delete does not throw,
	 * whether or not a row existed.
	 */
	public boolean removeDefExam(String uid) {
		SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
		if (db != null) {
			try {
				String whereClause = COL_UID+"=? and "	+ COL_TYPE + " =? ";
				String[] whereArgs = { uid ,String.valueOf(TYPE_DEF_EXAM) };
				db.delete(TB_NAME, whereClause, whereArgs);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Needs a positive uid and reg_ord_sec and a non-blank value; value holds the passed string
	 * and value1 its deadline. If reg_ord_sec is under 1800 the deadline is already past, e.g.
	 * 1000 puts it 800000 ms before now, so getAlipayBurse returns null straight away.
	 */
	public boolean updateAlipayBurse(SQLiteDatabase db, int uid, String value, long reg_ord_sec) {
		if (db != null && uid > 0 && StrUtil.isNotBlank(value) && reg_ord_sec > 0L) {
			if(isExist(db, String.valueOf(uid), DBSet.ALIPAY_BURSE)){
				try {
					ContentValues values = new ContentValues();
					values.put(COL_VALUE , StrUtil.nvl(value));
					// value1 stores a wall-clock deadline in milliseconds, 1800 seconds earlier than
					// reg_ord_sec, e.g. clock 100000 and reg_ord_sec 5000 give 3300000.
					// getAlipayBurse compares against the same clock.
					values.put(COL_VALUE1 , String.valueOf(System.currentTimeMillis() + (reg_ord_sec - 1800) * 1000L));
					String whereClause = COL_TYPE + "=? and " + COL_UID +"=? " ;
					String[] whereArgs = { String.valueOf(DBSet.ALIPAY_BURSE) , String.valueOf(uid) };
					int i = db.update(TB_NAME, values, whereClause, whereArgs);
					if (i > 0)
						return true;
					else {
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else{
				try {
					ContentValues values = new ContentValues();
					values.put( COL_TYPE , DBSet.ALIPAY_BURSE );
					values.put(COL_VALUE , StrUtil.nvl(value));
					// Same deadline rule as the update branch, written into a new row.
					values.put(COL_VALUE1 , String.valueOf(System.currentTimeMillis() + (reg_ord_sec - 1800) * 1000L));
					values.put( COL_UID , String.valueOf(uid) );
					long i = db.insert(TB_NAME, null, values);
					if (i >= 0L) {
						return true;
					} else {
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns the stored value only while the current clock is before the value1 deadline. After
	 * it, or when value1 is missing or not a number (the parse throws and is caught), the result
	 * is null; expired rows are kept, not deleted.
	 */
	public String getAlipayBurse(int uid) {
		if(uid > 0){
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			if(db != null){
				Cursor cursor = null;
				try {
					cursor = db.rawQuery("select " + COL_VALUE + " , " + COL_VALUE1 + " from " + TB_NAME + " where " + COL_UID + "=? and " + COL_TYPE + " =? ", 
							new String[] { String.valueOf(uid) , String.valueOf(DBSet.ALIPAY_BURSE) });
					if (cursor != null && cursor.moveToFirst()) {
						String value = cursor.getString(0);
						long regTime = Long.parseLong(cursor.getString(1));
						long curtime = System.currentTimeMillis();
						if(curtime < regTime){
							return value;
						}
					} 
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns {value, value1} parsed as ints, which saveSceneSel stores as the new and the
	 * original tag; a part that fails to parse stays 0, e.g. "3" and "x" give {3, 0}. No row gives
	 * null.
	 */
	public int[] getSceneSel(String uid) {
		if(uid != null){
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			if(db != null){
				Cursor cursor = null;
				try {
					cursor = db.rawQuery("select " + COL_VALUE + " , " + COL_VALUE1 + " from " + TB_NAME + " where " +  COL_UID + "=?"
							+ " and " + COL_TYPE + " =? ", new String[] { uid , String.valueOf(DBSet.SCENE_SEL) });
					if (cursor != null && cursor.moveToFirst()) {
						int[] _return = new int[2];
						try{
							_return[0] = Integer.parseInt(cursor.getString(0));
						}catch(Exception e){
							
						}
						try{
							_return[1] = Integer.parseInt(cursor.getString(1));
						}catch(Exception e){
							
						}
						return _return;
					} else {
						return null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Both tags must be non-blank; the new tag goes into value and the original into value1,
	 * either updating the existing row in place or inserting one row.
	 */
	public boolean saveSceneSel(String uid, String newTag, String oriTag){
		if(uid != null && StrUtil.isNotBlank(newTag) && StrUtil.isNotBlank(oriTag)){
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			if(db != null){
				if(isExist(db, uid, DBSet.SCENE_SEL)){
					try {
						ContentValues values = new ContentValues();
						values.put(COL_VALUE , StrUtil.nvl(newTag));
						values.put( COL_VALUE1 , StrUtil.nvl(oriTag) );
						String whereClause = COL_TYPE + "=? and " + COL_UID +"=? " ;
						String[] whereArgs = { String.valueOf(DBSet.SCENE_SEL) , uid };
						int i = db.update(TB_NAME, values, whereClause, whereArgs);
						if (i > 0)
							return true;
						else {
							return false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					try {
						ContentValues values = new ContentValues();
						values.put( COL_TYPE , DBSet.SCENE_SEL );
						values.put( COL_VALUE , StrUtil.nvl(newTag));
						values.put( COL_VALUE1 , StrUtil.nvl(oriTag));
						values.put( COL_UID , uid );
						long i = db.insert(TB_NAME, null, values);
						if (i >= 0L)
							return true;
						else {
							return false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Stores state in value and the message count in value1. On update, a count of zero or less
	 * leaves the stored count untouched; on insert it is stored as "0". An update that matches no
	 * row falls through to false.
	 */
	public boolean updateZTrainState(int uid, int state, int msg_cnt) {
		SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
		if (db != null && uid > 0) {
			if(isExist(db, String.valueOf(uid), ZTRAIN_STATE)){
				try {
					ContentValues values = new ContentValues();
					values.put( COL_VALUE , String.valueOf(state) );
					if(msg_cnt > 0)
						values.put( COL_VALUE1 , String.valueOf(msg_cnt));
					String whereClause = COL_TYPE + "=? and " + COL_UID +"=? " ;
					String[] whereArgs = { String.valueOf(ZTRAIN_STATE) , String.valueOf(uid) };
					int i = db.update(TB_NAME, values, whereClause, whereArgs);
					if (i > 0)
						return true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else{
				try {
					ContentValues values = new ContentValues();
					values.put( COL_TYPE , ZTRAIN_STATE );
					values.put( COL_VALUE , String.valueOf(state) );
					if(msg_cnt > 0)
						values.put( COL_VALUE1 , String.valueOf(msg_cnt) );
					else
						values.put( COL_VALUE1 , String.valueOf(0) );
					values.put( COL_UID , String.valueOf(uid) );
					long i = db.insert(TB_NAME, null, values);
					if (i >= 0L) {
						return true;
					} else {
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	/**
	 * Reads {state, count} for a uid given as a string, which has to match the decimal form
	 * updateZTrainState wrote; parts that fail to parse stay 0, and no row gives null.
	 */
	public int[] getZTarinState(String pid) {
		if(pid != null){
			Cursor cursor = null;
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			if(db != null){
				try {
					cursor = db.rawQuery("select " + COL_VALUE + " , " + COL_VALUE1 + " from " + TB_NAME + " where " +  COL_UID + "=?"
							+ " and " + COL_TYPE + " =? ", new String[] { pid , String.valueOf(ZTRAIN_STATE) });
					if (cursor != null && cursor.moveToFirst()) {
						int[] rint = new int[2];
						try{
							rint[0] = Integer.parseInt(cursor.getString(0));
						}catch(Exception e){
							
						}
						try{
							rint[1] = Integer.parseInt(cursor.getString(1));
						}catch(Exception e){
							
						}
						return rint;
					} else {
						return null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		return null;
	}
}
