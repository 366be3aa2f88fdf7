/*
 * Each hash turns its argument into JSON text with one shared Gson instance and returns that
 * text's String hash code. Two values with equal JSON therefore give equal hashes, whether or not
 * they are the same object. Every public method differs only in the type it accepts.
 */
package helper;

import com.google.gson.Gson;

import java.util.List;

import data.SearchData;
import entity.SearchResult;
import items.AdapterItem;
import model.CategoryItem;
import model.FavoriteItem;
import model.ImageResult;
import model.Tag;

/**
 * Content hashes that tell whether loaded data differs from what is shown: the hash code of the
 * JSON form.
 */
public class HashUtils {
    private static final HashUtils INSTANCE = new HashUtils();
    private final Gson gson = new Gson();

    public static HashUtils getInstance() {
        return INSTANCE;
    }

    public int hash(ImageResult result) {
        return hashOf(result);
    }

    public int hashAdapterItems(List<AdapterItem> items) {
        return hashOf(items);
    }

    public int hashCategories(List<CategoryItem> categories) {
        return hashOf(categories);
    }

    public int hashFavorite(FavoriteItem favorite) {
        return hashOf(favorite);
    }

    public int hashSearchData(SearchData data) {
        return hashOf(data);
    }

    public int hashSearchResult(SearchResult result) {
        return hashOf(result);
    }

    public int hashTags(List<Tag> tags) {
        return hashOf(tags);
    }

    /**
     * Gson writes null as the JSON text null, so a null argument yields a fixed hash instead of
     * failing.
     */
    private int hashOf(Object value) {
        return gson.toJson(value).hashCode();
    }
}
