/*
 * Result callback for a custom request: data on success, error text otherwise.
 */
package com.hn.union.ad.sdk.platform;

public interface IHNCustomListener {
    void onSuccess(String data);

    void onFail(String error);
}
