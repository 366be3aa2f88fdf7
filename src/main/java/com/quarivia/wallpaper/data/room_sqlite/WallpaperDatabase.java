/*
 * Room database with seven entity tables, built lazily by getInstance and kept in a static field
 * so every caller shares one instance.
 */
package com.quarivia.wallpaper.data.room_sqlite;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import entity.AlbumItem;
import entity.ImageRecord;
import entity.NormalTag;
import entity.SearchResult;
import model.CategoryItem;
import model.Tag;

/**
 * The app's Room database, one instance per process.
 */
@Database(entities = {ImageRecord.class, WallpaperList.class, Tag.class, CategoryItem.class,
        SearchResult.class, NormalTag.class, AlbumItem.class}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class WallpaperDatabase extends RoomDatabase {

    private static WallpaperDatabase instance;

    // Synchronized, so two threads calling this first cannot each build a database.
    public static synchronized WallpaperDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context, WallpaperDatabase.class, "wallpaper.db").build();
        }
        return instance;
    }

    // Implemented by Room; gives the WallpaperQueries object that WallpaperDao uses.
    abstract WallpaperQueries queries();
}
