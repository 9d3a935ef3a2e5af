// Stand-in for the pay SDK's pay request (com.tencent.mm.sdk.modelpay.PayReq).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The prepaid order the pay app is asked to pay, as the server signed it.
 */
public class PayReq extends BaseReq {

    /** Command type of pay requests and their answers. */
    public static final int TYPE_PAY = 5;

    public String appId;

    public String partnerId;

    public String prepayId;

    public String nonceStr;

    public String timeStamp;

    public String packageValue;

    public String sign;

    @Override
    public int getType() {
        return TYPE_PAY;
    }
}
