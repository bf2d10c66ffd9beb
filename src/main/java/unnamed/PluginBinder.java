/*
 * A Binder subclass that adds no members to Binder.
 */
package unnamed;

import android.os.Binder;

public final class PluginBinder extends Binder {}
