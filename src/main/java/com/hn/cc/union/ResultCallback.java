package com.hn.cc.union;

/** The answer of a request that returns no data. */
public interface ResultCallback {
    void onSuccess();

    /**
     * Success carries no payload; a failure gives only its text.
     */
    void onFailure(String error);
}
