/*
 * Fetches the search document, tags and albums together, from the API URL through one shared
 * instance.
 */
package data;

import android.content.Context;

import callback.DataCallback;
import loader.JsonFetcher;
import url.UrlBuilder;

/**
 * Loads the search document.
 */
public class SearchRepository {
    private static final SearchRepository INSTANCE = new SearchRepository();

    public static SearchRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Reads {apiUrl}/search.json.
     */
    public void search(Context context, String apiUrl, DataCallback<SearchData, Exception> callback) {
        // A plain class token is enough, since SearchData itself is not generic.
        JsonFetcher.get(UrlBuilder.getInstance().buildUrl("search.json", apiUrl), SearchData.class, callback);
    }
}
