/*
 * Builds the ad channel modules listed in the config's s_adv_modules, in that order, into a shared
 * list that fallback and splash code walk. It also holds the game activity set by the game screen.
 * ULConfig.init must run first.
 */
package cn.norrovia.core;

import android.app.Activity;

import cn.norrovia.module.sdk.ULAccountTask;

import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块管理: 按配置顺序创建并初始化广告渠道模块
 */
public class NorroViaManager {
    private static final String TAG = "NorroViaManager";
    // 配置顺序即广告优先级
    static final List<ULModuleBaseAdv> advModules = new ArrayList<>();
    private static Activity gameActivity = null;

    public static void initModules() {
        ULAccountTask.init();
        // Clearing first means a second splash start rebuilds the list instead of appending to it.
        advModules.clear();
        for (JsonValue className : ULConfig.getConfigJsonObject().get("s_adv_modules").asArray()) {
            try {
                ULModuleBaseAdv module = (ULModuleBaseAdv) Class.forName(className.asString())
                        .getDeclaredConstructor().newInstance();
                // A class name that cannot be found or constructed is logged and skipped, so built
                // modules keep config order.
                advModules.add(module);
                module.initModuleAdv();
                module.onInitModule();
            } catch (ReflectiveOperationException e) {
                ULLog.e(TAG, "initModules: " + className.asString() + " not created: " + e);
            }
        }
    }

    public static void setGameActivity(Activity activity) {
        gameActivity = activity;
    }

    public static Activity getGameActivity() {
        return gameActivity;
    }
}
