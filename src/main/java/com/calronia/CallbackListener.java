/*
 * Abstract base for payment result callbacks; each hook does nothing by default, so subclasses
 * override only the outcomes they handle.
 */
package com.calronia;

import java.io.Serializable;

public abstract class CallbackListener implements Serializable {
    private static final long serialVersionUID = -2685415344548814256L;

    //提交订单成功回调
    public void onPaymentSuccess(String msg) {

    }

    //提交订单的各种错误回调
    public void onMsgPayment(final String error, final String orderid) {

    }

    //提交订单的各种错误回调
    public void onPaymentError(final String error, final String orderid) {

    }

}
