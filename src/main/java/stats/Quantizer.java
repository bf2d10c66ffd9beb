/*
 * Caps and rounds down: 200 gives 128, 100 gives 64, 1 gives 1, and 0 or less gives 0.
 */
package stats;

public final class Quantizer {
    /** The number of samples to use: the largest power of two not above the count, at most 128. */
    public static long sampleCount(int available) {
        return available <= 0 ? 0 : Integer.highestOneBit(Math.min(available, 128));
    }
}
