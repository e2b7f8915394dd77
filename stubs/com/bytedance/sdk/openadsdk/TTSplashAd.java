// Stand-in for the Toutiao ad SDK (an ad service, not rebuilt here): a splash ad. Once shown it
// reports onAdShow; a click onAdClicked; its skip control onAdSkip; after a few seconds
// onAdTimeOver.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd extends PlaceholderAd {
    static final long AD_MILLIS = 5000;
    private final FrameLayout splashView;
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context) {
        super(context);
        splashView = new FrameLayout(context);
        TextView ad = placeholder("Toutiao splash ad", 0xFFC62828);
        ad.setOnClickListener(v -> {
            listener.onAdClicked(v, getInteractionType());
            // Here the download listener runs to installed at once, with no real download as the
            // SDK would start.
            download();
        });
        TextView skip = placeholder("Skip", 0xFF424242);
        skip.setOnClickListener(v -> {
            handler.removeCallbacksAndMessages(null);
            listener.onAdSkip();
        });
        splashView.addView(ad, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashView.addView(skip, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        whenShown(splashView, () -> {
            listener.onAdShow(splashView, getInteractionType());
            handler.postDelayed(() -> listener.onAdTimeOver(), AD_MILLIS);
        });
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
