/*
 * Small helpers that read string and boolean values from JSON with defaults, mainly from the
 * loaded config.
 */
package cn.norrovia.utils;

import cn.norrovia.core.ULConfig;

import com.eclipsesource.json.JsonObject;

/**
 * UL工具
 */
public class ULTool {

    public static String GetJsonVal(JsonObject json, String key, String defaultValue) {
        return json.getString(key, defaultValue);
    }

    public static boolean GetJsonValBoolean(JsonObject json, String key, boolean defaultValue) {
        return json.getBoolean(key, defaultValue);
    }

    /**
     * 配置中的值, 没有则返回默认值
     */
    public static String getCopOrConfigString(String key, String defaultValue) {
        // Needs ULConfig.init to have run; the default applies when the key is absent.
        return GetJsonVal(ULConfig.getConfigJsonObject(), key, defaultValue);
    }

    public static String[] getStrArray(String... values) {
        // Returns the varargs array itself, turning an argument list into a String[].
        return values;
    }
}
