/* Stand-in for Flutter's MethodCall: a = the method, b = the arguments, a(key) = one argument of a map. */
package y9;

import java.util.Map;

public class n_2 {
    public final String a;
    public final Object b;

    public n_2(String method, Object arguments) {
        this.a = method;
        this.b = arguments;
    }

    public Object a(String key) {
        // Arguments that are not a Map give null here; Flutter's MethodCall also reads a
        // JSONObject and throws ClassCastException for other non-null arguments.
        return this.b instanceof Map ? ((Map) this.b).get(key) : null;
    }
}
