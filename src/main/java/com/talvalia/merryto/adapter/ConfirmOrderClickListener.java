/*
 * Opens the order-confirmation dialog for one row from the confirm_order layout. The cancel button
 * goes to ConfirmOrderCancelListener and the confirm button to ConfirmOrderConfirmListener, and
 * both get the shown dialog.
 */
package com.talvalia.merryto.adapter;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.talvalia.merryto.R;

class ConfirmOrderClickListener implements View.OnClickListener {

	final WaitHandleAdapter owner;
	/**
	 * This is the row index captured at bind time, and it is passed on so the confirm request
	 * sends that row's order id.
	 */
	private final int position;

	ConfirmOrderClickListener(WaitHandleAdapter waitHandleAdapter, int position) {
		this.owner = waitHandleAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
		View view = LayoutInflater.from(owner.context).inflate(R.layout.confirm_order,
						null);
		builder.setView(view);
		// show() displays the dialog and returns the instance that both button listeners close.
		final AlertDialog alertDialog = builder.show();
		Button cancelButton = (Button) view
				.findViewById(R.id.bt_confirmOrder_cancel);
		cancelButton.setOnClickListener(new ConfirmOrderCancelListener(this, alertDialog));

		// 确认订单
		Button confirmOrder = (Button) view
				.findViewById(R.id.bt_confirmOrder_decided);
		confirmOrder.setOnClickListener(new ConfirmOrderConfirmListener(this, alertDialog, position));
	}

}
