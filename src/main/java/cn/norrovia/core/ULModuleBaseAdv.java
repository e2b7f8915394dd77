/*
 * Base for ad channel modules: subclasses show each ad type and report through showAdv,
 * showClicked, showClose or showNextAdv. A channel with nothing to show calls showNextAdv, which
 * passes the request to the next module in config order that has not disabled the type. Each
 * reported outcome goes both to the ad log service and to listeners of eventAdvResult.
 */
package cn.norrovia.core;

import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.sdk.ULAccountTask;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * UL广告渠道模块基类
 */
public abstract class ULModuleBaseAdv {
    private static final String TAG = "ULModuleBaseAdv";

    public enum advType {
        typeSplash, typeVideo, typeInterstitial, typeBanner, typeEmbedded, typeGift, typeIcon, typeUrl
    }

    // 本渠道不参与的广告类型, 交给其他渠道
    private final Set<advType> disableAdvTypes = EnumSet.noneOf(advType.class);

    public ULModuleBaseAdv() {
        // Runs inside super construction, so subclass field initializers have not yet run when
        // onConstructorAdv is called.
        onConstructorAdv();
    }

    public void setDisableAdvPriority(advType... types) {
        disableAdvTypes.addAll(Arrays.asList(types));
    }

    /**
     * 配置顺序中从 from 起第一个不禁用该类型的模块, 没有则为 null
     */
    static ULModuleBaseAdv findAdvModule(int from, advType type) {
        List<ULModuleBaseAdv> modules = NorroViaManager.advModules;
        // Example: with modules [A, B, C] where B disables typeVideo, findAdvModule(1, typeVideo)
        // skips B and returns C. A from at or past the size returns null.
        for (int i = from; i < modules.size(); i++) {
            if (!modules.get(i).disableAdvTypes.contains(type)) {
                return modules.get(i);
            }
        }
        return null;
    }

    /**
     * 本渠道没有广告时, 交给配置顺序中的下一个渠道; 没有下一个时开屏结束, 其他类型报告失败
     */
    public void showNextAdv(advType type, JsonValue json, String msg, boolean isStopDispatch) {
        // The search starts after this module's own index, so a request only moves forward and
        // stops at the list's end. isStopDispatch skips the search and ends the chain at this
        // module.
        ULModuleBaseAdv next = isStopDispatch ? null
                : findAdvModule(NorroViaManager.advModules.indexOf(this) + 1, type);
        if (next != null) {
            ULLog.i(TAG, "showNextAdv: " + type + " -> " + next.getClass().getSimpleName());
            next.showAdvOfType(type, json);
        } else if (type == advType.typeSplash) {
            ULSplashActivity.removeULSplash();
        } else {
            // Only the module that ends the chain reports, with its own msg as the failure
            // message.
            reportResult(type, json, "fail", "fail", msg);
        }
    }

    private void showAdvOfType(advType type, JsonValue json) {
        switch (type) {
            case typeSplash: showSplashAdv(json); break;
            case typeVideo: showVideoAdv(json); break;
            case typeInterstitial: showInterstitialAdv(json); break;
            case typeBanner: showBannerAdv(json); break;
            case typeEmbedded: showEmbeddedAdv(json); break;
            case typeGift: showGiftAdv(json); break;
            case typeIcon: showIconAdv(json); break;
            case typeUrl: showUrlAdv(json); break;
        }
    }

    /**
     * Show, click and close differ only in the result for the game and the log word: show/success,
     * click/clicked, close/close.
     */
    public void showAdv(advType type, JsonValue json) {
        reportResult(type, json, "show", "success", "");
    }

    public void showClicked(advType type, JsonValue json) {
        reportResult(type, json, "click", "clicked", "");
    }

    public void showClose(advType type, JsonValue json) {
        reportResult(type, json, "close", "close", "");
    }

    /**
     * 广告结果发给游戏(eventAdvResult)和广告日志服务
     */
    private void reportResult(advType type, JsonValue json, String result, String logResult, String msg) {
        // Example: typeInterstitial gives "interstitial", typeUrl gives "url".
        String typeName = type.name().substring("type".length()).toLowerCase();
        // The record layout is "3", the concrete module's class name, type, log result, msg; the
        // post itself runs on another thread.
        ULAccountTask.postData(new String[]{String.valueOf(3),
                getClass().getSimpleName(), typeName, logResult, msg});
        JsonObject resultJson = new JsonObject()
                .add("advType", typeName)
                .add("result", result)
                .add("msg", msg)
                .add("json", json);
        ULEventDispatcher.getInstance().dispatchEventWith("eventAdvResult", resultJson);
    }

    public abstract void initModuleAdv();

    public abstract void onConstructorAdv();

    public abstract void showSplashAdv(JsonValue json);

    public abstract void showVideoAdv(JsonValue json);

    public abstract void showBannerAdv(JsonValue json);

    public abstract void showInterstitialAdv(JsonValue json);

    public abstract void showEmbeddedAdv(JsonValue json);

    public abstract void showGiftAdv(JsonValue json);

    public abstract void showIconAdv(JsonValue json);

    public abstract void showUrlAdv(JsonValue json);

    public abstract void closeAdv(JsonValue json);

    public abstract void onInitModule();

    public abstract void onDisposeModule();

    public abstract String onJsonAPI(String command);

    public abstract JsonObject onResultChannelInfo(JsonObject callChannelInfo);

    public abstract void onShowSuccess(advType type);

    public abstract void onShowFailed(advType type);

    public abstract void onShowCancel(advType type);

    public abstract String onJsonRpcCall(String jsonData);
}
