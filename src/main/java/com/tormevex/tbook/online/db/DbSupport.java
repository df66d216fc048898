/*
 * Opens one SQLite database for the whole app, tbook.db at version 1, through a helper built from
 * the application instance on first request and kept in a static field. Callers get the helper
 * from getSystemDbContext. With it they run queries that return rows as string arrays, or
 * statements with or without bound arguments. Every call goes through getWritableDatabase, which
 * opens the database file on first use.
 */
package com.tormevex.tbook.online.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteDatabase;

import com.tormevex.base.ETApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the table managers: one SQLite database for the app. Tables are created by the
 * managers themselves (probe query, then create), so the helper creates none.
 */
public class DbSupport {
    private static DbContext dbContext;

    public synchronized static DbContext getSystemDbContext() {
        if (dbContext == null) {
            dbContext = new DbContext(ETApplication.getInstance());
        }
        return dbContext;
    }

    public static class DbContext extends SQLiteOpenHelper {

        DbContext(Context context) {
            super(context, "tbook.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * Every column of every row as text (null for SQL NULL).
         */
        public List<String[]> queryList(String sql, String... args) {
            List<String[]> result = new ArrayList<>();
            // Reads also go through the writable database, so the first query opens or creates the
            // file like any statement would.
            Cursor cursor = getWritableDatabase().rawQuery(sql, args);
            try {
                while (cursor.moveToNext()) {
                    String[] row = new String[cursor.getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = cursor.getString(i);
                    }
                    result.add(row);
                }
            } finally {
                // Closing in finally frees the cursor even when reading a row throws.
                cursor.close();
            }
            return result;
        }

        public void execSQL(String sql) {
            getWritableDatabase().execSQL(sql);
        }

        public void executeSQL(String sql) {
            getWritableDatabase().execSQL(sql);
        }

        public void executeSQL(String sql, String[] args) {
            getWritableDatabase().execSQL(sql, args);
        }
    }
}
