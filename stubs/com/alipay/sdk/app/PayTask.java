// Stand-in for the Alipay SDK (a billing service, not rebuilt here). payV2 takes the order string
// (key=value pairs) and answers at once: an order without app_id, out_trade_no or a positive
// total_amount is refused (4000); any other is not paid, the user left (6001), unless a test's own
// call to setPaid made it paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid = false;

    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }

    /**
     * The activity is ignored here; the Alipay SDK uses it to open its payment page.
     */
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> order = new HashMap<>();
        try {
            for (String pair : orderInfo.split("&")) {
                String[] keyValue = pair.split("=", 2);
                order.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        String tradeNo = order.getOrDefault("out_trade_no", "");
        double amount;
        try {
            amount = Double.parseDouble(order.getOrDefault("total_amount", ""));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        Map<String, String> result = new HashMap<>();
        if (order.getOrDefault("app_id", "").isEmpty() || tradeNo.isEmpty() || !(amount > 0)) {
            result.put("resultStatus", "4000");
            result.put("memo", "order refused: " + orderInfo);
        } else if (paid) {
            result.put("resultStatus", "9000");
            result.put("memo", "order " + tradeNo + " paid " + amount);
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "order " + tradeNo + " not paid");
        }
        return result;
    }
}
