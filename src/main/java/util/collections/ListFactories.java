package util.collections;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the lists CollectionUtils hands out.
 */
public class ListFactories {
    public static <T> List<T> emptyList() {
        return new ArrayList<>();
    }
}
