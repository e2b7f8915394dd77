/*
 * Loads the JSON object from the app asset ul_config.json once and hands the same mutable object
 * to every reader. getConfigJsonObject returns null until init has run.
 */
package cn.norrovia.core;

import android.content.Context;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * UL配置: assets/ul_config.json, 只读取一次
 */
public class ULConfig {
    private static final String CONFIG_FILE = "ul_config.json";
    private static JsonObject configJson = null;

    public static synchronized void init(Context context) {
        // Later calls keep the first parse, so another context or a changed asset has no effect.
        if (configJson != null) {
            return;
        }
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8")) {
            configJson = Json.parse(reader).asObject();
        } catch (IOException e) {
            throw new IllegalStateException(CONFIG_FILE + " unreadable", e);
        }
    }

    public static JsonObject getConfigJsonObject() {
        return configJson;
    }
}
