// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: an interstitial that never
// fills, unless a test sets fillsForTest; a filled one, once shown, reports itself closed on the main
// thread, as when the user closes it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public static boolean fillsForTest;

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignores the id, which the real class requires before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Reports failure synchronously, unlike the real class.
        loaded = fillsForTest;
        if (!loaded && listener != null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            final AdListener shown = listener;
            if (shown != null) {
                new Handler(Looper.getMainLooper()).post(shown::onAdClosed);
            }
        }
    }
}
