/*
 * Handles the server's reply to a set-password request for SetPasswordActivity. Both callbacks
 * first undo the waiting state: they hide and stop the loading image, make the two password inputs
 * focusable again and re-enable the check button. On success the body is parsed into a map. A
 * false "success" shows the server's "msg". A true one logs the user out by clearing the
 * "logininfo" preferences, turning off the application's service flag, stopping MyLocationServer,
 * cancelling notifications and opening LoginActivity.
 */
package com.talvalia.merryto.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.talvalia.merryto.MyApplication.ExampleApplication;
import com.talvalia.merryto.parser.BaseResponseParser;
import com.talvalia.merryto.service.MyLocationServer;
import com.talvalia.merryto.util.ConfigFlags;
import com.talvalia.merryto.util.ToastUtils;

import java.util.Map;

import org.apache.http.Header;

class SetPasswordResponseHandler extends AsyncHttpResponseHandler {

	final SetPasswordActivity activity;

	SetPasswordResponseHandler(final SetPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		try {
			activity.loadingImage.setVisibility(View.GONE);
			activity.loadingImage.clearAnimation();
			activity.newPasswordInput.setFocusable(true);
			activity.newPasswordInput.setFocusableInTouchMode(true);
			activity.newPasswordInput.requestFocus();
			activity.newPasswordInput.requestFocusFromTouch();
			activity.confirmPasswordInput.setFocusable(true);
			activity.confirmPasswordInput.setFocusableInTouchMode(true);
			// Focus is requested on the new-password field and then on the confirm field, so the
			// confirm field ends up holding it.
			activity.confirmPasswordInput.requestFocus();
			activity.confirmPasswordInput.requestFocusFromTouch();
			activity.checkButton.setClickable(true);
			// No charset is given, so the platform default is used to decode the body.
			String resp = new String(response, 0, response.length);
			Map<String, Object> data = BaseResponseParser.parseBaseResponse(resp);
			Object successObj = data.get("success");
			// A reply without a "success" key leaves the screen as it is, apart from the restored
			// controls.
			if (successObj != null) {
				// A non-Boolean value throws ClassCastException, which the catch below absorbs.
				boolean success = (Boolean) successObj;
				if (!success) {
					// A missing "msg" gives an empty toast text.
					String msg = data.get("msg") == null ? ""
							: data.get("msg").toString();
					ToastUtils.showToast(activity, msg);
				} else {
					activity.prefs = activity.getSharedPreferences("logininfo", Context.MODE_PRIVATE);
					activity.prefs.edit().clear().commit();
					((ExampleApplication) activity.getApplication()).setServiceEnabled(false);
					ConfigFlags.taskTabSelected = true;
					ConfigFlags.grabTabSelected = true;
					Intent intent = new Intent(activity, MyLocationServer.class);
					activity.stopService(intent);
					if (activity.notificationManager != null) {
						activity.notificationManager.cancelAll();
					}
					Intent loginIntent = new Intent(activity, LoginActivity.class);
					// If LoginActivity is already in the task, the activities above it are
					// finished instead of a second login screen being stacked on top.
					loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(loginIntent);
				}
			}
		} catch (Exception e) {
			try {
				ToastUtils.showToast(activity.getApplicationContext(), "");
			} catch (Exception ignored) {
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
			Throwable error) {
		try {
			activity.loadingImage.setVisibility(View.GONE);
			activity.loadingImage.clearAnimation();
			activity.newPasswordInput.setFocusable(true);
			activity.newPasswordInput.setFocusableInTouchMode(true);
			activity.newPasswordInput.requestFocus();
			activity.newPasswordInput.requestFocusFromTouch();
			activity.confirmPasswordInput.setFocusable(true);
			activity.confirmPasswordInput.setFocusableInTouchMode(true);
			activity.confirmPasswordInput.requestFocus();
			activity.confirmPasswordInput.requestFocusFromTouch();
			activity.checkButton.setClickable(true);
			ToastUtils.showToast(activity, "");
		} catch (Exception ignored) {
		}
	}

}
