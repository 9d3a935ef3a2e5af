/*
 * Per-row click handler that shows the grab-confirmation dialog and wires its two buttons. Cancel
 * closes the dialog, and confirm hands the dialog and this row's position to GrabConfirmListener.
 */
package com.talvalia.merryto.adapter;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.talvalia.merryto.R;

class GrabButtonListener implements View.OnClickListener 
{
	final WaitGrabAdapter adapter;
	private final int position;

	GrabButtonListener(WaitGrabAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
		View dialogView = LayoutInflater.from(adapter.context).inflate(R.layout.iswait_grab, null);
		builder.setView(dialogView);
		// show() returns the live dialog that both button listeners need in order to close it.
		AlertDialog dialog = builder.show();

		Button cancel = (Button) dialogView.findViewById(R.id.bt_iswait_grb_cancel);
		cancel.setOnClickListener(new DialogCancelListener(this, dialog));

		Button decided = (Button) dialogView.findViewById(R.id.bt_iswait_grb_decided);
		decided.setOnClickListener(new GrabConfirmListener(this, dialog, this.position));
	}
}
