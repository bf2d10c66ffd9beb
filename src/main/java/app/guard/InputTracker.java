/*
 * Observes field watchers and appends one TypingEntry per edit to the monitor, locking on the list
 * itself while it adds.
 */
package app.guard;

import android.os.SystemClock;

import java.util.Observable;
import java.util.Observer;

/** Turns FieldWatcher notices into the monitor's TypingEntry rows and keeps its count and elapsed time. */
public final class InputTracker implements Observer {
    public final InputFieldMonitor monitor;
    public long startTime;
    public long lastTime;

    public InputTracker(InputFieldMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void update(Observable watcher, Object notice) {
        int[] change = (int[]) notice;
        long now = SystemClock.uptimeMillis();
        // Before the first edit lastTime is 0, so the gap counts from startTime: a start at 100
        // and an edit at 105 give delta "5".
        long previous = Math.max(this.lastTime, this.startTime);
        this.lastTime = now;
        synchronized (this.monitor.entries) {
            this.monitor.entries.add(new TypingEntry(Long.toString(now - previous), change[0], change[1], now - this.startTime, change[2]));
        }
        this.monitor.count++;
        this.monitor.elapsed = now - this.startTime;
    }
}
