package com.talvalia.merryto.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入监听: 内容与原值不同时完成按钮才可用.
 */
class AlterWeightWatcher implements TextWatcher {
	final AlterWeightActivity activity;
	private String original;//预填的原值

	AlterWeightWatcher(final AlterWeightActivity activity) {
		this.activity = activity;
		activity.completeView.setEnabled(false);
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
		activity.completeView.setEnabled(!s.toString().equals(original));
	}
}
