package com.hn.cc.union;

/**
 * The answer to an ad event report; the caller only logs it.
 */
public class AdResult {
}
