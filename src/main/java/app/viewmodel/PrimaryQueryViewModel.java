package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.quarivia.wallpaper.data.room_sqlite.WallpaperDao;

import item.QueryParams;
import model.ImageResult;

/**
 * 獲取主層圖片資訊的 ViewModel。
 */
public class PrimaryQueryViewModel extends AndroidViewModel {

    private final WallpaperDao dao;
    private final MutableLiveData<QueryParams> query;

    /**
     * 建構式初始化 DAO 與查詢狀態。
     *
     * @param application Android Application
     */
    public PrimaryQueryViewModel(Application application) {
        super(application);
        dao = new WallpaperDao(application);
        // MediatorLiveData is a MutableLiveData subclass, so it fits the field; it holds no query
        // until setQuery is called.
        query = new MediatorLiveData<>();
    }

    /**
     * 根據查詢參數執行搜尋。
     *
     * @param qp 查詢參數
     * @return LiveData 內含圖片結果
     */
    private LiveData<ImageResult> search(QueryParams qp) {
        // The tag id and page number from the query choose the cached result; a null qp throws
        // here.
        return dao.getImageResult(qp.tagId, qp.number);
    }

    /**
     * 儲存圖片結果資料。
     *
     * @param tagId  標籤 ID
     * @param number 頁碼
     * @param result 圖片結果資料
     */
    public void saveResult(String tagId, int number, ImageResult result) {
        // Stores under the same tag id and page number that search reads, so a matching query can
        // find it.
        dao.saveImageResult(tagId, number, result);
    }

    /**
     * 觀測目前查詢的結果。
     *
     * @return LiveData 內含圖片結果
     */
    public LiveData<ImageResult> getResults() {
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
