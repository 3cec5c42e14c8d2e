package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * Plain stand-in for the GDT ad SDK's SplashADListener (not served here). With the stand-in
 * SplashAD only onNoAD is ever called.
 */
public interface SplashADListener {

    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADLoaded(long expireTimestamp);
}
