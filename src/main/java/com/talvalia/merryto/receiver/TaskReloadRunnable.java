package com.talvalia.merryto.receiver;

/**
 * Lets reloadGrabList run later through the receiver's handler.
 */
class TaskReloadRunnable implements Runnable {
	final MyReceiver receiver;

	 TaskReloadRunnable(MyReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.reloadGrabList();
	}
}
