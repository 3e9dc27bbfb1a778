// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK): hears how a banner's loading went.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
