// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK): a banner view that is never filled; its listener hears the failure.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is served: the listener set by then hears onAdFailedToLoad on the main looper. */
    public void loadAd(AdRequest request) {
        // Unlike the SDK, this stub never checks that an ad size and ad unit id were set; the SDK
        // throws IllegalStateException when either is missing.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad to show."));
            }
        });
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
