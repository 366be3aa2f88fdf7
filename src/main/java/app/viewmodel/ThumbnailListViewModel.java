/*
 * Keeps the thumbnail data as a list of Tag through a WallpaperDao. The LiveData is fetched once
 * in the constructor and returned by getItems, and saveItems writes a new list with the DAO's
 * saveTags.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.quarivia.wallpaper.data.room_sqlite.WallpaperDao;

import java.util.List;

import model.Tag;

/**
 * 縮圖清單的 ViewModel。
 * 負責儲存與觀察縮圖資料清單。
 */
public class ThumbnailListViewModel extends AndroidViewModel {

    private final WallpaperDao dao;
    private final LiveData<List<Tag>> items;

    /**
     * 建構式，初始化資料存取物件與 LiveData 資料來源。
     *
     * @param application Android Application
     */
    public ThumbnailListViewModel(Application application) {
        super(application);
        dao = new WallpaperDao(application);
        // Read once here; later saveItems calls do not replace this reference.
        items = dao.getTags();
    }

    /**
     * 更新資料庫中的縮圖清單。
     *
     * @param items 縮圖資料清單
     */
    public void saveItems(List<Tag> items) {
        dao.saveTags(items);
    }


    /**
     * 獲取縮圖列表資料。
     *
     * @return LiveData 內含縮圖清單
     */
    public LiveData<List<Tag>> getItems() {
        return items;
    }
}
