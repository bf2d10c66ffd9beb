/*
 * Routes every SDK message through one instance whose level filters it, and appends the first
 * throwable's stack trace.
 */
package logging;

import android.util.Log;

/** The SDK's one logger: writes to Logcat what reaches its level (4 info, 5 warn, 6 error, 15 nothing). */
public final class SdkLog {
    public static final SdkLog instance = new SdkLog();
    public volatile int level = Log.WARN;

    public void log(int priority, String tag, String message, Throwable[] errors) {
        // Priorities below the level are dropped: with the default WARN (5), debug (3) is dropped
        // and error (6) is kept.
        if (priority < this.level) {
            return;
        }
        // Only the first throwable is printed, and a null or empty array prints just the message.
        Throwable error = errors != null && errors.length > 0 ? errors[0] : null;
        Log.println(priority, tag, error == null ? message : message + '\n' + Log.getStackTraceString(error));
    }

    public static void d(String tag, String message, Throwable... errors) {
        instance.log(Log.DEBUG, tag, message, errors);
    }

    public static void warn(String tag, String message, Throwable... errors) {
        instance.log(Log.WARN, tag, message, errors);
    }

    public static void e(String tag, String message, Throwable... errors) {
        instance.log(Log.ERROR, tag, message, errors);
    }

    /**
     * error is another name for e and logs at the same level.
     */
    public static void error(String tag, String message, Throwable... errors) {
        e(tag, message, errors);
    }
}
