/*
 * Holds one wall-clock millisecond timestamp, fixed when this class is first initialised.
 */
package app.guard;

public final class Constants {
    /** When the SDK was loaded, handed to the web view service. */
    public static final long startTime = System.currentTimeMillis();
}
