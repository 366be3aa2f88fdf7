/*
 * Exercises the detail pager opened from the first image on home: its position counter, its
 * bookmark button, and how bookmarks and history then appear on the menu's list screens. Each test
 * launches the app first; openDetail then waits for the home pager's first page to be bound before
 * tapping its thumbnail. Bookmark state is read from the drawable resource that the favorite
 * button's icon was created from.
 */
package com.quarivia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;

import org.junit.Test;

import adapter.BookmarkAdapter;

public class DetailPagerTest extends ScreenTest {

    /** From home, taps the first page's image to open the detail pager on it. */
    private void openDetail() {
        waitForScreen(R.id.homeFragment);
        waitFor(() -> firstHomePage() != null);
        firstHomePage().findViewById(R.id.ivThumbImgAdapterItem).performClick();
        waitForScreen(R.id.detailListImageFragment);
    }

    private View firstHomePage() {
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child, so the first
        // page's holder is looked up there; it stays null until that page is bound.
        RecyclerView pages = (RecyclerView) ((ViewPager2) view(R.id.viewPager)).getChildAt(0);
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    private int favoriteIcon() {
        // Robolectric's drawable shadow records the resource id the icon came from, which tells
        // the filled heart from the outline.
        return shadowOf(((MaterialButton) view(R.id.btnFavorite)).getIcon()).getCreatedFromResId();
    }

    /** From home through the menu to the given list screen. */
    private void openFromMenu(int button, int destination) {
        click(R.id.menuButton);
        waitForScreen(R.id.menuFragment);
        click(button);
        waitForScreen(destination);
    }

    private RecyclerView list() {
        return view(R.id.rvBookmarks);
    }

    @Test
    public void opensOnTheTappedImageAndCountsTheSwipe() {
        launch();
        openDetail();
        // The back button's text is the position counter: the first of five images reads 1/5.
        assertEquals("1/5", ((MaterialButton) view(R.id.btnBack)).getText().toString());
        ((ViewPager2) view(R.id.viewPager)).setCurrentItem(1);
        waitFor(() -> "2/5".equals(((MaterialButton) view(R.id.btnBack)).getText().toString()));
    }

    @Test
    public void bookmarkButtonAddsThenRemovesTheShownImage() {
        launch();
        openDetail();
        waitFor(() -> favoriteIcon() == R.drawable.ic_favorite_border_24dp);
        click(R.id.btnFavorite);
        waitFor(() -> favoriteIcon() == R.drawable.ic_favorite_24dp);
        click(R.id.btnFavorite);
        waitFor(() -> favoriteIcon() == R.drawable.ic_favorite_border_24dp);
    }

    @Test
    public void bookmarkScreenListsTheBookmarkOrItsEmptyMessage() {
        launch();
        openFromMenu(R.id.bookmarkButton, R.id.bookmarkFragment);
        // With nothing bookmarked yet, the empty message is visible.
        waitFor(() -> view(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        // btnBack leaves the list screen and backButton leaves the menu, which returns to home for
        // openDetail.
        click(R.id.btnBack);
        click(R.id.backButton);

        openDetail();
        ((ViewPager2) view(R.id.viewPager)).setCurrentItem(2);
        // The third image, index 2, is bookmarked, so the bookmark list must hold only w3.
        click(R.id.btnFavorite);
        waitFor(() -> favoriteIcon() == R.drawable.ic_favorite_24dp);
        click(R.id.btnBack);
        openFromMenu(R.id.bookmarkButton, R.id.bookmarkFragment);
        waitFor(() -> list().getAdapter().getItemCount() == 1);
        assertEquals("w3", ((BookmarkAdapter) list().getAdapter()).getItem(0).id);
        // Once the list has an item, the empty message is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, view(R.id.tvEmpty).getVisibility());
    }

    @Test
    public void openingThePagerAddsItsFirstImageToHistoryUntilCleared() {
        launch();
        openDetail();
        ((ViewPager2) view(R.id.viewPager)).setCurrentItem(1);
        click(R.id.btnBack);
        openFromMenu(R.id.historyButton, R.id.historyFragment);
        waitFor(() -> list().getAdapter().getItemCount() == 1);
        // Only w1 is expected even after swiping to the second image, so opening the pager records
        // its first image and the swipe adds no entry.
        assertEquals("w1", ((BookmarkAdapter) list().getAdapter()).getItem(0).id);
        // Clearing must empty the list and bring back the empty message.
        click(R.id.btnClear);
        waitFor(() -> list().getAdapter().getItemCount() == 0
                && view(R.id.tvEmpty).getVisibility() == View.VISIBLE);
    }
}
