/*
 * Gives ThumbAdapter each wallpaper's path field as its thumbnail path.
 */
package adapter;

import model.WallpaperItem;

/**
 * Grid of wallpaper thumbnails.
 */
public class WallpaperAdapter extends ThumbAdapter<WallpaperItem> {

    @Override
    String pathOf(WallpaperItem item) {
        return item.path;
    }
}
