/*
 * Declares the Room queries over the app's local tables. Room generates the implementation, and
 * each LiveData read emits again when its table changes. Image records are split into lists by
 * their mode column, and one row keeps the last search's counts.
 */
package com.quarivia.wallpaper.data.room_sqlite;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import entity.AlbumItem;
import entity.ImageRecord;
import entity.NormalTag;
import entity.SearchResult;
import model.CategoryItem;
import model.FavoriteItem;
import model.ImageResult;
import model.ResultEntry;
import model.Tag;

/**
 * Room queries behind WallpaperDao. Lists come back in the order they were saved.
 */
@Dao
interface WallpaperQueries {

    /**
     * Three reads below share this text, so one row chosen by kind, id and layer is read into
     * three different model types.
     */
    String LIST = "SELECT items FROM wallpaper_list WHERE kind = :kind AND id = :id AND layer = :layer";

    /**
     * REPLACE deletes and reinserts a row, so a record saved again gets the highest rowid and
     * moves to the end of this list.
     */
    @Query("SELECT * FROM image_record WHERE mode = :mode ORDER BY rowid")
    LiveData<List<ImageRecord>> getRecords(int mode);

    @Query("SELECT * FROM image_record WHERE id = :id AND mode = :mode")
    LiveData<ImageRecord> getRecord(String id, int mode);

    /**
     * The key is id plus mode, so one image can be both a bookmark row and a history row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveRecord(ImageRecord record);

    @Query("DELETE FROM image_record WHERE id = :id AND mode = :mode")
    void deleteRecord(String id, int mode);

    @Query("DELETE FROM image_record WHERE mode = :mode")
    void clearRecords(int mode);

    @Query(LIST)
    LiveData<FavoriteItem> getFavorite(String kind, String id, int layer);

    @Query(LIST)
    LiveData<ImageResult> getImageResult(String kind, String id, int layer);

    @Query(LIST)
    LiveData<ResultEntry> getResultEntry(String kind, String id, int layer);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveList(WallpaperList list);

    @Query("SELECT * FROM tag ORDER BY rowid")
    LiveData<List<Tag>> getTags();

    @Query("DELETE FROM tag")
    void clearTags();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTags(List<Tag> tags);

    @Query("SELECT * FROM category_item ORDER BY rowid")
    LiveData<List<CategoryItem>> getCategoryItems();

    @Query("DELETE FROM category_item")
    void clearCategoryItems();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCategoryItems(List<CategoryItem> items);

    /**
     * No WHERE clause: the table keeps a single row with id 0, and the LiveData emits null until
     * one is saved.
     */
    @Query("SELECT * FROM search_result")
    LiveData<SearchResult> getSearchResult();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveSearchResult(SearchResult result);

    /**
     * A null or empty query matches every row. Otherwise name must contain the query,
     * case-insensitively for ASCII, so "sea" finds "Seaside"; a % or _ in the query acts as a
     * wildcard.
     */
    @Query("SELECT * FROM normal_tag WHERE IFNULL(:query, '') = '' OR name LIKE '%' || :query || '%' ORDER BY rowid")
    LiveData<List<NormalTag>> getNormalTags(String query);

    @Query("DELETE FROM normal_tag")
    void clearNormalTags();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNormalTags(List<NormalTag> tags);

    @Query("SELECT * FROM album_item WHERE IFNULL(:query, '') = '' OR name LIKE '%' || :query || '%' ORDER BY rowid")
    LiveData<List<AlbumItem>> getAlbumItems(String query);

    @Query("DELETE FROM album_item")
    void clearAlbumItems();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAlbumItems(List<AlbumItem> items);
}
