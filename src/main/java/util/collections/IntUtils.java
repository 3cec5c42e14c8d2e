/*
 * Offers adjust as a static call that returns IntOperations.adjust for the same value.
 */
package util.collections;

public final class IntUtils extends IntUtilsBase {
    public static int adjust(int x) {
        return IntOperations.adjust(x);
    }
}
