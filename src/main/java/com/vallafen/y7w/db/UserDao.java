/*
 * Stores house names with an address in the local housinfo table and reads the names back as a
 * plain list. Every public method gets its handle through getReadDb, runs one statement and
 * finishes with closeDb, so no connection stays open between calls.
 */
package com.vallafen.y7w.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class UserDao {

    private DBHelper dbHelper;
    /**
     * Cached handle, null whenever closed; getReadDb fills it lazily.
     */
    private SQLiteDatabase readDb;
    private static UserDao userDao;

    public UserDao(Context context) {
        dbHelper = new DBHelper(context);
    }

    /**
     * 获得Readable DB
     */
    public SQLiteDatabase getReadDb() {
        if (readDb == null) {
            readDb = dbHelper.getReadableDatabase();
        }
        return readDb;
    }

    /**
     * 关闭db
     */
    public void closeDb() {
        if (readDb != null) {
            try {
                // Any failure on close is swallowed, and the field is cleared either way so the
                // next call reopens.
                readDb.close();
            } catch (Exception e) {

            }
        }
        readDb = null;
    }

    /**
     * 是否已存在该房源名
     */
    public boolean isInHistory(String keyword){
        boolean isIn = false;
        SQLiteDatabase db = getReadDb();
        String sql = "select * from housinfo where housname = ?";
        Cursor c = db.rawQuery(sql, new String[]{keyword});
        // Any matching row sets the flag; no rows leaves it false.
        while(c.moveToNext()){
            isIn = true;
        }

        c.close();
        closeDb();

        return isIn;
    }

    /**
     * 添加
     */
    public void addHous(String keyword, String housaddress) {
        // isInHistory closes the handle before returning, which is why getReadDb is called again
        // here. A name already stored is skipped, so a second call with a new address does not
        // update the stored one.
        if (!isInHistory(keyword)) {
            SQLiteDatabase db = getReadDb();
            String sql = "insert into housinfo(housname, housaddress) values(?, ?)";
            db.execSQL(sql, new String[]{keyword, housaddress});
            closeDb();
        }

    }

    /**
     * 查询全部房源名
     */

    public  ArrayList<String> queryUserList() {
        SQLiteDatabase db = this.getReadDb();
        String sql = "select * from housinfo";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<String > mInfos = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Only the housname column is collected; an empty table gives an empty list, not null.
            String keyword = cursor.getString(cursor.getColumnIndex("housname"));

            mInfos.add(keyword);

        }
        cursor.close();
        closeDb();
        return mInfos;
    }


    /**
     * 按关键字删除
     */
    public void deleteByKeyWord(String keywrod) {
        SQLiteDatabase db = getReadDb();
        String sql = "delete from housinfo where housname = ?";
        // Removes every row with this name, not just the first.
        db.execSQL(sql, new String[]{keywrod});
        closeDb();
    }

    /**
     * 删除全部
     */
    public void deleteAll() {
        SQLiteDatabase db = getReadDb();
        String sql = "delete from housinfo";
        db.execSQL(sql);
        closeDb();
    }



}
