/*
 * Performs one countdown step. While countdown is positive it shows the value as "Ns", keeps
 * checkTextView unclickable and decrements the value. At zero it restores the "获取验证码" label,
 * resets the value to 90, re-enables the view and cancels the task and the timer.
 */
package com.talvalia.merryto.ui.activity;

class CountdownTick implements Runnable {

    final CountdownTimerTask timerTask;

    CountdownTick(CountdownTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        // Starting from 90, the label runs from 90s down to 1s, and the 91st tick performs the
        // reset.
        if (timerTask.activity.countdown <= 0) {
            timerTask.activity.checkTextView.setText("获取验证码");
            timerTask.activity.countdown = 90;
            timerTask.activity.checkTextView.setClickable(true);
            timerTask.activity.countdownTask.cancel();
            timerTask.activity.timer.cancel();
        } else {
            timerTask.activity.checkTextView.setText(timerTask.activity.countdown + "s");
            timerTask.activity.checkTextView.setClickable(false);
            timerTask.activity.countdown--;
        }
    }
}
