/*
 * An immutable result bundle; codes.second holds the comma-joined interval codes, such as
 * "10,10,500,10".
 */
package core;

import android.util.Pair;

/** Orientation features: the angle and interval codes, their checksum and the number of samples used. */
public final class OrientationFeatures {
    public final Pair codes;
    public final long checksum;
    public final long count;

    public OrientationFeatures(Pair codes, long checksum, long count) {
        this.codes = codes;
        this.checksum = checksum;
        this.count = count;
    }
}
