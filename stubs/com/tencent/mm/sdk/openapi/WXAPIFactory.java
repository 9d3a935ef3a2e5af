// Stand-in for the pay SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory) and the pay app itself, which bills nothing.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Plays an installed pay app that supports paying but bills nothing: it remembers the app ids
 * registered with it, takes pay requests only for those, and answers each unpaid (-2) to the app's
 * .wxapi.WXPayEntryActivity. Only {@link #payNextRequest()} makes the next answer paid.
 */
public class WXAPIFactory {

    /** API level the installed pay app reports: the first one that pays. */
    static final int SUPPORT_API = 0x22000001;

    static final int ERR_OK = 0;

    static final int ERR_UNPAID = -2;

    private static final String EXTRA_TYPE = "pay_resp_type";

    private static final String EXTRA_ERR_CODE = "pay_resp_err_code";

    private static boolean nextPaid;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new PayApp(context, appId);
    }

    /** For tests: the pay app answers the next pay request as paid. */
    public static void payNextRequest() {
        nextPaid = true;
    }

    private static class PayApp implements IWXAPI {

        private final Context context;

        PayApp(Context context, String appId) {
            this.context = context;
        }

        /** What the pay app keeps on the device: the app ids registered with it. */
        private android.content.SharedPreferences registered() {
            return context.getSharedPreferences("pay_app_registered", Context.MODE_PRIVATE);
        }

        @Override
        public boolean registerApp(String appId) {
            registered().edit().putBoolean(appId, true).commit();
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            // Always this fixed level, whereas the SDK reads the level of the pay app that is
            // actually installed.
            return SUPPORT_API;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Only a registered PayReq goes through here. The SDK's sendReq also passes other
            // request types on to the pay app.
            if (!(req instanceof PayReq) || !registered().getBoolean(String.valueOf(((PayReq) req).appId), false)) {
                return false;
            }
            int errCode = nextPaid ? ERR_OK : ERR_UNPAID;
            nextPaid = false;
            String packageName = context.getPackageName();
            Intent intent = new Intent();
            // The answer goes straight to the app's own entry activity, and no pay app is opened.
            intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
            intent.putExtra(EXTRA_TYPE, req.getType());
            intent.putExtra(EXTRA_ERR_CODE, errCode);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != PayReq.TYPE_PAY) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_UNPAID);
            handler.onResp(resp);
            return true;
        }
    }
}
