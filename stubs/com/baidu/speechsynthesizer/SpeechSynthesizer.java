// Stand-in for the licensed speech engine (com.baidu.speechsynthesizer.SpeechSynthesizer); its licence check always refuses.
package com.baidu.speechsynthesizer;

import android.content.Context;

import com.baidu.speechsynthesizer.publicutility.SpeechError;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The engine runs only under a licence the maker's licence server grants. That server is absent,
 * so initEngine checks the licence, refuses it and tells the listener's onError; speak then
 * speaks nothing.
 */
public class SpeechSynthesizer {

    public static final int ERROR_LICENSE_FILE_MISSING = 1001;

    public static final int ERROR_LICENSE_REFUSED = 1002;

    public static final int ERROR_ENGINE_NOT_READY = 1003;

    private final Context context;

    private final SpeechSynthesizerListener listener;

    private final Map<String, String> params = new HashMap<String, String>();

    private String appId;

    private SpeechSynthesizer(Context context, SpeechSynthesizerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static SpeechSynthesizer newInstance(int mode, Context context, String version,
            SpeechSynthesizerListener listener) {
        return new SpeechSynthesizer(context, listener);
    }

    public void setApiKey(String apiKey, String secretKey) {
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public void setAudioStreamType(int streamType) {
    }

    /**
     * Returns the error code also given to onError.
     */
    public int initEngine() {
        // Never succeeds: both paths end in an error, where the real engine starts once its
        // licence checks out.
        String licensePath = params.get("tts_license_file");
        SpeechError error;
        if (licensePath == null || !new File(licensePath).isFile()) {
            error = new SpeechError(ERROR_LICENSE_FILE_MISSING, "licence file missing: " + licensePath);
        } else {
            // The licence must be confirmed by the licence server for this app id and key,
            // and there is none to confirm it.
            error = new SpeechError(ERROR_LICENSE_REFUSED, "licence refused for app " + appId + " in "
                    + context.getPackageName());
        }
        SpeechLogger.logD(error.toString());
        if (listener != null) {
            listener.onError(this, error);
        }
        return error.errorCode;
    }

    /**
     * The engine never started, so nothing is spoken and the answer is an error code.
     */
    public int speak(String text) {
        // Nothing is synthesized or played, whatever the text.
        SpeechLogger.logD("engine not ready, nothing spoken");
        return ERROR_ENGINE_NOT_READY;
    }
}
