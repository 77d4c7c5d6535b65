// Stand-in for Google Mobile Ads' interstitial (not served here; no ad network is reached): loadAd
// reports onAdLoaded on the main thread's next turn, or onAdFailedToLoad(ERROR_CODE_NO_FILL) while
// the system property "ads.fill" is "false"; show() reports onAdOpened, and onAdClosed on the main
// thread's next turn.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener = new AdListener() {
    };
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if ("false".equals(System.getProperty("ads.fill"))) {
            handler.post(() -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
        } else {
            handler.post(listener::onAdLoaded);
        }
    }

    public void show() {
        listener.onAdOpened();
        handler.post(listener::onAdClosed);
    }
}
