package com.hn.cc.union;

/**
 * The body of a type-4 request (sent as its JSON); no caller fills a field.
 */
public class AdData {
}
