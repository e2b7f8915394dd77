/*
 * Holds merchant and WeChat/QQ payment settings in one lazily created singleton, filled by ulInit,
 * which also starts the QQ and Alipay SDKs. openPaymentDialog packs the order fields and the
 * stored WeChat app id into a JSON object. It hands that object, with the payer-name array, pay id
 * and listener, to CalroniaPayment.onClickPay. ulInit should run first, since the dialog reads
 * wxAppid from the instance.
 */
package com.calronia;

import android.app.Activity;

import com.eclipsesource.json.JsonObject;
import com.calronia.pays.alipay.Alipay;
import com.calronia.pays.qqpay.QQPay;

public class Calronia{
    /**
     * Static, so the Activity set by ulInit is shared with any other code that reads
     * Calronia.sActivity.
     */
    public static Activity sActivity = null;
    public static boolean isPaying = false;
    private static Calronia instance = null;
    //商户变量
    private String merchantId = "";
    //微信AppId
    public String wxAppid = "";
    //微信商户号
    public String wxMchId = "";
    //微信APIkey
    public String wxApikey = "";
    //QQ AppId
    public String qqAppid = "";
    //QQ商户号
    public String qqMchId = "";
    //QQ APIkey
    public String qqApikey = "";
    //QQ appkey
    public String qqAppKey = "";

    //支付宝的异步回调APIUrl
    public String alipayUrl = "";
    //微信的异步回调APIUrl
    public String wxPayUrl = "";

    private Calronia() {
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each create their own
     * instance.
     */
    public static synchronized Calronia getInstance() {
        if (instance == null) {
            instance = new Calronia();
        }
        return instance;
    }
    public void ulInit(String _merchantId, String _wxAppid, String _wxMchId,
                       String _aliAppId, String _wxPayUrl, String _wxApikey,
                       Activity _activity, String _qqAppid, String _qqMchId,
                       String _qqApikey, String _qqAppKey) {
        merchantId = _merchantId;
        wxAppid = _wxAppid;
        wxMchId = _wxMchId;
        wxApikey = _wxApikey;
        qqAppid = _qqAppid;
        qqMchId = _qqMchId;
        qqApikey = _qqApikey;
        wxPayUrl = _wxPayUrl;
        qqAppKey = _qqAppKey;
        sActivity = _activity;
        QQPay.sdkInit();
        Alipay.AliInit(_aliAppId);

    }

    /**
     * 提供支付功能
     *
     * @param _listener
     */
    public void openPaymentDialog(final float _money, final String _productName,
                                  final String roleName, final String _extInfo, final String _notify_url, final String _qrcodePaytype, final String[][] ulpayornamearray,String _payId
            ,final CallbackListener _listener) {
        JsonObject paylayout = new JsonObject();
        // The amount is sent as text, so 12.5f becomes "12.5".
        paylayout.add("mMoney", String.valueOf(_money));//金额
        paylayout.add("mProductName", _productName);//名称
        paylayout.add("mRoleName", roleName);//角色
        paylayout.add("mExtInfo", _extInfo);//扩展信息
        paylayout.add("mNotifyUrl", _notify_url);//异步回调地址
        // Keeps the field's initial value unless ulInit has already run.
        paylayout.add("mWxAppid", wxAppid);

        CalroniaPayment.onClickPay(paylayout, ulpayornamearray,_payId, _listener);
    }

}
