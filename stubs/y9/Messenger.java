/*
 * Stand-in for the Flutter engine's binary messenger: routes a method call on a channel name to the
 * handler set for it and hands back the reply, which the handler may fill later.
 */
package y9;

import java.util.HashMap;
import java.util.Map;

import reply.RecordedReply;

public class Messenger {
    public final Map<String, o> handlers = new HashMap<>();

    public void setHandler(String channel, o handler) {
        if (handler == null) {
            this.handlers.remove(channel);
        } else {
            this.handlers.put(channel, handler);
        }
    }

    /**
     * Sends the call; the reply says not implemented when no handler is set on the channel, and holds the
     * exception's message as an error when the handler throws.
     */
    public RecordedReply send(String channel, String method, Object arguments) {
        RecordedReply reply = new RecordedReply();
        o handler = this.handlers.get(channel);
        if (handler == null) {
            reply.c();
        } else {
            try {
                // The handler runs at once on the caller's thread with plain Java objects, unlike
                // Flutter, where calls arrive encoded on the platform thread.
                handler.onMethodCall(new n_2(method, arguments), reply);
            } catch (RuntimeException e) {
                reply.error = String.valueOf(e.getMessage());
                reply.replied = true;
            }
        }
        return reply;
    }
}
