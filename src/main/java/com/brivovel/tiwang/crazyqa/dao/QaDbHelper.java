/*
 * Opens the local SQLite file crazyqarecord.db and keeps two tables, qarecord and collect. Both
 * have the same columns for a question, its four options, the right answer, and the user's answer
 * and result. SQLiteOpenHelper calls onCreate when the file does not exist yet, and onUpgrade when
 * the stored version is below DB_VERSION. A fresh install gets both tables with the list column
 * already in place. An upgrade adds that column to a table only if tableHasColumn does not find it
 * there. The public table and column names are the shared vocabulary other code uses to build its
 * queries.
 */
package com.brivovel.tiwang.crazyqa.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.ntp.time.LogUtils;

public class QaDbHelper extends SQLiteOpenHelper{
	private static final String TAG = "CrazyCollectDbHelper";
	private static final String DB_NAME = "crazyqarecord.db";
	public static final String TABLE_RECORD = "qarecord";
	public static final String TABLE_COLLECT = "collect";
	/*
	* 　1升级到2：为record和collect表添加list列
	 */
	private static final int DB_VERSION = 2;
	// 刚刚创建的一个版本
	public static final int VERSION_NONE = 0;
	// 最初的版本
	public static final int VERSION_FIRST = 1;

	public static final String KEY_ID = "id";
	public static final String KEY_QA_ID = "qaId";
	public static final String KEY_QUESTION = "question";
	public static final String KEY_EXTRA_FILE = "extraFile";
	public static final String KEY_ANSWER_A = "answerA";
	public static final String KEY_ANSWER_B = "answerB";
	public static final String KEY_ANSWER_C = "answerC";
	public static final String KEY_ANSWER_D = "answerD";
	public static final String KEY_RIGHT_ANSWER = "rightAnswer";
	public static final String KEY_EXPLANATION = "explanation";
	public static final String KEY_QUESTION_TYPE = "questionType";
	public static final String KEY_GRADE = "grade";
	public static final String KEY_SEMESTER = "semester";
	public static final String KEY_COURSE_EN = "courseEn";
	public static final String KEY_COURSE_CN = "courseCn";
	
	public static final String KEY_MY_ANSWER = "myAnswer";
	public static final String KEY_TIME = "time";
	public static final String KEY_IS_RIGHT = "isRight";
	public static final String KEY_LIST = "list";

	/**
	 * This column list must stay in step with CREATE_COLLECT_TABLE_SQL and with the ALTER
	 * statements in onUpgrade. A column added here reaches existing databases only through
	 * onUpgrade, after DB_VERSION is raised.
	 */
	private static final String CREATE_RECORD_TABLE_SQL = ""
			+ "CREATE TABLE IF NOT EXISTS " + TABLE_RECORD + " (" + KEY_ID
			+ " INTEGER primary key autoincrement, "
			+ KEY_QA_ID + " TEXT, " 
			+ KEY_QUESTION + " TEXT, " 
			+ KEY_EXTRA_FILE + " TEXT, "
			+ KEY_ANSWER_A + " TEXT, "
			+ KEY_ANSWER_B + " TEXT, "
			+ KEY_ANSWER_C + " TEXT, "
			+ KEY_ANSWER_D + " TEXT, "
			+ KEY_RIGHT_ANSWER + " TEXT, "
			+ KEY_EXPLANATION + " TEXT, "
			+ KEY_QUESTION_TYPE + " TEXT, "
			+ KEY_GRADE + " INTEGER, "
			+ KEY_SEMESTER + " INTEGER, "
			+ KEY_MY_ANSWER + " TEXT, " 
			+ KEY_IS_RIGHT + " INTEGER, " 
			+ KEY_TIME + " INTEGER, " 
			+ KEY_LIST + " TEXT, " 
			+ KEY_COURSE_EN + " TEXT, " 
			+ KEY_COURSE_CN + " TEXT)";
	
	private static final String CREATE_COLLECT_TABLE_SQL = ""
			+ "CREATE TABLE IF NOT EXISTS " + TABLE_COLLECT + " (" + KEY_ID
			+ " INTEGER primary key autoincrement, "
			+ KEY_QA_ID + " TEXT, " 
			+ KEY_QUESTION + " TEXT, " 
			+ KEY_EXTRA_FILE + " TEXT, "
			+ KEY_ANSWER_A + " TEXT, "
			+ KEY_ANSWER_B + " TEXT, "
			+ KEY_ANSWER_C + " TEXT, "
			+ KEY_ANSWER_D + " TEXT, "
			+ KEY_RIGHT_ANSWER + " TEXT, "
			+ KEY_EXPLANATION + " TEXT, "
			+ KEY_QUESTION_TYPE + " TEXT, "
			+ KEY_GRADE + " INTEGER, "
			+ KEY_SEMESTER + " INTEGER, "
			+ KEY_MY_ANSWER + " TEXT, " 
			+ KEY_IS_RIGHT + " INTEGER, " 
			+ KEY_TIME + " INTEGER, " 
			+ KEY_LIST + " TEXT, " 
			+ KEY_COURSE_EN + " TEXT, " 
			+ KEY_COURSE_CN + " TEXT)";
	
	public QaDbHelper(Context context) {
		// Passing DB_VERSION here is what makes the framework call onUpgrade on databases that
		// were created at version 1.
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Reports whether a table has a column by reading the column names of an empty result; LIMIT 0
	 * fetches no rows, so the cost does not grow with the table. Any failure, including a missing
	 * table, is caught and yields false, and the cursor is closed in every case.
	 */
	private boolean tableHasColumn(SQLiteDatabase db, String tableName, String columnName) {
	    boolean result = false ;
	    Cursor cursor = null ;
	    try{
	        cursor = db.rawQuery( "SELECT * FROM " + tableName + " LIMIT 0" , null );
	        result = null != cursor && cursor.getColumnIndex(columnName) != -1 ;
	    }catch (Exception e){
	        e.printStackTrace();
	    }finally{
	        if (null != cursor && !cursor.isClosed()){
	            cursor.close() ;
	        }
	    }
	    return result ;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) { 
		// IF NOT EXISTS in both statements means running them against a database that already has
		// these tables does nothing instead of throwing.
		db.execSQL(CREATE_RECORD_TABLE_SQL);
		db.execSQL(CREATE_COLLECT_TABLE_SQL); 
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 表添加字段
		boolean isListExistCollect = tableHasColumn(db,TABLE_COLLECT,KEY_LIST);
		LogUtils.debug(TAG, "onUpgrade add isListExistCollect="+isListExistCollect+" oldVersion="+oldVersion+" newVersion="+newVersion);
		// The column check keeps this step repeatable, since SQLite rejects adding a column that
		// already exists. newVersion is DB_VERSION, which is 2, so the version test passes on
		// every upgrade.
		if(newVersion > VERSION_FIRST && !isListExistCollect)
		{
			try {
				// The default clause gives existing rows the empty string in list rather than
				// NULL.
				db.execSQL("alter table " + TABLE_COLLECT + " add column "+QaDbHelper.KEY_LIST+" TEXT default ''");
				LogUtils.debug(TAG, "onUpgrade TABLE_COLLECT add column KEY_list success");
			} catch (SQLException e) {
				e.printStackTrace();
				LogUtils.debug(TAG, "onUpgrade TABLE_COLLECT add column KEY_list on Exception");
			}
		}
		
		// Checked independently of the collect table, so each table gets the column only when it
		// lacks it.
		boolean isListExistRecord = tableHasColumn(db,TABLE_RECORD,KEY_LIST);
		LogUtils.debug(TAG, "onUpgrade add isListExistRecord="+isListExistRecord+" oldVersion="+oldVersion+" newVersion="+newVersion);
		if(newVersion > VERSION_FIRST && !isListExistRecord)
		{
			try {
				db.execSQL("alter table " + TABLE_RECORD + " add column "+QaDbHelper.KEY_LIST+" TEXT default ''");
				LogUtils.debug(TAG, "onUpgrade TABLE_RECORD add column KEY_list success");
			} catch (SQLException e) {
				e.printStackTrace();
				LogUtils.debug(TAG, "onUpgrade TABLE_RECORD add column KEY_list on Exception");
			}
		}
	}
}
