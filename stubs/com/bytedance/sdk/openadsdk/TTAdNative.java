// Stand-in for the Toutiao ad SDK (an ad service, not rebuilt here): loads ads. An empty code id
// gets onError; any other id a placeholder ad of interaction type 4 (a download ad). Callbacks come
// on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    static final int ERROR_EMPTY_CODE_ID = 40004;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    private static boolean noAd(AdSlot slot) {
        return slot.codeId == null || slot.codeId.isEmpty();
    }

    /**
     * The timeout is ignored here and onTimeout is never called; the SDK calls onTimeout when
     * loading takes longer than timeout.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        handler.post(() -> {
            if (noAd(slot)) {
                listener.onError(ERROR_EMPTY_CODE_ID, "no splash ad: empty code id");
            } else {
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        handler.post(() -> {
            if (noAd(slot)) {
                listener.onError(ERROR_EMPTY_CODE_ID, "no reward video: empty code id");
            } else {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(context));
                // Reported right after load here; in the SDK, cached follows once the video has
                // been downloaded.
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadBannerAd(AdSlot slot, BannerAdListener listener) {
        handler.post(() -> {
            if (noAd(slot)) {
                listener.onError(ERROR_EMPTY_CODE_ID, "no banner ad: empty code id");
            } else {
                listener.onBannerAdLoad(new TTBannerAd(context));
            }
        });
    }

    public void loadInteractionAd(AdSlot slot, InteractionAdListener listener) {
        handler.post(() -> {
            if (noAd(slot)) {
                listener.onError(ERROR_EMPTY_CODE_ID, "no interstitial ad: empty code id");
            } else {
                listener.onInteractionAdLoad(new TTInteractionAd(context));
            }
        });
    }
}
