package com.hn.cc.union;

/** The answer of Ut.httpPost: the response text. */
public class HttpResult {

    public String content;

    @Override
    public String toString() {
        // content may be null and is printed whole.
        return "HttpResult{content=" + content + "}";
    }
}
