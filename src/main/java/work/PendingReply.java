/*
 * Ties one pending reply to its plugin, so results can be sent on that plugin's activity, and
 * builds the two-key map every reply uses.
 */
package work;

import flutter.bap.BapFlutterPlugin;

import java.util.HashMap;

import y9.p;

/** The pending showChallengeAction reply: the plugin that owns it and the reply to answer. */
public final class PendingReply {
    public final BapFlutterPlugin owner;
    public final p reply;
    public final boolean done;
    public final int kind;

    public PendingReply(BapFlutterPlugin owner, p reply, boolean done, int kind) {
        this.owner = owner;
        this.reply = reply;
        this.done = done;
        this.kind = kind;
    }

    /** The reply map: the outcome code ("0" verified, "1" not) and the data that comes with it. */
    public static HashMap resultMap(String code, Object data) {
        // Each call makes a new map: code "1" with text "x" gives code "1" and data "x".
        HashMap map = new HashMap();
        map.put("code", code);
        map.put("data", data);
        return map;
    }
}
