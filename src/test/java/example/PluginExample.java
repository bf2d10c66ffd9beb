/*
 * Plays the Flutter side of the plugin from the command line. It wires a fresh plugin to a
 * Robolectric activity through the stub bindings. It then turns each token of the calls property
 * into one call on the stub messenger, and drains the main looper before reading each reply.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import embedding.ActivityHolder;

import flutter.bap.BapFlutterPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import reply.RecordedReply;

import y9.Messenger;

/**
 * The start: does the Flutter engine's part and no more. Robolectric is the Android host, so this runs
 * under its runner; it asserts nothing. It attaches the plugin to an activity, sends the calls given in
 * -Dcalls ("name" or "name=argument", separated by spaces) on "bap_flutter_sdk" and prints each reply,
 * and after it the class of a screen the call started. An argument holding ':' is a map of key:value pairs
 * separated by ','; any other argument is a string.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Messenger messenger = new Messenger();
        BapFlutterPlugin plugin = new BapFlutterPlugin();
        // The engine is attached first because the messenger answers a channel only once a handler
        // is set on it; with none, every call below would come back not implemented.
        plugin.onAttachedToEngine(new u9.a_2(messenger));
        plugin.onAttachedToActivity(new ActivityHolder(activity));
        // Trimming and splitting on whitespace leaves no empty tokens, except that an unset or
        // blank property gives [""], which the check below skips.
        for (String token : System.getProperty("calls", "").trim().split("\\s+")) {
            if (token.isEmpty()) {
                continue;
            }
            // Limit 2 splits on the first '=' only, so "showChallengeAction=context:login" gives
            // the method and "context:login"; a number such as "4" stays a string.
            String[] parts = token.split("=", 2);
            RecordedReply reply = messenger.send("bap_flutter_sdk", parts[0], parts.length > 1 ? argument(parts[1]) : null);
            // Replies the plugin posts to the main thread only land once the looper is drained;
            // without this they would print as "(no reply)".
            shadowOf(Looper.getMainLooper()).idle();
            String answer = !reply.replied ? "(no reply)" : reply.notImplemented ? "(not implemented)"
                    : reply.error != null ? "error: " + reply.error : String.valueOf(reply.value);
            System.out.println(parts[0] + " -> " + answer);
            // Robolectric removes the intent it returns, so each started screen is printed once,
            // under the call that started it.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                System.out.println("  started " + started.getComponent().getClassName());
            }
        }
    }

    /**
     * Each pair splits on its first ':' only, and a pair without one gets "": "a:b:c,d" gives
     * {a=b:c, d=}; a repeated key keeps its last value.
     */
    private static Object argument(String text) {
        if (!text.contains(":")) {
            return text;
        }
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split(",")) {
            String[] keyValue = pair.split(":", 2);
            map.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        return map;
    }
}
