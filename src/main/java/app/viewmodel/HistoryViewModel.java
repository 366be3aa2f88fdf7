/*
 * Keeps the viewing history through a WallpaperDao under the KEY_HISTORY mode. The list LiveData
 * is fetched once in the constructor and returned by getHistory. addHistory stamps that mode's
 * value on a record before saving it, and clearHistory passes the same value to the DAO.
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
 * 歷史紀錄的 ViewModel。
 * 負責讀取、新增與清空歷史紀錄資料。
 */
public class HistoryViewModel extends AndroidViewModel {

    private final WallpaperDao dao;
    private final LiveData<List<ImageRecord>> history;

    /**
     * 建構式初始化資料來源。
     *
     * @param application Android Application
     */
    public HistoryViewModel(Application application) {
        super(application);
        dao = new WallpaperDao(application);
        history = dao.getRecords(ListMode.KEY_HISTORY);
    }

    /**
     * 清空所有歷史紀錄。
     */
    public void clearHistory() {
        dao.clearRecords(ListMode.KEY_HISTORY.getValue());
    }

    /**
     * 取得歷史紀錄清單資料。
     *
     * @return LiveData 內含歷史紀錄陣列
     */
    public LiveData<List<ImageRecord>> getHistory() {
        return history;
    }

    /**
     * 新增歷史紀錄資料。
     *
     * @param im 圖片記錄物件
     */
    public void addHistory(ImageRecord im) {
        // Setting the mode here files the record under the same KEY_HISTORY value that
        // clearHistory clears by.
        if (im != null) {
            im.mode = ListMode.KEY_HISTORY.getValue();
        }
        dao.saveRecord(im);
    }
}
