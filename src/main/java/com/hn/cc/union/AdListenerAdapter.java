/*
 * Gives every AdCallback method a default body that only writes a debug log, so a subclass
 * overrides just the events it handles.
 */
package com.hn.cc.union;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.HNAdError;

public abstract class AdListenerAdapter implements AdCallback {

    @Override
    public void onAdShow() {
        Ut.logD(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onAdFailed(HNAdError error) {
        // String concatenation turns a null error into the text "null" instead of throwing.
        Ut.logD(StringDecoder.decode(new byte[]{}, new byte[]{}) + error);
    }

    @Override
    public void onAdDismissed() {
        Ut.logD(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onAdReady() {
        Ut.logD(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onAdClick() {
        Ut.logD(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onAdReward() {
        Ut.logD(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
