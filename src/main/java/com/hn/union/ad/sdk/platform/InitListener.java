/*
 * Reports whether an SDK entry initialised, with an HNAdError on failure.
 */
package com.hn.union.ad.sdk.platform;

public interface InitListener {
    void onSuccess();

    void onFail(HNAdError error);
}
