/* Stand-in for Flutter's FlutterPlugin interface: the engine attaches and detaches the plugin. */
package u9;

public interface b_2 {
    void onAttachedToEngine(a_2 binding);

    void onDetachedFromEngine(a_2 binding);
}
