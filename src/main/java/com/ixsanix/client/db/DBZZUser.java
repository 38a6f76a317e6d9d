/*
 * Stores local app users in one SQLite table on the shared MySQLiteHelper database. It creates the
 * table, loads a user together with two linked myset values, saves or updates profile rows, and
 * answers sign-in and membership questions. Two flags tie the rows together: current marks the row
 * getCurrentUser loads, and state equal to 1 marks the signed-in row. The save methods clear both
 * flags on the other rows before writing. Membership times are stored as DES-encrypted hex text
 * and decoded on each read. Most methods catch exceptions and return false, null or -1, and
 * several membership answers also depend on purchase records kept through DBMyGood.
 */
package com.ixsanix.client.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.ixsanix.client.manage.MDataBase;
import com.ixsanix.client.util.HexUtil;
import com.ixsanix.client.vo.VoUser;
import com.norretro.api.util.StrUtil;
import com.norretro.api.zcw.DESCodec;

import java.util.List;

/**
 * A singleton data-access class. Callers obtain it through getInstance, call checkAndCreate before
 * any other query, and pass an open SQLiteDatabase to the overloads that take one.
 */
public class DBZZUser {
		/**
		 * The table name comes from MDataBase. It is protected, as are the uid and membership
		 * column names, so classes in the same package can reach them.
		 */
		protected static final String TB_NAME = MDataBase.TAB_ZZUSER.getKey();
		/**
		 * Prefix for index names. For a table named t, checkAndCreate creates idx_t_uid and
		 * idx_t_email.
		 */
		private static final String IDX_NAME = "idx_" + TB_NAME + "_";

		/**
		 * Created lazily by getInstance and never reset.
		 */
		private static DBZZUser instance = null;
		protected static final String COL_UID = "uid";
		private static final String COL_EMAIL = "email";
		private static final String COL_PWD = "pwd";
		private static final String COL_NICK = "nick";
		private static final String COL_SEX = "sex";//性别
		private static final String COL_BIRTH = "birth";//生日
		private static final String COL_CITY = "city";// 城市 
		private static final String COL_TEL = "tel";
		private static final String COL_HEADURL = "headurl";
		private static final String COL_PROFILE = "profile";//简介
		protected static final String COL_MEMBER_DURATION = "member_duration";//会员持续时长
		protected static final String COL_MEMBER_END_TIME = "member_end_time";//会员结束时间戳
		protected static final String COL_MEMBER_END_SYSTEM_CLOCK = "member_end_system_clock";//系统时钟会员结束时间戳
		/**
		 * Holds 1 on the row getCurrentUser returns and 0 elsewhere. addOrUpdate and updateUser
		 * zero it on every row, then write 1 on the saved row.
		 */
		private static final String COL_CURRENT = "current";
		private static final String COL_WBID = "wbid";
		private static final String COL_OPENID = "openid";
		/**
		 * 1 means signed in and 0 means signed out. Rows that are inserted without a value get 0
		 * from the column default.
		 */
		private static final String COL_STATE = "state";

		private DBZZUser() {
		};

		/**
		 * Each call also opens the shared helper if it is closed, so the database is ready when
		 * the instance is returned.
		 */
		public static DBZZUser getInstance() {
			if (instance == null) {
				instance = new DBZZUser();
			}
			if(!MySQLiteHelper.getInstance().isOpen()){
				MySQLiteHelper.getInstance().open();
			}
			return instance;
		}

		/**
		 * Safe to call repeatedly because of IF NOT EXISTS. It does not alter a table that already
		 * exists, so a column added here will not appear in an existing table.
		 */
		public void checkAndCreate() {
			try {
				SQLiteDatabase sdb = MySQLiteHelper.getInstance().getDatabase();

				// uid has no UNIQUE constraint. Only one row per uid is kept because the save
				// methods check isExistForUuid before they insert.
				sdb.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME
						+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, " 
						+ COL_UID + " INTEGER  , "
						+ COL_EMAIL + " VARCHAR(50) COLLATE NOCASE , "
						+ COL_PWD + " VARCHAR(50), "
						+ COL_NICK + " VARCHAR(50), "
						+ COL_SEX + " VARCHAR(1), "
						+ COL_BIRTH + " VARCHAR(50), "
						+ COL_CITY + " VARCHAR(50), "
						+ COL_TEL + " VARCHAR(20), "
						+ COL_HEADURL + " VARCHAR(500), "
						+ COL_PROFILE + " VARCHAR(500), "
						+ COL_MEMBER_DURATION + " VARCHAR(50), "
						+ COL_MEMBER_END_SYSTEM_CLOCK + " VARCHAR(50), "
						+ COL_MEMBER_END_TIME + " VARCHAR(50), "
						+ COL_CURRENT + " INTEGER ,"
						+ COL_WBID + " VARCHAR(50), "
						+ COL_OPENID + " VARCHAR(100), "
						+ COL_STATE + " INTEGER default 0 )");
				
				// These indexes back the lookups by uid and by email that most methods run.
				sdb.execSQL("CREATE INDEX IF NOT EXISTS " + IDX_NAME + COL_UID
						+ " ON " + TB_NAME + " (" + COL_UID + " )");
				sdb.execSQL("CREATE INDEX IF NOT EXISTS " + IDX_NAME + COL_EMAIL
						+ " ON " + TB_NAME + " (" + COL_EMAIL + " )");

			} catch (Exception e) {
				// A failure is only printed, so callers get no signal that the table or its
				// indexes were not created.
				e.printStackTrace();
			}
		}

		/**
		 * Returns null when there is no database or no row has current = 1. Otherwise it returns a
		 * VoUser built from the first such row plus its two myset values.
		 */
		public VoUser getCurrentUser() {
			// 获取当前用户
			VoUser user = null;
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			if (db != null) {
				Cursor c = null;
				try {
					// The getInt and getString indexes below depend on this column order. Keep the
					// two in step when editing the select list.
					c = db.rawQuery("select " + COL_UID + " , " + COL_NICK + " , " 
							+ COL_TEL +  " , " + COL_PWD +  " , " 
							+ COL_SEX + " , " + COL_HEADURL + " , " + COL_BIRTH +  " , " + COL_EMAIL 
							+  " , " + COL_MEMBER_DURATION +  " , " + COL_MEMBER_END_TIME+ " , " + COL_STATE +  " , " + COL_WBID +  " , " + COL_OPENID
							+ " from " + TB_NAME + " where " + COL_CURRENT + " = ?", new String[] {"1"});
					if (c != null && c.moveToFirst()) {
						user = new VoUser();
						user.setUid(c.getInt(0));
						user.setNick(c.getString(1));
						user.setMoblile(c.getString(2));
						user.setPassword(c.getString(3));
						user.setSex(c.getString(4));
						user.setHeadUrl(c.getString(5));
						user.setBirth(c.getString(6));
						user.setEmail(c.getString(7));
						// Has its own try so that an undecodable membership value leaves only
						// duration and etime unset while the other fields still load.
						try {
							DESCodec descodec = new DESCodec();
							user.setDuration(Long.parseLong(new String(descodec.decrypt(HexUtil.toByteArray(c.getString(8)), "YOUR_DES_KEY_16B".getBytes("utf-8")), "utf-8").trim()));
							user.setEtime(Long.parseLong(new String(descodec.decrypt(HexUtil.toByteArray(c.getString(9)), "YOUR_DES_KEY_16B".getBytes("utf-8")), "utf-8").trim()));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Login is true only for state 1, so a signed-out current user is still
						// returned, but with login false.
						user.setLogin(1 == c.getInt(10));
						user.setWbid(c.getString(11));
						user.setOpenid(c.getString(12));
						// Closed before c is reassigned to the myset queries. Otherwise this
						// cursor would no longer be reachable by the finally block.
						c.close();
						
						// Each lookup reads the value of the first myset row for this uid and
						// type. When there is no such row, the id stays unset on the VoUser.
						try {
							// 设置类型 2049：微信id
							c = db.rawQuery("select value from myset where uid = ? and type =? ", new String[] {
									String.valueOf(user.getUid()),
									String.valueOf(2049) });
							if(c != null && c.moveToFirst()){
								user.setWxid(c
										.getString(0));
							}
							c.close();
						
							// 设置类型 513：支付宝id
							c = db.rawQuery("select value from myset where uid = ? and type =? ", new String[] {
									String.valueOf(user.getUid()),
									String.valueOf(513) });
							if(c != null && c.moveToFirst()){
								user.setAlipayid(c
										.getString(0));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					// Closes whichever cursor c points to last, including one left open when an
					// exception cuts a query short.
					if (c != null) {
						c.close();
					}
				}
			}
			return user;
		}
		
		/**
		 * Uses the same column mapping and myset lookups as getCurrentUser, but is keyed by uid. A
		 * uid of zero or less returns null without running a query.
		 */
		public VoUser getUser(int uid) {
			VoUser user = null;
			if(uid <= 0){
				return user;
			}
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			if (db != null) {
				Cursor c = null;
				try {
					c = db.rawQuery("select " + COL_UID + " , " + COL_NICK + " , " 
							+ COL_TEL +  " , " + COL_PWD +  " , " 
							+ COL_SEX + " , " + COL_HEADURL + " , " + COL_BIRTH +  " , " + COL_EMAIL 
							+  " , " + COL_MEMBER_DURATION +  " , " + COL_MEMBER_END_TIME+ " , " + COL_STATE +  " , " + COL_WBID +  " , " + COL_OPENID
							+ " from " + TB_NAME + " where " + COL_UID + " = ?", new String[] {String.valueOf(uid)});
					// Only the first row for the uid is read.
					if (c != null && c.moveToFirst()) {
						user = new VoUser();
						user.setUid(c.getInt(0));
						user.setNick(c.getString(1));
						user.setMoblile(c.getString(2));
						user.setPassword(c.getString(3));
						user.setSex(c.getString(4));
						user.setHeadUrl(c.getString(5));
						user.setBirth(c.getString(6));
						user.setEmail(c.getString(7));
						try {
							DESCodec descodec = new DESCodec();
							user.setDuration(Long.parseLong(new String(descodec.decrypt(HexUtil.toByteArray(c.getString(8)), "YOUR_DES_KEY_16B".getBytes("utf-8")), "utf-8").trim()));
							user.setEtime(Long.parseLong(new String(descodec.decrypt(HexUtil.toByteArray(c.getString(9)), "YOUR_DES_KEY_16B".getBytes("utf-8")), "utf-8").trim()));
						} catch (Exception e) {
							e.printStackTrace();
						}
						user.setLogin(1 == c.getInt(10));
						user.setWbid(c.getString(11));
						user.setOpenid(c.getString(12));
						c.close();

						try {
							c = db.rawQuery("select value from myset where uid = ? and type =? ", new String[] {
									String.valueOf(user.getUid()),
									String.valueOf(2049) });
							if(c != null && c.moveToFirst()){
								user.setWxid(c
										.getString(0));
							}
							c.close();
							
							c = db.rawQuery("select value from myset where uid = ? and type =? ", new String[] {
									String.valueOf(user.getUid()),
									String.valueOf(513) });
							if(c != null && c.moveToFirst()){
								user.setAlipayid(c
										.getString(0));
							}
							c.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					if (c != null) {
						c.close();
					}
				}
			}
			return user;
		}
		
		/**
		 * Rejects a null user or a uid of zero or less before getting the database, then delegates
		 * to the overload inside its transaction.
		 */
		public boolean addOrUpdate(VoUser user, boolean updateDur, boolean isUpdatePassWord) {
			if(user == null || user.getUid() <= 0){
				return false;
			}
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			if (db != null) {
				return addOrUpdate(db, user, updateDur, isUpdatePassWord);
			}
			return false;
		}
		
		
		/**
		 * Upserts the user as the current row inside one transaction. Any exception rolls back
		 * every write made here, including the flag resets.
		 */
		public boolean addOrUpdate(SQLiteDatabase db, VoUser user, boolean updateDur, boolean isUpdatePassWord) {
			if (db != null && user != null && user.getUid() > 0) {
				// 新增 or 更新
				try {
					db.beginTransaction();
					ContentValues values = new ContentValues();
					// When isUpdatePassWord is false, an update keeps the stored password and an
					// insert leaves it unset.
					if(isUpdatePassWord){
						values.put(COL_PWD, StrUtil.nvl(user.getPassword()));						
					}
					values.put(COL_WBID, StrUtil.nvl(user.getWbid()));
					values.put(COL_OPENID, StrUtil.nvl(user.getOpenid()));
					values.put(COL_NICK, StrUtil.nvl(user.getNick()));
					values.put(COL_SEX, StrUtil.nvl(user.getSex()));
					values.put(COL_BIRTH, StrUtil.nvl(user.getBirth()));
					values.put(COL_TEL, StrUtil.nvl(user.getMoblile()));
					values.put(COL_HEADURL,
							StrUtil.nvl(user.getHeadUrl()));
					boolean isLogin = user.isLogin();
					values.put(COL_STATE, isLogin ? 1 : 0);
					// 当前用户
					values.put(COL_CURRENT, 1);
					values.put(COL_EMAIL, StrUtil.nvl(user.getEmail()));
					
					// The two myset values and the payment data are written through the same db
					// handle before the user row itself.
					DBSet.getInstance().addOrUpdate(db, String.valueOf(user.getUid()), 2049 , StrUtil.nvl(user.getWxid()));
					DBSet.getInstance().addOrUpdate(db, String.valueOf(user.getUid()), 513 , StrUtil.nvl(user.getAlipayid()));
					DBSet.getInstance().updateAlipayBurse(db, user.getUid(), user.getAlipay_access_token(), user.getAlipay_expires_in());
					// A signed-in save first signs out every other row, so at most one row keeps
					// state 1.
					if (isLogin) {
						ContentValues values1 = new ContentValues();
						values1.put(COL_STATE,0);
						db.update(TB_NAME, values1, COL_STATE + "=?",
								new String[] {"1" });
					}
					// The saved user becomes the only current one, signed in or not.
					ContentValues values2 = new ContentValues();
					values2.put(COL_CURRENT, 0);
					// Must run before the row update below. Run afterwards, it would also zero the
					// current flag just written for this user.
					db.update(TB_NAME, values2, COL_CURRENT + "=?",
							new String[] {"1" });
					// An existing uid takes the update branch, and only a new uid is inserted with
					// its uid column set.
					if (isExistForUuid(db, user.getUid())) {
						// When updateDur is false, an update leaves the three membership columns
						// as stored.
						if(updateDur){
							DESCodec descodec = new DESCodec();
							values.put(COL_MEMBER_END_TIME, HexUtil.toHexString(descodec.encrypt(String.valueOf(user.getEtime()).getBytes("utf-8"), "YOUR_DES_KEY_16B".getBytes("utf-8"))));
							// Stores a deadline on the elapsed-realtime clock. With a duration of
							// 3600000 and elapsedRealtime of 10000, it stores 3610000, and
							// checkMemberTimeMillis stays true while the clock reads 3610000 or
							// less.
							values.put(COL_MEMBER_END_SYSTEM_CLOCK, HexUtil.toHexString(descodec.encrypt(String.valueOf(user.getDuration() + SystemClock.elapsedRealtime()).getBytes("utf-8"), "YOUR_DES_KEY_16B".getBytes("utf-8"))));
							values.put(COL_MEMBER_DURATION, HexUtil.toHexString(descodec.encrypt(String.valueOf(user.getDuration()).getBytes("utf-8"), "YOUR_DES_KEY_16B".getBytes("utf-8"))));
						}
						db.update(TB_NAME, values, COL_UID + "=?",
								new String[] { String.valueOf(user.getUid()) });
						// Marked successful before returning, and the finally block then commits
						// through endTransaction.
						db.setTransactionSuccessful();
						return true;
					}
					if(updateDur){
						DESCodec descodec = new DESCodec();
						values.put(COL_MEMBER_END_TIME, HexUtil.toHexString(descodec.encrypt(String.valueOf(user.getEtime()).getBytes("utf-8"), "YOUR_DES_KEY_16B".getBytes("utf-8"))));
						values.put(COL_MEMBER_END_SYSTEM_CLOCK, HexUtil.toHexString(descodec.encrypt(String.valueOf(user.getDuration() + SystemClock.elapsedRealtime()).getBytes("utf-8"), "YOUR_DES_KEY_16B".getBytes("utf-8"))));
						values.put(COL_MEMBER_DURATION, HexUtil.toHexString(descodec.encrypt(String.valueOf(user.getDuration()).getBytes("utf-8"), "YOUR_DES_KEY_16B".getBytes("utf-8"))));
					}
					values.put(COL_UID, user.getUid());
					db.insert(TB_NAME, null, values);
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
					// Returning here skips setTransactionSuccessful, so endTransaction rolls the
					// transaction back.
					return false;
				} finally {
					try {
						db.endTransaction();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;
			}
			return false;
		}
		
		/**
		 * Performs the same writes as addOrUpdate but does not begin a transaction or update the
		 * payment data. Atomicity is up to the caller's own transaction on db.
		 */
		public boolean updateUser(SQLiteDatabase db, VoUser user, boolean updateDur, boolean isUpdatePassWord) {
			if (db != null && user != null && user.getUid() > 0) {
				try {
					ContentValues values = new ContentValues();
					if(isUpdatePassWord){
						values.put(COL_PWD, StrUtil.nvl(user.getPassword()));						
					}
					values.put(COL_WBID, StrUtil.nvl(user.getWbid()));
					values.put(COL_OPENID, StrUtil.nvl(user.getOpenid()));
					values.put(COL_NICK, StrUtil.nvl(user.getNick()));
					values.put(COL_SEX, StrUtil.nvl(user.getSex()));
					values.put(COL_BIRTH, StrUtil.nvl(user.getBirth()));
					values.put(COL_TEL, StrUtil.nvl(user.getMoblile()));
					values.put(COL_HEADURL,
							StrUtil.nvl(user.getHeadUrl()));
					boolean isLogin = user.isLogin();
					values.put(COL_STATE, isLogin ? 1 : 0);
					// 当前用户
					values.put(COL_CURRENT, 1);
					values.put(COL_EMAIL, StrUtil.nvl(user.getEmail()));
					
					DBSet.getInstance().addOrUpdate(db, String.valueOf(user.getUid()), 2049 , StrUtil.nvl(user.getWxid()));
					DBSet.getInstance().addOrUpdate(db, String.valueOf(user.getUid()), 513 , StrUtil.nvl(user.getAlipayid()));
					if (isLogin) {
						ContentValues values1 = new ContentValues();
						values1.put(COL_STATE,0);
						db.update(TB_NAME, values1, COL_STATE + "=?",
								new String[] {"1" });
					}
					// The saved user becomes the only current one, signed in or not.
					ContentValues values2 = new ContentValues();
					values2.put(COL_CURRENT, 0);
					db.update(TB_NAME, values2, COL_CURRENT + "=?",
							new String[] {"1" });
					if (isExistForUuid(db, user.getUid())) {
						if(updateDur){
							DESCodec descodec = new DESCodec();
							values.put(COL_MEMBER_END_TIME, HexUtil.toHexString(descodec.encrypt(String.valueOf(user.getEtime()).getBytes("utf-8"), "YOUR_DES_KEY_16B".getBytes("utf-8"))));
							values.put(COL_MEMBER_END_SYSTEM_CLOCK, HexUtil.toHexString(descodec.encrypt(String.valueOf(user.getDuration() + SystemClock.elapsedRealtime()).getBytes("utf-8"), "YOUR_DES_KEY_16B".getBytes("utf-8"))));
							values.put(COL_MEMBER_DURATION, HexUtil.toHexString(descodec.encrypt(String.valueOf(user.getDuration()).getBytes("utf-8"), "YOUR_DES_KEY_16B".getBytes("utf-8"))));
						}
						db.update(TB_NAME, values, COL_UID + "=?",
								new String[] { String.valueOf(user.getUid()) });
						// The update count is not checked, so true is returned even if no row
						// changed.
						return true;
					}
					if(updateDur){
						DESCodec descodec = new DESCodec();
						values.put(COL_MEMBER_END_TIME, HexUtil.toHexString(descodec.encrypt(String.valueOf(user.getEtime()).getBytes("utf-8"), "YOUR_DES_KEY_16B".getBytes("utf-8"))));
						values.put(COL_MEMBER_END_SYSTEM_CLOCK, HexUtil.toHexString(descodec.encrypt(String.valueOf(user.getDuration() + SystemClock.elapsedRealtime()).getBytes("utf-8"), "YOUR_DES_KEY_16B".getBytes("utf-8"))));
						values.put(COL_MEMBER_DURATION, HexUtil.toHexString(descodec.encrypt(String.valueOf(user.getDuration()).getBytes("utf-8"), "YOUR_DES_KEY_16B".getBytes("utf-8"))));
					}
					values.put(COL_UID, user.getUid());
					db.insert(TB_NAME, null, values);
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				return true;
			}
			return false;
		}
		
		/**
		 * Rejects a uid of zero or less or a blank email or password. It returns true once the
		 * update runs, even when no row has that uid.
		 */
		public boolean updateEmail(int uid, String email, String pwd) {
			if(uid <= 0 || StrUtil.isBlank(email) || StrUtil.isBlank(pwd)){
				return false;
			}
			
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			
			if(db != null){
				ContentValues values = new ContentValues();
				try {
					values.put(COL_PWD, pwd);
					values.put(COL_EMAIL, email);
					db.update(TB_NAME, values, COL_UID + "=?",
							new String[] {String.valueOf(uid)});
					return true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return false;
		}

		public boolean isExistForUuid(int uid) {
			SQLiteDatabase sd = MySQLiteHelper.getInstance().getDatabase();
			return isExistForUuid(sd, uid);
		}
		
		/** 是否存在此会员 */
		public boolean isExistForUuid(SQLiteDatabase sd, int uid) {
			// A null sd makes rawQuery throw. The catch turns that into false, so the
			// single-argument overload also returns false when there is no database.
			boolean isExist = false;
			if (uid > 0) {
				Cursor c = null;
				try {
					c = sd.rawQuery("select count(1) from " + TB_NAME + " where "
							+ COL_UID + "=?",
							new String[] { String.valueOf(uid) });
					if (c != null && c.moveToFirst()) {
						if (c.getInt(0) > 0) {
							isExist = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (c != null) {
						c.close();
					}
				}
			}
			return isExist;
		}
		
		/**
		 * The email column uses COLLATE NOCASE, so ASCII letters match regardless of case. A blank
		 * email returns false without a query.
		 */
		public boolean isExistForEmail(SQLiteDatabase sd, String email) {
			boolean isExist = false;
			if (StrUtil.isNotBlank(email)) {
				Cursor c = null;
				try {
					c = sd.rawQuery("select count(1) from " + TB_NAME + " where "
							+ COL_EMAIL + "=?",
							new String[] { email });
					if (c != null && c.moveToFirst()) {
						if (c.getInt(0) > 0) {
							isExist = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (c != null) {
						c.close();
					}
				}
			}
			return isExist;
		}
		
		/** 是否存在任何用户 */
		public boolean isExist() {
			// True when the table holds at least one row, signed in or not.
			boolean isExist = false;
			SQLiteDatabase sd = MySQLiteHelper.getInstance().getDatabase();
			if (sd != null) {
				Cursor c = null;
				try {
					c = sd.rawQuery("select count(1) from " + TB_NAME, null);
					if (c != null && c.moveToFirst()) {
						if (c.getInt(0) > 0) {
							isExist = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (c != null) {
						c.close();
					}
				}
			}
			return isExist;
		}

		// 退出登录
		public boolean logout() {
			// Sets state to 0 on every signed-in row. The current flag is left alone, so
			// getCurrentUser still returns that user, with login false.
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			if (db != null) {
				ContentValues values = new ContentValues();
				try {
					values.put(COL_STATE,0);
					db.update(TB_NAME, values, COL_STATE + "=?",
							new String[] {"1" });
					return true;
				} catch (Exception e) {
				}
			}
			return false;
		}

		/**
		 * True only when the first row for the uid has state 1. A missing row, a uid of zero or
		 * less, or a query error gives false.
		 */
		public boolean isLogin(int uid) {
			boolean isLogin = false;
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			if (uid > 0 && db != null) {
				Cursor c = null;
				try {
					c = db.rawQuery("select " + COL_STATE + " from " + TB_NAME + " where "
							+ COL_UID + " = ?",
							new String[] { String.valueOf(uid) });
					if (c != null && c.moveToFirst()) {
						if(1 == c.getInt(0)){
							isLogin = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (c != null) {
						c.close();
					}
				}
			}
			return isLogin;
		}
		
		/**
		 * Decodes the elapsed-clock deadline and compares it to elapsedRealtime. After
		 * clearMemberTime stores 0, any running clock reading above 0 makes this false.
		 */
		public boolean checkMemberTimeMillis(int uid) {
			boolean isMemberTime = false;
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			if (uid > 0 && db != null) {
				Cursor c = null;
				try {
					c = db.rawQuery("select " + COL_MEMBER_END_SYSTEM_CLOCK + " from " + TB_NAME + " where "
							+ COL_UID + " = ?",
							new String[] { String.valueOf(uid) });
					if (c != null && c.moveToFirst()) {
						long etime = Long.parseLong(new String(new DESCodec().decrypt(HexUtil.toByteArray(c.getString(0)), "YOUR_DES_KEY_16B".getBytes("utf-8")), "utf-8").trim());
						if(SystemClock.elapsedRealtime() <= etime){
							isMemberTime = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (c != null) {
						c.close();
					}
				}
			}
			return isMemberTime;
		}
		
		/**
		 * Checks the first row whose email matches, ignoring case, against the same elapsed-clock
		 * deadline.
		 */
		public boolean checkMemberTimeMillis(String email) {
			boolean isMemberTime = false;
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			if (StrUtil.isNotBlank(email) && db != null) {
				Cursor c = null;
				try {
					c = db.rawQuery("select " + COL_MEMBER_END_SYSTEM_CLOCK + " from " + TB_NAME + " where "
							+ COL_EMAIL + " = ?",
							new String[] { email });
					if (c != null && c.moveToFirst()) {
						long etime = Long.parseLong(new String(new DESCodec().decrypt(HexUtil.toByteArray(c.getString(0)), "YOUR_DES_KEY_16B".getBytes("utf-8")), "utf-8").trim());
						if(SystemClock.elapsedRealtime() <= etime){
							isMemberTime = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (c != null) {
						c.close();
					}
				}
			}
			return isMemberTime;
		}
		
		/**
		 * Returns the decoded end time, or -1 when there is no row, the uid is zero or less, or
		 * decoding or parsing fails.
		 */
		public long getMemberEndTimeMillis(int uid) {
			long mmt = -1;
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			if (uid > 0 && db != null) {
				Cursor c = null;
				try {
					c = db.rawQuery("select " + COL_MEMBER_END_TIME + " from " + TB_NAME + " where "
							+ COL_UID + " = ?",
							new String[] { String.valueOf(uid) });
					if (c != null && c.moveToFirst()) {
						mmt = Long.parseLong(new String(new DESCodec().decrypt(HexUtil.toByteArray(c.getString(0)), "YOUR_DES_KEY_16B".getBytes("utf-8")), "utf-8").trim());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (c != null) {
						c.close();
					}
				}
			}
			return mmt;
		}
		
		/**
		 * Same as the uid overload, but matches by email with NOCASE. A blank email returns -1.
		 */
		public long getMemberEndTimeMillis(String email) {
			long mmt = -1;
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			if (StrUtil.isNotBlank(email) && db != null) {
				Cursor c = null;
				try {
					c = db.rawQuery("select " + COL_MEMBER_END_TIME + " from " + TB_NAME + " where "
							+ COL_EMAIL + " = ?",
							new String[] { email });
					if (c != null && c.moveToFirst()) {
						mmt = Long.parseLong(new String(new DESCodec().decrypt(HexUtil.toByteArray(c.getString(0)), "YOUR_DES_KEY_16B".getBytes("utf-8")), "utf-8").trim());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (c != null) {
						c.close();
					}
				}
			}
			return mmt;
		}
		
		/**
		 * Returns the decoded duration, or -1 on a missing row or a decode failure.
		 * isForeverMember only counts values above 0.
		 */
		public long getMemberDurationTimeMillis(int uid) {
			long mmt = -1;
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			if (uid > 0 && db != null) {
				Cursor c = null;
				try {
					c = db.rawQuery("select " + COL_MEMBER_DURATION + " from " + TB_NAME + " where "
							+ COL_UID + " = ?",
							new String[] { String.valueOf(uid) });
					if (c != null && c.moveToFirst()) {
						mmt = Long.parseLong(new String(new DESCodec().decrypt(HexUtil.toByteArray(c.getString(0)), "YOUR_DES_KEY_16B".getBytes("utf-8")), "utf-8").trim());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (c != null) {
						c.close();
					}
				}
			}
			return mmt;
		}
		
		/**
		 * Updates only an existing row and never inserts. It returns true once the update runs,
		 * even if no row matched the uid.
		 */
		public boolean saveOrUpdateMemberTime(int uid, String payId, long duration, long eTimeMillis) {
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			// Only the payId "6001" with a non-negative end time gets past this check. Any other
			// input returns false without writing.
			if (uid > 0 && "6001".equals(payId) && eTimeMillis >= 0) {
				// A call with a duration and end time of 0 each first removes the forever record
				// from DBMyGood, then writes encrypted zeros.
				if(0 == duration && 0 == eTimeMillis){
					DBMyGood.get().removeForever(String.valueOf(uid));
				}
				try {
					ContentValues values = new ContentValues();
					DESCodec descodec = new DESCodec();
					values.put(COL_MEMBER_END_TIME, HexUtil.toHexString(descodec.encrypt(String.valueOf(eTimeMillis).getBytes("utf-8"), "YOUR_DES_KEY_16B".getBytes("utf-8"))));
					values.put(COL_MEMBER_END_SYSTEM_CLOCK, HexUtil.toHexString(descodec.encrypt(String.valueOf(duration + SystemClock.elapsedRealtime()).getBytes("utf-8"), "YOUR_DES_KEY_16B".getBytes("utf-8"))));
					values.put(COL_MEMBER_DURATION, HexUtil.toHexString(descodec.encrypt(String.valueOf(duration).getBytes("utf-8"), "YOUR_DES_KEY_16B".getBytes("utf-8"))));
					db.update(TB_NAME, values, COL_UID + "=?",
							new String[] { String.valueOf(uid) });
					return true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return false;
		}
		
		/**清空会员持续时长与持续时间*/
		public boolean clearMemberTime() {
			// Clears the DBMyGood records and writes encrypted 0 into the three membership columns
			// of every row. Afterwards both isForeverMember's duration test and
			// checkMemberTimeMillis fail.
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			DBMyGood.get().clear();
			try {
				ContentValues values = new ContentValues();
				DESCodec descodec = new DESCodec();
				values.put(COL_MEMBER_END_TIME, HexUtil.toHexString(descodec.encrypt(String.valueOf(0).getBytes("utf-8"), "YOUR_DES_KEY_16B".getBytes("utf-8"))));
				values.put(COL_MEMBER_END_SYSTEM_CLOCK, HexUtil.toHexString(descodec.encrypt(String.valueOf(0).getBytes("utf-8"), "YOUR_DES_KEY_16B".getBytes("utf-8"))));
				values.put(COL_MEMBER_DURATION, HexUtil.toHexString(descodec.encrypt(String.valueOf(0).getBytes("utf-8"), "YOUR_DES_KEY_16B".getBytes("utf-8"))));
				db.update(TB_NAME, values, null, null);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		
		/**
		 * True for a member, or for a user with a DBMyGood purchase of pid "6000".
		 */
		public boolean hasBuyHelper(int uid) {
			if(uid <= 0){
				return false;
			}
			return isMember(uid) || DBMyGood.get().isPurchaseByPid(String.valueOf(uid), "6000");
		}
		
		/**是否会员*/
		public boolean isMember(int uid) {
			// True if either the forever check or the timed check passes. Both require the user to
			// be signed in.
			if(uid <= 0){
				return false;
			}
			return isForeverMember(uid) || isCommonMember(uid);
		}
		
		/**是否永久会员*/
		public boolean isForeverMember(int uid) {
			if(uid <= 0){
				return false;
			}
			// A missing or undecodable value comes back as -1, which fails both tests in the last
			// clause below.
			long etime = getMemberEndTimeMillis(uid);
			long dt = getMemberDurationTimeMillis(uid);
			boolean isLogin = isLogin(uid);
			
			// The last clause treats a positive duration with an end time of exactly 0 as forever.
			// For example, dt 5000 with etime 0 passes, but dt 5000 with etime 1 does not.
			return uid > 0 && isLogin &&
					(
							DBMyGood.get().isPurchaseByPid(String.valueOf(uid), "6001") 
							||DBMyGood.get().isPurchaseByPid(String.valueOf(uid), "6006") 
							|| (dt > 0 && 0 == etime)
					);
		}
		
		/**是否普通会员*/
		public boolean isCommonMember(int uid) {
			// Needs state 1 and an elapsed-clock deadline that has not yet passed.
			return uid > 0 && isLogin(uid) && checkMemberTimeMillis(uid);
		}
		
		/**更新用户购买记录*/
		public void updateGoods(int uid, long eTimeMillis, long duration, List<String> goodPids) {
			// Passes "6001" so the saveOrUpdateMemberTime check passes. Note that it takes
			// duration before end time, the reverse of this method's parameter order. Each pid in
			// goodPids is then saved with the value 1.
			if(uid > 0){
				saveOrUpdateMemberTime(uid, "6001", duration, eTimeMillis);			
				if(null != goodPids){
					int len = goodPids.size();
					for (int i = 0; i < len; i++) {
						DBMyGood.get().updateOrSaveForGoods(String.valueOf(uid), goodPids.get(i), 1);
					}
				}
			}
		}
		
		/**
		 * Updates the head URL for the given uid when the uri is not blank. It reports true once
		 * the update runs, whether or not a row matched.
		 */
		public boolean updateHead(int uid, String uri) {
			boolean isUpdateHead = false;

			try {
				SQLiteDatabase db = MySQLiteHelper.getInstance()
						.getDatabase();
				if (uid >= 0 && !StrUtil.isBlank(uri) && db != null) {
					ContentValues values = new ContentValues();
					values.put(COL_HEADURL, uri);
					db.update(TB_NAME, values, COL_UID + " = ?",
							new String[] { String.valueOf(uid) });
					isUpdateHead = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return isUpdateHead;
		}
		
		/**更新会员信息*/
		public boolean updateHomeUser(int uid, String nick, String headUrl, String sex, String birth){
			// Upserts only the nick, sex, birth and head URL inside a transaction. An inserted row
			// gets current 0 from no value and state 0 from the default.
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			if (db != null && uid > 0) {
				// 新增 or 更新
				try {
					db.beginTransaction();
					ContentValues values = new ContentValues();
					values.put(COL_NICK, StrUtil.nvl(nick));
					values.put(COL_SEX, StrUtil.nvl(sex));
					values.put(COL_BIRTH, StrUtil.nvl(birth));
					values.put(COL_HEADURL, StrUtil.nvl(headUrl));
					if (isExistForUuid(db, uid)) {
						db.update(TB_NAME, values, COL_UID + "=?",
								new String[] { String.valueOf(uid) });
						db.setTransactionSuccessful();
						return true;
					}
					values.put(COL_UID, uid);
					db.insert(TB_NAME, null, values);
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				} finally {
					// Commits when setTransactionSuccessful ran, and rolls back after an
					// exception.
					db.endTransaction();
				}
				return true;
			}
			return false;
		}
		
		/**是否游客*/
		public boolean isTourist(VoUser vou){
			// A user counts as a tourist when it is null or has no email, no openid and no wbid.
			// Any one non-blank value of the three makes it not a tourist.
			return null == vou || (StrUtil.isBlank(vou.getEmail()) && StrUtil.isBlank(vou.getOpenid()) && StrUtil.isBlank(vou.getWbid()));
		}
}
