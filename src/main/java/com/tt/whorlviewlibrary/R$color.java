/*
 * Resource identifiers for three color resources, held in a class that cannot be instantiated.
 */
package com.tt.whorlviewlibrary;

public final class R$color {
    public static final int whorlview_material_blue = 2131034555;
    public static final int whorlview_material_green = 2131034556;
    public static final int whorlview_material_red = 2131034557;

    private R$color() {
    }
}
