package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.quarivia.wallpaper.data.room_sqlite.WallpaperDao;

import constants.ListMode;
import entity.ImageRecord;

/**
 * 書籤搜尋的 ViewModel。
 * 管理關鍵字並執行搜尋查詢。
 */
public class BookmarkSearchViewModel extends AndroidViewModel {

    private final WallpaperDao dao;
    private final MutableLiveData<String> keyword;

    /**
     * 建構式初始化資料存取與搜尋條件。
     *
     * @param application Android Application
     */
    public BookmarkSearchViewModel(Application application) {
        super(application);
        dao = new WallpaperDao(application);
        // A MediatorLiveData fits the MutableLiveData field; no keyword is set until setKeyword is
        // called.
        keyword = new MediatorLiveData<>();
    }

    /**
     * 根據關鍵字查詢書籤資料。
     *
     * @param key 關鍵字
     * @return LiveData of ImageRecord
     */
    private LiveData<ImageRecord> findBookmarks(String key) {
        // Asks for a single record by keyword under the bookmark mode only, so records in other
        // modes are not requested.
        return dao.getRecord(key, ListMode.KEY_BOOKMARK);
    }

    /**
     * 給 UI 觀測的搜尋結果。
     *
     * @return LiveData of ImageRecord
     */
    public LiveData<ImageRecord> getBookmarks() {
        // Built from the keyword holder, with findBookmarks as the lookup for each keyword.
        return Transformations.switchMap(keyword, this::findBookmarks);
    }

    /**
     * 設定目前要查詢的關鍵字。
     *
     * @param word 關鍵字
     */
    public void setKeyword(String word) {
        keyword.setValue(word);
    }
}
