/*
 * Shows a short timeout toast in the activity of the fragment held by the owning UpdateCheckTask.
 */
package com.talvalia.merryto.fragment;

import android.widget.Toast;

class TimeoutToastTask implements Runnable {
	final UpdateCheckTask owner;

	TimeoutToastTask(UpdateCheckTask task) {
		this.owner = task;
	}

	@Override
	public void run() {
		Toast.makeText(this.owner.fragment.getActivity(), "请求超时!", Toast.LENGTH_SHORT).show();
	}
}
