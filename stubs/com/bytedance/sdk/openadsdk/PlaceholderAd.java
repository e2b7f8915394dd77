// Stand-in for the Toutiao ad SDK (an ad service, not rebuilt here): what its placeholder ads share.
// Each is a download ad (interaction type 4): a click runs its download listener through active,
// finished and installed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

abstract class PlaceholderAd {
    static final int INTERACTION_TYPE_DOWNLOAD = 4;
    private static final String APK = "placeholder.apk";
    private static final long APK_BYTES = 1024 * 1024;
    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    private TTAppDownloadListener downloadListener;

    PlaceholderAd(Context context) {
        this.context = context;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_DOWNLOAD;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Reports all three steps at once; the SDK reports them as the download progresses.
     */
    void download() {
        if (downloadListener != null) {
            downloadListener.onDownloadActive(APK_BYTES, 0, APK, "Placeholder");
            downloadListener.onDownloadFinished(APK_BYTES, APK, "Placeholder");
            downloadListener.onInstalled(APK, "Placeholder");
        }
    }

    TextView placeholder(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setMinHeight(48);
        return view;
    }

    /** Runs onShow once the view is on screen, after the caller has set its listeners. */
    void whenShown(View view, Runnable onShow) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.post(onShow);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    void showInDialog(Activity activity, View content, Runnable onShow, Runnable onClose) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        onShow.run();
    }
}
