package com.opensource.svgaplayer;

/**
 * Plain stand-in for SVGAPlayer's SVGAVideoEntity (not served here): the downloaded .svga file,
 * kept as it came; there is no animation engine to read its frames.
 */
public class SVGAVideoEntity {

    private final byte[] data;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
    }
}
