// Stand-in for the speech SDK's error (com.baidu.speechsynthesizer.publicutility.SpeechError).
package com.baidu.speechsynthesizer.publicutility;

/**
 * An engine error as the listener's onError gets it.
 */
public class SpeechError {

    public final int errorCode;

    public final String errorDescription;

    public SpeechError(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorDescription;
    }
}
