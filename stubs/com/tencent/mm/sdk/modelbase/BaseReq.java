// Stand-in for the pay SDK's request base (com.tencent.mm.sdk.modelbase.BaseReq).
package com.tencent.mm.sdk.modelbase;

/**
 * A request the app sends to the pay app.
 */
public abstract class BaseReq {

    public abstract int getType();
}
