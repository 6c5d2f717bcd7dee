// Stand-in for the Xiaomi mediation ad SDK (outside code that no registry serves);
// a plain stand-in written from its callers in com.hn.union.miad: a blank ad whose showAd reports
// shown, video complete and closed, in that order (no UI, so it closes at once).
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

public class MMFullScreenInterstitialAd {
    private FullScreenInterstitialAdInteractionListener listener;

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Closes at once with no UI, unlike the SDK's shown ad.
     */
    public void showAd(Activity activity) {
        if (listener == null)
            return;
        listener.onAdShown();
        listener.onAdVideoComplete();
        listener.onAdClosed();
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdClicked();

        void onAdShown();

        void onAdClosed();

        void onAdVideoComplete();

        void onAdRenderFail(int code, String msg);
    }
}
