// Stand-in for the Toutiao ad SDK (an ad service, not rebuilt here): the dislike choice of a banner.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
