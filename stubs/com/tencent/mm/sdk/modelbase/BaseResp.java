// Stand-in for the pay SDK's response base (com.tencent.mm.sdk.modelbase.BaseResp).
package com.tencent.mm.sdk.modelbase;

/**
 * The pay app's answer: 0 when it succeeded, -1 on error, -2 when nothing was paid.
 */
public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
