package com.umeng.analytics;

/**
 * Plain stand-in for Umeng's MobclickAgent (the served com.umeng.umsdk:common AAR fails bytecode
 * verification on this JVM, so it cannot run under Robolectric): no pages are recorded.
 */
public class MobclickAgent {

    public static void setPageCollectionMode(PageMode mode) {
    }

    public enum PageMode {
        AUTO
    }
}
