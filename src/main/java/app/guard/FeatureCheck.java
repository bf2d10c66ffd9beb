/*
 * A process-wide switch read by the token and key flows; it is volatile, so a write from any
 * thread is seen at once.
 */
package app.guard;

/** Whether the web security feature is on: a failed flow then reports 8 (or 5/7), else 6 (off). */
public final class FeatureCheck {
    public static volatile boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
