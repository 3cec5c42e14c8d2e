package com.dalvitec.npc.www.util;

import android.graphics.Bitmap;

/**
 * Blurs a picture for use as a screen background. The given bitmap is left untouched; process
 * returns a blurred copy.
 */
public class StackBlurManager {

    /** Box passes per direction: three of them come close to a Gaussian blur. */
    private static final int PASSES = 3;

    private final Bitmap image;

    public StackBlurManager(Bitmap image) {
        this.image = image;
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size, blurred with the given radius in pixels.
     */
    public Bitmap process(int radius) {
        Bitmap src = image.getConfig() == Bitmap.Config.ARGB_8888 ? image : image.copy(Bitmap.Config.ARGB_8888, false);
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int box = Math.max(1, radius / 2);
        int[] tmp = new int[Math.max(w, h)];
        for (int pass = 0; pass < PASSES; pass++) {
            for (int y = 0; y < h; y++) {
                blurLine(pixels, y * w, 1, w, box, tmp);
            }
            for (int x = 0; x < w; x++) {
                blurLine(pixels, x, w, h, box, tmp);
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Replaces each of the n pixels at start, start+step, ... by the mean of the pixels within r
     * of it, repeating the edge pixels beyond the ends.
     */
    private static void blurLine(int[] pixels, int start, int step, int n, int r, int[] tmp) {
        int a = 0, red = 0, g = 0, b = 0;
        for (int i = -r; i <= r; i++) {
            int p = pixels[start + clamp(i, n) * step];
            a += p >>> 24;
            red += (p >> 16) & 0xff;
            g += (p >> 8) & 0xff;
            b += p & 0xff;
        }
        int div = 2 * r + 1;
        for (int i = 0; i < n; i++) {
            tmp[i] = (a / div) << 24 | (red / div) << 16 | (g / div) << 8 | (b / div);
            int out = pixels[start + clamp(i - r, n) * step];
            int in = pixels[start + clamp(i + r + 1, n) * step];
            a += (in >>> 24) - (out >>> 24);
            red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
            g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
            b += (in & 0xff) - (out & 0xff);
        }
        for (int i = 0; i < n; i++) {
            pixels[start + i * step] = tmp[i];
        }
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : (i >= n ? n - 1 : i);
    }
}
