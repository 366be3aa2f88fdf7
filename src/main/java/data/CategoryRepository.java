/*
 * Fetches the category list as JSON from the data URL and hands the parsed result to the caller's
 * callback, through one shared instance.
 */
package data;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import callback.DataCallback;
import loader.JsonFetcher;
import model.CategoryItem;
import url.UrlBuilder;

/**
 * Loads the list of categories (albums).
 */
public class CategoryRepository {
    private static final CategoryRepository INSTANCE = new CategoryRepository();

    public static CategoryRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Reads {dataUrl}/categories.json.
     */
    public void load(Context context, String dataUrl, DataCallback<List<CategoryItem>, Exception> callback) {
        // The TypeToken keeps the generic List<CategoryItem> type, so Gson can build CategoryItem
        // elements.
        JsonFetcher.get(UrlBuilder.getInstance().buildUrl("categories.json", dataUrl),
                new TypeToken<List<CategoryItem>>() { }.getType(), callback);
    }
}
