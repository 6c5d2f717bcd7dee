/*
 * Outcome of an exit ad request: success or failure, with no further detail.
 */
package com.hn.union.ad.sdk.platform;

public interface IHNExitAdListener {
    void onSuccess();

    void onFail();
}
