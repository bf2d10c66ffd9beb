package app.guard;

/** Keeps the outcome of the token flow and of the key flow; null until one ends. */
public final class FlowOutcomes {
    private static final FlowOutcomes INSTANCE = new FlowOutcomes();
    public volatile Boolean tokenOutcome;
    public volatile Boolean keyOutcome;

    public static FlowOutcomes get() {
        return INSTANCE;
    }

    public void setTokenOutcome(Boolean succeeded) {
        this.tokenOutcome = succeeded;
    }

    public void setKeyOutcome(Boolean succeeded) {
        this.keyOutcome = succeeded;
    }
}
