/*
 * Background thread for a LooperHelper whose run only prepares a Looper and then blocks in
 * Looper.loop() until that looper quits.
 */
package com.talvalia.merryto.looper;

import android.os.Looper;

class LooperThread extends Thread {

    final LooperHelper owner;


	LooperThread(LooperHelper helper) {
        super();
        owner = helper;
    }

	// 在本线程上运行一个空的消息循环
	@Override
	public void run() {
		Looper.prepare();
		Looper.loop();
		return;
	}
}
