// Stand-in for the QQ Wallet SDK (a billing service, not rebuilt here). execApi answers at once: an
// order without app id, merchant (bargainor) id or token id is refused (RET_FAIL); any other is not
// paid, the user cancelled (RET_CANCEL), unless a test's own call to setPaid made it paid (RET_OK).
package com.tencent.mobileqq.openpay.api;

import android.content.Context;

public class IOpenApi {
    public static final int RET_OK = 0;
    public static final int RET_FAIL = -1;
    public static final int RET_CANCEL = -11001;
    private static volatile boolean paid = false;
    private final String appId;

    public static class PayResponse {
        public final int retCode;
        public final String retMsg;

        PayResponse(int retCode, String retMsg) {
            this.retCode = retCode;
            this.retMsg = retMsg;
        }
    }

    public static void setPaid(boolean paid) {
        IOpenApi.paid = paid;
    }

    public IOpenApi(Context context, String appId) {
        this.appId = appId;
    }

    public PayResponse execApi(String bargainorId, String tokenId) {
        if (appId.isEmpty() || bargainorId.isEmpty() || tokenId.isEmpty()) {
            return new PayResponse(RET_FAIL, "order refused: app " + appId + ", bargainor " + bargainorId + ", token " + tokenId);
        }
        return paid ? new PayResponse(RET_OK, "order " + tokenId + " paid")
                : new PayResponse(RET_CANCEL, "order " + tokenId + " not paid");
    }
}
