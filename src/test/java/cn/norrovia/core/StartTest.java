/*
 * Robolectric tests of startup and ad fallback, using the config returned by reset. They check
 * which modules are built, that the splash hands over to the game, and how a type falls through
 * channels to one fail result. They also check that log records reach the server both directly and
 * by event.
 */
package cn.norrovia.core;

import static cn.norrovia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.sdk.ULAccountTask;
import cn.norrovia.module.sdk.ULGdtAdv;
import cn.norrovia.module.sdk.ULToutiaoAdv;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private JsonObject config;
    private final List<Object> callBacks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        config = reset();
        // The tests read these lists as the order in which channels were asked to show.
        ULEventDispatcher.getInstance().addEventListener("eventShowGdtAdvCallBack", 0, e -> callBacks.add("gdt"));
        ULEventDispatcher.getInstance().addEventListener("eventShowToutiaoAdvCallBack", 0, e -> callBacks.add("toutiao"));
    }

    @Test
    public void startShowsTheFirstSplashChannelThenHandsOverToTheGame() throws Exception {
        ULSplashActivity splash = startSplash();
        // The default config lists Gdt then Toutiao, so Gdt is asked for the splash first.
        assertEquals(2, NorroViaManager.advModules.size());
        assertTrue(NorroViaManager.advModules.get(0) instanceof ULGdtAdv);
        assertTrue(NorroViaManager.advModules.get(1) instanceof ULToutiaoAdv);
        assertLogged("3", "ULGdtAdv", "splash", "success", "");
        // No hand-over yet: the splash stays up until the looper is advanced.
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(6000);
        assertEquals(enterGame(splash), NorroViaManager.getGameActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startWithNoSplashChannelHandsOverAtOnce() {
        // An empty module list leaves findAdvModule nothing, so onCreate calls removeULSplash at
        // once.
        config.set("s_adv_modules", Json.array());
        enterGame(startSplash());
    }

    @Test
    public void splashWithNoAdAnywhereFallsThroughEveryChannelThenHandsOver() {
        // With empty splash ids the splash is expected to pass from gdt to toutiao and then end.
        config.set("s_sdk_adv_gdt_splashid", "").set("s_sdk_adv_toutiao_splashid", "");
        enterGame(startSplash());
        assertEquals(List.of("gdt", "toutiao"), callBacks);
    }

    @Test
    public void fallBackSkipsAChannelThatDisablesTheTypeAndReportsFailWhenNoneIsLeft() {
        // Toutiao appears twice; the second instance is reached because showNextAdv searches only
        // after the first's index.
        config.set("s_adv_modules", Json.array("cn.norrovia.module.sdk.ULToutiaoAdv",
                "cn.norrovia.module.sdk.ULGdtAdv", "cn.norrovia.module.sdk.ULToutiaoAdv"))
                .set("s_sdk_adv_toutiao_videoid", "");
        startGame();
        callBacks.clear();
        dispatch("eventShowToutiaoVideoAdv", "{}");
        assertEquals(List.of("toutiao", "toutiao"), callBacks);
        assertEquals(1, results.size());
        // One result only: the module ending the chain reports fail with its own message.
        assertEquals("video fail no reward video: empty code id", lastResult());

        callBacks.clear();
        // isStopDispatch stops at the first channel, which reports fail itself, and the request
        // json comes back under json.
        dispatch("eventShowToutiaoVideoAdv", "{\"isStopDispatch\":true}");
        assertEquals(List.of("toutiao"), callBacks);
        assertEquals(2, results.size());
        assertEquals(Json.parse("{\"isStopDispatch\":true}"), results.get(1).get("json"));
    }

    @Test
    public void adLogRecordsArriveByPostDataAndByTheEvent() throws Exception {
        startSplash();
        // Both paths must post. Arrival order does not matter because assertLogged keeps early
        // records.
        ULAccountTask.postData(new String[]{"3", "game", "video", "success", "by postData"});
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask",
                new String[]{"3", "game", "video", "success", "by event"});
        assertLogged("3", "game", "video", "success", "by postData");
        assertLogged("3", "game", "video", "success", "by event");
    }
}
