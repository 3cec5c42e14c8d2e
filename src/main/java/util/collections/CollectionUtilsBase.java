/*
 * Small list helpers: first and last element, and a copy of any Iterable.
 */
package util.collections;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers behind CollectionUtils.
 */
public class CollectionUtilsBase {
    /**
     * On an empty list, List.get throws IndexOutOfBoundsException; first and last do not check for
     * it.
     */
    public static <T> T first(List<? extends T> list) {
        return list.get(0);
    }

    public static <T> T last(List<? extends T> list) {
        return list.get(list.size() - 1);
    }

    /**
     * Copies into a new ArrayList in iteration order.
     */
    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        List<T> list = new ArrayList<>();
        for (T element : iterable) {
            list.add(element);
        }
        return list;
    }
}
