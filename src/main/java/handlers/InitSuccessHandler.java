/*
 * Answers one method call by marking the plugin initialised and then replying true; the call's
 * arguments are not read.
 */
package handlers;

import flutter.bap.BapFlutterPlugin;
import y9.n_2;
import y9.o;
import y9.p;

/** Handler of "bap_flutter_sdk_init_success": Flutter tells the plugin that its side is ready. */
public final class InitSuccessHandler implements o {
    public final BapFlutterPlugin plugin;
    public final int kind;

    public InitSuccessHandler(BapFlutterPlugin plugin, int kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(n_2 call, p result) {
        // The flag is set before the reply goes out, so it is already true when the other side
        // sees success.
        this.plugin.initialized = true;
        result.b(true);
    }
}
