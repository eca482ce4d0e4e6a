/*
 * Multiplies result by c plus the flag's hash (1231 true, 1237 false).
 */
package app.util;

public abstract class HashUtil {

    public static int combineHash(boolean flag, int c, int result) {
        return result * (c + Boolean.hashCode(flag));
    }
}
