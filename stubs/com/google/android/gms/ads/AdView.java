// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the app
// calls. It shows no ads; see README.md.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner that loads as an empty view and reports itself loaded. */
public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    /** Takes no room, as it shows no ad. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        if (listener != null) listener.onAdLoaded();
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
