/* Stand-in for the Flutter embedding's activity binding: holds the host activity. */
package embedding;

public class ActivityHolder implements v9.b_2 {
    public final Object activity;

    public ActivityHolder(Object activity) {
        this.activity = activity;
    }
}
