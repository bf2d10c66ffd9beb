/*
 * Reads Build.VERSION.SDK_INT by reflection, so the class also loads where Android is absent.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class AndroidVersion {
    @NotNull
    public static final AndroidVersion INSTANCE = new AndroidVersion();

    public static final Integer sdkInt;

    static {
        Integer value = null;
        try {
            Object raw = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (raw instanceof Integer) {
                value = (Integer) raw;
            }
        } catch (Throwable ignored) {}
        // A missing class, a non-Integer value, or 0 or less all give null.
        sdkInt = value != null && value > 0 ? value : null;
    }
}
