/*
 * Closes the activity's popupWindow on click; popupWindow must already be set, or the call throws
 * NullPointerException.
 */
package com.talvalia.merryto.ui.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final WaitHandleActivity activity;

	DismissDialogListener(final WaitHandleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.popupWindow.dismiss();
	}
}
