// Stand-in for the GDT ad SDK (an ad service, not rebuilt here): the splash ad's callbacks.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onNoAD(AdError adError);

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADPresent();

    void onADDismissed();

    void onADClicked();
}
