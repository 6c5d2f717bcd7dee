package com.hn.cc.union;

/** The wait part ("wt") of a slot's creative config. */
public class WaitConfig {

    /**
     * The class has no fields, so every instance prints the same text.
     */
    @Override
    public String toString() {
        return "WaitConfig{}";
    }
}
