/*
 * Fetches the tag list as JSON from the data URL and passes the parsed list to the callback.
 */
package data;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import callback.DataCallback;
import loader.JsonFetcher;
import model.Tag;
import url.UrlBuilder;

/**
 * Loads the list of tags.
 */
public class TagRepository {
    private static final TagRepository INSTANCE = new TagRepository();

    public static TagRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Reads {dataUrl}/tags.json.
     */
    public void load(Context context, String dataUrl, DataCallback<List<Tag>, Exception> callback) {
        // The TypeToken carries the List<Tag> element type, which a plain class token would lose.
        JsonFetcher.get(UrlBuilder.getInstance().buildUrl("tags.json", dataUrl),
                new TypeToken<List<Tag>>() { }.getType(), callback);
    }
}
