/*
 * Exposes array helpers as public static calls, each forwarding straight to ArrayUtilsBase and
 * returning its result.
 */
package util.collections;

public final class ArrayUtils extends ArrayUtilsBase {
    public static <T> boolean contains(T[] xs, T x) {
        return ArrayUtilsBase.contains(xs, x);
    }

    public static char single(char[] cs) {
        return ArrayUtilsBase.single(cs);
    }
}
