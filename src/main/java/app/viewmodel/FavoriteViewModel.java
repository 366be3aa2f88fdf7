/*
 * Wraps a WallpaperDao for the favorite data. One LiveData of FavoriteItem is fetched in the
 * constructor and returned by getFavorites, and addFavorite passes an item to the DAO's
 * saveFavorite.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.quarivia.wallpaper.data.room_sqlite.WallpaperDao;

import model.FavoriteItem;

/**
 * 我的最愛的 ViewModel。
 * 負責讀取與更新收藏資料。
 */
public class FavoriteViewModel extends AndroidViewModel {

    private final WallpaperDao dao;
    private final LiveData<FavoriteItem> favorites;

    /**
     * 建構式初始化資料來源。
     *
     * @param application Android Application
     */
    public FavoriteViewModel(Application application) {
        super(application);
        dao = new WallpaperDao(application);
        // A single FavoriteItem is read here, not a list, and is kept for all later getFavorites
        // calls.
        favorites = dao.getFavorite();
    }

    /**
     * 新增或更新收藏項目。
     *
     * @param item 收藏項目物件
     */
    public void addFavorite(FavoriteItem item) {
        dao.saveFavorite(item);
    }

    /**
     * 取得收藏資料。
     *
     * @return LiveData 內含收藏項目
     */
    public LiveData<FavoriteItem> getFavorites() {
        return favorites;
    }
}
