/*
 * Holds one category list from a WallpaperDao. The constructor fetches the LiveData once and
 * getItems returns that instance, while saveItems hands a new list straight to the same DAO.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.quarivia.wallpaper.data.room_sqlite.WallpaperDao;

import java.util.List;

import model.CategoryItem;

/**
 * 類別清單的 ViewModel。
 * 負責儲存與取得類別清單資料。
 */
public class CategoryListViewModel extends AndroidViewModel {

    private final WallpaperDao dao;
    private final LiveData<List<CategoryItem>> items;

    /**
     * 建構式初始化資料存取與資料來源。
     *
     * @param application Android Application
     */
    public CategoryListViewModel(Application application) {
        super(application);
        dao = new WallpaperDao(application);
        // Fetched once here, so every caller of getItems gets the same LiveData.
        items = dao.getCategoryItems();
    }

    /**
     * 儲存類別清單資料。
     *
     * @param items 類別清單
     */
    public void saveItems(List<CategoryItem> items) {
        dao.saveCategoryItems(items);
    }

    /**
     * 取得類別清單資料。
     *
     * @return LiveData of CategoryItem
     */
    public LiveData<List<CategoryItem>> getItems() {
        return items;
    }
}
