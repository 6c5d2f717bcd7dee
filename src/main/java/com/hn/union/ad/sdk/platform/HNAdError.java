/*
 * An immutable ad error pairing a numeric code with a message; the message-only constructor gives
 * code -1, which toString prints as code=-1.
 */
package com.hn.union.ad.sdk.platform;

public class HNAdError {

    /** The code of an error made with a message only. */
    private static final int NO_CODE = -1;

    private final int code;
    private final String msg;

    public HNAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public HNAdError(String msg) {
        this(NO_CODE, msg);
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "HNAdError{code=" + code + ", msg=" + msg + "}";
    }
}
