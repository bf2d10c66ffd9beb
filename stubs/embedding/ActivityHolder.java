/* Stand-in for the Flutter embedding's activity binding: holds the host activity. */
package embedding;

import android.app.Activity;

public class ActivityHolder implements v9.b_2 {
    /**
     * The activity is a public field here; Flutter's ActivityPluginBinding gives it through
     * getActivity().
     */
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
