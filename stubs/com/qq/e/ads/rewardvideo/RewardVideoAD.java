package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/**
 * Plain stand-in for the GDT ad SDK's reward video ad (not served here): it never loads or shows
 * an ad, so no reward is ever given; loading tells the listener on the main thread that there is
 * none.
 */
public class RewardVideoAD {

    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new AdError());
            }
        });
    }

    public void showAD() {
    }

    public boolean hasShown() {
        return false;
    }

    /** No ad is loaded, so it has already expired. */
    public long getExpireTimestamp() {
        return 0;
    }
}
