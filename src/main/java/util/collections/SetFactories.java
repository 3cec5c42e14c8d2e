package util.collections;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Makes the sets SetUtils hands out, keeping the order the elements were given in.
 */
public class SetFactories {
    @SafeVarargs
    public static <T> Set<T> setOf(T... elements) {
        Set<T> set = new LinkedHashSet<>(IntOperations.adjust(elements.length));
        Collections.addAll(set, elements);
        return set;
    }
}
