/*
 * Records, per user and product, whether a purchase was made. The table stores an MD5 of user id,
 * state and product id, not the state itself. updateOrSaveForGoods writes that hash through an
 * update-or-insert check. isPurchaseByPid recomputes the hash for the purchased state and
 * compares, so a row stored with any other state reads as not bought. Access goes through the
 * shared MySQLiteHelper, which get reopens if it was closed.
 */
package com.ixsanix.client.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsanix.client.manage.MDataBase;
import com.ixsanix.client.util.Util;
import com.norretro.api.util.StrUtil;

/******************************************************************************
 * 商品购买记录   数据操作类
 * <p>
 *******************************************************************************/
public class DBMyGood {

    private static final String TB_NAME = MDataBase.TAB_MYGOOD.getKey();
    private static final String COL_UID = "col_uid";
    private static final String COL_PID = "col_pid";
    private static final String COL_PURCHASE = "col_purchase";

    public final static int STATE_NOT_PURCHASE = 0;
    public final static int STATE_PURCHASE = 1;

    /**
     * Single instance, created lazily by get.
     */
    private static DBMyGood dalex = null;

    private DBMyGood() {
        super();
    }

    public static DBMyGood get() {
        if (null == dalex) {
            dalex = new DBMyGood();
        }
        // 判断数据库是否开启,未开启则重新打开
        if (!MySQLiteHelper.getInstance().isOpen()) {
            MySQLiteHelper.getInstance().open();
        }
        return dalex;
    }

    /**
     * 将临时账号下的会员信息修改到用户名下
     */
    public static boolean updateEmailToUuid(SQLiteDatabase sd, String email, int uuid) {
        // Rewrites col_uid from the email to the uuid as text on every matching row. A null
        // database, a blank email or a uuid of 0 or less returns false without an update.
        boolean isSuccess = false;
        if (null != sd && StrUtil.isNotBlank(email) && uuid > 0) {
            try {
                ContentValues values = new ContentValues();
                values.put(COL_UID, String.valueOf(uuid));
                sd.update(TB_NAME, values, "col_uid=?", new String[]{
                        email});
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    public void checkAndInitTable() {
        StringBuffer sb = new StringBuffer();
        sb.append(getCreateTableSql(TB_NAME));
        // The table is created only when it is missing.
        MySQLiteHelper.getInstance().execSQL(sb.toString());
    }

    public String getCreateTableSql(String TABLENAME) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLENAME)
                .append(" (").append("id integer primary key autoincrement, ")
                .append(COL_UID).append(" varchar(50) , ")
                .append(COL_PID).append(" varchar(25) , ")
                .append(COL_PURCHASE).append("  varchar(500) ")
                .append(")");
        return sb.toString();
    }


    private static final String SQL_INSERT = "insert into " + TB_NAME
            + "(col_uid,col_pid,col_purchase  ) values(?,?,?)";

    /**
     * Returns the result of execSQL. Any exception is swallowed and reported as false.
     */
    private boolean save(String uid, String iid, String purchase) {
        boolean sucess = false;
        try {
            sucess = MySQLiteHelper.getInstance().execSQL(SQL_INSERT,
                    new Object[]{uid, iid, purchase});
        } catch (Exception e) {
        }
        return sucess;
    }

    /**
     * The arguments bind in the order purchase, uid, pid.
     */
    private static final String SQL_UPDATE_M = "update " + TB_NAME
            + " set col_purchase =?  where col_uid=? and col_pid=?";

    private boolean update(String uid, String iid, String purchase) {
        boolean sucess = false;
        try {
            sucess = MySQLiteHelper.getInstance().execSQL(SQL_UPDATE_M,
                    new Object[]{purchase, uid, iid});
        } catch (Exception e) {
        }
        return sucess;
    }

    /**
     * Stores the hash for (uid, iid, state), updating the existing row or inserting one. The two
     * product ids checked first are never written.
     */
    public void updateOrSaveForGoods(String uid, String iid, int state) {
        // 6001 与 6006 不写入本表
        if ("6001".equals(iid) || "6006".equals(iid)) {
            return;
        }

        Cursor cursor = null;
        try {
            cursor = MySQLiteHelper.getInstance().select(
                    "select 1 from " + TB_NAME
                            + " where col_uid=? and col_pid=?",
                    new String[]{uid, iid});

            if (cursor != null && cursor.moveToFirst()) {
                // For example, uid "42", state 1 and iid "100" concatenate to "421100", and its
                // MD5 becomes col_purchase.
                String ss = uid + state + iid;
                update(uid, iid, Util.MD5(ss));
            } else {
                String ss = uid + state + iid;
                save(uid, iid, Util.MD5(ss));
            }
        } catch (Exception e) {

        } finally {
            // The cursor is null if select failed or returned null. The inner catch absorbs the
            // exception that close then raises.
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 查询该用户这类商品是否购买了，true：购买了
     */
    public boolean isPurchaseByPid(String uid, String iid) {
        // A blank product id gives false without a query.
        if (StrUtil.isBlank(iid)) {
            return false;
        }

        boolean isBuy = false;
        Cursor cursor = null;
        try {
            cursor = MySQLiteHelper.getInstance().select(
                    "select col_purchase from " + TB_NAME
                            + " where col_uid=? and col_pid=?",
                    new String[]{uid, iid});

            if (cursor != null && cursor.moveToFirst()) {
                // Recomputes with STATE_PURCHASE, so only a row written with state 1 for the same
                // uid and iid matches.
                String ss = uid + STATE_PURCHASE + iid;
                isBuy = Util.MD5(ss).equals(cursor.getString(0));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }

        return isBuy;
    }

    // 删除该用户 6001、6006 的记录
    public boolean removeForever(String uuid) {
        // Deletes this user's rows for the two listed product ids and returns the helper's delete
        // result. A blank uuid returns false.
        if (StrUtil.isNotBlank(uuid)) {
            try {
                String whereClauses = "(col_pid=? or col_pid=?) and col_uid=?";
                String[] whereArgs = new String[]{"6001", "6006", uuid};
                return MySQLiteHelper.getInstance()
                        .delete(TB_NAME, whereClauses, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;

    }

    //清空表
    public boolean clear() {
        try {
            // With a null where clause, every row in the table is deleted.
            return MySQLiteHelper.getInstance().delete(TB_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
