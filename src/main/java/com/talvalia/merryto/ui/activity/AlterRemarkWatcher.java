/*
 * Enables completeView only while the edited text differs from the text seen before the first
 * change.
 */
package com.talvalia.merryto.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * 输入监听: 内容与原值不同时完成按钮才可用.
 */
class AlterRemarkWatcher implements TextWatcher {
	final TextView completeView;
	/**
	 * Captured on the first beforeTextChanged, so the watcher must be added after the field is
	 * prefilled, or the prefill itself counts as the change.
	 */
	private String original;//预填的原值

	AlterRemarkWatcher(final AlterRemarkActivity activity) {
		this(activity.completeView);
	}

	AlterRemarkWatcher(final TextView completeView) {
		this.completeView = completeView;
		// Disabled from the start, so nothing can be completed until an edit changes the text.
		completeView.setEnabled(false);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (original == null) {
			original = s.toString();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		completeView.setEnabled(!s.toString().equals(original));
	}
}
