// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the app
// calls. It shows no ads; see README.md.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClosed() {
    }
}
