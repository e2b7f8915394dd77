/*
 * Serves splash and interstitial ads through the com.qq.e ad SDK as one ad channel module.
 * initModuleAdv reads the app and placement ids from configuration and registers two event
 * listeners, so the "eventShowGdtSplashAdv" and "eventShowGdtInterAdv" events are routed to
 * showSplashAdv and showInterstitialAdv. The splash path lays an overlay over the splash activity
 * and hands its container and skip label to SplashAD; on failure it removes the overlay and passes
 * control to showNextAdv. The interstitial path loads on the main thread, shows as soon as an ad
 * arrives, and reports exposure, click and close to the base class. The mSplashCanJump flag links
 * ad dismissal to the splash activity's pause and resume, so the splash screen is only removed
 * while that activity is in the foreground.
 */
package cn.norrovia.module.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBaseAdv;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULSplashActivity;
import cn.norrovia.core.myinterface.ULILifeCycle;
import cn.norrovia.core.myinterface.ULISplashLifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.CPResourceUtil;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * UL广点通广告渠道模块
 */
public class ULGdtAdv extends ULModuleBaseAdv implements ULILifeCycle, ULISplashLifeCycle {

    /**
     * Also sent as the channel field of every ad log record posted by this class.
     */
    private static final String TAG = "ULGdtAdv"; // 日志TAG
    private String interAdvId = ""; // 插屏id
    private String splashAdId = ""; // 开屏id
    /**
     * Read straight from the config JSON instead of through getCopOrConfigString, with the text
     * "null" passed as the fallback value; both ad types pass it to the SDK.
     */
    private String appId = "";

    /**
     * The %d is filled in by onADTick with the remaining whole seconds.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";
    /**
     * Rebuilt by every showSplashAdv call and set back to null by removeSplashView, which lets
     * that method run more than once without harm.
     */
    private RelativeLayout splashRelativeParent = null; // 开屏父视图
    /**
     * Starts false, is set true on each splash resume or on a dismissal seen while false, and is
     * cleared on pause; calcCanJump reads it to decide whether to leave the splash now or wait for
     * the next resume.
     */
    private boolean mSplashCanJump = false; // 暂停后再次启动是否可以跳转

    @Override
    public void initModuleAdv() {
        // Listeners are added here, so neither show event reaches this module until initModuleAdv
        // has run.
        addListener();
        interAdvId = ULTool.getCopOrConfigString("s_sdk_adv_gdt_interid", "");
        appId = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_adv_gdt_appid", "null");
        splashAdId = ULTool.getCopOrConfigString("s_sdk_adv_gdt_splashid", "");
    }

    /**
     * Splash and interstitial are the only ad types left enabled, and they match the two show
     * methods that have a body.
     */
    @Override
    public void onConstructorAdv() {
        // 不支持以下广告类型
        setDisableAdvPriority(advType.typeVideo, advType.typeUrl, advType.typeIcon,
                advType.typeGift, advType.typeEmbedded, advType.typeBanner);
    }

    @Override
    public void showSplashAdv(JsonValue json) {
        // The argument must be a JSON object; minimal-json's asObject throws for any other value
        // kind.
        final JsonObject splashJson = json.asObject();
        // 发送广告日志服务 分支广告请求
        ULAccountTask.postData(new String[]{String.valueOf(3),
                TAG, "splash", "branchAdvRequest", ""});

        // Every view here is created on the static ULSplashActivity.splashActivity, so that
        // activity must already exist when this runs.
        splashRelativeParent = new RelativeLayout(ULSplashActivity.splashActivity);
        ViewGroup.LayoutParams relLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        DisplayMetrics metrics = new DisplayMetrics();
        ULSplashActivity.splashActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Full display height in pixels, split below between the ad container and the logo strip.
        int height = metrics.heightPixels;

        final TextView skipView = new TextView(ULSplashActivity.splashActivity);
        RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // The margins are raw pixels, not dp, so the inset looks smaller on denser screens.
        skipParams.setMargins(0, 16, 16, 0);
        skipView.setBackgroundResource(CPResourceUtil.getDrawableId(
                ULSplashActivity.splashActivity, "gdtadv_background_circle"));
        skipView.setClickable(true);
        skipView.setText("点击跳过");
        skipView.setTextSize(12);
        // Stays hidden until onADPresent, so the label never shows for an ad that fails to load.
        skipView.setVisibility(View.GONE);
        skipView.setGravity(Gravity.CENTER);
        skipView.setTextColor(Color.WHITE);

        final ImageView logoImage = new ImageView(ULSplashActivity.splashActivity);
        RelativeLayout.LayoutParams logoImageParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height / 6);
        logoImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        logoImage.setBackgroundResource(CPResourceUtil.getDrawableId(ULSplashActivity.splashActivity, "demo_splash_logo"));
        logoImage.setVisibility(View.GONE);

        RelativeLayout splashContainer = new RelativeLayout(ULSplashActivity.splashActivity);
        RelativeLayout.LayoutParams splashContainerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height * 5 / 6);
        splashContainerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // The skip label is added last, so it draws above the ad container and the logo.
        splashRelativeParent.addView(splashContainer, splashContainerParams);
        splashRelativeParent.addView(logoImage, logoImageParams);
        splashRelativeParent.addView(skipView, skipParams);
        // addContentView lays the overlay on top of the splash activity's existing content instead
        // of replacing it.
        ULSplashActivity.splashActivity.addContentView(splashRelativeParent, relLayoutParams);

        // No separate load or show call follows, so this constructor and its listener drive the
        // whole splash ad; the skip label is passed in for the SDK to use.
        new SplashAD(ULSplashActivity.splashActivity, splashContainer,
                skipView, appId, splashAdId, new SplashADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // Stays empty when the SDK gives no error object, so the callers below always get
                // a non-null message.
                String msg = "";
                if(adError != null) {
                    msg = adError.getErrorMsg();
                }
                ULLog.e(TAG, "showSplashAdv----onNoAD(AdError arg0):" + msg);
                // The overlay is removed before the fallback runs, so the next channel does not
                // draw under a dead container.
                removeSplashView();
                // 根据配置判断是否触发下一个
                boolean isStopDispatch = ULTool.GetJsonValBoolean(splashJson, "isStopDispatch", false);
                // isStopDispatch defaults to false, which lets showNextAdv try the next splash
                // source unless the request JSON says otherwise.
                showNextAdv(advType.typeSplash, splashJson, msg, isStopDispatch);
                ULEventDispatcher.getInstance().dispatchEventWith(
                        "eventShowGdtAdvCallBack", msg);
            }
            //倒计时毫秒
            @Override
            public void onADTick(long millisUntilFinished) {
                ULLog.i(TAG, "showSplashAdv----onADTick(long millisUntilFinished):" + millisUntilFinished);
                // Rounds to the nearest second, so 2600 ms left gives 2.6, which becomes 3 and is
                // shown as "点击跳过 3".
                skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
            }
            @Override
            public void onADExposure() {
                ULLog.i(TAG, "showSplashAdv----onADExposure()");
            }
            @Override
            public void onADPresent() {
                ULLog.i(TAG, "showSplashAdv----onADPresent()");
                // The skip label and logo are only revealed once the SDK reports the ad is on
                // screen.
                skipView.setVisibility(View.VISIBLE);
                logoImage.setVisibility(View.VISIBLE);
                // 发送广告日志服务 成功
                ULAccountTask.postData(new String[]{String.valueOf(3),
                        TAG, "splash", "success", ""});
            }
            @Override
            public void onADDismissed() {
                ULLog.i(TAG, "showSplashAdv----onADDismissed()");
                // Ending the ad does not remove the splash at once; calcCanJump waits if the
                // splash activity is paused.
                calcCanJump();
            }
            @Override
            public void onADClicked() {
                ULLog.i(TAG, "showSplashAdv----onADClicked()");
                // 发送广告日志服务 点击
                ULAccountTask.postData(new String[]{String.valueOf(3),
                        TAG, "splash", "clicked", ""});
            }
        }, 3000);
    }

    private void removeSplashView() {
        // Posted to the main looper so the view tree is only changed on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(splashRelativeParent != null) {
                    splashRelativeParent.removeAllViews();
                    splashRelativeParent.removeAllViewsInLayout();
                    // The parent is the content frame that addContentView attached the overlay to;
                    // the field is then cleared so a later call does nothing.
                    ViewGroup parent = (ViewGroup)splashRelativeParent.getParent();
                    parent.removeView(splashRelativeParent);
                    splashRelativeParent = null;
                }
            }
        });
    }

    @Override
    public void showVideoAdv(JsonValue json) {

    }

    @Override
    public void showBannerAdv(JsonValue json) {

    }

    @Override
    public void showInterstitialAdv(JsonValue json) {
        // Like the splash path, this requires a JSON object.
        final JsonObject interJson = json.asObject();
        // Read before posting so the runnable can capture it as a final value.
        final boolean isStopDispatch = ULTool.GetJsonValBoolean(interJson, "isStopDispatch", false);
        // 在主线程加载广告
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 发送广告日志服务 分支广告请求
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                        ULTool.getStrArray(String.valueOf(3),
                        TAG, "interstitial", "branchAdvRequest", ""));

                // A fresh ad object is built for each request on the game activity; it is final so
                // the listener can show it.
                final InterstitialAD iad = new InterstitialAD(NorroViaManager.getGameActivity(),
                        appId, interAdvId);
                iad.setADListener(new AbstractInterstitialADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        String msg = "";
                        if(adError != null) {
                            msg = adError.getErrorMsg();
                        }
                        ULLog.e(TAG, "showInterstitialAdv----onNoAD(AdError arg0):" + msg);
                        // 根据配置判断是否触发下一个
                        showNextAdv(advType.typeInterstitial, interJson, msg, isStopDispatch);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowGdtAdvCallBack", msg);
                    }

                    @Override
                    public void onADReceive() {
                        ULLog.i(TAG, "showInterstitialAdv----onADReceive()");
                        // The ad is shown as soon as it is received, so there is no separate
                        // preload step.
                        iad.show();
                    }

                    @Override
                    public void onADOpened() {
                        ULLog.i(TAG, "showInterstitialAdv----onADOpened()");
                    }

                    @Override
                    public void onADExposure() {
                        ULLog.i(TAG, "showInterstitialAdv----onADExposure()");
                        // 展现广告
                        showAdv(advType.typeInterstitial, interJson);
                    }

                    @Override
                    public void onADClicked() {
                        ULLog.i(TAG, "showInterstitialAdv----onADClicked()");
                        // 点击广告
                        showClicked(advType.typeInterstitial, interJson);
                    }

                    @Override
                    public void onADLeftApplication() {
                        ULLog.i(TAG, "showInterstitialAdv----onADLeftApplication()");
                    }

                    @Override
                    public void onADClosed() {
                        ULLog.i(TAG, "showInterstitialAdv----onADClosed()");
                        // 关闭广告
                        showClose(advType.typeInterstitial, interJson);
                    }
                });
                // Called only after the listener is set, so no callback can arrive before it is
                // attached.
                iad.loadAD();  // 加载广告
            }
        });
    }

    @Override
    public void showEmbeddedAdv(JsonValue json) {

    }

    @Override
    public void showGiftAdv(JsonValue json) {

    }

    @Override
    public void showIconAdv(JsonValue json) {

    }

    @Override
    public void showUrlAdv(JsonValue json) {

    }

    @Override
    public void closeAdv(JsonValue json) {

    }

    /**
     * 模块生命周期监听
     */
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
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onInitModule() {
        // Only logs; the real setup happens in initModuleAdv.
        ULLog.i(TAG, "onInitModule: gdt adv init!");
    }

    /**
     * 监听
     */
    private void addListener() {
        //开屏广告
        ULEventDispatcher.getInstance().addEventListener("eventShowGdtSplashAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                // event.data must be a JsonValue holding an object, or the cast or asObject fails.
                showSplashAdv((JsonValue) event.data);
            }
        });
        //插屏广告
        ULEventDispatcher.getInstance().addEventListener("eventShowGdtInterAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                showInterstitialAdv((JsonValue) event.data);
            }
        });
    }

    @Override
    public void onDisposeModule() {
        ULLog.i(TAG, "onDisposeModule");
    }

    @Override
    public String onJsonAPI(String command) {
        // Always returns null; this module handles no JSON API commands.
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject callChannelInfo) {
        return null;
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
    public String onJsonRpcCall(String jsonData) {
        return null;
    }


    /**
     * 启动界面声明周期监听
     */
    @Override
    public void onSplashCreate() {

    }

    @Override
    public void onSplashStart() {

    }

    @Override
    public void onSplashResume() {
        // Only a resume after a pause or a dismissal sees the flag true; the first resume just
        // arms it.
        if (mSplashCanJump) {
            calcCanJump();
        }
        mSplashCanJump = true;
    }

    @Override
    public void onSplashPause() {
        // Clearing the flag makes a dismissal during the pause set it again instead of leaving, so
        // the exit waits for the next resume.
        mSplashCanJump = false;
    }

    @Override
    public void onSplashStop() {

    }

    @Override
    public void onSplashRestart() {

    }

    @Override
    public void onSplashDestroy() {

    }

    /**
     * For example, when the ad ends while the activity is in front the flag is true and the splash
     * is removed now; when it ends during a pause the flag goes true, and the next onSplashResume
     * calls back here and removes it.
     */
    private void calcCanJump() {
        if (mSplashCanJump) {
            ULSplashActivity.removeULSplash();
        } else {
            mSplashCanJump = true;
        }
    }
}
