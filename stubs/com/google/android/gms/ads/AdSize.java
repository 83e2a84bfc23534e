// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the app
// calls. It shows no ads; see README.md.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
