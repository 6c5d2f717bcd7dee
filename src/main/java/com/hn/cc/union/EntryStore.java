/*
 * Wraps one SQLite table of CacheRecord rows behind static helpers that delegate to Ut with the
 * table name, column list, selection clauses and CursorMapper callbacks. initDatabase hands Ut the
 * database name, the version and a handler for creating and upgrading the table. Each helper
 * checks its inputs first and returns a fallback of false, -1 or null instead of calling Ut.
 * Single rows are matched by owner id together with entry name.
 */
package com.hn.cc.union;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.hn.union.ad.sdk.Ut;

public class EntryStore {

    public static final String COLUMN_NAME = StringDecoder2.decode(new byte[]{}, new byte[]{});

    public static final String COLUMN_VALUE = StringDecoder2.decode(new byte[]{}, new byte[]{});

    public static final String TABLE_NAME = StringDecoder2.decode(new byte[]{}, new byte[]{});

    public static final String COLUMN_TYPE = StringDecoder2.decode(new byte[]{}, new byte[]{});

    public static final String COLUMN_SOURCE = StringDecoder2.decode(new byte[]{}, new byte[]{});

    public static final String COLUMN_EXTRA = StringDecoder2.decode(new byte[]{}, new byte[]{});

    public static final String COLUMN_PATH = StringDecoder2.decode(new byte[]{}, new byte[]{});

    public static final String COLUMN_OWNER_ID = StringDecoder2.decode(new byte[]{}, new byte[]{});

    public static final String COLUMN_COUNT = StringDecoder2.decode(new byte[]{}, new byte[]{});

    public static final String ORDER_BY = StringDecoder2.decode(new byte[]{}, new byte[]{});

    public static final String COLUMN_DATA = StringDecoder2.decode(new byte[]{}, new byte[]{});

    private static final String CREATE_SQL = StringDecoder2.decode(new byte[]{}, new byte[]{});

    private static final String DROP_SQL = StringDecoder2.decode(new byte[]{}, new byte[]{});

    private static final String CLEAR_SQL = StringDecoder2.decode(new byte[]{}, new byte[]{});

    static final String DB_NAME = StringDecoder2.decode(new byte[]{}, new byte[]{});

    static final int DB_VERSION = 1;

    public static void initDatabase(Context context) {
        Ut.setSqliteOpenHandle(context, DB_NAME, DB_VERSION,  new DbOpenHandler() {

            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(StringDecoder2.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Runs one fixed statement whatever oldVersion and newVersion are, so any change
                // that needs per-version steps must be added here.
                db.execSQL(StringDecoder2.decode(new byte[]{}, new byte[]{}));
            }

        });
    }

    public static boolean clear(Context context) {
        boolean ok = false;
        if (null != context) {
            // Returns false without calling Ut when context is null; otherwise the result is
            // whatever Ut.deleteEntries reports for the whole table.
            ok = Ut.deleteEntries(context, TABLE_NAME);
        }

        return ok;
    }

    public static long insert(Context context, CacheRecord entry) {

        if (null != context && entry != null) {


            // The row is written from entry.toContentValues(), and the mapper turns a cursor row
            // back into a CacheRecord through fromCursor. The method returns -1 without calling Ut
            // when context or entry is null.
            return Ut.addEntry(context, TABLE_NAME, null, null, EntryColumns.ALL_COLUMNS, entry.toContentValues(), new CursorMapper<BaseRecord>() {
                @Override
                public BaseRecord map(Cursor cursor) {
                    return new CacheRecord().fromCursor(cursor);
                }
            });
        }

        return -1;
    }

    public static boolean delete(Context context, CacheRecord entry) {
        boolean ok = false;
        if (null != context && entry != null) {

            // The selection arguments bind by position as ownerId, then name, so the decoded
            // clause must list its placeholders in that order. update and find use the same pair.
            ok = Ut.deleteEntry(context, TABLE_NAME, StringDecoder2.decode(new byte[]{}, new byte[]{}), new String[]{entry.ownerId, entry.name});
        }

        return ok;
    }

    public static SparseArray<CacheRecord> queryAll(Context context) {
        // Stays null rather than becoming an empty SparseArray when context is null, so callers
        // must check for null before iterating.
        SparseArray<CacheRecord> array = null;
        if (null != context) {
            array = Ut.getEntries(context, TABLE_NAME, null, null, null, EntryColumns.ALL_COLUMNS,
                new CursorMapper<CacheRecord>() {
                    @Override
                    public CacheRecord map(Cursor cursor) {
                        return new CacheRecord().fromCursor(cursor);
                    }
                }
                );
        }

        return array;
    }


    public static int update(Context context, CacheRecord entry) {
        // -1 signals that context or entry was null and no update ran; the new values come from
        // entry.toContentValues() and the row is matched on ownerId and name.
        int ret = -1;
        if (null != context && entry != null) {
            ret = Ut.updateEntry(context, TABLE_NAME, StringDecoder2.decode(new byte[]{}, new byte[]{}), new String[]{entry.ownerId, entry.name},
                    entry.toContentValues());
        }
        return ret;
    }


    public static CacheRecord find(Context context, String ownerId, String entryName) {
        CacheRecord entry = null;
        // Both ownerId and entryName must be non-empty; otherwise no query runs and null is
        // returned.
        if (null != context && !Ut.isStringEmpty(ownerId) && !Ut.isStringEmpty(entryName)) {
            entry = Ut.getEntry(context, TABLE_NAME, StringDecoder2.decode(new byte[]{}, new byte[]{}), new String[]{ownerId, entryName},
                    new CursorMapper<CacheRecord>() {
                        @Override
                        public CacheRecord map(Cursor cursor) {
                            return new CacheRecord().fromCursor(cursor);
                        }
                    });
        }

        return entry;
    }
}
