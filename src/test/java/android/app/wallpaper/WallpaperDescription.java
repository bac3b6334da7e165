package android.app.wallpaper;

/**
 * Robolectric's WallpaperManager shadow names this SDK 36 class in its signatures, and SDK 35's
 * android-all lacks it: with it here, as a newer compile SDK would put it, WallpaperManager loads.
 */
public final class WallpaperDescription {
}
