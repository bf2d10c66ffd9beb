/*
 * Writes into the given builder, so any earlier content leads the result and the builder is
 * changed.
 */
package util;

public final class ErrorFormatter {
    /** Appends the prefix and the exception's text to the builder and returns the whole. */
    public static String format(Throwable error, String prefix, StringBuilder builder) {
        return builder.append(prefix).append(error).toString();
    }
}
