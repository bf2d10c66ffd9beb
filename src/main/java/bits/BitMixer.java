/*
 * XORs the inputs after shifting them, so any high bits shifted past 32 are lost.
 */
package bits;

public final class BitMixer {
    /** Folds four ints into one, each shifted by a byte more than the last. */
    public static int mix(int a, int b, int c, int d) {
        return a ^ (b << 8) ^ (c << 16) ^ (d << 24);
    }
}
