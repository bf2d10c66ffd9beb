/* Stand-in for Flutter's MethodChannel: b(handler) sets, or with null clears, the channel's handler on the messenger. */
package y9;

public class q_2 {
    public final Messenger messenger;
    public final String name;

    public q_2(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void b(o handler) {
        // The handler goes to the messenger as is, with no codec around it, unlike Flutter's
        // MethodChannel.
        this.messenger.setHandler(this.name, handler);
    }
}
