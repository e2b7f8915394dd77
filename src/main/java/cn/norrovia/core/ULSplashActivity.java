/*
 * Launcher screen that loads the config, builds the ad modules, then asks the first splash-capable
 * channel for a splash ad. Modules that implement ULISplashLifeCycle receive each lifecycle
 * callback of this screen. removeULSplash starts the activity named by the g_class_name string
 * resource and finishes this screen. It is reached directly when no channel takes splash, or
 * through showNextAdv when the last channel has nothing.
 */
package cn.norrovia.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.calronia.gameapp.game28.R;
import cn.norrovia.core.ULModuleBaseAdv.advType;
import cn.norrovia.core.myinterface.ULISplashLifeCycle;

import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动界面: 初始化广告模块, 展示开屏广告, 结束后进入游戏界面(g_class_name)
 */
public class ULSplashActivity extends Activity {
    public static Activity splashActivity = null;
    private static boolean splashRemoved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 模块初始化前设置, ULToutiaoAdv.initModuleAdv 需要它
        splashActivity = this;
        // Reset on each creation so a new splash screen can hand over again even after an earlier
        // one did.
        splashRemoved = false;
        setContentView(R.layout.ul_splash_layout);
        // Config before modules, since initModules reads s_adv_modules from it; lifecycle
        // listeners exist only after modules are built.
        ULConfig.init(this);
        NorroViaManager.initModules();
        for (ULISplashLifeCycle lifeCycle : splashLifeCycles()) {
            lifeCycle.onSplashCreate();
        }
        ULModuleBaseAdv module = ULModuleBaseAdv.findAdvModule(0, advType.typeSplash);
        if (module == null) {
            removeULSplash();
        } else {
            // A splash request carries no game-supplied parameters, so an empty JSON object is
            // passed.
            module.showSplashAdv(new JsonObject());
        }
    }

    /**
     * Rebuilt on each callback from the current module list, so callbacks follow config order.
     */
    private static List<ULISplashLifeCycle> splashLifeCycles() {
        List<ULISplashLifeCycle> lifeCycles = new ArrayList<>();
        for (ULModuleBaseAdv module : NorroViaManager.advModules) {
            if (module instanceof ULISplashLifeCycle) {
                lifeCycles.add((ULISplashLifeCycle) module);
            }
        }
        return lifeCycles;
    }

    /**
     * 结束开屏进入游戏界面, 多次调用只生效一次
     */
    public static void removeULSplash() {
        // Null before any splash screen was created. The flag makes every call after the first
        // hand-over do nothing.
        if (splashActivity == null || splashRemoved) {
            return;
        }
        splashRemoved = true;
        Intent intent = new Intent();
        // setClassName takes the package from splashActivity, so the class in g_class_name must be
        // in this app's package.
        intent.setClassName(splashActivity, splashActivity.getString(R.string.g_class_name));
        splashActivity.startActivity(intent);
        // Finishing drops the splash from the back stack, so going back from the game does not
        // return here.
        splashActivity.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ULISplashLifeCycle lifeCycle : splashLifeCycles()) {
            lifeCycle.onSplashStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ULISplashLifeCycle lifeCycle : splashLifeCycles()) {
            lifeCycle.onSplashResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ULISplashLifeCycle lifeCycle : splashLifeCycles()) {
            lifeCycle.onSplashPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ULISplashLifeCycle lifeCycle : splashLifeCycles()) {
            lifeCycle.onSplashStop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (ULISplashLifeCycle lifeCycle : splashLifeCycles()) {
            lifeCycle.onSplashRestart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ULISplashLifeCycle lifeCycle : splashLifeCycles()) {
            lifeCycle.onSplashDestroy();
        }
    }
}
