package com.hn.cc.union;

/** The connect part ("ct") of a slot's creative config. */
public class CacheTimeConfig {

    @Override
    public String toString() {
        // There are no fields, so the text is always the same.
        return "CacheTimeConfig{}";
    }
}
