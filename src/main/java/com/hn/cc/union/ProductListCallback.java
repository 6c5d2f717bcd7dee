package com.hn.cc.union;

import com.hn.union.hnu.spg.intface.IHNProductListResultListener;

/** The answer of a product-list request: the same shape as IHNProductListResultListener. */
public interface ProductListCallback extends IHNProductListResultListener {
}
