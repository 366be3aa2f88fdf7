/*
 * Checks the image actions on home pages and in the detail pager: setting the wallpaper,
 * downloading, saving to the media store and zooming, all against the images StubBackend serves.
 * homePage launches the app and waits for the first pager page, and openDetail goes from there
 * into the detail pager, so most tests begin with one of them. Results are read from Robolectric
 * shadows of WallpaperManager, DownloadManager and the content resolver rather than from the
 * screen.
 */
package com.quarivia.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.quarivia.wallpaper.fragment.HomeV1Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

public class ImageActionsTest extends ScreenTest {

    /** Opens home and waits until the pager's first page is laid out. */
    private View homePage() {
        launch();
        waitForScreen(R.id.homeFragment);
        waitFor(() -> page(0) != null);
        return page(0);
    }

    private View page(int position) {
        ViewPager2 pager = view(R.id.viewPager);
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child. A position that is
        // not laid out yet has no holder, so this returns null.
        RecyclerView.ViewHolder holder = ((RecyclerView) pager.getChildAt(0))
                .findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** From home, taps the first page's image to open the detail pager on it. */
    private void openDetail() {
        homePage().findViewById(R.id.ivThumbImgAdapterItem).performClick();
        waitForScreen(R.id.detailListImageFragment);
    }

    private DownloadManager downloads() {
        return (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private ShadowContentResolver resolver() {
        return shadowOf(activity.getContentResolver());
    }

    @Test
    public void homePageSetsTheWallpaperOnTheChosenScreen() {
        homePage().findViewById(R.id.btnWallpaper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second entry of the screen-choice list. The asserts below require that this
        // sets only the lock screen and leaves the system wallpaper unset.
        dialog.getListView().performItemClick(null, 1, 1);
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        // The bitmap is set after the image is fetched, off the click itself, so this polls
        // instead of asserting at once.
        waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) != null);
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void detailPagerDownloadsTheShownImage() {
        openDetail();
        ((ViewPager2) view(R.id.viewPager)).setCurrentItem(1, false);
        click(R.id.btnDownload);
        // Exactly one request must be enqueued; its URI is then read back through a query of the
        // shadow's stored requests.
        assertEquals(1, shadowOf(downloads()).getRequestCount());
        Cursor cursor = downloads().query(new DownloadManager.Query());
        cursor.moveToFirst();
        assertEquals(backendUrl("images/w2.png"), cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)));
    }

    @Test
    public void homePageSavesTheImageToPictures() throws Exception {
        View page = homePage();
        // Robolectric's media provider numbers the first inserted image 1.
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Registering a stream for the row URI captures the bytes the app writes. The insert must
        // be the test's first, so that its id matches this URI.
        resolver().registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"),
                written);
        page.findViewById(R.id.btnSave).performClick();
        byte[] image = Files.readAllBytes(new File("stubs/backend-data/images/w1.png").toPath());
        // Waits for the full length first, so the array comparison never runs on a partial write.
        waitFor(() -> written.size() == image.length);
        assertArrayEquals(image, written.toByteArray());
        assertEquals("w1.png", resolver().getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }

    @Test
    public void detailPagerZoomsOnTheShownImage() {
        openDetail();
        click(R.id.btnZoom);
        waitForScreen(R.id.zoomImageFragment);
        // The zoom screen receives the shown image's URL as its "linkImg" argument. Its drawable
        // appears only after loading, hence the wait.
        assertEquals(backendUrl("images/w1.png"), screen().requireArguments().getString("linkImg"));
        waitFor(() -> ((ImageView) view(R.id.imgZoom)).getDrawable() != null);
    }

    @Test
    public void anEmptyLinkStartsNothing() {
        homePage();
        HomeV1Fragment home = (HomeV1Fragment) screen();
        // Calls the action methods directly with empty or null links. Each must return without
        // showing a dialog, enqueuing a download or inserting into the media store.
        home.requestWallpaper("");
        home.downloadImage("");
        home.saveImage(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, shadowOf(downloads()).getRequestCount());
        assertTrue(resolver().getInsertStatements().isEmpty());
    }

    private static String backendUrl(String path) {
        // Builds the absolute URL the app requests, on the loopback address and the shared
        // backend's port.
        return "http://127.0.0.1:" + backend.port() + "/" + path;
    }
}
