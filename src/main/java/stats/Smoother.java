/*
 * Encodes a float series as rounded, comma-joined values of an exponential moving average.
 */
package stats;

import android.util.Pair;

public final class Smoother {
    /**
     * Smooths the values exponentially (each keeps {@code weight} of the previous smoothed value; 0 keeps
     * them as they are), rounds them and joins them with commas. The checksum is the sum of their absolutes.
     */
    public static Pair<String, Long> encode(float[] values, float weight) {
        StringBuilder code = new StringBuilder();
        long checksum = 0;
        float smoothed = 0f;
        for (int i = 0; i < values.length; i++) {
            // With weight 0.5, the values 10 and 20 give 10 and then 15, so the code is "10,15"
            // and the checksum 25.
            smoothed = i == 0 ? values[i] : weight * smoothed + (1f - weight) * values[i];
            int rounded = Math.round(smoothed);
            // An empty array gives an empty code and checksum 0.
            if (i > 0) {
                code.append(',');
            }
            code.append(rounded);
            checksum += Math.abs(rounded);
        }
        return new Pair<>(code.toString(), checksum);
    }
}
