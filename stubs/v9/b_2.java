/* Stand-in for Flutter's ActivityPluginBinding. */
package v9;

/**
 * Declares no methods, unlike Flutter's ActivityPluginBinding, which has getActivity() and the
 * listener methods.
 */
public interface b_2 {
}
