package com.qq.e.comm.util;

/**
 * Plain stand-in for the GDT ad SDK's AdError (not served here): handed to a listener when no ad is
 * given; the app reads nothing of it.
 */
public class AdError {
}
