/*
 * Holds one paired reading. The arrays are kept as passed, so a later change to them shows through
 * here. timestamp is uptime in milliseconds, as OrientationSource sets it.
 */
package app.guard;

/** One reading of the orientation source; afterGap marks the first after a restart, gapDuration how long it was stopped. */
public final class SensorSample {
    public final float[] gravity;
    public final float[] geomagnetic;
    public final long timestamp;
    public final boolean afterGap;
    public final long gapDuration;

    public SensorSample(float[] gravity, float[] geomagnetic, long timestamp, boolean afterGap, long gapDuration) {
        this.gravity = gravity;
        this.geomagnetic = geomagnetic;
        this.timestamp = timestamp;
        this.afterGap = afterGap;
        this.gapDuration = gapDuration;
    }
}
