package com.hn.cc.union;

import android.database.sqlite.SQLiteDatabase;

/** What Ut's SQLiteOpenHelper runs when the database is created or upgraded. */
public interface DbOpenHandler {
    void onCreate(SQLiteDatabase db);

    /**
     * Receives both version numbers; the handler decides what to migrate.
     */
    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
