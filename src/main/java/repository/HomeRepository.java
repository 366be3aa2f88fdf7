/*
 * Fetches the home document by joining favorite.json to the given API base URL and handing the
 * typed result to the callback, on the main thread, through the shared JSON fetcher.
 */
package repository;

import android.content.Context;

import callback.DataCallback;
import loader.JsonFetcher;
import model.FavoriteItem;
import url.UrlBuilder;

/**
 * Loads the wallpapers of the home screen.
 */
public class HomeRepository {
    private static final HomeRepository INSTANCE = new HomeRepository();

    public static HomeRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Reads {apiUrl}/favorite.json.
     */
    public void loadWallpapers(Context context, String apiUrl, DataCallback<FavoriteItem, Exception> callback) {
        JsonFetcher.get(UrlBuilder.getInstance().buildUrl("favorite.json", apiUrl), FavoriteItem.class, callback);
    }
}
