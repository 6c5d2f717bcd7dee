package com.hn.cc.union;

import com.hn.union.ad.sdk.platform.IHNAdListener;

/** The ad events a registered slot hears: the same shape as IHNAdListener. */
public interface AdCallback extends IHNAdListener {
}
