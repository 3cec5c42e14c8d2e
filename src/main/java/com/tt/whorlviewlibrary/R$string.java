/*
 * Resource identifier of the library's app name string resource.
 */
package com.tt.whorlviewlibrary;

public final class R$string {
    public static final int app_name = 2131623997;

    private R$string() {
    }
}
