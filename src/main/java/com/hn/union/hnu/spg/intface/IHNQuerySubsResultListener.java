/*
 * Subscription query outcome: a list of EPSubscriptionInfo on success, otherwise an error message.
 */
package com.hn.union.hnu.spg.intface;

import com.hn.union.hnu.spg.model.EPSubscriptionInfo;

import java.util.List;

public interface IHNQuerySubsResultListener {
    void onSuccess(List<EPSubscriptionInfo> subscriptions);

    void onFailure(String error);
}
