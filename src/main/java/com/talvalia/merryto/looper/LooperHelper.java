/*
 * Lazily created singleton: init stores a Context and starts a LooperThread on the first call
 * only, so later init calls replace the Context but reuse the running thread.
 */
package com.talvalia.merryto.looper;

import android.content.Context;

/**
 * 应用级单例, 持有一个带消息循环的后台线程.
 */
public class LooperHelper {

	private static LooperHelper instance;

	Context context;

	private LooperThread thread;

	private LooperHelper() {
	}

	/**
	 * Synchronized so two threads racing on first use cannot create two instances.
	 */
	public static synchronized LooperHelper getInstance() {
		if (instance == null) {
			instance = new LooperHelper();
		}
		return instance;
	}

	// 保存应用Context, 并只启动一次消息循环线程
	public synchronized void init(Context context) {
		this.context = context;
		if (thread == null) {
			thread = new LooperThread(this);
			thread.start();
		}
	}
}
