/*
 * Plain string concatenation; a null argument is appended as "null".
 */
package strings;

public final class Mixer {
    public static String concat(String first, String second) {
        return first + second;
    }
}
