package com.hn.cc.union;

/** Base of the records kept in the SQLite store. */
public class BaseRecord {

    /**
     * The no-argument constructor lets subclasses start empty and be filled from a row.
     */
    public BaseRecord() {
    }
}
