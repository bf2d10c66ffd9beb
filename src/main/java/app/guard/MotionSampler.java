/*
 * Gathers SensorSample readings from an OrientationSource and reduces them to an
 * OrientationFeatures value made of encoded azimuth, pitch, roll and interval series. start
 * subscribes this object to the source. update appends each reading until 128 are held, then stops
 * and detaches the source and queues a FeatureTask on a single-thread executor through
 * scheduleCompute. computeFeatures and takeResult share the running flag, the samples list and the
 * marks set of gap positions, which serializeMarks renders as text. takeResult prefers the queued
 * Future, falls back to computing inline, and returns EMPTY_RESULT rather than null.
 */
package app.guard;

import android.app.Application;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.util.Pair;

import stats.Quantizer;
import stats.Smoother;
import core.OrientationFeatures;
import logging.SdkLog;
import security.ErrorReporter;

import com.cyberfend.cyfsecurity.CYFWebViewInitProvider;
import com.cyberfend.cyfsecurity.d_2;
import com.cyberfend.cyfsecurity.e_2;
import com.moloco.sdk.acm.db.FeatureTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/** Collects rotation sensor samples and turns them into orientation features. */
public final class MotionSampler implements Observer {
    public static int seedA = 9177;
    public static int seedB = 4357;
    public final OrientationSource sensorSource;
    /**
     * Passed on to the OrientationSource and invoked once from update when sixteen samples have
     * accumulated.
     */
    public final d_2 callback;
    /**
     * Raw readings, appended under this list's lock in update and copied under the same lock in
     * computeFeatures; update stops adding once 128 are held.
     */
    public final ArrayList samples = new ArrayList();
    /**
     * Pairs of sample index and raw gap in milliseconds for readings flagged afterGap;
     * insertion-ordered and synchronized, so serializeMarks iterates it under its own lock.
     */
    public final Set marks = Collections.synchronizedSet(new LinkedHashSet());
    /**
     * One worker thread, so queued FeatureTasks run one after another.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public Future pending;
    public final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Baseline uptime used as the previous timestamp for the first sample's interval; set at
     * construction and on reset.
     */
    public long lastTime;
    public boolean registered;
    /**
     * Ensures the sixteen-sample callback fires once per object; reset does not clear it.
     */
    public boolean warned;
    /**
     * Shared result for too few samples, a failed computation, or takeResult finding nothing.
     */
    public static final OrientationFeatures EMPTY_RESULT = new OrientationFeatures(new Pair("", ""), 0L, 0L);

    public MotionSampler(Application application, d_2 callback) {
        SdkLog.d(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""));
        this.lastTime = SystemClock.uptimeMillis();
        this.callback = callback;
        this.sensorSource = new OrientationSource(application, callback);
    }

    /**
     * Appends each mark's index and gap, each followed by a separator, while holding the set's
     * lock, as iteration over a synchronizedSet requires; any exception yields an empty string.
     */
    public final String serializeMarks() {
        try {
            StringBuilder sb = new StringBuilder();
            synchronized (this.marks) {
                Iterator it = this.marks.iterator();
                while (it.hasNext()) {
                    Pair pair = (Pair) it.next();
                    sb.append(pair.first);
                    sb.append("");
                    sb.append(pair.second);
                    sb.append("");
                }
            }
            // Drops the final character only when something was written, so an empty marks set
            // gives an empty string.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        } catch (Exception e) {
            SdkLog.warn(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), e);
            ErrorReporter.report(e);
            return "";
        }
    }

    /**
     * Submits a new FeatureTask only when there is no task, the last one was cancelled, or it has
     * finished; a task still in progress is left alone, so repeated calls queue no duplicates.
     */
    public final void scheduleCompute() {
        try {
            if (this.pending == null || this.pending.isCancelled()) {
                this.pending = this.executor.submit(new FeatureTask(this, 7));
            } else if (this.pending.isDone()) {
                this.pending = this.executor.submit(new FeatureTask(this, 7));
            }
        } catch (Exception e) {
            // A failed submission is logged only, and pending keeps its previous value.
            SdkLog.warn(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), e);
        }
    }

    /**
     * Restarts the interval baseline, drops samples, cancels an unfinished task and clears marks;
     * warned and registered keep their values.
     */
    public final void reset() {
        this.lastTime = SystemClock.uptimeMillis();
        this.samples.clear();
        if (this.pending != null) {
            if (!this.pending.isCancelled()) {
                boolean done = this.pending.isDone();
                if ((seedA ^ 0x23d9) != 0) {
                    while (true) {
                        int seed = seedA;
                        int probe = seed + 39;
                        if (probe != 64) {
                            if (probe != 81) {
                                if (probe != 109) {
                                    continue;
                                }
                                seedA = (seed + seed) % 1 + seed;
                                break;
                            }
                            seedA = (seed ^ 0x989) + seed;
                        }
                        seedA = (seedA + seed >> 55) + seed;
                    }
                }
                // Cancels with interruption only if the task has not finished; the reference is
                // cleared either way.
                if (!done) {
                    this.pending.cancel(true);
                }
            }
            this.pending = null;
        }
        this.marks.clear();
    }

    /**
     * Does nothing once 128 samples are held or while a computation holds running; otherwise
     * starts the source and subscribes to it only if it reports success.
     */
    public final void start() {
        if (!(this.samples.size() < 128) || this.running.get()) {
            return;
        }
        try {
            if (!this.sensorSource.start()) {
                SdkLog.warn(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""));
                return;
            }
            this.registered = true;
            this.sensorSource.addObserver(this);
        } catch (Exception e) {
            SdkLog.warn(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), e);
            ErrorReporter.report(e);
        }
    }

    /**
     * Needs at least two samples, else returns EMPTY_RESULT. It copies the list under lock so
     * update can keep appending, and returns null if another computation already holds running.
     */
    public final OrientationFeatures computeFeatures() {
        ArrayList copy;
        if (this.samples == null || this.samples.size() <= 1) {
            return EMPTY_RESULT;
        }
        synchronized (this.samples) {
            copy = new ArrayList(this.samples);
        }
        if (!this.running.compareAndSet(false, true)) {
            return null;
        }
        OrientationFeatures result = EMPTY_RESULT;
        long start = SystemClock.uptimeMillis();
        try {
            // Quantizer.sampleCount decides how many copied samples are used and sizes every
            // series; if it exceeds the copy size, the unused slots stay 0.
            int size = (int) Quantizer.sampleCount(copy.size());
            float[] azimuths = new float[size];
            float[] pitches = new float[size];
            float[] rolls = new float[size];
            float[] intervals = new float[size];
            // getRotationMatrix fills 3x3 matrices and getOrientation writes azimuth, pitch and
            // roll in radians into the 3-element array; all three buffers are reused for each
            // sample.
            float[] rotation = new float[9];
            float[] inclination = new float[9];
            float[] orientation = new float[3];
            long previous = this.lastTime;
            Iterator it = copy.iterator();
            int i = 0;
            while (it.hasNext()) {
                SensorSample sample = (SensorSample) it.next();
                // When the gravity and geomagnetic readings give no valid rotation matrix, the
                // sample is stored as zeros in all four series.
                if (SensorManager.getRotationMatrix(rotation, inclination, sample.gravity, sample.geomagnetic)) {
                    SensorManager.getOrientation(rotation, orientation);
                    float azimuth = (float) Math.toDegrees(orientation[0]);
                    float pitch = (float) Math.toDegrees(orientation[1]);
                    float roll = (float) Math.toDegrees(orientation[2]);
                    // Negates azimuth and folds it into the range 0 to 360; e.g. 30 becomes -30 +
                    // 360 = 330, while -45 becomes 45.
                    if (azimuth * -1.0f < 0.0f) {
                        azimuth *= -1.0f;
                        azimuth += 360.0f;
                    } else {
                        azimuth *= -1.0f;
                    }
                    azimuths[i] = azimuth;
                    pitches[i] = pitch * -1.0f;
                    rolls[i] = roll;
                    // Time since the previous sample, clamped at zero; the first sample measures
                    // from lastTime.
                    long interval = Math.max(0L, sample.timestamp - previous);
                    // For a post-gap sample other than the first, the recorded gapDuration
                    // replaces the interval, and the raw timestamp difference is kept in marks
                    // with its index.
                    if (sample.afterGap && i != 0) {
                        interval = Math.max(0L, sample.gapDuration);
                        this.marks.add(new Pair(Integer.valueOf(i), Long.valueOf(sample.timestamp - previous)));
                    }
                    intervals[i] = interval;
                } else {
                    azimuths[i] = 0.0f;
                    pitches[i] = 0.0f;
                    rolls[i] = 0.0f;
                    intervals[i] = 0.0f;
                }
                // Advances previous even for samples with no valid matrix, so the next interval
                // still measures from this reading.
                previous = sample.timestamp;
                i++;
                // at most size samples are used
                if (i >= size) {
                    break;
                }
            }
            // Angles are encoded with 0.6 passed to Smoother.encode and intervals with 0. The
            // three angle strings form the first part, the interval string the second, their
            // numeric parts are summed, and size is the count.
            Pair<String, Long> azimuthCode = Smoother.encode(azimuths, 0.6f);
            Pair<String, Long> pitchCode = Smoother.encode(pitches, 0.6f);
            Pair<String, Long> rollCode = Smoother.encode(rolls, 0.6f);
            Pair<String, Long> intervalCode = Smoother.encode(intervals, 0.0f);
            OrientationFeatures features = new OrientationFeatures(new Pair(azimuthCode.first + "" + pitchCode.first + "" + rollCode.first, intervalCode.first), azimuthCode.second + pitchCode.second + rollCode.second, size);
            long elapsed = SystemClock.uptimeMillis() - start;
            SdkLog.d(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a("") + size + "" + copy.size());
            SdkLog.d(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a("") + elapsed + CYFWebViewInitProvider.a(""));
            return features;
        } catch (Exception e) {
            SdkLog.e(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), e);
            ErrorReporter.report(e);
        } finally {
            this.running.set(false);
        }
        if ((seedB ^ 0x1105) != 0) {
            while (true) {
                int seed = seedB;
                if (seed + 156 != 79) {
                    continue;
                }
                seedB = seed * 97 ^ 0x10c6;
            }
        }
        return result;
    }

    /**
     * Clears marks first, then takes the task's result, computes inline if none, and waits on the
     * task again if the inline attempt returned null because running was held; a remaining null is
     * logged and replaced by EMPTY_RESULT.
     */
    public final OrientationFeatures takeResult() {
        OrientationFeatures result = null;
        this.marks.clear();
        try {
            if (this.pending != null) {
                try {
                    result = (OrientationFeatures) this.pending.get();
                } catch (InterruptedException | ExecutionException e) {
                    SdkLog.e(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a("") + e.getMessage());
                }
            }
            if (result == null) {
                result = computeFeatures();
            }
            if ((result == null) && (this.pending != null)) {
                try {
                    result = (OrientationFeatures) this.pending.get();
                } catch (InterruptedException | ExecutionException e) {
                    SdkLog.e(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a("") + e.getMessage());
                }
            }
        } catch (Exception e) {
            SdkLog.warn(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), e);
            ErrorReporter.report(e);
        }
        if (result == null) {
            SdkLog.e(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""));
            return EMPTY_RESULT;
        }
        return result;
    }

    @Override
    public final void update(Observable observable, Object obj) {
        // Readings from the source arrive here; a null reading is ignored.
        if (obj == null) {
            return;
        }
        try {
            // At 128 held samples the new reading is discarded, the source is stopped and
            // detached, and computation is queued; a failing stop is logged, but detaching and
            // scheduling still happen.
            if (this.samples.size() >= 128) {
                e_2.a.G();
                try {
                    this.sensorSource.stop();
                } catch (Exception e) {
                    SdkLog.e(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), e);
                }
                this.sensorSource.deleteObservers();
                scheduleCompute();
                return;
            }
            // Fires the callback once, the first time sixteen or more samples are held.
            if (this.samples.size() >= 16 && !this.warned) {
                this.warned = true;
                this.callback.y();
            }
            // An object that is not a SensorSample throws ClassCastException, which the outer
            // catch logs and reports.
            SensorSample sample = (SensorSample) obj;
            synchronized (this.samples) {
                this.samples.add(sample);
            }
        } catch (Exception e) {
            SdkLog.e(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), e);
            ErrorReporter.report(e);
        }
    }
}
