// Stand-in for the speech SDK's model file reader (com.baidu.speechsynthesizer.publicutility.DataInfoUtils).
package com.baidu.speechsynthesizer.publicutility;

import java.io.File;

/**
 * Checks the engine's model files. The model format belongs to the engine, which is absent, so no
 * parameter is read from a file: every answer is empty.
 */
public class DataInfoUtils {

    /** Whether the model file is there and holds data. */
    public static boolean verifyDataFile(String path) {
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /** The model's parameter at index, empty when the model file is missing. */
    public static String getDataFileParam(String path, int index) {
        if (!verifyDataFile(path)) {
            SpeechLogger.logD("no model file " + path);
        }
        // Always empty, unlike the SDK, which reads the parameter from the model file.
        return "";
    }
}
