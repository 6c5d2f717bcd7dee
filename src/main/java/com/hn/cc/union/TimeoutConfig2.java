package com.hn.cc.union;

/** The wait part ("wt") of a slot's creative config. */
public class TimeoutConfig2 {

    @Override
    public String toString() {
        return "TimeoutConfig2{}";
    }
}
