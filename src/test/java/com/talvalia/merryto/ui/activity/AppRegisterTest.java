/*
 * Checks that the app registers its pay app id when the pay app broadcasts its refresh action.
 * Before the broadcast, sendReq for a PayReq is refused; once the broadcast has been delivered on
 * the main looper, the same request is accepted.
 */
package com.talvalia.merryto.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {

	/** The pay app's refresh broadcast reaches AppRegister, after which the pay app takes the app's pay requests. */
	@Test
	public void payAppRefreshRegistersTheAppId() {
		Application app = RuntimeEnvironment.getApplication();
		IWXAPI payApp = WXAPIFactory.createWXAPI(app, null);
		PayReq pay = new PayReq();
		pay.appId = "YOUR_WECHAT_APP_ID";
		// Before any registration has happened, the pay request is refused.
		assertFalse(payApp.sendReq(pay));

		app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		// Idling the main looper delivers the broadcast to AppRegister before the request is sent
		// again.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(payApp.sendReq(pay));
	}
}
