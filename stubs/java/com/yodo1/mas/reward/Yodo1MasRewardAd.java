// Stand-in for Yodo1 MAS (com.yodo1.mas.reward.Yodo1MasRewardAd): no ad network. loadAd makes the ad
// ready at once (onRewardAdLoaded); showAd plays it through (opened, earned, closed) and uses it
// up, or reports onRewardAdFailedToOpen when none is loaded. Callbacks run on the main looper.
package com.yodo1.mas.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yodo1.mas.error.Yodo1MasError;

public final class Yodo1MasRewardAd {
    private static final Yodo1MasRewardAd INSTANCE = new Yodo1MasRewardAd();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Yodo1MasRewardAdListener listener;
    private boolean loaded;

    private Yodo1MasRewardAd() {
    }

    public static Yodo1MasRewardAd getInstance() {
        return INSTANCE;
    }

    public void setAdListener(Yodo1MasRewardAdListener l) {
        listener = l;
    }

    public void loadAd(Activity activity) {
        loaded = true;
        main.post(() -> { if (listener != null) listener.onRewardAdLoaded(this); });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void showAd(Activity activity, String placement) {
        if (!loaded) {
            main.post(() -> { if (listener != null) listener.onRewardAdFailedToOpen(this, new Yodo1MasError(-1, "no ad loaded")); });
            return;
        }
        loaded = false;
        main.post(() -> {
            if (listener == null) return;
            listener.onRewardAdOpened(this);
            listener.onRewardAdEarned(this);
            listener.onRewardAdClosed(this);
        });
    }
}
