package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.quarivia.wallpaper.data.room_sqlite.WallpaperDao;

import item.QueryParams;
import model.ResultEntry;

/**
 * 獲取次層圖片資訊的 ViewModel。
 */
public class SecondaryQueryViewModel extends AndroidViewModel {

    private final WallpaperDao dao;
    private final MutableLiveData<QueryParams> query;

    /**
     * 建構式初始化 DAO 與查詢狀態。
     *
     * @param application Android Application
     */
    public SecondaryQueryViewModel(Application application) {
        super(application);
        dao = new WallpaperDao(application);
        // A MediatorLiveData is a MutableLiveData, so it fits the field; no query is set until
        // setQuery runs.
        query = new MediatorLiveData<>();
    }

    /**
     * 根據查詢參數執行搜尋。
     *
     * @param qp 查詢參數
     * @return LiveData 內含圖片結果
     */
    private LiveData<ResultEntry> search(QueryParams qp) {
        // Both tag id and page number select the entry; qp must not be null, or reading its fields
        // throws.
        return dao.getResultEntry(qp.tagId, qp.number);
    }

    /**
     * 儲存圖片結果資料。
     *
     * @param tagId       標籤 ID
     * @param number      頁碼
     * @param resultEntry 圖片結果資料項目
     */
    public void saveResult(String tagId, int number, ResultEntry resultEntry) {
        // Keyed by the same tag id and page number that search uses, so a saved entry matches a
        // later query.
        dao.saveResultEntry(tagId, number, resultEntry);
    }

    /**
     * 觀測目前查詢的結果。
     *
     * @return LiveData 內含圖片結果
     */
    public LiveData<ResultEntry> getResults() {
        return Transformations.switchMap(query, this::search);
    }

    /**
     * 設定新的查詢條件。
     *
     * @param qp 查詢參數
     */
    public void setQuery(QueryParams qp) {
        query.setValue(qp);
    }

}
