/*
 * Checks the list screens (home pager, album and hashtag tag lists, search, and the tag detail
 * grid) against documents StubBackend serves. It covers a failed load, data that changes on the
 * backend between visits, and a response that arrives after its screen is gone. Tests that change
 * data first call serveCopy, which starts a new server on a temporary copy and repoints remote
 * config, so the shared data folder stays untouched. ScreenTest's @After then points config back
 * at the shared backend. The wait helpers poll rows or adapter items until they match exactly and
 * in order, because the lists fill asynchronously.
 */
package com.quarivia.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import adapter.WallpaperAdapter;
import model.WallpaperItem;

public class ListScreensTest extends ScreenTest {

    @Test
    public void homeShowsTheFetchedWallpapers() {
        launch();
        waitForScreen(R.id.homeFragment);
        waitFor(() -> {
            RecyclerView.Adapter<?> adapter = ((ViewPager2) view(R.id.viewPager)).getAdapter();
            // The adapter may be null until the first load sets it. The test expects five items
            // from the served home list.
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
        // Before typing, the results mix albums and hashtags. Typing narrows them, and "Summer"
        // matching "#summervibes" shows the match ignores case.
        waitForTitles(R.id.resultsList, "Nature", "City Lights", "#summervibes", "#wintercalm");
        EditText input = view(R.id.searchInput);
        input.requestFocus();
        input.setText("Summer");
        waitForTitles(R.id.resultsList, "#summervibes");

        // Back from the album, the search key hides the keyboard and clears the focus, which
        // must not show it again.
        ((RecyclerView) view(R.id.resultsList)).getChildAt(0).performClick();
        waitForScreen(R.id.detailTaSpecialFragment);
        back();
        waitForScreen(R.id.searchFragment);
        // Looked up again, since the screen's views after returning may not be the ones held
        // before.
        input = view(R.id.searchInput);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The current focus is set by hand so that focusing the input brings up the soft keyboard.
        // The first assert checks that, and then the search action must hide it.
        shadowOf(activity).setCurrentFocus(input);
        input.requestFocus();
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void failedSearchLoadShowsTheErrorAndHidesTheSpinner() throws Exception {
        // Deleting the file from the copy makes the server answer 404 for it. The app must then
        // show a toast naming the file and set the loading spinner to GONE.
        Files.delete(serveCopy().resolve("api/search.json"));
        openFromHome(R.id.searchButton, R.id.searchFragment);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("search.json"));
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void listsShownAgainShowWhatChangedOnTheBackend() throws Exception {
        Path data = serveCopy();
        launch();
        waitForScreen(R.id.homeFragment);
        waitFor(() -> ((ViewPager2) view(R.id.viewPager)).getAdapter().getItemCount() == 5);
        // Leaves only w2 in the copied home list. Going to the menu and back must reload home, so
        // the pager shrinks to one item.
        keepOnly(data.resolve("api/favorite.json"), "w2");
        click(R.id.menuButton);
        waitForScreen(R.id.menuFragment);
        back();
        waitForScreen(R.id.homeFragment);
        waitFor(() -> ((ViewPager2) view(R.id.viewPager)).getAdapter().getItemCount() == 1);

        click(R.id.normalTagButton);
        waitForScreen(R.id.tagNormalFragment);
        waitForTitles(R.id.rvTags, "Nature", "City Lights", "Deep Space");
        // The data is cut while the tag list is shown, so only coming back from the detail screen
        // reveals whether the list is loaded again.
        keepOnly(data.resolve("data/tags.json"), "city");
        ((RecyclerView) view(R.id.rvTags)).getChildAt(0).findViewById(R.id.ivThumbImgAdapterItem).performClick();
        waitForScreen(R.id.detailTagNormalFragment);
        back();
        waitForScreen(R.id.tagNormalFragment);
        waitForTitles(R.id.rvTags, "City Lights");

        back();
        waitForScreen(R.id.homeFragment);
        click(R.id.specialTagButton);
        waitForScreen(R.id.tagSpecialFragment);
        waitForTitles(R.id.rvTags, "#summervibes", "#wintercalm", "#retrowaves");
        keepOnly(data.resolve("data/categories.json"), "winter");
        ((RecyclerView) view(R.id.rvTags)).getChildAt(0).performClick();
        waitForScreen(R.id.detailTaSpecialFragment);
        back();
        waitForScreen(R.id.tagSpecialFragment);
        waitForTitles(R.id.rvTags, "#wintercalm");
    }

    @Test
    public void leavingBeforeAnEmptyListArrivesDoesNotCrash() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        AtomicInteger answered = new AtomicInteger();
        Semaphore answer = new Semaphore(0);
        // A separate data server on a free loopback port holds every request until the test
        // releases a permit, then answers an empty JSON array. The two counters show when a
        // request came in and when its answer was sent.
        HttpServer data = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        data.createContext("/", exchange -> {
            asked.incrementAndGet();
            answer.acquireUninterruptibly();
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("[]".getBytes());
            exchange.close();
            answered.incrementAndGet();
        });
        data.start();
        // Only the data URL goes to the blocking server; home's own list still comes from the
        // shared backend.
        pointConfigAt(backend.port(), data.getAddress().getPort());
        launch();
        waitForScreen(R.id.homeFragment);
        int[][] screens = {{R.id.normalTagButton, R.id.tagNormalFragment}, {R.id.specialTagButton, R.id.tagSpecialFragment}};
        for (int i = 0; i < screens.length; i++) {
            int loads = i + 1;
            click(screens[i][0]);
            waitForScreen(screens[i][1]);
            // loads is i + 1 because each screen visit makes one request: 1 after the album
            // screen, 2 after the hashtag screen.
            waitFor(() -> asked.get() == loads);
            back();
            waitForScreen(R.id.homeFragment);
            // The empty list arrives after the screen is gone; the main looper runs its callback.
            answer.release();
            // After the answer is sent, the loop keeps idling the main looper for at least another
            // 500 ms. That lets the late callback run against a screen that has been left, and a
            // crash there fails the test.
            long until = System.currentTimeMillis() + 500;
            waitFor(() -> answered.get() == loads && System.currentTimeMillis() > until);
        }
        data.stop(0);
    }

    @Test
    public void tagDetailOpensOnItsFirstPageAndTheDialogSwitchesPage() {
        openFromHome(R.id.normalTagButton, R.id.tagNormalFragment);
        waitForTitles(R.id.rvTags, "Nature", "City Lights", "Deep Space");
        RecyclerView tags = view(R.id.rvTags);
        tags.getChildAt(0).findViewById(R.id.ivThumbImgAdapterItem).performClick();
        waitForScreen(R.id.detailTagNormalFragment);
        // The first album's first page holds n1 and n2, and the page dialog's second entry leads
        // to n3 and n4.
        waitForImages("n1", "n2");

        // A cancelled choice is dropped: confirming the next dialog stays on the current page.
        click(R.id.btnPage);
        androidx.appcompat.app.AlertDialog dialog =
                (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        // Picking an entry and then cancelling must leave no choice pending. The next dialog is
        // confirmed without a fresh pick, and the third dialog must still show entry 0 checked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        click(R.id.btnPage);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.btnPage);
        dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        dialog.getListView().performItemClick(null, 1, 1);
        TextView yes = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Yes", yes.getText().toString());
        yes.performClick();
        waitForImages("n3", "n4");
    }

    @Test
    public void missingRemoteConfigShowsTheErrorMessage() throws Exception {
        File missing = new File("target/no-such-remote-config.properties");
        // A path that does not exist makes fetchAndActivate fail with the read error, and the app
        // must show a toast containing the file's name. ScreenTest's @After restores the settings.
        System.setProperty("remoteconfig.file", missing.getPath());
        openFromHome(R.id.normalTagButton, R.id.tagNormalFragment);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(missing.getName()));
    }

    private void openFromHome(int button, int destination) {
        launch();
        waitForScreen(R.id.homeFragment);
        click(button);
        waitForScreen(destination);
    }

    /** Cuts a list document down to its first line, the entry with this id and its last line. */
    private static void keepOnly(Path file, String id) throws Exception {
        // Expects each entry on its own line, between an opening first line and a closing last
        // line. The matching entry's trailing comma is stripped so the three lines still form
        // valid JSON, e.g. a line ending in "w2"}, ends in "w2"} instead. An id found on no line
        // makes get() throw NoSuchElementException.
        List<String> lines = Files.readAllLines(file);
        String entry = lines.stream().filter(line -> line.contains("\"id\": \"" + id + "\""))
                .findFirst().get().replaceAll(",\\s*$", "");
        Files.write(file, Arrays.asList(lines.get(0), entry, lines.get(lines.size() - 1)));
    }

    /** Waits until the rows of the list show exactly these titles, in order. */
    private void waitForTitles(int list, String... titles) {
        waitFor(() -> {
            RecyclerView recycler = view(list);
            List<String> shown = new ArrayList<>();
            // Reads only the attached child rows, so it compares what is laid out on screen, not
            // the adapter's full list.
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
            // The item list is null before the first load. An empty shown list then never equals a
            // non-empty expected list, so the wait keeps polling.
            if (adapter.getItems() != null) {
                for (WallpaperItem item : adapter.getItems()) {
                    shown.add(item.id);
                }
            }
            return shown.equals(Arrays.asList(ids));
        });
    }
}
