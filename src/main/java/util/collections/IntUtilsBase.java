package util.collections;

/**
 * Base of IntUtils.
 */
public class IntUtilsBase {
}
