/*
 * Builds view models directly on the Robolectric application, records every value their LiveData
 * emits, and checks the latest value after each write. All reads and writes go through the view
 * models, so each test covers the path from view model to stored data and back. The helpers build
 * entities with only the fields each check needs.
 */
package com.quarivia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.lifecycle.LiveData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.viewmodel.BookmarkSearchViewModel;
import app.viewmodel.BookmarkViewModel;
import app.viewmodel.HistoryViewModel;
import app.viewmodel.PrimaryQueryViewModel;
import app.viewmodel.TagViewModel;
import constants.TagType;
import entity.AlbumItem;
import entity.ImageRecord;
import entity.NormalTag;
import item.QueryParams;
import items.AdapterItem;
import model.ImageResult;
import model.WallpaperItem;

/**
 * The Room-backed data layer, driven through the view models as the screens use them.
 */
public class DataLayerTest extends ScreenTest {

    @Test
    public void bookmarkIsAddedReadBackByIdAndRemoved() {
        BookmarkViewModel bookmarks = new BookmarkViewModel(RuntimeEnvironment.getApplication());
        BookmarkSearchViewModel search = new BookmarkSearchViewModel(RuntimeEnvironment.getApplication());
        // The keyword is set before the bookmark exists, so the search must report it once added
        // and null once removed, which shows it reacts to later writes.
        search.setKeyword("w1");
        List<ImageRecord> found = values(search.getBookmarks());

        bookmarks.addBookmark(record("w1"));
        waitFor(() -> last(found) != null);
        assertEquals("images/w1.png", last(found).path);

        bookmarks.removeBookmark("w1");
        waitFor(() -> last(found) == null);
    }

    @Test
    public void clearingHistoryLeavesBookmarksAlone() {
        HistoryViewModel history = new HistoryViewModel(RuntimeEnvironment.getApplication());
        BookmarkViewModel bookmarks = new BookmarkViewModel(RuntimeEnvironment.getApplication());
        List<List<ImageRecord>> historyLists = values(history.getHistory());
        List<List<ImageRecord>> bookmarkLists = values(bookmarks.getBookmarks());

        bookmarks.addBookmark(record("w1"));
        history.addHistory(record("w1"));
        history.addHistory(record("w2"));
        // Waits until both observed lists reach their counts before clearing, so the clear acts on
        // stored rows.
        waitFor(() -> size(last(historyLists)) == 2 && size(last(bookmarkLists)) == 1);

        history.clearHistory();
        waitFor(() -> size(last(historyLists)) == 0);
        // The bookmark list still holds w1 after history is emptied, so clearing history removes
        // only history rows.
        assertEquals(1, size(last(bookmarkLists)));
        assertEquals("w1", last(bookmarkLists).get(0).id);
    }

    @Test
    public void searchFiltersSavedTagsAndAlbumsByQueryTagsFirst() {
        TagViewModel tags = new TagViewModel(RuntimeEnvironment.getApplication());
        tags.saveSpecialTags(Arrays.asList(album("summer", "Summer Vibes"), album("winter", "Winter Calm")));
        tags.saveNormalTags(Arrays.asList(tag("nature", "Nature"), tag("city", "City Lights")));
        List<List<AdapterItem>> merged = values(tags.getTags());

        // An empty query lists all four saved items.
        tags.setTagQuery("");
        waitFor(() -> size(last(merged)) == 4);

        tags.setTagQuery("t");
        // Of the four names only Nature, City Lights and Winter Calm contain a t; Summer Vibes has
        // none, so three rows remain.
        waitFor(() -> size(last(merged)) == 3);
        List<AdapterItem> items = last(merged);
        // Normal tags come before albums, here in the order they were saved; the second row is
        // checked through its own name field rather than through normalTag.
        assertEquals(TagType.KEY_TYPE_TAG_NORMAL, items.get(0).type);
        assertEquals("Nature", items.get(0).normalTag.name);
        assertEquals("City Lights", items.get(1).name);
        assertEquals(TagType.KEY_TYPE_TAG_SPECIAL, items.get(2).type);
        assertEquals("winter", items.get(2).albumItem.id);
    }

    @Test
    public void pageResultComesBackOnlyForItsOwnPage() {
        PrimaryQueryViewModel pages = new PrimaryQueryViewModel(RuntimeEnvironment.getApplication());
        ImageResult result = new ImageResult();
        WallpaperItem n1 = new WallpaperItem();
        n1.id = "n1";
        n1.path = "images/n1.png";
        result.items = Arrays.asList(n1);
        // The result is stored under tag nature, page 1, before any query is set, so the first
        // query must find it.
        pages.saveResult("nature", 1, result);
        List<ImageResult> results = values(pages.getResults());

        pages.setQuery(page("nature", 1));
        waitFor(() -> last(results) != null);
        assertEquals("images/n1.png", last(results).items.get(0).path);

        // Records how many values have arrived, so the next wait can tell a new emission from the
        // old page 1 result.
        int seen = results.size();
        pages.setQuery(page("nature", 2));
        waitFor(() -> results.size() > seen);
        // Page 2 has nothing stored, so the new value is null rather than the page 1 result.
        assertNull(last(results));
    }

    /** Every value the LiveData emits, observed from now on. */
    private static <T> List<T> values(LiveData<T> data) {
        List<T> seen = new ArrayList<>();
        // observeForever attaches the observer without a lifecycle, so every later emission is
        // appended; the observer stays attached for the whole test.
        data.observeForever(seen::add);
        return seen;
    }

    private static <T> T last(List<T> list) {
        // Gives null before any value has arrived.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private static int size(List<?> list) {
        // Gives -1 for a null list, so a check for 0 cannot pass before a list has arrived.
        return list == null ? -1 : list.size();
    }

    private static ImageRecord record(String id) {
        ImageRecord record = new ImageRecord();
        record.id = id;
        record.path = "images/" + id + ".png";
        return record;
    }

    private static NormalTag tag(String id, String name) {
        NormalTag tag = new NormalTag();
        tag.id = id;
        tag.name = name;
        return tag;
    }

    private static AlbumItem album(String id, String name) {
        AlbumItem album = new AlbumItem();
        album.id = id;
        album.name = name;
        return album;
    }

    private static QueryParams page(String tagId, int number) {
        QueryParams qp = new QueryParams();
        qp.tagId = tagId;
        qp.number = number;
        return qp;
    }
}
