/*
 * Keeps the bookmark list for the UI. The constructor asks a WallpaperDao once for records of the
 * KEY_BOOKMARK mode, and getBookmarks returns that same LiveData. addBookmark stamps that mode's
 * value on a record before saving it, and removeBookmark passes the id together with the same
 * value.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.quarivia.wallpaper.data.room_sqlite.WallpaperDao;

import constants.ListMode;
import entity.ImageRecord;

import java.util.List;

/**
 * 書籤清單的 ViewModel。
 * 負責讀取、新增與刪除書籤資料。
 */
public class BookmarkViewModel extends AndroidViewModel {

    private final WallpaperDao dao;
    private final LiveData<List<ImageRecord>> bookmarks;

    /**
     * 建構式初始化資料來源。
     *
     * @param application Android Application
     */
    public BookmarkViewModel(Application application) {
        super(application);
        dao = new WallpaperDao(application);
        bookmarks = dao.getRecords(ListMode.KEY_BOOKMARK);
    }

    /**
     * 移除指定書籤。
     *
     * @param id 書籤 ID
     */
    public void removeBookmark(String id) {
        dao.deleteRecord(id, ListMode.KEY_BOOKMARK.getValue());
    }

    /**
     * 取得書籤清單資料。
     *
     * @return LiveData 內含書籤陣列
     */
    public LiveData<List<ImageRecord>> getBookmarks() {
        return bookmarks;
    }

    /**
     * 新增書籤。
     *
     * @param im 圖片記錄物件
     */
    public void addBookmark(ImageRecord im) {
        // The mode is set before the save, so the record is stored under the same bookmark mode
        // that the constructor reads the list with.
        if (im != null) {
            im.mode = ListMode.KEY_BOOKMARK.getValue();
        }
        dao.saveRecord(im);
    }
}
