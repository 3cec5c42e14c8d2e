package util.collections;

/**
 * Array helpers behind ArrayUtils.
 */
public class ArrayUtilsBase {
    public static <T> boolean contains(T[] xs, T x) {
        for (T element : xs) {
            if (element == null ? x == null : element.equals(x)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the only element; an array of any other length is refused.
     */
    public static char single(char[] cs) {
        if (cs.length != 1) {
            throw new IllegalArgumentException("expected one element, got " + cs.length);
        }
        return cs[0];
    }
}
