/*
 * Maps one row of the record table to and from a record. toContentValues writes the eight
 * EntryColumns fields for storage, and fromCursor reads them back into a new record.
 */
package com.hn.cc.union;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The stored request record of an ad slot. A record is found by its owner (the request id)
 * and its name (the slot id): a record read from a row carries both.
 */
public class CacheRecord extends BaseRecord {

    public String slotId;
    public String slotName;
    public String platform;
    public String slotType;
    public String placementId;
    public int requestCount;
    public String requestId;
    public String adType;

    /**
     * toContentValues never writes these two fields. fromCursor fills them as copies of requestId
     * and slotId, so a record built in code keeps them null until they are set.
     */
    public String ownerId;
    public String name;

    public CacheRecord() {
        super();
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(EntryColumns.SLOT_ID, slotId);
        values.put(EntryColumns.SLOT_NAME, slotName);
        values.put(EntryColumns.PLATFORM, platform);
        values.put(EntryColumns.SLOT_TYPE, slotType);
        values.put(EntryColumns.PLACEMENT_ID, placementId);
        values.put(EntryColumns.REQUEST_COUNT, requestCount);
        values.put(EntryColumns.REQUEST_ID, requestId);
        values.put(EntryColumns.AD_TYPE, adType);
        return values;
    }

    /**
     * An instance method that ignores this and returns a fresh record, so any instance can act as
     * the row mapper.
     */
    public CacheRecord fromCursor(Cursor cursor) {
        CacheRecord record = new CacheRecord();
        record.slotId = getString(cursor, EntryColumns.SLOT_ID);
        record.slotName = getString(cursor, EntryColumns.SLOT_NAME);
        record.platform = getString(cursor, EntryColumns.PLATFORM);
        record.slotType = getString(cursor, EntryColumns.SLOT_TYPE);
        record.placementId = getString(cursor, EntryColumns.PLACEMENT_ID);
        // A missing column gives 0 for the count and null for the text fields, so a cursor with a
        // partial projection still maps.
        int index = cursor.getColumnIndex(EntryColumns.REQUEST_COUNT);
        record.requestCount = index < 0 ? 0 : cursor.getInt(index);
        record.requestId = getString(cursor, EntryColumns.REQUEST_ID);
        record.adType = getString(cursor, EntryColumns.AD_TYPE);
        record.ownerId = record.requestId;
        record.name = record.slotId;
        return record;
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }
}
