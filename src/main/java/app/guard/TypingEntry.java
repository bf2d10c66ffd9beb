/*
 * An immutable row built by InputTracker; delta is text, while uptime is a number in milliseconds
 * since watching began.
 */
package app.guard;

/** One text change: ms since the previous one, characters added and removed, its time, and the kind of character typed (-1: none or hidden). */
public final class TypingEntry {
    public final String delta;
    public final int added;
    public final int removed;
    public final long uptime;
    public final int kind;

    public TypingEntry(String delta, int added, int removed, long uptime, int kind) {
        this.delta = delta;
        this.added = added;
        this.removed = removed;
        this.uptime = uptime;
        this.kind = kind;
    }
}
