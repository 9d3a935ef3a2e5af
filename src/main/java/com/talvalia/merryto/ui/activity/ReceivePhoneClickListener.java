/*
 * Same dial action as SendPhoneClickListener, reading the number from the activity's
 * receiverPhoneText.
 */
package com.talvalia.merryto.ui.activity;

/**
 * 拨打收货人电话, 并关闭电话弹窗.
 */
class ReceivePhoneClickListener extends SendPhoneClickListener {

	ReceivePhoneClickListener(final WaitHandleActivity activity) {
		super(activity, activity.receiverPhoneText);
	}
}
