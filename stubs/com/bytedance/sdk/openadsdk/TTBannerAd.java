// Stand-in for the Toutiao ad SDK (an ad service, not rebuilt here): a banner with a dislike control.
// Once shown it reports onAdShow; a click onAdClicked; the dislike control onSelected with its
// reason.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TTBannerAd extends PlaceholderAd {
    static final String DISLIKE_REASON = "Not interested";
    private final LinearLayout bannerView;
    private AdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    TTBannerAd(Context context) {
        super(context);
        bannerView = new LinearLayout(context);
        TextView ad = placeholder("Toutiao banner ad", 0xFFEF6C00);
        ad.setOnClickListener(v -> {
            listener.onAdClicked(v, getInteractionType());
            download();
        });
        TextView dislike = placeholder(DISLIKE_REASON, 0xFF424242);
        // Reports position 0 at once; the SDK first shows a dialog of reasons.
        dislike.setOnClickListener(v -> dislikeCallback.onSelected(0, DISLIKE_REASON));
        bannerView.addView(ad, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        bannerView.addView(dislike, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        whenShown(bannerView, () -> listener.onAdShow(bannerView, getInteractionType()));
    }

    public View getBannerView() {
        return bannerView;
    }

    /**
     * Ignored here; in the SDK it sets how often the banner rotates its ads.
     */
    public void setSlideIntervalTime(int intervalMillis) {
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback dislikeCallback) {
        this.dislikeCallback = dislikeCallback;
    }
}
