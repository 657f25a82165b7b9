/*
 * Keeps a list of package names in one SQLite table and lets callers read, add and remove them.
 * The constructor opens a writable database at once and keeps it in a field that every query and
 * write uses. The helper runs onCreate to build the table the first time the database is opened,
 * and onUpgrade drops and rebuilds it. Reads return either RunningItem objects holding the package
 * and row id, or plain package strings.
 */
package com.selsalio.coolmaster.coolerapp.cooling.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selsalio.coolmaster.coolerapp.cooling.dtos.RunningItem;

import java.util.ArrayList;

public class IgnorList_DataBase extends SQLiteOpenHelper {
    /**
     * Set in the constructor, so it is ready before any read or write method can be called.
     */
    SQLiteDatabase database;
    private static final String DATABASE_NAME = "batterysaver.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_IGNORE_LIST = "ignoreListTable";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_PAK = "package";



    // Database creation sql statement
    private static final String DATABASE_CREATE = "create table "
            + TABLE_IGNORE_LIST + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_PAK
            + " text not null)";

    public IgnorList_DataBase(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening here makes the helper run onCreate or onUpgrade first, so the table exists
        // before any query.
        database = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(IgnorList_DataBase.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // Dropping before recreating means every stored package name is lost when the version
        // changes.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IGNORE_LIST);
        onCreate(db);
    }


    public ArrayList<RunningItem> getPakgList() {
        ArrayList<RunningItem> retList = new ArrayList<RunningItem>();

        Cursor cursor = database
                .query(TABLE_IGNORE_LIST, null, null, null, null, null, null);

        // With zero rows the loop is skipped and an empty list is returned.
        if (cursor != null && cursor.getCount() > 0) {

            while (cursor.moveToNext()) {
                RunningItem packg = new RunningItem();
                packg.setPak(cursor.getString(cursor
                        .getColumnIndex(COLUMN_PAK)));
                // The autoincrement row id goes into the pid field, and deletePak(int) takes that
                // id back.
                packg.setPid(cursor.getInt(cursor
                        .getColumnIndex(COLUMN_ID)));
                retList.add(packg);

            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return retList;

    }

    public ArrayList<String> getPakgListpkg() {
        ArrayList<String> retList = new ArrayList<String>();

        Cursor cursor = database
                .query(TABLE_IGNORE_LIST, null, null, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {

            while (cursor.moveToNext()) {
                retList.add(cursor.getString(cursor
                        .getColumnIndex(COLUMN_PAK)));
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return retList;

    }


    /**
     * Returns the new row id, or -1 if the insert fails; the table has no unique constraint, so
     * the same package can be stored twice.
     */
    public long insertPak(String pak) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_PAK, pak);
        return database.insert(TABLE_IGNORE_LIST, null, contentValues);
    }

    public long deletePak(String pakg) {
        // Removes every row with that package, duplicates included, and returns how many rows were
        // deleted.
        return database.delete(TABLE_IGNORE_LIST, COLUMN_PAK + "=?", new String[]{pakg});
    }

    public long deletePak(int id) {
        // The id is turned into a string because selection arguments are strings.
        return database.delete(TABLE_IGNORE_LIST, COLUMN_ID + "=?", new String[]{id + ""});
    }
}
