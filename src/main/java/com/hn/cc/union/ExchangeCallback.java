package com.hn.cc.union;

import com.hn.union.hnu.spg.intface.IHNExchangeResultListener;

/** The answer of an exchange-code request: the same shape as IHNExchangeResultListener. */
public interface ExchangeCallback extends IHNExchangeResultListener {
}
