package security;

import logging.SdkLog;

/** The SDK's one error sink: logs an unexpected exception and keeps the last one. */
public final class ErrorReporter {
    public static volatile Throwable last;

    public static void report(Throwable error) {
        last = error;
        SdkLog.e(ErrorReporter.class.getSimpleName(), String.valueOf(error), error);
    }
}
