package app.guard;

/** Keeps the outcome of the token flow (apply) and of the key flow (delete); null until one ends. */
public final class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();
    public volatile Boolean tokenOutcome;
    public volatile Boolean keyOutcome;

    public static ConfigStore get() {
        return INSTANCE;
    }

    public void apply(Boolean succeeded) {
        this.tokenOutcome = succeeded;
    }

    public void delete(Boolean succeeded) {
        this.keyOutcome = succeeded;
    }
}
