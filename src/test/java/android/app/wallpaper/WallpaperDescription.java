// Test-only stand-in for an Android SDK 36 class that Robolectric 4.18.1 names; not part of the app.
package android.app.wallpaper;

/**
 * Stand-in for the SDK 36 class that Robolectric's ShadowWallpaperManager names in its methods:
 * Gradle builds have it from the compile SDK's android.jar, this build compiles against SDK 35,
 * so WallpaperManager could not be loaded under Robolectric without it.
 */
public final class WallpaperDescription {
}
