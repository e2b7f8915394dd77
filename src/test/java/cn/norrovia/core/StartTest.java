package cn.norrovia.core;

import static cn.norrovia.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.norrovia.module.sdk.ULGdtAdv;
import cn.norrovia.module.sdk.ULToutiaoAdv;

import com.eclipsesource.json.Json;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void startShowsTheFirstSplashChannelThenHandsOverToTheGame() {
        ULSplashActivity splash = startSplash();
        assertEquals(2, NorroViaManager.advModules.size());
        assertTrue(NorroViaManager.advModules.get(0) instanceof ULGdtAdv);
        assertTrue(NorroViaManager.advModules.get(1) instanceof ULToutiaoAdv);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(6000);
        assertEquals(enterGame(splash), NorroViaManager.getGameActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startWithNoSplashChannelHandsOverAtOnce() throws Exception {
        reset().set("s_adv_modules", Json.array());
        enterGame(startSplash());
    }
}
