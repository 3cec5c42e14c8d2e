package util.collections;

/**
 * Base of SetUtils.
 */
public class SetUtilsBase {
}
