package app.guard;

/** One text change: ms since the previous one, characters added and removed, its time, and the kind of character typed (-1: none or hidden). */
public final class TypingEntry {
    public final String delta;
    public final int tapCount;
    public final int charMask;
    public final long uptime;
    public final int current;

    public TypingEntry(String delta, int tapCount, int charMask, long uptime, int current) {
        this.delta = delta;
        this.tapCount = tapCount;
        this.charMask = charMask;
        this.uptime = uptime;
        this.current = current;
    }
}
