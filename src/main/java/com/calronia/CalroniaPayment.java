/*
 * Shows a list dialog of payment methods, passes the chosen one to the Alipay, WeChat or QQ
 * channel, and delivers the channel's result to the game's listener on the main thread. The shared
 * Calronia.isPaying flag is set when a method is chosen and cleared when a result is delivered.
 * While it is set, a new request gets a message instead of a dialog.
 */
package com.calronia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.eclipsesource.json.JsonObject;
import com.calronia.pays.alipay.Alipay;
import com.calronia.pays.qqpay.QQPay;
import com.calronia.pays.wxpay.WxPay;

/**
 * 支付方式选择框, 选择后交给对应的支付渠道
 */
public class CalroniaPayment {

    /**
     * @param ulpayornamearray 每行: 支付类型(alipay, wxpay, qqpay), 名称
     */
    public static void onClickPay(final JsonObject paylayout, final String[][] ulpayornamearray,
                                  final String payId, final CallbackListener listener) {
        if (Calronia.isPaying) {
            listener.onMsgPayment("正在支付中, 请稍候", payId);
            return;
        }
        // Column 1 of each row is the label and column 0 picks the channel, so the clicked index
        // addresses both.
        String[] names = new String[ulpayornamearray.length];
        for (int i = 0; i < ulpayornamearray.length; i++) {
            names[i] = ulpayornamearray[i][1];
        }
        new AlertDialog.Builder(Calronia.sActivity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pay(ulpayornamearray[which][0], paylayout, payId, listener);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing the dialog happens before isPaying is ever set, so cancelling
                        // leaves no payment in progress.
                        listener.onMsgPayment("取消支付", payId);
                    }
                })
                .show();
    }

    private static void pay(String payType, JsonObject paylayout, String payId, CallbackListener listener) {
        // 从选择到支付结果之间为支付中
        Calronia.isPaying = true;
        switch (payType) {
            case "alipay":
                Alipay.pay(paylayout, payId, listener);
                break;
            case "wxpay":
                WxPay.pay(paylayout, payId, listener);
                break;
            case "qqpay":
                QQPay.pay(paylayout, payId, listener);
                break;
            default:
                // An unknown type still goes through onPayResult, so isPaying is cleared and the
                // listener gets an error.
                onPayResult(false, "不支持的支付方式: " + payType, payId, listener);
        }
    }

    /**
     * 支付渠道的结果, 在主线程回调给游戏
     */
    public static void onPayResult(final boolean paid, final String msg, final String payId,
                                   final CallbackListener listener) {
        // Posting to the main looper means channels that finish on a worker thread still call back
        // on the UI thread. The listener runs after this method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Calronia.isPaying = false;
                if (paid) {
                    listener.onPaymentSuccess(msg);
                } else {
                    listener.onPaymentError(msg, payId);
                }
            }
        });
    }
}
