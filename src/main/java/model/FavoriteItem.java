package model;

import java.util.List;

/**
 * The home document: the featured wallpapers.
 */
public class FavoriteItem {

    public List<WallpaperItem> items;
}
