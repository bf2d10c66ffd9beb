/* Stand-in for Flutter's MethodCallHandler. */
package y9;

public interface o {
    void onMethodCall(n_2 call, p result);
}
