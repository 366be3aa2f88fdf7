package com.quarivia.wallpaper;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapter.WallpaperAdapter;
import model.WallpaperItem;

public class ListScreensTest extends ScreenTest {

    @Test
    public void homeShowsTheFetchedWallpapers() {
        launch();
        waitForScreen(R.id.homeFragment);
        waitFor(() -> {
            RecyclerView.Adapter<?> adapter = ((ViewPager2) view(R.id.viewPager)).getAdapter();
            return adapter != null && adapter.getItemCount() == 5;
        });
    }

    @Test
    public void albumsShowTheFetchedTags() {
        openFromHome(R.id.normalTagButton, R.id.tagNormalFragment);
        waitForTitles(R.id.rvTags, "Nature", "City Lights", "Deep Space");
    }

    @Test
    public void hashtagsShowTheFetchedCategories() {
        openFromHome(R.id.specialTagButton, R.id.tagSpecialFragment);
        waitForTitles(R.id.rvTags, "#summervibes", "#wintercalm", "#retrowaves");
    }

    @Test
    public void searchShowsTagsAndAlbumsAndNarrowsByQuery() {
        openFromHome(R.id.searchButton, R.id.searchFragment);
        waitForTitles(R.id.resultsList, "Nature", "City Lights", "#summervibes", "#wintercalm");
        EditText input = view(R.id.searchInput);
        input.requestFocus();
        input.setText("Summer");
        waitForTitles(R.id.resultsList, "#summervibes");
    }

    @Test
    public void tagDetailOpensOnItsFirstPageAndTheDialogSwitchesPage() {
        openFromHome(R.id.normalTagButton, R.id.tagNormalFragment);
        waitForTitles(R.id.rvTags, "Nature", "City Lights", "Deep Space");
        RecyclerView tags = view(R.id.rvTags);
        tags.getChildAt(0).findViewById(R.id.ivThumbImgAdapterItem).performClick();
        waitForScreen(R.id.detailTagNormalFragment);
        waitForImages("n1", "n2");

        click(R.id.btnPage);
        androidx.appcompat.app.AlertDialog dialog =
                (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        TextView yes = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Yes", yes.getText().toString());
        yes.performClick();
        waitForImages("n3", "n4");
    }

    @Test
    public void missingRemoteConfigShowsTheErrorMessage() throws Exception {
        File missing = new File("target/no-such-remote-config.properties");
        System.setProperty("remoteconfig.file", missing.getPath());
        try {
            openFromHome(R.id.normalTagButton, R.id.tagNormalFragment);
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(missing.getName()));
        } finally {
            pointConfigAt(backend.port());
        }
    }

    private void openFromHome(int button, int destination) {
        launch();
        waitForScreen(R.id.homeFragment);
        click(button);
        waitForScreen(destination);
    }

    /** Waits until the rows of the list show exactly these titles, in order. */
    private void waitForTitles(int list, String... titles) {
        waitFor(() -> {
            RecyclerView recycler = view(list);
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < recycler.getChildCount(); i++) {
                TextView title = recycler.getChildAt(i).findViewById(R.id.tvTitleAdapterItem);
                shown.add(title.getText().toString());
            }
            return shown.equals(Arrays.asList(titles));
        });
    }

    /** Waits until the detail grid holds exactly these images. */
    private void waitForImages(String... ids) {
        waitFor(() -> {
            WallpaperAdapter adapter = (WallpaperAdapter) ((RecyclerView) view(R.id.rvImages)).getAdapter();
            List<String> shown = new ArrayList<>();
            if (adapter.getItems() != null) {
                for (WallpaperItem item : adapter.getItems()) {
                    shown.add(item.id);
                }
            }
            return shown.equals(Arrays.asList(ids));
        });
    }
}
