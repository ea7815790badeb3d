package com.tordemex.driver.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tordemex.driver.db.DBHelper;
import com.tordemex.driver.model.jsonbean.JPushNotice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * JPush消息推送
 */
public class JPushNoticeDao {
    /**
     * Lazily created singleton; getInstance is not synchronized, and the first caller's Context is
     * kept for the life of the process.
     */
    private static JPushNoticeDao jPushNoticeDao;

    private DBHelper helper;

    private JPushNoticeDao(Context context) {
        helper = new DBHelper(context);
    }

    public static JPushNoticeDao getInstance(Context context) {
        if (jPushNoticeDao == null) {
            jPushNoticeDao = new JPushNoticeDao(context);
        }
        return jPushNoticeDao;
    }

    /**
     * 插入
     * 
     * @param jPushNotice
     */
    public boolean insertJPushNotice(JPushNotice jPushNotice) {
        boolean inserted = false;
        SQLiteDatabase db = helper.getWritableDatabase();
        // The duplicate check and the insert run in separate transactions, so two concurrent calls
        // could both see a count of 0.
        db.beginTransaction();
        StringBuilder sb = new StringBuilder();
        sb.append(DBHelper.COLUMN_NOTICE_EXTRA_NOTIFICATION_ID);
        sb.append("=?");
        Cursor cursor = db.query(DBHelper.TABLE_NOTICE,
                new String[] {
                    DBHelper.COLUMN_NOTICE_EXTRA_NOTIFICATION_ID
                }, sb.toString(),
                new String[] {
                    jPushNotice.getExtraNotificationId() + ""
                }, null, null, null);
        cursor.moveToFirst();
        int count = cursor.getCount();
        cursor.close();
        db.endTransaction();
        // A notice is inserted only when no row with the same extra_notification_id exists; a
        // duplicate returns false.
        if (count == 0) {
            inserted = insertJPushNotice(db, jPushNotice);
        }

        return inserted;
    }

    /**
     * 插入
     * 
     * @param db
     * @param jPushNotice
     */
    private boolean insertJPushNotice(SQLiteDatabase db,
            JPushNotice jPushNotice) {
        long rowId = 0;
        // db.close() in the finally block closes the handle that the public method opened.
        db.beginTransaction();

        try {
            ContentValues cv = new ContentValues();
            cv.put(DBHelper.COLUMN_NOTICE_CONTENT, jPushNotice.getContent());
            cv.put(DBHelper.COLUMN_NOTICE_TIME, jPushNotice.getTime());
            cv.put(DBHelper.COLUMN_NOTICE_EXTRA_TITLE,
                    jPushNotice.getExtraTitle());
            cv.put(DBHelper.COLUMN_NOTICE_EXTRA_NOTIFICATION_ID,
                    jPushNotice.getExtraNotificationId());
            cv.put(DBHelper.COLUMN_NOTICE_EXTRA_MESSAGE,
                    jPushNotice.getExtraMessage());
            cv.put(DBHelper.COLUMN_NOTICE_TITLE, jPushNotice.getTitle());
            cv.put(DBHelper.COLUMN_NOTICE_URL, jPushNotice.getUrl());
            rowId = db.insert(DBHelper.TABLE_NOTICE, null, cv);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
        // insert returns -1 on failure, and rowId stays 0 if an exception is thrown, so both cases
        // return false.
        return rowId > 0;
    }

    /**
     * 查询所有消息推送的数据
     * 
     * @return
     */
    public List<JPushNotice> getJPushNotices() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = db.query(DBHelper.TABLE_NOTICE, null, null, null, null,
                null, null);

        List<JPushNotice> jPushNotices = new ArrayList<JPushNotice>();
        try {
            // Rows are read in query order without ORDER BY; the reverse below is meant to put the
            // newest first.
            while (cursor.moveToNext()) {
                JPushNotice jPushNotice = new JPushNotice();
                jPushNotice.setContent(cursor.getString(cursor
                        .getColumnIndex(DBHelper.COLUMN_NOTICE_CONTENT)));
                jPushNotice.setTime(cursor.getString(cursor
                        .getColumnIndex(DBHelper.COLUMN_NOTICE_TIME)));
                jPushNotice.setExtraTitle(cursor.getString(cursor
                        .getColumnIndex(DBHelper.COLUMN_NOTICE_EXTRA_TITLE)));
                jPushNotice
                        .setExtraNotificationId(cursor.getInt(cursor
                                .getColumnIndex(DBHelper.COLUMN_NOTICE_EXTRA_NOTIFICATION_ID)));
                jPushNotice
                        .setExtraMessage(cursor.getString(cursor
                                .getColumnIndex(DBHelper.COLUMN_NOTICE_EXTRA_MESSAGE)));
                jPushNotice.setTitle(cursor.getString(cursor
                        .getColumnIndex(DBHelper.COLUMN_NOTICE_TITLE)));
                jPushNotice.setUrl(cursor.getString(cursor
                        .getColumnIndex(DBHelper.COLUMN_NOTICE_URL)));
                jPushNotices.add(jPushNotice);
            }
            // The cursor is closed only on success; an exception part way through leaves it open.
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
        Collections.reverse(jPushNotices);// 反序
        return jPushNotices;
    }

    /**
     * 删除
     * 
     * @param extraNotificationId
     */
    public boolean deleteNoticeByExtraNotificationId(String extraNotificationId) {
        int rowCount = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(DBHelper.COLUMN_NOTICE_EXTRA_NOTIFICATION_ID);
            sb.append("=?");
            // Deletes every row whose id matches, and returns true if at least one was removed.
            rowCount = db.delete(DBHelper.TABLE_NOTICE, sb.toString(),
                    new String[] {
                        extraNotificationId
                    });
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
            db.close();
        }
        return rowCount > 0 ? true : false;
    }
}
