/*
 * Builds an Alipay order string from the pay layout and the app id set by AliInit. It then runs
 * the SDK payment on a new thread and reports success only when resultStatus is 9000.
 */
package com.calronia.pays.alipay;

import com.alipay.sdk.app.PayTask;
import com.calronia.CallbackListener;
import com.calronia.Calronia;
import com.calronia.CalroniaPayment;
import com.eclipsesource.json.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 支付宝支付渠道
 */
public class Alipay {
    private static final String STATUS_PAID = "9000";
    private static String aliAppId = "";

    public static void AliInit(String appId) {
        aliAppId = appId;
    }

    public static void pay(JsonObject paylayout, final String payId, final CallbackListener listener) {
        // Missing layout keys become empty values. Each value is URL-encoded and the pairs are
        // joined with &, so a payId "a b" becomes out_trade_no=a+b.
        String[][] params = {
                {"app_id", aliAppId},
                {"out_trade_no", payId},
                {"total_amount", paylayout.getString("mMoney", "")},
                {"subject", paylayout.getString("mProductName", "")},
                {"body", paylayout.getString("mRoleName", "")},
                {"passback_params", paylayout.getString("mExtInfo", "")},
                {"notify_url", paylayout.getString("mNotifyUrl", "")}};
        StringBuilder order = new StringBuilder();
        try {
            for (String[] param : params) {
                order.append(order.length() == 0 ? "" : "&").append(param[0]).append('=')
                        .append(URLEncoder.encode(param[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on Java, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        final String orderInfo = order.toString();
        // 支付宝的支付调用会阻塞, 不能在主线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(Calronia.sActivity).payV2(orderInfo, true);
                // memo becomes the message for both success and failure.
                CalroniaPayment.onPayResult(STATUS_PAID.equals(result.get("resultStatus")),
                        result.get("memo"), payId, listener);
            }
        }).start();
    }
}
