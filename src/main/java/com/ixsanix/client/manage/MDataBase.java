/*
 * Holds the logged-in user's details in static fields, table and group id constants, and static
 * helpers over the shared database from MySQLiteHelper. iniLogin either copies the current user
 * into the static fields or, when there is no current user, reads the saved credentials of the
 * last user. The insert, update and delete helpers report success as a boolean and print
 * exceptions. The overloads that take a SQLiteDatabase let a caller run them inside its own
 * transaction. updateLogin runs DBZZUser.updateUser that way.
 */
package com.ixsanix.client.manage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import android.app.Activity;
import com.ixsanix.client.db.DBZZUser;
import com.ixsanix.client.db.Database;
import com.ixsanix.client.db.MySQLiteHelper;
import com.ixsanix.client.util.StringUtil;
import com.ixsanix.client.vo.VoKeyValue;
import com.ixsanix.client.vo.VoUser;
import com.norretro.api.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class MDataBase {
	public static String EMAIL = "";
	public static int UUID = 0;  
	public static String NICK_NAME = "";
	public static String HEADURL; //用户头像
	public static String DEF_WORDBOOK_CID;
	/**
	 * The key of each entry is used as a table name; DBLog builds its table from TAB_LOG.getKey().
	 */
	public static final VoKeyValue TAB_LOG = new VoKeyValue("mylog", "0");//记录查词记录
	public static final VoKeyValue TAB_MESSAGE = new VoKeyValue("message", "0");//消息记录
	public static final VoKeyValue TAB_ZZUSER = new VoKeyValue("zzuser", "0");
	public static final VoKeyValue TAB_MYSET = new VoKeyValue("myset", "0");
	public static final VoKeyValue TAB_MYGOOD = new VoKeyValue("tb_mygoods", "0");
	
	public static final String GID_HELPER = "6000";//帮助信息
	public static final String GID_MEMBER = "6001";//会员
	public static final String GID_SETMEAL = "6006";//套餐
	public static final String GID_AD = "6007";//广告
	/**
	 * 取登录的用户帐号
	 * @return -
	 */
	public static Object iniLogin(){
		VoUser loginUser = DBZZUser.getInstance().getCurrentUser();
		if(null == loginUser){
			final SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			if (db != null) {
				Cursor cur = null;
				try {
					cur = db.rawQuery("select uid , pwd ,syndate from myuser where last_user=?", new String[] { "1" });
					if (cur != null && cur.moveToFirst()) {
						return new String[] { cur.getString(0), cur.getString(1), cur.getString(2) };
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				} finally {
					if (cur != null)
						cur.close();
				}
			}
		}else{
			// These defaults are used when the user is not logged in, which resets the static
			// fields to uid 0 and null head URL and nick name.
			String email = null;
			int uid = 0;
			String url = null;
			String nick = null;
			if(null != loginUser && loginUser.isLogin()){
				email = loginUser.getEmail();
				uid = loginUser.getUid();
				url = loginUser.getHeadUrl();
				nick = loginUser.getNick();
			}
			resetUserStatic(uid, email, url, nick);
		}
		return null;
	}
	public static void resetUserStatic(int uid, String email, String headUrl, String nickName){
		resetUserStatic(uid, email, headUrl, nickName, null);
	}
	public static void resetUserStatic(int uid, String email, String headUrl, String nickName, Activity activity){
		// Only email goes through StrUtil.nvl; the other values are stored as given.
		EMAIL = StrUtil.nvl(email);
		UUID = uid;
		HEADURL = headUrl;
		NICK_NAME = nickName;
	}
	/**
	 * 出错不再被捕捉，要再UI中被捕捉
	 * @param uid
	 * @param email
	 * @param headUrl
	 * @param nickName
	 */
	public static void updateToUid(int uid,String email, String headUrl, String nickName){
		resetUserStatic(uid, email, headUrl, nickName);
	}
	/**
	 * Only the DBZZUser table is created here. Errors are also caught, so the caller continues
	 * even if creation fails.
	 */
	public static void checkAndCreateTables(){
		try{
			DBZZUser.getInstance().checkAndCreate();
		}catch(Exception e){
			e.printStackTrace();
		}catch(Error e){
			e.printStackTrace();
		}
		
	}
	/**
	 * 登录处理
	 * @param user
	 * @param grade
	 * @param parentId
	 * @param isParent
	 * @param bindToThirdPart
	 * @return
	 */
	public static boolean updateLogin(VoUser user, String grade, String parentId, boolean isParent, boolean bindToThirdPart){
		SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
		if(null != db){
			db.beginTransaction();
			if(!DBZZUser.getInstance().updateUser(db, user, isParent, bindToThirdPart)){
				db.endTransaction();
				return false;
			}
			try{
				db.setTransactionSuccessful();
			}catch (Exception e) {
				return false;
			}finally{
				db.endTransaction();
			}
			return true;
		}
		return false;
	}
	/**
	 * 单个查询
	 * @param database
	 * @param sql
	 * @param args
	 * @return
	 */
	public static Object unique(Database database, String sql, String... args){
		Cursor cursor = null;
		Object k = null;
		try{
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			cursor = db.rawQuery(sql, args);
			if (cursor.moveToFirst()) {
				k = database.get(cursor);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(null != cursor){
				cursor.close();
			}
		}
		return k;
	}
	/**
	 * 列表查询--
	 * @param database
	 * @param sql
	 * @param args
	 * @return
	 */
	public static Object list(Database database, String sql, String... args){
		List<Object> list = null;
		Cursor cursor = null;
		try{
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			cursor = db.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				if (list == null) {
					list = new ArrayList<Object>();
				}
				list.add(database.get(cursor));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(null != cursor){
				cursor.close();
			}
		}
		return list;
	}
	/**
	 * 取表字段
	 * @param alians
	 * @param database
	 * @return
	 */
	public static String getColumns(String alians, Database database){
		StringBuilder sb = new StringBuilder();
		if(StringUtil.isEmpty(alians)){
			String[] columns = database.getColumns();
			for(int i = 0; i < columns.length; i ++){
				sb.append(columns[i]);
				if(i < columns.length - 1){
					sb.append(",");
				}
			}
		}else{
			String[] columns = database.getColumns();
			for(int i = 0; i < columns.length; i ++){
				String cName = columns[i];
				sb.append(alians);
				sb.append(".");
				sb.append(cName);
				if(i < columns.length - 1){
					sb.append(",");
				}
			}
		}
		return sb.toString();
	}
	public static boolean insert(String table, ContentValues values){
		try{
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			// SQLiteDatabase.insert returns -1 when the row could not be inserted.
			if (db.insert(table, null, values) != -1) {
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
		
	}
	public static boolean insert(SQLiteDatabase db, String table, ContentValues values){
		try{
			if (db.insert(table, null, values) != -1) {
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
		
	}
	public static boolean update(String table, ContentValues values, String whereClause, String... whereArgs){
		try{
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			// Returns true only when at least one row changed, so a where clause that matches
			// nothing gives false just like an error does. The delete helpers follow the same
			// rule.
			if (db.update(table, values, whereClause, whereArgs) > 0) {
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
		
	}
	public static boolean update(SQLiteDatabase db, String table, ContentValues values, String whereClause, String... whereArgs){
		try{
			if (db.update(table, values, whereClause, whereArgs) > 0) {
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
		
	}
	public static boolean delete(String table, String whereClause, String... whereArgs){
		try{
			SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
			if (db.delete(table, whereClause, whereArgs) > 0) {
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
		
	}
	public static boolean delete(SQLiteDatabase db, String table, String whereClause, String... whereArgs){
		try{
			if (db.delete(table, whereClause, whereArgs) > 0) {
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
		
	}
	/**
	 * 当前表是否存在
	 * @return
	 */
	public boolean tabbleIsExist(String tabName) {		
		Cursor cursor = null;
		boolean result = false;
		SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
		if (tabName == null || null == db) {
			return false;
		}
		try {
			cursor = db.rawQuery("select count(*) as c from Sqlite_master "
										 + " where type ='table' and name =? ",
										 new String[] { tabName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return result;
	}
	
	public void drop(String tabName){
		SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
		if(null != db){
			try{
				// The name becomes part of the SQL text as given, so it must be a plain table
				// name.
				db.execSQL("DROP TABLE IF EXISTS " +  tabName);
			}catch(Exception e){
				e.printStackTrace();
			}finally{
			}
		}
	}
	public void clear(String tabName){
		SQLiteDatabase db = MySQLiteHelper.getInstance().getDatabase();
		if(null != db){
			try{
				// A null where clause removes all rows but keeps the table.
				db.delete(tabName, null, null);
			}catch(Exception e){
				e.printStackTrace();
			}finally{
			}
		}
	}
}
