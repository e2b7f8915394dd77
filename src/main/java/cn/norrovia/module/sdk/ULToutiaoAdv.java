/*
 * Connects the ByteDance open ad SDK to the framework's ad module for four formats: splash, reward
 * video, banner and interstitial. initModuleAdv reads the app id, app name, screen orientation and
 * per-format slot ids, then configures the shared TTAdManager, so it must run before any show
 * method dereferences that manager. addListener routes four "eventShowToutiao…" events to the
 * matching show method. Each show method reports a request, builds an AdSlot and loads an ad. On
 * error or an empty result it falls back through showNextAdv and dispatches
 * eventShowToutiaoAdvCallBack; otherwise it forwards shown, clicked and closed callbacks to the
 * base class. The splash lifecycle hooks share mCanJump with the splash ad callbacks to decide
 * when the splash screen is removed.
 */
package cn.norrovia.module.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBaseAdv;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULSplashActivity;
import cn.norrovia.core.myinterface.ULILifeCycle;
import cn.norrovia.core.myinterface.ULISplashLifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * Implements both lifecycle interfaces, but every ULILifeCycle callback is empty. Among the splash
 * callbacks, only onSplashStop and onSplashResume change state; the others do nothing or only log.
 */
public class ULToutiaoAdv extends ULModuleBaseAdv implements ULILifeCycle, ULISplashLifeCycle {
    private static final String TAG = "ULToutiaoAdv";
    /**
     * Set once in initModuleAdv. The splash native and the three cached natives are all created
     * from it, so calling any show method before init ends in a NullPointerException.
     */
    private TTAdManager ttAdManager;
    private String splashId;
    private String interId;
    private String videoId;
    private String bannerId;
    /**
     * Holds 1 only when the config says exactly "portrait". "landscape", an empty string or a
     * missing key all give 2. Only the reward video slot reads this value.
     */
    private int adOrientation;
    /**
     * Starts false and becomes true in onSplashStop; nothing in this class sets it back to false.
     * While it is true, each onSplashResume removes the splash screen.
     */
    private boolean mCanJump = false;
    /**
     * A fresh container is created for each showSplashAdv call and added over the splash activity.
     * removeSplashView detaches it and sets it to null.
     */
    private FrameLayout mSplashContainer;
    /**
     * Passed as the third argument of loadSplashAd. If the ad does not arrive within this limit,
     * the SDK's onTimeout path runs, which removes the container and falls back to the next ad.
     */
    private final int SPLASHAD_TIME_OUT = 3000;
    /**
     * Each format keeps its own flag, so the "downloading" toast appears once per active stretch
     * rather than on every progress callback. The splash, video and interstitial flags are cleared
     * on idle and on pause; the banner flag is cleared only on pause.
     */
    private boolean mHasShowVideoDownloadActive = false;
    private boolean mHasShowBannerDownloadActive = false;
    private boolean mHasShowSplashDownloadActive = false;
    private boolean mHasShowInterDownloadActive = false;
    /**
     * The video, banner and interstitial natives are created lazily on first use with the game
     * activity and then reused. The splash native is built anew on each call with the splash
     * activity.
     */
    private TTAdNative videoAdNative;
    private TTAdNative bannerAdNative;
    private TTAdNative interAdNative;
    /**
     * Holds the banner view and sits inside bannerRelative. Its height is one eleventh of the
     * screen.
     */
    private FrameLayout mBannerContainer;
    /**
     * Full-screen overlay added to the game activity's content. It is replaced on each
     * showBannerAdv call and cleared by removeBannerView.
     */
    private RelativeLayout bannerRelative;

    /**
     * Asks ULSplashActivity to remove the splash. Three places call it: when the splash ad is
     * skipped, when its time runs out, and on a splash resume after the splash activity has
     * stopped.
     */
    private void calcCanJump() {
        ULSplashActivity.removeULSplash();
    }

    @Override
    public void initModuleAdv() {
        // addListener runs before the ids and manager are filled in, so the show listeners are
        // registered from this point on.
        ULLog.i(TAG, "initModuleAdv: ");
        addListener();
        // The app id and app name come straight from the config JSON. The slot ids below go
        // through getCopOrConfigString instead, and an empty string is the fallback for every one
        // of them.
        String s_sdk_adv_toutiao_appid = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_adv_toutiao_appid", "");
        String app_name = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "app_name", "");
        String screen_orientation = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "screen_orientation", "");
        // 1 竖屏, 2 横屏
        if (screen_orientation.equals("portrait")) {
            adOrientation = 1;
        } else {
            adOrientation = 2;
        }
        splashId = ULTool.getCopOrConfigString("s_sdk_adv_toutiao_splashid", "");
        interId = ULTool.getCopOrConfigString("s_sdk_adv_toutiao_interid", "");
        videoId = ULTool.getCopOrConfigString("s_sdk_adv_toutiao_videoid", "");
        bannerId = ULTool.getCopOrConfigString("s_sdk_adv_toutiao_bannerid", "");
        // The manager is obtained with the splash activity as its context, while the later video,
        // banner and interstitial natives are created with the game activity.
        ttAdManager = TTAdManagerFactory.getInstance(ULSplashActivity.splashActivity);
        ttAdManager.setAppId(s_sdk_adv_toutiao_appid)//设置appId
                .setName(app_name) //设置应用名
                .setAllowLandingPageShowWhenScreenLock(false)//是否允许sdk展示的广告落地页在锁屏页面展示
                .setAllowShowNotifiFromSDK(false)//是否允许sdk展示通知栏提示
                .setTitleBarTheme(1);//设置落地页主题。
    }

    @Override
    public void onConstructorAdv() {
        // Passes banner, embedded, gift, icon and url to the base class. Splash, video and
        // interstitial are the formats left out of that list.
        setDisableAdvPriority(advType.typeBanner, advType.typeEmbedded, advType.typeGift, advType.typeIcon, advType.typeUrl);
    }

    @Override
    public void showSplashAdv(JsonValue json) {
        // minimal-json's asObject throws if the request value is not a JSON object, so a malformed
        // request fails before any reporting happens.
        final JsonObject splashJson = json.asObject();
        // Reports the request directly through ULAccountTask. The other formats send an array of
        // the same shape inside an eventULAccountTask event instead.
        ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "branchAdvRequest", ""});
        //step1:创建开屏广告容器
        mSplashContainer = new FrameLayout(ULSplashActivity.splashActivity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ULSplashActivity.splashActivity.addContentView(mSplashContainer, layoutParams);

        //step2:创建TTAdNative对象
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(splashId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920).build();
        TTAdNative splashAdNative = ttAdManager.createAdNative(ULSplashActivity.splashActivity);
        // Defaults to false when the request omits the key. The value is forwarded unchanged to
        // showNextAdv on every failure path below.
        final boolean isStopDispatch = ULTool.GetJsonValBoolean(splashJson, "isStopDispatch", false);
        //step3:请求广告
        splashAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                ULLog.e(TAG, "showSplashAdv----onError: 加载失败code:" + code + ";message:" + message);
                removeSplashView();
                showNextAdv(advType.typeSplash, splashJson, message, isStopDispatch);
                // The callback event carries the SDK's raw error message. The timeout path sends
                // "timeout" and the null path sends "ad is null".
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoAdvCallBack", message);
            }

            @MainThread
            @Override
            public void onTimeout() {
                ULLog.e(TAG, "showSplashAdv----onTimeout: 加载超时");
                removeSplashView();
                // showNextAdv receives "load timeout" here, while the dispatched event below
                // carries only "timeout".
                showNextAdv(advType.typeSplash, splashJson, "load timeout", isStopDispatch);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoAdvCallBack", "timeout");
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                ULLog.e(TAG, "showSplashAdv----onSplashAdLoad: 加载成功");
                if (ad == null) {
                    removeSplashView();
                    showNextAdv(advType.typeSplash, splashJson, "ad is null", isStopDispatch);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoAdvCallBack", "ad is null");
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                mSplashContainer.removeAllViews();
                //把SplashView 添加到ViewGroup中
                mSplashContainer.addView(view);
                int interactionType = ad.getInteractionType();
                ULLog.e(TAG, "showSplashAdv----onSplashAdLoad: interactionType:" + interactionType);
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        ULLog.i(TAG, "showSplashAdv----onAdClicked: ");
                        ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "clicked", ""});
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        ULLog.i(TAG, "showSplashAdv----onAdShow: ");
                        ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "success", ""});
                    }

                    @Override
                    public void onAdSkip() {
                        ULLog.i(TAG, "showSplashAdv----onAdSkip: ");
                        calcCanJump();
                    }

                    @Override
                    public void onAdTimeOver() {
                        ULLog.i(TAG, "showSplashAdv----onAdTimeOver: ");
                        calcCanJump();
                    }
                });
                // 4 为下载类广告
                if (ad.getInteractionType() == 4) {
                    // Download progress is shown as toasts on the splash activity. Failure, finish
                    // and install are only logged here.
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            ULLog.i(TAG, "showSplashAdv----onIdle:点击开始下载");
                            mHasShowSplashDownloadActive = false;
                            Toast.makeText(ULSplashActivity.splashActivity, "点击开始下载", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            ULLog.i(TAG, "showSplashAdv----onDownloadActive:下载中");
                            // Example: three onDownloadActive callbacks in a row produce one
                            // toast. After a pause resets the flag, the next active callback shows
                            // the toast again.
                            if (!mHasShowSplashDownloadActive) {
                                mHasShowSplashDownloadActive = true;
                                Toast.makeText(ULSplashActivity.splashActivity, "下载中，点击下载区域暂停", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            ULLog.i(TAG, "showSplashAdv----onDownloadPaused:下载暂停");
                            mHasShowSplashDownloadActive = false;
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            ULLog.i(TAG, "showSplashAdv----onDownloadFailed:下载失败");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            ULLog.i(TAG, "showSplashAdv----onDownloadFinished:下载完成");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            ULLog.i(TAG, "showSplashAdv----onInstalled:安装完成");
                        }
                    });
                }
            }
        }, SPLASHAD_TIME_OUT);
    }

    /**
     * The removal is posted to the main looper because the view work must run there. The null
     * check plus resetting the field make a second call, for example error followed by timeout, a
     * no-op.
     */
    private void removeSplashView() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mSplashContainer != null) {
                    ViewGroup parent = (ViewGroup) mSplashContainer.getParent();
                    parent.removeView(mSplashContainer);
                    mSplashContainer = null;
                }
            }
        });
    }

    @Override
    public void showVideoAdv(JsonValue json) {
        final JsonObject videoJson = json.asObject();
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "video", "branchAdvRequest", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Requests up to two ads at 1080x1920 in the configured orientation, with a fixed
                // "media_extra" string attached.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(videoId)
                        .setSupportDeepLink(true)
                        .setAdCount(2)
                        .setImageAcceptedSize(1080, 1920)
                        .setMediaExtra("media_extra")
                        .setOrientation(adOrientation)
                        .build();
                // Created once and reused, so later calls keep the game activity that was current
                // on the first call.
                if (videoAdNative == null)
                    videoAdNative = ttAdManager.createAdNative(NorroViaManager.getGameActivity());
                final boolean isStopDispatch = ULTool.GetJsonValBoolean(videoJson, "isStopDispatch", false);
                videoAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        ULLog.e(TAG, "showVideoAdv----onError: 加载失败code:" + code + ";message:" + message);
                        // There is no view to clean up for video, so failure only falls back to
                        // the next ad and reports the message.
                        showNextAdv(advType.typeVideo, videoJson, message, isStopDispatch);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoAdvCallBack", message);
                    }

                    @Override
                    public void onRewardVideoCached() {
                        ULLog.i(TAG, "showVideoAdv----onRewardVideoCached");
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        ULLog.i(TAG, "showVideoAdv----onRewardVideoAdLoad");
                        if (ad == null) {
                            showNextAdv(advType.typeVideo, videoJson, "ad is null", isStopDispatch);
                            ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoAdvCallBack", "ad is null");
                            return;
                        }
                        // Maps show to showAdv, bar click to showClicked and close to showClose.
                        // onVideoComplete and onRewardVerify only log, so the reward flag and
                        // amount are not passed anywhere.
                        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                ULLog.i(TAG, "showVideoAdv----onAdShow: ");
                                showAdv(advType.typeVideo, videoJson);
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                ULLog.i(TAG, "showVideoAdv----onAdVideoBarClick: ");
                                showClicked(advType.typeVideo, videoJson);
                            }

                            @Override
                            public void onAdClose() {
                                ULLog.i(TAG, "showVideoAdv----onAdClose: ");
                                showClose(advType.typeVideo, videoJson);
                            }

                            @Override
                            public void onVideoComplete() {
                                ULLog.i(TAG, "showVideoAdv----onVideoComplete: ");
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                ULLog.i(TAG, "showVideoAdv----onRewardVerify: ");
                            }
                        });
                        // Attached without checking the interaction type, unlike splash and
                        // interstitial, which attach a download listener only for type 4.
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {
                                ULLog.i(TAG, "showVideoAdv----onIdle: 点击下载");
                                mHasShowVideoDownloadActive = false;
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                ULLog.i(TAG, "showVideoAdv----onDownloadActive: 下载中，点击下载区域暂停");
                                if (!mHasShowVideoDownloadActive) {
                                    mHasShowVideoDownloadActive = true;
                                    Toast.makeText(NorroViaManager.getGameActivity(), "下载中，点击下载区域暂停", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                ULLog.i(TAG, "showVideoAdv----onDownloadPaused: 下载暂停，点击下载区域继续");
                                Toast.makeText(NorroViaManager.getGameActivity(), "下载暂停，点击下载区域继续", Toast.LENGTH_SHORT).show();
                                mHasShowVideoDownloadActive = false;
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                ULLog.e(TAG, "showVideoAdv----onDownloadFailed: 下载失败，点击下载区域重新下载");
                                Toast.makeText(NorroViaManager.getGameActivity(), "下载失败，点击下载区域重新下载", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                ULLog.i(TAG, "showVideoAdv----onDownloadFinished: 下载完成");
                                Toast.makeText(NorroViaManager.getGameActivity(), "下载完成", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                ULLog.i(TAG, "showVideoAdv----onInstalled: 安装完成，点击下载区域打开");
                                Toast.makeText(NorroViaManager.getGameActivity(), "安装完成，点击下载区域打开", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Shown as soon as the load callback fires. onRewardVideoCached only logs
                        // and does not gate the display.
                        ad.showRewardVideoAd(NorroViaManager.getGameActivity());
                    }
                });
            }
        });
    }

    @Override
    public void showBannerAdv(JsonValue json) {
        final JsonObject bannerJson = json.asObject();
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "banner", "branchAdvRequest", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Defaults to "top" when the key is absent.
                String gravity = ULTool.GetJsonVal(bannerJson, "gravity", "top");
                // Each call builds a new full-screen RelativeLayout and adds it over the game
                // activity, after detaching the earlier layer, so the fields and removeBannerView
                // always act on the one layer shown.
                if (bannerRelative != null)
                    ((ViewGroup) bannerRelative.getParent()).removeView(bannerRelative);
                bannerRelative = new RelativeLayout(NorroViaManager.getGameActivity());
                ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mBannerContainer = new FrameLayout(NorroViaManager.getGameActivity());
                DisplayMetrics metrics = new DisplayMetrics();
                NorroViaManager.getGameActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int screenHeight = metrics.heightPixels;
                // The height is integer division of the screen height. Example: 1920 px gives 1920
                // / 11 = 174 px, and 2340 px gives 212 px.
                RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 11);
                // Only the exact string "bottom" pins the banner to the bottom. "top", an empty
                // string or any other value pins it to the top.
                if (gravity.equals("bottom")) {
                    bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                } else {
                    bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                }
                bannerRelative.addView(mBannerContainer, bannerParams);
                NorroViaManager.getGameActivity().addContentView(bannerRelative, param);
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(bannerId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(600, 300)
                        .build();
                // Created once from the game activity and reused across banner calls.
                if (bannerAdNative == null)
                    bannerAdNative = ttAdManager.createAdNative(NorroViaManager.getGameActivity());
                final boolean isStopDispatch = ULTool.GetJsonValBoolean(bannerJson, "isStopDispatch", false);
                bannerAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        ULLog.e(TAG, "showBannerAdv----onError: 加载失败code:" + code + ";message:" + message);
                        // On an error, a null ad or a null view, the overlay that was added before
                        // the load is removed, then the request falls back and the callback event
                        // is dispatched.
                        removeBannerView();
                        showNextAdv(advType.typeBanner, bannerJson, message, isStopDispatch);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoAdvCallBack", message);
                    }

                    @Override
                    public void onBannerAdLoad(TTBannerAd ad) {
                        ULLog.i(TAG, "showBannerAdv----onBannerAdLoad: 加载成功");
                        if (ad == null) {
                            removeBannerView();
                            showNextAdv(advType.typeBanner, bannerJson, "ad is null", isStopDispatch);
                            ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoAdvCallBack", "ad is null");
                            return;
                        }
                        View bannerView = ad.getBannerView();
                        if (bannerView == null) {
                            removeBannerView();
                            showNextAdv(advType.typeBanner, bannerJson, "bannerView is null", isStopDispatch);
                            ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoAdvCallBack", "bannerView is null");
                            return;
                        }
                        // 30 * 1000 = 30000 is passed as the SDK's slide interval for rotating
                        // banner creatives.
                        ad.setSlideIntervalTime(30 * 1000);
                        mBannerContainer.removeAllViews();
                        mBannerContainer.addView(bannerView);
                        // Click maps to showClicked and show maps to showAdv. This listener has no
                        // close callback; closing is reported only from the dislike selection
                        // below.
                        ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                ULLog.i(TAG, "showBannerAdv----onAdClicked");
                                showClicked(advType.typeBanner, bannerJson);
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                ULLog.i(TAG, "showBannerAdv----onAdShow");
                                showAdv(advType.typeBanner, bannerJson);
                            }
                        });
                        // Every download state produces a toast on the game activity. The one-time
                        // flag only limits the repeated "active" toast.
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {
                                ULLog.i(TAG, "showBannerAdv----onIdle");
                                Toast.makeText(NorroViaManager.getGameActivity(), "点击图片开始下载", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                ULLog.i(TAG, "showBannerAdv----onDownloadActive");
                                if (!mHasShowBannerDownloadActive) {
                                    mHasShowBannerDownloadActive = true;
                                    Toast.makeText(NorroViaManager.getGameActivity(), "下载中，点击图片暂停", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                ULLog.i(TAG, "showBannerAdv----onDownloadPaused");
                                Toast.makeText(NorroViaManager.getGameActivity(), "下载暂停，点击图片继续", Toast.LENGTH_SHORT).show();
                                mHasShowBannerDownloadActive = false;
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                ULLog.i(TAG, "showBannerAdv----onDownloadFailed");
                                Toast.makeText(NorroViaManager.getGameActivity(), "下载失败，点击图片重新下载", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                ULLog.i(TAG, "showBannerAdv----onInstalled");
                                Toast.makeText(NorroViaManager.getGameActivity(), "安装完成，点击图片打开", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                ULLog.i(TAG, "showBannerAdv----onDownloadFinished");
                                Toast.makeText(NorroViaManager.getGameActivity(), "点击图片安装", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Picking a dislike reason removes the overlay and reports a close.
                        // Cancelling the dislike dialog only logs.
                        ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int position, String value) {
                                ULLog.i(TAG, "showBannerAdv----onSelected");
                                removeBannerView();
                                showClose(advType.typeBanner, bannerJson);
                            }

                            @Override
                            public void onCancel() {
                                ULLog.i(TAG, "showBannerAdv----onCancel");
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Posted to the main looper and guarded by the null check, so repeated calls are harmless. It
     * clears the children before detaching the overlay, then sets the field to null so the next
     * showBannerAdv skips its own detach step.
     */
    private void removeBannerView() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bannerRelative != null) {
                    bannerRelative.removeAllViews();
                    bannerRelative.removeAllViewsInLayout();
                    ViewGroup parent = (ViewGroup) bannerRelative.getParent();
                    parent.removeView(bannerRelative);
                    bannerRelative = null;
                }
            }
        });
    }

    /**
     * Icon, gift and url requests are accepted and ignored. These types are among those handed to
     * setDisableAdvPriority.
     */
    @Override
    public void showIconAdv(JsonValue json) {
    }

    @Override
    public void showGiftAdv(JsonValue json) {
    }

    @Override
    public void showUrlAdv(JsonValue json) {
    }

    @Override
    public void showInterstitialAdv(JsonValue json) {
        final JsonObject interJson = json.asObject();
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "branchAdvRequest", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Requests a 600x600 creative for the interstitial slot.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(interId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(600, 600)
                        .build();
                if (interAdNative == null)
                    interAdNative = ttAdManager.createAdNative(NorroViaManager.getGameActivity());
                final boolean isStopDispatch = ULTool.GetJsonValBoolean(interJson, "isStopDispatch", false);
                interAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        ULLog.e(TAG, "showInterstitialAdv----onError: 加载失败code:" + code + ";message:" + message);
                        // Like video, there is no view of its own to remove on failure, so it only
                        // falls back and reports.
                        showNextAdv(advType.typeInterstitial, interJson, message, isStopDispatch);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoAdvCallBack", message);
                    }

                    @Override
                    public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
                        ULLog.i(TAG, "showInterstitialAdv----onInteractionAdLoad: 加载成功");
                        if (ttInteractionAd == null) {
                            showNextAdv(advType.typeInterstitial, interJson, "ad is null", isStopDispatch);
                            ULEventDispatcher.getInstance().dispatchEventWith("eventShowToutiaoAdvCallBack", "ad is null");
                            return;
                        }
                        // Click, show and dismiss map to showClicked, showAdv and showClose
                        // respectively.
                        ttInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                ULLog.i(TAG, "showInterstitialAdv----onAdClicked:");
                                showClicked(advType.typeInterstitial, interJson);
                            }

                            @Override
                            public void onAdShow() {
                                ULLog.i(TAG, "showInterstitialAdv----onAdShow:");
                                showAdv(advType.typeInterstitial, interJson);
                            }

                            @Override
                            public void onAdDismiss() {
                                ULLog.i(TAG, "showInterstitialAdv----onAdDismiss:");
                                showClose(advType.typeInterstitial, interJson);
                            }
                        });
                        // 4 为下载类广告
                        if (ttInteractionAd.getInteractionType() == 4) {
                            ttInteractionAd.setDownloadListener(new TTAppDownloadListener() {
                                @Override
                                public void onIdle() {
                                    ULLog.i(TAG, "showInterstitialAdv----onIdle:点击开始下载");
                                    // Resetting on idle and on pause means the "downloading" toast
                                    // can reappear after each pause or restart.
                                    mHasShowInterDownloadActive = false;
                                    Toast.makeText(NorroViaManager.getGameActivity(), "点击开始下载", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    ULLog.i(TAG, "showInterstitialAdv----onDownloadActive:下载中");
                                    if (!mHasShowInterDownloadActive) {
                                        mHasShowInterDownloadActive = true;
                                        Toast.makeText(NorroViaManager.getGameActivity(), "下载中，点击下载区域暂停", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                    ULLog.i(TAG, "showInterstitialAdv----onDownloadPaused:下载暂停");
                                    mHasShowInterDownloadActive = false;
                                    Toast.makeText(NorroViaManager.getGameActivity(), "下载暂停，点击下载区域继续", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                    ULLog.i(TAG, "showInterstitialAdv----onDownloadFailed:下载失败");
                                    Toast.makeText(NorroViaManager.getGameActivity(), "下载失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    ULLog.i(TAG, "showInterstitialAdv----onDownloadFinished:下载完成");
                                    Toast.makeText(NorroViaManager.getGameActivity(), "下载完成", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                    ULLog.i(TAG, "showInterstitialAdv----onInstalled:安装完成");
                                    Toast.makeText(NorroViaManager.getGameActivity(), "安装完成", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        // Shown on the game activity right after the listeners are attached. The
                        // download listener exists only when the interaction type was 4.
                        ttInteractionAd.showInteractionAd(NorroViaManager.getGameActivity());
                    }
                });
            }
        });
    }

    @Override
    public void showEmbeddedAdv(JsonValue json) {
    }

    @Override
    public void closeAdv(JsonValue json) {
    }

    @Override
    public void onShowSuccess(advType type) {
    }

    @Override
    public void onShowFailed(advType type) {
    }

    @Override
    public void onShowCancel(advType type) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onInitModule() {
    }

    /**
     * Registers four listeners, all with -1 as the priority argument. Each one calls
     * stopImmediatePropagation, then casts event.data to JsonValue and calls the matching show
     * method. Data of any other type throws ClassCastException.
     */
    private void addListener() {
        ULEventDispatcher.getInstance().addEventListener("eventShowToutiaoSplashAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                showSplashAdv((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventShowToutiaoVideoAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                showVideoAdv((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventShowToutiaoInterAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                showInterstitialAdv((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventShowToutiaoBannerAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                showBannerAdv((JsonValue) event.data);
            }
        });
    }

    @Override
    public void onDisposeModule() {
    }

    @Override
    public String onJsonAPI(String jsonRPC) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject baseChannelInfo) {
        return null;
    }

    @Override
    public String onJsonRpcCall(String jsonStr) {
        return null;
    }

    @Override
    public void onSplashCreate() {
    }

    @Override
    public void onSplashStart() {
        ULLog.i(TAG, "onSplashStart: ");
    }

    @Override
    public void onSplashResume() {
        ULLog.i(TAG, "onSplashResume: ");
        if (mCanJump) {
            calcCanJump();
        }
    }

    @Override
    public void onSplashPause() {
        ULLog.i(TAG, "onSplashPause: ");
    }

    @Override
    public void onSplashStop() {
        ULLog.i(TAG, "onSplashStop: ");
        mCanJump = true;
    }

    @Override
    public void onSplashRestart() {
        ULLog.i(TAG, "onSplashRestart: ");
    }

    @Override
    public void onSplashDestroy() {
        ULLog.i(TAG, "onSplashDestroy: ");
    }
}
