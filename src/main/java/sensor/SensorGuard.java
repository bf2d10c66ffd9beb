/*
 * The fallback returns an empty string that carries no sensor data.
 */
package sensor;

/** The lock around the SDK's sensor data, and what getSensorData answers when the SDK fails. */
public final class SensorGuard {
    public static String fallbackData() {
        return "";
    }
}
