// Stand-in for the Toutiao ad SDK (an ad service, not rebuilt here): a reward video, shown in a
// dialog. A click on its bar reports onAdVideoBarClick; closing it onVideoComplete, onRewardVerify
// and onAdClose.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TTRewardVideoAd extends PlaceholderAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    TTRewardVideoAd(Context context) {
        super(context);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView video = placeholder("Toutiao reward video", 0xFF6A1B9A);
        video.setMinHeight(400);
        TextView bar = placeholder("Download", 0xFF00838F);
        bar.setOnClickListener(v -> {
            listener.onAdVideoBarClick();
            download();
        });
        content.addView(video);
        content.addView(bar);
        // Any close here reports completion and reward; the SDK needs the video played through.
        showInDialog(activity, content, () -> listener.onAdShow(), () -> {
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "reward");
            listener.onAdClose();
        });
    }
}
