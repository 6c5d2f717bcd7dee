/*
 * Payment outcome: result info on success, a cancel, or an error message.
 */
package com.hn.union.hnu.spg.intface;

import com.hn.union.hnu.spg.model.PaymentResultInfo;

public interface IHNEPayResultListener {
    void onSuccess(PaymentResultInfo result);

    void onCancel();

    void onFailure(String error);
}
