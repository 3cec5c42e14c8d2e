/*
 * Index constants into the whorl view attribute array.
 */
package com.tt.whorlviewlibrary;

public final class R$styleable {
    public static final int whorlview_style_whorlview_circle_colors = 0;
    public static final int whorlview_style_whorlview_circle_speed = 1;
    public static final int whorlview_style_whorlview_parallax = 2;
    public static final int whorlview_style_whorlview_strokeWidth = 3;
    public static final int whorlview_style_whorlview_sweepAngle = 4;
    /**
     * Holds the five attribute ids from R$attr in declaration order, so each index constant picks
     * one attribute; for example, index 3 gives the strokeWidth attribute id.
     */
    public static final int[] whorlview_style = new int[]{2130903716, 2130903717, 2130903718, 2130903719, 2130903720};

    private R$styleable() {
    }
}
