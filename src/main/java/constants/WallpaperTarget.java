package constants;

/**
 * Screens a wallpaper can be set on.
 */
public enum WallpaperTarget {
    KEY_HOME_SCREEN,
    KEY_LOCK_SCREEN,
    KEY_HOME_AND_LOCK_SCREEN
}
