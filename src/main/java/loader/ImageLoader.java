package loader;

import android.content.Context;

import callback.DataCallback;
import model.ImageResult;
import url.UrlBuilder;

/**
 * Loads one page document of images.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the page at path, relative to dataUrl unless it is a full URL.
     */
    public void load(Context context, String dataUrl, String path, DataCallback<ImageResult, Exception> callback) {
        JsonFetcher.get(UrlBuilder.getInstance().buildUrl(path, dataUrl), ImageResult.class, callback);
    }
}
