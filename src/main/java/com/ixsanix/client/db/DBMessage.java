/*
 * Stores server messages in one SQLite table and queries them for different screens. addOrUpdate
 * writes a row keyed by aid: it asks isExist, then calls update or add. The readers filter by
 * type, status and a time window. Most methods use the shared MySQLiteHelper database, which
 * getInstance reopens if it was closed. Exceptions are caught and printed, and callers see false,
 * null or an empty string instead. The time columns are text, so the range checks and MAX compare
 * strings.
 */
package com.ixsanix.client.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsanix.client.manage.MDataBase;
import com.ixsanix.client.util.DateUtil;
import com.ixsanix.client.vo.VoMessage;
import com.norretro.api.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class DBMessage {

    private static final String TB_NAME = MDataBase.TAB_MESSAGE.getKey();

    private static final String COL_AID = "aid";
    private static final String COL_MESSAGE = "message";
    private static final String COL_PIC = "pic";
    private static final String COL_URL = "url";
    private static final String COL_STARTTIME = "starttime";
    private static final String COL_ENDTIME = "endtime";
    private static final String COL_DATELINE = "dateline";
    private static final String COL_TYPE = "type";
    private static final String COL_STATUS = "status";

    /**
     * Single instance, created lazily. The constructor is private, so getInstance is the way in.
     */
    private static DBMessage instance = null;

    private DBMessage() {
        super();
    }

    /**
     * Besides returning the instance, this reopens the helper's database when it is closed, so the
     * other methods can be used right after this call.
     */
    public static DBMessage getInstance() {
        if (null == instance) {
            instance = new DBMessage();
        }

        // 判断数据库是否开启,未开启则重新打开
        if (!MySQLiteHelper.getInstance().isOpen()) {
            MySQLiteHelper.getInstance().open();
        }
        return instance;
    }

    public void checkAndInitTable() {
        try {
            StringBuilder sb = new StringBuilder();
            // IF NOT EXISTS makes repeat calls a no-op once the table exists. The autoincrement id
            // is the row key, and aid is an unconstrained column that the lookups below match on.
            sb.append("CREATE TABLE IF NOT EXISTS " + TB_NAME + " (");
            sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");
            sb.append(COL_AID + " int , ");
            sb.append(COL_MESSAGE + " varchar(1024) , ");
            sb.append(COL_PIC + " varchar(50) , ");
            sb.append(COL_URL + " varchar(50) , ");
            sb.append(COL_STARTTIME + " varchar(50) , ");
            sb.append(COL_ENDTIME + " varchar(50) , ");
            sb.append(COL_DATELINE + " varchar(50) , ");
            sb.append(COL_STATUS + " int , ");
            sb.append(COL_TYPE + " int )");
            MySQLiteHelper.getInstance().getDatabase().execSQL(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加msg记录
     *
     * @param msg
     * @return <strong>说明:</strong> 添加成功返回true, 添加失败返回 false.
     */
    public boolean add(SQLiteDatabase sd, VoMessage msg) {
        boolean isSuccess = false;
        // Returns false without touching the database when either argument is null. True means
        // insert threw nothing; the row id that insert returns is not examined.
        if (msg != null && sd != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(COL_AID, msg.getAid());
                values.put(COL_MESSAGE, msg.getMessage());
                values.put(COL_PIC, msg.getPic());
                values.put(COL_URL, msg.getUrl());
                values.put(COL_STARTTIME, msg.getStartTime());
                values.put(COL_ENDTIME, msg.getEndTime());
                values.put(COL_DATELINE, msg.getDateLine());
                values.put(COL_TYPE, msg.getType());
                values.put(COL_STATUS, msg.getStatus());
                sd.insert(TB_NAME, null, values);
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * Overwrites every column except aid on the rows whose aid matches the message. When no row
     * matches, it still returns true.
     */
    public boolean update(SQLiteDatabase sd, VoMessage msg) {
        boolean isSuccess = false;
        if (msg != null && sd != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(COL_MESSAGE, msg.getMessage());
                values.put(COL_PIC, msg.getPic());
                values.put(COL_URL, msg.getUrl());
                values.put(COL_STARTTIME, msg.getStartTime());
                values.put(COL_ENDTIME, msg.getEndTime());
                values.put(COL_DATELINE, msg.getDateLine());
                values.put(COL_TYPE, msg.getType());
                values.put(COL_STATUS, msg.getStatus());
                sd.update(TB_NAME, values, (COL_AID + " = ? "), new String[]{String.valueOf(msg.getAid())});
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * Upsert entry point that uses the shared database: it updates when a row with the same aid
     * exists and adds one otherwise.
     */
    public boolean addOrUpdate(VoMessage msg) {
        try {
            SQLiteDatabase sd = MySQLiteHelper.getInstance().getDatabase();
            qryLast:
            {
                if (msg != null) {
                    if (sd != null) {
                        if (isExist(sd, msg.getAid())) {
                            return update(sd, msg);
                        } else {
                            return add(sd, msg);
                        }
                    }
                }
                // A null message or database leaves the block, and the method returns false.
                break qryLast;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when at least one row has this aid. A null database gives false.
     */
    public boolean isExist(SQLiteDatabase sd, int aid) {
        boolean exist = false;
        if (null == sd) {
            return exist;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM " + TB_NAME);
        sb.append(" WHERE " + COL_AID + " = ?");
        try {
            Cursor cursor = sd.rawQuery(sb.toString(), new String[]{String.valueOf(aid)});
            // Only the row count matters here; no column is read.
            if (cursor != null && cursor.getCount() > 0) {
                exist = true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exist;
    }

    /**
     * Returns the rows of the requested type plus every type 2 row. It gives null when the
     * database is missing, the type is blank or the query fails, and an empty list when nothing
     * matches.
     */
    @SuppressWarnings({"null", "resource"})
    public List<VoMessage> get(String type) {
        try {
            Cursor cursor = null;
            qryUse:
            {
                SQLiteDatabase sd = MySQLiteHelper.getInstance().getDatabase();
                if (sd == null) {
                    break qryUse;
                }
                if (StrUtil.isBlank(type)) {
                    break qryUse;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("SELECT " + COL_AID + " , " + COL_MESSAGE + " , " + COL_PIC + " , " + COL_URL + " , " + COL_STARTTIME + " , " + COL_ENDTIME + " , " + COL_DATELINE + " , " + COL_TYPE + " , " + COL_STATUS + " FROM " + TB_NAME);
                // The type column is compared with a string argument such as "1". The int affinity
                // of the column lets SQLite convert it for the comparison.
                sb.append(" WHERE " + COL_TYPE + " = ? OR type = 2");
                cursor = sd.rawQuery(sb.toString(), new String[]{type});
                if (cursor != null) {
                    List<VoMessage> list = new ArrayList<VoMessage>();
                    while (cursor.moveToNext()) {
                        // The column indexes follow the SELECT order: aid, message, pic, url,
                        // starttime, endtime, dateline, type, status.
                        list.add(new VoMessage(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getInt(7), cursor.getInt(8)));
                    }
                    cursor.close();
                    return list;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the largest dateline as text, or "" after an error. On an empty table MAX yields one
     * NULL row, so the result is then null rather than "".
     */
    public String getDateLine() {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(" SELECT MAX(" + COL_DATELINE + ") from " + TB_NAME);
            Cursor cursor = MySQLiteHelper.getInstance().getDatabase().rawQuery(sb.toString(), null);
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 要显示的开屏广告
     */
    public VoMessage getLastStartPic() {
        // Picks at most one row: type 1 or 2, status 1, the current time strictly between
        // starttime and endtime, newest dateline first. Returns null when nothing qualifies or an
        // error occurs.
        try {
            SQLiteDatabase sd = MySQLiteHelper.getInstance().getDatabase();
            if (sd == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT " + COL_AID + " , " + COL_MESSAGE + " , " + COL_PIC + " , " + COL_URL + " , " + COL_STARTTIME + " , " + COL_ENDTIME + " , " + COL_DATELINE + " , " + COL_TYPE + " , " + COL_STATUS + " FROM " + TB_NAME);
            sb.append(" WHERE " + COL_TYPE + " in(1,2) AND " + COL_STATUS + " = 1 AND ? >" + COL_STARTTIME + " AND ? < " + COL_ENDTIME + " ORDER BY " + COL_DATELINE + " DESC limit 1 ");
            // The same formatted time is bound to both placeholders and compared as text with the
            // stored bounds. The window check holds only while those bounds use DateUtil's format.
            String currentTime = DateUtil.format(System.currentTimeMillis());
            Cursor cursor = sd.rawQuery(sb.toString(), new String[]{currentTime, currentTime});
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    return new VoMessage(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getInt(7), cursor.getInt(8));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 获取通知
     */
    @SuppressWarnings("resource")
    public List<VoMessage> getNotification() {
        // Declared outside the try so the finally block can close it on every exit path.
        Cursor cursor = null;
        try {
            SQLiteDatabase sd = MySQLiteHelper.getInstance().getDatabase();
            if (sd == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT " + COL_MESSAGE + " , " + COL_URL + " , " + COL_DATELINE + " FROM " + TB_NAME);
            // Types 0 and 2 qualify here, with the same status and time-window rules as
            // getLastStartPic, newest first.
            sb.append(" WHERE " + COL_TYPE + " in(0,2) AND " + COL_STATUS + " = 1 AND ? >" + COL_STARTTIME + " AND ? < " + COL_ENDTIME + " ORDER BY " + COL_DATELINE + " DESC");
            String currentTime = DateUtil.format(System.currentTimeMillis());
            cursor = sd.rawQuery(sb.toString(), new String[]{currentTime, currentTime});
            if (cursor != null) {
                List<VoMessage> list = new ArrayList<VoMessage>();
                while (cursor.moveToNext()) {
                    // Only message, url and dateline are filled. The other fields keep the
                    // defaults of the no-argument constructor.
                    VoMessage v = new VoMessage();
                    v.setMessage(cursor.getString(0));
                    v.setUrl(cursor.getString(1));
                    v.setDateLine(cursor.getString(2));
                    list.add(v);
                }
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }


}
