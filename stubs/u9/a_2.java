/* Stand-in for the Flutter engine's plugin binding: hands the plugin the binary messenger (c). */
package u9;

import y9.Messenger;

public class a_2 {
    /**
     * Only the messenger is held; Flutter's plugin binding also gives the application context and
     * more.
     */
    public final Messenger c;

    public a_2(Messenger messenger) {
        this.c = messenger;
    }
}
