// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the app
// calls. It shows no ads; see README.md.
package com.google.android.gms.ads;

import android.content.Context;

/** Loaded once loadAd is called; show() closes it at once, so the listener's onAdClosed runs. */
public class InterstitialAd {
    private AdListener listener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** A shown ad is used up until the next loadAd. */
    public void show() {
        loaded = false;
        if (listener != null) listener.onAdClosed();
    }
}
