/*
 * Names the solitaire database file, its table and its id and content columns, which ChainInfoDao
 * uses to copy and query the bundled file. onCreate and onUpgrade do nothing, so this helper
 * creates no tables itself.
 */
package com.brivovel.tiwang.data.jielong.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @description: 成语接龙数据库代理类
 */
public class IdiomSolitaireDbHelper extends SQLiteOpenHelper {

    public static final String COLUMN_ID = "id";

    public static final String COLUMN_CONTENT = "content";
    public static final String TABLE_NAME = "tw_idiom_solitaire";

    public static final String DATABASE_NAME = "idiom_solitaire.db3";

    public IdiomSolitaireDbHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
