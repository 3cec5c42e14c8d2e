/*
 * Resource identifiers for three view ids, with instantiation blocked by the private constructor.
 */
package com.tt.whorlviewlibrary;

public final class R$id {
    public static final int fast = 2131230904;
    public static final int medium = 2131231025;
    public static final int slow = 2131231159;

    private R$id() {
    }
}
