/*
 * Runs the app once under Robolectric. It loads the config, opens a log server on the port of
 * s_adv_log_url and creates the splash screen. It then advances the main looper six seconds,
 * starts whichever activity the splash handed to, and prints which screen is in front.
 */
package cn.norrovia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import adlog.AdLogServer;
import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULSplashActivity;

import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The README's start command (mvn -q test -Dtest=StartApp): the app under Robolectric, left out of the test run. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        ULConfig.init(RuntimeEnvironment.getApplication());
        // Listens on the configured URL's port, so the app's own log posts reach it unchanged.
        AdLogServer adLog = new AdLogServer(new URL(ULConfig.getConfigJsonObject().getString("s_adv_log_url", "")).getPort());
        ULSplashActivity splash = Robolectric.buildActivity(ULSplashActivity.class).setup().get();
        System.out.println("In front: " + splash.getClass().getName());
        // Six seconds of looper time lets delayed splash work run and end the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity game = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("In front: " + game.getClass().getName() + " (splash finishing: " + splash.isFinishing() + ")");
        // The pause gives log threads time to post before the server stops.
        Thread.sleep(500);
        adLog.stop();
    }
}
