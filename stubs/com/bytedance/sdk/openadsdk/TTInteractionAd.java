// Stand-in for the Toutiao ad SDK (an ad service, not rebuilt here): an interstitial, shown in a
// dialog. It reports onAdShow; a click onAdClicked; closing it onAdDismiss.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

public class TTInteractionAd extends PlaceholderAd {
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }

    TTInteractionAd(Context context) {
        super(context);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInteractionAd(Activity activity) {
        TextView ad = placeholder("Toutiao interstitial ad", 0xFF283593);
        ad.setMinHeight(400);
        ad.setOnClickListener(v -> {
            listener.onAdClicked();
            download();
        });
        showInDialog(activity, ad, () -> listener.onAdShow(), () -> listener.onAdDismiss());
    }
}
