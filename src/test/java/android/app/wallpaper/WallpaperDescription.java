package android.app.wallpaper;

/**
 * Host code, not the app's: an empty class under the name of the SDK 36 class that Robolectric 4.18.1's
 * WallpaperManager shadow names, so that the shadow loads at SDK 35 and a wallpaper can be set in a test.
 */
public final class WallpaperDescription {
}
