/*
 * Shared helpers for the Robolectric tests. reset clears static state left by an earlier test,
 * starts a new log server, points s_adv_log_url at it, and collects every eventAdvResult in
 * results. A test then starts the splash and game, dispatches events, and checks results and
 * logged records.
 */
package cn.norrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import adlog.AdLogServer;
import cn.calronia.gameapp.game28.MainActivity;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULSplashActivity;
import cn.norrovia.events.ULEventDispatcher;
import com.alipay.sdk.app.PayTask;
import com.calronia.Calronia;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mobileqq.openpay.api.IOpenApi;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the app as it joins itself, with a fresh process state and ad log stand-in for each test. */
public final class TestApp {
    public static final List<JsonObject> results = new ArrayList<>();
    private static final List<String> records = new ArrayList<>();
    private static AdLogServer adLog;

    /** Clears the statics one run leaves, reads the config and returns it for the test to change. */
    public static JsonObject reset() throws Exception {
        // Nulling private statics by reflection makes the next getInstance and init build fresh
        // ones, so no listener or config from an earlier test survives.
        setStatic(ULEventDispatcher.class, "instance", null);
        setStatic(ULConfig.class, "configJson", null);
        setStatic(ULSplashActivity.class, "splashActivity", null);
        setStatic(NorroViaManager.class, "gameActivity", null);
        // Payment state and each payment SDK class's paid setting start false in every test.
        Calronia.isPaying = false;
        PayTask.setPaid(false);
        IWXAPI.setPaid(false);
        IOpenApi.setPaid(false);
        if (adLog != null) {
            adLog.stop();
        }
        // A new server per test; its url() goes into the config, so only this test's posts reach
        // it.
        adLog = new AdLogServer(0);
        records.clear();
        results.clear();
        ULConfig.init(RuntimeEnvironment.getApplication());
        // This must follow init, which reads the asset afresh only because configJson was just
        // nulled.
        ULConfig.getConfigJsonObject().set("s_adv_log_url", adLog.url());
        // Registered on the fresh dispatcher, so results holds exactly the ad results of this
        // test.
        ULEventDispatcher.getInstance().addEventListener("eventAdvResult", 0, e -> results.add((JsonObject) e.data));
        return ULConfig.getConfigJsonObject();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock, running tasks posted with delays up to that time.
     */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static ULSplashActivity startSplash() {
        ULSplashActivity splash = Robolectric.buildActivity(ULSplashActivity.class).setup().get();
        // Runs tasks the splash posted without delay.
        idle();
        return splash;
    }

    /** The activity the splash handed over to, started; fails when it handed over to none. */
    public static MainActivity enterGame(ULSplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            fail("the splash did not hand over");
        }
        // Only MainActivity is accepted as the hand-over target.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Builds the game screen from the very intent the splash started.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Starts the app and waits out its splash ad. */
    public static MainActivity startGame() {
        ULSplashActivity splash = startSplash();
        idleFor(6000);
        return enterGame(splash);
    }

    public static void dispatch(String event, String json) {
        ULEventDispatcher.getInstance().dispatchEventWith(event, Json.parse(json));
        idle();
    }

    /** The last eventAdvResult as "type result msg". */
    public static String lastResult() {
        // Throws when no result has arrived yet.
        JsonObject result = results.get(results.size() - 1);
        return result.getString("advType", "") + " " + result.getString("result", "") + " " + result.getString("msg", "");
    }

    public static void assertLogged(String... record) throws InterruptedException {
        // Records are compared as JSON text, the same form postData sends.
        String expected = Json.array(record).toString();
        String received;
        // Records that arrive before they are asked for are kept, so assertions may name them in
        // any order. The wait fails when takeRecord(5000) returns null.
        while (!records.contains(expected)) {
            if ((received = adLog.takeRecord(5000)) == null) {
                fail("not logged: " + expected + ", logged: " + records);
            }
            records.add(received);
        }
    }
}
