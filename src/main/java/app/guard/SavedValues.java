/*
 * One shared holder of four strings, each volatile, so a value set on one thread is seen by the
 * others.
 */
package app.guard;

/** The stored values that WebSecurityManager falls back to; "" when unset. */
public final class SavedValues {
    public static final SavedValues store = new SavedValues();
    private volatile String segment = "";
    private volatile String appKey = "";
    private volatile String trimmedUrl = "";
    private volatile String serverUrl = "";

    public void setSegment(String segment) {
        this.segment = segment;
    }

    /**
     * This setter always replaces the key and the trimmed URL as a pair.
     */
    public void setAppKeyAndUrl(String appKey, String trimmedUrl) {
        this.appKey = appKey;
        this.trimmedUrl = trimmedUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getTrimmedUrl() {
        return this.trimmedUrl;
    }

    public String getAppKey() {
        return this.appKey;
    }
}
