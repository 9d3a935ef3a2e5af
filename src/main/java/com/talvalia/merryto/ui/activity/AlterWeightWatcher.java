/*
 * Applies the AlterRemarkWatcher change check to the weight activity's completeView.
 */
package com.talvalia.merryto.ui.activity;

/**
 * 输入监听: 内容与原值不同时完成按钮才可用.
 */
class AlterWeightWatcher extends AlterRemarkWatcher {

	AlterWeightWatcher(final AlterWeightActivity activity) {
		super(activity.completeView);
	}
}
