package com.opensource.svgaplayer;

/**
 * Plain stand-in for SVGAPlayer's SVGAVideoEntity (not served here): a .svga file that was fetched;
 * there is no animation engine to read its frames, so nothing of it is kept.
 */
public class SVGAVideoEntity {

    SVGAVideoEntity() {
    }
}
