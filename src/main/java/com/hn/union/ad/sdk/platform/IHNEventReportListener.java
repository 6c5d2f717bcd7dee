/*
 * Outcome of an event report: the result text or an error message.
 */
package com.hn.union.ad.sdk.platform;

public interface IHNEventReportListener {
    void onSuccess(String result);

    void onFail(String error);
}
