/*
 * Checks the typing and orientation collectors under Robolectric, where SystemClock.sleep moves a
 * fake clock, so the intervals come out exact. The orientation tests share the status object
 * e_2.a, so its flag is reset before use.
 */
package app.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.text.InputType;
import android.util.Pair;
import android.widget.EditText;

import com.cyberfend.cyfsecurity.e_2;

import core.OrientationFeatures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectorsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void typingGivesEntriesPayloadAndChecksum() {
        InputFieldMonitor monitor = new InputFieldMonitor(app);
        EditText field = new EditText(app);
        monitor.watchField(field);
        SystemClock.sleep(5);
        // After 5 ms, "a" adds 1 and removes 0, is kind 2 (a letter), and lands at uptime 5.
        field.append("a");
        SystemClock.sleep(7);
        // 7 ms later, "1" is a digit: delta 7, uptime 12, kind 1.
        field.append("1");
        assertEquals(2, monitor.count);
        assertEquals(12, monitor.elapsed);
        // delta, added, removed, uptime, kind of character
        Pair payload = monitor.fetchResult();
        // Rows are joined with no separators: 5,1,0,5,2 and then 7,1,0,12,1.
        assertEquals("51052" + "710121", payload.first);
        // The checksum adds each row's delta and added count: (5+1)+(7+1) = 14.
        assertEquals(5L + 1 + 7 + 1, payload.second);

        // reset empties the rows and the count, and an empty monitor yields an empty payload with
        // checksum 0.
        monitor.reset();
        assertEquals(0, monitor.count);
        assertEquals(0, monitor.entries.size());
        assertEquals(new Pair("", 0L), monitor.fetchResult());
    }

    @Test
    public void passwordFieldHidesWhatIsTyped() {
        InputFieldMonitor monitor = new InputFieldMonitor(app);
        EditText field = new EditText(app);
        // The password variation makes the watcher hide the character kind.
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        monitor.watchField(field);
        field.append("s");
        assertTrue(((FieldWatcher) monitor.watchers.get(field)).password);
        assertEquals(-1, ((TypingEntry) monitor.entries.get(0)).kind);
    }

    private static SensorSample sample(long time, boolean afterGap, long gap) {
        // Every sample has the same vectors, so only the timing and the gap vary.
        return new SensorSample(new float[]{0f, 4.9f, 8.5f}, new float[]{0f, 20f, -40f}, time, afterGap, gap);
    }

    @Test
    public void samplesGiveOrientationCodes() {
        MotionSampler sampler = new MotionSampler(app, e_2.a);
        // Timestamps are offsets from the sampler's own lastTime, so each interval is exactly 10.
        long start = sampler.lastTime;
        sampler.update(sampler.sensorSource, sample(start + 10, false, 0));
        sampler.update(sampler.sensorSource, sample(start + 20, false, 0));
        // A sample after a gap records the gap, 500, instead of its 10 ms interval.
        sampler.update(sampler.sensorSource, sample(start + 30, true, 500));
        sampler.update(sampler.sensorSource, sample(start + 40, false, 0));
        // A null notice adds no sample, so the count stays 4.
        sampler.update(sampler.sensorSource, null);
        OrientationFeatures result = sampler.takeResult();
        assertEquals(4, result.count);
        assertEquals("10,10,500,10", result.codes.second);
        assertTrue(result.checksum > 0);
        // computeFeatures works from the same samples, so the checksums match.
        assertEquals(result.checksum, sampler.computeFeatures().checksum);
        // the separators are hidden strings, so the last character goes: index 2, interval 10 gives "21"
        assertEquals("21", sampler.serializeMarks());
    }

    @Test
    public void sixteenSamplesNoticeAndTheLastStopsTheSource() throws Exception {
        // The shared flag is cleared first, because other tests may have set it.
        e_2.a.orientationReady = false;
        MotionSampler sampler = new MotionSampler(app, e_2.a);
        for (int i = 0; i < 16; i++) {
            sampler.update(sampler.sensorSource, sample(sampler.lastTime + i, false, 0));
        }
        assertFalse(e_2.a.orientationReady);
        // The 17th sample is the one that sets orientationReady.
        sampler.update(sampler.sensorSource, sample(sampler.lastTime + 16, false, 0));
        assertTrue(e_2.a.orientationReady);
        for (int i = 17; i < 128; i++) {
            sampler.update(sampler.sensorSource, sample(sampler.lastTime + i, false, 0));
        }
        // Adding the sampler as an observer lets the test see it detach itself once full.
        sampler.sensorSource.addObserver(sampler);
        int updates = e_2.a.updates;
        // The 128th sample makes one status update, detaches the sampler from the source and
        // leaves the features pending.
        sampler.update(sampler.sensorSource, sample(sampler.lastTime + 128, false, 0));
        assertEquals(128, sampler.samples.size());
        assertEquals(updates + 1, e_2.a.updates);
        assertEquals(0, sampler.sensorSource.countObservers());
        assertEquals(128, ((OrientationFeatures) sampler.pending.get()).count);
    }
}
