/*
 * Robolectric tests for the GDT ad module, each driven by dispatching the module's show event
 * through the TestApp helpers. They cover the splash overlay with its countdown, logo strip and
 * skip control, and a splash that ends while paused and leaves only on resume. They also cover an
 * interstitial reporting show, click and close, and the switch to the Toutiao interstitial when
 * the GDT slot id is empty.
 */
package cn.norrovia.module.sdk;

import static cn.norrovia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norrovia.core.ULSplashActivity;
import cn.norrovia.events.ULEventDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ULGdtAdvTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void splashCountsDownShowsTheLogoStripAndLeavesOnSkip() throws Exception {
        ULSplashActivity splash = startSplash();
        dispatch("eventShowGdtSplashAdv", "{}");
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The overlay is taken as the last child of the content view, so the test expects it to be
        // added after the splash's own views.
        ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ViewGroup adContainer = (ViewGroup) overlay.getChildAt(0);
        View logo = overlay.getChildAt(1);
        TextView skip = (TextView) overlay.getChildAt(2);
        DisplayMetrics metrics = splash.getResources().getDisplayMetrics();
        // The ad takes five sixths of the screen height and the logo strip one sixth, using
        // integer division: a 1920 px high screen gives 1600 and 320.
        assertEquals(metrics.heightPixels * 5 / 6, adContainer.getLayoutParams().height);
        assertEquals(metrics.heightPixels / 6, logo.getLayoutParams().height);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals("点击跳过 5", skip.getText().toString());
        // One second of main-looper time moves the label from 5 to 4.
        idleFor(1000);
        assertEquals("点击跳过 4", skip.getText().toString());

        // A click on the ad must leave a log line naming ULGdtAdv, splash and clicked.
        adContainer.getChildAt(0).performClick();
        assertLogged("3", "ULGdtAdv", "splash", "clicked", "");
        skip.performClick();
        enterGame(splash);
    }

    @Test
    public void splashDismissedWhilePausedLeavesOnTheNextResume() {
        ActivityController<ULSplashActivity> controller = Robolectric.buildActivity(ULSplashActivity.class).setup();
        controller.pause();
        // Six seconds is past a countdown that starts at 5, yet no game may start while the
        // activity is paused.
        idleFor(6000);
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());
        controller.resume();
        enterGame(controller.get());
    }

    @Test
    public void interstitialReportsShowClickAndClose() {
        startGame();
        dispatch("eventShowGdtInterAdv", "{}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("interstitial show ", lastResult());
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals("interstitial click ", lastResult());
        dialog.dismiss();
        idle();
        assertEquals("interstitial close ", lastResult());
        // Exactly three results, show, click and close, so none was reported twice.
        assertEquals(3, results.size());
    }

    @Test
    public void interstitialWithNoAdFallsBackToTheNextChannel() throws Exception {
        // An empty GDT interstitial id means no GDT ad can load.
        reset().set("s_sdk_adv_gdt_interid", "");
        List<Object> callBacks = new ArrayList<>();
        ULEventDispatcher.getInstance().addEventListener("eventShowGdtAdvCallBack", 0, e -> callBacks.add(e.data));
        startGame();
        dispatch("eventShowGdtInterAdv", "{}");
        // The failure comes once on eventShowGdtAdvCallBack with its message, then a Toutiao
        // interstitial dialog opens in its place and is logged as a success.
        assertEquals(List.of("no interstitial ad: empty slot id"), callBacks);
        TextView ad = (TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Toutiao interstitial ad", ad.getText().toString());
        assertEquals("interstitial show ", lastResult());
        assertLogged("3", "ULToutiaoAdv", "interstitial", "success", "");
    }
}
