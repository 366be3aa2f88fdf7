/*
 * Drives the app from home to the album of the row titled #summervibes, reached once through the
 * hashtag list and once through search. Both routes must show the album's title and the images of
 * its first page, u1 and u2. A third case picks the second of two pages in the page dialog and
 * expects u3 and u4. The helpers read only what is laid out on screen, so each check waits until
 * the grid has drawn every item.
 */
package com.quarivia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapter.WallpaperAdapter;
import model.WallpaperItem;

/**
 * The album screen, opened from the hashtags list and from a search result.
 */
public class AlbumDetailTest extends ScreenTest {

    @Test
    public void hashtagTapOpensTheAlbumOnItsFirstPage() {
        openFromHome(R.id.specialTagButton, R.id.tagSpecialFragment, R.id.rvTags);
        assertAlbumShows("u1", "u2");
    }

    @Test
    public void searchAlbumTapOpensTheAlbumOnItsFirstPage() {
        openFromHome(R.id.searchButton, R.id.searchFragment, R.id.resultsList);
        assertAlbumShows("u1", "u2");
    }

    @Test
    public void choosingAnotherPageShowsItsImages() {
        openFromHome(R.id.specialTagButton, R.id.tagSpecialFragment, R.id.rvTags);
        assertAlbumShows("u1", "u2");

        click(R.id.btnPage);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView pages = dialog.getListView();
        assertEquals(2, pages.getAdapter().getCount());
        // Selects the second entry, position 1, before confirming, so the positive button applies
        // that page.
        pages.performItemClick(pages.getChildAt(1), 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's queued tasks lets the chosen page reach the screen before
        // waiting for its images.
        shadowOf(Looper.getMainLooper()).idle();

        waitFor(() -> Arrays.asList("u3", "u4").equals(shownIds()));
    }

    /** Home, the given header button, then a tap on the "#summervibes" row of the list. */
    private void openFromHome(int button, int destination, int list) {
        launch();
        waitForScreen(R.id.homeFragment);
        click(button);
        waitForScreen(destination);
        // The row may not be laid out yet right after the screen opens, so it is looked up again
        // until it appears, then fetched once more for the tap.
        waitFor(() -> row(view(list), "#summervibes") != null);
        row(view(list), "#summervibes").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForScreen(R.id.detailTaSpecialFragment);
    }

    private void assertAlbumShows(String... ids) {
        assertEquals("Summer Vibes", ((TextView) view(R.id.tvTitle)).getText().toString());
        waitFor(() -> Arrays.asList(ids).equals(shownIds()));
    }

    /** The ids of the images in the album's grid, once it has laid them out. */
    private List<String> shownIds() {
        RecyclerView grid = view(R.id.rvImages);
        List<WallpaperItem> items = ((WallpaperAdapter) grid.getAdapter()).getItems();
        List<String> ids = new ArrayList<>();
        // Returns an empty list until the grid's child count matches the adapter's items, so a
        // half-drawn grid never matches the expected ids.
        if (items == null || grid.getChildCount() != items.size()) return ids;
        for (WallpaperItem item : items) ids.add(item.id);
        return ids;
    }

    /** The laid-out row of the list whose title reads text, or null. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView title = child.findViewById(R.id.tvTitleAdapterItem);
            // contentEquals compares against the title's CharSequence, which need not be a String.
            if (title != null && text.contentEquals(title.getText())) return child;
        }
        return null;
    }
}
