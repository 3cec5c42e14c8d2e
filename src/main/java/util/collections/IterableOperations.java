package util.collections;

import java.util.Iterator;

/**
 * Position checks over an Iterable.
 */
public class IterableOperations {
    /**
     * Returns fromIndex when the iterable has an element at that position, else -1.
     */
    public static <T> int indexOf(Iterable<? extends T> iterable, int fromIndex) {
        if (fromIndex < 0) {
            return -1;
        }
        Iterator<? extends T> iterator = iterable.iterator();
        for (int i = 0; iterator.hasNext(); i++) {
            iterator.next();
            if (i == fromIndex) {
                return fromIndex;
            }
        }
        return -1;
    }
}
