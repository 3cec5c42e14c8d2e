/*
 * Integer resource identifiers for the five custom whorl view attributes, which the styleable
 * array lists in the same order.
 */
package com.tt.whorlviewlibrary;

public final class R$attr {
    public static final int whorlview_circle_colors = 2130903716;
    public static final int whorlview_circle_speed = 2130903717;
    public static final int whorlview_parallax = 2130903718;
    public static final int whorlview_strokeWidth = 2130903719;
    public static final int whorlview_sweepAngle = 2130903720;

    private R$attr() {
    }
}
