package com.quarivia.wallpaper.data.room_sqlite;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import java.util.List;

import model.WallpaperItem;

/**
 * A stored wallpaper list document (favorite, image result, result entry), keyed by its kind,
 * tag id and page number (the layer column).
 */
@Entity(tableName = "wallpaper_list", primaryKeys = {"kind", "id", "layer"})
public class WallpaperList {

    static final String FAVORITE = "favorite";
    static final String IMAGE_RESULT = "image_result";
    static final String RESULT_ENTRY = "result_entry";

    @NonNull
    public String kind;
    @NonNull
    public String id;
    public int layer;
    public List<WallpaperItem> items;

    public WallpaperList(@NonNull String kind, @NonNull String id, int layer, List<WallpaperItem> items) {
        this.kind = kind;
        this.id = id;
        this.layer = layer;
        this.items = items;
    }
}
