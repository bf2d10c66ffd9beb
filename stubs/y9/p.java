/* Stand-in for Flutter's MethodChannel.Result: b = success, c = not implemented. */
package y9;

/**
 * Flutter's Result also has error(code, message, details); this stub has only success and not
 * implemented.
 */
public interface p {
    void b(Object value);

    void c();
}
