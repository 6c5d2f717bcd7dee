package com.hn.cc.union;

/** A dialog button's action. */
public interface ActionCallback {
    /**
     * Takes no arguments, so the action must capture whatever it needs itself.
     */
    void onAction();
}
