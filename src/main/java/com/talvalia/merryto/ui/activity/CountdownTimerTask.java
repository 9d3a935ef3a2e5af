/*
 * Each timer run posts a CountdownTick to the activity's handler, so the views change on that
 * handler's thread and not on the timer's thread.
 */
package com.talvalia.merryto.ui.activity;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {

    final FindPasswordActivity activity;

    CountdownTimerTask(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.post(new CountdownTick(this));
    }
}
