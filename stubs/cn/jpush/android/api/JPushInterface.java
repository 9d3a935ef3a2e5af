// Stand-in for the push SDK's entry point (cn.jpush.android.api.JPushInterface); the push server is absent.
package cn.jpush.android.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

/**
 * Keeps whether push is stopped and answers alias requests from the device's network state. A
 * pushed message reaches the app as a broadcast of {@link #ACTION_MESSAGE_RECEIVED} carrying
 * {@link #EXTRA_MESSAGE}.
 */
public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    /** Answer when the alias could not reach the server in time. */
    static final int RESULT_TIMEOUT = 6002;

    /** Answer while push is stopped. */
    static final int RESULT_STOPPED = 6000;

    private static final String TAG = "JPushInterface";

    private static boolean debugMode;

    private static boolean stopped;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        // Only logs here; the real SDK's init starts its push service and connects to the push
        // server, so no message ever arrives from this stub.
        log("init " + context.getPackageName());
    }

    public static void stopPush(Context context) {
        stopped = true;
        log("push stopped");
    }

    public static void resumePush(Context context) {
        stopped = false;
        log("push resumed");
    }

    public static void onResume(Context context) {
        log("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        log("pause " + context.getClass().getName());
    }

    /**
     * The answer comes through the callback on the main thread, never within this call.
     */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
            final TagAliasCallback callback) {
        final int code;
        if (stopped) {
            code = RESULT_STOPPED;
        } else if (!isConnected(context)) {
            code = RESULT_TIMEOUT;
        } else {
            code = 0;
        }
        log("alias " + alias + " -> " + code);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(code, alias, tags);
                }
            });
        }
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
