/*
 * Sends ad log records to the URL from config, either called directly or by dispatching
 * eventULAccountTask with a String[] as data. Each record gets its own thread, so records may
 * arrive in any order.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.core.ULLog;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.Json;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 广告日志服务: 每条记录(如 {"3", 模块, 类型, 结果, 信息})以 JSON 数组 POST 到配置的 s_adv_log_url
 */
public class ULAccountTask {
    private static final String TAG = "ULAccountTask";

    /**
     * 监听 eventULAccountTask, 其 data 为一条记录 String[]
     */
    public static void init() {
        ULEventDispatcher.getInstance().addEventListener("eventULAccountTask", 0, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                // Data that is not a String[] throws ClassCastException on the dispatching thread.
                postData((String[]) event.data);
            }
        });
    }

    /**
     * 在子线程发送, 失败只记日志
     */
    public static void postData(String[] record) {
        // The URL is read on the calling thread at each call, so a config change applies to the
        // next record. An empty URL makes the post throw and be logged only.
        final String url = ULTool.getCopOrConfigString("s_adv_log_url", "");
        // Example: {"3","ULGdtAdv","splash","success",""} becomes the body
        // ["3","ULGdtAdv","splash","success",""].
        final String body = Json.array(record).toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes("UTF-8"));
                    }
                    // getResponseCode waits for the server's reply, so the thread ends only after
                    // the record is sent.
                    ULLog.i(TAG, "postData: " + body + " -> " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    ULLog.e(TAG, "postData: " + body + " failed: " + e);
                }
            }
        }).start();
    }
}
