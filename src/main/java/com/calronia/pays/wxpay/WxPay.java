/*
 * WeChat channel: builds an API per payment from the layout's mWxAppid and pays with the merchant
 * id and payId. It counts ERR_OK as paid and passes errStr as the message.
 */
package com.calronia.pays.wxpay;

import com.calronia.CallbackListener;
import com.calronia.Calronia;
import com.calronia.CalroniaPayment;
import com.eclipsesource.json.JsonObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信支付渠道
 */
public class WxPay {

    public static void pay(JsonObject paylayout, String payId, CallbackListener listener) {
        IWXAPI api = new IWXAPI(Calronia.sActivity, paylayout.getString("mWxAppid", ""));
        IWXAPI.PayResp resp = api.pay(Calronia.getInstance().wxMchId, payId);
        CalroniaPayment.onPayResult(resp.errCode == IWXAPI.ERR_OK, resp.errStr, payId, listener);
    }
}
