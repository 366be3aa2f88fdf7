/*
 * Room type converters that turn the List<String> and List<WallpaperItem> fields of the entities
 * into JSON text columns and back, with one shared Gson.
 */
package com.quarivia.wallpaper.data.room_sqlite;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import model.WallpaperItem;

/**
 * Stores the lists inside the entities as JSON text.
 */
public class Converters {

    private static final Gson GSON = new Gson();
    /**
     * The TypeToken subclasses keep the element types, which a plain List.class would lose, so
     * Gson rebuilds WallpaperItem objects and not generic maps.
     */
    private static final Type STRINGS = new TypeToken<List<String>>() { }.getType();
    private static final Type WALLPAPERS = new TypeToken<List<WallpaperItem>>() { }.getType();

    @TypeConverter
    public static String fromStrings(List<String> list) {
        return GSON.toJson(list);
    }

    @TypeConverter
    public static List<String> toStrings(String json) {
        return GSON.fromJson(json, STRINGS);
    }

    @TypeConverter
    public static String fromWallpapers(List<WallpaperItem> list) {
        return GSON.toJson(list);
    }

    @TypeConverter
    public static List<WallpaperItem> toWallpapers(String json) {
        return GSON.fromJson(json, WALLPAPERS);
    }
}
