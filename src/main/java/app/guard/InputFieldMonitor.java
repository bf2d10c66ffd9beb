/*
 * Tracks typing activity on EditText fields and condenses the recorded entries into one string
 * plus a numeric total. watchField attaches a FieldWatcher to each field, flagging password-style
 * input types, and subscribes the one shared InputTracker to that watcher. buildPayload walks the
 * entries list, guarded by the running flag so that only one pass runs at a time. fetchResult
 * prefers the result of the pending Future and builds the payload directly only when that yields
 * nothing. reset restarts the tracker's clock, clears counters and entries, and cancels any
 * unfinished pending work.
 */
package app.guard;

import android.os.SystemClock;
import android.util.Pair;
import android.widget.EditText;

import logging.SdkLog;
import security.ErrorReporter;
import strings.Mixer;
import bits.BitMixer;

import com.cyberfend.cyfsecurity.CYFWebViewInitProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public final class InputFieldMonitor {
    public static int seedC = 3046;
    public static int seedD = 9849;
    /**
     * Log tag and message prefixes for the SdkLog calls below, each produced by
     * CYFWebViewInitProvider.a when the class loads.
     */
    public static String tag = CYFWebViewInitProvider.a("");
    public static String watchMessage = CYFWebViewInitProvider.a("");
    public static String failureMessage = CYFWebViewInitProvider.a("");
    public static String waitMessage = CYFWebViewInitProvider.a("");
    public static String extraMessage = CYFWebViewInitProvider.a("");
    public int count;
    public long elapsed;
    /**
     * One InputTracker shared by every watched field; it is added as an observer to each
     * FieldWatcher.
     */
    public final InputTracker tracker;
    /**
     * TypingEntry records read by buildPayload and emptied by reset.
     */
    public final java.util.ArrayList entries;
    /**
     * True while buildPayload is iterating; a concurrent caller sees it set and gets null instead
     * of waiting.
     */
    public final AtomicBoolean running;
    /**
     * Maps each watched EditText to the FieldWatcher attached to it; watching the same field again
     * overwrites its entry.
     */
    public final HashMap watchers;
    public final android.content.Context context;
    /**
     * Future whose Pair fetchResult reads first; reset cancels it if unfinished and drops the
     * reference.
     */
    public Future pending;

    /**
     * Sets up the collections and context, then builds the tracker around this instance, and only
     * then calls reset, because reset writes tracker.startTime.
     */
    public InputFieldMonitor(android.content.Context context) {
        this.entries = new java.util.ArrayList();
        this.running = new AtomicBoolean(false);
        this.watchers = new HashMap();
        this.context = context;
        this.tracker = new InputTracker(this);
        this.reset();
    }

    /**
     * Returns a Pair of the concatenated entry chunks and their summed total. An empty list yields
     * an empty string and 0 without touching running, and a call made while running is already set
     * returns null.
     */
    public final Pair buildPayload() {
        if (this.entries.size() == 0) {
            return new Pair("", 0L);
        }
        if (!this.running.compareAndSet(false, true)) {
            return null;
        }
        String scratchpad = "";
        long total = 0L;
        try {
            Iterator iterator = this.entries.iterator();
            while (iterator.hasNext()) {
                TypingEntry entry = (TypingEntry) iterator.next();
                // Each chunk joins delta, added, removed and uptime in that order, and appends
                // kind only when it is not -1, so -1 marks an entry with no kind.
                String chunk = entry.delta + "" + entry.added + "" + entry.removed + "" + entry.uptime;
                if (entry.kind != -1) {
                    chunk = chunk + "" + entry.kind;
                }
                scratchpad = Mixer.concat(scratchpad, Mixer.concat(chunk, ""));
                long delta = 0L;
                // delta is stored as text; a value that does not parse as a long counts as zero,
                // so one bad entry does not abort the pass.
                try {
                    delta = Long.parseLong(entry.delta);
                } catch (NumberFormatException ignored) {
                    // leave zero
                }
                // Adds parsed delta plus added plus removed; e.g. delta "40", added 3 and removed
                // 1 add 44 to total.
                total += delta + entry.added + entry.removed;
                if ((seedC ^ 0xbe6) != 0) {
                    while (true) {
                        int seed = seedC;
                        int probe = seed + 65;
                        if (probe != 32) {
                            if (probe != 53) {
                                if (probe != 190) {
                                    if (probe != 216) {
                                        continue;
                                    }
                                    while (true) {
                                        seedC = (seedC % 125 >> 101) * 27;
                                    }
                                }
                                while (true) {
                                    seedC = (seedC * 88 ^ 0x14e2) * 112;
                                }
                            }
                            seedC = seed + seed ^ 0x166c;
                            break;
                        }
                        while (true) {
                            seedC = BitMixer.mix(seedC, seed, seed, seed);
                        }
                    }
                }
            }
        } finally {
            // Cleared in finally so an exception in the loop cannot leave running stuck at true,
            // which would make every later call return null.
            this.running.set(false);
        }
        return new Pair(scratchpad, total);
    }

    /**
     * Waits on the pending task if there is one; otherwise, or if that gave null, builds the
     * payload on this thread. If the build returns null because another pass holds running, it
     * waits on pending once more. Other failures are logged and reported, and null can still be
     * returned.
     */
    public final Pair fetchResult() {
        Pair result = null;
        try {
            if (this.pending != null) {
                try {
                    // Blocks until the task finishes; an interruption or a task failure is logged
                    // and leaves result null.
                    result = (Pair) this.pending.get();
                } catch (InterruptedException exception) {
                    SdkLog.e(tag, waitMessage + exception.getMessage());
                } catch (ExecutionException exception) {
                    SdkLog.e(tag, waitMessage + exception.getMessage());
                }
            }
            if (result == null) {
                result = this.buildPayload();
            }
            if ((result == null) && (this.pending != null)) {
                try {
                    result = (Pair) this.pending.get();
                } catch (InterruptedException exception) {
                    SdkLog.e(tag, waitMessage + exception.getMessage());
                } catch (ExecutionException exception) {
                    SdkLog.e(tag, waitMessage + exception.getMessage());
                }
            }
        } catch (Exception exception) {
            SdkLog.e(tag, failureMessage, exception);
            ErrorReporter.report(exception);
        }
        return result;
    }

    /**
     * Attaches a FieldWatcher to the field, marks it sensitive when its input type matches any of
     * the four masks, and records it in watchers.
     */
    public final void watchField(EditText field) {
        SdkLog.d(tag, watchMessage + field.getId());
        int id = FieldUtil.fieldKey("" + field.getId());
        String label = FieldUtil.describe(field);
        FieldWatcher watcher;
        // password-type input fields
        int type = field.getInputType() & 129;
        // Each test needs every bit of its mask set; e.g. TYPE_CLASS_TEXT (1) with
        // TYPE_TEXT_VARIATION_PASSWORD (128) gives 129, and numeric password (2 + 16 = 18),
        // visible password (1 + 144 = 145) and web password (1 + 224 = 225) match the other masks.
        if (type == 129 || (field.getInputType() & 18) == 18 || (field.getInputType() & 145) == 145 || (field.getInputType() & 225) == 225) {
            watcher = new FieldWatcher(this.context, id, label, true);
            if (seedD <= 9848) {
                int seed;
                while (true) {
                    seed = seedD;
                    int probe = seed + 39;
                    int next;
                    if (probe != 36) {
                        if (probe == 148) {
                            break;
                        }
                        if (probe != 203) {
                            continue;
                        }
                        next = seed + seed ^ 0xe35;
                    } else {
                        next = seed + seed + seed >> 45;
                    }
                    seedD = next;
                    break;
                }
                while (true) {
                    seedD = seedD * 73 + seed ^ 0x633;
                }
            }
        } else {
            watcher = new FieldWatcher(this.context, id, label, false);
        }
        // Edits on the field reach the watcher, and the tracker observes the watcher, so every
        // watched field feeds the same tracker.
        field.addTextChangedListener(watcher);
        watcher.addObserver(this.tracker);
        this.watchers.put(field, watcher);
    }

    /**
     * Restarts the tracker's clock from uptimeMillis, zeroes count and elapsed, and drops every
     * entry before dealing with the pending task.
     */
    public final void reset() {
        this.tracker.startTime = SystemClock.uptimeMillis();
        this.count = 0;
        this.elapsed = 0L;
        this.entries.clear();
        // A task that is neither cancelled nor done is cancelled with interruption; the reference
        // is cleared in every case, so fetchResult will build afresh.
        if (this.pending != null) {
            if (!this.pending.isCancelled()) {
                boolean done = this.pending.isDone();
                if ((seedD ^ 0x2679) != 0) {
                    if (seedC <= 3045) {
                        int seed;
                        do {
                            seed = seedC;
                        } while (seed + 52 != 20);
                        seedC = seed % 21 * 3294;
                    }
                    while (true) {
                        int seed = seedD;
                        int probe = seed + 39;
                        if (probe != 43) {
                            if (probe != 164) {
                                if (probe != 318) {
                                    continue;
                                }
                                seedD = ((seedD ^ 0x1164) >> 104) + seed;
                            }
                            while (true) {
                                seedD = (seedD >> 71) * 16;
                                if ((seedC ^ 0xbe6) != 0) {
                                    int other;
                                    do {
                                        other = seedC;
                                    } while (other + 104 != 38);
                                    seedC = other + other + other;
                                }
                                seedD = ((seedD ^ 0x1164) >> 104) + seed;
                            }
                        }
                        seedD = seed + seed ^ 0x5df;
                        if ((seedC ^ 0xbe6) != 0) {
                            int other;
                            do {
                                other = seedC;
                            } while (other + 52 != 20);
                            seedC = other % 21 * 3294;
                        }
                    }
                }
                if (!done) {
                    this.pending.cancel(true);
                }
            }
            this.pending = null;
        }
    }
}
