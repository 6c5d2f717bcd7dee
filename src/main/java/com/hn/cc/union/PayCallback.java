package com.hn.cc.union;

import com.hn.union.hnu.spg.model.DetailedPayInfo;

/** The answer of a pay-info request. */
public interface PayCallback {
    void onSuccess(DetailedPayInfo data);

    /**
     * The error is text only; no code or exception is passed.
     */
    void onFailure(String error);
}
