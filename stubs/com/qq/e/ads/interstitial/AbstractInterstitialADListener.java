// Stand-in for the GDT ad SDK (an ad service, not rebuilt here): the interstitial ad's callbacks.
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {
    public abstract void onNoAD(AdError adError);

    public abstract void onADReceive();

    public abstract void onADOpened();

    public abstract void onADExposure();

    public abstract void onADClicked();

    public abstract void onADLeftApplication();

    public abstract void onADClosed();
}
