package model;

import java.util.List;

/**
 * One page document of a tag.
 */
public class ImageResult {

    public List<WallpaperItem> items;
}
