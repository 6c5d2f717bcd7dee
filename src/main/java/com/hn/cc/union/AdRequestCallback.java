package com.hn.cc.union;

/**
 * Receives the parsed answer of a request; the type argument is the bean the answer is parsed into.
 */
public interface AdRequestCallback<T> {

    /**
     * T must be a concrete class where AdRequester reads it by reflection.
     */
    void onResult(T result);
}
