package model;

/**
 * One wallpaper of the backend: its id and image path.
 */
public class WallpaperItem {

    public String id;
    public String path;
}
