package com.hn.cc.union;

import com.hn.union.hnu.spg.intface.IHNKeyControlResultListener;

/** A JSON answer of a request: the same shape as IHNKeyControlResultListener. */
public interface JsonCallback extends IHNKeyControlResultListener {
}
