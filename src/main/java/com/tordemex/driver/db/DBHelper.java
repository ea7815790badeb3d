package com.tordemex.driver.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app database and creates the push notice table on first install.
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * 数据库名
	 */
	public static final String DB_NAME = "tordemex.db";
	/**
	 * 版本号
	 */
	public static final int VERSION = 1;
	/**
	 * =============table_notice=============
	 */
	/**
	 * 消息推送表名
	 */
	public static final String TABLE_NOTICE = "table_notice";
	/**
	 * url
	 */
	public static final String COLUMN_NOTICE_URL = "url";
	/**
	 * extra_notification_id
	 */
	public static final String COLUMN_NOTICE_EXTRA_NOTIFICATION_ID = "extra_notification_id";
	/**
	 * title 推送的消息
	 */
	public static final String COLUMN_NOTICE_TITLE = "title";
	/**
	 * extra_message
	 */
	public static final String COLUMN_NOTICE_EXTRA_MESSAGE = "extra_message";
	/**
	 * extra_title
	 */
	public static final String COLUMN_NOTICE_EXTRA_TITLE = "extra_title";
	/**
	 * 时间
	 */
	public static final String COLUMN_NOTICE_TIME = "time";
	/**
	 * content
	 */
	public static final String COLUMN_NOTICE_CONTENT = "content";
    /**
     * =============table_notice=============
     */

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		// VERSION must be raised for installed databases to pick up schema changes, but onUpgrade
		// does nothing, so a new column would not reach existing installs.
		super(context, name, factory, version);
	}

	public DBHelper(Context context) {
		this(context, DB_NAME, null, VERSION);
	}

	public DBHelper(Context context, String name) {
		this(context, name, null, VERSION);
	}

	public DBHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the database file does not exist yet, so this table is created
		// once per install.
		createJpushNoticeTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 创建消息推送表
	 * 
	 * @param db
	 */
	private void createJpushNoticeTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		// All columns besides _id are text; extra_notification_id is stored as text even though it
		// is read back with getInt.
		builder.append("create table " + TABLE_NOTICE + "( ");
		builder.append("_id integer primary key autoincrement, ");
		builder.append(COLUMN_NOTICE_TIME + " text, ");
		builder.append(COLUMN_NOTICE_CONTENT + " varchar(50), ");
		builder.append(COLUMN_NOTICE_EXTRA_TITLE + " varchar(50), ");
		builder.append(COLUMN_NOTICE_EXTRA_MESSAGE + " varchar(50), ");
		builder.append(COLUMN_NOTICE_TITLE + " varchar(50), ");
		builder.append(COLUMN_NOTICE_URL + " varchar(50), ");
		builder.append(COLUMN_NOTICE_EXTRA_NOTIFICATION_ID + " text)");

		db.execSQL(builder.toString());
	}
}
