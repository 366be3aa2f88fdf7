package com.quarivia.wallpaper.data.room_sqlite;

import android.app.Application;

import androidx.lifecycle.LiveData;

import java.util.List;

import constants.ListMode;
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
 * Data access for the view models over the app's Room database. Every getter returns LiveData
 * that Room keeps current; writes run one after another off the main thread.
 */
public class WallpaperDao {

    private final WallpaperDatabase database;
    private final WallpaperQueries queries;

    public WallpaperDao(Application application) {
        database = WallpaperDatabase.getInstance(application);
        queries = database.queries();
    }

    /**
     * Runs a change in one transaction on Room's serial transaction executor.
     */
    private void write(Runnable change) {
        database.getTransactionExecutor().execute(() -> database.runInTransaction(change));
    }

    /**
     * @return the records of one list, in the order they were saved
     */
    public LiveData<List<ImageRecord>> getRecords(ListMode mode) {
        return queries.getRecords(mode.getValue());
    }

    /**
     * @return the record of this image in this list; null when the image is not in it
     */
    public LiveData<ImageRecord> getRecord(String id, ListMode mode) {
        return queries.getRecord(id, mode.getValue());
    }

    /**
     * Saves a record under its id and mode, replacing the one stored there.
     */
    public void saveRecord(ImageRecord record) {
        write(() -> queries.saveRecord(record));
    }

    public void deleteRecord(String id, int mode) {
        write(() -> queries.deleteRecord(id, mode));
    }

    public void clearRecords(int mode) {
        write(() -> queries.clearRecords(mode));
    }

    public LiveData<FavoriteItem> getFavorite() {
        return queries.getFavorite(WallpaperList.FAVORITE, "", 0);
    }

    public void saveFavorite(FavoriteItem favorite) {
        write(() -> queries.saveList(new WallpaperList(WallpaperList.FAVORITE, "", 0, favorite.items)));
    }

    public LiveData<List<Tag>> getTags() {
        return queries.getTags();
    }

    /**
     * Replaces the stored tags with these.
     */
    public void saveTags(List<Tag> tags) {
        write(() -> {
            queries.clearTags();
            queries.insertTags(tags);
        });
    }

    public LiveData<List<CategoryItem>> getCategoryItems() {
        return queries.getCategoryItems();
    }

    /**
     * Replaces the stored categories with these.
     */
    public void saveCategoryItems(List<CategoryItem> items) {
        write(() -> {
            queries.clearCategoryItems();
            queries.insertCategoryItems(items);
        });
    }

    public LiveData<SearchResult> getSearchResult() {
        return queries.getSearchResult();
    }

    public void saveSearchResult(SearchResult result) {
        write(() -> queries.saveSearchResult(result));
    }

    /**
     * @return the stored tags whose name contains the query; all of them for an empty query
     */
    public LiveData<List<NormalTag>> getNormalTags(String query) {
        return queries.getNormalTags(query);
    }

    /**
     * Replaces the stored tags of the search with these.
     */
    public void saveNormalTags(List<NormalTag> tags) {
        write(() -> {
            queries.clearNormalTags();
            queries.insertNormalTags(tags);
        });
    }

    /**
     * @return the stored albums whose name contains the query; all of them for an empty query
     */
    public LiveData<List<AlbumItem>> getAlbumItems(String query) {
        return queries.getAlbumItems(query);
    }

    /**
     * Replaces the stored albums of the search with these.
     */
    public void saveAlbumItems(List<AlbumItem> items) {
        write(() -> {
            queries.clearAlbumItems();
            queries.insertAlbumItems(items);
        });
    }

    public LiveData<ImageResult> getImageResult(String tagId, int number) {
        return queries.getImageResult(WallpaperList.IMAGE_RESULT, tagId, number);
    }

    public void saveImageResult(String tagId, int number, ImageResult result) {
        write(() -> queries.saveList(new WallpaperList(WallpaperList.IMAGE_RESULT, tagId, number, result.items)));
    }

    public LiveData<ResultEntry> getResultEntry(String tagId, int number) {
        return queries.getResultEntry(WallpaperList.RESULT_ENTRY, tagId, number);
    }

    public void saveResultEntry(String tagId, int number, ResultEntry entry) {
        write(() -> queries.saveList(new WallpaperList(WallpaperList.RESULT_ENTRY, tagId, number, entry.items)));
    }
}
