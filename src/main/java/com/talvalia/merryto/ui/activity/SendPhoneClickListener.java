/*
 * On click, dismisses the activity's popupWindow and opens the dialer with the number shown in a
 * TextView; the one-argument constructor uses sendPhoneText.
 */
package com.talvalia.merryto.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * 拨打发货人电话, 并关闭电话弹窗.
 */
class SendPhoneClickListener implements View.OnClickListener {
	final WaitHandleActivity activity;
	final TextView phoneText;

	SendPhoneClickListener(final WaitHandleActivity activity) {
		this(activity, activity.sendPhoneText);
	}

	SendPhoneClickListener(final WaitHandleActivity activity, final TextView phoneText) {
		this.activity = activity;
		this.phoneText = phoneText;
	}

	@Override
	public void onClick(final View view) {
		activity.popupWindow.dismiss();
		// ACTION_DIAL only fills in the dialer and needs no call permission; the text is read at
		// click time, so later changes to the view are picked up.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ phoneText.getText())));
	}
}
