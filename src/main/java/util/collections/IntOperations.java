package util.collections;

/**
 * Integer sizing rules.
 */
public class IntOperations {
    /**
     * The capacity a hash-based collection needs to hold x elements without growing.
     */
    public static int adjust(int x) {
        if (x < 3) {
            return x + 1;
        }
        return (int) (x / 0.75f + 1.0f);
    }
}
