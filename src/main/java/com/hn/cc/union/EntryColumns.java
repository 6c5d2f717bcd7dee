/*
 * The text column names shared by CacheRecord's reads and writes.
 */
package com.hn.cc.union;

/** The column names of the record table. */
public class EntryColumns {

    static final String SLOT_ID = "slot_id";
    static final String SLOT_NAME = "slot_name";
    static final String PLATFORM = "platform";
    static final String SLOT_TYPE = "slot_type";
    static final String PLACEMENT_ID = "placement_id";
    static final String REQUEST_COUNT = "request_count";
    static final String REQUEST_ID = "request_id";
    static final String AD_TYPE = "ad_type";

    /**
     * All eight columns in one array, for use as a query projection. The array is public and
     * mutable, so changing an element changes every later query that uses it.
     */
    public static final String[] ALL_COLUMNS = {
            SLOT_ID, SLOT_NAME, PLATFORM, SLOT_TYPE, PLACEMENT_ID, REQUEST_COUNT, REQUEST_ID, AD_TYPE
    };
}
