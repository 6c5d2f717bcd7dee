// Stand-in for the Xiaomi mediation ad SDK (outside code that no registry serves);
// a plain stand-in written from its callers in com.hn.union.miad: the error of a failed ad load.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public int errorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
