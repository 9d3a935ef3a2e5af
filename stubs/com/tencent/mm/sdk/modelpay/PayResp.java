// Stand-in for the pay SDK's pay answer (com.tencent.mm.sdk.modelpay.PayResp).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * The pay app's answer to a {@link PayReq}.
 */
public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return PayReq.TYPE_PAY;
    }
}
