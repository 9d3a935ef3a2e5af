// Stand-in for the speech SDK's logger (com.baidu.speechsynthesizer.publicutility.SpeechLogger).
package com.baidu.speechsynthesizer.publicutility;

import android.util.Log;

/**
 * Writes the speech code's log lines to android.util.Log.
 */
public class SpeechLogger {

    private static final String TAG = "SpeechSynthesizer";

    public static void logD(String message) {
        Log.d(TAG, message);
    }

    public static void logV(String message) {
        Log.v(TAG, message);
    }
}
