package com.opensource.svgaplayer;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain stand-in for SVGAPlayer's SVGADynamicEntity (not served here): keeps the images the app
 * sets, by the key of the sprite each one replaces.
 */
public class SVGADynamicEntity {

    final Map<String, Bitmap> images = new LinkedHashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        images.put(forKey, bitmap);
    }
}
