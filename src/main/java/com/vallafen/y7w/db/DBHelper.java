/*
 * Opens the y7w.db SQLite database at version 1 and, on first creation, makes the housinfo table
 * with a name column and an address column. The table has no key, so the same name and address
 * pair can be stored more than once.
 */
package com.vallafen.y7w.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史数据库，表housinfo(housname, housaddress)。
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "y7w.db";
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" keeps a repeated call from failing when the table is already there.
        db.execSQL("create table if not exists housinfo(housname varchar(100), housaddress varchar(200))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
