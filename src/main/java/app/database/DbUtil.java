/*
 * Reads typed values from an Android Cursor by column name, decrypts string columns with AES, and
 * counts rows or values in a table. The decrypting readers fetch text through getStringColumn and
 * skip blank values. They pass the text to AesUtil with a key, either mapped through
 * AesKeyProvider.getKey or used as given. getIntColumnOrDefault builds on the mapped-key path and
 * parses the plaintext. The count helpers run their own queries on the caller's SQLiteDatabase and
 * close their cursors.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ntp.time.LogUtil;
import app.ntp.time.StringUtils;
import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;

public class DbUtil {

	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_ALTERNATE = 1;
	
	/**
	 * The column index is looked up on every call, so the cursor must already sit on a row of a
	 * result that has this column.
	 */
	public static int getIntColumn(Cursor cursor, String columnName) {
		int columnIndex = cursor.getColumnIndex(columnName);
		int number = cursor.getInt(columnIndex);
		return number;
	}

	public static long getLongColumn(Cursor cursor, String columnName) {
		int columnIndex = cursor.getColumnIndex(columnName);
		long number = cursor.getLong(columnIndex);
		return number;
	}

	/**
	 * 从数据库中读取字符类型的列
	 */
	public static String getStringColumn(Cursor cursor, String columnName) {
		int columnIndex = cursor.getColumnIndex(columnName);
		String value = cursor.getString(columnIndex);
		return value;
	}

	
	public static String encryptValue(String string, String srcKey){
		return AesUtil.decrypt(string, srcKey);
		
	}

	public static String decryptColumn(String srcString, String srcKey){
		String realKey = AesKeyProvider.getKey(srcKey);
		return AesUtil.encrypt(srcString, realKey);
	}
	
	public static String encryptColumn(String string, String srcKey){
		return AesUtil.encrypt(string,srcKey);
		
	}
	
	public static String decryptValue(String srcString, String srcKey){
		String realKey = AesKeyProvider.getKey(srcKey);
		return AesUtil.decrypt(srcString, realKey);
	}

	/**
	 * A null, empty or all-whitespace cell comes back unchanged without touching the cipher. Any
	 * other value is decrypted with the key that AesKeyProvider derives from srcKey.
	 */
	public static String getDecryptedColumn(Cursor cursor, String columnName,
			String srcKey) {
		String string = getStringColumn(cursor, columnName);

		if (!StringUtils.hasNonWhitespace(string)) {
			return string;
		}

		return decryptValue(string, srcKey);
	}
	
	/**
	 * Uses the same blank check as getDecryptedColumn, but srcKey goes to AesUtil.decrypt as
	 * given, with no AesKeyProvider mapping.
	 */
	public static String getDecryptedColumnOrRaw(Cursor cursor, String columnName,
		String srcKey) {
		String string = getStringColumn(cursor, columnName);
		if (!StringUtils.hasNonWhitespace(string)) {
			return string;
		}
		return AesUtil.decrypt(string, srcKey);
	}

	/**
	 * Decrypts the column, then parses the plaintext. A blank result or a parse failure yields
	 * defalut: "42" gives 42, while "4x" logs an error and gives defalut.
	 */
	public static int getIntColumnOrDefault(Cursor cursor, String columnName,
			String srcKey, int defalut) {
		String result = getDecryptedColumn(cursor, columnName, srcKey);
		if (!StringUtils.hasNonWhitespace(result))
			return defalut;
		int ret = defalut;
		try {
			ret = Integer.parseInt(result);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error("getDesInt error columnName="+columnName);
		}
		return ret;
	}
	
	/**
	 * Loads every row of tabName only to read the cursor's row count; a null cursor counts as 0.
	 */
	public static int countRows(SQLiteDatabase db,String tabName){
		Cursor cursor = db.query(tabName, null, null, null, null, null, null);
		int count = 0;
		if(cursor != null){
			count = cursor.getCount();
		}
		if(cursor != null){
			cursor.close();
		}
		return count;
	}
	
	/**
	 * Runs count(colName) AS total, which in SQL counts only rows where colName is not null. Any
	 * exception, such as a missing table, leaves the result at 0.
	 */
	public static int countColumnValues(SQLiteDatabase db,String tabName,String colName){
		int count = 0;
		try {
			String sqlColumnName = "total";
			Cursor cursorSize = db.query(tabName, new String[]{"count("+colName+") as total"}, null, null, null, null, null);
			if (cursorSize.moveToNext()) {
				count = cursorSize.getInt(cursorSize
						.getColumnIndex(sqlColumnName));
			}
			cursorSize.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.debug("BaseDBUtil countColumValueAsTotal count=" + count);
		return count;
	}
}
