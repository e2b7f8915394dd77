// Stand-in for the Toutiao ad SDK (an ad service, not rebuilt here): gives the ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManagerFactory {

    public static TTAdManager getInstance(Context context) {
        return new TTAdManager();
    }
}
