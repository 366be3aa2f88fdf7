/*
 * Builds one list of tag entries for the UI out of two DAO queries driven by a shared string.
 * Normal tags and album items are both switchMapped off tagQuery, so each setTagQuery call reruns
 * both lookups with the same value. A CombinedLiveData merges their latest lists through
 * mergeTags. Until setTagQuery is first called, neither source has a query to run. The search
 * result info is a separate LiveData fetched once, and the save methods write each kind of data
 * back through the same DAO.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.quarivia.wallpaper.data.room_sqlite.WallpaperDao;

import java.util.ArrayList;
import java.util.List;

import constants.TagType;
import items.AdapterItem;
import entity.AlbumItem;
import entity.NormalTag;
import entity.SearchResult;
import util.Combiner;

/**
 * 標籤與精選集的 ViewModel。
 * 負責處理主類別與次類別標籤的載入與監聽。
 */
public class TagViewModel extends AndroidViewModel {

    private final WallpaperDao dao;
    /**
     * This starts with no value, so neither switchMap below calls the DAO until setTagQuery sets
     * one.
     */
    private final MutableLiveData<String> tagQuery = new MediatorLiveData<>();
    private final LiveData<SearchResult> tagInfo;
    private final LiveData<List<AdapterItem>> tags;

    /**
     * 建構式，初始化 DAO、標籤來源與綜合標籤資料。
     *
     * @param application Android Application
     */
    public TagViewModel(Application application) {
        super(application);
        dao = new WallpaperDao(application);
        tagInfo = dao.getSearchResult();
        LiveData<List<NormalTag>> normalTags =
                Transformations.switchMap(tagQuery, dao::getNormalTags);
        LiveData<List<AlbumItem>> specialTags =
                Transformations.switchMap(tagQuery, dao::getAlbumItems);
        Combiner<List<NormalTag>, List<AlbumItem>, List<AdapterItem>> combiner =
                TagViewModel::mergeTags;
        // The combiner receives the normal list first and the album list second, which matches the
        // order of mergeTags' parameters.
        tags = new CombinedLiveData<>(normalTags, specialTags, combiner);
    }

    /**
     * 合併普通標籤與精選集為統一的清單。
     *
     * @param normalTags 普通標籤清單
     * @param specialTags 精選集清單
     * @return 統一的 AdapterItem 清單
     */
    private static List<AdapterItem> mergeTags(List<NormalTag> normalTags,
                                               List<AlbumItem> specialTags) {
        // Normal tags come first, then album items, each wrapped in an AdapterItem typed by
        // TagType and named after its source. For example, 2 normal tags and 3 albums give 5
        // items, with the albums at indexes 2 to 4. A null list adds nothing, so two nulls yield
        // an empty list.
        final List<AdapterItem> mergedList = new ArrayList<>();
        if (normalTags != null) {
            for (final NormalTag nt : normalTags) {
                final AdapterItem item = new AdapterItem(TagType.KEY_TYPE_TAG_NORMAL);
                item.normalTag = nt;
                item.name = nt.name;
                mergedList.add(item);
            }
        }
        if (specialTags != null) {
            for (final AlbumItem at : specialTags) {
                final AdapterItem item = new AdapterItem(TagType.KEY_TYPE_TAG_SPECIAL);
                item.albumItem = at;
                item.name = at.name;
                mergedList.add(item);
            }
        }
        return mergedList;
    }

    /**
     * 儲存標籤資料等資訊。
     *
     * @param tagInfo 標籤資訊
     */
    public void saveTagInfo(SearchResult tagInfo) {
        dao.saveSearchResult(tagInfo);
    }

    /**
     * 儲存普通標籤至資料庫。
     *
     * @param normalTags 普通標籤清單
     */
    public void saveNormalTags(List<NormalTag> normalTags) {
        dao.saveNormalTags(normalTags);
    }

    /**
     * 儲存精選集至資料庫。
     *
     * @param specialTags 精選集清單
     */
    public void saveSpecialTags(List<AlbumItem> specialTags) {
        dao.saveAlbumItems(specialTags);
    }

    /**
     * 取得合併後的標籤資料，供 UI 使用。
     *
     * @return LiveData 內含標籤項目清單
     */
    public LiveData<List<AdapterItem>> getTags() {
        return tags;
    }

    /**
     * 取得標籤資訊。
     *
     * @return LiveData 內含 SearchResult 結果
     */
    public LiveData<SearchResult> getTagInfo() {
        return tagInfo;
    }

    /**
     * 設定標籤查詢條件。
     *
     * @param type 查詢條件
     */
    public void setTagQuery(String type) {
        tagQuery.setValue(type);
    }

}
