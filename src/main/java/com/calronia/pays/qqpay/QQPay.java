/*
 * QQ wallet channel: sdkInit builds the API from the activity and QQ app id, and pay calls it with
 * the merchant id and payId. Only RET_OK counts as paid.
 */
package com.calronia.pays.qqpay;

import com.calronia.CallbackListener;
import com.calronia.Calronia;
import com.calronia.CalroniaPayment;
import com.eclipsesource.json.JsonObject;
import com.tencent.mobileqq.openpay.api.IOpenApi;

/**
 * QQ钱包支付渠道
 */
public class QQPay {
    private static IOpenApi openApi = null;

    public static void sdkInit() {
        openApi = new IOpenApi(Calronia.sActivity, Calronia.getInstance().qqAppid);
    }

    public static void pay(JsonObject paylayout, String payId, CallbackListener listener) {
        // sdkInit must run before pay, since openApi starts null.
        IOpenApi.PayResponse response = openApi.execApi(Calronia.getInstance().qqMchId, payId);
        CalroniaPayment.onPayResult(response.retCode == IOpenApi.RET_OK, response.retMsg, payId, listener);
    }
}
