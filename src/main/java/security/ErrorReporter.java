/*
 * Logs at error level under its own class name, with the stack trace attached.
 */
package security;

import logging.SdkLog;

/** The SDK's one error sink: logs an unexpected exception. */
public final class ErrorReporter {
    public static void report(Throwable error) {
        SdkLog.e(ErrorReporter.class.getSimpleName(), String.valueOf(error), error);
    }
}
