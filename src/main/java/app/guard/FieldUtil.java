/*
 * Static helpers that derive a URL host, a numeric field key and a field label.
 */
package app.guard;

import android.net.Uri;
import android.widget.EditText;

public final class FieldUtil {
    /** The host of a server URL, or null when it has none. */
    public static String hostOf(String url) {
        return Uri.parse(url).getHost();
    }

    /**
     * Equal ids always give equal keys, but two different ids may share one.
     */
    public static int fieldKey(String fieldId) {
        return fieldId.hashCode();
    }

    /** The field's class and id, never its text. */
    public static String describe(EditText field) {
        return field.getClass().getSimpleName() + field.getId();
    }
}
