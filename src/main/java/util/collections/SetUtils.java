/*
 * Builds a set from varargs elements by handing the array to SetFactories.setOf.
 */
package util.collections;

import java.util.Set;

public final class SetUtils extends SetUtilsBase {
    public static <T> Set<T> setOf(T... elements) {
        return SetFactories.setOf(elements);
    }
}
