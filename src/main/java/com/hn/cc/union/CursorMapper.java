package com.hn.cc.union;

import android.database.Cursor;

/** Turns the cursor's current row into a record. */
public interface CursorMapper<T> {
    /**
     * Reads only the current row; the caller moves the cursor.
     */
    T map(Cursor cursor);
}
