// Stand-in for the Xiaomi mediation ad SDK (outside code that no registry serves);
// a plain stand-in written from its callers in com.hn.union.miad: the answer of MiMoNewSdk.init.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
