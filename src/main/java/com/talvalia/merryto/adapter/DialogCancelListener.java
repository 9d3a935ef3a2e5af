/*
 * Click handler for the cancel button of the grab-confirmation dialog that only cancels the dialog
 * it was given.
 */
package com.talvalia.merryto.adapter;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener
{

	private final AlertDialog dialog;
	final GrabButtonListener owner;

	DialogCancelListener(GrabButtonListener listener, AlertDialog dialog)
	{
		owner = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// cancel() dismisses the dialog, and no request is sent on this path.
		this.dialog.cancel();
	}
}
