// Stand-in for the WeChat Pay SDK (a billing service, not rebuilt here). pay answers at once: an
// order without app id, merchant id or prepay id is refused (ERR_COMM); any other is not paid, the
// user cancelled (ERR_USER_CANCEL), unless a test's own call to setPaid made it paid (ERR_OK).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class IWXAPI {
    public static final int ERR_OK = 0;
    public static final int ERR_COMM = -1;
    public static final int ERR_USER_CANCEL = -2;
    private static volatile boolean paid = false;
    private final String appId;

    public static class PayResp {
        public final int errCode;
        public final String errStr;

        PayResp(int errCode, String errStr) {
            this.errCode = errCode;
            this.errStr = errStr;
        }
    }

    public static void setPaid(boolean paid) {
        IWXAPI.paid = paid;
    }

    public IWXAPI(Context context, String appId) {
        this.appId = appId;
    }

    /**
     * The result is returned at once here; the real SDK delivers a payment result later, through
     * onResp.
     */
    public PayResp pay(String partnerId, String prepayId) {
        if (appId.isEmpty() || partnerId.isEmpty() || prepayId.isEmpty()) {
            return new PayResp(ERR_COMM, "order refused: app " + appId + ", partner " + partnerId + ", prepay " + prepayId);
        }
        return paid ? new PayResp(ERR_OK, "order " + prepayId + " paid")
                : new PayResp(ERR_USER_CANCEL, "order " + prepayId + " not paid");
    }
}
