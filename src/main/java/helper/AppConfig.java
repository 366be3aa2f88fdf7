package helper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;

import constants.ListMode;
import entity.ImageRecord;
import model.WallpaperItem;

/**
 * App-wide settings read from remote config, and the list of records the detail pager shows.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private String apiUrl = "";
    private String dataUrl = "";
    private String baseUrl = "";
    private String serverHost = "";
    private String thumbSize = "";
    private String fullSize = "";
    private List<ImageRecord> imageRecords = new ArrayList<>();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the values that remote config has activated.
     */
    public void refreshConfig() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        apiUrl = config.getString("api_url");
        dataUrl = config.getString("data_url");
        baseUrl = config.getString("base_url");
        serverHost = config.getString("server_host");
        thumbSize = config.getString("thumb_size");
        fullSize = config.getString("full_size");
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getServerHost() {
        return serverHost;
    }

    public String getThumbSize() {
        return thumbSize;
    }

    public String getFullSize() {
        return fullSize;
    }

    /**
     * The image URL asking for the given size.
     */
    public String buildImageUrl(String url, String size) {
        return url + "?size=" + size;
    }

    /**
     * Keeps copies of the records in the given mode: callers pass views of their adapters' lists.
     */
    public void setImageRecords(List<ImageRecord> records, ListMode mode) {
        imageRecords = new ArrayList<>();
        for (ImageRecord record : records) {
            imageRecords.add(SearchResultMapper.getInstance().withMode(record, mode));
        }
    }

    public void setWallpaperItems(List<WallpaperItem> items, ListMode mode) {
        List<ImageRecord> records = new ArrayList<>();
        for (WallpaperItem item : items) {
            ImageRecord record = new ImageRecord();
            record.id = item.id;
            record.path = item.path;
            records.add(record);
        }
        setImageRecords(records, mode);
    }

    /**
     * The stored list itself; the detail pager clears it when it is destroyed.
     */
    public List<ImageRecord> getImageRecords() {
        return imageRecords;
    }
}
