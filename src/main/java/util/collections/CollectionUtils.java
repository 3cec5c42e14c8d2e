/*
 * Gathers list and iterable helpers behind one final class. Each method only forwards its
 * arguments to ListFactories, IterableOperations or the inherited CollectionUtilsBase and returns
 * their result unchanged.
 */
package util.collections;

import java.util.List;

public final class CollectionUtils extends CollectionUtilsBase {
    public static <T> List<T> emptyList() {
        return ListFactories.emptyList();
    }

    public static <T> int indexOf(Iterable<? extends T> iterable, int fromIndex) {
        return IterableOperations.indexOf(iterable, fromIndex);
    }

    public static <T> T first(List<? extends T> list) {
        return CollectionUtilsBase.first(list);
    }

    public static <T> T last(List<? extends T> list) {
        return CollectionUtilsBase.last(list);
    }

    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        return CollectionUtilsBase.toList(iterable);
    }
}
