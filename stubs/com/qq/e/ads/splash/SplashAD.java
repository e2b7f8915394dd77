// Stand-in for the GDT ad SDK (an ad service, not rebuilt here): a splash ad that fetches and shows
// at once. An empty slot id gets onNoAD; any other id a placeholder ad in the container that ticks
// once a second and is dismissed when its time is up or the skip view is clicked. Callbacks come
// on the main looper.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    static final long AD_MILLIS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SplashADListener listener;
    private boolean dismissed = false;

    /**
     * appId and fetchDelay are ignored here; the real SDK uses them to identify the app and bound
     * the fetch time.
     */
    public SplashAD(Activity activity, ViewGroup container, View skipView, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.listener = listener;
        handler.post(() -> show(activity, container, skipView, posId));
    }

    private void show(Activity activity, ViewGroup container, View skipView, String posId) {
        if (posId == null || posId.isEmpty()) {
            listener.onNoAD(new AdError("no splash ad: empty slot id"));
            return;
        }
        TextView ad = new TextView(activity);
        ad.setText("GDT splash ad");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFF2E7D32);
        ad.setOnClickListener(v -> listener.onADClicked());
        container.addView(ad, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        skipView.setOnClickListener(v -> dismiss());
        listener.onADPresent();
        listener.onADExposure();
        for (long left = AD_MILLIS; left > 0; left -= 1000) {
            final long millisLeft = left;
            handler.postDelayed(() -> listener.onADTick(millisLeft), AD_MILLIS - left);
        }
        handler.postDelayed(this::dismiss, AD_MILLIS);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            handler.removeCallbacksAndMessages(null);
            listener.onADDismissed();
        }
    }
}
