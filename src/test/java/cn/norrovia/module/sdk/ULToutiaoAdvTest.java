/*
 * Robolectric tests for the Toutiao ad module, run against the placeholder ads of the Toutiao SDK
 * classes. They cover the splash with its download toast and skip, a splash that leaves after stop
 * and restart, and a reward video with its bar. They also cover banners at the bottom or top edge
 * that a dislike removes, a second banner replacing the first, and an interstitial. Each test
 * dispatches the module's show event and then clicks the placeholder views. It checks results, log
 * lines and toasts, and idles the main looper so posted callbacks run.
 */
package cn.norrovia.module.sdk;

import static cn.norrovia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.norrovia.core.ULSplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ULToutiaoAdvTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /**
     * The module's ad layer is expected to be the last child of the content view.
     */
    private static ViewGroup lastContentChild(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void splashShowsToastsItsDownloadAndLeavesOnSkip() throws Exception {
        ULSplashActivity splash = startSplash();
        dispatch("eventShowToutiaoSplashAdv", "{}");
        // In TTSplashAd's view, child 0 is the ad and child 1 is the skip control.
        ViewGroup splashView = (ViewGroup) lastContentChild(splash).getChildAt(0);
        // Lets the ad's posted callbacks run before the success log line is checked.
        idle();
        assertLogged("3", "ULToutiaoAdv", "splash", "success", "");
        splashView.getChildAt(0).performClick();
        assertLogged("3", "ULToutiaoAdv", "splash", "clicked", "");
        // The click runs the download listener through active, finished and installed, yet the
        // latest toast is the one for an active download.
        assertEquals("下载中，点击下载区域暂停", ShadowToast.getTextOfLatestToast());
        // A click on the ad alone does not leave the splash.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        splashView.getChildAt(1).performClick();
        enterGame(splash);
        // Runs past TTSplashAd's five-second onAdTimeOver, which must not start the game a second
        // time.
        idleFor(6000);
        assertNull("the start's GDT splash ends too, but the game is opened once",
                shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void splashLeavesOnResumeAfterAStop() {
        ActivityController<ULSplashActivity> controller = Robolectric.buildActivity(ULSplashActivity.class).setup();
        // While paused and stopped no game starts; the game opens only after restart and resume.
        controller.pause().stop();
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());
        controller.restart().resume();
        enterGame(controller.get());
    }

    @Test
    public void rewardVideoReportsShowBarClickAndClose() {
        startGame();
        dispatch("eventShowToutiaoVideoAdv", "{}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("video show ", lastResult());
        // In the dialog, child 0 of the reward layout is the video and child 1 is the download
        // bar.
        ViewGroup video = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        video.getChildAt(1).performClick();
        assertEquals("video click ", lastResult());
        // After the bar's download runs through to installed, the latest toast is the one for the
        // installed state.
        assertEquals("安装完成，点击下载区域打开", ShadowToast.getTextOfLatestToast());
        dialog.dismiss();
        // Dismissing makes TTRewardVideoAd report onVideoComplete, onRewardVerify and onAdClose;
        // idling lets the close result arrive.
        idle();
        assertEquals("video close ", lastResult());
    }

    @Test
    public void bannerIsAStripAtTheAskedEdgeAndGoesOnDislike() {
        Activity game = startGame();
        // The strip is one eleventh of the screen height with integer division: 1920 px gives 174.
        int height = game.getResources().getDisplayMetrics().heightPixels / 11;
        // Both edges run in one test, so each pass must remove its banner before the next one
        // shows.
        for (String gravity : new String[]{"bottom", "top"}) {
            dispatch("eventShowToutiaoBannerAdv", "{\"gravity\":\"" + gravity + "\"}");
            RelativeLayout bannerLayer = (RelativeLayout) lastContentChild(game);
            FrameLayout strip = (FrameLayout) bannerLayer.getChildAt(0);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) strip.getLayoutParams();
            assertEquals(height, params.height);
            int rule = gravity.equals("bottom") ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP;
            // getRules keeps a value for each verb, and RelativeLayout.TRUE marks an alignment to
            // the parent edge.
            assertEquals(RelativeLayout.TRUE, params.getRules()[rule]);
            idle();
            assertEquals("banner show ", lastResult());
            // In TTBannerAd's view, child 0 is the ad and child 1 is the dislike control.
            ViewGroup banner = (ViewGroup) strip.getChildAt(0);
            banner.getChildAt(0).performClick();
            assertEquals("banner click ", lastResult());
            banner.getChildAt(1).performClick();
            idle();
            // Dislike detaches the whole banner layer, not just the strip.
            assertNull(bannerLayer.getParent());
            assertEquals("banner close ", lastResult());
        }
    }

    @Test
    public void aSecondBannerReplacesTheFirstAndItsDislikeLeavesNone() {
        Activity game = startGame();
        ViewGroup content = game.findViewById(android.R.id.content);
        // Counts the game's own views before any banner is shown.
        int gameViews = content.getChildCount();
        dispatch("eventShowToutiaoBannerAdv", "{}");
        dispatch("eventShowToutiaoBannerAdv", "{}");
        idle();
        // Two show events leave only one banner layer above the game's views.
        assertEquals(gameViews + 1, content.getChildCount());
        ViewGroup banner = (ViewGroup) ((ViewGroup) lastContentChild(game).getChildAt(0)).getChildAt(0);
        banner.getChildAt(1).performClick();
        idle();
        // Disliking the remaining banner restores the original child count, so no layer is left
        // behind.
        assertEquals(gameViews, content.getChildCount());
    }

    @Test
    public void interstitialReportsShowClickAndClose() {
        startGame();
        dispatch("eventShowToutiaoInterAdv", "{}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("interstitial show ", lastResult());
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals("interstitial click ", lastResult());
        // The latest toast after the click is the one for the installed state.
        assertEquals("安装完成", ShadowToast.getTextOfLatestToast());
        dialog.dismiss();
        idle();
        assertEquals("interstitial close ", lastResult());
    }
}
