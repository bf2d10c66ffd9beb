/*
 * Listens to the accelerometer and magnetometer and caches the latest reading of each. Once both
 * are known, every further reading sends observers a SensorSample. start and stop bracket the
 * listening; stop records the time, so the next start can measure the pause, and only the next
 * sample carries it.
 */
package app.guard;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.cyberfend.cyfsecurity.d_2;

import java.util.Observable;

/** The orientation source: listens to the accelerometer and magnetometer and emits a SensorSample per reading. */
public final class OrientationSource extends Observable implements SensorEventListener {
    public final Application application;
    public final d_2 context;
    public float[] gravity;
    public float[] geomagnetic;
    public long stoppedAt;
    public long gap;

    public OrientationSource(Application application, d_2 context) {
        this.application = application;
        this.context = context;
    }

    /** Registers for both sensors; false when the device lacks one. */
    public boolean start() {
        SensorManager manager = (SensorManager) this.application.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (accelerometer == null || magnetometer == null) {
            return false;
        }
        // stoppedAt is 0 until the first stop, so only a restart measures a gap: stopped at 1000
        // and restarted at 1500 gives 500.
        if (this.stoppedAt > 0) {
            this.gap = SystemClock.uptimeMillis() - this.stoppedAt;
        }
        // The && skips the magnetometer if the accelerometer registration fails, and false is
        // returned.
        return manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME)
                && manager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        SensorManager manager = (SensorManager) this.application.getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            manager.unregisterListener(this);
        }
        this.stoppedAt = SystemClock.uptimeMillis();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The values are copied because the platform may reuse an event's array.
            this.gravity = event.values.clone();
        } else {
            this.geomagnetic = event.values.clone();
        }
        // Nothing is sent until both sensors have reported at least once.
        if (this.gravity == null || this.geomagnetic == null) {
            return;
        }
        // The gap is read and then cleared, so only the first sample after a restart carries it.
        long gapDuration = this.gap;
        this.gap = 0;
        setChanged();
        notifyObservers(new SensorSample(this.gravity, this.geomagnetic, SystemClock.uptimeMillis(), gapDuration > 0, gapDuration));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
